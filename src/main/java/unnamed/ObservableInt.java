/*
 * Holds an int and notifies observers from synchronized setValue when the value differs, or on
 * every call when force is true.
 */
package unnamed;

import java.util.Observable;

public class ObservableInt extends Observable {
	public int value;
	public boolean force=false;

	public final int getValue() {
		return value;
	}

	public final synchronized void setValue(int value) {
		if (force||value!=this.value) {
			this.value=value;
			setChanged();
			notifyObservers();
		}
	}

	public ObservableInt(String s, int i, boolean force) {
		this.force=force;
		setValue(i);
	}
	
	public ObservableInt(String s, int i) {
		this(s,i,false);
	}
}

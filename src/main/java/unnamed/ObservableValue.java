/*
 * Holds an object and notifies observers when setValue gets a different reference, or always under
 * force; equal but distinct objects still count as changed.
 */
package unnamed;

import java.util.Observable;

public class ObservableValue extends Observable {
	public boolean force=false;
	public Object value;

	public final void setValue(Object value) {
		if (force||value!=this.value) {
			this.value=value;
			setChanged();
			notifyObservers();
		}
	}

	public ObservableValue(String s) {
		this(s,false);
	}

	public ObservableValue(String s,boolean force) {
		this.force=force;
		setValue(null);
	}
}

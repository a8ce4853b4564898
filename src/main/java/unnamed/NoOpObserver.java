/*
 * Observer that accepts and ignores every update notification.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public class NoOpObserver implements Observer {

	public final void update(Observable observable, Object arg){

	}

}

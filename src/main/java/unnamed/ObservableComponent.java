/*
 * AWT component typed as an Observer whose final update ignores every notification.
 */
package unnamed;

import java.awt.Component;
import java.util.Observable;
import java.util.Observer;

public class ObservableComponent extends Component implements Observer {
	public final void update(Observable o, Object arg) {
	}
}

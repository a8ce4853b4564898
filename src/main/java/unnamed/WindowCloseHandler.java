/*
 * Window adapter whose closing and activation handlers are final and empty, so those window events
 * trigger nothing here.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class WindowCloseHandler extends WindowAdapter implements WindowListener {

	public final void windowClosing(WindowEvent e) {
	}

	public final void windowActivated(WindowEvent e) {
	}
}

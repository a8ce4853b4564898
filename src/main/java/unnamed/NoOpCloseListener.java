/*
 * Overrides only windowClosing, with an empty body; other events keep the adapter defaults.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * Ignores window close requests.
 */
public final class NoOpCloseListener extends WindowAdapter 
{
	public final void windowClosing(WindowEvent ev) {}
}

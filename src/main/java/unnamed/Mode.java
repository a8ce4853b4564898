package unnamed;

import de.telnetec.math.Vec;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * The superclass for all modes. Modes react to mouse clicks and
 * moves and may in this way create, delete, and manipulate
 * construction elements. This class provides the
 * default handling of mouseEvents (i.e., ignoring
 * them).
 */
public abstract class Mode 
{
	public Controller state;

	public boolean enabled = false;

	public final void reset() {}

	public void mousePressed  (MouseEvent e, Vec a, CanvasPort v, Controller c) {}
	public void mouseReleased (MouseEvent e, Vec a, CanvasPort v, Controller c) {}
	public void mouseClicked  (MouseEvent e, Vec a, CanvasPort v, Controller c) {}
	public void mouseMoved    (MouseEvent e, Vec a, CanvasPort v, Controller c) {}
	public void mouseDragged  (MouseEvent e, Vec a, CanvasPort v, Controller c) {}

	/** Activates this mode, i.e., switches to this mode.
	 */
	public void activate (Controller c) {
			// The mode is looked up by its full class name.
			c.setMode (Strings.findMode (getModeName ()));
	}

	public final String getModeName() {
		// Includes the package, for example "de.telnetec.modes.Move".
		return this.getClass().getName();
	}

	/**
	 * Set the cursor of all views back to the default cursor.
	 */

	public void resetCursor() {
		// Does nothing until a controller with a view manager has been set.
		if (state == null || state.viewManager == null) return;
		// A null class means every view gets the default cursor.
		state.viewManager.setCursorFor (Cursor.DEFAULT_CURSOR, null);
	}

	public final void setState (Controller c) {
		this.state = c;
	}


}

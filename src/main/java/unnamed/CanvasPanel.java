/*
 * AWT container typed as a mouse and mouse-motion listener; all seven handlers are final and
 * empty, so mouse events passed to it change nothing and subclasses cannot override them.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class CanvasPanel extends Container implements MouseListener,
		MouseMotionListener {
	public final void mouseExited(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseMoved(MouseEvent e) {
	}

	public final void mouseReleased(MouseEvent e) {
	}

	public final void mouseDragged(MouseEvent e) {
	}

	public final void mousePressed(MouseEvent e) {
	}

	public final void mouseClicked(MouseEvent e) {
	}
}

/*
 * A component taking mouse, mouse-motion and observer callbacks, each handled by an empty final
 * method, so events and notifications sent to it change nothing and subclasses can't override
 * them.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;

public class ObservingCanvas extends Component implements MouseListener, MouseMotionListener, Observer {

  public final void mouseDragged(MouseEvent e) { }

  public final void mouseReleased(MouseEvent e) { }

  public final void mousePressed(MouseEvent e) { }

  public final void mouseMoved(MouseEvent e) { }

  public final void mouseExited(MouseEvent e) { }

  public final void mouseClicked(MouseEvent e) { }

  public final void mouseEntered(MouseEvent e) { }

  public final void update(Observable o, Object arg) { }
}

/*
 * A Frame implementing ComponentListener with four empty handlers, so moving, resizing, showing or
 * hiding it reaches no code here.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class ComponentFrame extends Frame implements ComponentListener {
  public final void componentHidden(ComponentEvent e) {
  }
  
  public final void componentShown(ComponentEvent e) {
  }
  
  public final void componentMoved(ComponentEvent e) {
  }
  
  public final void componentResized(ComponentEvent e) {
  }
}

/*
 * A component implementing the mouse, mouse-motion, focus, key, action and observer interfaces,
 * each with an empty final handler. Registering it for any of these events gives it no behaviour,
 * and because every handler is final, subclasses can't override them.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;

public class InteractiveComponent extends Component implements MouseListener, MouseMotionListener, FocusListener, KeyListener, Observer, ActionListener
{
  /**
   * The observer callback ignores both the observable and the argument.
   */
  public final void update(Observable o, Object arg)
  {
  }
  
  public final void mouseClicked(MouseEvent e)
  {
  }
  
  public final void actionPerformed(ActionEvent e)
  {
  }
  
  public final void keyTyped(KeyEvent e)
  {
  }
  
  public final void keyReleased(KeyEvent e)
  {
  }
  
  public final void keyPressed(KeyEvent e)
  {
  }
  
  public final void focusLost(FocusEvent e)
  {
  }
  
  public final void focusGained(FocusEvent e)
  {
  }
  
  public final void mouseMoved(MouseEvent e)
  {
  }
  
  public final void mouseExited(MouseEvent e)
  {
  }
  
  public final void mouseEntered(MouseEvent e)
  {
  }
  
  public final void mouseReleased(MouseEvent e)
  {
  }
  
  public final void mouseDragged(MouseEvent e)
  {
  }
  
  public final void mousePressed(MouseEvent e)
  {
  }
}

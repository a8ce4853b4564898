/*
 * A dialog on an owner frame taking window, action and observer callbacks, all empty and final.
 * windowClosing is empty too, so closing the window triggers no code in this class.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Observable;
import java.util.Observer;

public class WindowDialog extends Dialog implements Observer, ActionListener, WindowListener {
  public WindowDialog(Frame owner) { super(owner); }

  
  public final void windowDeiconified(WindowEvent e) { }
  
  public final void windowIconified(WindowEvent e) { }
  
  public final void windowClosed(WindowEvent we) { }
  
  public final void windowOpened(WindowEvent we) { }
  
  public final void windowDeactivated(WindowEvent e) { }
  
  public final void windowActivated(WindowEvent e) { }
  
  public final void actionPerformed(ActionEvent e) { }
  
  public final void update(Observable o, Object arg) { }
  
  public final void windowClosing(WindowEvent e) { }
}

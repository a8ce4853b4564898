/*
 * A dialog on an owner frame whose action handler is empty, so any action delivered to it does
 * nothing.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ActionDialog extends Dialog implements ActionListener {
  public ActionDialog(Frame owner) { super(owner); }

  public final void actionPerformed(ActionEvent e) { }
}

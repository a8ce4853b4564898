/*
 * A dialog on an owner frame that takes action and text-change events, both handled by empty
 * methods, so neither has any effect.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public final class Figure extends Dialog implements ActionListener, TextListener {
  public Figure(java.awt.Frame owner) { super(owner); }
  public final void textValueChanged(TextEvent e) { }
  
  public final void actionPerformed(ActionEvent e) { }
}

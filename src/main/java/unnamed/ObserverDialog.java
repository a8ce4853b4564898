/*
 * A dialog on an owner frame that observes but ignores every notification.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Observable;
import java.util.Observer;

public class ObserverDialog extends Dialog implements Observer
{
  public ObserverDialog(Frame owner) { super(owner); }

  public final void update(Observable o, Object arg)
  {
  }
}

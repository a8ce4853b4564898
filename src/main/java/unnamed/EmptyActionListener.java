/*
 * An action listener that ignores every event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EmptyActionListener implements ActionListener { 
  public final void actionPerformed(ActionEvent event) { }
}

/*
 * A focus adapter whose only override, focusLost, does nothing.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public final class FocusLostAdapter extends FocusAdapter {
  public final void focusLost(FocusEvent e) { }
}

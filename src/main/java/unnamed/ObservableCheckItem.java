/*
 * Checkbox menu item typed as item listener and observer; both final handlers are empty, so item
 * changes and observer updates do nothing.
 */
package unnamed;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

public class ObservableCheckItem extends CheckboxMenuItem implements ItemListener, Observer {
	public final void update(Observable o, Object arg) {
	}

	public final void itemStateChanged(ItemEvent e) {
	}
}

/*
 * Checkbox menu item typed as item, action and observer listener; all three handlers are final and
 * empty, so events and updates reaching it do nothing.
 */
package unnamed;

import java.awt.CheckboxMenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

public class ActionCheckItem extends CheckboxMenuItem implements ItemListener,
		ActionListener, Observer {
	public final void update(Observable o, Object arg) {
	}

	public final void itemStateChanged(ItemEvent e) {
	}

	public final void actionPerformed(ActionEvent e) {
	}
}

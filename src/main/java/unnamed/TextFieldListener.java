/*
 * Key adapter and text listener whose final keyPressed and textValueChanged handlers do nothing,
 * so subclasses cannot react to them.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class TextFieldListener extends KeyAdapter implements TextListener {

	public final void keyPressed(KeyEvent e) {
	}

	public final void textValueChanged(TextEvent e) {
	}
}

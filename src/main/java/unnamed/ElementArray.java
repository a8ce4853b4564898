package unnamed;

import de.telnetec.geometry.PGElement;

import java.util.Vector;

/**
 * A list of elements, for instance the given elements of an exercise.
 */
public class ElementArray extends Vector {

	public final void append(PGElement e) {
		addElement(e);
	}

	public ElementArray(int capacity) {
		super(capacity);
	}

	public ElementArray() {
	}
}

package unnamed;

import java.util.Vector;

/**
 * A sequential tape of values: encode copies a value into the next slot, decode copies the next
 * slot back. Values must be read back in the order they were written, after a rewind.
 */
public class ElementVisitor {
	public Vector slots = new Vector();
	public int position;

	public final void rewind() {
		position = 0;
	}

	public final void encode(Copyable c) {
		try {
			// A slot is made by newInstance, so the class needs a public no-argument constructor;
			// a slot of another class is replaced.
			if (position == slots.size())
				slots.addElement(c.getClass().newInstance());
			else if (slots.elementAt(position).getClass() != c.getClass())
				slots.setElementAt(c.getClass().newInstance(), position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((Copyable) slots.elementAt(position++)).copyFrom(c);
	}

	public final void decode(Copyable c) {
		c.copyFrom((Copyable) slots.elementAt(position++));
	}
}

package unnamed;

/**
 * A growable ring of characters, the queue behind the InputBuffer: characters are
 * appended at the end and removed from the front.
 */
public class CharQueue {

	public char slots[];
	public int mask;
	public int head;
	/** The number of characters held. */
	public int count;

	/**
	 * Capacity is rounded up to a power of two, at least 2, as in CircularList.
	 */
	public CharQueue(int minSize) {
		int cap = 2;
		while (cap < minSize)
			cap *= 2;
		slots = new char[cap];
		mask = cap - 1;
		head = 0;
		count = 0;
	}

	/** The i-th character counted from the oldest one. */
	public final char elementAt(int i) {
		return slots[(head + i) & mask];
	}

	public final void append(char c) {
		if (count == slots.length)
			grow();
		slots[(head + count) & mask] = c;
		count++;
	}

	/** Drops the oldest character. */
	public final void removeFirst() {
		head = (head + 1) & mask;
		count--;
	}

	private final void grow() {
		char newSlots[] = new char[slots.length * 2];
		for (int i = 0; i < slots.length; i++)
			newSlots[i] = elementAt(i);
		slots = newSlots;
		mask = slots.length - 1;
		head = 0;
	}

}

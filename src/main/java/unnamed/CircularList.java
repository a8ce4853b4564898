/*
 * Growable ring buffer of tokens whose capacity stays a power of two, so indexes wrap with a bit
 * mask.
 */
package unnamed;

public class CircularList {

	// used by the TokenLookahead
	
	public Token slots[];
	public int mask;
	public int head;
	public int size;
	
	public CircularList(int cap) {
		// Capacity rounds up to a power of two, at least 2: a request of 5 gives 8.
		int cap2 = 2;
		while (cap2 < cap)
			cap2 *= 2;
		slots = new Token[cap2];
		mask = cap2 - 1;
		head = 0;
		size = 0;
	}
	
	public final Token get(int pos) {
		return slots[(pos + head) & mask];
	}

	public final void addLast(Token tok) {
		if (size == slots.length)
			grow();
		slots[(head + size) & mask] = tok;
		size++;
	}

	
	private final void grow() {
		Token newSlots[] = new Token[slots.length*2];
		for (int i=0;i<slots.length;i++)
			newSlots[i] = get(i);
		slots = newSlots;
		mask = slots.length-1;
		head = 0;		
	}

	public final void dropHead() {
		head = (head+1)&mask;
		size--;
	}
	
}

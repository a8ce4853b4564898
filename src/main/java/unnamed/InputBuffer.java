package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** A buffer for streams of character to be scanned. */
public class InputBuffer {
	public int guessing;

	public int position;

	public int pendingConsumes;

	public CharQueue buffer = new CharQueue(1);

	public transient InputStream input;

	/** Reads from the stream until i characters are available past the current position. */
	public void fill(int i) {
		try {
			sync();
			while (buffer.count < (position + i)) {
				int r = input.read();
				buffer.append((char)r);
			}
		} catch (IOException e) {
			// read errors reach the caller unchecked
			throw InputBuffer.<RuntimeException>sneakyThrow(e);
		}
	}

	public InputBuffer(InputStream in) {
		this();
		input = in;
	}

	/** Applies the deferred consumes. */
	public final void sync() {
		for (int i = 0; i < pendingConsumes; i++)
			if (guessing > 0) {
				position++;
			} else {
				buffer.removeFirst();
			}
		pendingConsumes = 0;
	}

	public final void seek(int pos) {
		sync();
		position = pos;
		guessing--;
	}

	public final int mark() {
		sync();
		guessing++;
		return position;
	}

	public final char lookahead(int k) {
		fill(k);
		return buffer.elementAt(position + k - 1);
	}

	/**
	 * Marks one character as consumed; it is removed from the buffer (or
	 * skipped while guessing) on the next sync.
	 */
	public final void consume() {
		pendingConsumes++;
	}

	public InputBuffer() {
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
} // end class InputBuffer

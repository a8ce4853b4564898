/*
 * Base undo entry: never undoable, never equal to another entry, and prepare does nothing.
 */
package unnamed;

public class UndoEntry {
	public boolean isUndoable() {
		return false;
	}

	public void prepare() {
	}

	public boolean equalsEntry(UndoEntry entry) {
		return false;
	}
}

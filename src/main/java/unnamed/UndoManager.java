package unnamed;

/**
 * holds an undo and a redo stack. recording an entry that is accepted by the
 * undo stack clears the redo stack.
 */

public class UndoManager {
	public UndoStack undoStack;
	public UndoStack redoStack;

	public final void recordUndo(UndoEntry entry) {
		// The redo stack is cleared only when the entry was pushed; a null or non-undoable entry
		// leaves it unchanged.
		if (undoStack.push(entry))
			redoStack.clear();
	}

	public final UndoEntry peekUndo() {
		return undoStack.peek();
	}

	public UndoManager() {
		undoStack=new UndoStack("Undos");
		redoStack=new UndoStack("Redos");
	}
}

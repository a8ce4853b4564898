package unnamed;

/**
 * Undo entry of one value changed by a move: a snapshot of the value before and the live value.
 */
public class ItemUndo extends UndoEntry {
	public Restorable before;
	public Restorable target;

	public final void setValues(Restorable before, Restorable target) {
		this.before = before;
		this.target = target;
	}

	/**
	 * Only a value the move has changed is worth an undo step.
	 */
	public final boolean isUndoable() {
		return !before.sameAs(target);
	}
}

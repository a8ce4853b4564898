package unnamed;

/**
 * Undo entry of an appearance change: a copy of the appearance (or arrow type) before the change
 * and the live object.
 */
public class AppearanceSnapshot extends UndoEntry {
	public Object before;
	public Object target;

	public final void capture(Object before, Object target) {
		this.before = before;
		this.target = target;
	}

	public final boolean isUndoable() {
		return true;
	}
}

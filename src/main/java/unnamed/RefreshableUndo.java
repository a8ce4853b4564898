/*
 * Undo entry with a settable name that toString returns; its final beforeUndo and afterUndo hooks
 * do nothing.
 */
package unnamed;

public class RefreshableUndo extends UndoEntry {
	public String name="RefreshableUndo";
	public final void setName(String name) {
		this.name=name;
	}

	public String toString() {
		return name;
	}
	public final void beforeUndo(Object construction) {
	}

	public final void afterUndo(Object c){
	}

}

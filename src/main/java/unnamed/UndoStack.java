package unnamed;

import java.util.Vector;

/**
 * a named list of undo entries. it is undoable when the list is not empty.
 */

public class UndoStack extends RefreshableUndo {
	public Vector items=new Vector();

	// the object whose changes the list records
	public Object owner;

	public final void attachTo(Object owner) {
		this.owner=owner;
	}

	public final String toString() {
		return name+" -->"+items.size();
	}

	/**
	 * Equal when the other is an UndoStack with the same item count and equalsEntry holds for each
	 * pair in order; names are not compared.
	 */
	public final boolean equalsEntry(UndoEntry other) {
		if (!(other instanceof UndoStack))
			return false;
		Vector itemList=((UndoStack)other).getItems();
		int i=itemList.size();
		if (i!=items.size())
			return false;
		for (int j=0; j<i; j++)
			if (!(
				(UndoEntry)items.elementAt(j)).equalsEntry(
				(UndoEntry)itemList.elementAt(j)))
				return false;
		return true;
	}

	/**
	 * prepares an entry and adds it to the end of the list if it is undoable.
	 */

	public final boolean push(UndoEntry entry) {
		// A null entry is ignored and returns false; isUndoable is checked only after prepare has
		// run.
		if (entry!=null) {
			entry.prepare();
			if (entry.isUndoable()) {
				items.addElement(entry);
				return true;
			}
		}
		return false;
	}

	public final boolean isUndoable() {
		if (items.isEmpty())
			return false;
		return true;
	}

	public final void clear() {
		items.removeAllElements();
	}

	public UndoStack(String type) {
		setName(type);
	}

	public UndoStack() {
		setName("List");
	}

	/**
	 * Returns null on an empty list instead of throwing.
	 */
	public final UndoEntry peek() {
		if (items.size()==0)
			return null;
		return (UndoEntry)items.lastElement();
	}

	/**
	 * returns the items of the list.
	 */

	public final Vector getItems() {
		return items;
	}
}

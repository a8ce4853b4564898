package unnamed;

/**
 * A value that the undo machinery can snapshot, compare and put back. MoveUndo makes the snapshot
 * with a fresh instance of the same class, so implementations need a public no-argument
 * constructor.
 */
public interface Restorable {

	/**
	 * Overwrites this object's state from o: a snapshot of the same class, or, for the
	 * restorer classes of the geometry package, the element being captured.
	 */
	void restoreFrom(Object o);

	/**
	 * True when this object's state equals the state of o (exact comparison).
	 */
	boolean sameAs(Object o);
}

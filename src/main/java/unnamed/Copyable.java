/*
 * Lets one object overwrite its state from another; UndoRegistry uses it to snapshot and restore
 * objects.
 */
package unnamed;

public interface Copyable {

	void copyFrom(Copyable s);
}

/*
 * Records one drag as undo entries by comparing two value lists of the construction's undo
 * registry. beginMove stores the registry and calls copyAll(0) on it, so it must run before
 * applyMoves.
 */
package unnamed;

import de.telnetec.modes.Move;

import java.util.Vector;

/**
 * The undo entry of one drag: the values that the drag changed.
 */
public class MoveUndo extends UndoStack
{
  public UndoRegistry registry;

  public final void applyMoves()
  {
    Vector a = registry.getList(0);
    Vector b = registry.getList(1);

    int l = a.size();
    // Any failure inside the loop, such as a class without a public no-argument constructor, is
    // printed and stops it, so later pairs get no entry.
    try {
      for (int i = 0; i < l; i++) {
        Restorable e = (Restorable) a.elementAt (i);
        Restorable ep = (Restorable) b.elementAt (i);

        // Only changed values get an entry, holding a fresh copy of the list-0 value beside the
        // list-1 value.
        if (!e.sameAs (ep)) {
          ItemUndo up = new ItemUndo ();
          Restorable up2 = (Restorable) e.getClass().newInstance ();
          up2.restoreFrom (e);
          up.setValues (up2, ep);
          super.push (up);
        }
      }
    } catch (Exception dummy) 
		{ dummy.printStackTrace(); 
		}
  }

  public final void beginMove(
      Controller state, Move m, Object selected) {
    registry = state.construction.undoRegistry;
    registry.copyAll (0);
    super.beforeUndo (null);
    super.afterUndo (selected);
  }

  public MoveUndo() 
	{ super.setName ("Move"); 
	}
}

package unnamed;

import de.telnetec.modes.Move;

import java.util.Vector;

/**
 * A mode that holds the information about dragging.
 */
public class MoveMode extends UndoStack
{
  public UndoRegistry controller;

  public final void applyMoves()
  {
    // Lists 0 and 1 are paired by index, so list 1 must hold at least as many entries as list 0.
    Vector a = controller.getList(0);
    Vector b = controller.getList(1);

    int l = a.size();
    try {
      for (int i = 0; i < l; i++) {
        Restorable e = (Restorable) a.elementAt (i);
        Restorable ep = (Restorable) b.elementAt (i);

        if (!e.sameAs (ep)) {
          ItemUndo up = new ItemUndo ();
          // Snapshots e through a fresh instance of its class, which needs a public no-argument
          // constructor.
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
    ElementVisitor eqc = state.construction.visitor;

    controller = state.construction.undoRegistry;
    // This fills list 0 before the drag so applyMoves can compare it later.
    controller.copyAll (0);
    super.beforeUndo (null);
    super.afterUndo (selected);
  }

  public MoveMode() 
	{ super.setName ("Move"); 
	}
}

package unnamed;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics;

/**
 * List of interaction handlers.
 */
public final class ConstructionList
{
    final public String toString ()
    {
        // For an empty list lastIndex is -1, the loop is skipped and the result is "[]".
        int lastIndex = size () - 1;
        StringBuffer buffer = new StringBuffer ();

        buffer.append ("[");
        for (int i = 0; i <= lastIndex; i++) {
            buffer.append (items[i].toString ());
            if (i < lastIndex) {
                buffer.append (", ");
            }
        }
        buffer.append ("]");
        return buffer.toString ();
    }

    /**
     * find the first element of the given class under the given coordinates.
     * 
     * @param mx
     *            x-coordinate of mouse
     * @param my
     *            y-coordinate of mouse
     */
    final public PGElement findInstance (Class type, int mx, int my)
    {
        PGElement pgElement;
        // Handlers are tried in list order, so an earlier handler wins when several lie under the
        // mouse.
        for (int i = 0; i < count; i++) {
            InteractionHandler interactionHandler = items[i];
                pgElement = interactionHandler.element;
                if (type.isInstance (pgElement)
                    && interactionHandler.handleClick (mx, my, false)) {
                    return pgElement;
                }
            }

        return null;
    }
    
    /**
     * find the first point-like active element under the given coordinates.
     * 
     * @param mx
     *            x-coordinate of mouse
     * @param my
     *            y-coordinate of mouse
     */
    final public PGElement findHit (int mx, int my, PGElement alternateElement)
    {
        InteractionHandler interactionHandler;
        PGElement pgElement;

        for (int i = 0; i < count; i++) {
            interactionHandler = items[i];
            pgElement = interactionHandler.element;

            // Invalid elements are hit only when context.acceptInvalid is set; handleClick
            // gets true only for alternateElement.
            if (  (pgElement.isPointLike () 
                && pgElement.active 
                && (pgElement.valid || context.acceptInvalid)  
                && interactionHandler.handleClick (mx, my, alternateElement == pgElement))) 
                return pgElement;

        }
        return null;

    }

    final public InteractionHandler findHandle (int mx, int my)
    {
        for (int i = 0; i < count; i++) {
        	InteractionHandler tester = items[i];
            // Only visible handlers whose element shows its label can be dragged; the first match in
            // list order wins.
            if (tester.visible && tester.element.appearance.labelShown && tester.handleDrag (mx, my)) { return tester; }
        }
        return null;
    }

    /**
         * Finds the first matching visible element under the given coordinates.
         * 
         * @param mx
         *            x-coordinate of mouse
         * @param my
         *            y-coordinate of mouse
         * @return null if no matching element could be found.
         */
    final public PGElement findPoint (int mx, int my)
    {
        InteractionHandler helper;
        PGElement element;
        for (int i = 0; i < count; i++) {
            helper = items[i];
            element = helper.element;
            // Elements whose isSelectable returns false are skipped, whatever their visibility.
            if( element.isSelectable())
                if (helper.visible) {
                    if (helper.hitTest (mx, my)) { return element; }
                }
        }
        return null;

    }

    /**
     * Resets the elements of all handlers and empties the list.
     */
    final public void disposeAll ()
    {
    	InteractionHandler helper;
        for (int i = 0; i < count; i++) {
            helper = items[i];
            helper.resetElement();
            // Slots are nulled so the list keeps no reference to removed handlers.
            items[i] = null;
        }

        count = 0;
    }
    
    /**
     * Clears all enlisted handlers and empties the list.
     */
    final public void clear ()
    {
    	InteractionHandler helper;
        for (int i = 0; i < count; i++) {
            helper = items[i];
            // Unlike disposeAll, clear also sets hidden to false before clearing each element.
            helper.element.hidden = false;
            helper.clearElement();
            items[i] = null;
        }

        count = 0;
    }

    /**
     * Adds a new InteractionHandler unless it is already listed.
     */
    final public void add (InteractionHandler helper)
    {
        
        // Duplicates are found by identity in a linear scan, so adding the same handler twice has
        // no effect.
        if (indexOf (helper) == -1) {
            ensureCapacity (count + 1);
            items[count++] = helper;
        }
    }

    final public int indexOf (InteractionHandler needle)
    {
        for (int i = 0; i < count; i++) {
            if (needle == items[i]) { return i; }
        }
        return -1;
    }

    /**
     * ensureCapacity - makes sure enough space is allocated.
     * 
     * @param needed
     *            number of handlers.
     */
    final public void ensureCapacity (int needed)
    {
    	InteractionHandler[] oldArray;
        if (needed > items.length) {
            oldArray = items;
            // Grows to needed plus 50, e.g. a full array of 50 grows to 101 for the 51st handler.
            items = new InteractionHandler[needed + 50];
            System.arraycopy (oldArray, 0, items, 0, count);
        }

    }

    /**
     * return the number of handlers.
     */
    final public int size ()
    {
        return count;
    }

    final public void translate (int deltaX, int deltaY)
    {
        for (int i = 0; i < count; i++) {
            if (items[i] instanceof Movable) {
                (( Movable) items[i]).moveBy (deltaX, deltaY);
            }
        }

    }
    
    final public void paintAll (Graphics graphics)
    {
    	InteractionHandler helper;
        for (int i = 0; i < count; i++) {
            helper = items[i];
            if (helper.visible) {                
                helper.draw( graphics);
            }
        }
    }

    /**
     * paint the labels.
     */
    final public void paintLabels (Graphics graphics)
    {
    	InteractionHandler helper;
        for (int i = 0; i < count; i++) {
            helper = items[i];
            // Both a nonzero shade and a shown label must hold before the label is painted.
            if (helper.element.appearance.shade != 0 && helper.visible) {
                if (helper.element.appearance.labelShown) {
                    helper.paintLabel( graphics);
                }
            }
        }
    }
    
    final public void paintElements (Graphics graphics)
    {
    	InteractionHandler helper;
        for (int i = 0; i < count; i++) {
            helper = items[i];
            if (helper.visible) {
                helper.paint (graphics);
            }
        }
    }

    /**
     * Updates the handlers whose construction is marked (or whose appearance
     * asks for it), then clears the marks.
     */
    final public void updateMarked ()
    {
    	InteractionHandler helper;
    	PGElement element;
        for (int i = 0; i < count; i++) {
            helper = items[i];
            element = helper.element;
            // Handlers with clipMode 2 are updated whether or not their construction is
            // marked.
            if ( ((element.algorithm.drawState & context.updateMask) != 0 && element.active)            
                || element.appearance.clipMode ==2 ) {
                helper.update();
            }
        }
        // Marks are cleared in a second pass because several handlers can share one construction;
        // clearing in the first loop would hide the mark from the later ones.
        for (int i = 0; i < count; i++) {
            items[i].element.algorithm.drawState &= context.keepMask;
        }
    }

    /**
     * Updates all handlers and clears the marks of their constructions.
     */
    final public void updateAll ()
    {
    	InteractionHandler helper;
        for (int i = 0; i < count; i++) {
            helper = items[i];
            helper.update();            
            // Every handler is updated here, so its mark can be cleared right away.
            helper.element.algorithm.drawState &= context.keepMask;
        }

    }

    public CanvasPort context;

    public InteractionHandler[] items;

    public int count;

    /**
     * Constructor for ConstructionList with space for capacity handlers.
     */
    public ConstructionList (int capacity, CanvasPort context)
    {
        this.context = context;
        items= new InteractionHandler[capacity];
    }

    /**
     * Constructor for ConstructionList.
     */
    public ConstructionList (CanvasPort context)
    {
        this.context = context;
        // Starts with room for 50 handlers; ensureCapacity grows it as needed.
        items = new InteractionHandler[50];
    }

}

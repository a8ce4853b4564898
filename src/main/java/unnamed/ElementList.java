/*
 * A Vector of PGElement entries that walks its own backing array up to elementCount to gather the
 * highlighted elements, restyle each element through a controller, or clear every highlight.
 */
package unnamed;

import java.util.Vector;

public final class ElementList extends Vector {
    public final ElementArray collectHighlighted() {
        ElementArray elements = new ElementArray(5);
        for(int i = 0; i < elementCount; i++) {
            // Every entry is cast to PGElement, so storing any other object in the list makes this
            // loop throw ClassCastException.
            if(((de.telnetec.geometry.PGElement)elementData[i]).getHighlighted()) {
                elements.add((de.telnetec.geometry.PGElement)elementData[i]);
            }
        }
        return elements;
    }

    public final void updateStyles(Controller controller) {
        for(int i = 0; i < elementCount; i++) {
            ((de.telnetec.geometry.PGElement)elementData[i]).updateStyle(controller);
        }
    }

    public final void unselectAll() {
        for(int i = 0; i < elementCount; i++) {
            ((de.telnetec.geometry.PGElement)elementData[i]).setHighlighted(false);
        }
    }

    public ElementList(boolean flag) {
    }
}

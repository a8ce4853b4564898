package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Bool;

/**
 * Holds a yes/no result about elements of the drawing, such as an incidence.
 */
public class IncidenceElement extends PGElement
{
    /**
     * The attribute telling whether the incidence holds.
     */
    public Bool incidence = new Bool ();

    public final void encodeTo (ElementVisitor v)
    {
        super.encodeTo (v);
        // Saved after the inherited data; decodeFrom must load in the same order.
        v.encode (incidence);
    }

    public final void decodeFrom (ElementVisitor v)
    {
        super.decodeFrom (v);
        v.decode (incidence);
    }

    /**
     * Always false, so findPoint in ConstructionList never returns an incidence element.
     */
    public final boolean isSelectable ()
    {
    	return false;
    }
}

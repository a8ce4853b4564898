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

    public final void ev (ElementVisitor v)
    {
        super.ev (v);
        // Saved after the inherited data; ew must load in the same order.
        v.save (incidence);
    }

    public final void ew (ElementVisitor v)
    {
        super.ew (v);
        v.load (incidence);
    }

    /**
     * Always false, so findPoint in ConstructionList never returns an incidence element.
     */
    public final boolean f0 ()
    {
    	return false;
    }
}

package unnamed;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLabelPos;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * Point and line are both vectors, so both of them are funneled into
 * VectorElement.
 */
public class VectorElement extends PGElement
{

    // homogeneous coordinates of the element
    public Vec vec = new Vec();

    /**
     * Fetch a reference to the named class, turning a missing class into a
     * NoClassDefFoundError.
     */
    public static Class loadClass (String name)
    {
        // Turns the checked ClassNotFoundException into an Error, so callers such as matches need no
        // throws clause.
        try {
            return Class.forName (name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }    

    public PGLabelPos labelPos = new PGLabelPos (this);    

    /**
     * Sets the label position of this element and returns it as a string.
     */
    public final String setLabelPos (Complex alignX, Complex alignY, Complex mode,
            Boolean inverted, Complex freeOffset, Complex normalOffset, Complex sign)
    {
        // The int casts drop fractions, so an alignX.real of 2.9 becomes 2; freeOffset and
        // normalOffset keep their double value.
        labelPos.copyFrom (new PGLabelPos ((int) alignX.real, (int) alignY.real,
                        (int) mode.real, inverted.booleanValue (), freeOffset.real,
                        normalOffset.real, (int) sign.real, this));
        return labelPos.toString ();
    }

    /**
     * saves the vector (vec) after the inherited data
     */
    public final void encodeTo (ElementVisitor v)
    {
        // Order matters: vec follows the inherited data, and decodeFrom must read in the same order.
        super.encodeTo (v);
        v.encode (vec);
    }

    /**
     * reads the vector (vec) after the inherited data
     */
    public final void decodeFrom (ElementVisitor v)
    {
        super.decodeFrom (v);
        v.decode (vec); 
    }

    /**
     * Tests incidence with a vector element of another class, or of this
     * point with a conic.
     */
    public boolean isIncident (PGElement ob)
    {
        Complex n = new Complex ();
        // Arrow is excluded; other vector elements count as incident only when their classes
        // differ, so two elements of the same class never do.
        if (ob instanceof VectorElement && !(ob instanceof Arrow)) {
            n.setVecProduct (vec, ((VectorElement) ob).vec);

            if (n.isZero () && ob.getClass () != this.getClass ()) {
                return true;
            } else
                return false;

        } else if (ob instanceof PGConic && this instanceof PGPoint) {
            n.mulMatVec (((PGConic) ob).matrix, vec);
            return n.isZero ();

        }

        return false;
    }

    /**
     * is the vector of obj (almost) equal to this vec? A locus decides by
     * itself.
     */
    public boolean matches (PGElement obj)
    {
        // The locus class is loaded once and cached in locusClass; a locus then compares itself
        // against this element.
        if (obj.getClass () == (locusClass != null ? locusClass : (locusClass = loadClass ("de.telnetec.geometry.PGLocus")))) {
            return obj.matches (this);
        }
        // Only elements of exactly the same class can be equal, and only with a distance below
        // 1e-7.
        if (obj.getClass () == this.getClass ()
                && ((VectorElement) obj).vec.distance (this.vec) < 1e-7) {
            return true;
        } else
            return false;
    }

    public static Class locusClass;

    public final boolean updateValid ()
    {
        // Stores the result in valid as well as returning it.
        return valid = vec.isReal ();
    }

    public final boolean isDrawable ()
    {
        if (valid && active && appearance != null 
        		&& appearance.shade > 0
                && vec != null && !vec.isAtInfinity ())
            return true;
        else
            return false;
    }

    public final boolean isUndefined ()
    {
        if (vec.flags == 0)
            return false;
        else
            return true;
    } 
}

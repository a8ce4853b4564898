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
        // Turns the checked ClassNotFoundException into an Error, so callers such as da need no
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
    public final String setLabelPos (Complex dx, Complex dy, Complex halign,
            Boolean fixed, Complex hx, Complex vy, Complex valign)
    {
        // The int casts drop fractions, so a dx.h4 of 2.9 becomes 2; hx and vy keep their double
        // value.
        PGLabelPos tmpLabelPos =
                new PGLabelPos ((int) dx.h4, (int) dy.h4,
                        (int) halign.h4, fixed.booleanValue (), hx.h4,
                        vy.h4, (int) valign.h4, this);
        labelPos.cb (tmpLabelPos);
        return labelPos.toString ();
    }

    /**
     * saves the vector (vec) after the inherited data
     */
    public final void ev (ElementVisitor v)
    {
        // Order matters: vec follows the inherited data, and ew must read in the same order.
        super.ev (v);
        v.save (vec);
    }

    /**
     * reads the vector (vec) after the inherited data
     */
    public final void ew (ElementVisitor v)
    {
        super.ew (v);
        v.load (vec); 
    }

    /**
     * Tests incidence with a vector element of another class, or of this
     * point with a conic.
     */
    public boolean f_ (PGElement ob)
    {
        Complex n = new Complex ();
        // Arrow is excluded; other vector elements count as incident only when their classes
        // differ, so two elements of the same class never do.
        if (ob instanceof VectorElement && !(ob instanceof Arrow)) {
            n.d9 (vec, ((VectorElement) ob).vec);

            if (n.cw () && ob.getClass () != this.getClass ()) {
                return true;
            } else
                return false;

        } else if (ob instanceof PGConic && this instanceof PGPoint) {
            n.d7 (((PGConic) ob).kg, vec);
            return n.cw ();

        }

        return false;
    }

    /**
     * is the vector of obj (almost) equal to this vec? A locus decides by
     * itself.
     */
    public boolean da (PGElement obj)
    {
        // The locus class is loaded once and cached in locusClass; a locus then compares itself
        // against this element.
        if (obj.getClass () == (locusClass != null ? locusClass : (locusClass = loadClass ("de.telnetec.geometry.PGLocus")))) {
            return obj.da (this);
        }
        // Only elements of exactly the same class can be equal, and only with a c6 result below
        // 1e-7.
        if (obj.getClass () == this.getClass ()
                && ((VectorElement) obj).vec.c6 (this.vec) < 1e-7) {
            return true;
        } else
            return false;
    }

    public static Class locusClass;

    public final boolean e9 ()
    {
        // Stores the result in h4 as well as returning it.
        return h4 = vec.c9 ();
    }

    public final boolean gx ()
    {
        if (h4 && ad && ka != null 
        		&& ka.fx > 0
                && vec != null && !vec.dc ())
            return true;
        else
            return false;
    }

    public final boolean gy ()
    {
        if (vec.go == 0)
            return false;
        else
            return true;
    } 
}

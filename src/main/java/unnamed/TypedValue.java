/*
 * Pairs a value with an int kind that picks its text form. Kind 0 uses the value's own toString, 1
 * to 3 format a Vec, Mat or Complex, 4 asks a geometry element to describe itself, 5 prints an
 * Algorithm as its class name with its inputs, and any other kind gives an empty string.
 */
package unnamed;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

public class TypedValue {

    public Object value;
    public int kind;

    public final String toString() {
        Algorithm tmp;
        switch (kind) {
        default:
            return "";

        case 0:
            return value.toString();

        case 1:
            return ((Vec)value).toFormattedString();

        case 2:
            return ((Mat)value).toFormattedString();

        case 3:
            return ((Complex)value).toFormattedString();

        case 4:
            return ((PGElement)value).describe();

        case 5:
            tmp = (Algorithm)value;
            break;
        }
        return tmp.className() + "(" + tmp.inputsString() + ")";
    }

    /**
     * Vectors, conic matrices and measured display values are all wrapped as kind 0; any other
     * element yields null.
     */
    public static TypedValue ofGeometry(PGElement pgelement) {
        if (pgelement instanceof VectorElement)
            return new TypedValue(0, ((VectorElement)pgelement).vec);
        if (pgelement instanceof PGConic)
            return new TypedValue(0, ((PGConic)pgelement).matrix);
        if (pgelement instanceof MeasureElement)
            return new TypedValue(0, ((MeasureElement)pgelement).displayed);
        else
            return null;
    }

    /**
     * instanceof is false for null, so a null argument returns null instead of a wrapper.
     */
    public static TypedValue ofFormula(Algorithm gexp) {
        if (gexp instanceof Algorithm)
            return new TypedValue(5, gexp);
        else
            return null;
    }

    public static TypedValue ofElement(PGElement pgelement) {
        if (pgelement instanceof PGElement)
            return new TypedValue(4, pgelement);
        else
            return null;
    }

    public TypedValue(int i, Object obj) {
        kind = i;
        value = obj;
    }
}

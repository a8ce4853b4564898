package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;

import java.util.StringTokenizer;

/**
 * Tests whether two elements, such as a point and a line, are incident.
 */
public class LineIncidence extends ResolvableConstruction
{
    /**
     * substitute all $POINTs and $LINEs by the point and the line respectively.
     */

    private final String substitutePlaceholders (String tx)
    {
        PGElement pt, ln;

        // reorder pt and ln from any to defined order (pt, ln)
        if (inputs[0] instanceof PGPoint) {
            // If inputs[0] is not a PGPoint, inputs[1] is taken as the point, whatever its type.
            pt = inputs[0];
            ln = inputs[1];
        } else {
            pt = inputs[1];
            ln = inputs[0];
        }
        tx = Strings.get(tx);
        // Delimiters come back as tokens, so spacing and punctuation survive; "$POINT." still
        // matches as "$POINT" then ".", but "$POINTs" is not replaced.
        StringTokenizer tokenizer = new StringTokenizer (tx, " .,!?", true);
        StringBuffer buffer = new StringBuffer (tx.length () + 20);

        String token;
        while (tokenizer.hasMoreTokens ()) {
            token = tokenizer.nextToken ();
            if (token.equals ("$POINT")) {
                token = pt.toString ();
            } else if (token.equals ("$LINE")) {
                token = ln.toString ();
            }
            buffer.append (token);
        }

        return buffer.toString ();
    }


    /**
     * equality of incidence: the same inputs, in either order.
     */
    public final boolean equals (Object obj)
    {
        // obj must be a ResolvableConstruction with at least two inputs; any other type throws
        // ClassCastException.
        ResolvableConstruction other = (ResolvableConstruction) obj;
        if (other.inputs[0].equals (inputs[0])
            && other.inputs[1].equals (inputs[1])
            || other.inputs[0].equals (inputs[1]) && other.inputs[1].equals (inputs[0]))
            // i.e. in any order
            return true;

        return false;
    }

    public final String toString ()
    {
        String str;

        if (!resolved) {
            str = "unsureI";

        } else if (((IncidenceElement) outputs[0]).incidence.value) {
            str = "incident";

        } else {
            str = "notincident";
        }

        return substitutePlaceholders (str);
    }

    /**
     * takes the first two elements as inputs.
     */
    public final void setSources (ElementArray els)
    {
        // els needs at least two entries; any further entries are ignored.
        setInputs (new PGElement []{
                (PGElement) els.elementAt (0), (PGElement) els.elementAt (1)});
            }

    /**
     * create the output of this algorithm, init the rest
     */
    public final PGElement[] createOutputs ()
    {
        outputs = new PGElement [] {new IncidenceElement ()};
        // The incidence starts true and compute only ANDs into it, so one failing check keeps it
        // false until the outputs are recreated.
        resolved = false;
        outputs[0].algorithm = this;
        ((IncidenceElement) outputs[0]).incidence.value = true;
        
        return outputs;
    }

    /**
     * compute, what this algorithm has to do
     */
    public final void compute ()
    {

        // The result is checked and resolved set only when both inputs are defined; once set,
        // resolved stays true.
        boolean defined = !inputs[0].isUndefined () && !inputs[1].isUndefined ();
        
        resolved = resolved || defined;
        if (defined) {
            
            ((IncidenceElement) outputs[0]).incidence.value =
                    ((IncidenceElement) outputs[0]).incidence.value
                            && inputs[0].isIncident (inputs[1]);

        }
    }
}

/*
 * Builds a hint or solution whose texts come from localized defaults, with keys picked by a
 * suffix, and disposes its drawable on release or finalization. The setters store nothing they are
 * given.
 */
package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

import java.util.Vector;

/**
 * A hint or a solution of an exercise.
 */
public class ExerciseHint
{
    public Drawable drawable;

    public ExerciseHint (Controller controller, boolean isSolution, int number)
    {
    	// The suffix picks the key family, e.g. isSolution true reads "defaultPreTextSolution".
    	String suffix = isSolution 
    		? "Solution"
    		: "Hint";
    	
        setPreText(Strings.get("defaultPreText" + suffix));

        setElementHintText(Strings.get("defaultElementHintText" + suffix));

        setSuccessText(Strings.get("defaultSuccessText" + suffix));

        // The name is the localized suffix text followed by number, e.g. number 3 appends "3".
        setName(Strings.get (suffix) + number);
    }

    public final void setWaitAfter(Complex v)
    {
        
    }

    public final void setSuccessText(String s)
    {
    }

    public final void setElementHintText(String s)
    {
    }

    public final void setPreText(String s)
    {
    }

    /**
     * @param elements
     */
    public final void setElements (Vector elements)
    {
        // Copies the Vector into an ElementArray; each entry must be a PGElement or the cast
        // throws.
        ElementArray ll = new ElementArray ();
        for (int i = 0; i < elements.size (); i++)
            ll.append ((PGElement) elements.elementAt (i));
        setElements (ll);
    }

    /**
     * @param elements
     */
    public final void setElements (ElementArray elements)
    {
    }

    /**
     * @param s
     */
    public final void setName(String s)
    {
    }

    public final void setWaitBefore(Complex v)
    {
    }

    /**
     * Disposes the drawable, if any.
     */
    public final void release ()
    {
        if (drawable != null) {
            drawable.dispose ();
        }
    }
    
    public void finalize ()
    {
        if (drawable != null)
            drawable.dispose ();
        drawable = null;
    }

}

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

    public ExerciseHint (Controller fra, boolean isSolution, int number)
    {
    	new ElementArray();
    	
    	// The suffix picks the string keys, e.g. "defaultPreTextHint" or "defaultPreTextSolution".
    	String n = isSolution 
    		? "Solution"
    		: "Hint";
    	
        setPreText(Strings.get("defaultPreText" + n));

        setElementHintText(Strings.get("defaultElementHintText" + n));

        setSuccessText(Strings.get("defaultSuccessText" + n));

        // The name is the looked-up word plus the number, e.g. the text for "Hint" followed by 3.
        setName(Strings.get (n) + number);
    }

    public final void setWaitAfter(Complex v)
    {
        int value = (int)v.real;
        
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
        // Every entry must be a PGElement; any other type throws ClassCastException.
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
        int value = (int)v.real;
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
    
    /**
     * Dispose runs only when drawable is set, and the field is cleared afterwards.
     */
    public void finalize ()
    {
        if (drawable != null)
            drawable.dispose ();
        drawable = null;
    }

}

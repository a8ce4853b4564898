package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

import java.util.Vector;

/**
 * Exercise: its elements, hints, solutions and allowed modes.
 */
public class Exercise
{
    public Drawing drawing;
    public Figure figure;

	// hints and solutions of the exercise
	public Vector hints = new Vector();
    public Vector solutions = new Vector();

    public Vector modes;

    public final void collectAll ()
    {
        // size() is read on every pass, so elements appended by collectFrom are visited too.
        for (int i = 0; i < elements.size (); i++) {
            collectFrom (((PGElement) elements.elementAt (i)).algorithm);
        }
    }

    /**
     * goes through one algorithm object and adds its inputs, and recursively
     * their inputs, to the elements unless they are already there.
     */
    public final void collectFrom (Algorithm algo)
    {
        // algo must not be null, so every element reached here needs a non-null algorithm.
        PGElement[] inputs = algo.getInputs ();
        for (int i = 0; i < inputs.length; i++) {
            PGElement a = inputs[i];
            
            // The contains check keeps duplicates out and stops the recursion at elements already
            // reached, including cycles.
            if (!elements.contains (a)) {
                elements.append (a);
                collectFrom (a.algorithm);
            }
        }
    }
    
	public ElementArray elements;

    public final void reset ()
    {
    	if ( drawing != null ) {
            drawing.dispose ();
            drawing = null;
    	}
        if ( figure !=null ) {
            figure.dispose();
        
            figure = null;
        }
        
        // Hints and solutions are released before their vectors are replaced.
        for (int i = 0; i < hints.size(); i++) {
            ((ExerciseHint)hints.elementAt(i)).release();
        }
        
        for (int i = 0; i < solutions.size(); i++) {
            ((ExerciseHint)solutions.elementAt(i)).release();
        }
        
        hints = new Vector();
        solutions = new Vector();
        elements = new ElementArray ();        
    
        // default texts
        setPreText(Strings.get ("defaultPreTextInput"));
        setName(Strings.get ("exerciseInName"));
        
        setBlockMessage (Strings.get ("defaultBlockMessage"));
        setStage (0);
    }

    public final void setWaitBefore (Complex v)
    {
    }

    public final void setStage (int stage)
    {
        
    }

    public final void setElements (Vector elements)
    {
        ElementArray ll = new ElementArray();
        for(int i=0; i<elements.size(); i++)
            ll.append((PGElement)elements.elementAt(i));
        setElements(ll);
    }

    /**
     * sets the elements and adds all elements they depend on.
     */
    public final void setElements (ElementArray elements)
    {
        // The caller's array is kept, not copied, and collectAll appends the dependencies to it.
        this.elements = elements;
        collectAll();
    }

    public final void setPreText (String s)
    {
    }

    public final void setName (String s)
    {
    }

    /**
     * true if this element belongs to the elements of the exercise.
     */
    public final boolean isSetup (PGElement ob)
    {
        return elements.contains (ob);
    }

    public Exercise (Controller controller)
    {
        // The controller is set before reset, which fills in the default texts.
        setController (controller);
        reset ();
    }

    public final void setController (Controller controller)
    {
    }

    public final void setBlockMessage (String s)
    {
    }

    public final void addMode (String modeString)
    {
        // Created on first use and not cleared by reset; the same mode string can be added twice.
        if (modes==null) modes = new Vector();
        modes.addElement(modeString);
    }
}

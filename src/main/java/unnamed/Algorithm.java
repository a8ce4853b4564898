package unnamed;

import de.telnetec.geometry.Geometry;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

/**
 * Base of the constructions, which compute output elements from input
 * elements.
 */
public abstract class Algorithm
{
	public Geometry geometry;
	public boolean selected, hidden;
	/**
	 * Starts with all bits set, so any updateMask test in ConstructionList.updateMarked sees a new
	 * construction as marked.
	 */
	public transient int drawState = -1;

	
	public void initialize ()
	{
	}

	final public PGElement[] getOutputs()
	{
		return outputs;
	}
	
	final public PGElement[] getInputs()
	{
		return inputs;
	}

	public abstract void compute ();
	public void prepare() {};
	public abstract PGElement [] createOutputs();

	public int getType() {
        return 0;
    }
	
	public void finish() {}
	public void reset() {}
	public void addIncidences (Vector v, PGElement excl) {}
	public void setExtraInputs (Vector v) {} 
	public int getFlags () {return 0;} 

    public void dumpOutputs() {
        int i, l;
        l = outputs.length;
        System.err.println("debug:-------");
        for (i = 0; i < l; i++) {
            // Only vector outputs are printed, to standard error.
            if (outputs[i] instanceof VectorElement) {
                VectorElement vecEl = (VectorElement)outputs[i];
                System.err.println(vecEl + ": " + vecEl.vec.toFormattedString());
            }
        }
    }

	public void saveOutputs ()
	{
		int n = outputs.length;
		
		for (int i=0; i<n; i++) {
			// Outputs are saved in array order; loadOutputs reads them back in that same order.
			outputs[i].encodeTo (context.visitor);
		}
	}

	public void loadOutputs ()
	{
		int n = outputs.length;
		for (int i=0; i<n; i++) {
			outputs[i].decodeFrom(context.visitor);
		}
	}

	public  PGElement [] outputs;
	public  PGElement [] inputs = new PGElement [0];
	
	public String inputsString(){
		int i;
		StringBuffer b = new StringBuffer();
		for (i=0; i<inputs.length; i++) {
			// Joins the labels with ";", e.g. three inputs give "a;b;c".
			b.append(inputs[i].getLabel());
			if (i < inputs.length-1)
				b.append(";");
		}
		return b.toString();
	}

	public final String className() {
		return Strings.get(getClass().getName ()); 
	};	

    public void addDisplayArguments(Vector n) {}  
    
	/**
	 * Produces e.g. "<P,Q>:=Name(A,B)": the outputs, the class name without its package, then the
	 * inputs and any display arguments.
	 */
	public String toString() {
		int i;
		StringBuffer b = new StringBuffer();
		
		/* declaration */
		b.append('<');
		for (i=0; i<outputs.length; i++) {
			b.append(outputs[i].toString());
			if (i < outputs.length-1)
				b.append(",");
		}			
		b.append(">:=");
		
		/* function call */
		String qn = getClass().getName();
		int index = qn.lastIndexOf(".");
		b.append(qn.substring(index + 1));
		b.append("(");
		Vector v = new Vector();
		
		for (i=0; i<inputs.length; i++) {
			v.addElement(inputs[i]);		
		}
		addDisplayArguments(v);
		for (i=0; i<v.size(); i++) {			
			b.append(v.elementAt(i));
			if (i < v.size()-1)
				b.append(',');
		}			
		
		b.append(')');
		return b.toString();
	}

    // sorts the outputs along the given direction, so that labels can be
    // assigned in a stable order
    private final void heapSort (Vec leitstrahl, PGElement[] el)
            throws DistanceException
    {
        int n = el.length;

        // Builds a heap with the smallest key at the root, then moves the root to the end; the
        // result runs from largest to smallest key, e.g. keys 1, 3, 2 end as 3, 2, 1.
        for (int i = n - 1; i >= 0; i--)
            siftDown (leitstrahl, el, i, n);
        for (int i = n - 1; i > 0; i--) {
            swap (el, 0, i);
            siftDown (leitstrahl, el, 0, i);
        }
    }

    private final void siftDown (Vec leitstrahl, PGElement[] el, int father, int n)
            throws DistanceException
    {
        if (2 * father + 1 < n) {           // left  is smaller 
            if (compare (leitstrahl, el, father, 2 * father + 1) < 0) {
                if (2 * father + 2 < n      // right is smaller

                        && compare (leitstrahl, el, 2 * father + 2, 2 * father + 1) > 0) {

                    swap (el, father, 2 * father + 2);
                    siftDown (leitstrahl, el, 2 * father + 2, n);
                } else {
                    swap (el, father, 2 * father + 1);
                    siftDown (leitstrahl, el, 2 * father + 1, n);
                }
            } else      // father is smaller
                if (2 * father + 2 < n
                        && compare (leitstrahl, el, 2 * father + 2, father) > 0) {
                                            
                    swap (el, father, 2 * father + 2);
                    siftDown (leitstrahl, el, 2 * father + 2, n);
                }
        }
    }

    private final double compare (Vec leitstrahl, PGElement[] el, int i, int j)
        throws DistanceException
    {
        // Negative when el[j] has the smaller key; keys closer than 0.1 on elements that do not
        // match abort the sort.
        double d = (sortKey (leitstrahl, el[j]) - sortKey (leitstrahl, el[i]));
        if (Math.abs(d) < 0.1 && ! el[j].matches(el[i])) {
            throw new DistanceException(d);
        }
        return d;
    }

    private final double sortKey (Vec a, PGElement ob)
    {
    	if( ob instanceof VectorElement ){
            return new Complex().dotProduct( a, ((VectorElement) ob).vec).real;
    	}
        if( ob instanceof PGConic ){
            return new Complex().mulMatVec(((PGConic)ob).matrix, a).real;
    	}
    	// Elements that are neither vectors nor conics all share the key 1.
    	return 1;
    }

    private final void swap (PGElement [] e, int i, int j)
    {
        PGElement h = e[i];
        e[i] = e[j];
        e[j] = h;
    }	

	/**
	 * returns the number of optional trailing inputs, which are passed to
	 * setExtraInputs instead of becoming input elements.
	 */
	public int extraInputCount ()
	{		
		return 0;
	}

    final public void setLabels(Vector newLabels)
    {
        int n = newLabels.size();
        // newLabels may be shorter than outputs, leaving later labels unchanged; a longer one
        // throws.
        for (int i=0; i<n; i++) {
                outputs[i].label = (String)newLabels.elementAt(i);
        }
    }
	

    final public void setLabelsSorted(Vector newLabels, Vec leitstrahl)
    {
        PGElement [] el = new PGElement [outputs.length];
        for (int i = 0, l = outputs.length; i < l; i++) {
            el[i] = outputs[i];
        }
        // If the sort is aborted, labels are assigned in the order el holds at that point.
        try {
            if (leitstrahl == null)
                leitstrahl = new Vec (1.0, 0.0, 0.0);
            heapSort (leitstrahl, el);
        } catch (DistanceException e) {
        }
        // newLabels needs at least outputs.length entries.
        for (int i = 0; i < outputs.length; i++) {

            el[i].label = (String)newLabels.elementAt(i);
        }
    }	

    final public boolean addInputs(Vector args)
    {
        // The last extraInputCount entries go to setExtraInputs; the list must be at least that
        // long, or the array size is negative.
        int n = args.size() - extraInputCount();
        PGElement [] elements = new PGElement [n];
        for (int i = 0; i < n; i++) {
            elements[i] = (PGElement)args.elementAt(i);
            // Returning here leaves the previous inputs and extra inputs untouched.
            if (elements[i] == null) return false;
        }
        setInputs(elements);

        Vector extra = new Vector();
        for (int i = n; i < n + extraInputCount(); i++) {
            extra.addElement(args.elementAt(i));
        }
        setExtraInputs(extra);

        return true;
    }

	
    public void setInputs(PGElement [] in) {
    	 // The array is copied, so later changes to the caller's array do not affect inputs; the
    	 // elements themselves are shared.
    	 inputs = in.clone();
    }
    /**
     * sets the construction this algorithm belongs to.
     * @param ctx
     */
    public void setContext(Construction ctx) {
        context = ctx;
    }
    public Construction context;

	/**
	 * Enters this algorithm into the order and the dependencies of its construction. Overrides
	 * call super.attach() and then register their state objects in the construction's stores.
	 */
	public void attach() {
		context.attach(this);
	}

	public void detach() {
		context.detach(this);
	}

	/**
	 * The first computation after attach: the outputs, and the checks that later moves compare
	 * with.
	 */
	public void update() {
		compute();
		if (getDimension() > 0)
			evaluate();
		context.accept(this);
	}

	/**
	 * 0 when the outputs follow from the inputs alone, 1 when evaluate() has to choose among
	 * solutions by continuity.
	 */
	public int getDimension() {
		return 0;
	}

	/**
	 * Compares the new solution with the last accepted one. An odd result rejects the step; 2
	 * tells that solutions have collapsed.
	 */
	public int evaluate() {
		return 0;
	}

	// clears the collapse flags that evaluate() sets
	public void resetFlags() {}

	// takes the checks from the present outputs
	public void updateChecks() {}

	// takes the checks from the accepted solution
	public void assignChecks() {}
}

package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLocus;

import java.util.StringTokenizer;

/**
 * Tests whether two elements coincide.
 */
public class LineEquality extends ResolvableConstruction
{
    /**
     * substitute all $As and $Bs by the two inputs, the labelled one first.
     */
    private final String substitutePlaceholders (String tx)
    {
        // reorder so that a labelled input comes first
        int e = 0;
        // If neither input has a label, inputs[1] goes first.
        if (inputs[e].label == null) {
            e = 1;
        } 
        PGElement element = inputs[e];
        PGElement element2= inputs[1-e];

        tx = Strings.get(tx);
        // Delimiters are kept as tokens, so "$A," becomes the label followed by ",".
        StringTokenizer tokenizer = new StringTokenizer (tx, " .,!?", true);
        StringBuffer buffer = new StringBuffer (tx.length () + 20);

        String token;
        while (tokenizer.hasMoreTokens ()) {
            token = tokenizer.nextToken ();
            if (token.equals ("$A")) {
                token = element.toString ();
            } else if (token.equals ("$B")) {
                token = element2.toString ();
            }
            buffer.append (token);
        }

        return buffer.toString ();
    }

    final public String toString() {
            String str;
            // Keys in order: "unsure" before resolution, "differs" once a check failed, "equals"
            // when both are labelled, else "known".
            if (!resolved) {
                str = "unsure";
                
            } else if (outputs[0] != null
                    && !((IncidenceElement)outputs[0]).incidence.value) {
                
                str = "differs";
        
        } else if (inputs[0].label != null
            && inputs[1].label != null) {
            str = "equals"; 
        } else str = "known";
   
        return substitutePlaceholders (str);
    }

  /**
     * takes the first two elements as inputs and remembers a locus among them.
     */
    public final void setSources (ElementArray els)
    {
    	
    	setInputs (new PGElement [] {
            (PGElement) els.elementAt (0), (PGElement) els.elementAt (1)});
        
        if ( els.elementAt (0)  instanceof PGLocus ) {
        	locus = (PGLocus) els.elementAt (0);
        }
        // When both inputs are loci, the second one is kept.
        if ( els.elementAt (1)  instanceof PGLocus ) {
        	locus = (PGLocus) els.elementAt (1);
        }
    }

    /**
     * create the output of this algorithm.
     */
    public final PGElement[] createOutputs ()
    {
        outputs = new PGElement[] {new IncidenceElement ()};
        // As in LineIncidence, the result starts true and can only be cleared by compute.
        resolved = false;
        outputs[0].algorithm  = this;
        ((IncidenceElement) outputs[0]).incidence.value = true;        
        return outputs;
    }


    /**
     * compute, what this algorithm has to do
     */
    public final void compute ()
    {

        // Checked only when both inputs are defined; a locus decides equality itself
        // in matches.
        boolean defined = !inputs[0].isUndefined () && !inputs[1].isUndefined ();
        
        resolved = resolved || defined;
        if (defined) {
            ((IncidenceElement)outputs[0]).incidence.value =
            	((IncidenceElement)outputs[0]).incidence.value
            	&& inputs[0].matches (inputs[1]);

        }

    }
}

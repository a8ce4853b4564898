/*
 * A locus element that samples its curve through a Locus algorithm and checks the samples against
 * other elements. computeLocus allocates the sample vectors once, then traces 50 points in steps
 * of 0.02, with the algorithm context flagged as tracing during the run. matches recomputes the
 * samples and tests each one against a conic matrix, against a cofactor-transformed matrix for
 * line loci, or against a vector element's vector.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.Locus;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import unnamed.VectorElement;

public class PGLocus extends PGElement{
	
    public int steps;
    public Vec[] samples;
    public Complex residual;
    public boolean sampled;
    
    public boolean lineLocus;
    public Mat transform;
    
    public static Class conicClass;
    public static Class loadClass(String s)
	{
		try { return Class.forName(s); }
		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}

    public PGLocus()
    {
    	   // Holds 55 slots, but only indices 0 to 49 are filled and read.
    	   samples = new Vec[55];
           residual = new Complex();
           sampled = false;
           lineLocus = false;
           transform = new Mat();
    }

   
    // the locus matches when all sampled points lie on the given element
    public final boolean matches(PGElement pgelement)
    {
    	// The PGConic class is loaded lazily and cached in conicClass; the first two branches
    	// differ only in the lineLocus flag.
    	if(pgelement.getClass() == (conicClass != null ? conicClass : (conicClass = loadClass("de.telnetec.geometry.PGConic"))) && !lineLocus)
        {
            computeLocus();
            Mat mat = ((PGConic)pgelement).matrix;
            for(int i = 0; i < 50; i++)
            {
                residual.mulMatVec(mat, samples[i]);
                // Tolerance on the squared residual is 1e-5; the first sample outside it ends the
                // test with false.
                if(residual.normSquared() > 0.00001D)
                    return false;
            }

            return true;
        }
        if(pgelement.getClass() == (conicClass != null ? conicClass : (conicClass = loadClass("de.telnetec.geometry.PGConic"))) && lineLocus)
        {
            computeLocus();
            // With lineLocus, the conic matrix first goes through transform's setCofactors and
            // normalize, and that result is used for the test.
            transform.setCofactors(((PGConic)pgelement).matrix);
            transform.normalize();
            for(int i = 0; i < 50; i++)
            {
                residual.mulMatVec(transform, samples[i]);
                if(residual.normSquared() > 0.00001D)
                    return false;
            }

            return true;
        }
        if(pgelement instanceof VectorElement)
        {
            computeLocus();
            Vec vec = ((VectorElement)pgelement).vec;
            for(int i = 0; i < 50; i++)
            {
                // Covers any VectorElement, PGPoint and PGLine included, using setVecProduct of
                // its vector with each sample.
                residual.setVecProduct(vec, samples[i]);
                if(residual.normSquared() > 0.00001D)
                    return false;
            }

            return true;
        } else
        {
            // Elements that are neither conics nor vector elements never match.
            return false;
        }		
	}
    
    public final void refresh()
    {
        computeLocus();
    }
    /**
     * algorithm must be a Locus, or the cast throws.
     */
    public final void computeLocus()
    {
       allocateSamples();
       Locus locus = (Locus)algorithm;
	   locus.context.tracing = true;
       // samples[0] comes from startTrace and samples[1..49] from 49 advancePoint steps of 0.02;
       // finishTrace runs before the tracing flag is cleared.
       locus.startTrace(samples[0]); 
       int i=1;
       while(i < 50)
       {
		 locus.advancePoint(0.02, samples[i]);
           i++;
       }
       locus.finishTrace();
       locus.context.tracing =false;    
    }
    
    private final void allocateSamples()
    {
        // The guard makes the Vecs be created only once; later traces write into the same objects.
        if(sampled)
            return;
        sampled = true;
        for(int i = 0; i < 50; i++)
            samples[i] = new Vec();
    }
}

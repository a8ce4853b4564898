/*
 * Represents a conic by the Mat in matrix and decides how it relates to other elements. describe
 * renders the matrix, compact or full, unless coordinates are suppressed. isIncident multiplies
 * the matrix by a point's vector and tests for zero. matches hands a locus back to PGLocus, which
 * does the sampling, and otherwise compares two conic matrices up to a scalar factor. Encoding,
 * validity and undefinedness all come from the same matrix.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Mat;

import unnamed.ElementVisitor;
import unnamed.TextFormat;

public class PGConic extends PGElement {
	
	public boolean compactForm = false;

    public final String describe() {
	    if(coordsSuppressed)
		    return "_";
	    StringBuffer sb = new StringBuffer(80);
	    if(compactForm)
	        TextFormat.appendMatrixCompact(sb, matrix);
	    else
	        TextFormat.appendMatrix(sb, matrix);
	    return sb.toString();
    }

	public static Class locusClass;
    /**
     * Turns a ClassNotFoundException into NoClassDefFoundError, so callers need no
     * checked-exception handling.
     */
    public static Class loadClass(String s)
	{
		try { return Class.forName(s); }
		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
	
	public final boolean isIncident(PGElement pgelement)
	{		       
		Complex mult = new Complex();
		
		if(pgelement instanceof PGPoint)
		{
			mult.mulMatVec(matrix, ((PGPoint)pgelement).vec);
			return mult.isZero();
		}
		
		return false;
	}
	
    public Mat matrix = new Mat();

   
	public final boolean matches(PGElement pgelement)
	{
        // The PGLocus class is loaded on the first call and cached in locusClass; exact class
        // equality is required, so subclasses of PGLocus are not delegated.
        if(pgelement.getClass() == (locusClass != null ? locusClass : (locusClass = loadClass("de.telnetec.geometry.PGLocus"))))
            return pgelement.matches(this);
        if(pgelement.getClass() == getClass())
        {
            PGConic conic = (PGConic)pgelement;
            // Proportional matrices describe the same conic, so any nonzero scaling of the matrix
            // still matches.
            if(conic.matrix.isProportional(matrix))
                return true;
        }
        return false;
	}
	
	
	public final void encodeTo(ElementVisitor em)
	{
		// Inherited data goes first and the matrix last; decodeFrom reads in the same order, so
		// both must change together.
		super.encodeTo(em);
		em.encode(matrix);
	}
	public final void decodeFrom(ElementVisitor em)
	{
		super.decodeFrom(em);
		em.decode(matrix);
	}

	
	public final boolean updateValid()
	{
		valid=matrix.isReal();
		return valid;
	}
	
	public final boolean isUndefined() 
	{
		// Any nonzero invalid count marks the conic as undefined.
		if (matrix.invalid==0) return false;
		return true; 
	}
}

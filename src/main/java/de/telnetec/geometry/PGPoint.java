/*
 * A point element: it renders its vector as a point, tests incidence with conics itself, and docks
 * a text label to itself with a pixel offset taken from where the label was placed.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Point;

import unnamed.CanvasPort;
import unnamed.TextFormat;
import unnamed.VectorElement;

public class PGPoint extends VectorElement 
{
	

	
	public final String describe() 
	{
	    if(coordsSuppressed)
		    return "_";
	    
	    StringBuffer sb = new StringBuffer(40);
	    TextFormat.appendPoint(sb, vec);
	    return sb.toString();
	}
	
	public final boolean isIncident(PGElement element)
	{		       
	   Complex mult = new Complex();
		
		// A conic is tested by multiplying its matrix by this point's vector and checking for
		// zero; other types fall through to VectorElement.
		if(element instanceof PGConic)
		{
			mult.mulMatVec(((PGConic)element).matrix,vec);
			return mult.isZero();
		}
		return super.isIncident(element);
	}

	/**
	 * Docks the text with mode 1 and factor 0.5. The offset is the given screen position minus
	 * this point's screen position, taken from this.vec; for example, (120,80) against a point at
	 * (100,90) gives (20,-10).
	 */
	public final void placeLabel(PGText pgtext,CanvasPort graphport,int i,int j,Vec vec)
    {
       pgtext.anchorElement = this;
       pgtext.dockMode = 1;
       pgtext.dockFactor = 0.5D;
       Point point = new Point();
       graphport.toScreen(this.vec, point);
       pgtext.offset.x = i-point.x;
       pgtext.offset.y = j-point.y;
       
    }
	public final Vec locate(PGText pgtext)
    {
    	return vec;
    }
	public final boolean isPointLike() { return true; }

}

/*
 * A text element holding its shown string, a normalized position, and docking data (anchor
 * element, mode, factor, pixel offset). setDocking attaches it to an element and setFloating frees
 * it; each of these, and setText, forwards the change to the Text algorithm where needed and sets
 * drawState to -1.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.Text;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Point;

public class PGText extends PGElement
{

	public Vec position = new Vec();
	public PGElement anchorElement;
	public int dockMode = 0;
	public double dockFactor =0.5d;
	public Point offset = new Point();
	public String displayText = "-";
	public final String describe() 
	{
		 return displayText;
	}
	
	public final void setDocking(Complex mode, Complex factor, Complex x, Complex y, PGElement p)
	{
		// Only the real parts are used; the x and y offsets are truncated to int.
		dockMode = (int)mode.real;
        dockFactor = factor.real;
        offset.x = (int)x.real;
        offset.y = (int)y.real;
        anchorElement = p;
        ((Text)algorithm).dockTo(p);
        algorithm.drawState = -1;
	}
	
	/**
	 * Same body as the PGElement overload; Java picks this one when the argument is statically
	 * typed as PGPoint.
	 */
	public final void setDocking(Complex mode, Complex factor, Complex x, Complex y, PGPoint p)
	{
		dockMode = (int)mode.real;
        dockFactor = factor.real;
        offset.x = (int)x.real;
        offset.y = (int)y.real;
        anchorElement = p;
        ((Text)algorithm).dockTo(p);
        algorithm.drawState = -1;
	}	
	
	public final void setFloating(Vec vec)
	{
		    setPosition(vec);
		    // dockMode 0 means floating at position, which is set first.
		    dockMode = 0;
		    algorithm.drawState = -1;
	}
	
	public final void setText(String s)
	{
		    ((Text)algorithm).setContent(s);
		    algorithm.drawState = -1;
	}
	
	public final void setPosition(Vec vec)
	{
	     // The copy is normalized in place, so the caller's Vec is left unchanged.
	     position.assign(vec).normalize();
	}
	
	 public final boolean isFixed()
	{
		 // Unlike the base rule, text counts as fixed unless an appearance exists and is marked
		 // free.
		 if (appearance!=null && appearance.free==true)
			 return false;
		 
		 return true;
	}
	 
	 public final boolean isIncident(PGElement pgelement)
	{
		return false;		
	}

	public final boolean matches(PGElement pgelement)
	{
		return false;
	}
	
}

/*
 * Base of all geometric elements: it carries shared state (valid, highlighted, hidden and active
 * flags, label, appearance, arrow type, the producing Algorithm, and a dependents list). The
 * defaults here give false for incidence, matching and point-likeness, "_" for describe, and no
 * action for label placement and encoding, so subclasses override what applies to them. isFixed
 * derives fixedness from the algorithm's type and the appearance's free flag.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.ArrowType;

import java.util.Vector;

import unnamed.CanvasPort;
import unnamed.Condition;
import unnamed.Algorithm;
import unnamed.Controller;
import unnamed.ElementVisitor;
import unnamed.ExerciseCallback;

public abstract class PGElement {
	public boolean valid = true;

	public boolean highlighted=false;
	
	public boolean isUndefined() { return false; }

    public final void suppressCoords() {
  	  coordsSuppressed = true;
    }  
        
    public boolean updateValid()
    {
    	return true;
    }

	public String describe() 
	{
		  return "_"; 
	} 
    public boolean coordsSuppressed = false;
    /**
     * Marked transient, so Java serialization skips it and a deserialized element has it null.
     */
    public transient Vector dependents = new Vector();

    public final boolean getHighlighted()
    {
  	  return highlighted;
    }
    public final void setHighlighted(boolean b)
    {
  	  highlighted=b;
    }
    
    public void placeLabel(PGText pgtext, CanvasPort graphport, int i, int j, Vec vec)
    {
    }
    public Vec locate(PGText pgtext)
    {
    	return null;
    }

    public boolean active = true;
    public boolean isPointLike() { return false; }
    // false for elements that must never be picked
    public boolean isSelectable() { return true; }
    public void encodeTo(ElementVisitor em) {}
    public void decodeFrom(ElementVisitor em) {}

    /**
     * Only fills a missing appearance, so one set earlier through setAppearance is kept.
     */
    public final void updateStyle(Controller cinderella)
    {
  	  // every element shown needs an appearance; a setAppearance line of the file replaces it
  	  if (appearance == null) appearance = cinderella.appearanceController.newAppearance(this);
 	  
    }

    public boolean isIncident(PGElement pgelement)
    {
        return false;
    }
    

    public boolean matches(PGElement pgelement)
    {
        return false;
    }

    public boolean isFixed()
    {
       
	  // True when the algorithm is an ExerciseCallback and there is no appearance or it is not
	  // free, or when the algorithm is a Condition that reports itself satisfied; every other case
	  // is false.
	  if ( ( algorithm instanceof ExerciseCallback && (appearance==null ||  
			  appearance.free == false)
			  ) || 
    	 
       (algorithm instanceof Condition && ((Condition)algorithm).isSatisfied()))					  
      return true;
    
    return false;
  }
    
    /**
     * Wraps the label in double quotes, so label A gives "A" with its quotes, and a null label
     * gives the text null.
     */
    public final String toString()
    {
        if(label == null)
            return "null";
        else
            return new StringBuffer("\"").append(label).append("\"").toString();
    }
    
    public final String getLabel()
    {
        // A missing label reads as "_", matching the placeholder that describe uses.
        if ( label == null )
        	return "_";
 
        return label;
    }

    /**
     * Only the real parts are used, each cut to int by the cast, so 2.7 becomes 2 and imaginary
     * parts are dropped; the new appearance's text is returned.
     */
    public final String setAppearance(Complex colorIndex, Complex shade, Complex pointSize, Complex lineWidth, Complex clipMode, Complex extension, Boolean fixed, Boolean hidden) {
  	  appearance = new Appearance((int) colorIndex.real, (int) shade.real, (int) pointSize.real, (int) lineWidth.real, (int) clipMode.real, (int) extension.real, fixed.booleanValue(), hidden.booleanValue());
  	  return appearance.toString();
    }

    public Appearance appearance;
 
    public ArrowType arrowType; 
    
    public Algorithm algorithm;

    public boolean hidden = false;
    
	public String label;
}

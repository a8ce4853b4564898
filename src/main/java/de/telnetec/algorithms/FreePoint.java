/*
 * A point whose position is held in pos and copied to the output by compute. Moves follow the same
 * order as CircleByRadius: startDrag or moveElement, then prepareMove, interpolate and finishMove.
 * pos is registered with the monitor and the undo registry while the point is attached.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.ExerciseCallback;

public class FreePoint extends Algorithm implements ExerciseCallback {

  public PGPoint p0;
  
    /**
     * Any two FreePoint instances count as the same construction, regardless of position.
     */
    public final boolean isSameConstruction(Algorithm c2) {
      if (c2 instanceof FreePoint) {
        return true;
      }
      return false;
    }

    public final void addDisplayArguments(Vector v) {
      v.addElement(new Vec().assign(pos));
    }

    public final void setExtraInputs(Vector v) {
      pos.assign((Vec)v.elementAt(0));      
    }

    public final int extraInputCount() {
      return 1;
    }

    public final void attach() {
      super.attach();
      context.monitor.add(pos);
      context.undoRegistry.add(pos);

    }

    public final void detach() {
      super.detach();
      context.monitor.remove(pos);
      context.undoRegistry.remove(pos);
    }
    
  
    public final String inputsString() {
      String s = p0.vec.toFormattedString();
      // The first and last characters of the formatted vector are dropped.
      return s.substring(1,s.length()-1);
    }
  
    public final void startDrag() { 
      dragging = true;
    }
  
    /**
     * During a drag, the target c1 is the current position nudged by jitter(0.02). Otherwise, c1
     * is the normalized mouse position recorded by moveElement.
     */
    public final void prepareMove() {
       b0.assign(p0.vec);
       if (dragging) {
         c1.assign(b0).jitter(0.02); return;
       }

       c1.assign(mousePos);
    }
  
    public final void moveElement(PGElement el, Vec mouse) {
      mousePos.assign(mouse).normalize();
      dragging = false;
    }
  
    public final void finishMove() {
      pos.assign(c1);
    }
  
    public final void interpolate(Complex t) {
      pos.mix(b0, c1, t);
      pos.normalize();
    }
  
    public Vec mousePos = new Vec();
    public Vec b0 = new Vec(), c1 = new Vec();
    public boolean dragging;
    
  public FreePoint() {
  }
  
  public Vec pos = new Vec();
  
  public final PGElement[] createOutputs() {
    outputs = new PGElement[] { new PGPoint() };
    p0 = (PGPoint)outputs[0];    
    p0.algorithm = this;
    
    return outputs;
  }
  
  public final void compute() {
    p0.vec.assign(pos);
    // Clearing flags marks the output as having no problem inherited from inputs.
    p0.vec.flags=0;
  }
}

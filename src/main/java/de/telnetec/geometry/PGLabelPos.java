/*
 * Records where a label sits relative to an anchor VectorElement: alignment, mode, inversion, a
 * free and a normal offset, and a direction vector with its sign. copyFrom, clone and isEqualTo
 * let it act as a Copyable and Restorable snapshot. setDirection keeps the stored direction on the
 * same side as before by flipping a new vector that points against the old one.
 */
package de.telnetec.geometry;

import de.telnetec.math.Vec;

import unnamed.Copyable;
import unnamed.Restorable;
import unnamed.VectorElement;

public class PGLabelPos implements Copyable, Restorable
{
   public int alignX;
   public int alignY;
   public int mode;
   public boolean inverted;
   public double freeOffset;
   public double normalOffset;
   public VectorElement anchor;
   public Vec direction;
   public int sign;

   
   /**
    * The normal flag selects which of the two offset fields is written; getOffset reads them the
    * same way.
    */
   public final void setOffset(double factor, boolean normal)
   {
		if (normal) 
			normalOffset=factor; 
		else 
			freeOffset=factor;
   }
   

   public final double getOffset(boolean normal)
   {
      if (normal) return normalOffset; else return freeOffset;
   }
   
   public final void setDirection(Vec newDir)
   {
      // Forms the real dot product of the new and old vectors over all six real and imaginary
      // parts. This must happen before direction is overwritten below.
      double a0b0 = newDir.r0*direction.r0;
      double a1b1 = newDir.i0*direction.i0;
      double a2b2 = newDir.r1*direction.r1;
      double a3b3 = newDir.i1*direction.i1;
      double a4b4 = newDir.r2*direction.r2;
      double a5b5 = newDir.i2*direction.i2;
      double sum = a0b0+a1b1+a2b2+a3b3+a4b4+a5b5;
      direction.assign(newDir);
      sign = 1;      
      // keep the orientation of the previous direction
      if (sum<0) 
      { 
         direction.scale(-1); 
         sign = -1; 
      }
   }

   public final void restoreFrom(Object obj)
   {
      copyFrom((PGLabelPos)obj);
   }

   public final boolean sameAs(Object obj)
   {
      return isEqualTo((PGLabelPos)obj);
   }

   public final Object clone()
   {
      // The clone starts with the same anchor; copyFrom then overwrites every field and copies
      // direction into the clone's own Vec.
      PGLabelPos pgLabelPos1 = new PGLabelPos(anchor);
      pgLabelPos1.copyFrom(this);
      return pgLabelPos1;
   }

   public final boolean isEqualTo(PGLabelPos a)
   {
        
      // anchor is compared by reference, the doubles by exact ==, and direction through
      // Vec.sameAs.
      if ((alignX==a.alignX)
          && (alignY==a.alignY)
          && (mode==a.mode)
          && inverted == a.inverted
          && (anchor==a.anchor)
          && (freeOffset==a.freeOffset)
          && (normalOffset==a.normalOffset)
          && (sign==a.sign)
          && (direction.sameAs(a.direction)))             
         return true;         
      return false;         
   }      

   public final void copyFrom(PGLabelPos a)
   {
      alignX = a.alignX;
      alignY = a.alignY;
      mode = a.mode;
      inverted = a.inverted;
      freeOffset = a.freeOffset;
      anchor = a.anchor;
      normalOffset = a.normalOffset;
      sign = a.sign;
      // Assigns into the existing direction Vec, so this object never shares its vector with a.
      direction.assign(a.direction);
   }

   public final void copyFrom(Copyable copyable)
   {
      copyFrom((PGLabelPos)copyable);
   }


   /**
    * Defaults used by every constructor: alignment 3 on both axes, mode 1, normal offset 0.20,
    * sign 1.
    */
   public PGLabelPos(VectorElement p)
   {       
      alignX = 3;        
      alignY = 3;        
      mode = 1;        
      inverted = false;        
      freeOffset = 0;        
      normalOffset = .20;        
      anchor = null;        
      direction = new Vec();
      sign = 1;       
      anchor = p;
   }

   public PGLabelPos(PGLabelPos a)
   {        
      alignX = 3;        
      alignY = 3;        
      mode = 1;        
      inverted = false;        
      freeOffset = 0;        
      normalOffset = .20;        
      anchor = null;        
      direction = new Vec();
      sign = 1;       
      // Runs after direction is allocated, because copyFrom assigns into it.
      restoreFrom(a);
   }

   public PGLabelPos()
   {        
      alignX = 3;        
      alignY = 3;        
      mode = 1;        
      inverted = false;        
      freeOffset = 0;        
      normalOffset = .20;        
      anchor = null;        
      direction = new Vec();
      sign = 1;       
   }

   /**
    * element must be a VectorElement, or the cast throws. Direction starts as its vec scaled
    * by sign.
    */
   public PGLabelPos(int horizAlign, int verticalAlign, int mode, 
                     boolean inverted, double freeOffset,
                     double normalOffset, int sign, PGElement element)
   {
      alignX = 3;        
      alignY = 3;        
      this.mode = 1;        
      this.inverted = false;        
      this.freeOffset = 0;        
      this.normalOffset = .20;        
      anchor = null;        
      direction = new Vec();
      this.sign = 1;       
      // The defaults above are overwritten here. The direction is copied from the anchor's vec, so
      // later changes to the anchor do not move it.
      alignX = horizAlign;
      alignY = verticalAlign;
      this.mode = mode;
      this.inverted = inverted;     
      this.freeOffset = freeOffset;
      this.normalOffset = normalOffset;
      this.sign = sign;
      anchor = (VectorElement)element;
      direction.assign(anchor.vec);
      direction.scale(this.sign);
   }

   /**
    * With the defaults this gives (3,3,1,false,0.0,0.2,1); anchor and direction are left out.
    */
   public final String toString()
   {        
      StringBuffer sb = new StringBuffer();
      sb.append('(');        
      sb.append(alignX);        
      sb.append(',');        
      sb.append(alignY);        
      sb.append(',');        
      sb.append(mode);        
      sb.append(',');        
      sb.append(inverted);        
      sb.append(',');        
      sb.append(freeOffset);        
      sb.append(',');        
      sb.append(normalOffset);        
      sb.append(',');        
      sb.append(sign);        
      sb.append(')');        
      return sb.toString();
   }
}

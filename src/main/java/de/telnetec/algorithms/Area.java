/*
 * Computes an area value, either for a polygon given as an ElementGroup of points or for a conic
 * given by its matrix. setInputs picks the case from the input type, and compute fills
 * handle.value and copies it to handle.displayed.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.ElementGroup;
import unnamed.AreaValue;

public class Area extends Algorithm {
   public Vec cu = new Vec();
   public Vec cv = new Vec();

   public Vector p;
   public Mat m;
  public AreaValue handle;
  public boolean poly = false;
   public Complex a = new Complex();
  public Complex b = new Complex();
  public Complex c = new Complex();
  public Complex d = new Complex();
  public Complex e = new Complex();
  public Complex help = new Complex();
  
   public void compute() { 
     if (poly) {
	
	PGPoint s;
	
	// Starting from the last point closes the polygon: the first pair formed is (last, first).
	cu.assign(((PGPoint)p.lastElement()).vec).dehomogenize();
	
	handle.value.set(0,0);
	
	for (int i=0;i<p.size();i++) {
	   s= (PGPoint) p.elementAt(i);
	 
	 cv.assign(s.vec).dehomogenize();
       	
         help.determinant(cu,cv,Vec.base);
	 handle.value.add(help);
	 
	 
	 cu.assign(cv);
	}
	// The summed determinants of consecutive dehomogenized points, divided by −2, give a signed
	// area whose sign follows the vertex order.
	handle.value.divideScalar(-2);
	
	} else {
	  a.setFromEntry0(m);
	  c.setFromEntry3(m);
	  b.setFromEntry1(m);
	  d.setFromEntry4(m);
	  a.multiply(d);
	  c.multiply(b);
	  help.set(a).subtract(c);
	  e.set(help).multiply(help).multiply(help);
	  e.sqrt();
	  // Area is π·det(M)/(m0·m4 − m3·m1)^(3/2), using entries 0, 1, 3 and 4 of the matrix; a
	  // negative real part is flipped to positive below.
	  handle.value.determinant(m).divideBy(e).scale(Math.PI);
	  if (handle.value.real<0)
	    handle.value.negate();
	}
	handle.displayed.set(handle.value);
	
   }
   
   public PGElement[] createOutputs() {
     outputs = new PGElement[] { new AreaValue()};
     handle = (AreaValue) outputs[0];
     
     outputs[0].algorithm = this;
     return outputs;
   }
   
   public void setInputs(PGElement[] n) {
      super.setInputs(n);
      if (inputs[0] instanceof ElementGroup) {
	p = ((ElementGroup)inputs[0]).elements;
	poly = true;
      } 
      if (inputs[0] instanceof PGConic) {
        m=((PGConic)inputs[0]).matrix;
        poly = false;
      }
   }
}

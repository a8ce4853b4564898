/*
 * Finds the conic through five points by combining two degenerate conics, each a pair of lines
 * through the first four points. The weights of the combination are chosen so the fifth point also
 * lies on the result. addIncidences adds one LineIncidence for each of the five inputs.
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
import unnamed.LineIncidence;

public class ConicBy5 extends Algorithm implements Definable {

	public Vec v0, v1, v2, v3, v4;
	public Mat m2;
	public Vec tv = new Vec();
	public Vec tv2 = new Vec();
	public Complex c0=new Complex();

	public void addIncidences(Vector r, PGElement stop) {
	  PGElement[] el;
	  Algorithm cps;
	  
	  cps = new LineIncidence();	 
	  el = new PGElement[2];
	  el[0] = inputs[0];
	  el[1] = outputs[0];
	  cps.setInputs(el);
	  cps.createOutputs();
	  cps.compute();
	  r.addElement(cps);

	  cps = new LineIncidence();	 
	  el = new PGElement[2];
	  el[0] = inputs[1];
	  el[1] = outputs[0];
	  cps.setInputs(el);
	  cps.createOutputs();
	  cps.compute();
	  r.addElement(cps);

	  cps = new LineIncidence();	 
	  el = new PGElement[2];
	  el[0] = inputs[2];
	  el[1] = outputs[0];
	  cps.setInputs(el);
	  cps.createOutputs();
	  cps.compute();
	  r.addElement(cps);

	  cps = new LineIncidence();	 
	  el = new PGElement[2];
	  el[0] = inputs[3];
	  el[1] = outputs[0];
	  cps.setInputs(el);
	  cps.createOutputs();
	  cps.compute();
	  r.addElement(cps);

	  cps = new LineIncidence();	 
	  el = new PGElement[2];
	  el[0] = inputs[4];
	  el[1] = outputs[0];
	  cps.setInputs(el);
	  cps.createOutputs();
	  cps.compute();
	  r.addElement(cps);
	  
	}
	
	public Complex de = new Complex();
	public Mat m0b = new Mat();
	public Vec p23 = new Vec();
	public Vec p14 = new Vec();

	public Mat m0a = new Mat();
	public Vec p12 = new Vec();
	public Vec p34 = new Vec();

	
	public PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGConic() };
		m2 = ((PGConic) outputs[0]).matrix;
		outputs[0].algorithm = this;
		return outputs;
	}

	public void setInputs(PGElement[] inputs) {
		super.setInputs(inputs);

		try {
			v0 = ((PGPoint) this.inputs[0]).vec;
			v1 = ((PGPoint) this.inputs[1]).vec;
			v2 = ((PGPoint) this.inputs[2]).vec;
			v3 = ((PGPoint) this.inputs[3]).vec;
			v4 = ((PGPoint) this.inputs[4]).vec;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void compute() {
		// two line pairs through v0..v3, combined so that the conic passes through v4
		p23.setCross(v1, v2);
		p14.setCross(v0, v3);
		// m0a's quadratic form is the product of the line through v1 and v2 with the line through
		// v0 and v3. So it vanishes at all of v0..v3.
		m0a.setOuterProduct(p23, p14);
		p12.setCross(v0, v1);
		p34.setCross(v2, v3);
		// m0b pairs line v0v1 with line v2v3 and also vanishes at v0..v3, so any combination of
		// the two does as well.
		m0b.setOuterProduct(p12, p34);
		tv.assign(v4);
		tv.transform(m0b);
		// The weights are taken crosswise: c0 is minus m0b's value at v4, and de is m0a's value at
		// v4. If those values are 3 and 2, the weights are -3 and 2. The sum at v4 is then 2·(-3)
		// + 3·2 = 0, which puts v4 on the result.
		c0.setVecProduct(v4, tv);
		c0.negate();
		tv2.assign(v4);
		tv2.transform(m0a);
		de.setVecProduct(v4, tv2);
		m0a.multiplyByComplex(c0);
		m0b.multiplyByComplex(de);
		m0a.add(m0b);
		m0a.doubleSelf();
		m2.assign(m0a);
		// Normalization sees the flags of all five inputs combined.
		m2.normalizeSafe(v0.flags|v1.flags|v2.flags|v3.flags|v4.flags);
	}

}

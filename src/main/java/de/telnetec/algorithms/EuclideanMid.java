/*
 * Places the midpoint of two points by averaging their dehomogenized coordinates and normalizing
 * the sum.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;

import unnamed.Algorithm;

public class EuclideanMid extends Algorithm {

	public Vec p0,p1,m;
	public Vec tv1 = new Vec();

	public final PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGPoint() };
		m = ((PGPoint) outputs[0]).vec;
		outputs[0].algorithm = this;		
		return outputs;
	}

	public final void setInputs(PGElement[] inputs) {
		super.setInputs(inputs);

		try {
			p0 = ((PGPoint) this.inputs[0]).vec;
			p1 = ((PGPoint) this.inputs[1]).vec;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void compute() {
		// Dehomogenizing first gives both points equal weight. For example, (2,4,2) becomes
		// (1,2,1) and (0,0,1) stays as it is. Their sum (1,2,2) is the point (0.5,1).
		m.assign(p0).dehomogenize();
		tv1.assign(p1).dehomogenize();
		m.add(tv1).normalize();
	}
}

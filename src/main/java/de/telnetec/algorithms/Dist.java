/*
 * Computes the distance between two points into a DistanceValue output. It takes the square root
 * of the geometry's squared distance. The displayed field is copied from the computed value.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;

import unnamed.Construction;
import unnamed.Algorithm;
import unnamed.DistanceValue;

public class Dist extends Algorithm {

	public DistanceValue d;
	public Vec p0, p1;

	
	public final PGElement[] createOutputs() {
		outputs = new PGElement[] { new DistanceValue() };
		d = (DistanceValue) outputs[0];
		d.algorithm = this;
		return outputs;
	}
	
	public final void setContext(Construction c) {
		super.setContext(c);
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
		if (geometry.squaredDistance(p0,p1,d.value)) {
			d.value.sqrt();
		} else {
			// When the squared distance is undefined, both parts become NaN rather than keeping a
			// stale value.
			d.value.set(Double.NaN,Double.NaN);			
		}
		d.displayed.set(d.value);
	}
}

/*
 * Builds a point output at the center of the input conic: setInputs keeps the conic's matrix, and
 * compute writes setConicCenter(m) into the output vector and marks it with m.invalid.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import unnamed.Algorithm;

public class Center extends Algorithm implements Definable {

	public Mat m;
	public Vec center;

	public PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGPoint()};

		outputs[0].algorithm = this;
		// center aliases the output point's vector, so compute updates the output in place.
		center = ((PGPoint) outputs[0]).vec;
		return outputs;
	}

	public void setInputs(PGElement[] n) {
		super.setInputs(n);
		try {
			m = ((PGConic) inputs[0]).matrix;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void compute() {
		center.setConicCenter(m);
		center.validate(m.invalid);
	}

}

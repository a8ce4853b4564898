/*
 * Draws a circle centered at the third point whose squared radius is the squared distance between
 * the first two points, stored in nu. m2 is the output conic's matrix.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import unnamed.Algorithm;

public class Compass extends Algorithm implements Definable {

	public Vec v0, v1, v2;
	public Mat m2;
	public Complex nu = new Complex();

	public Compass() {
	}

	public final PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGConic() };

		PGConic cc = (PGConic) outputs[0];
		m2 = cc.matrix;

		outputs[0].algorithm = this;
		((PGConic) outputs[0]).compactForm = (geometry instanceof Euclidean);

		return outputs;
	}

	public final void setInputs(PGElement[] inputs) {
		super.setInputs(inputs);
		try {
			v0 = ((PGPoint) this.inputs[0]).vec;
			v1 = ((PGPoint) this.inputs[1]).vec;
			v2 = ((PGPoint) this.inputs[2]).vec;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void compute() {
		// When squaredDistance reports failure, the output becomes the geometry's undefined conic.
		// Normalization still runs on it with the flags of all three inputs.
		if (!geometry.squaredDistance(v0, v1, nu)) {
			m2.assign(geometry.undefinedConic());
		} else {
			geometry.circleByCenterAndRadius(v2, nu, m2);
		}
		m2.normalizeSafe(v0.flags | v1.flags | v2.flags);
	}
}

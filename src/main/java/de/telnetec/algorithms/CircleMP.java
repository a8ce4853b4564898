/*
 * Builds the circle centered at inputs[0] that passes through inputs[1]. addIncidences reports
 * that the second point lies on the output conic through a LineIncidence that is built and
 * computed on the spot. m2 is the output conic's matrix, so createOutputs must run before compute.
 * The compact form is switched on only in Euclidean geometry.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.LineIncidence;

public class CircleMP extends Algorithm implements MultiAddable {

	public Vec v0, v1;
	public Mat m2;
	
	public final void addIncidences(Vector v, PGElement stop) {
		PGElement[] el;
		Algorithm cps;

		cps = new LineIncidence();
		el = new PGElement[2];
		el[0] = inputs[1];
		el[1] = outputs[0];
		cps.setInputs(el);
		cps.createOutputs();
		cps.compute();
		v.addElement(cps);
	}

	public CircleMP() {
	}

	public final PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGConic() };
		outputs[0].algorithm = this;
		m2 = ((PGConic) outputs[0]).matrix;
		((PGConic) outputs[0]).compactForm = (geometry instanceof Euclidean);
		return outputs;
	}

	public final void setInputs(PGElement[] inputs) {
		super.setInputs(inputs);

		try {
			v0 = ((PGPoint) this.inputs[0]).vec;
			v1 = ((PGPoint) this.inputs[1]).vec;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void compute() {
		geometry.circleByCenterAndPoint(v0, v1, m2);
		// Combining both points' flags lets a problem in either input carry over to the normalized
		// circle.
		m2.normalizeSafe(v0.flags | v1.flags);
	}
}

/*
 * Circle of fixed radius about a center point. The radius is an extra input kept as a Complex; it
 * is written out by addDisplayArguments and inputsString and read back by setExtraInputs. compute
 * asks the geometry for the circle matrix from the center and the squared radius, then normalizes
 * it in place.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Algorithm;

public class CircleByFixedRadius extends Algorithm implements MultiAddable,
		Parameterizable {
	
	public CircleByFixedRadius() {
		radius = new Complex();
		radiusSquared = new Complex();
	}

	public PGPoint centerPoint;
	public Vec center;
	public PGConic conic;
	public Mat matrix;
	public Complex radius;
	public Complex radiusSquared;

	public void addDisplayArguments(Vector s) {
		s.addElement(radius);
	}

	public void setExtraInputs(Vector s) {
		radius.set((Complex) s.elementAt(0));
	}

	public String inputsString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.inputsString());
		sb.append(";");
		// The radius follows the ordinary inputs after a semicolon, as inputs;radius.
		sb.append(radius.toFormattedString());
		return sb.toString();
	}

	public int extraInputCount() {
		return 1;
	}

	public PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGConic() };
		conic = (PGConic) outputs[0];
		matrix = conic.matrix;
		outputs[0].algorithm = this;
		((PGConic) outputs[0]).compactForm = geometry instanceof Euclidean;
		return outputs;
	}

	public void setInputs(PGElement[] n) {
		super.setInputs(n);

		try {
			centerPoint = (PGPoint) inputs[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		center = centerPoint.vec;
	}

	public void compute() {
		// radiusSquared is recomputed on each call from radius; for example, radius 3 gives 9.
		geometry.circleByCenterAndRadius(center, radiusSquared.set(radius).multiply(radius), matrix);
		matrix.normalizeSafe(center.flags);
	}
}

/*
 * Builds the line through the point inputs[1] and the image of the line inputs[0] under the
 * geometry's dual absolute, as a cross product carrying both inputs' flags. addIncidences records
 * that the point lies on the result.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Construction;
import unnamed.Algorithm;
import unnamed.LineIncidence;

public class Orthogonal extends Algorithm implements MultiAddable, Definable {

	public Mat projectionMat;
	public Vec lineVec;
	public Vec pointVec;
	public Vec resultLine;

	public final void addIncidences(Vector v, PGElement stop) {
		Algorithm incidence = new LineIncidence();
		incidence.setInputs(new PGElement[] { inputs[1], outputs[0] });
		incidence.createOutputs();
		incidence.compute();
		v.addElement(incidence);
	}

	public final PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGLine() };
		resultLine = ((PGLine) outputs[0]).vec;
		outputs[0].algorithm = this;
		return outputs;
	}
	
	/**
	 * The dual absolute is fetched both here and in setInputs, so projectionMat is set after
	 * either one runs.
	 */
	public final void setContext(Construction ctx) {
		super.setContext(ctx);
		projectionMat = geometry.getDualAbsolute();
	
	}

	public final void setInputs(PGElement[] input) {
		super.setInputs(input);
		try {
			pointVec = ((PGPoint) inputs[1]).vec;
			lineVec = ((PGLine) inputs[0]).vec;
			projectionMat = geometry.getDualAbsolute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void compute() {
		resultLine.setTransformed(projectionMat, lineVec).cross(pointVec).validate(pointVec.flags | lineVec.flags);
	}
}

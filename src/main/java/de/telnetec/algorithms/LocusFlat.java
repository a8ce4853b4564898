/*
 * Computes the element fixed by two samples of the trace, taken at t0 = 0 and 0.01. A traced point
 * gives the line joining the two samples; any other traced element gives the point from the cross
 * product of the two.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;

import unnamed.VectorElement;

public class LocusFlat extends Locus {

	public Vec resultVec;
	public Vec sampleA = new Vec();
	public Vec sampleB = new Vec();

	public final PGElement[] createOutputs() {
		if (resultElement instanceof PGPoint)
			outputs = new PGElement[] { new PGLine() };
		else
			outputs = new PGElement[] { new PGPoint() };
		outputs[0].algorithm = this;
		resultVec = ((VectorElement) outputs[0]).vec;
		return outputs;
	}

	public final void compute() {
		if (context.tracing)
			return;
		super.compute();
		context.tracing = true;
		super.startTrace(sampleA);
		super.advancePoint(0.01, sampleB);
		super.finishTrace();
		context.tracing = false;
		resultVec.setCross(sampleA, sampleB).normalize();
	}


}

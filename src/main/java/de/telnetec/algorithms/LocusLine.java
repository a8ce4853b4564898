/*
 * Approximates the locus by one line, the normalized cross product of two trace samples at t0 = 0
 * and 0.01. Each compute runs a full startTrace and finishTrace cycle, moving the source and
 * restoring the controller.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.math.Vec;

public class LocusLine extends Locus {

	public Vec lineVec;
	public Vec sampleA = new Vec();
	public Vec sampleB = new Vec();

	public final PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGLine() };
		outputs[0].algorithm = this;
		lineVec = ((PGLine) outputs[0]).vec;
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
		lineVec.setCross(sampleA, sampleB).normalize();
	}


}

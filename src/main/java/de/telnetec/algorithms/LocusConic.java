/*
 * Replaces the traced locus by a conic fitted through five samples taken at t0 = 0, 0.01, ...,
 * 0.04 of the inherited trace. Two line-pair conics through the first four samples are blended so
 * the fifth sample also lies on the result. When the traced element is a line, the result becomes
 * its cofactor matrix.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

public class LocusConic extends Locus {

	public Mat conicMatrix;
	public Vec sampleA = new Vec();
	public Vec sampleB = new Vec();
	public Vec sampleC = new Vec();
	public Vec sampleD = new Vec();
	public Vec sampleE = new Vec();
	public Vec tempE = new Vec();
	public Vec tempF = new Vec();
	public Complex lambda = new Complex();
	public Complex mu = new Complex();
	public Mat dirMatrix = new Mat();
	public Vec dirA = new Vec();
	public Vec dirB = new Vec();
	public Mat conicMatrix2 = new Mat();
	public Vec dirSum = new Vec();
	public Vec sumVec = new Vec();

	public final PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGConic() };
		outputs[0].algorithm = this;
		conicMatrix = ((PGConic) outputs[0]).matrix;
		return outputs;
	}

	// Samples five points of the locus and combines two line-pair conics through them.
	public final void compute() {
		if (context.tracing)
			return;
		super.compute();
		context.tracing = true;
		super.startTrace(sampleA);
		super.advancePoint(0.01, sampleB);
		super.advancePoint(0.01, sampleC);
		super.advancePoint(0.01, sampleD);
		super.advancePoint(0.01, sampleE);
		super.finishTrace();
		context.tracing = false;
		sumVec.setCross(sampleB, sampleC);
		dirSum.setCross(sampleA, sampleD);
		conicMatrix2.setOuterProduct(sumVec, dirSum).normalize().scale(4);
		dirA.setCross(sampleA, sampleB);
		dirB.setCross(sampleC, sampleD);
		dirMatrix.setOuterProduct(dirA, dirB).normalize().scale(4);
		tempF.assign(sampleE);
		tempF.transform(dirMatrix);
		// lambda = -E·(M1 E) and mu = E·(M2 E), with M1 built from lines AB and CD and M2 from
		// lines BC and AD. So lambda·M2 + mu·M1 is zero at E, while both terms already vanish at
		// A, B, C and D.
		lambda.setVecProduct(sampleE, tempF);
		lambda.negate();
		tempE.assign(sampleE);
		tempE.transform(conicMatrix2);
		mu.setVecProduct(sampleE, tempE);
		conicMatrix2.multiplyByComplex(lambda);
		dirMatrix.multiplyByComplex(mu);
		conicMatrix2.add(dirMatrix);
		conicMatrix2.doubleSelf();
		conicMatrix.assign(conicMatrix2);
		if (resultElement instanceof PGLine) {
			conicMatrix.setCofactors(conicMatrix2);
		}
		conicMatrix.normalize();
	}
}

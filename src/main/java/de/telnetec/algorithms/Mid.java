/*
 * Computes the midpoint of two points. In Euclidean geometry one output is written directly to
 * midPoint. In other geometries two candidates go into outA and outB, built from the two vectors
 * the absolute derives from the chord line, and updateChecks and assignOutputs run only in that
 * case. setInputs must run before compute to cache the point vectors and the absolute.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import unnamed.AbstractPointSolver;

public class Mid extends AbstractPointSolver implements MultiAddable, Definable {

	public Vec firstPoint;
	public Vec secondPoint;
	public Vec midPoint;
	public Vec diffVec = new Vec();
	public Vec solutionA = new Vec();
	public Vec solutionB = new Vec();
	public Vec chordVec = new Vec();
	
	public Mat transformMat;
	public Complex crossA1 = new Complex();
	public Complex crossA2 = new Complex();
	public Complex crossB1 = new Complex();
	public Complex crossB2 = new Complex();
	public Complex weightA = new Complex();
	public Complex weightB = new Complex();
	public Complex scaleA = new Complex();
	public Complex scaleB = new Complex();
	public Vec offsetA = new Vec();
	public Vec offsetB = new Vec();
	public Vec tempVecA = new Vec();
	public Vec tempVecB = new Vec();

	public final int getDimension() {
		if (geometry instanceof Euclidean)
			return 0;
		return 1;
	}

	public final PGElement[] createOutputs() {
		if (geometry instanceof Euclidean) {
			outputs = new PGElement[] { new PGPoint() };
			midPoint = ((PGPoint) outputs[0]).vec;
			outputs[0].algorithm = this;
			return outputs;
		}
		outputs = new PGElement[] { new PGPoint(), new PGPoint()};
		outputs[0].algorithm = this;
		outputs[1].algorithm = this;
		return outputs;
	}

	public final void setInputs(PGElement[] input) {
		super.setInputs(input);
		try {
			firstPoint = ((PGPoint) inputs[0]).vec;
			secondPoint = ((PGPoint) inputs[1]).vec;
		    transformMat = geometry.getAbsolute();
		    chordVec = new Vec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void updateChecks() {
		if (geometry instanceof Euclidean)
			return;
		super.updateChecks();
	}

	public final void assignOutputs() {
		if (geometry instanceof Euclidean)
			return;
		super.assignOutputs();
	}


	public final void compute() {
		if (geometry instanceof Euclidean) {
			// Dehomogenized points add up to a homogeneous midpoint, e.g. (0, 0, 1) + (2, 4, 1) =
			// (2, 4, 2), the same point as (1, 2, 1).
			midPoint.assign(firstPoint).dehomogenize();
			diffVec.assign(secondPoint).dehomogenize();
			midPoint.add(diffVec).validate(firstPoint.flags | secondPoint.flags);
			// If validation flags the sum, the result becomes the meet of the infinity line with
			// the line through firstPoint and the sum.
			if (midPoint.flags != 0) {
				midPoint.setCross(firstPoint, midPoint).cross(((Euclidean) geometry).getInfinityLine());
				midPoint.validate(firstPoint.flags | secondPoint.flags);
			}
			return;
		}
		chordVec.setCross(firstPoint, secondPoint);
		chordVec.normalize();
		transformMat.transformVectors(chordVec, solutionA, solutionB);
		solutionA.normalize();
		solutionB.normalize();
		crossA1.determinant(chordVec, firstPoint, solutionA);
		crossB1.determinant(chordVec, firstPoint, solutionB);
		crossA2.determinant(chordVec, secondPoint, solutionA);
		crossB2.determinant(chordVec, secondPoint, solutionB);
		// Each weight is the square root of both points' determinants against the opposite
		// solution vector. outA and outB are the sum and the difference of the weighted vectors.
		weightA.set(crossB2).multiply(crossB1).sqrt();
		weightB.set(crossA2).multiply(crossA1).sqrt();
		tempVecB.assign(solutionA).multiply(weightA);
		tempVecA.assign(solutionB).multiply(weightB);
		outA.assign(tempVecB).add(tempVecA);
		outB.assign(tempVecB).subtract(tempVecA);
		// The larger candidate is kept. The smaller one is rebuilt as firstPoint·det(chord,
		// secondPoint, larger) + secondPoint·det(chord, firstPoint, larger).
		if (outA.magnitude() < outB.magnitude()) {
			scaleA.determinant(chordVec, secondPoint, outB);
			scaleB.determinant(chordVec, firstPoint, outB);
			offsetB.assign(firstPoint).multiply(scaleA);
			offsetA.assign(secondPoint).multiply(scaleB);
			outA.assign(offsetB).add(offsetA);
		} else {
			scaleA.determinant(chordVec, secondPoint, outA);
			scaleB.determinant(chordVec, firstPoint, outA);
			offsetB.assign(firstPoint).multiply(scaleA);
			offsetA.assign(secondPoint).multiply(scaleB);
			outB.assign(offsetB).add(offsetA);
		}
		outA.validate(firstPoint.flags | secondPoint.flags);
		outB.validate(firstPoint.flags | secondPoint.flags);
	}
}

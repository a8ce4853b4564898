/*
 * Builds the line or lines through the point inputs[1] at the stored angle, in degrees, to the
 * line inputs[0]. setExtraInputs must come before createOutputs, which reads the angle to pick one
 * or two outputs, and setInputs must come before compute, which uses the cached vectors and
 * absolute matrices. Euclidean geometry gives one line from the rotated direction. Elsewhere outA
 * and outB receive two candidates: from the absolute for a zero angle, and otherwise from
 * splitting a matrix built around the point.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import java.text.DecimalFormat;
import java.util.Vector;

import unnamed.AbstractPointSolver;
import unnamed.Algorithm;
import unnamed.LineIncidence;

public class LineByFixedAngle extends AbstractPointSolver implements MultiAddable, Parameterizable {

	static public final DecimalFormat angleFormat = new DecimalFormat("###.##");

	public Complex angle = new Complex();
	public Complex radians = new Complex();
	public Vec rotatedLine = new Vec();
	public Vec lineDirection = new Vec();
	public Vec lineVec;
	public Vec pointVec;
	public Vec axisVec = new Vec();
	public Vec resultLine;
	public Mat transformMat;

	public final String inputsString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.inputsString());
		buf.append(";");
		// An angle of -30 degrees and one of 150 degrees give the same line, so negative angles
		// are printed shifted by 180, e.g. -30 prints as 150°.
		double a = angle.real;
		if (a < 0)
			a += 180;
		buf.append(angleFormat.format(a));
		buf.append("°");
		return buf.toString();
	}

	public boolean isPerpendicular = false;
	public boolean isZeroAngle = false;
	public Mat projectionMat;

	public Vec solutionA = new Vec();
	public Vec solutionB = new Vec();
	public Vec normalA = new Vec();
	public Vec pointA = new Vec();
	public Vec pointB = new Vec();
	public Vec normalB = new Vec();
	public Mat pointMatrix = new Mat();
	public Mat resultMatrix = new Mat();
	public Complex cosAngle = new Complex();
	public Complex sinTermA = new Complex();
	public Complex sinTermB = new Complex();
	public Vec tempVecA = new Vec();
	public Vec tempVecB = new Vec();
	public Mat conjugateMatrix = new Mat();
	public Mat axisMatrix = new Mat();

	public final void addIncidences(Vector v, PGElement stop) {
		Algorithm incidence = new LineIncidence();
		// Each incidence records that the point lies on an output line; the second is added only
		// when a second output exists.
		incidence.setInputs(new PGElement[] { inputs[1], outputs[0] });
		incidence.createOutputs();
		incidence.compute();
		v.addElement(incidence);
		if (! (geometry instanceof Euclidean) && ! isPerpendicular) {
			incidence = new LineIncidence();
			incidence.setInputs(new PGElement[] { inputs[1], outputs[1] });
			incidence.createOutputs();
			incidence.compute();
			v.addElement(incidence);
		}
	}

	public final int getDimension() {
		if (geometry instanceof Euclidean || isPerpendicular)
			return 0;
		return 1;
	}

	public final int extraInputCount() {
		return 1;
	}

	public final PGElement[] createOutputs() {
		if (geometry instanceof Euclidean) {
			outputs = new PGElement[] { new PGLine() };
			resultLine = ((PGLine) outputs[0]).vec;
			outputs[0].algorithm = this;
			return outputs;
		}
		// These are exact floating-point tests: 0 or 180 sets isZeroAngle, 90, 270 or -90 set
		// isPerpendicular, and 89.999 sets neither. Euclidean geometry returns before reaching
		// them, so they keep their old values there.
		isZeroAngle = angle.real%180 == 0;
		isPerpendicular = (angle.real - 90) % 180 == 0;
		if (!isPerpendicular) {
			outputs = new PGElement[] { new PGLine(), new PGLine()};
				outputs[0].algorithm = this;
			outputs[1].algorithm = this;
		} else {
			outputs = new PGElement[] { new PGLine()};
			outputs[0].algorithm = this;
		}
		return outputs;
	}

	public final void setInputs(PGElement[] input) {
		super.setInputs(input);
		pointVec = ((PGPoint) inputs[1]).vec;
		lineVec = ((PGLine) inputs[0]).vec;
		projectionMat = geometry.getDualAbsolute();
		transformMat = geometry.getAbsolute();
	}

	public final void addDisplayArguments(Vector dd) {
		dd.addElement(angle);
	}
	
	public final void setExtraInputs(Vector vals) {
		angle.set((Complex) vals.elementAt(0));
	}

	public final void updateChecks() {
		if (geometry instanceof Euclidean || isPerpendicular)
			return;
		super.updateChecks();
	}

	public final void assignOutputs() {
		if (geometry instanceof Euclidean || isPerpendicular)
			return;
		super.assignOutputs();
	}
	
	public final void compute() {
		// radians is rebuilt from degrees on each call, e.g. 90 becomes π/2, because the general
		// case divides it in place and would otherwise compound across calls.
		radians.set(angle).scale(Math.PI/180);
		if (geometry instanceof Euclidean) {
			// Meeting the input line with the infinity line gives its direction, which is rotated
			// and then joined with the point.
			axisVec.setCross(lineVec, ((Euclidean) geometry).getInfinityLine());
			((Euclidean) geometry).rotate(axisVec, radians, rotatedLine);
			resultLine.setCross(rotatedLine, pointVec).validate(pointVec.flags);
			return;
		}
		if (isZeroAngle) {
			// A zero angle joins the point with the two vectors the absolute derives from the
			// line, with no conic step.
			transformMat.transformVectors(lineVec, solutionA, solutionB);
			outA.setCross(solutionA, pointVec).validate(pointVec.flags | lineVec.flags);
			outB.setCross(solutionB, pointVec).validate(pointVec.flags | lineVec.flags);
			return;
		}
		lineDirection.setTransformed(projectionMat, lineVec);
		lineDirection.cross(pointVec);
		lineDirection.cross(lineVec);
		projectionMat.transformVectors(lineDirection, solutionA, solutionB);
		solutionA.normalize();
		solutionB.normalize();
		// cosAngle ends as the negated complex exponential of the rescaled angle. Only sinTermA
		// carries it, and normalA is solutionA weighted by sinTermB plus solutionB weighted by
		// sinTermA.
		radians.divideBy(geometry.getAngleFactor());
		cosAngle.exp(radians);
		cosAngle.scale(-1);
		sinTermA.determinant(lineDirection, lineVec, solutionA).multiply(cosAngle);
		sinTermB.determinant(lineDirection, lineVec, solutionB);
		tempVecB.assign(solutionA).multiply(sinTermB);
		tempVecA.assign(solutionB).multiply(sinTermA);
		normalA.assign(tempVecB).add(tempVecA);
		pointA.setTransformed(projectionMat, lineVec).normalize();
		pointB.setTransformed(transformMat, lineDirection).normalize();
		normalB.setCross(pointB, normalA);
		geometry.circleByCenterAndPoint(pointA, normalB, pointMatrix);
		resultMatrix.setCofactors(pointMatrix);
		axisMatrix.setFromVector(pointVec);
		conjugateMatrix.assign(axisMatrix).transpose().multiplyBy(resultMatrix).multiplyBy(axisMatrix);
		conjugateMatrix.sqrt(axisMatrix);
		conjugateMatrix.splitIntoVectors(outA, outB);
		outA.validate(pointVec.flags | lineVec.flags);
		outB.validate(pointVec.flags | lineVec.flags);
		// The single perpendicular output gets outA here, since assignOutputs returns early in
		// this case.
		if (isPerpendicular)
			((PGLine) outputs[0]).vec.assign(outA);
	}
}

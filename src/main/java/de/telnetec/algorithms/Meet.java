/*
 * Computes the point where two input lines meet as their cross product, carrying the union of both
 * lines' flags into the result. addIncidences records that this point lies on each input line.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.LineIncidence;

public class Meet extends Algorithm implements Definable {

	public Vec firstLine;
	public Vec secondLine;
	public Vec meetPoint;

	public final void addIncidences(Vector v, PGElement stop) {
		Algorithm incidence = new LineIncidence();
		incidence.setInputs(new PGElement[] { inputs[0], outputs[0] });
		incidence.createOutputs();
		incidence.compute();
		v.addElement(incidence);
		incidence = new LineIncidence();
		incidence.setInputs(new PGElement[] { inputs[1], outputs[0] });
		incidence.createOutputs();
		incidence.compute();
		v.addElement(incidence);
	}

	public final PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGPoint() };
		meetPoint = ((PGPoint) outputs[0]).vec;
		outputs[0].algorithm = this;
		return outputs;
	}

	public final void setInputs(PGElement[] input) {
		super.setInputs(input);
		// If an input is not a line, the cast failure is printed, and the failing assignment and
		// any after it are skipped.
		try {
			firstLine = ((PGLine) inputs[0]).vec;
			secondLine = ((PGLine) inputs[1]).vec;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void compute() {
		meetPoint.setCross(firstLine, secondLine).validate(firstLine.flags | secondLine.flags);
	}
}

/*
 * Forms the line through two points as the cross product of their homogeneous coordinates.
 * addIncidences records that both input points lie on that line.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.LineIncidence;

public class Join extends Algorithm implements MultiAddable, Definable {

	public Vec p0, p1, line;

	public final void addIncidences(Vector iv, PGElement stop) {
		Algorithm cps;
		PGElement[] el;

		cps = new LineIncidence();
		el = new PGElement[2];
		el[0] = inputs[0];
		el[1] = outputs[0];
		cps.setInputs(el);
		cps.createOutputs();
		cps.compute();
		iv.addElement(cps);

		cps = new LineIncidence();
		el = new PGElement[2];
		el[0] = inputs[1];
		el[1] = outputs[0];
		cps.setInputs(el);
		cps.createOutputs();
		cps.compute();
		iv.addElement(cps);

	}

	public final PGElement[] createOutputs() {
	  	outputs = new PGElement[] { new PGLine() };
		line = ((PGLine) outputs[0]).vec;
		outputs[0].algorithm = this;
		return outputs;
	}

	public final void setInputs(PGElement[] inputs) {
		super.setInputs(inputs);

		try {
			this.p0 = ((PGPoint) this.inputs[0]).vec;
			this.p1 = ((PGPoint) this.inputs[1]).vec;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void compute() {
	    // For example, (0,0,1) and (1,0,1) give (0,1,0), the line y = 0 that holds both points.
	    // Coincident points give the zero vector.
	    this.line.setCross(p0, p1);
	    // The line carries the combined flags of both points.
	    this.line.validate(p0.flags|p1.flags);
	}

}

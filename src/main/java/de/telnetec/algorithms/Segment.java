package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;

import unnamed.Arrow;
import unnamed.Algorithm;
import unnamed.VectorElement;

/**
 * Segment between two points. The output is an Arrow whose vector is the supporting line and
 * whose end nodes are the two points.
 */
public class Segment extends Algorithm implements MultiAddable {

	public Vec p0, p1, line;

	public final PGElement[] createOutputs() {
		Arrow arrow = new Arrow();
		outputs = new PGElement[] { arrow };
		line = arrow.vec;
		arrow.startNode = (VectorElement) inputs[0];
		arrow.endNode = (VectorElement) inputs[1];
		arrow.algorithm = this;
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
		// The line through both end points carries the flags of both.
		line.setCross(p0, p1);
		line.validate(p0.flags | p1.flags);
	}
}

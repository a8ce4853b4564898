package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;

import unnamed.Algorithm;
import unnamed.ElementGroup;

/**
 * The polygon through its input points, in the order given. Its output is an ElementGroup that
 * holds the points themselves, so it follows them as they move.
 */
public class Poly extends Algorithm {

	public final PGElement[] createOutputs() {
		ElementGroup polygon = new ElementGroup();
		for (int i = 0; i < inputs.length; i++)
			polygon.elements.addElement(inputs[i]);
		outputs = new PGElement[] { polygon };
		outputs[0].algorithm = this;
		return outputs;
	}

	public final void compute() {
	}
}

/*
 * Builds a circle conic around the center point in inputs[0], with its size given by the complex
 * value nu. nu is set in one of two ways: by setExtraInputs, or by the move sequence prepareMove,
 * then interpolate, then finishMove. Whenever nu changes, nu2 is recomputed as its square root,
 * and nu2 is the value inputsString writes out. compute writes into m2, which createOutputs ties
 * to the output conic's matrix. So createOutputs and setInputs must both run before compute.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.ExerciseCallback;

public class CircleByRadius extends Algorithm implements SemiMultiAddable, ExerciseCallback {

	public PGConic cc;
	public PGPoint p0;
	public Mat m2;
	public Vec v0;
	public boolean dragging;

	public Vec mousePos = new Vec();
	public Complex nu = new Complex();
	public Complex nu2 = new Complex();
	public Complex c1 = new Complex();
	public Complex b0 = new Complex();
	
	/**
	 * Two instances count as the same construction only when they share the identical center
	 * element, compared by reference; the size value nu is not compared.
	 */
	public final boolean isSameConstruction(Algorithm c2) {
		if (c2 instanceof CircleByRadius) {
			PGElement[] inputs2 = c2.inputs;
			return (inputs2[0] == this.inputs[0]);
		}
		return false;
	}

	public final String inputsString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.inputsString());
		sb.append(";");
		sb.append(nu2.toFormattedString());
		return sb.toString();
	}

	public final void addDisplayArguments(Vector v) {
		v.addElement(new Complex(nu));
	}

	public final void setExtraInputs(Vector v) {
		// Reads index 0, the single entry that addDisplayArguments adds.
		nu.set((Complex) v.elementAt(0));
		nu2.set(nu).sqrt();
	}

	public final int extraInputCount() {
		return 1;
	}

	public final void attach() {
		super.attach();
		context.monitor.add(nu);
		context.undoRegistry.add(nu);
		context.monitor.add(nu2);
		context.undoRegistry.add(nu2);

	}

	public final void detach() {
		super.detach();
		context.monitor.remove(nu);
		context.undoRegistry.remove(nu);
		context.monitor.remove(nu2);
		context.undoRegistry.remove(nu2);
	}
	
	
	
	public final void startDrag() {
	  dragging = true;
	}

	/**
	 * b0 holds the start value for interpolate. The target c1 depends on which call came last.
	 * After startDrag, c1 is the current value nudged by jitter(0.02). After moveElement, which
	 * clears dragging, c1 is the squared distance from the center to the last mouse position.
	 */
	public final void prepareMove() {
	  b0.set(nu);
	  if (dragging) {
	    c1.set(b0).jitter(0.02);
	    return;
	  }

	  // radius from the mouse position
	  geometry.squaredDistance(v0, mousePos, c1);
	}

	public final void moveElement(PGElement el, Vec pos) {
	  mousePos.assign(pos);
	  dragging = false;
	}
	
	public final void finishMove() {
	  nu.set(c1);
	  nu2.set(nu).sqrt();
	}

	
	/**
	 * nu runs from b0 to c1 as t advances, and nu2 follows so both stay consistent mid-move.
	 */
	public final void interpolate(Complex t) {
	  nu.mix(b0, c1, t);
	  nu2.set(nu).sqrt();
	}

	public final PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGConic() };

		cc = (PGConic) outputs[0];
		m2 = cc.matrix;

		outputs[0].algorithm = this;
		cc.compactForm = (geometry instanceof Euclidean);

		return outputs;
	}

	public final void setInputs(PGElement[] inputs) {
		super.setInputs(inputs);

		try {
			p0 = (PGPoint) this.inputs[0];
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.v0 = this.p0.vec;
	}

	public final void compute() {
		geometry.circleByCenterAndRadius(v0, nu, m2);
		// Normalization uses only the center's flags, since the center is the sole input point.
		m2.normalizeSafe(v0.flags);
	}

}

/*
 * Moves the source element along a periodic sinusoidal path and reads the traced element at each
 * step. compute fixes the path parameters for one of three input kinds. startTrace takes over the
 * controller, sets context.tracing and takes the mover from the source's algorithm; it must
 * precede the advance methods, which move the source and recompute through that mover. finishTrace
 * releases the controller and recomputes the dependants.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGLocus;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.ExerciseCallback;
import unnamed.VectorElement;

/**
 * Traces resultElement while source is moved along a path. t0 counts full turns of the parameter,
 * and t = startAngle + 2*PI*t0.
 */
public class Locus extends Algorithm implements Definable {

	public VectorElement source;
	public VectorElement resultElement;
	public int kind;
	public Vec origin = new Vec();
	public Vec axes = new Vec();
	public Vec center = new Vec();
	public Vec currentPoint = new Vec();
	public Vec startPoint = new Vec();
	public double radius;
	public double e1x;
	public double e1y;
	public double e1z;
	public double e2x;
	public double e2y;
	public double e2z;
	public double pi = Math.PI;
	public double startAngle;
	public double eps_t;
	public double t0;
	public double t;
	public VectorElement secondElement;
	public PGConic conic;

	public final boolean isLineLocus() {
		return resultElement instanceof PGLine;
	}

	public PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGLocus() };
		outputs[0].algorithm = this;
		((PGLocus) outputs[0]).lineLocus = isLineLocus();
		return outputs;
	}

	public final void setInputs(PGElement[] input) {
		super.setInputs(input);
		source = (VectorElement) inputs[0];
		// A line source always takes case 2; otherwise a conic second input selects case 0, and
		// anything else selects case 1.
		if (inputs[0] instanceof PGLine) {
			kind = 2;
			secondElement = (VectorElement) inputs[1];
		} else if (inputs[1] instanceof PGConic) {
			kind = 0;
			conic = (PGConic) inputs[1];
		} else {
			kind = 1;
			secondElement = (VectorElement) inputs[1];
		}
		resultElement = (VectorElement) inputs[2];
	}

	// Sets up the path of the moving element as sin/cos combination of two axes around a center.
	public void compute() {
		// Returning while tracing keeps the path fixed for the whole trace.
		if (context.tracing)
			return;
		switch (kind) {
		case 2:
			origin.setCross(source.vec, Vec.infinity).makeReal();
			// e1 is origin turned a quarter in its first two components, so with a zero center t =
			// 0 gives origin and t = π/2 gives axes; e.g. origin (1, 0, 0) gives axes (0, 1, 0).
			axes.setComponents(-origin.r1, origin.r0, 0);
			e1x = axes.r0;
			e1y = axes.r1;
			e1z = axes.r2;
			e2x = origin.r0;
			e2y = origin.r1;
			e2z = origin.r2;
			startAngle = 0;
			center.setComponents(0, 0, 0);
			break;
		case 1:
			center.assign(secondElement.vec).normalize().makeReal();
			origin.assign(source.vec).normalize().makeReal();
			// Again t = 0 lands on the normalized source, with e1 the cross product of center and
			// source.
			axes.setCross(center, origin);
			radius = Math.sqrt((center.r0 - origin.r0) * (center.r0 - origin.r0) + (center.r1 - origin.r1) * (center.r1 - origin.r1));
			e1x = axes.r0;
			e1y = axes.r1;
			e1z = axes.r2;
			e2x = origin.r0;
			e2y = origin.r1;
			e2z = origin.r2;
			center.setComponents(0, 0, 0);
			startAngle = 0;
			break;
		case 0:
			center.setConicCenter(conic.matrix).dehomogenize();
			origin.assign(source.vec).dehomogenize();
			radius = Math.sqrt((center.r0 - origin.r0) * (center.r0 - origin.r0) + (center.r1 - origin.r1) * (center.r1 - origin.r1));
			e1x = radius;
			e1y = 0;
			e1z = 0;
			e2x = 0;
			e2y = radius;
			e2z = 0;
			// The path is center + radius*(sin t, cos t). Adding pi to this atan2 makes t =
			// startAngle land exactly on the source's current position.
			startAngle = pi + Math.atan2(center.r0 - origin.r0, center.r1 - origin.r1);
			break;
		}
	}

	public final int startTrace(Vec out) {
		mover = (ExerciseCallback) source.algorithm;
		context.controller.disable(3);
		context.controller.switchMode(0, 4);
		context.tracing = true;
		context.autoUpdate = false;
		direction = 1;
		t = startAngle;
		t0 = 0;
		double cost = Math.cos(t);
		double sint = Math.sin(t);
		currentPoint.setComponents(sint * e1x + cost * e2x + center.r0, sint * e1y + cost * e2y + center.r1, sint * e1z + cost * e2z + center.r2);
		mover.moveElement(source, currentPoint);
		context.recompute(mover);
		startPoint.assign(resultElement.vec);
		out.assign(resultElement.vec);
		// startPoint is kept for the closure test; the return is 1 if the first traced value is
		// invalid, else 0.
		if (!resultElement.valid)
			return 1;
		return 0;
	}

	public final int advancePoint(double eps_t, Vec w) {
		// No validity check or turning happens here: eps_t 0.01 moves t by 0.02π, or 3.6 degrees.
		t0 += eps_t * direction;
		t = startAngle + t0 * 2.0 * Math.PI;
		double sint = Math.sin(t);
		double cost = Math.cos(t);
		currentPoint.setComponents(sint * e1x + cost * e2x + center.r0, sint * e1y + cost * e2y + center.r1, sint * e1z + cost * e2z + center.r2);
		mover.moveElement(source, currentPoint);
		context.recompute(mover);
		w.assign(resultElement.vec);
		return 0;
	}

	public int direction;
	public ExerciseCallback mover;

	public final int advanceWithTurn(double eps_t, Vec w) {
		eps_t *= direction;
		// A step that would cross a whole turn is shortened to land on it. For example, t0 0.95
		// with eps_t 0.1 going forward moves only 0.05, to 1; backward steps stop at the floor
		// instead.
		if (direction == 1 && Math.ceil(t0) != t0 && Math.ceil(t0) < Math.ceil(t0 + eps_t))
			eps_t = Math.ceil(t0) - t0;
		if (direction == -1 && Math.floor(t0) != t0 && Math.floor(t0) > Math.floor(t0 + eps_t))
			eps_t = Math.floor(t0) - t0;
		t0 += eps_t;
		t = startAngle + t0 * 2.0 * Math.PI;
		double sint = Math.sin(t);
		double cost = Math.cos(t);
		currentPoint.setComponents(sint * e1x + cost * e2x + center.r0, sint * e1y + cost * e2y + center.r1, sint * e1z + cost * e2z + center.r2);
		mover.moveElement(source, currentPoint);
		context.recompute(mover);
		// step back in the opposite direction while the traced element is undefined
		while (!resultElement.valid) {
			direction *= -1;
			System.err.println("TURN");
			eps_t *= -1;
			t0 += eps_t;
			t = startAngle + t0 * 2.0 * Math.PI;
			sint = Math.sin(t);
			cost = Math.cos(t);
			currentPoint.setComponents(sint * e1x + cost * e2x + center.r0, sint * e1y + cost * e2y + center.r1, sint * e1z + cost * e2z + center.r2);
			mover.moveElement(source, currentPoint);
			context.recompute(mover);
		}
		w.assign(resultElement.vec);
		// Code 3 means a closed loop: a forward step landed on a whole turn within 1e-6 of
		// startPoint.
		if (t0 == Math.ceil(t0) && direction == 1 && w.distance(startPoint) < 1e-06)
			return 3;
		return 0;
	}

	public final int advanceUntilValid(double eps_t, Vec w) {
		// At most eleven advanceWithTurn calls are made, the first plus ten retries while flags
		// are set, before returning 4.
		int i = 0;
		int returnCode = advanceWithTurn(eps_t, w);
		while (w.flags != 0) {
			i++;
			if (i > 10) {
				System.err.println("INVALID");
				return 4;
			}
			returnCode = advanceWithTurn(eps_t, w);
		}
		return returnCode;
	}

	public final int finishTrace() {
		context.controller.switchMode(4, 0);
		context.controller.enable(3);
		context.tracing = false;
		// Recomputes what context.dependencies lists for the source's algorithm, then restores the
		// autoUpdate that startTrace cleared.
		Vector v = (Vector) context.dependencies.get(source.algorithm);
		context.recomputeAll(v);
		context.autoUpdate = true;
		return 0;
	}
}

/*
 * Intersects two circles in two steps. First it forms the vector of their common chord. Then the
 * parent MatrixConstruction intersects it with the first circle. createOutputs reads inputs[0] and
 * inputs[1], so the inputs must be set before it runs.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.LineIncidence;
import unnamed.MatrixConstruction;

public final class IntersectionCircleCircle extends MatrixConstruction implements
    Definable {

  public Mat m2;
  public Vec tv = new Vec();
  public Complex c0 = new Complex();

  public final void addIncidences(Vector iv, PGElement stop) {
    int idx;
    Algorithm cps;
    PGElement[] el;

    // Any stop other than outputs[0] selects the second output.
    if (outputs[0] == stop) {
      idx = 0;
    } else {
      idx = 1;
    }

    cps = new LineIncidence();
    el = new PGElement[2];
    el[0] = inputs[0];
    el[1] = outputs[idx];
    cps.setInputs(el);
    cps.createOutputs();
    cps.compute();
    iv.addElement(cps);

    cps = new LineIncidence();
    el = new PGElement[2];
    el[0] = inputs[1];
    el[1] = outputs[idx];
    cps.setInputs(el);
    cps.createOutputs();
    cps.compute();
    iv.addElement(cps);

  }

  public final PGElement[] createOutputs() {
	  outputs = new PGElement[] { new PGPoint(), new PGPoint() };
	  outputs[0].algorithm = this;
	  outputs[1].algorithm = this;

	  this.matrix = ((PGConic) inputs[0]).matrix;
	  this.m2 = ((PGConic) inputs[1]).matrix;

	  return outputs;
  }

  public final void compute() {
    // common chord of both circles, then intersected with the first circle
    c0.setFromEntry0(m2);
    // Each circle's vector is scaled by the other circle's entry 0 before subtracting, so the
    // parts weighted by that entry cancel in the difference.
    vector.setFromMatrix(matrix).multiply(c0);
    c0.setFromEntry0(matrix);
    tv.setFromMatrix(m2).multiply(c0);
    vector.subtract(tv);

    vector.r2 *= 0.5;
    vector.i2 *= 0.5;

    // If validation fails, both outputs are marked invalid and the parent computation is skipped.
    if (vector.validate(matrix.invalid | m2.invalid)) {
      super.compute();
    } else {
      outA.setInvalid();
      outB.setInvalid();
    }
  }

  public IntersectionCircleCircle() {
    vector = new Vec();
  }

}

package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Int;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.MatrixConstruction;
import unnamed.AngleValue;
import unnamed.VectorElement;

/**
 * Angle between lines p1 and p2, taken as angleFactor times the log of their cross ratio with the
 * circle points z1, z2; branch and target keep the value on a continuous branch.
 */
public class Angle extends MatrixConstruction {

  public Vec p1, p2, z1 = new Vec(), z2 = new Vec();
  public Complex angle = new Complex();
  public Complex tmp = new Complex();
  public PGPoint angleElement;
  public Complex target = new Complex();
  /**
   * Factor from radians to degrees for the displayed value.
   */
  public double degreesPerRadian = 180.0 / Math.PI;

  public AngleValue handle;

  public Complex a = new Complex();
  public Complex b = new Complex();
  public boolean reverse;

  public Int branch = new Int();

  public boolean degen = false;

  /**
   * Returns flag.value, plus one when adjustBranch could not choose a branch; a zero angle-element
   * vector forces flag 2.
   */
  public int evaluate() {
    if (geometry instanceof Euclidean) {
      outA = ((Euclidean) geometry).firstCirclePoint();
      outB = ((Euclidean) geometry).secondCirclePoint();
      assignOutputs();
      return ambig ? flag.value + 1 : flag.value;
    } else if (degen) {
      assignOutputs();
      flag.value = 2;
      return ambig ? flag.value + 1 : flag.value;
    } else
      return super.evaluate();
  }

  public boolean ambig = false;
  public boolean initialized = false;
  public Complex p1A = new Complex();
  public Complex p1B = new Complex();
  public Complex p2A = new Complex();
  public Complex p2B = new Complex();

  public Complex q1 = new Complex();
  public Complex q2 = new Complex();

  /**
   * Moves the angle onto its branch (a shift of π·branch), then compares it and its ±π neighbours with
   * the last accepted value target.
   */
  private void adjustBranch() {

    ambig = false;
    handle.value.set(angle);

    // on first call, just assign the values
    if (initialized) {
      // shift onto the current branch and compare with the neighbouring ones
      angle.real += Math.PI * branch.value;

      q2.set(angle).addReal(Math.PI);
      q1.set(angle).addReal(-Math.PI);

      double d0 =
          (angle.real - target.real) * (angle.real - target.real)
              + (angle.imag - target.imag) * (angle.imag - target.imag);

      double d1 =
          (q2.real - target.real) * (q2.real - target.real)
              + (q2.imag - target.imag) * (q2.imag - target.imag);

      double d2 =
          (q1.real - target.real) * (q1.real - target.real)
              + (q1.imag - target.imag) * (q1.imag - target.imag);

      // Strategie:
      // Wenn etwas ganz klar das Minimum ist, haenge ich uns dort ein.
      double thresh = 100;
      // A candidate wins only when its squared distance to target is at most 1/100 of both others;
      // e.g. d0=0.01, d1=2, d2=3 keeps the current branch.
      if (d0 <= d1 / thresh && d0 <= d2 / thresh) {
        handle.value.set(angle);
        target.set(handle.value);
        return;
      }

      if (d1 <= d0 / thresh && d1 <= d2 / thresh) {
        handle.value.set(q2);

        // branch counts the π shifts, so later calls start from the chosen branch.
        branch.value++;
        target.set(handle.value);
        return;
      }

      if (d2 <= d0 / thresh && d2 <= d1 / thresh) {
        handle.value.set(q1);
        branch.value--;
        target.set(handle.value);
        return;
      }

      // With no clear winner, handle.value keeps the value set on entry (before the π·branch shift)
      // and target does not move.
      ambig = true;

      // wir sind eh nicht eindeutig festgelegt. Bleiben also einfach da, wo
      // wir sind.
      return;
    } else {
      // First call: there is no earlier value to compare with, so it is taken as is.
      initialized = true;
      target.set(handle.value);
    }
  }

  public void compute() {
    vector.assign(angleElement.vec);
    // A zero angle-element vector marks the degenerate case, where evaluate skips the solver and
    // the angle is forced to 0.
    degen = vector.isZero();
    if (!(geometry instanceof Euclidean))
      super.compute();
  }

  public void assignChecks() {
    super.assignChecks();
    target.set(handle.value);
  }

  public void assignOutputs() {

    // orientation picks which circle point is z1; swapping them inverts the cross ratio, so the
    // angle changes sign.
    if (orientation == 0) {
      z1.assign(outA);
      z2.assign(outB);
    }

    if (orientation == 1) {
      z1.assign(outB);
      z2.assign(outA);
    }

    p1A.determinant(Vec.base, p1, z1);
    p1B.determinant(Vec.base, p1, z2);
    p2A.determinant(Vec.base, p2, z1);
    p2B.determinant(Vec.base, p2, z2);

    // a/b is the cross ratio of p1, p2 with z1, z2; reverse uses the reciprocal.
    a.set(p1A).multiply(p2B);
    b.set(p1B).multiply(p2A);

    if (reverse)
      tmp.set(b).divideBy(a);
    else
      tmp.set(a).divideBy(b);

    angle.log(tmp);
    angle.multiply(geometry.getAngleFactor());

    if (degen)
      angle.set(0, 0);

    adjustBranch();
    {
      handle.displayed.set(handle.value).scale(degreesPerRadian);
    }
  }

  public void updateChecks() {
    checkA.assign(z1);
    checkB.assign(z2);
    target.set(handle.value);
  }

  public void attach() {
    super.attach();
    // branch and target go into the undo registry and the monitor so the choice is kept and restored
    // with the construction; detach removes both.
    context.undoRegistry.add(branch);
    context.monitor.add(branch);
    context.undoRegistry.add(target);
    context.monitor.add(target);
  }

  public void detach() {
    super.detach();
    context.undoRegistry.remove(branch);
    context.monitor.remove(branch);
    context.undoRegistry.remove(target);
    context.monitor.remove(target);
  }

  public PGElement[] createOutputs() {
    outputs = new PGElement[] { new AngleValue() };
    handle = (AngleValue) outputs[0];
    outputs[0].algorithm = this;
    return outputs;
  }

  public void setInputs(PGElement[] n) {
    super.setInputs(n);

    p1 = ((VectorElement) inputs[0]).vec;
    p2 = ((VectorElement) inputs[1]).vec;
    angleElement = (PGPoint) inputs[2];
    matrix = geometry.getDualAbsolute();
    vector = new Vec();
  }

  public int extraInputCount() {
    return 4;
  }

  public int getDimension() {
    return 1;
  }

  /**
   * The order target, branch, reverse, orientation must match setExtraInputs; the ints are stored as
   * Complex real parts.
   */
  public void addDisplayArguments(Vector s) {
    s.addElement(target);
    s.addElement(new Complex(branch.value, 0));
    s.addElement(new Boolean(reverse));
    s.addElement(new Complex(orientation, 0));
  }

  public void setExtraInputs(Vector s) {
    target.set((Complex) s.elementAt(0));
    branch.value = (int) ((Complex) s.elementAt(1)).real;
    reverse = ((Boolean) s.elementAt(2)).booleanValue();
    orientation = (int) ((Complex) s.elementAt(3)).real;
    // Restored state counts as initialized, so the next adjustBranch compares with the restored
    // target instead of overwriting it.
    initialized = true;
  }

}

/*
 * Computes the two angle bisectors of two lines as two line outputs, outA and outB. compute
 * derives two vectors z1 and z2 from the angleElement vector: in Euclidean geometry as cross
 * products with the circle points, otherwise through the dual absolute matrix. It weights them by
 * square roots of determinant products and takes their sum and difference. The smaller of these
 * two results is then rebuilt from p1 and p2. setInputs orders the lines, runs compute once to
 * measure a sign, sets flipped from it and runs compute again, so the two outputs keep a
 * consistent labelling.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import unnamed.AbstractPointSolver;

public class AngularBisector extends AbstractPointSolver implements Definable {

  public boolean flipped;
  public Mat matrix;

  public Vec p1, p2, z1, z2;
  public PGLine l1, l2;
  public PGPoint angleElement;

  /**
   * When 1, the default, setInputs swaps l1 and l2 after matching them to the inputs.
   */
  public int orientation2 = 1;

  public Complex l1p21 = new Complex();
  public Complex l1p22 = new Complex();
  public Complex l2p21 = new Complex();
  public Complex l1l2 = new Complex();

  public Complex l1p31;
  public Complex l1p32;

  public Vec tmp = null;
  public Complex dd = new Complex();
  public Complex d2 = new Complex();

  public Vec sum;
  public Vec sum2;
  public Vec q1;
  public Vec q2;

  public PGElement[] createOutputs() {
    outputs = new PGElement[] { new PGLine(), new PGLine() };

    outputs[0].algorithm = this;
    outputs[1].algorithm = this;

    z1 = new Vec();
    z2 = new Vec();
    tmp = new Vec();

    return outputs;
  }

  public void setInputs(PGElement[] n) {
    super.setInputs(n);
    try {
      // If the first input already is l1, only l2 is taken from the second input; otherwise both
      // lines are assigned from the inputs in swapped order.
      if ((((PGLine) inputs[0]) == l1))
        l2 = ((PGLine) inputs[1]);
      else {
        l1 = ((PGLine) inputs[1]);
        l2 = ((PGLine) inputs[0]);
      }

      if (orientation2 == 1) {
        PGLine help = l1;
        l1 = l2;
        l2 = help;
      }

      p1 = l1.vec;
      p2 = l2.vec;
      matrix = geometry.getDualAbsolute();
      angleElement = (PGPoint) inputs[2];
      flipped = false;
      // compute needs tmp, z1 and z2, which createOutputs allocates.
      if (tmp == null)
        createOutputs();
      compute();
      evaluate();
      l1p21.determinant(Vec.base, p1, outA);
      l1p22.determinant(Vec.base, p2, outA);
      l1l2.determinant(Vec.base, p1, p2);
      l1p21.multiply(l1p22).multiply(l1l2);

      // l1p21 holds det(base,p1,outA)·det(base,p2,outA)·det(base,p1,p2); when its real part is
      // under 1e-10 in size (square under 1e-20) its sign is not used, and flipped comes from
      // comparing outA with Vec.base.
      if (l1p21.real * l1p21.real < 1.0e-20) {
        flipped = outA.greaterThan(Vec.base);
      } else
        flipped = l1p21.real < 0;
      // The second pass uses the new flipped value, which decides whether dd is negated.
      compute();
      evaluate();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public AngularBisector() {
    l1p31 = new Complex();
    l1p32 = new Complex();

    q2 = new Vec();
    q1 = new Vec();
    sum2 = new Vec();
    sum = new Vec();
  }

  public void compute() {
    tmp.assign(angleElement.vec);

    if (geometry instanceof Euclidean) {
      z1.setCross(tmp, ((Euclidean) geometry).firstCirclePoint());
      z2.setCross(tmp, ((Euclidean) geometry).secondCirclePoint());
    } else
      matrix.transformVectors(tmp, z1, z2);

    z1.normalize();
    z2.normalize();

    l1p21.determinant(tmp, p1, z1);
    l1l2.determinant(tmp, p1, z2);
    l1p22.determinant(tmp, p2, z1);
    l2p21.determinant(tmp, p2, z2);

    dd.set(l2p21).multiply(l1l2);
    dd.sqrt();

    d2.set(l1p22).multiply(l1p21);
    d2.sqrt();

    // Negating dd exchanges sum+sum2 and sum−sum2, so flipped swaps which bisector lands in outA.
    if (flipped) {
      dd.negate();
    }
    sum.assign(z1);
    sum.multiply(dd);

    sum2.assign(z2);
    sum2.multiply(d2);

    outA.assign(sum).add(sum2);
    outB.assign(sum).subtract(sum2);

    Complex p21 = l1p31;
    Complex p22 = l1p32;

    // The output with the smaller magnitude is replaced by det(tmp,p2,other)·p1 +
    // det(tmp,p1,other)·p2, built from the larger one, so a near-zero sum or difference is not
    // used directly.
    if (outA.magnitude() < outB.magnitude()) {
      p21.determinant(tmp, p2, outB);
      p22.determinant(tmp, p1, outB);

      q1.assign(p1).multiply(p21);
      q2.assign(p2).multiply(p22);

      outA.assign(q1).add(q2);
    } else {
      p21.determinant(tmp, p2, outA);
      p22.determinant(tmp, p1, outA);

      q1.assign(p1).multiply(p21);
      q2.assign(p2).multiply(p22);

      outB.assign(q1).add(q2);
    }
    outA.validate(0);
    outB.validate(0);
  }
}

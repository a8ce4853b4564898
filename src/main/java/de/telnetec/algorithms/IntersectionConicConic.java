/*
 * Finds the four intersection points of two conics. If both matrices are singular, each is split
 * into two lines, and the points are where the lines cross. Otherwise, the roots of a cubic, whose
 * outer coefficients are the two determinants, pick degenerate members of firstMatrix·r +
 * secondMatrix. Two of those members are split into line pairs, and crossing them gives the
 * points. firstMatrix and secondMatrix alias the input matrices and may be swapped during compute.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

import java.util.Vector;

import unnamed.AbstractVertexSolver;
import unnamed.Algorithm;
import unnamed.LineIncidence;

public final class IntersectionConicConic extends AbstractVertexSolver implements
    Definable {

  public IntersectionConicConic() {
    coefficients = new Vec();
  }

  public final void addIncidences(Vector iv, PGElement stop) {
    int idx;
    Algorithm cps;
    PGElement[] el;

    // A stop that matches none of the first three outputs selects outputs[3].
    if (outputs[0] == stop) {
      idx = 0;
    } else {
      if (outputs[1] == stop) {
        idx = 1;
      } else {
        if (outputs[2] == stop) {
          idx = 2;
        } else {
          idx = 3;
        }
      }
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

  public final void compute() {
    valueA.determinant(firstMatrix);

    // The cubic's leading coefficient is firstMatrix's determinant, so a singular first matrix is
    // swapped with the second. For example, with determinants 0 and 5, the swap makes the leading
    // value 5.
    if (valueA.isZero()) {
      Mat t = firstMatrix;
      firstMatrix = secondMatrix;
      secondMatrix = t;

      valueA.determinant(firstMatrix);

      // With both determinants zero, swapping back restores the input order before each conic is
      // split directly.
      if (valueA.isZero()) {
        t = firstMatrix;
        firstMatrix = secondMatrix;
        secondMatrix = t;

        // both conics are degenerate: split each into two lines
        workMatrix.assign(firstMatrix).sqrtWithFallback();
        workMatrix.splitIntoVectors(vectorOne, vectorTwo);

        workMatrix.assign(secondMatrix).sqrtWithFallback();
        workMatrix.splitIntoVectors(vectorThree, vectorFour);

        // Each line inherits the invalid state of both input matrices.
        vectorOne.validate(firstMatrix.invalid | secondMatrix.invalid);
        vectorTwo.validate(firstMatrix.invalid | secondMatrix.invalid);
        vectorThree.validate(firstMatrix.invalid | secondMatrix.invalid);
        vectorFour.validate(firstMatrix.invalid | secondMatrix.invalid);

        // Each line of the first pair meets each line of the second pair, which gives the 2×2 = 4
        // vertices.
        vertices[0].setCross(vectorOne, vectorThree).validate(
            vectorOne.flags | vectorThree.flags);
        vertices[1].setCross(vectorTwo, vectorThree).validate(
            vectorTwo.flags | vectorThree.flags);
        vertices[2].setCross(vectorOne, vectorFour).validate(
            vectorOne.flags | vectorFour.flags);
        vertices[3].setCross(vectorTwo, vectorFour).validate(
            vectorTwo.flags | vectorFour.flags);

        return;
      }
    }

    // degenerate conics of the pencil from the roots of the cubic
    valueC.setMixedDeterminant(firstMatrix, secondMatrix);
    // valueA and valueD are the determinants of the two matrices; the two mixed determinants
    // supply the middle coefficients.
    valueB.setMixedDeterminant(secondMatrix, firstMatrix);

    valueD.determinant(secondMatrix);

    coefficients.setCubicRoots(valueA, valueB, valueC, valueD);

    // The root selected by unitX scales firstMatrix so that adding secondMatrix gives a degenerate
    // member, which is then split into two lines.
    scalar.setVecProduct(coefficients, Vec.unitX);
    workMatrix.assign(firstMatrix).multiplyByComplex(scalar).add(secondMatrix);
    workMatrix.sqrtWithFallback();
    workMatrix.splitIntoVectors(vectorOne, vectorTwo);

    // The root selected by unitY gives the second degenerate member and its line pair.
    scalar.setVecProduct(coefficients, Vec.unitY);
    workMatrix.assign(firstMatrix).multiplyByComplex(scalar).add(secondMatrix);
    workMatrix.sqrtWithFallback();
    workMatrix.splitIntoVectors(vectorThree, vectorFour);

    scalar.setVecProduct(coefficients, Vec.unitZ);

    vertices[0].setCross(vectorOne, vectorThree).validate(
        vectorOne.flags | vectorThree.flags);
    vertices[1].setCross(vectorTwo, vectorThree).validate(
        vectorTwo.flags | vectorThree.flags);
    vertices[2].setCross(vectorOne, vectorFour).validate(
        vectorOne.flags | vectorFour.flags);
    vertices[3].setCross(vectorTwo, vectorFour).validate(
        vectorTwo.flags | vectorFour.flags);

    // A swap at the start left the original first as secondMatrix; this swap restores input order.
    if (firstMatrix != ((PGConic) inputs[0]).matrix) {
      Mat t = firstMatrix;
      firstMatrix = secondMatrix;
      secondMatrix = t;
    }

  }

  public final void setInputs(PGElement[] inputs) {
    super.setInputs(inputs);

    try {
      firstMatrix = ((PGConic) this.inputs[0]).matrix;
      secondMatrix = ((PGConic) this.inputs[1]).matrix;

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public final PGElement[] createOutputs() {
    outputs = new PGElement[] { new PGPoint(), new PGPoint(),
        new PGPoint(), new PGPoint() };
    outputs[0].algorithm = this;
    outputs[1].algorithm = this;
    outputs[2].algorithm = this;
    outputs[3].algorithm = this;

    return outputs;
  }

  public Mat firstMatrix, secondMatrix;

  /**
   * Holds the three cubic roots; allocated in the constructor.
   */
  public Vec coefficients;

  public Mat workMatrix = new Mat();

  public Complex valueA = new Complex(), valueB = new Complex(), valueC = new Complex(), 
  		valueD = new Complex(), scalar = new Complex();

  /**
   * vectorOne and vectorTwo come from one split and vectorThree and vectorFour from the other.
   */
  public Vec vectorOne = new Vec(), vectorTwo = new Vec(), vectorThree = new Vec(),
      vectorFour = new Vec();
}

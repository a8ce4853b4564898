/*
 * Intersects conic inputs[0] with line inputs[1] to give two points. setInputs points matrix and
 * vector at the input objects' own fields, and the inherited MatrixConstruction computation works
 * on them. addIncidences ties the chosen output to both inputs.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.LineIncidence;
import unnamed.MatrixConstruction;

public final class IntersectionConicLine extends MatrixConstruction implements
    Definable {

  public final void addIncidences(Vector iv, PGElement stop) {
    int idx;
    Algorithm cps;
    PGElement[] el;

    if (outputs[0] == stop) {
      idx = 0;
    } else {
      // Any stop other than outputs[0] selects the second output.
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

    return outputs;
  }

  public final void setInputs(PGElement[] inputs) {
    super.setInputs(inputs);

    try {
      // These are references, not copies, so later changes to the input conic and line are seen
      // without calling setInputs again.
      this.matrix = ((PGConic) this.inputs[0]).matrix;
      this.vector = ((PGLine) this.inputs[1]).vec;

    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}

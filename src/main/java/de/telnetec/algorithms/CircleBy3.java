/*
 * Circle through three points, built on ConicBy5: v0 to v2 come from the three input points, and
 * the constructor fixes v3 and v4 to the two Euclidean circle points and the geometry to
 * Euclidean. addIncidences records that each input point lies on the resulting circle.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Geometry;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;

import java.util.Vector;

import unnamed.Algorithm;
import unnamed.LineIncidence;

public final class CircleBy3 extends ConicBy5 {

  public CircleBy3() {
    geometry = Geometry.EUCLIDEAN;
    v4 = Geometry.EUCLIDEAN.firstCirclePoint();
    v3 = Geometry.EUCLIDEAN.secondCirclePoint();
  }

  public void setInputs(PGElement[] n) {
    // Copies the input array directly rather than calling super.setInputs, then reads the three
    // point vectors.
    inputs = n.clone();
    try {
    v0 = ((PGPoint) inputs[0]).vec;
    v1 = ((PGPoint) inputs[1]).vec;
    v2 = ((PGPoint) inputs[2]).vec;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds one LineIncidence per input point, each linking that point to the circle output; each is
   * created, computed and appended to abhl.
   */
  public void addIncidences(Vector abhl, PGElement ml) {

    Algorithm o = new LineIncidence();
    o.setInputs(new PGElement[] { inputs[0], outputs[0] });
    o.createOutputs();
    o.compute();
    abhl.addElement(o);

    o = new LineIncidence();
    o.setInputs(new PGElement[] { inputs[1], outputs[0] });
    o.createOutputs();
    o.compute();
    abhl.addElement(o);

    o = new LineIncidence();
    o.setInputs(new PGElement[] { inputs[2], outputs[0] });
    o.createOutputs();
    o.compute();
    abhl.addElement(o);

  }

  public PGElement[] createOutputs() {
    outputs = new PGElement[] { new PGConic() };
    m2 = ((PGConic) outputs[0]).matrix;
    outputs[0].algorithm = this;
    ((PGConic) outputs[0]).compactForm = true;
    return outputs;
  }
}

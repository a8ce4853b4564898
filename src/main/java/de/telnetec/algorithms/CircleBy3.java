package de.telnetec.algorithms;

import de.telnetec.geometry.Geometry;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;

import java.util.Vector;

import unnamed.Construction2;
import unnamed.LineIncidence;

/**
 * Conic through three points and the two circle points of Euclidean geometry, which are used
 * whatever the construction's geometry.
 */
public final class CircleBy3 extends ConicBy5 {

  public CircleBy3() {
    geometry = Geometry.euclidean;
    point5 = Geometry.euclidean.firstCirclePoint();
    point4 = Geometry.euclidean.secondCirclePoint();
  }

  public void setInputs(PGElement[] n) {
    // Copies the array instead of calling super.setInputs; a non-point input is only printed.
    inputs = (PGElement[]) n.clone();
    try {
    point1 = ((PGPoint) inputs[0]).vec;
    point2 = ((PGPoint) inputs[1]).vec;
    point3 = ((PGPoint) inputs[2]).vec;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds one incidence check for each defining point lying on the circle.
   */
  public void addSubElements(Vector abhl, PGElement ml) {

    Construction2 o = new LineIncidence();
    o.setInputs(new PGElement[] { inputs[0], outputs[0] });
    o.createElements();
    o.recompute();
    abhl.addElement(o);

    o = new LineIncidence();
    o.setInputs(new PGElement[] { inputs[1], outputs[0] });
    o.createElements();
    o.recompute();
    abhl.addElement(o);

    o = new LineIncidence();
    o.setInputs(new PGElement[] { inputs[2], outputs[0] });
    o.createElements();
    o.recompute();
    abhl.addElement(o);

  }

  public PGElement[] createElements() {
    outputs = new PGElement[] { new PGConic() };
    matrix = ((PGConic) outputs[0]).matrix;
    outputs[0].algorithm = this;
    ((PGConic) outputs[0]).compactForm = true;
    return outputs;
  }
}

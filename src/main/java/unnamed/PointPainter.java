/*
 * Keeps a point element's screen position and drawn size in step with its coordinates; the
 * constructor stores element and view before calling update, which reads both.
 */
package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.EuclideanPort;

import java.awt.Graphics;

/**
 * An object that helps view point elements.
 */
public class PointPainter extends ShapePainter {

  public final void draw(Graphics g) {
    super.draw (g, true);
  }

  public final void update() {
    VectorElement p = (VectorElement) element;

    ((EuclideanPort) owner).toScreen (p.vec, center);
    pointSize = p.appearance.pointSize;
    dsize = pointSize;
    // Larger points are drawn slightly smaller: pointSize 7 gives dsize 6, pointSize 10 gives 8,
    // and 5 or less is kept.
    if (pointSize > 5) 
		{
			dsize = pointSize - 1;
			if (pointSize > 8)
      	dsize = pointSize - 2;
    }
    super.update ();
    // Applied after the superclass update so a point at infinity stays hidden whatever that update
    // set.
    visible = visible && !p.vec.isAtInfinity();
  }

  public PointPainter(PGElement el, CanvasPort v) {
    element = el;
    owner = v;
    update ();
  }

}

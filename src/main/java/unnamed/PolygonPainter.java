/*
 * Draws a group of points as a filled polygon in a view. The constructor fixes the vertex count
 * and adds one screen vertex per point; update later overwrites those vertices in place and
 * recomputes visibility, and draw and hitTest read the resulting polygon. Points added to the
 * group after construction are not drawn.
 */
package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.ports.Appearance;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * An object that helps view ElementGroup objects.
 */

public class PolygonPainter extends InteractionHandler 
{
  public int pointCount;
  public Polygon p = new Polygon();
  public Point tmp = new Point();

  public final boolean hitTest(int mx, int my)
  {
    // Only polygons with shade above 1 take clicks inside their area.
    return p.contains(mx, my) &&
           element.appearance.shade > 1;
  }

  public final void draw(Graphics g)
  {
    Appearance ap = element.appearance;
    // Nothing is drawn for an unhighlighted polygon with shade 0.
    if (element.highlighted ||
        ap.shade != 0)
    {
      g.setColor(owner.fillPalette.colors[ap.colorIndex].lighter[
                   ap.shade]);
      g.fillPolygon(p);

      if (element.highlighted)
      {
        g.setColor(owner.palette.highlight.base);

        // outline the polygon once in each direction
        int d = 1;
        // The four offsets are (1,0), (0,1), (-1,0) and (0,-1); the last translate returns to the
        // origin before the plain outline is drawn on top.
        g.translate(d, 0);
        g.drawPolygon(p);
        g.translate(-d, d);
        g.drawPolygon(p);
        g.translate(-d, -d);
        g.drawPolygon(p);
        g.translate(d, -d);
        g.drawPolygon(p);
        g.translate(0, d);

        g.setColor(owner.palette.black.lighter[ap.shade]);
        g.drawPolygon(p);
      }
      else
      {
        g.setColor(owner.palette.black.lighter[ap.shade]);
        g.drawPolygon(p);
      }
    }
  }

  public final int getPriority()
  {
    return 0;
  }

  public final void update()
  {
    ElementGroup gon = (ElementGroup) element;

    visible = gon.active &&
              (gon.valid || owner.showInvalid);

    // Writes the arrays directly instead of calling addPoint, so the polygon keeps the vertex
    // count set in the constructor.
    for (int i = 0; i < pointCount; i++)
    {
      owner.toScreen(
        ((PGPoint) gon.elements.elementAt(i)).vec, tmp);
      p.xpoints [i] = tmp.x;
      p.ypoints [i] = tmp.y;
    }
    // the bounds that contains uses are cached in the polygon
    p.invalidate();
  }

  public PolygonPainter(PGElement el, CanvasPort v)
  {
    element = el;
    ElementGroup gon = (ElementGroup) element;

    owner = v;

    pointCount = gon.elements.size();
    for (int i = 0; i < pointCount; i++)
    {
      owner.toScreen(
        ((PGPoint) gon.elements.elementAt(i)).vec, tmp);

      p.addPoint(tmp.x, tmp.y);
    }
  }
}

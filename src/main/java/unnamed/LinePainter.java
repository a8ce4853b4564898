/*
 * Draws a line element of a Euclidean canvas as a screen segment with optional arrowheads and a
 * movable text label, and handles pointer picking and label dragging for it. update does the main
 * work: it sets startPoint and endPoint from the view borders, from two input points or from the
 * outermost drawable dependents, derives the normal, finds the label's track between two inset
 * crossings and places labelPoint beside the line. draw, drawArrows, paintLabel, hitTest and
 * handleDrag only read these cached fields, so update has to run after the element or view changes
 * and before they are used. onPress and onRelease slide the label along its track or flip it
 * across the line, then call update to place it again.
 */
package unnamed;

import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Segment;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLabelPos;
import de.telnetec.math.Vec;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.ArrowType;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.Graphics;

public class LinePainter extends InteractionHandler {
    /**
     * Value 0 to 3 chosen in update from the sign of the line's slope and the label side; it
     * selects which corner of the label box touches the line.
     */
    public int quadrant;
    public Vector2 tmpPoint;
    /**
     * Point on the label track at the stored offset; paintLabel circles it while this handler is
     * active.
     */
    public Vector2 anchorPoint;
    /**
     * Added to the ratioAt result in onRelease; onPress resets it to 0.
     */
    public double offset;
    public Vector2 endPoint;
    public Vector2 labelPoint;
    /**
     * Signed distance of the press point from the line, not normalised, negated when the label is
     * already inverted, so onRelease can tell whether the pointer crossed to the other side.
     */
    public double sideValue;
    public boolean hasFirstHit;
    /**
     * Length of the normal vector, which equals the segment's length in screen pixels.
     */
    public double segLength;
    /**
     * hitFirst and hitSecond are the two ends of the label track; update may swap the two
     * references so hitFirst has the smaller projection.
     */
    public Vector2 hitFirst;
    /**
     * True when the endpoints come from points on the line (inputs or dependents) instead of
     * clipping against the view borders; it selects which offset labelPos stores and disables
     * border snapping.
     */
    public boolean onPath;
    public int padding;
    /**
     * Reusable polygon buffers for arrowheads; four slots because shape 3 has four vertices.
     */
    public int[] xPoly;
    /**
     * normalX and normalY hold (dy, -dx) of the segment: perpendicular to it, not of unit length.
     */
    public double normalX;
    /**
     * The element's own label position object, so offset and inverted changes made here are stored
     * on the element.
     */
    public PGLabelPos labelPos;
    public double normalY;
    public int[] yPoly;
    /**
     * Set by update only when two track crossings were found and the track meets the segment;
     * handleDrag and paintLabel do nothing while it is false.
     */
    public boolean showLabel;
    public Vector2 hitSecond;
    /**
     * Homogeneous scratch value that receives the intersection of two lines via setCross before
     * toScreen converts it.
     */
    public Vec tmpVec;
    public Vector2 startPoint;
    /**
     * 1 or -1, set in update; tells ratioAt which end of the track corresponds to offset 1.
     */
    public int direction;

    /**
     * Records which side of the line the press was on; the dot product with the non-unit normal is
     * the perpendicular distance times segLength, and only its sign matters later.
     */
    public final void onPress(int x, int y) {
        offset = 0.0;
        sideValue = (x - startPoint.posX) * normalX + (y - startPoint.posY) * normalY;
        if (labelPos.inverted) sideValue *= -1;
    }

    public final void onRelease(int x, int y) {
        EuclideanPort e = (EuclideanPort) owner;
        // maxX is the left and top limit (margin less a tiny epsilon), minX the right limit and
        // maxY the bottom limit; update computes the same values.
        double b = 0.0000001, maxX = e.margin - b, minX = owner.canvasWidth - maxX + 2 * b;
        double maxY = owner.canvasHeight - maxX + 2 * b;
        int sw = Appearance.fontMetrics.stringWidth(element.label);
        // ratioAt turns the release point into a fraction along the track, clamped below to 0..1.
        double offset = ratioAt(x, y) + this.offset;
        if (offset > 1) offset = 1;
        else if (offset < 0) offset = 0;
        labelPos.setOffset(offset, onPath);
        // Flips the side when press and release are on opposite sides: e.g. not inverted, press
        // side +3, release side -2 gives 3 * -2 < 0, so inverted becomes true; pressing again on
        // that side stores -(-2) and a release on the same side keeps the product negative.
        labelPos.inverted = sideValue * ((x - startPoint.posX) * normalX + (y - startPoint.posY) * normalY) < 0;
        // Recomputes labelPoint with the new offset so the border test below sees the label's real
        // position.
        update();
        // snap the label to one end if it got too close to the view border
        if ((maxX - labelPoint.posX > -10 || labelPoint.posX + sw - minX > -10 || labelPoint.posY + Appearance.descent - maxY > -10 || maxX - labelPoint.posY + Appearance.ascent > -10) && !onPath) {
            // Offsets below 0.5 snap to 0, others to 1; update then maps those to l = -1 or 2,
            // which pushes the label against the border.
            labelPos.setOffset(offset < .5 ? 0 : 1, onPath);
        }
    }

    /**
     * Maps a point to its fraction along the track by projecting onto the line: e.g. p0 = 0, p1 =
     * 100, p = 25 gives (100 - 25) / 100 = 0.75, or 0.25 when direction is -1. This inverts the
     * anchor interpolation in update, so a returned value fed to setOffset puts the anchor under
     * the pointer.
     */
    public final double ratioAt(double x, double y) {
        double p0 = project(hitFirst);
        double p1 = project(hitSecond);
        double p = project(x, y);
        double r = (p1 - p) / (p1 - p0);
        if (direction == -1) r = 1 - r;
        return r;
    }

    /**
     * Reports whether the pointer is on the label text, using labelPoint from the last update.
     */
    public final boolean handleDrag(int x, int y) {
        int lx = (int) labelPoint.posX, ly = (int) labelPoint.posY;
        int sw = Appearance.fontMetrics.stringWidth(element.label);
        // labelPoint is the text baseline start, so the box spans ascent above and descent below,
        // widened by 5 pixels on each side; showLabel is false while the label is not drawn.
        if (showLabel && lx - x < 5 && x - lx < sw + 5 && y - ly < Appearance.descent + 5 && ly - y < Appearance.ascent + 5) return true;
        return false;
    }

    /**
     * d divided by segLength is the perpendicular distance in pixels, so the test accepts points
     * within 6 px of the line: with segLength 100, d = 450 is 4.5 px and hits. Elements with shade
     * 1 or less are never picked.
     */
    public final boolean hitTest(int x, int y) {
        double d = (x - startPoint.posX) * normalX + (y - startPoint.posY) * normalY;
        if (d < 0) d = -d;
        if (d < segLength * 6 && isInBounds(x, y) && element.appearance.shade > 1) return true;
        return false;
    }

    /**
     * Bounding box of the segment grown by 6 px on every side, so near-horizontal or near-vertical
     * segments stay pickable; also false while the line is not visible.
     */
    private final boolean isInBounds(int x, int y) {
        double minX = startPoint.posX < endPoint.posX ? startPoint.posX : endPoint.posX;
        double maxX = startPoint.posX < endPoint.posX ? endPoint.posX : startPoint.posX;
        double minY = startPoint.posY < endPoint.posY ? startPoint.posY : endPoint.posY;
        double maxY = startPoint.posY < endPoint.posY ? endPoint.posY : startPoint.posY;
        if (x > minX - 6 && x < maxX + 6 && y > minY - 6 && y < maxY + 6 && visible) return true;
        return false;
    }

    public final void draw(Graphics g) {
        Appearance app = element.appearance;
        // Nothing is drawn for shade 0 or below unless highlighted; shade also indexes
        // colors.lighter.
        if (app.shade <= 0 && !element.highlighted) return;
        int x0 = (int) startPoint.posX, y0 = (int) startPoint.posY;
        int x1 = (int) endPoint.posX, y1 = (int) endPoint.posY;
        ColorPalette s = owner.palette;
        int lw = app.lineWidth;
        LineStyle colors = s.colors[app.colorIndex];
        // Widths other than 1, 2 and 3 draw no line. Highlighting draws a halo in the highlight
        // colour one pixel wider than the line, painted first so the line covers its centre.
        switch (lw) {
            case 1 : if (element.highlighted) {
                g.setColor(s.highlight.base);
                g.drawLine(x0, y0, x1, y1);
                g.drawLine(x0 - 1, y0, x1 - 1, y1);
                g.drawLine(x0 + 1, y0, x1 + 1, y1);
                g.drawLine(x0, y0 - 1, x1, y1 - 1);
                g.drawLine(x0, y0 + 1, x1, y1 + 1);
            }
                g.setColor(colors.lighter[app.shade]);
                g.drawLine(x0, y0, x1, y1);
                break;
            case 2 : if (element.highlighted) {
                g.setColor(s.highlight.base);
                g.drawLine(x0 - 2, y0, x1 - 2, y1);
                g.drawLine(x0 + 2, y0, x1 + 2, y1);
                g.drawLine(x0, y0 - 2, x1, y1 - 2);
                g.drawLine(x0, y0 + 2, x1, y1 + 2);
            }
                // Width 2 is drawn as the line plus copies shifted one pixel in each axis
                // direction, forming a plus-shaped pen.
                g.setColor(colors.lighter[app.shade]);
                g.drawLine(x0, y0, x1, y1);
                g.drawLine(x0 - 1, y0, x1 - 1, y1);
                g.drawLine(x0 + 1, y0, x1 + 1, y1);
                g.drawLine(x0, y0 - 1, x1, y1 - 1);
                g.drawLine(x0, y0 + 1, x1, y1 + 1);
                g.drawLine(x0, y0, x1, y1);
                break;
            case 3 : if (element.highlighted) {
                g.setColor(s.highlight.base);
                g.drawLine(x0 - 3, y0, x1 - 3, y1);
                g.drawLine(x0 + 3, y0, x1 + 3, y1);
                g.drawLine(x0, y0 - 3, x1, y1 - 3);
                g.drawLine(x0, y0 + 3, x1, y1 + 3);
            }
                // Width 3 adds copies shifted by two pixels to the width-2 pattern.
                g.setColor(colors.lighter[app.shade]);
                g.drawLine(x0 - 2, y0, x1 - 2, y1);
                g.drawLine(x0 + 2, y0, x1 + 2, y1);
                g.drawLine(x0, y0 - 2, x1, y1 - 2);
                g.drawLine(x0, y0 + 2, x1, y1 + 2);
                g.drawLine(x0, y0, x1, y1);
                g.drawLine(x0 - 1, y0, x1 - 1, y1);
                g.drawLine(x0 + 1, y0, x1 + 1, y1);
                g.drawLine(x0, y0 - 1, x1, y1 - 1);
                g.drawLine(x0, y0 + 1, x1, y1 + 1);
                g.drawLine(x0, y0, x1, y1);

                break;

        }
        // Arrowheads use the same shade colour as the line.
        if (element instanceof Arrow)
            drawArrows(g, colors.lighter[app.shade]);
    }

    /**
     * Places zero, one or two arrowheads along the segment; a null type or mode 0 draws none.
     */
    public final void drawArrows(Graphics g, Color color) {
        ArrowType at = element.arrowType;
        if (at == null || at.getMode() == 0) return;
        int s = at.getSize();
        // Position is a percentage: 25 gives p = 0.25, a quarter of the way along.
        double p = at.getPosition() / 100.0;

        int type = at.getMode();
        int a = at.getShape();

        double dx = endPoint.posX - startPoint.posX;
        double dy = endPoint.posY - startPoint.posY;
        // Unit direction from start to end.
        double length = Math.sqrt(dx * dx + dy * dy);
        dx /= length;
        dy /= length;

        // Modes 1 and 3 put a head at fraction p from the start, pointing toward the end, with its
        // base 2s pixels behind the tip.
        if (type == 1 || type == 3) {
            double x0 = (1 - p) * startPoint.posX + p * endPoint.posX;
            double y0 = (1 - p) * startPoint.posY + p * endPoint.posY;
            drawArrowHead(g, x0, y0, x0 - s * dx * 2, y0 - s * dy * 2, dx, dy, a, s, color);
        }

        // Modes 2 and 3 mirror this from the end, pointing toward the start; with p = 0.5 both
        // tips meet at the midpoint.
        if (type == 2 || type == 3) {
            double x0 = p * startPoint.posX + (1 - p) * endPoint.posX;
            double y0 = p * startPoint.posY + (1 - p) * endPoint.posY;
            drawArrowHead(g, x0, y0, x0 + s * dx * 2, y0 + s * dy * 2, -dx, -dy, a, s, color);
        }

    }

    /**
     * (x0, y0) is the tip, (x1, y1) the base point 2s behind it, (dx, dy) the unit direction the
     * head points in, a the shape and s the size.
     */
    public final void drawArrowHead(Graphics g, double x0, double y0, double x1, double y1, double dx, double dy, int a, int s, Color color) {
        Appearance app = element.appearance;
        ColorPalette style = owner.palette;
        int lw = app.lineWidth;
        LineStyle colors = style.colors[app.colorIndex];
        // For widths 2 and 3 the whole head moves forward by the line width so its tip clears the
        // thick line's end.
        if (lw == 2) {
            x0 += 2 * dx;
            y0 += 2 * dy;
            x1 += 2 * dx;
            y1 += 2 * dy;
        }
        if (lw == 3) {
            x0 += 3 * dx;
            y0 += 3 * dy;
            x1 += 3 * dx;
            y1 += 3 * dy;
        }
        // Barb points: s to either side of the base and a further s back, 3s behind the tip.
        double xe1 = x1 + s * dy - s * dx;
        double ye1 = y1 - s * dx - s * dy;
        double xe2 = x1 - s * dy - s * dx;
        double ye2 = y1 + s * dx - s * dy;

        // Wing points s to either side of the base: with s = 5 and direction (1, 0) they are at
        // (x0 - 10, y0 - 5) and (x0 - 10, y0 + 5).
        int ex1 = (int) (x1 + s * dy);
        int ey1 = (int) (y1 - s * dx);
        int ex2 = (int) (x1 - s * dy);
        int ey2 = (int) (y1 + s * dx);

        int mx = (int) x0;
        int my = (int) y0;
        // Shape 0 draws an open V, 1 a triangle filled with background and outlined, 2 a filled
        // triangle and 3 a barbed four-point head.
        switch (a) {
            case 0:
                // Same pen patterns as draw, except that width 3 uses the width-2 pattern here.
                switch (lw) {
                    case 1:
                        if (element.highlighted) {
                            g.setColor(style.highlight.base);
                            g.drawLine(mx, my, ex1, ey1);
                            g.drawLine(mx - 1, my, ex1 - 1, ey1);
                            g.drawLine(mx + 1, my, ex1 + 1, ey1);
                            g.drawLine(mx, my - 1, ex1, ey1 - 1);
                            g.drawLine(mx, my + 1, ex1, ey1 + 1);
                            g.drawLine(mx, my, ex2, ey2);
                            g.drawLine(mx - 1, my, ex2 - 1, ey2);
                            g.drawLine(mx + 1, my, ex2 + 1, ey2);
                            g.drawLine(mx, my - 1, ex2, ey2 - 1);
                            g.drawLine(mx, my + 1, ex2, ey2 + 1);
                        }
                        g.setColor(colors.lighter[app.shade]);
                        g.drawLine(mx, my, ex1, ey1);
                        g.drawLine(mx, my, ex2, ey2);
                        break;
                    case 2:
                        if (element.highlighted) {
                            g.setColor(style.highlight.base);
                            g.drawLine(mx - 2, my, ex1 - 2, ey1);
                            g.drawLine(mx + 2, my, ex1 + 2, ey1);
                            g.drawLine(mx, my - 2, ex1, ey1 - 2);
                            g.drawLine(mx, my + 2, ex1, ey1 + 2);
                            g.drawLine(mx - 2, my, ex2 - 2, ey2);
                            g.drawLine(mx + 2, my, ex2 + 2, ey2);
                            g.drawLine(mx, my - 2, ex2, ey2 - 2);
                            g.drawLine(mx, my + 2, ex2, ey2 + 2);
                        }
                        g.setColor(colors.lighter[app.shade]);
                        g.drawLine(mx, my, ex1, ey1);
                        g.drawLine(mx - 1, my, ex1 - 1, ey1);
                        g.drawLine(mx + 1, my, ex1 + 1, ey1);
                        g.drawLine(mx, my - 1, ex1, ey1 - 1);
                        g.drawLine(mx, my + 1, ex1, ey1 + 1);
                        g.drawLine(mx, my, ex2, ey2);
                        g.drawLine(mx - 1, my, ex2 - 1, ey2);
                        g.drawLine(mx + 1, my, ex2 + 1, ey2);
                        g.drawLine(mx, my - 1, ex2, ey2 - 1);
                        g.drawLine(mx, my + 1, ex2, ey2 + 1);
                        break;
                    case 3:
                        if (element.highlighted) {
                            g.setColor(style.highlight.base);
                            g.drawLine(mx - 2, my, ex1 - 2, ey1);
                            g.drawLine(mx + 2, my, ex1 + 2, ey1);
                            g.drawLine(mx, my - 2, ex1, ey1 - 2);
                            g.drawLine(mx, my + 2, ex1, ey1 + 2);
                            g.drawLine(mx - 2, my, ex2 - 2, ey2);
                            g.drawLine(mx + 2, my, ex2 + 2, ey2);
                            g.drawLine(mx, my - 2, ex2, ey2 - 2);
                            g.drawLine(mx, my + 2, ex2, ey2 + 2);
                        }
                        g.setColor(colors.lighter[app.shade]);
                        g.drawLine(mx, my, ex1, ey1);
                        g.drawLine(mx - 1, my, ex1 - 1, ey1);
                        g.drawLine(mx + 1, my, ex1 + 1, ey1);
                        g.drawLine(mx, my - 1, ex1, ey1 - 1);
                        g.drawLine(mx, my + 1, ex1, ey1 + 1);
                        g.drawLine(mx, my, ex2, ey2);
                        g.drawLine(mx - 1, my, ex2 - 1, ey2);
                        g.drawLine(mx + 1, my, ex2 + 1, ey2);
                        g.drawLine(mx, my - 1, ex2, ey2 - 1);
                        g.drawLine(mx, my + 1, ex2, ey2 + 1);
                }
                break;
            case 1:
                xPoly[0] = ex1;
                yPoly[0] = ey1;
                xPoly[1] = (int) x0;
                yPoly[1] = (int) y0;
                xPoly[2] = ex2;
                yPoly[2] = ey2;
                // Filling with the background colour hides the line under the hollow triangle
                // before the outline is drawn.
                g.setColor(owner.palette.background.base);
                g.fillPolygon(xPoly, yPoly, 3);
                g.setColor(color);
                g.drawPolygon(xPoly, yPoly, 3);
                // For thicker lines the outline is redrawn at one-pixel offsets; the translations
                // add up to zero, so the Graphics origin ends where it started.
                if (lw > 1) {
                    g.translate(0, 1);
                    g.drawPolygon(xPoly, yPoly, 3);
                    g.translate(1, -1);
                    g.drawPolygon(xPoly, yPoly, 3);
                    g.translate(-1, -1);
                    g.drawPolygon(xPoly, yPoly, 3);
                    g.translate(1, 1);
                    g.drawPolygon(xPoly, yPoly, 3);
                    g.translate(-1, 0);
                }
                break;
            case 2:
                xPoly[0] = ex1;
                yPoly[0] = ey1;
                xPoly[1] = (int) x0;
                yPoly[1] = (int) y0;
                xPoly[2] = ex2;
                yPoly[2] = ey2;
                // Fills with the Graphics' current colour instead of the color argument; when
                // reached from draw with width 1 to 3 that is the line's shade colour.
                g.fillPolygon(xPoly, yPoly, 3);
                break;
            case 3:
                // Vertex order barb, tip, barb, base: the base lies 2s behind the tip while the
                // barbs lie 3s behind, so the back edge is notched.
                xPoly[0] = (int) xe1;
                yPoly[0] = (int) ye1;
                xPoly[1] = (int) x0;
                yPoly[1] = (int) y0;
                xPoly[2] = (int) xe2;
                yPoly[2] = (int) ye2;
                xPoly[3] = (int) x1;
                yPoly[3] = (int) y1;
                g.fillPolygon(xPoly, yPoly, 4);


        }
    }

    /**
     * Text is drawn with labelPoint as the baseline start, in a shade of the label palette's black
     * matching the element's shade.
     */
    public final void paintLabel(Graphics g) {
        if (showLabel) {
            g.setColor(owner.labelPalette.black.lighter[element.appearance.shade]);
            g.drawString(element.label, (int) labelPoint.posX, (int) labelPoint.posY);
            if (owner.activeHandler == this)
                g.drawOval((int) anchorPoint.posX - 2, (int) anchorPoint.posY - 2, 4, 4);
        }
    }

    /**
     * Recomputes visibility, endpoints, normal and label placement from the element's vector and
     * the view; the other methods read the results.
     */
    public final void update() {
        onPath = false;
        VectorElement ve = (VectorElement) element;
        Vec vec = ve.vec;
        // Inactive elements are hidden, and invalid ones unless the canvas shows invalid elements.
        visible = ve.active && (ve.valid || owner.showInvalid);
        Appearance app = ve.appearance;
        EuclideanPort e = (EuclideanPort) owner;

        labelPos.setDirection(vec);

        // Clip mode 2 stretches the segment between drawable dependents; onPath is true only if
        // there are at least two.
        if (app.clipMode == 2 && ve.dependents.size() > 1 && !(ve instanceof Arrow)) {
            onPath = updateEndpoints();
        } else if (app.clipMode == 1 || ve instanceof Arrow) {
            // Clip mode 1 and arrows use the two inputs of a join or segment as endpoints, unless
            // either lies at infinity.
            if ((ve.algorithm instanceof Join || ve.algorithm instanceof Segment)) {
                PGElement[] ines = ve.algorithm.getInputs();
                e.toScreen(((VectorElement) ines[0]).vec, startPoint);
                e.toScreen(((VectorElement) ines[1]).vec, endPoint);
                onPath = true;
                if (((VectorElement) ines[0]).vec.isAtInfinity()) onPath = false;
                if (((VectorElement) ines[1]).vec.isAtInfinity()) onPath = false;
            } else {
                // Other algorithms cannot supply endpoints, so the clip mode is reset on the
                // element's appearance and the full line is drawn from now on.
                app.clipMode = 0;
            }
        }
        if (!onPath) {
            // clip the full line against the view borders
            if (vec.isSteep()) {
                // Crossing the border line with the element's line gives their intersection; steep
                // lines are cut at the top and bottom borders, others at left and right, and a
                // failed toScreen hides the line.
                tmpVec.setCross(e.borderTop, vec);
                visible = visible && e.toScreen(tmpVec, startPoint);
                tmpVec.setCross(e.borderBottom, vec);
                visible = visible && e.toScreen(tmpVec, endPoint);
            } else {
                tmpVec.setCross(e.borderLeft, vec);
                visible = visible && e.toScreen(tmpVec, startPoint);
                tmpVec.setCross(e.borderRight, vec);
                visible = visible && e.toScreen(tmpVec, endPoint);
            }
        } else {
            if (app.extension > 0) {
                // lengthen the segment around its midpoint by the given percentage
                double s = 1 + app.extension / 100.0;
                tmpPoint.midpoint(startPoint, endPoint);
                endPoint.posX = tmpPoint.posX + (endPoint.posX - tmpPoint.posX) * s;
                endPoint.posY = tmpPoint.posY + (endPoint.posY - tmpPoint.posY) * s;
                startPoint.posX = tmpPoint.posX + (startPoint.posX - tmpPoint.posX) * s;
                startPoint.posY = tmpPoint.posY + (startPoint.posY - tmpPoint.posY) * s;
            }
        }
        // Normal (dy, -dx) of the final segment; hitTest, onPress and onRelease use it for side
        // and distance tests.
        normalX = endPoint.posY - startPoint.posY;
        normalY = -(endPoint.posX - startPoint.posX);
        segLength = Math.sqrt(normalX * normalX + normalY * normalY);

        showLabel = false;
        if (app.labelShown) {

            hasFirstHit = false;
            // Same limits as in onRelease: maxX for left and top, minX for right, maxY for bottom.
            double b = 0.0000001, maxX = e.margin - b, minX = owner.canvasWidth - maxX + 2 * b;
            double maxY = owner.canvasHeight - maxX + 2 * b;

            // the first two intersections inside the label area bound the label's track
            tmpVec.setCross(e.insetLeft, labelPos.direction);
            // Crossings outside the limits are ignored; a third accepted crossing, possible at a
            // corner, replaces hitSecond.
            if (e.toScreen(tmpVec, labelPoint) && labelPoint.posX > maxX && labelPoint.posX < minX && labelPoint.posY > maxX && labelPoint.posY < maxY) {
                if (!hasFirstHit) {
                    hitFirst.copyFrom(labelPoint);
                    hasFirstHit = true;
                } else {
                    hitSecond.copyFrom(labelPoint);
                    showLabel = true;
                }
            }

            tmpVec.setCross(e.insetRight, labelPos.direction);
            if (e.toScreen(tmpVec, labelPoint) && labelPoint.posX > maxX && labelPoint.posX < minX && labelPoint.posY > maxX && labelPoint.posY < maxY) {
                if (!hasFirstHit) {
                    hitFirst.copyFrom(labelPoint);
                    hasFirstHit = true;
                } else {
                    hitSecond.copyFrom(labelPoint);
                    showLabel = true;
                }
            }

            tmpVec.setCross(e.insetTop, labelPos.direction);
            if (e.toScreen(tmpVec, labelPoint) && labelPoint.posX > maxX && labelPoint.posX < minX && labelPoint.posY > maxX && labelPoint.posY < maxY) {
                if (!hasFirstHit) {
                    hitFirst.copyFrom(labelPoint);
                    hasFirstHit = true;
                } else {
                    hitSecond.copyFrom(labelPoint);
                    showLabel = true;
                }
            }

            tmpVec.setCross(e.insetBottom, labelPos.direction);
            if (e.toScreen(tmpVec, labelPoint) && labelPoint.posX > maxX && labelPoint.posX < minX && labelPoint.posY > maxX && labelPoint.posY < maxY) {
                if (!hasFirstHit) {
                    hitFirst.copyFrom(labelPoint);
                    hasFirstHit = true;
                } else {
                    hitSecond.copyFrom(labelPoint);
                    showLabel = true;
                }
            }
            // For a bounded segment the track is trimmed to the part of the segment inside the
            // view.
            if (onPath) {
                double p0 = project(hitFirst);
                double p1 = project(hitSecond);
                labelPoint.set(startPoint.posX + maxX * (endPoint.posX - startPoint.posX) / segLength, startPoint.posY + maxX * (endPoint.posY - startPoint.posY) / segLength);
                project(labelPoint);
                labelPoint.set(endPoint.posX + maxX * (-endPoint.posX + startPoint.posX) / segLength, endPoint.posY + maxX * (-endPoint.posY + startPoint.posY) / segLength);
                project(labelPoint);

                // updateEndpoints leaves startPoint with the smallest projection, so on that path
                // s0 <= s1.
                double s0 = project(startPoint), s1 = project(endPoint);
                // Orders the track ends so hitFirst has the smaller projection; the swap exchanges
                // the shared Vector2 objects themselves.
                if (p0 > p1) {
                    Vector2 v = hitFirst;
                    hitFirst = hitSecond;
                    hitSecond = v;
                    double p = p0;
                    p0 = p1;
                    p1 = p;
                }
                if (p0 < s0) {
                    hitFirst.set(startPoint.posX + maxX * (endPoint.posX - startPoint.posX) / segLength, startPoint.posY + maxX * (endPoint.posY - startPoint.posY) / segLength);
                }
                if (p1 > s1) {
                    hitSecond.set(endPoint.posX + maxX * (-endPoint.posX + startPoint.posX) / segLength, endPoint.posY + maxX * (-endPoint.posY + startPoint.posY) / segLength);
                }


                // Track ends outside the segment are pulled in to the segment's ends.
                if (p0 < s0)
                    hitFirst.copyFrom(startPoint);
                if (p1 > s1)
                    hitSecond.copyFrom(endPoint);

                // If both crossings lie beyond the same end, the visible track misses the segment
                // and no label is shown.
                if ((p0 < s0 && p1 < s0) || (p0 > s1 && p1 > s1)) {
                    showLabel = false;
                }
            }
            if (showLabel) {
                double location = labelPos.getOffset(onPath);
                double l = location;
                // Off the path, offsets within 0.001 of an end become l = -1 or 2, placing
                // labelPoint a full track length beyond that end while the anchor stays put; the
                // border push-back below then rests the label against the border.
                if (!onPath) {
                    if (location < .001) l = -1;
                    else if (location > .999) l = 2;
                }
                // normalX / normalY equals -dy/dx of the segment, used below to slide labelPoint
                // along the line.
                double m = normalX / normalY;
                // Chooses which crossing offset 1 refers to from the sign of their difference
                // along the label direction, so offsets run the same way whichever border was
                // found first.
                if ((hitFirst.posX - hitSecond.posX) * -labelPos.direction.r1 + (hitFirst.posY - hitSecond.posY) * labelPos.direction.r0 > 0) {
                    anchorPoint.set(hitFirst.posX * location + hitSecond.posX * (1 - location), hitFirst.posY * location + hitSecond.posY * (1 - location));
                    labelPoint.set(hitFirst.posX * l + hitSecond.posX * (1 - l), hitFirst.posY * l + hitSecond.posY * (1 - l));
                    direction = 1;
                } else {
                    anchorPoint.set(hitSecond.posX * location + hitFirst.posX * (1 - location), hitSecond.posY * location + hitFirst.posY * (1 - location));
                    labelPoint.set(hitSecond.posX * l + hitFirst.posX * (1 - l), hitSecond.posY * l + hitFirst.posY * (1 - l));
                    direction = -1;
                }

                // Padding grows with the label mode and the line width so thicker lines keep the
                // text clear.
                padding = labelPos.mode + app.lineWidth;
                int lh = Appearance.ascent + Appearance.descent + 2 * padding;
                int lw = Appearance.fontMetrics.stringWidth(ve.label) + 2 * padding;
                // Sign of normalX * normalY tells whether the line runs down-right or up-right on
                // screen; adding 2 moves the label to the other side.
                quadrant = (normalX * normalY) < 0 ? 0 : 1;
                if (labelPos.inverted == (labelPos.direction.r0 > 0 || (labelPos.direction.r0 == 0 && labelPos.direction.r1 > 0)))
                    quadrant += 2;
                // move the label box off the line, depending on the side it lies on
                switch (quadrant) {
                    // (normalY, -normalX) is parallel to the line; f slides labelPoint along it so
                    // the box's bottom-left corner touches the line and the box centre lines up
                    // with the track point, then the second translate moves from that corner to
                    // the text baseline.
                    case 0:
                        double f = (-normalY * lw / 2.0 - normalX * lh / 2.0) / (normalX * normalX + normalY * normalY);
                        labelPoint.translate(f * normalY, -f * normalX);
                        labelPoint.translate(padding, -Appearance.descent - padding);
                        break;
                    // Same as case 0 with the box's top-left corner on the line.
                    case 1:
                        f = (normalY * lw / 2.0 - normalX * lh / 2.0) / (normalX * normalX + normalY * normalY);
                        labelPoint.translate(-f * normalY, f * normalX);
                        labelPoint.translate(padding, Appearance.ascent + padding);
                        break;
                    // Same with the top-right corner on the line.
                    case 2:
                        f = (normalY * lw / 2.0 + normalX * lh / 2.0) / (normalX * normalX + normalY * normalY);
                        labelPoint.translate(f * normalY, -f * normalX);
                        labelPoint.translate(-lw + padding, Appearance.ascent + padding);
                        break;
                    // Same with the bottom-right corner on the line.
                    case 3:
                        f = (normalY * lw / 2.0 - normalX * lh / 2.0) / (normalX * normalX + normalY * normalY);
                        labelPoint.translate(f * normalY, -f * normalX);

                        labelPoint.translate(-lw + padding, -Appearance.descent - padding);
                        break;
                }

                // push the label back inside the view along the line
                double dx, dy;
                // Text width without padding, used to test the right border.
                int tw = lw - 2 * padding;
                // Each overshoot is removed by moving labelPoint back to the border and along the
                // line's slope: e.g. 8 px past the left limit on a line with dy/dx = 0.5 moves it
                // 8 px right and 4 px down.
                if ((dx = maxX - labelPoint.posX) > 0) {
                    labelPoint.posX = maxX;
                    labelPoint.posY = -m * dx + labelPoint.posY;
                }
                if ((dx = labelPoint.posX + tw - minX) > 0) {
                    labelPoint.posX = minX - tw;
                    labelPoint.posY = m * dx + labelPoint.posY;
                }
                if ((dy = labelPoint.posY + Appearance.descent - maxY) > 0) {
                    labelPoint.posY = maxY - Appearance.descent;
                    labelPoint.posX = 1 / m * dy + labelPoint.posX;
                }
                if ((dy = maxX - labelPoint.posY + Appearance.ascent) > 0) {
                    labelPoint.posY = maxX + Appearance.ascent;
                    labelPoint.posX = -1 / m * dy + labelPoint.posX;
                }
            }
        }
    }

    /**
     * Spans the segment over the drawable dependents with the smallest and largest projection
     * along the line and returns whether more than one was drawable.
     */
    public final boolean updateEndpoints() {
        Object ch;
        VectorElement chv;
        int count = 0;
        // Seeds startPoint with the last drawable dependent so both extremes start at a real point
        // on the line.
        for (int i = 0; i < element.dependents.size(); i++) {
            ch = element.dependents.elementAt(i);
            if (ch instanceof VectorElement) {
                chv = (VectorElement) ch;
                if (chv.isDrawable()) ((EuclideanPort) owner).toScreen(chv.vec, startPoint);
            }
        }
        // endPoint starts equal to startPoint; the loop below only ever widens the range.
        endPoint.setCoordinates(startPoint.posX, startPoint.posY);
        double startProj = project(startPoint);
        double endProj = project(endPoint);

        // stretch the segment over the outermost drawable dependents
        for (int i = 0; i < element.dependents.size(); i++) {
            ch = element.dependents.elementAt(i);
            if (ch instanceof VectorElement) {
                chv = (VectorElement) ch;
                if (chv.isDrawable()) {
                    count++;
                    ((EuclideanPort) owner).toScreen(chv.vec, tmpPoint);
                    double proj = project(tmpPoint);
                    if (proj < startProj) {
                        startPoint.setCoordinates(tmpPoint.posX, tmpPoint.posY);
                        startProj = proj;
                    }
                    if (proj > endProj) {
                        endPoint.setCoordinates(tmpPoint.posX, tmpPoint.posY);
                        endProj = proj;
                    }
                }
            }
        }
        return (count > 1);
    }

    /**
     * Allocates all scratch points and polygon buffers; they are reused on every update and paint.
     */
    public LinePainter(PGElement element, CanvasPort owner) {
        this();
        onPath = false;
        xPoly = new int[4];
        yPoly = new int[4];
        startPoint = new Vector2();
        endPoint = new Vector2();
        tmpPoint = new Vector2();
        hitFirst = new Vector2();
        hitSecond = new Vector2();
        anchorPoint = new Vector2();
        labelPoint = new Vector2();
        tmpVec = new Vec(0.0, 0.0, 0.0);
        this.element = element;
        this.owner = owner;
        // Assumes the element is a VectorElement; the label position object is shared with it, not
        // copied.
        labelPos = ((VectorElement) this.element).labelPos;
    }

    /**
     * Leaves every field null or zero; the other constructor calls it before allocating.
     */
    public LinePainter() {
    }

    public final double project(double x, double y) {
        // Dot product with (vec.r1, -vec.r0); larger values lie further along that direction, so
        // this orders points along the line.
        return (x * ((VectorElement) element).vec.r1 - y * ((VectorElement) element).vec.r0);
    }

    /**
     * Same projection as the coordinate overload, for a Vector2.
     */
    public final double project(Vector2 v) {
        return (v.posX * ((VectorElement) element).vec.r1 - v.posY * ((VectorElement) element).vec.r0);
    }

    public final int getPriority() {
        return 1;
    }

}

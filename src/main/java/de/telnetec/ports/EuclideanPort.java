package de.telnetec.ports;

import de.telnetec.math.Vec;

import java.awt.Point;
import java.awt.event.ComponentEvent;

import unnamed.CanvasPort;
import unnamed.Vector2;

/**
 * The Euclidean view: a world point (x, y) is drawn at pixel (origin.x + zoom x, origin.y - zoom y).
 * The origin is kept in the middle of the canvas.
 */
public class EuclideanPort extends CanvasPort {

	/** pixel of the world origin */
	public Point origin = new Point();

	/** pixels per world unit */
	public double zoom = 50;

	/** distance in pixels of the label area from the canvas edges */
	public int margin = 10;

	/** the canvas edges as world lines */
	public Vec borderTop = new Vec(), borderBottom = new Vec(), borderLeft = new Vec(), borderRight = new Vec();

	/** the edges of the label area as world lines */
	public Vec insetTop = new Vec(), insetBottom = new Vec(), insetLeft = new Vec(), insetRight = new Vec();

	public EuclideanPort() {
	}

	public void toWorld(Point p, Vec v) {
		v.setComponents((p.x - origin.x) / zoom, (origin.y - p.y) / zoom, 1);
	}

	public boolean toScreen(Vec v, Point p) {
		double d = v.r2 * v.r2 + v.i2 * v.i2;
		if (d < 1e-24)
			return false;
		// real parts of x/z and y/z
		p.x = (int) Math.round(origin.x + zoom * (v.r0 * v.r2 + v.i0 * v.i2) / d);
		p.y = (int) Math.round(origin.y - zoom * (v.r1 * v.r2 + v.i1 * v.i2) / d);
		return true;
	}

	public boolean toScreen(Vec v, Vector2 p) {
		double d = v.r2 * v.r2 + v.i2 * v.i2;
		if (d < 1e-24)
			return false;
		p.posX = origin.x + zoom * (v.r0 * v.r2 + v.i0 * v.i2) / d;
		p.posY = origin.y - zoom * (v.r1 * v.r2 + v.i1 * v.i2) / d;
		return true;
	}

	/**
	 * Centres the origin and moves the border and inset lines to the new edges. The screen row k
	 * is the world line (0, zoom, k - origin.y), the column k the line (zoom, 0, origin.x - k).
	 */
	public void componentResized(ComponentEvent e) {
		super.componentResized(e);
		origin.move(canvasWidth / 2, canvasHeight / 2);
		borderTop.setComponents(0, zoom, -origin.y);
		borderBottom.setComponents(0, zoom, canvasHeight - origin.y);
		borderLeft.setComponents(zoom, 0, origin.x);
		borderRight.setComponents(zoom, 0, origin.x - canvasWidth);
		insetTop.setComponents(0, zoom, margin - origin.y);
		insetBottom.setComponents(0, zoom, canvasHeight - margin - origin.y);
		insetLeft.setComponents(zoom, 0, origin.x - margin);
		insetRight.setComponents(zoom, 0, origin.x - canvasWidth + margin);
	}
}

package de.telnetec.ports;

import de.telnetec.math.Vec;

import java.awt.Point;

import unnamed.CanvasPort;
import unnamed.Vector2;

/**
 * The sphere seen from above: a homogeneous vector is scaled to length one and turned to the
 * front half, then (x, y) is drawn in a disk of radius 0.45 min(width, height) around the centre
 * of the canvas. The painters draw on EuclideanPort only.
 */
public class SphericalPort extends CanvasPort {

	public SphericalPort() {
	}

	public void toWorld(Point p, Vec v) {
		double r = 0.45 * Math.min(canvasWidth, canvasHeight);
		double x = (p.x - canvasWidth / 2) / r;
		double y = (canvasHeight / 2 - p.y) / r;
		double zz = 1 - x * x - y * y;
		v.setComponents(x, y, zz > 0 ? Math.sqrt(zz) : 0);
	}

	public boolean toScreen(Vec v, Point p) {
		double n = Math.sqrt(v.r0 * v.r0 + v.r1 * v.r1 + v.r2 * v.r2);
		if (n < 1e-12)
			return false;
		double r = 0.45 * Math.min(canvasWidth, canvasHeight) / (v.r2 < 0 ? -n : n);
		p.x = (int) Math.round(canvasWidth / 2 + r * v.r0);
		p.y = (int) Math.round(canvasHeight / 2 - r * v.r1);
		return true;
	}

	public boolean toScreen(Vec v, Vector2 p) {
		double n = Math.sqrt(v.r0 * v.r0 + v.r1 * v.r1 + v.r2 * v.r2);
		if (n < 1e-12)
			return false;
		double r = 0.45 * Math.min(canvasWidth, canvasHeight) / (v.r2 < 0 ? -n : n);
		p.posX = canvasWidth / 2 + r * v.r0;
		p.posY = canvasHeight / 2 - r * v.r1;
		return true;
	}
}

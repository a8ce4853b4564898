package unnamed;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Mat;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.EuclideanPort;

import java.awt.Graphics;

/**
 * An object that helps view conics. The real part of the conic's matrix gives the form
 * Q = m0 x^2 + (m1+m3) xy + m4 y^2 + (m2+m6) x + (m5+m7) y + m8. In every pixel column Q is solved
 * for y, in every pixel row for x; the solutions are drawn as dots, which together make the curve.
 */
public class ConicPainter extends InteractionHandler {

	public int[] xs = new int[0];
	public int[] ys = new int[0];
	public int count;

	public ConicPainter(PGElement el, CanvasPort v) {
		element = el;
		owner = v;
	}

	public final int getPriority() {
		return 1;
	}

	public final void update() {
		Mat m = ((PGConic) element).matrix;
		EuclideanPort p = (EuclideanPort) owner;
		visible = element.active && (element.valid || owner.showInvalid);
		int w = owner.canvasWidth, h = owner.canvasHeight;
		if (xs.length < 2 * (w + h)) {
			xs = new int[2 * (w + h)];
			ys = new int[2 * (w + h)];
		}
		count = 0;
		double xy = m.re1 + m.re3, x1 = m.re2 + m.re6, y1 = m.re5 + m.re7;
		for (int px = 0; px < w; px++) {
			double x = (px - p.origin.x) / p.zoom;
			double[] r = roots(m.re4, xy * x + y1, m.re0 * x * x + x1 * x + m.re8);
			for (int i = 0; i < r.length; i++) {
				double py = p.origin.y - p.zoom * r[i];
				if (py >= 0 && py < h) {
					xs[count] = px;
					ys[count++] = (int) py;
				}
			}
		}
		for (int py = 0; py < h; py++) {
			double y = (p.origin.y - py) / p.zoom;
			double[] r = roots(m.re0, xy * y + x1, m.re4 * y * y + y1 * y + m.re8);
			for (int i = 0; i < r.length; i++) {
				double px = p.origin.x + p.zoom * r[i];
				if (px >= 0 && px < w) {
					xs[count] = (int) px;
					ys[count++] = py;
				}
			}
		}
	}

	/**
	 * The real solutions of a t^2 + b t + c = 0; one when a is 0, none when a and b are 0.
	 */
	public static double[] roots(double a, double b, double c) {
		double d = b * b - 4 * a * c;
		if (d < 0)
			return new double[0];
		// q has the sign of -b, so no solution loses digits by cancellation
		double q = -(b + (b < 0 ? -Math.sqrt(d) : Math.sqrt(d))) / 2;
		if (q == 0)
			return a == 0 ? new double[0] : new double[] { 0 };
		if (a == 0)
			return new double[] { c / q };
		return new double[] { q / a, c / q };
	}

	/**
	 * Like lines: nothing is drawn for shade 0 unless highlighted, and the highlight is a wider
	 * halo beneath.
	 */
	public final void draw(Graphics g) {
		Appearance ap = element.appearance;
		if (ap.shade <= 0 && !element.highlighted)
			return;
		int lw = ap.lineWidth;
		if (element.highlighted) {
			g.setColor(owner.palette.highlight.base);
			for (int i = 0; i < count; i++)
				g.fillRect(xs[i] - lw / 2 - 1, ys[i] - lw / 2 - 1, lw + 2, lw + 2);
		}
		g.setColor(owner.palette.colors[ap.colorIndex].lighter[ap.shade]);
		for (int i = 0; i < count; i++)
			g.fillRect(xs[i] - lw / 2, ys[i] - lw / 2, lw, lw);
	}

	/**
	 * Hit within 5 pixels of the curve (|Q| divided by the length of its gradient), when the shade
	 * is above 1.
	 */
	public final boolean hitTest(int mx, int my) {
		Mat m = ((PGConic) element).matrix;
		EuclideanPort p = (EuclideanPort) owner;
		double x = (mx - p.origin.x) / p.zoom, y = (p.origin.y - my) / p.zoom;
		double xy = m.re1 + m.re3, x1 = m.re2 + m.re6, y1 = m.re5 + m.re7;
		double q = m.re0 * x * x + xy * x * y + m.re4 * y * y + x1 * x + y1 * y + m.re8;
		double qx = 2 * m.re0 * x + xy * y + x1, qy = 2 * m.re4 * y + xy * x + y1;
		return Math.abs(q) * p.zoom < 5 * Math.sqrt(qx * qx + qy * qy) && element.appearance.shade > 1;
	}

	/**
	 * The label sits up and right of the topmost drawn point.
	 */
	public final void paintLabel(Graphics g) {
		int top = -1;
		for (int i = 0; i < count; i++)
			if (top < 0 || ys[i] < ys[top])
				top = i;
		if (top < 0)
			return;
		g.setColor(owner.labelPalette.black.lighter[element.appearance.shade]);
		g.drawString(element.label, xs[top] + 3, ys[top] - 3);
	}
}

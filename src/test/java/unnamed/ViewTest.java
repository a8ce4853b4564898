/*
 * Opens the example applet once for the whole class, waits for its EuclideanPort to show with a
 * real size, and closes it after all tests. The static applet and port are shared by every test.
 * One test paints into an offscreen image and looks for each element's palette colour near its
 * expected pixel, another round-trips points between screen and world, also with a complex factor,
 * and the last checks hit testing on the port's layers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.telnetec.CindyLight;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The applet started on example a paints its elements where and as they are. */
class ViewTest {

	/**
	 * Static because the BeforeAll and AfterAll methods that set and clear them are static.
	 */
	static CindyLight applet;
	static EuclideanPort port;

	@BeforeAll
	static void open() throws Exception {
		applet = Load.example("a-euclidean.txt.gz");
		port = (EuclideanPort) applet.getComponent(0);
		// Layout happens asynchronously, so this polls every 20 ms for up to 5 s; the assertion
		// after the loop fails if the canvas never got a size.
		long end = System.currentTimeMillis() + 5000;
		while ((port.canvasWidth <= 0 || !port.isShowing()) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue(port.canvasWidth > 0 && port.canvasHeight > 0);
	}

	@AfterAll
	static void close() {
		Load.close(applet);
	}

	/** Pixel of world (x, y): origin at the canvas centre, 50 px per unit, y upward. */
	static Point px(double x, double y) {
		// Uses the same integer halving as the origin check in the first test; with a width of
		// 600, x = -2 gives 300 - 100 = 200.
		return new Point((int) Math.round(port.canvasWidth / 2 + 50 * x), (int) Math.round(port.canvasHeight / 2 - 50 * y));
	}

	static Color colour(String name, ColorPalette palette) {
		Appearance ap = applet.kernel.construction.getElement(name).appearance;
		// The index picks the palette entry and the shade picks one of its lighter variants.
		return palette.colors[ap.colorIndex].lighter[ap.shade];
	}

	/** True when a pixel within r of p has colour c. */
	static boolean near(BufferedImage img, Point p, int r, Color c) {
		// Scans a (2r+1)-pixel square without bounds checks, so p must lie at least r pixels
		// inside the image; alpha is masked off before comparing.
		for (int x = p.x - r; x <= p.x + r; x++)
			for (int y = p.y - r; y <= p.y + r; y++)
				if ((img.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff))
					return true;
		return false;
	}

	@Test
	void paintsExampleElementsAtTheirPixels() throws Exception {
		assertEquals(new Point(port.canvasWidth / 2, port.canvasHeight / 2), port.origin);
		BufferedImage img = new BufferedImage(port.canvasWidth, port.canvasHeight, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> port.paint(img.getGraphics()));
		Color bg = port.palette.background.base;
		// Distance from C (0.5, -1.5) to A (-2, 0): 2.5^2 + 1.5^2 = 6.25 + 2.25 = 8.5.
		double r = Math.sqrt(8.5); // circle c: centre C (0.5, -1.5) through A (-2, 0)
		Object[][] cases = {
			{ "A", px(-2, 0), 0, port.palette },
			{ "c", px(0.5 + r, -1.5), 2, port.palette },
			{ "poly", px(-4, -2), 0, port.fillPalette }, // centroid of E, F, G
			{ "loc", px(1.25 + r / 2, -0.25), 2, port.palette }, // N = (D + B) / 2 runs on a circle
		};
		// Each case gives label, pixel, search radius and palette; only the filled polygon uses
		// fillPalette.
		for (Object[] k : cases) {
			Color c = colour((String) k[0], (ColorPalette) k[3]);
			// An element drawn in the background colour would pass the pixel check trivially.
			assertNotEquals(bg, c, (String) k[0]);
			assertTrue(near(img, (Point) k[1], (Integer) k[2], c), k[0] + " not painted at " + k[1]);
		}
		// the hidden free point H (shade 0) at (4, -3) leaves the background
		assertNotNull(applet.kernel.construction.getElement("H"));
		// Checks a 13x13 square around H.
		Point h = px(4, -3);
		for (int x = h.x - 6; x <= h.x + 6; x++)
			for (int y = h.y - 6; y <= h.y + 6; y++)
				assertEquals(bg.getRGB() & 0xffffff, img.getRGB(x, y) & 0xffffff, "H painted at " + x + "," + y);
	}

	@Test
	void worldScreenRoundTrip() {
		Vec v = new Vec();
		// Expected world point: x = (123 - origin.x) / 50, y = (origin.y - 45) / 50.
		port.toWorld(new Point(123, 45), v);
		v.dehomogenize();
		assertEquals((123 - port.origin.x) / 50.0, v.r0, 1e-12);
		assertEquals((port.origin.y - 45) / 50.0, v.r1, 1e-12);
		Point p = new Point();
		assertTrue(port.toScreen(v, p));
		assertEquals(new Point(123, 45), p);
		// the same point scaled by the complex factor 2 - 3i
		v.set(2 * v.r0, -3 * v.r0, 2 * v.r1, -3 * v.r1, 2, -3);
		Vector2 q = new Vector2();
		assertTrue(port.toScreen(v, q));
		assertEquals(123, q.posX, 1e-9);
		assertEquals(45, q.posY, 1e-9);
		assertTrue(port.toScreen(v, p));
		assertEquals(new Point(123, 45), p);
		// z = 0 has no screen pixel, so toScreen returns false.
		assertFalse(port.toScreen(new Vec(1, 2, 0), p), "point at infinity");
	}

	@Test
	void hitTestPicksThePointUnderTheMouse() throws Exception {
		EventQueue.invokeAndWait(() -> port.paint(port.getGraphics()));
		PGElement a = applet.kernel.construction.getElement("A");
		Point pa = px(-2, 0);
		// findNearest accepts a point 3 px right and 2 px up of A, while findElementAt is asked at
		// A's exact pixel.
		assertSame(a, port.layers.findNearest(pa.x + 3, pa.y - 2, null));
		assertSame(a, port.layers.findElementAt(pa.x, pa.y));
		Point ph = px(4, -3);
		// H is in the construction but hidden, so it must not be picked.
		assertNull(port.layers.findNearest(ph.x, ph.y, null), "hidden point H picked");
		Point empty = px(5, 3.5);
		assertNull(port.layers.findNearest(empty.x, empty.y, null));
	}
}

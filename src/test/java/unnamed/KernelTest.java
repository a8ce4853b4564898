/*
 * Tests that applets started with the same kernelID share one Controller, each with its own view.
 * A drag in one view moves the shared point in every view, and the kernel's entry in the static
 * kernels map lasts until the last applet closes. Also tests that pref parameters write static
 * AppConfig properties that set the background the view paints. shot() paints a laid-out view on
 * the event thread, pixel() maps world coordinates to screen coordinates, and mouse() dispatches
 * left-button events.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.telnetec.CindyLight;
import de.telnetec.math.Vec;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

/** Applets sharing one kernel (kernelID), and pref parameters reaching the view. */
public class KernelTest {

	static final String FILE = "(\"A\") := FreePoint([1.0, 1.0, 1.0]);\n"
			+ "\"A\".setAppearance(2, 9, 5, 1, 0, 0, false, false);\n";

	/** Waits until the view has its size, then paints it into an image on the AWT thread. */
	static BufferedImage shot(CanvasPort v) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		// Waits until the canvas size matches the component size, so both the painting and pixel()
		// use the laid-out size.
		while (v.getWidth() == 0 || v.canvasWidth != v.getWidth() || v.canvasHeight != v.getHeight()) {
			assertTrue(System.currentTimeMillis() < deadline, "view never laid out");
			Thread.sleep(10);
		}
		BufferedImage img = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
		// invokeAndWait runs paint on the event thread and returns only after the image is filled.
		EventQueue.invokeAndWait(() -> {
			Graphics g = img.getGraphics();
			v.paint(g);
			g.dispose();
		});
		return img;
	}

	static Point pixel(CanvasPort v, double x, double y) {
		Point p = new Point();
		v.toScreen(new Vec(x, y, 1), p);
		return p;
	}

	static void mouse(CanvasPort v, int id, Point p) throws Exception {
		EventQueue.invokeAndWait(() -> v.dispatchEvent(new MouseEvent(v, id, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	void appletsWithOneKernelIdShareItUntilTheLastIsDestroyed() throws Exception {
		CindyLight a1 = Load.start(FILE, "kernelID=same");
		CindyLight a2 = Load.start(FILE, "kernelID=same");
		boolean closed1 = false, closed2 = false;
		try {
			assertSame(a1.kernel, a2.kernel);
			Controller k = a1.kernel;
			// Both applets pass the same file, yet it is loaded only once into the shared
			// construction.
			assertEquals(1, k.construction.elements.size(), "the file is loaded once");
			assertEquals(2, k.viewManager.viewCount);
			CanvasPort v1 = k.viewManager.views[0], v2 = k.viewManager.views[1];
			assertSame(a1, v1.getParent());
			assertSame(a2, v2.getParent());
			// These shots wait until both views are laid out, so the pixel() mappings below use
			// their final origin.
			shot(v1);
			shot(v2);

			// drag A from (1,1) over (0,0) to (-2,-1) in the second view
			Point from = pixel(v2, 1, 1), to = pixel(v2, -2, -1);
			mouse(v2, MouseEvent.MOUSE_PRESSED, from);
			mouse(v2, MouseEvent.MOUSE_DRAGGED, pixel(v2, 0, 0));
			mouse(v2, MouseEvent.MOUSE_RELEASED, to);
			Vec a = ((VectorElement) k.construction.getElement("A")).vec;
			assertEquals(-2, a.r0 / a.r2, 1e-9);
			assertEquals(-1, a.r1 / a.r2, 1e-9);
			for (CanvasPort v : new CanvasPort[] { v1, v2 }) {
				BufferedImage img = shot(v);
				// The corner pixel (2, 2) is taken as the background colour to compare against.
				int bg = img.getRGB(2, 2);
				Point old = pixel(v, 1, 1), now = pixel(v, -2, -1);
				assertEquals(bg, img.getRGB(old.x, old.y), "A left its old place");
				assertNotEquals(bg, img.getRGB(now.x, now.y), "A is drawn at its new place");
			}

			Load.close(a1);
			closed1 = true;
			// After the first close, the map still holds the kernel under "same"; the second close
			// removes the entry.
			assertSame(k, Controller.kernels.get("same"), "kept while an applet uses it");
			Load.close(a2);
			closed2 = true;
			assertFalse(Controller.kernels.containsKey("same"));
		} finally {
			// The flags keep the finally block from closing an applet a second time.
			if (!closed1)
				Load.close(a1);
			if (!closed2)
				Load.close(a2);
		}
	}

	@Test
	void prefParameterSetsTheBackgroundTheViewPaints() throws Exception {
		CindyLight a = null;
		try {
			a = Load.start(FILE, "pref0=test.unused=1", "pref1=cinderella.defaults.background=255,255,0");
			// Masking drops the alpha byte; the pref 255,255,0 should read back as 0xffff00.
			assertEquals(0xffff00, shot(a.kernel.viewManager.views[0]).getRGB(2, 2) & 0xffffff);
		} finally {
			// properties are static: leave no preference behind for later applets in this JVM
			AppConfig.properties.remove("test.unused");
			AppConfig.properties.remove("cinderella.defaults.background");
			if (a != null)
				Load.close(a);
		}
	}
}

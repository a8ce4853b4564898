package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.telnetec.CindyLight;
import de.telnetec.math.Vec;
import de.telnetec.ports.EuclideanPort;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Dragging with the Move mode through mouse events on the applet's view. */
class DragTest {

	CindyLight applet;
	EuclideanPort port;

	@BeforeEach
	void open() throws Exception {
		applet = Load.example("a-euclidean.txt.gz");
		port = (EuclideanPort) applet.getComponent(0);
		awaitPick(-2, 0, "A"); // painted once, so the painters know where the points are
		new Robot().waitForIdle(); // and the other paints of the start are done
	}

	@AfterEach
	void close() {
		Load.close(applet);
	}

	Point px(double x, double y) {
		return new Point((int) Math.round(port.origin.x + 50 * x), (int) Math.round(port.origin.y - 50 * y));
	}

	Vec at(String name) {
		return new Vec().assign(((VectorElement) applet.kernel.construction.getElement(name)).vec).dehomogenize();
	}

	int undos() {
		return applet.kernel.undoManager.undoStack.items.size();
	}

	/** Waits until the view, after its repaint, picks the named point at world (x, y). */
	void awaitPick(double x, double y, String name) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			Point p = px(x, y);
			Object hit = port.canvasWidth > 0 ? port.layers.findNearest(p.x, p.y, null) : null;
			if (hit == applet.kernel.construction.getElement(name))
				return;
			assertTrue(System.currentTimeMillis() < end, name + " not shown at " + p);
			Thread.sleep(20);
		}
	}

	/** Press at from, two drag steps, release at to, all on the event thread. */
	void drag(Point from, Point to) throws Exception {
		int[][] path = { { MouseEvent.MOUSE_PRESSED, from.x, from.y },
			{ MouseEvent.MOUSE_DRAGGED, (from.x + to.x) / 2, (from.y + to.y) / 2 },
			{ MouseEvent.MOUSE_DRAGGED, to.x, to.y }, { MouseEvent.MOUSE_RELEASED, to.x, to.y } };
		for (int[] s : path)
			mouse(s[0], s[1], s[2]);
	}

	/** One event of the left button at (x, y), on the event thread. */
	void mouse(int id, int x, int y) throws Exception {
		EventQueue.invokeAndWait(() -> port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
			InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	void dragMovesFreePointAndDependents() throws Exception {
		int before = undos();
		drag(px(-2, 0), px(-1, 1));
		assertEquals(0, at("A").distance(new Vec(-1, 1, 1)), 1e-9);
		assertEquals(0, at("B").distance(new Vec(2, 1, 1)), 1e-9);
		assertEquals(0, at("M").distance(new Vec(0.5, 1, 1)), 1e-9);
		Vec a = ((VectorElement) applet.kernel.construction.getElement("a")).vec;
		assertEquals(0, a.distance(new Vec().setCross(new Vec(-1, 1, 1), new Vec(2, 1, 1))), 1e-9);
		assertEquals(before + 1, undos(), "one undo entry");
		awaitPick(-1, 1, "A");
	}

	@Test
	void aPolygonIsPickedWhereItsDraggedVertexTookIt() throws Exception {
		Object poly = applet.kernel.construction.getElement("poly");
		Point p = px(-4, -2); // the centroid of E F G
		assertSame(poly, port.layers.findElementAt(p.x, p.y));
		drag(px(-5, -1), px(4, 2));
		awaitPick(4, 2, "E");
		p = px(-1, -1); // inside the polygon now, outside where it was at the start
		assertSame(poly, port.layers.findElementAt(p.x, p.y));
	}

	@Test
	void pressOnDependentHiddenOrEmptyMovesNothing() throws Exception {
		String[] names = { "A", "B", "C", "D", "H", "M", "N" };
		Vec[] old = new Vec[names.length];
		for (int i = 0; i < names.length; i++)
			old[i] = at(names[i]);
		int before = undos();
		drag(px(0, 0.5), px(1, -2)); // M, the midpoint of A and B
		drag(px(4, -3), px(3, -2)); // H, a free point hidden by its appearance
		drag(px(5, 3.5), px(4, 2.5)); // empty canvas
		for (int i = 0; i < names.length; i++)
			assertEquals(0, at(names[i]).distance(old[i]), 1e-12, names[i] + " moved");
		assertEquals(before, undos());
	}

	/** Each mouse event reaches the mode method of its own name; a cleared mode leaves none. */
	@Test
	void mouseEventsReachTheModeMethodOfTheirName() throws Exception {
		StringBuilder got = new StringBuilder();
		applet.kernel.modeFlag.setValue(new Mode() {
			public void mousePressed(MouseEvent e, Vec a, CanvasPort v, Controller c) { got.append("pressed "); }
			public void mouseDragged(MouseEvent e, Vec a, CanvasPort v, Controller c) { got.append("dragged "); }
			public void mouseReleased(MouseEvent e, Vec a, CanvasPort v, Controller c) { got.append("released "); }
			public void mouseClicked(MouseEvent e, Vec a, CanvasPort v, Controller c) { got.append("clicked "); }
			public void mouseMoved(MouseEvent e, Vec a, CanvasPort v, Controller c) { got.append("moved"); }
		});
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED,
				MouseEvent.MOUSE_CLICKED, MouseEvent.MOUSE_MOVED })
			mouse(id, 300, 50);
		assertEquals("pressed dragged released clicked moved", got.toString());
		applet.kernel.modeFlag.setValue(null);
		assertNull(applet.kernel.currentTool);
	}

	/** The label of the line a, at the left edge, is placed further along the line. */
	@Test
	void pressOnLabelAndReleasePlacesItAlongItsLine() throws Exception {
		LinePainter label = (LinePainter) port.layers.findHandleAt(13, 236);
		assertSame(applet.kernel.construction.getElement("a"), label.element);
		double before = label.labelPos.getOffset(label.onPath);
		drag(new Point(13, 236), new Point(500, 100));
		assertNotEquals(before, label.labelPos.getOffset(label.onPath), 1e-3);
		assertNull(port.activeHandler);
	}

	/** While the label is held, the view is painted again with the mark at its anchor. */
	@Test
	void holdingALabelShowsItsAnchor() throws Exception {
		LinePainter label = (LinePainter) port.layers.findHandleAt(13, 236);
		int x = (int) label.anchorPoint.posX - 2, y = (int) label.anchorPoint.posY - 2;
		int[] before = ((BufferedImage) port.offscreen).getRGB(x, y, 5, 5, null, 0, 5);
		mouse(MouseEvent.MOUSE_PRESSED, 13, 236);
		new Robot().waitForIdle();
		assertFalse(Arrays.equals(before, ((BufferedImage) port.offscreen).getRGB(x, y, 5, 5, null, 0, 5)), "no mark");
	}
}

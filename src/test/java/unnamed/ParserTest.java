/*
 * Loads construction text through the applet, by the examples folder or a gzipped temporary file
 * from Load, and checks what the parser built: which elements exist and in what order, their
 * positions, appearance flags, label positions, arrows and docked texts. The first test also moves
 * a free point on the AWT thread and checks that a docked text follows it. The second test
 * redirects standard output and error while the applet starts, then checks the reported messages,
 * which statements survived recovery, and that init still set up the view and mode.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.telnetec.CindyLight;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGText;
import de.telnetec.math.Vec;
import de.telnetec.modes.Move;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** Reading a construction file through the applet. */
public class ParserTest {

	/**
	 * Divides by the real z part instead of dehomogenizing and reads only real parts, so e must be
	 * a VectorElement with a real, finite position; a point at infinity would give an infinite or
	 * NaN coordinate.
	 */
	static void assertAt(double x, double y, PGElement e) {
		Vec v = ((VectorElement) e).vec;
		assertEquals(x, v.r0 / v.r2, 1e-9, e.label + " x");
		assertEquals(y, v.r1 / v.r2, 1e-9, e.label + " y");
	}

	/**
	 * Joins the labels in construction order with single spaces, so one string comparison checks
	 * both which elements loaded and their order; an empty construction gives "".
	 */
	static String labels(Construction c) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < c.elements.size(); i++)
			s.append(((PGElement) c.elements.elementAt(i)).label).append(' ');
		return s.toString().trim();
	}

	@Test
	void exampleFileBuildsEveryElementAndRunsItsOperations() throws Exception {
		CindyLight applet = Load.example("a-euclidean.txt.gz");
		try {
			Construction c = applet.kernel.construction;
			assertEquals("A B a C c M s T1 T2 E F G poly D N loc H", labels(c));
			PGElement A = c.getElement("A"), a = c.getElement("a"), M = c.getElement("M");
			assertAt(-2, 0, A);
			assertAt(2, 1, c.getElement("B")); // written as 2.0+i*0.0
			assertAt(0, 0.5, M);
			// A point (x, y, 1) lies on l when x*l0 + y*l1 + l2 = 0; for A (-2, 0) that is -2*l0 +
			// l2, and for B (2, 1) it is 2*l0 + l1 + l2. Dividing by l1 makes both checks
			// independent of the line's scale.
			Vec l = ((VectorElement) a).vec; // a = (-1, 4, -2): the line through A and B
			assertEquals(0, (-2 * l.r0 + l.r2) / l.r1, 1e-9);
			assertEquals(0, (2 * l.r0 + l.r1 + l.r2) / l.r1, 1e-9);

			// setAppearance(color, shade, size, width, clip, extension, fixed, hidden)
			assertEquals(4, c.getElement("C").appearance.colorIndex);
			assertEquals(2, c.getElement("c").appearance.lineWidth);
			assertFalse(M.appearance.free);
			assertTrue(A.appearance.free && A.appearance.labelShown);
			assertEquals(1, c.getElement("s").appearance.clipMode);
			assertEquals(11, c.getElement("poly").appearance.colorIndex);
			assertEquals(5, c.getElement("poly").appearance.shade);
			assertEquals(0, c.getElement("H").appearance.shade);

			// setLabelPos(3, 3, 1, true, 0.0, 0.25, -1) on the line a
			assertTrue(((VectorElement) a).labelPos.inverted);
			assertEquals(0.25, ((VectorElement) a).labelPos.normalOffset, 1e-12);
			assertEquals(-1, ((VectorElement) a).labelPos.sign);

			// setArrowType(3, 0, 100, 8) on the segment s only
			PGElement s = c.getElement("s");
			assertEquals(3, s.arrowType.shape);
			assertEquals(0, s.arrowType.mode);
			assertEquals(100, s.arrowType.position);
			assertEquals(8, s.arrowType.size);
			assertNull(A.arrowType);

			assertTrue(M.coordsSuppressed);
			assertFalse(A.coordsSuppressed);

			PGText t1 = (PGText) c.getElement("T1"), t2 = (PGText) c.getElement("T2");
			assertEquals("the line through A and B", t1.displayText);
			assertEquals(1, t1.dockMode);
			assertSame(A, t1.anchorElement);
			assertEquals(10, t1.offset.x);
			assertEquals(-5, t1.offset.y);
			assertEquals("Euclidean construction", t2.displayText);
			assertEquals(2, t2.dockMode);
			assertNull(t2.anchorElement);
			assertEquals(20, t2.offset.y);

			// the docked text follows its point when the point moves (on the AWT thread, where the
			// view traces the locus)
			FreePoint fp = (FreePoint) A.algorithm;
			// invokeAndWait blocks until the move and recompute have finished on the AWT thread,
			// so the assertions below see their result.
			EventQueue.invokeAndWait(() -> {
				fp.moveElement(A, new Vec(-1.0, 1.0, 1.0));
				c.recompute(fp);
			});
			assertAt(-1, 1, A);
			// The text's position, dehomogenized, equals A's new position (-1, 1).
			assertEquals(-1, t1.position.r0 / t1.position.r2, 1e-9);
			assertEquals(1, t1.position.r1 / t1.position.r2, 1e-9);
		} finally {
			Load.close(applet);
		}
	}

	@Test
	void mistakesAreReportedAndParsingRecoversWithoutStoppingTheApplet() throws Exception {
		// Uses CRLF line endings and both comment styles; A's statement lacks its semicolon.
		String text = "Geometry := Euclidean;\r\n"
			+ "// a comment\r\n"
			+ "/* a comment\r\n   over two lines */\r\n"
			+ "(\"A\") := FreePoint([1.0, 0.0, 1.0])\r\n" // line 5, no ';'
			+ "\"A\".setAppearance(4, 9, 5, 1, 0, 0, false, false);\r\n" // line 6, lost in recovery
			+ "(\"X\") := NoSuch(\"A\");\r\n"
			+ "(\"B\") := FreePoint([30e-1, 0.2E+1, 1.0]);\r\n"
			+ "(\"a\") := Join(\"A\", \"B\");\r\n"
			+ "\"B\".setFoo(1);\r\n" // unknown operation: reported, the rest loads
			+ "\"Q\".setFoo(1);\r\n" // unknown element: reported, the rest loads
			+ "(\"C\") := FreePoint([0.0, 0.0, 1.0]);\r\n"
			+ "\"C\".setAppearance(4, 9, 5, 1, 0, 0, false, false);\r\n";
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The streams are put back in finally, even if start throws.
		PrintStream out = System.out, err = System.err;
		CindyLight applet;
		try {
			// Autoflush makes every message reach the log before it is read.
			PrintStream p = new PrintStream(log, true);
			System.setOut(p);
			System.setErr(p);
			applet = Load.start(text);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		try {
			String msg = log.toString();
			// The missing semicolon is reported at the next statement's first token, and recovery
			// drops that statement, which is why A keeps the default colour below.
			assertTrue(msg.contains("Error: line(6), expecting SEMI, found '\"A\"'"), msg);
			assertTrue(msg.contains("unknown algorithm:NoSuch"), msg);
			assertTrue(msg.contains("Unknown operation: setFoo"), msg);
			assertTrue(msg.contains("Never heard of Q"), msg);
			// Compares the parser's element token set with a set built from one fixed bit word, by
			// hash code.
			assertEquals(ConstructionParser.elemSet.hashCode(), new BitArray(new long[] { 821298L }).hashCode(), "equal token sets");

			Construction c = applet.kernel.construction;
			// X is never created, and neither unknown operation stops the statements after it.
			assertEquals("A B a C", labels(c));
			assertAt(0, 0, c.getElement("C"));
			assertEquals(4, c.getElement("C").appearance.colorIndex);
			assertAt(1, 0, c.getElement("A"));
			assertEquals(2, c.getElement("A").appearance.colorIndex); // the default, not 4
			// B was written with exponent forms, 30e-1 and 0.2E+1, which read as 3 and 2.
			assertAt(3, 2, c.getElement("B"));
			Vec l = ((VectorElement) c.getElement("a")).vec;
			// Same test as for the example: A (1, 0) gives l0 + l2 and B (3, 2) gives 3*l0 + 2*l1
			// + l2, both zero.
			assertEquals(0, (l.r0 + l.r2) / l.r1, 1e-9);
			assertEquals(0, (3 * l.r0 + 2 * l.r1 + l.r2) / l.r1, 1e-9);

			// init went on: the view holds the four elements and Move is the mode
			CanvasPort view = applet.kernel.viewManager.views[0];
			// Counts painters over every layer's primary list; four means each loaded element got
			// one.
			int painters = 0;
			for (int i = 0; i < view.layers.count; i++)
				painters += view.layers.primary[i].count;
			assertEquals(4, painters);
			assertTrue(applet.kernel.modeFlag.value instanceof Move);
		} finally {
			Load.close(applet);
		}
	}
}

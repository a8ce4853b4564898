package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** The engine: moving a free element through its mover, branch continuity, rejected steps. */
class EngineTest {

	static final double EPS = 1e-6;

	/** Real homogeneous coordinates of a point or line, scaled so the largest entry is 1. */
	static double[] vec(Construction c, String name) {
		Vec v = ((VectorElement) c.getElement(name)).vec;
		double[][] z = {{v.r0, v.i0}, {v.r1, v.i1}, {v.r2, v.i2}};
		int k = 0;
		for (int i = 1; i < 3; i++)
			if (Math.hypot(z[i][0], z[i][1]) > Math.hypot(z[k][0], z[k][1])) k = i;
		double n = z[k][0] * z[k][0] + z[k][1] * z[k][1];
		double[] r = new double[3];
		for (int i = 0; i < 3; i++) {
			r[i] = (z[i][0] * z[k][0] + z[i][1] * z[k][1]) / n;
			assertEquals(0, (z[i][1] * z[k][0] - z[i][0] * z[k][1]) / n, EPS, name + " is not real");
		}
		return r;
	}

	/** Euclidean coordinates of a point. */
	static double[] xy(Construction c, String name) {
		double[] v = vec(c, name);
		return new double[] {v[0] / v[2], v[1] / v[2]};
	}

	static void move(Construction c, String name, double x, double y) {
		PGElement el = c.getElement(name);
		ExerciseCallback m = (ExerciseCallback) el.algorithm;
		m.moveElement(el, new Vec(x, y, 1));
		c.recompute(m);
	}

	static void assertAt(double x, double y, double[] p, String what) {
		assertEquals(x, p[0], EPS, what + " x");
		assertEquals(y, p[1], EPS, what + " y");
	}

	/** The two points, in either order, are (x0,y0) and (x1,y1). */
	static void assertPair(Construction c, String a, String b, double x0, double y0, double x1, double y1) {
		double[] p = xy(c, a), q = xy(c, b);
		if (Math.hypot(p[0] - x0, p[1] - y0) > Math.hypot(q[0] - x0, q[1] - y0)) {
			double[] t = p; p = q; q = t;
		}
		assertAt(x0, y0, p, a + "/" + b);
		assertAt(x1, y1, q, a + "/" + b);
	}

	@Test
	void movingAFreePointOrARadiusUpdatesEveryDependent() throws Exception {
		Construction c = Load.parse("Geometry := Euclidean;\n"
			+ "(\"A\") := FreePoint([0.0, 0.0, 1.0]);\n"
			+ "(\"B\") := FreePoint([4.0, 0.0, 1.0]);\n"
			+ "(\"C\") := FreePoint([0.0, 3.0, 1.0]);\n"
			+ "(\"l\") := Join(\"A\", \"B\");\n"
			+ "(\"c\") := CircleMP(\"A\", \"C\");\n"
			+ "(\"M\") := Mid(\"A\", \"B\");\n"
			+ "{\"P\", \"Q\"} := IntersectionConicLine(\"c\", \"l\");\n"
			+ "(\"r\") := CircleByRadius(\"B\", 1.0);\n"
			+ "{\"S\", \"T\"} := IntersectionConicLine(\"r\", \"l\");\n").construction;
		assertPair(c, "P", "Q", 3, 0, -3, 0);
		assertPair(c, "S", "T", 5, 0, 3, 0);
		Vector a = new Vector(), r = new Vector();
		c.getElement("A").algorithm.addDisplayArguments(a);
		c.getElement("r").algorithm.addDisplayArguments(r);

		move(c, "A", 1, 1);
		assertTrue(c.consistent);
		assertAt(1, 1, xy(c, "A"), "A");
		double[] l = vec(c, "l"); // A x B = (1, 3, -4)
		assertEquals(3, l[1] / l[0], EPS);
		assertEquals(-4, l[2] / l[0], EPS);
		assertAt(2.5, 0.5, xy(c, "M"), "M");
		// the circle about (1,1) through C has radius sqrt 5; l has direction (3,-1)/sqrt 10
		double h = Math.sqrt(0.5);
		assertPair(c, "P", "Q", 1 + 3 * h, 1 - h, 1 - 3 * h, 1 + h);
		assertPair(c, "S", "T", 4 + 3 / Math.sqrt(10), -1 / Math.sqrt(10), 4 - 3 / Math.sqrt(10), 1 / Math.sqrt(10));

		// the radius follows the mouse at (4,2): 2
		move(c, "r", 4, 2);
		assertTrue(c.consistent);
		double s = 2 / Math.sqrt(10);
		assertPair(c, "S", "T", 4 + 3 * s, -s, 4 - 3 * s, s);
		assertAt(2.5, 0.5, xy(c, "M"), "M");
		assertEquals("B;2", c.getElement("r").algorithm.inputsString());

		// the parameters stored at the start bring A and the radius back
		c.getElement("A").algorithm.setExtraInputs(a);
		c.getElement("r").algorithm.setExtraInputs(r);
		c.recalculate();
		assertAt(0, 0, xy(c, "A"), "A");
		assertEquals("B;1", c.getElement("r").algorithm.inputsString());
	}

	/** A circle c about A and the line l = AB; two circles about A and B through each other. */
	static final String TURN = "(\"A\") := FreePoint([0.0, 0.0, 1.0]);\n"
		+ "(\"R\") := FreePoint([0.0, -4.0, 1.0]);\n"
		+ "(\"B\") := FreePoint([3.0, 0.0, 1.0]);\n"
		+ "(\"c\") := CircleMP(\"A\", \"R\");\n"
		+ "(\"l\") := Join(\"A\", \"B\");\n"
		+ "{\"P\", \"Q\"} := IntersectionConicLine(\"c\", \"l\");\n"
		// P2, Q2 are the apexes of the equilateral triangles on AB
		+ "(\"c1\") := CircleMP(\"A\", \"B\");\n"
		+ "(\"c2\") := CircleMP(\"B\", \"A\");\n"
		+ "{\"P2\", \"Q2\", [0.0, 1.0, 0.0]} := IntersectionCircleCircle(\"c1\", \"c2\");\n";

	@Test
	void circleLineAndCircleCircleKeepTheirBranchWhileAPointGoesAround() throws Exception {
		// l turns about the centre A of c as B goes round A; P stays on B's side (or the other).
		Construction c = Load.parse(TURN).construction;
		double side = Math.signum(xy(c, "P")[0]);
		double turn = Math.signum(xy(c, "P2")[1]) * Math.PI / 3;
		boolean[] seen = new boolean[2];
		for (int i = 0; i <= 144; i++) {
			double t = 2 * Math.PI * i / 72;
			if (i > 0)
				move(c, "B", 3 * Math.cos(t), 3 * Math.sin(t));
			assertTrue(c.consistent);
			assertAt(side * 4 * Math.cos(t), side * 4 * Math.sin(t), xy(c, "P"), "P at step " + i);
			assertAt(-side * 4 * Math.cos(t), -side * 4 * Math.sin(t), xy(c, "Q"), "Q at step " + i);
			assertAt(3 * Math.cos(t + turn), 3 * Math.sin(t + turn), xy(c, "P2"), "P2 at step " + i);
			assertAt(3 * Math.cos(t - turn), 3 * Math.sin(t - turn), xy(c, "Q2"), "Q2 at step " + i);
			seen[((AbstractPointSolver) c.getElement("P").algorithm).orientation] = true;
		}
		// the solver's own order of the two solutions did change on the way
		assertTrue(seen[0] && seen[1]);
	}

	/** <x,y> of the hyperbolic absolute x^2 + y^2 - z^2. */
	static double dot(double[] x, double[] y) {
		return x[0] * y[0] + x[1] * y[1] - x[2] * y[2];
	}

	@Test
	void hyperbolicMidKeepsItsBranch() throws Exception {
		Construction c = Load.parse("Geometry := Hyperbolic;\n"
			+ "(\"A\") := FreePoint([-0.5, -0.2, 1.0]);\n"
			+ "(\"B\") := FreePoint([0.1, 0.1, 1.0]);\n"
			+ "{\"M\", \"N\"} := Mid(\"A\", \"B\");\n").construction;
		double[] m0 = vec(c, "M");
		boolean inside = dot(m0, m0) < 0;
		boolean[] seen = new boolean[2];
		// A goes twice round B
		for (int i = 1; i <= 48; i++) {
			double t = 2 * Math.PI * i / 24;
			move(c, "A", 0.1 - 0.5 * Math.cos(t), 0.1 - 0.5 * Math.sin(t));
			seen[((AbstractPointSolver) c.getElement("M").algorithm).orientation] = true;
			assertTrue(c.consistent);
			double[] a = vec(c, "A"), b = vec(c, "B");
			for (String n : new String[] {"M", "N"}) {
				double[] x = vec(c, n);
				// on AB, and equally far from A and B
				assertEquals(0, x[0] * (a[1] * b[2] - a[2] * b[1]) + x[1] * (a[2] * b[0] - a[0] * b[2])
					+ x[2] * (a[0] * b[1] - a[1] * b[0]), EPS, n + " on AB");
				assertEquals(Math.abs(dot(a, x)) / Math.sqrt(-dot(a, a)),
					Math.abs(dot(b, x)) / Math.sqrt(-dot(b, b)), EPS, n + " midpoint");
			}
			double[] m = vec(c, "M");
			assertEquals(inside, dot(m, m) < 0, "M stays the " + (inside ? "inner" : "outer") + " midpoint, step " + i);
		}
		assertTrue(seen[0] && seen[1]);
	}

	@Test
	void aRejectedStepIsHalvedAndATooSmallStepRollsBack() throws Exception {
		// Turning l by a right angle in one step makes P and Q equally near both old places, so
		// the solver rejects the step; halves (45 degrees each) are clear.
		Construction c = Load.parse(TURN).construction;
		double side = Math.signum(xy(c, "P")[0]);
		PGElement b = c.getElement("B");
		AbstractPointSolver s = (AbstractPointSolver) c.getElement("P").algorithm;
		// the one full step on its own is rejected
		((FreePoint) b.algorithm).pos.assign(new Vec(0, 3, 1));
		b.algorithm.compute();
		c.getElement("l").algorithm.compute();
		s.compute();
		assertEquals(1, s.evaluate() & 1);
		((FreePoint) b.algorithm).pos.assign(new Vec(3, 0, 1));
		c.recalculate();
		assertAt(side * 4, 0, xy(c, "P"), "P before");

		// no halving allowed: the move gives up and everything stays at its start
		c.monitor.setModeRange(0, 0);
		move(c, "B", 0, 3);
		assertFalse(c.consistent);
		assertAt(3, 0, xy(c, "B"), "B");
		assertAt(side * 4, 0, xy(c, "P"), "P");
		assertAt(-side * 4, 0, xy(c, "Q"), "Q");
		double[] l = vec(c, "l");
		assertEquals(0, l[0], EPS);

		// halving allowed: the move arrives, with P still on B's side
		c.monitor.setModeRange(0, 20);
		move(c, "B", 0, 3);
		assertTrue(c.consistent);
		assertAt(0, 3, xy(c, "B"), "B");
		assertAt(0, side * 4, xy(c, "P"), "P");
		assertAt(0, -side * 4, xy(c, "Q"), "Q");

		// straight through A, where l and the circle-circle solutions are undefined: the move
		// still arrives (complex detour, or the solvers' collapse rule), P2 stays A + rot(turn)(B - A)
		double turn = Math.signum(xy(c, "P2")[0] / -3) * Math.PI / 3;
		move(c, "B", 0, -3);
		assertTrue(c.consistent);
		assertAt(3 * Math.sin(turn), -3 * Math.cos(turn), xy(c, "P2"), "P2");
		assertAt(0, side * 4, xy(c, "P"), "P");
	}
}

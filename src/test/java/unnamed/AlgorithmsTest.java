package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.geometry.*;
import de.telnetec.math.*;
import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Every algorithm of de.telnetec.algorithms, loaded from construction text as the applet does. */
class AlgorithmsTest {

	Controller k;

	// construction text, with ' for "
	void parse(String text) throws Exception { k = Load.parse(text.replace('\'', '"')); }

	PGElement e(String n) { return k.construction.getElement(n); }

	Vec v(String n) { return ((VectorElement) e(n)).vec; }

	double val(String n) { return ((MeasureElement) e(n)).value.real; }

	double shown(String n) { return ((MeasureElement) e(n)).displayed.real; }

	static double[] xy(Vec p) {
		Vec q = new Vec().assign(p).dehomogenize();
		return new double[] { q.r0, q.r1 };
	}

	void at(String n, double x, double y) { assertArrayEquals(new double[] { x, y }, xy(v(n)), 1e-6, n); }

	// the conic at (x,y) divided by its x^2 coefficient: |p-c|^2-r^2 for a circle
	double on(String n, double x, double y) {
		Mat m = ((PGConic) e(n)).matrix;
		return new Complex().mulMatVec(m, new Vec(x, y, 1)).divideBy(new Complex().setFromEntry0(m)).real;
	}

	// direction of a line in degrees in [0,180), after checking that (x,y) lies on it
	double dir(String n, double x, double y) {
		Vec l = v(n);
		Complex s = l.r1 * l.r1 + l.i1 * l.i1 > l.r0 * l.r0 + l.i0 * l.i0 ? new Complex(l.r1, l.i1) : new Complex(l.r0, l.i0);
		double a = new Complex(l.r0, l.i0).divideBy(s).real, b = new Complex(l.r1, l.i1).divideBy(s).real;
		assertEquals(0, a * x + b * y + new Complex(l.r2, l.i2).divideBy(s).real, 1e-6, n + " through point");
		return (Math.toDegrees(Math.atan2(-a, b)) + 360) % 180;
	}

	@Test
	void pointsAndLines() throws Exception {
		// no Geometry line: Euclidean
		parse("('A'):=FreePoint([0, 0, 1]); ('B'):=FreePoint([4, 0, 1]); ('C'):=FreePoint([1, 4, 1]);"
				+ "('E'):=FreePoint([2, 2, 2]); ('a'):=Join('A', 'B'); ('b'):=Join('A', 'E'); ('c'):=Join('C', 'E');"
				+ "('X'):=Meet('a', 'c'); ('M'):=Mid('A', 'B'); ('N'):=EuclideanMid('A', 'C');"
				+ "('o'):=Orthogonal('a', 'C'); ('f'):=LineByFixedAngle('a', 'C', 30);"
				+ "{'u', 'w'}:=AngularBisector('a', 'b', 'A'); ('s'):=Segment('A', 'C'); ('P'):=Poly('A', 'B', 'C');");
		assertEquals(0, dir("a", 4, 0), 1e-6);
		at("X", 1, 0);
		at("M", 2, 0);
		at("N", 0.5, 2);
		assertEquals(90, dir("o", 1, 4), 1e-6);
		assertEquals(30, dir("f", 1, 4), 1e-6);
		Vector inc = new Vector(); // f passes through C
		e("f").algorithm.addIncidences(inc, null);
		assertSame(e("C"), ((Algorithm) inc.elementAt(0)).inputs[0]);
		double u = dir("u", 0, 0), w = dir("w", 0, 0);
		assertArrayEquals(new double[] { 22.5, 112.5 }, new double[] { Math.min(u, w), Math.max(u, w) }, 1e-6);
		assertEquals(dir("s", 0, 0), dir("s", 1, 4), 1e-9);
		assertSame(e("C"), ((Arrow) e("s")).endNode);
		assertEquals(Arrays.asList(e("A"), e("B"), e("C")), ((ElementGroup) e("P")).elements);
	}

	@Test
	void circlesAndConics() throws Exception {
		parse("('A'):=FreePoint([0, 0, 1]); ('B'):=FreePoint([4, 0, 1]); ('C'):=FreePoint([1, 3, 1]);"
				+ "('k1'):=CircleMP('C', 'A'); ('k2'):=CircleByRadius('C', 4.0); ('k3'):=CircleByFixedRadius('C', 1.5);"
				+ "('k4'):=Compass('A', 'B', 'C'); ('k5'):=CircleBy3('A', 'B', 'C'); ('Z'):=Center('k5');"
				// five points of x^2/4 + y^2 = 1 moved by (1,1)
				+ "('P1'):=FreePoint([3, 1, 1]); ('P2'):=FreePoint([-1, 1, 1]); ('P3'):=FreePoint([1, 2, 1]);"
				+ "('P4'):=FreePoint([1, 0, 1]); ('P5'):=FreePoint([2, 1.8660254037844386, 1]);"
				+ "('e'):=ConicBy5('P1', 'P2', 'P3', 'P4', 'P5'); ('W'):=Center('e');");
		// centre C = (1,3); CircleByRadius takes the squared radius
		assertEquals(0, on("k1", 1 + Math.sqrt(10), 3), 1e-6);
		assertEquals(0, on("k2", 3, 3), 1e-6);
		assertEquals(0, on("k3", 1, 4.5), 1e-6);
		assertEquals("C;1.5", e("k3").algorithm.inputsString());
		assertEquals(-16, on("k4", 1, 3), 1e-6);
		assertEquals(0, on("k4", 1, -1), 1e-6);
		// circumcircle: centre (2,1), r^2 = 5
		assertEquals(-5, on("k5", 2, 1), 1e-6);
		at("Z", 2, 1);
		double t = Math.toRadians(200);
		assertEquals(0, on("e", 1 + 2 * Math.cos(t), 1 + Math.sin(t)), 1e-6);
		assertEquals(-4, on("e", 1, 1), 1e-6);
		at("W", 1, 1);
	}

	// each expected point is one of the outputs
	void found(String[] outs, double[]... pts) {
		for (double[] p : pts)
			assertTrue(Arrays.stream(outs).anyMatch(o -> Math.hypot(xy(v(o))[0] - p[0], xy(v(o))[1] - p[1]) < 1e-6));
	}

	@Test
	void intersections() throws Exception {
		parse("('A'):=FreePoint([0, 0, 1]); ('D'):=FreePoint([5, 0, 1]); ('k'):=CircleMP('A', 'D');"
				+ "('B'):=FreePoint([3, 0, 1]); ('E'):=FreePoint([3, 1, 1]); ('l'):=Join('B', 'E');"
				+ "{'X1', 'X2'}:=IntersectionConicLine('k', 'l');"
				+ "('F'):=FreePoint([6, 0, 1]); ('G'):=FreePoint([1, 0, 1]); ('m'):=CircleMP('F', 'G');"
				+ "{'Y1', 'Y2'}:=IntersectionCircleCircle('k', 'm');"
				// five points of xy = 12
				+ "('P1'):=FreePoint([1, 12, 1]); ('P2'):=FreePoint([2, 6, 1]); ('P3'):=FreePoint([6, 2, 1]);"
				+ "('P4'):=FreePoint([12, 1, 1]); ('P5'):=FreePoint([-2, -6, 1]); ('h'):=ConicBy5('P1', 'P2', 'P3', 'P4', 'P5');"
				+ "{'Z1', 'Z2', 'Z3', 'Z4'}:=IntersectionConicConic('k', 'h');");
		found(new String[] { "X1", "X2" }, new double[] { 3, 4 }, new double[] { 3, -4 });
		found(new String[] { "Y1", "Y2" }, new double[] { 3, 4 }, new double[] { 3, -4 });
		found(new String[] { "Z1", "Z2", "Z3", "Z4" }, new double[] { 3, 4 }, new double[] { 4, 3 }, new double[] { -3, -4 },
				new double[] { -4, -3 });
	}

	@Test
	void measures() throws Exception {
		parse("('A'):=FreePoint([0, 0, 1]); ('F'):=FreePoint([3, 0, 1]); ('B'):=FreePoint([3, 4, 1]);"
				+ "('a'):=Join('A', 'F'); ('b'):=Join('A', 'B'); ('d'):=Dist('A', 'B');"
				+ "('w'):=Angle('a', 'b', 'A', 0.0, 0, false, 0); ('P'):=Poly('A', 'F', 'B'); ('ar'):=Area('P');"
				+ "('k'):=CircleByRadius('A', 4.0); ('ak'):=Area('k');");
		assertEquals(5, val("d"), 1e-9);
		// from a to b counter-clockwise, shown in degrees
		assertEquals(Math.atan2(4, 3), val("w"), 1e-9);
		assertEquals(Math.toDegrees(Math.atan2(4, 3)), shown("w"), 1e-4);
		assertEquals(6, Math.abs(val("ar")), 1e-9);
		assertEquals(4 * Math.PI, val("ak"), 1e-9);
	}

	@Test
	void texts() throws Exception {
		parse("('A'):=FreePoint([1, 2, 1]); ('T1'):=Text(); ('T2'):=Text();"
				+ "'T1'.setText('hello'); 'T1'.setDocking(1, 0.5, 10, -5, 'A');"
				+ "'T2'.setText('corner'); 'T2'.setDocking(2, 0.5, 10, 20, null); 'T2'.setFloating([3.0, 4.0, 1.0]);");
		PGText t1 = (PGText) e("T1"), t2 = (PGText) e("T2");
		assertEquals("hello", t1.describe());
		assertEquals(10, t1.offset.x);
		assertArrayEquals(new double[] { 1, 2 }, xy(t1.position), 1e-9);
		assertEquals("corner", t2.describe());
		assertEquals(0, t2.dockMode);
		// the docked text follows its point, the floating one stays
		FreePoint fp = (FreePoint) e("A").algorithm;
		fp.moveElement(e("A"), new Vec(-2, 5, 1));
		k.construction.recompute(fp);
		assertArrayEquals(new double[] { -2, 5 }, xy(t1.position), 1e-6);
		assertArrayEquals(new double[] { 3, 4 }, xy(t2.position), 1e-9);
	}

	@Test
	void loci() throws Exception {
		// P runs on the unit circle, so M = mid(P,Q) on the circle (2,0) r=1/2;
		// R runs on the x-axis, so N = mid(R,S) on y = 1, and the line RS turns about S
		parse("('A'):=FreePoint([0, 0, 1]); ('Q'):=FreePoint([4, 0, 1]); ('P'):=FreePoint([1, 0, 1]);"
				+ "('c'):=CircleMP('A', 'P'); ('M'):=Mid('P', 'Q'); ('L'):=LocusConic('P', 'c', 'M'); ('G'):=Locus('P', 'c', 'M');"
				+ "('l'):=Join('A', 'Q'); ('R'):=FreePoint([1, 0, 1]); ('S'):=FreePoint([1, 2, 1]);"
				+ "('N'):=Mid('R', 'S'); ('LL'):=LocusLine('R', 'l', 'N'); ('r'):=Join('R', 'S'); ('F'):=LocusFlat('R', 'l', 'r');");
		assertEquals(0, on("L", 2.5, 0), 1e-6);
		assertEquals(0, on("L", 2, 0.5), 1e-6);
		assertEquals(-0.25, on("L", 2, 0), 1e-6);
		PGLocus g = (PGLocus) e("G");
		g.refresh();
		for (int i = 0; i < 50; i++)
			assertEquals(0.5, Math.hypot(xy(g.samples[i])[0] - 2, xy(g.samples[i])[1]), 1e-6, "sample " + i);
		// steps of 0.02 turn: sample 25 is opposite the start
		assertEquals(1.5, xy(g.samples[25])[0], 0.01);
		assertEquals(0, dir("LL", 5, 1), 1e-6);
		at("F", 1, 2);
		// the traced sources are back where they were
		at("P", 1, 0);
		at("R", 1, 0);
		at("M", 2.5, 0);
	}

	static double d(Geometry g, Vec p, Vec q) {
		Complex c = new Complex();
		assertTrue(g.squaredDistance(p, q, c));
		return c.sqrt().real;
	}

	@Test
	void hyperbolicAndElliptic() throws Exception {
		String pts = "('A'):=FreePoint([-0.5, -0.2, 1]); ('B'):=FreePoint([0.4, 0.3, 1]); ('C'):=FreePoint([-0.1, 0.5, 1]);"
				+ "('a'):=Join('A', 'B'); {'N', 'M'}:=Mid('A', 'B'); ('d'):=Dist('A', 'B');";
		parse("Geometry:=Hyperbolic;" + pts + "('k'):=CircleMP('C', 'A'); ('g'):=Join('C', 'B');"
				+ "{'X', 'Y'}:=IntersectionConicLine('k', 'g'); ('r'):=CircleByFixedRadius('C', 0.3);"
				+ "{'U', 'V'}:=IntersectionConicLine('r', 'g'); ('p'):=Orthogonal('a', 'M'); ('F'):=Meet('p', 'a');"
				+ "('w'):=Angle('a', 'p', 'F', 0.0, 0, false, 0); ('f'):=LineByFixedAngle('a', 'C', 30);"
				+ "('G'):=Meet('f', 'a'); ('z'):=Angle('a', 'f', 'G', 0.0, 0, false, 0);");
		Geometry h = Geometry.HYPERBOLIC;
		Vec A = v("A"), B = v("B"), C = v("C");
		// Klein model: cosh d = (1 - a.b) / sqrt((1 - |a|^2)(1 - |b|^2))
		double cosh = (1 + 0.26) / Math.sqrt((1 - 0.29) * (1 - 0.25)), ab = Math.log(cosh + Math.sqrt(cosh * cosh - 1));
		assertEquals(ab, val("d"), 1e-9);
		// M between A and B at half the distance; N outside the disk at distance ab/2 + i*pi/2 from both
		assertEquals(ab / 2, d(h, A, v("M")), 1e-9);
		assertEquals(ab / 2, d(h, v("M"), B), 1e-9);
		for (Vec end : new Vec[] { A, B }) {
			Complex c = new Complex();
			assertTrue(h.squaredDistance(end, v("N"), c));
			assertArrayEquals(new double[] { ab / 2, Math.PI / 2 }, new double[] { Math.abs(c.sqrt().real), Math.abs(c.imag) }, 1e-9);
		}
		// k: centre C through A; r: radius 0.3; both met by the line CB
		assertEquals(d(h, C, A), d(h, C, v("X")), 1e-9);
		assertEquals(d(h, C, A), d(h, C, v("Y")), 1e-9);
		assertEquals(0.3, d(h, C, v("U")), 1e-9);
		assertEquals(0.3, d(h, C, v("V")), 1e-9);
		// p is the perpendicular bisector of AB; f meets a at 30 degrees
		at("F", xy(v("M"))[0], xy(v("M"))[1]);
		assertEquals(90, Math.abs(shown("w")), 1e-9);
		dir("f", -0.1, 0.5);
		assertEquals(30, shown("z"), 1e-6);
		parse("Geometry:=Elliptic;" + pts);
		Geometry el = Geometry.ELLIPTIC;
		A = v("A");
		B = v("B");
		// on the sphere: cos d = |a.b| / (|a| |b|)
		assertEquals(Math.acos(0.74 / Math.sqrt(1.29 * 1.25)), val("d"), 1e-9);
		assertEquals(val("d") / 2, d(el, A, v("M")), 1e-9);
		assertEquals(val("d") / 2, d(el, v("M"), B), 1e-9);
		assertEquals(d(el, A, v("N")), d(el, v("N"), B), 1e-9);
		assertEquals(Math.PI / 2, d(el, v("M"), v("N")), 1e-9);
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.*;
import org.junit.jupiter.api.Test;

/** The vector and matrix rules the constructions rest on. */
public class MathTest {

	static Complex dot(Vec a, Vec b) {
		return new Complex().setVecProduct(a, b);
	}

	static void assertPoint(double x, double y, Vec p) {
		Vec d = new Vec().assign(p).dehomogenize();
		assertEquals(x, d.r0, 1e-9);
		assertEquals(y, d.r1, 1e-9);
		assertEquals(0, d.i0, 1e-9);
		assertEquals(0, d.i1, 1e-9);
	}

	@Test
	public void joinAndMeet() {
		// join of (0,0) and (1,0) is the line y = 0
		Vec line = new Vec().setCross(new Vec(0, 0, 1), new Vec(1, 0, 1));
		assertEquals(0, new Vec(0, 1, 0).distance(line), 1e-12);
		// meet of x = 1 and y = 2 is (1, 2), lying on both lines
		Vec a = new Vec(1, 0, -1), b = new Vec(0, 1, -2);
		Vec p = new Vec().setCross(a, b);
		assertPoint(1, 2, p);
		assertTrue(dot(p, a).isZero() && dot(p, b).isZero());
		// alias-safe: the result may be written into an argument
		b.setCross(a, b);
		assertEquals(0, p.distance(b), 1e-12);
		// bilinear, no conjugation: the circle points I = (1,i,0) and J = (1,-i,0) join to z = 0
		Vec ij = new Vec().setCross(new Vec(new Complex(1), new Complex(0, 1), new Complex(0)),
				new Vec(new Complex(1), new Complex(0, -1), new Complex(0)));
		assertFalse(ij.isZero());
		assertEquals(0, ij.distance(Vec.infinity), 1e-12);
		// a line meets the line at infinity in its direction: x - y = 0 goes along (1, 1)
		Vec dir = new Vec().setCross(new Vec(1, -1, 0), Vec.infinity);
		assertTrue(dir.isAtInfinity());
		assertEquals(0, dir.distance(new Vec(1, 1, 0)), 1e-12);
	}

	@Test
	public void conicCenter() {
		// (x-2)^2 + (y-3)^2 = 1
		assertPoint(2, 3, new Vec().setConicCenter(new Mat(1, 1, 12, 0, -4, -6)));
		// (x-1)^2 + (x-1)(y+2) + 2(y+2)^2 = 5, a rotated ellipse: x^2 + xy + 2y^2 + 7y + 2
		assertPoint(1, -2, new Vec().setConicCenter(new Mat(1, 2, 2, 1, 0, 7)));
		// the same conic given with a complex factor has the same centre
		Mat m = new Mat(1, 2, 2, 1, 0, 7).multiplyByComplex(new Complex(0.5, -2));
		assertPoint(1, -2, new Vec().setConicCenter(m));
		// the parabola x^2 = yz has its centre at infinity, in the direction of its axis
		Vec c = new Vec().setConicCenter(new Mat(1, 0, 0, 0, 0, -1));
		assertTrue(c.isAtInfinity());
		assertEquals(0, c.distance(new Vec(0, 1, 0)), 1e-12);
	}

	static Complex cubic(Complex[] k, Complex x) {
		Complex r = new Complex(k[0]);
		for (int i = 1; i < 4; i++)
			r.multiply(x).add(k[i]);
		return r;
	}

	static Complex[] roots(Vec v) {
		return new Complex[] { dot(v, Vec.unitX), dot(v, Vec.unitY), dot(v, Vec.unitZ) };
	}

	@Test
	public void cubicRoots() {
		Complex[][] cubics = {
			// complex coefficients
			{ new Complex(2, 1), new Complex(-1, 3), new Complex(0.5, -2), new Complex(4, 1) },
			// (x-1)(x+2)(x-3) = x^3 - 2x^2 - 5x + 6, times 3
			{ new Complex(3), new Complex(-6), new Complex(-15), new Complex(18) },
			// (x-2)^3, a triple root
			{ new Complex(1), new Complex(-6), new Complex(12), new Complex(-8) },
			// x^3 + x, roots 0 and +-i
			{ new Complex(1), new Complex(0), new Complex(1), new Complex(0) },
			// x^3 - 8: p = 0, so one of -q/2 +- s is 0 and the other must be taken
			{ new Complex(1), new Complex(0), new Complex(0), new Complex(-8) } };
		for (Complex[] k : cubics) {
			Complex[] r = roots(new Vec().setCubicRoots(k[0], k[1], k[2], k[3]));
			Complex sum = new Complex();
			Complex product = new Complex(1);
			for (Complex x : r) {
				assertTrue(Math.sqrt(cubic(k, x).normSquared()) < 1e-9, "residual at " + x);
				sum.add(x);
				product.multiply(x);
			}
			// all three roots, not one root thrice: Vieta
			assertTrue(sum.add(new Complex(k[1]).divideBy(k[0])).normSquared() < 1e-18);
			assertTrue(product.subtract(new Complex(k[3]).divideBy(k[0]).negate()).normSquared() < 1e-18);
		}

		// the pencil det(l*A + B) = 0 with the coefficients IntersectionConicConic computes
		Mat a = new Mat(1, 1, -1, 0, 0, 0); // x^2 + y^2 = 1
		Mat b = new Mat(2, 1, -4, 1, -2, 3); // an ellipse crossing it
		Complex[] k = { new Complex().determinant(a), new Complex().setMixedDeterminant(b, a),
				new Complex().setMixedDeterminant(a, b), new Complex().determinant(b) };
		for (Complex l : roots(new Vec().setCubicRoots(k[0], k[1], k[2], k[3]))) {
			Mat pencil = new Mat(a).multiplyByComplex(l).add(b);
			assertTrue(Math.sqrt(new Complex().determinant(pencil).normSquared()) < 1e-9, "det at " + l);
		}
	}

	@Test
	public void distanceIgnoresScaleAndPhase() {
		Vec p = new Vec(new Complex(1, 0.5), new Complex(-2), new Complex(0.3, 1));
		Complex[] factors = { new Complex(0, 1), new Complex(-3, 4), new Complex(1e-6, -2e-6), new Complex(1e6) };
		Vec q = new Vec(1, 2, 1);
		Vec near = new Vec(1, 2.001, 1);
		double pq = p.distance(q);
		double qNear = q.distance(near);
		for (Complex f : factors) {
			Vec pf = new Vec().assign(p).multiply(f);
			assertEquals(0, p.distance(pf), 1e-12);
			assertEquals(0, pf.distance(p), 1e-12);
			assertEquals(pq, pf.distance(q), 1e-12);
			assertEquals(qNear, new Vec().assign(near).multiply(f).distance(q), 1e-12);
		}
		// different points are clearly apart, also a small move (the solvers compare with 1e-5)
		assertTrue(pq > 0.1 && pq <= 1);
		assertTrue(qNear > 1e-5);
		assertEquals(1, new Vec(1, 0, 0).distance(new Vec(0, 1, 0)), 1e-12);
		// projectively real: a complex multiple of a real vector is real, I = (1,i,0) is not
		assertTrue(new Vec(1, 2, 3).multiply(new Complex(-1, 2)).isReal());
		assertFalse(new Vec(new Complex(1), new Complex(0, 1), new Complex(0)).isReal());
	}

	@Test
	public void isProportionalTellsConicsApart() {
		Mat circle = new Mat(1, 1, -1, 0, 0, 0);
		Mat scaled = new Mat(circle).multiplyByComplex(new Complex(2, -3));
		Mat bigger = new Mat(1, 1, -1.01, 0, 0, 0);
		Mat ellipse = new Mat(1, 2, -1, 0, 0, 0);
		Mat moved = new Mat(1, 1, -0.99, 0, -0.2, 0); // (x-0.1)^2 + y^2 = 1
		for (int i = 0; i < 20; i++) {
			assertTrue(circle.isProportional(scaled) && scaled.isProportional(circle));
			assertTrue(circle.isProportional(new Mat(circle)));
			assertFalse(circle.isProportional(bigger));
			assertFalse(circle.isProportional(ellipse));
			assertFalse(moved.isProportional(circle));
		}
	}

	@Test
	public void restorableSnapshotAsMoveModeUsesIt() throws Exception {
		Controller k = Load.parse("Geometry := Euclidean;\n" + "(\"A\") := FreePoint([-2.0, 0.0, 1.0]);\n"
				+ "(\"B\") := FreePoint([2.0, 1.0, 1.0]);\n" + "(\"c\") := CircleMP(\"A\", \"B\");\n");
		Construction c = k.construction;
		PGElement a = c.getElement("A");
		FreePoint mover = (FreePoint) a.algorithm;
		Mat before = new Mat(((PGConic) c.getElement("c")).matrix);

		MoveUndo undo = new MoveUndo();
		undo.beginMove(k, null, a);
		mover.moveElement(a, new Vec(1, 1, 1));
		c.recompute(mover);
		assertPoint(1, 1, mover.pos);
		undo.applyMoves();
		// only A's position changed: one entry, a snapshot apart from the live value
		assertEquals(1, undo.items.size());
		ItemUndo item = (ItemUndo) undo.items.elementAt(0);
		assertSame(mover.pos, item.target);
		assertNotSame(item.target, item.before);
		assertFalse(item.before.sameAs(item.target));
		assertTrue(item.isUndoable());
		// the snapshot is its own copy: the next move's snapshot of the registry leaves it alone
		new MoveUndo().beginMove(k, null, a);
		assertTrue(item.before.sameAs(new Vec(-2, 0, 1)));
		// undo puts the snapshot back: the position and, recomputed, the circle
		item.target.restoreFrom(item.before);
		assertTrue(item.target.sameAs(item.before));
		assertFalse(item.isUndoable());
		assertTrue(mover.pos.sameAs(new Vec(-2, 0, 1)));
		c.recalculate();
		assertPoint(-2, 0, ((VectorElement) a).vec);
		assertTrue(((PGConic) c.getElement("c")).matrix.isProportional(before));

		// the other values kept in the undo stores take the same snapshot path
		Object[][] pairs = { { new Complex(1, 2), new Complex(1, -2) }, { new Int(3), new Int(4) },
				{ new Bool(true), new Bool(false) }, { new Mat(1, 1, -1, 0, 0, 0), new Mat(1, 1, -2, 0, 0, 0) } };
		for (Object[] pair : pairs) {
			Restorable live = (Restorable) pair[0], other = (Restorable) pair[1];
			Restorable snap = (Restorable) live.getClass().getDeclaredConstructor().newInstance();
			snap.restoreFrom(live);
			assertTrue(snap.sameAs(live) && !snap.sameAs(other), live.getClass().getName());
			other.restoreFrom(snap);
			assertTrue(other.sameAs(live), live.getClass().getName());
		}
	}
}

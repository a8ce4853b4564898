package de.telnetec.math;

import java.io.Serializable;

import unnamed.Copyable;
import unnamed.Restorable;
import unnamed.TextFormat;

/**
 * A homogeneous 3-vector of complex numbers, kept in six doubles: component k is (rk, ik). A point
 * (x, y, z) stands for (x/z, y/z), a line (a, b, c) for a*x + b*y + c = 0. Like Complex and Mat,
 * nearly every operation overwrites this instance and returns it for chaining. Arguments may be
 * this: results are computed into locals before any field is written.
 */
public final class Vec implements Serializable, Copyable, Restorable {

	public double r0;
	public double i0;
	public double r1;
	public double i1;
	public double r2;
	public double i2;

	/**
	 * 0 means usable; nonzero marks an invalid or undefined result. Copied by assign (and so by
	 * copyFrom and restoreFrom), written by validate and setInvalid, reset to 0 by the
	 * constructors, set, setComponents and randomize. Arithmetic leaves it untouched.
	 */
	public int flags;

	// Shared constants: callers only read them. They are built here without touching Mat, whose
	// static block creates Vec objects.
	/** (0, 0, 1), the reference row of orientation determinants. */
	public static final Vec base = new Vec(0.0, 0.0, 1.0);
	public static final Vec unitX = new Vec(1.0, 0.0, 0.0);
	public static final Vec unitY = new Vec(0.0, 1.0, 0.0);
	public static final Vec unitZ = new Vec(0.0, 0.0, 1.0);
	/** (0, 0, 1) read as a line: the line at infinity z = 0. */
	public static final Vec infinity = new Vec(0.0, 0.0, 1.0);

	public Vec() {
		r0 = 0.0;
		i0 = 0.0;
		r1 = 0.0;
		i1 = 0.0;
		r2 = 0.0;
		i2 = 0.0;
		flags = 0;
	}

	// real vector
	public Vec(double x, double y, double z) {
		r0 = x;
		i0 = 0.0;
		r1 = y;
		i1 = 0.0;
		r2 = z;
		i2 = 0.0;
		flags = 0;
	}

	public Vec(Complex a, Complex b, Complex c) {
		r0 = a.real;
		i0 = a.imag;
		r1 = b.real;
		i1 = b.imag;
		r2 = c.real;
		i2 = c.imag;
		flags = 0;
	}

	/**
	 * Copies the components and the flags.
	 */
	public final Vec assign(Vec v) {
		r0 = v.r0;
		i0 = v.i0;
		r1 = v.r1;
		i1 = v.i1;
		r2 = v.r2;
		i2 = v.i2;
		flags = v.flags;
		return this;
	}

	// Real and imaginary parts interleaved, component by component.
	public final Vec set(double re0, double im0, double re1, double im1, double re2, double im2) {
		r0 = re0;
		i0 = im0;
		r1 = re1;
		i1 = im1;
		r2 = re2;
		i2 = im2;
		flags = 0;
		return this;
	}

	public final Vec setComponents(double x, double y, double z) {
		r0 = x;
		i0 = 0.0;
		r1 = y;
		i1 = 0.0;
		r2 = z;
		i2 = 0.0;
		flags = 0;
		return this;
	}

	/**
	 * Fills the vector with random values. Mat.isProportional evaluates quadratic forms at such a
	 * generic vector, so it must not be zero.
	 */
	public final Vec randomize() {
		r0 = Math.random();
		i0 = Math.random();
		r1 = Math.random();
		i1 = Math.random();
		r2 = Math.random();
		i2 = Math.random();
		flags = 0;
		return this;
	}

	// Zeroes the vector and marks it undefined, like Mat.setInvalid.
	public final Vec setInvalid() {
		r0 = 0.0;
		i0 = 0.0;
		r1 = 0.0;
		i1 = 0.0;
		r2 = 0.0;
		i2 = 0.0;
		flags = 1;
		return this;
	}

	/**
	 * Sets the flags (it assigns, so 0 clears them) and returns true when they are 0.
	 */
	public final boolean validate(int f) {
		flags = f;
		return f == 0;
	}

	// this = a x b, bilinear: no component is conjugated.
	public final Vec setCross(Vec a, Vec b) {
		double tr0 = a.r1 * b.r2 - a.i1 * b.i2 - a.r2 * b.r1 + a.i2 * b.i1;
		double ti0 = a.r1 * b.i2 + a.i1 * b.r2 - a.r2 * b.i1 - a.i2 * b.r1;
		double tr1 = a.r2 * b.r0 - a.i2 * b.i0 - a.r0 * b.r2 + a.i0 * b.i2;
		double ti1 = a.r2 * b.i0 + a.i2 * b.r0 - a.r0 * b.i2 - a.i0 * b.r2;
		double tr2 = a.r0 * b.r1 - a.i0 * b.i1 - a.r1 * b.r0 + a.i1 * b.i0;
		double ti2 = a.r0 * b.i1 + a.i0 * b.r1 - a.r1 * b.i0 - a.i1 * b.r0;
		r0 = tr0;
		i0 = ti0;
		r1 = tr1;
		i1 = ti1;
		r2 = tr2;
		i2 = ti2;
		return this;
	}

	// this = this x v
	public final Vec cross(Vec v) {
		return setCross(this, v);
	}

	/**
	 * this = m * v, with m in Mat's storage order (entry k in row k % 3, column k / 3).
	 */
	public final Vec setTransformed(Mat m, Vec v) {
		double tr0 = m.re0 * v.r0 - m.im0 * v.i0 + m.re3 * v.r1 - m.im3 * v.i1 + m.re6 * v.r2 - m.im6 * v.i2;
		double ti0 = m.re0 * v.i0 + m.im0 * v.r0 + m.re3 * v.i1 + m.im3 * v.r1 + m.re6 * v.i2 + m.im6 * v.r2;
		double tr1 = m.re1 * v.r0 - m.im1 * v.i0 + m.re4 * v.r1 - m.im4 * v.i1 + m.re7 * v.r2 - m.im7 * v.i2;
		double ti1 = m.re1 * v.i0 + m.im1 * v.r0 + m.re4 * v.i1 + m.im4 * v.r1 + m.re7 * v.i2 + m.im7 * v.r2;
		double tr2 = m.re2 * v.r0 - m.im2 * v.i0 + m.re5 * v.r1 - m.im5 * v.i1 + m.re8 * v.r2 - m.im8 * v.i2;
		double ti2 = m.re2 * v.i0 + m.im2 * v.r0 + m.re5 * v.i1 + m.im5 * v.r1 + m.re8 * v.i2 + m.im8 * v.r2;
		r0 = tr0;
		i0 = ti0;
		r1 = tr1;
		i1 = ti1;
		r2 = tr2;
		i2 = ti2;
		return this;
	}

	// this = m * this
	public final Vec transform(Mat m) {
		return setTransformed(m, this);
	}

	// this = column 2 of m, that is m * (0, 0, 1)
	public final Vec setFromMatrix(Mat m) {
		r0 = m.re6;
		i0 = m.im6;
		r1 = m.re7;
		i1 = m.im7;
		r2 = m.re8;
		i2 = m.im8;
		return this;
	}

	/**
	 * this = the pole of the line at infinity, that is the centre of the conic m, left
	 * homogeneous. For x^2 + y^2 - 4x - 6y + 12 it gives (2, 3, 1).
	 */
	public final Vec setConicCenter(Mat m) {
		double tr0 = m.re1 * m.re5 - m.im1 * m.im5 - m.re2 * m.re4 + m.im2 * m.im4;
		double ti0 = m.re1 * m.im5 + m.im1 * m.re5 - m.re2 * m.im4 - m.im2 * m.re4;
		double tr1 = m.re2 * m.re3 - m.im2 * m.im3 - m.re0 * m.re5 + m.im0 * m.im5;
		double ti1 = m.re2 * m.im3 + m.im2 * m.re3 - m.re0 * m.im5 - m.im0 * m.re5;
		double tr2 = m.re0 * m.re4 - m.im0 * m.im4 - m.re1 * m.re3 + m.im1 * m.im3;
		double ti2 = m.re0 * m.im4 + m.im0 * m.re4 - m.re1 * m.im3 - m.im1 * m.re3;
		r0 = tr0;
		i0 = ti0;
		r1 = tr1;
		i1 = ti1;
		r2 = tr2;
		i2 = ti2;
		return this;
	}

	/**
	 * Stores the three complex roots of a*x^3 + b*x^2 + c*x + d = 0 as components 0, 1 and 2
	 * (Cardano); a must not be zero. The arguments are left unchanged.
	 */
	public final Vec setCubicRoots(Complex a, Complex b, Complex c, Complex d) {
		Complex bn = new Complex(b).divideBy(a);
		Complex cn = new Complex(c).divideBy(a);
		Complex dn = new Complex(d).divideBy(a);
		// x = t - bn/3 turns the cubic into t^3 + p*t + q.
		Complex bn2 = new Complex().setProduct(bn, bn);
		Complex p = new Complex(bn2).scale(-1.0 / 3.0).add(cn);
		Complex q = new Complex().setProduct(bn2, bn).scale(2.0 / 27.0)
			.subtract(new Complex().setProduct(bn, cn).scale(1.0 / 3.0)).add(dn);
		Complex halfQ = new Complex(q).scale(0.5);
		Complex thirdP = new Complex(p).scale(1.0 / 3.0);
		// s = sqrt((q/2)^2 + (p/3)^3); of -q/2 + s and -q/2 - s the larger one avoids cancellation.
		Complex s = new Complex().setProduct(halfQ, halfQ)
			.add(new Complex().setProduct(thirdP, thirdP).multiply(thirdP)).sqrt();
		Complex w = new Complex(halfQ).negate().add(s);
		Complex w2 = new Complex(halfQ).negate().subtract(s);
		if (w2.normSquared() > w.normSquared())
			w = w2;
		// u is a cube root of w and v = -p/(3u), so u*v = -p/3 and u^3 + v^3 = -q.
		Complex u = new Complex();
		Complex v = new Complex();
		if (w.normSquared() > 0) {
			u.exp(new Complex().log(w).scale(1.0 / 3.0));
			v.set(thirdP).negate().divideBy(u);
		}
		Complex shift = new Complex(bn).scale(1.0 / 3.0);
		Complex t0 = new Complex().setSum(u, v).subtract(shift);
		Complex t1 = new Complex().setProduct(Complex.OMEGA, u)
			.add(new Complex().setProduct(Complex.OMEGA_CONJ, v)).subtract(shift);
		Complex t2 = new Complex().setProduct(Complex.OMEGA_CONJ, u)
			.add(new Complex().setProduct(Complex.OMEGA, v)).subtract(shift);
		r0 = t0.real;
		i0 = t0.imag;
		r1 = t1.real;
		i1 = t1.imag;
		r2 = t2.real;
		i2 = t2.imag;
		return this;
	}

	public final Vec add(Vec v) {
		r0 += v.r0;
		i0 += v.i0;
		r1 += v.r1;
		i1 += v.i1;
		r2 += v.r2;
		i2 += v.i2;
		return this;
	}

	public final Vec subtract(Vec v) {
		r0 -= v.r0;
		i0 -= v.i0;
		r1 -= v.r1;
		i1 -= v.i1;
		r2 -= v.r2;
		i2 -= v.i2;
		return this;
	}

	// Multiplies every component by the complex number c.
	public final Vec multiply(Complex c) {
		double t;
		t = r0 * c.real - i0 * c.imag;
		i0 = r0 * c.imag + i0 * c.real;
		r0 = t;
		t = r1 * c.real - i1 * c.imag;
		i1 = r1 * c.imag + i1 * c.real;
		r1 = t;
		t = r2 * c.real - i2 * c.imag;
		i2 = r2 * c.imag + i2 * c.real;
		r2 = t;
		return this;
	}

	public final Vec scale(double s) {
		r0 *= s;
		i0 *= s;
		r1 *= s;
		i1 *= s;
		r2 *= s;
		i2 *= s;
		return this;
	}

	// Sets this to (1 - t) * a + t * b, componentwise as in Complex.mix.
	public final Vec mix(Vec a, Vec b, Complex t) {
		double tr0 = (1 - t.real) * a.r0 + t.imag * a.i0 + t.real * b.r0 - t.imag * b.i0;
		double ti0 = (1 - t.real) * a.i0 - t.imag * a.r0 + t.real * b.i0 + t.imag * b.r0;
		double tr1 = (1 - t.real) * a.r1 + t.imag * a.i1 + t.real * b.r1 - t.imag * b.i1;
		double ti1 = (1 - t.real) * a.i1 - t.imag * a.r1 + t.real * b.i1 + t.imag * b.r1;
		double tr2 = (1 - t.real) * a.r2 + t.imag * a.i2 + t.real * b.r2 - t.imag * b.i2;
		double ti2 = (1 - t.real) * a.i2 - t.imag * a.r2 + t.real * b.i2 + t.imag * b.r2;
		r0 = tr0;
		i0 = ti0;
		r1 = tr1;
		i1 = ti1;
		r2 = tr2;
		i2 = ti2;
		return this;
	}

	// Adds random noise scaled by r and by the length of this vector, as Complex.jitter does.
	public final Vec jitter(double r) {
		double s = magnitude() * r;
		r0 += (Math.random() - 0.5) * s;
		i0 += (Math.random() - 0.5) * s;
		r1 += (Math.random() - 0.5) * s;
		i1 += (Math.random() - 0.5) * s;
		r2 += (Math.random() - 0.5) * s;
		i2 += (Math.random() - 0.5) * s;
		return this;
	}

	/**
	 * Scales to length 1 (Hermitian norm); the phase is kept. A zero vector stays unchanged.
	 */
	public final Vec normalize() {
		double n = magnitude();
		if (n != 0.0)
			scale(1.0 / n);
		return this;
	}

	/**
	 * Divides by the z component, so that z becomes 1. A point at infinity (z exactly 0) stays
	 * unchanged.
	 */
	public final Vec dehomogenize() {
		double n = r2 * r2 + i2 * i2;
		if (n == 0.0)
			return this;
		double tr0 = (r0 * r2 + i0 * i2) / n;
		double ti0 = (i0 * r2 - r0 * i2) / n;
		double tr1 = (r1 * r2 + i1 * i2) / n;
		double ti1 = (i1 * r2 - r1 * i2) / n;
		r0 = tr0;
		i0 = ti0;
		r1 = tr1;
		i1 = ti1;
		r2 = 1.0;
		i2 = 0.0;
		return this;
	}

	// Drops the imaginary parts.
	public final Vec makeReal() {
		i0 = 0.0;
		i1 = 0.0;
		i2 = 0.0;
		return this;
	}

	public final double normSquared() {
		return r0 * r0 + i0 * i0 + r1 * r1 + i1 * i1 + r2 * r2 + i2 * i2;
	}

	public final double magnitude() {
		return Math.sqrt(normSquared());
	}

	/**
	 * Projective distance: |this x b| / (|this| |b|), the sine of the Hermitian angle. It lies in
	 * [0, 1], does not change when either vector is multiplied by a complex number, and is 0 when
	 * both stand for the same point or line. Two zero vectors give 0, one zero vector gives 1.
	 */
	public final double distance(Vec b) {
		double na = normSquared();
		double nb = b.normSquared();
		if (na == 0.0 || nb == 0.0)
			return na == nb ? 0.0 : 1.0;
		double cr0 = r1 * b.r2 - i1 * b.i2 - r2 * b.r1 + i2 * b.i1;
		double ci0 = r1 * b.i2 + i1 * b.r2 - r2 * b.i1 - i2 * b.r1;
		double cr1 = r2 * b.r0 - i2 * b.i0 - r0 * b.r2 + i0 * b.i2;
		double ci1 = r2 * b.i0 + i2 * b.r0 - r0 * b.i2 - i0 * b.r2;
		double cr2 = r0 * b.r1 - i0 * b.i1 - r1 * b.r0 + i1 * b.i0;
		double ci2 = r0 * b.i1 + i0 * b.r1 - r1 * b.i0 - i1 * b.r0;
		double d = Math.sqrt((cr0 * cr0 + ci0 * ci0 + cr1 * cr1 + ci1 * ci1 + cr2 * cr2 + ci2 * ci2)
			/ (na * nb));
		// Rounding can push the quotient a little above 1.
		return d > 1.0 ? 1.0 : d;
	}

	public final boolean isZero() {
		if (r0 < 1.0e-10 && r0 > -1.0e-10 && i0 < 1.0e-10 && i0 > -1.0e-10
			&& r1 < 1.0e-10 && r1 > -1.0e-10 && i1 < 1.0e-10 && i1 > -1.0e-10
			&& r2 < 1.0e-10 && r2 > -1.0e-10 && i2 < 1.0e-10 && i2 > -1.0e-10)
			return true;
		return false;
	}

	/**
	 * True when some complex multiple of this vector is real: the phase of the largest component
	 * is turned away and the vector scaled to length 1, then every imaginary part must lie within
	 * 1e-6. So i * (1, 2, 3) counts as real. A zero vector counts as real.
	 */
	public final boolean isReal() {
		double pr = r0;
		double pi = i0;
		double pn = r0 * r0 + i0 * i0;
		if (r1 * r1 + i1 * i1 > pn) {
			pr = r1;
			pi = i1;
			pn = r1 * r1 + i1 * i1;
		}
		if (r2 * r2 + i2 * i2 > pn) {
			pr = r2;
			pi = i2;
			pn = r2 * r2 + i2 * i2;
		}
		if (pn == 0.0)
			return true;
		// Multiplying by conj(pivot) / (|pivot| |v|) leaves imaginary parts (ik*pr - rk*pi) / f.
		double f = Math.sqrt(pn) * magnitude();
		double t0 = (i0 * pr - r0 * pi) / f;
		double t1 = (i1 * pr - r1 * pi) / f;
		double t2 = (i2 * pr - r2 * pi) / f;
		if (t0 < 1.0e-6 && t0 > -1.0e-6 && t1 < 1.0e-6 && t1 > -1.0e-6 && t2 < 1.0e-6 && t2 > -1.0e-6)
			return true;
		return false;
	}

	/**
	 * True when the z component is negligible against the whole vector. A zero vector counts as
	 * at infinity.
	 */
	public final boolean isAtInfinity() {
		return r2 * r2 + i2 * i2 <= 1.0e-20 * normSquared();
	}

	// For a line (a, b, c): |a| > |b|, so the line is closer to vertical than to horizontal.
	public final boolean isSteep() {
		return r0 * r0 + i0 * i0 > r1 * r1 + i1 * i1;
	}

	// A fixed tie-break: the real parts compared in order, strictly greater.
	public final boolean greaterThan(Vec o) {
		if (r0 != o.r0)
			return r0 > o.r0;
		if (r1 != o.r1)
			return r1 > o.r1;
		return r2 > o.r2;
	}

	/**
	 * Exact comparison that includes flags.
	 */
	public final boolean sameAs(Vec v) {
		if (r0 == v.r0 && i0 == v.i0 && r1 == v.r1 && i1 == v.i1 && r2 == v.r2 && i2 == v.i2
			&& flags == v.flags)
			return true;
		return false;
	}

	/**
	 * "[a,b,c]" with each component written by TextFormat.format.
	 */
	public final String toFormattedString() {
		StringBuffer sb = new StringBuffer(60);
		sb.append('[');
		TextFormat.format(sb, new Complex(r0, i0));
		sb.append(',');
		TextFormat.format(sb, new Complex(r1, i1));
		sb.append(',');
		TextFormat.format(sb, new Complex(r2, i2));
		sb.append(']');
		return sb.toString();
	}

	/**
	 * "[a,b,c]" with each component written by Complex.toString, the vector literal of a
	 * construction file.
	 */
	public final String toString() {
		return new StringBuffer("[").append(new Complex(r0, i0)).append(',')
			.append(new Complex(r1, i1)).append(',').append(new Complex(r2, i2)).append(']')
			.toString();
	}

	public final void copyFrom(Copyable c) {
		assign((Vec) c);
	}

	public final void restoreFrom(Object o) {
		assign((Vec) o);
	}

	public final boolean sameAs(Object o) {
		return sameAs((Vec) o);
	}
}

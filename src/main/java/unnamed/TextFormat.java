package unnamed;

import java.text.DecimalFormat;

import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

/**
 * Appends numbers, points, lines and conics to a StringBuffer as display text, with at most two
 * decimals.
 */
public final class TextFormat {

	private static final DecimalFormat numberFormat = new DecimalFormat("###.##");

	private TextFormat() {
	}

	// Values that would print as "-0" are written as "0".
	private static void appendNumber(StringBuffer sb, double x) {
		if (x < 0.005 && x > -0.005)
			x = 0.0;
		sb.append(numberFormat.format(x));
	}

	/**
	 * A real number (imaginary part within 1e-6, as in Complex.isReal) prints alone, e.g. "1.5";
	 * otherwise as "1.5+i*2" or "0-i*0.71".
	 */
	public static void format(StringBuffer sb, Complex z) {
		appendNumber(sb, z.real);
		if (z.isReal())
			return;
		sb.append(z.imag < 0 ? "-i*" : "+i*");
		appendNumber(sb, Math.abs(z.imag));
	}

	// Appends " + c*var" (or "c*var" for the first term); zero coefficients are left out.
	private static boolean appendTerm(StringBuffer sb, Complex c, String var, boolean first) {
		if (Math.abs(c.real) < 0.005 && Math.abs(c.imag) < 0.005)
			return first;
		if (!c.isReal()) {
			sb.append(first ? "(" : " + (");
			format(sb, c);
			sb.append(')');
		} else {
			if (c.real < 0)
				sb.append(first ? "-" : " - ");
			else if (!first)
				sb.append(" + ");
			double a = Math.abs(c.real);
			if (var.length() > 0 && Math.abs(a - 1.0) < 0.005) {
				sb.append(var);
				return false;
			}
			appendNumber(sb, a);
		}
		if (var.length() > 0)
			sb.append('*').append(var);
		return false;
	}

	private static void appendBrackets(StringBuffer sb, Vec v) {
		sb.append('[');
		format(sb, new Complex(v.r0, v.i0));
		sb.append(", ");
		format(sb, new Complex(v.r1, v.i1));
		sb.append(", ");
		format(sb, new Complex(v.r2, v.i2));
		sb.append(']');
	}

	/**
	 * "(x, y)", or the homogeneous "[a, b, c]" for a point at infinity.
	 */
	public static void appendPoint(StringBuffer sb, Vec p) {
		if (p.isAtInfinity()) {
			appendBrackets(sb, p);
			return;
		}
		Vec q = new Vec().assign(p).dehomogenize();
		sb.append('(');
		format(sb, new Complex(q.r0, q.i0));
		sb.append(", ");
		format(sb, new Complex(q.r1, q.i1));
		sb.append(')');
	}

	/**
	 * The equation "a*x + b*y + c = 0", divided by the larger of a and b. The line at infinity,
	 * which has no such equation, prints as "[a, b, c]".
	 */
	public static void appendLine(StringBuffer sb, Vec l) {
		Complex a = new Complex(l.r0, l.i0);
		Complex b = new Complex(l.r1, l.i1);
		Complex c = new Complex(l.r2, l.i2);
		Complex f = new Complex(a.normSquared() > b.normSquared() ? a : b);
		if (f.normSquared() <= 1.0e-20 * l.normSquared()) {
			appendBrackets(sb, l);
			return;
		}
		a.divideBy(f);
		b.divideBy(f);
		c.divideBy(f);
		boolean first = appendTerm(sb, a, "x", true);
		first = appendTerm(sb, b, "y", first);
		first = appendTerm(sb, c, "", first);
		sb.append(" = 0");
	}

	/**
	 * The conic equation "A*x^2 + B*x*y + C*y^2 + D*x + E*y + F = 0" of the matrix m, the
	 * inverse of the convention of Mat(double, ..., double).
	 */
	public static void appendMatrix(StringBuffer sb, Mat m) {
		boolean first = appendTerm(sb, new Complex(m.re0, m.im0), "x^2", true);
		first = appendTerm(sb, new Complex(m.re1, m.im1).scale(2.0), "x*y", first);
		first = appendTerm(sb, new Complex(m.re4, m.im4), "y^2", first);
		first = appendTerm(sb, new Complex(m.re2, m.im2).scale(2.0), "x", first);
		first = appendTerm(sb, new Complex(m.re5, m.im5).scale(2.0), "y", first);
		first = appendTerm(sb, new Complex(m.re8, m.im8), "", first);
		if (first)
			sb.append('0');
		sb.append(" = 0");
	}

	// "(var - c)^2", or "var^2" when c is 0.
	private static void appendSquare(StringBuffer sb, String var, Complex c) {
		if (Math.abs(c.real) < 0.005 && Math.abs(c.imag) < 0.005) {
			sb.append(var).append("^2");
			return;
		}
		sb.append('(').append(var);
		appendTerm(sb, new Complex(c).negate(), "", false);
		sb.append(")^2");
	}

	/**
	 * A circle as "(x - cx)^2 + (y - cy)^2 = r^2" (the value of r^2 is printed). Any other conic
	 * is written by appendMatrix.
	 */
	public static void appendMatrixCompact(StringBuffer sb, Mat m) {
		Complex a = new Complex(m.re0, m.im0);
		if (a.isZero() || !new Complex(m.re4 - m.re0, m.im4 - m.im0).isZero()
			|| !new Complex(m.re1, m.im1).isZero()) {
			appendMatrix(sb, m);
			return;
		}
		Vec center = new Vec().setConicCenter(m).dehomogenize();
		Complex cx = new Complex(center.r0, center.i0);
		Complex cy = new Complex(center.r1, center.i1);
		// r^2 = cx^2 + cy^2 - F/A
		Complex r2 = new Complex().setProduct(cx, cx).add(new Complex().setProduct(cy, cy))
			.subtract(new Complex(m.re8, m.im8).divideBy(a));
		appendSquare(sb, "x", cx);
		sb.append(" + ");
		appendSquare(sb, "y", cy);
		sb.append(" = ");
		format(sb, r2);
	}

	public static void appendDistance(StringBuffer sb, Complex v) {
		format(sb, v);
	}

	public static void appendArea(StringBuffer sb, Complex v) {
		format(sb, v);
	}

	// An angle, already converted to degrees.
	public static void appendAngle(StringBuffer sb, Complex v) {
		format(sb, v);
		sb.append("\u00b0");
	}
}

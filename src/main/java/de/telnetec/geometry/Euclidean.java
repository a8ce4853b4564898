package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

/**
 * Euclidean geometry. Its absolute is the line at infinity counted twice, and its dual absolute
 * the pair of circle points (1, i, 0) and (1, -i, 0); distances are measured directly.
 */
public class Euclidean extends Geometry
{
	public Euclidean()
	{
		absoluteConic=new Mat(0.,0.,1.,0.,0.,0.);
		dualAbsoluteConic=new Mat(1.,1.,0.,0.,0.,0.);
		distanceFactor=new Complex(0.,0.);
		angleFactor=new Complex(0.,-.5);
	}

	/**
	 * A new vector (1, -i, 0). In this order of the circle points the angle of Angle, taken from
	 * its first line to its second, and the turn of rotate are both counter-clockwise.
	 */
	public Vec firstCirclePoint()
	{
		return new Vec().set(1., 0., 0., -1., 0., 0.);
	}

	/** A new vector (1, i, 0). */
	public Vec secondCirclePoint()
	{
		return new Vec().set(1., 0., 0., 1., 0., 0.);
	}

	/** The line at infinity (0, 0, 1); callers only read it. */
	public Vec getInfinityLine()
	{
		return Vec.infinity;
	}

	/**
	 * out = in turned counter-clockwise about the origin by angle (radians, may be complex).
	 */
	public void rotate(Vec in, Complex angle, Vec out)
	{
		Complex e = new Complex().exp(new Complex(-angle.imag, angle.real));
		Complex f = new Complex().exp(new Complex(angle.imag, -angle.real));
		Complex cos = new Complex(e).add(f).scale(.5);
		Complex sin = new Complex(e).subtract(f).multiply(new Complex(0., -.5));
		Complex x = new Complex(in.r0, in.i0);
		Complex y = new Complex(in.r1, in.i1);
		Complex rx = new Complex().setProduct(cos, x).subtract(new Complex().setProduct(sin, y));
		Complex ry = new Complex().setProduct(sin, x).add(new Complex().setProduct(cos, y));
		out.set(rx.real, rx.imag, ry.real, ry.imag, in.r2, in.i2);
	}

	/**
	 * (x1/z1 - x2/z2)^2 + (y1/z1 - y2/z2)^2; false when a point lies at infinity.
	 */
	public boolean squaredDistance(Vec p, Vec q, Complex out)
	{
		if (p.isAtInfinity() || q.isAtInfinity())
			return false;
		Vec d = new Vec().assign(p).dehomogenize().subtract(new Vec().assign(q).dehomogenize());
		Complex dx = new Complex(d.r0, d.i0);
		Complex dy = new Complex(d.r1, d.i1);
		out.setProduct(dx, dx).add(dy.multiply(new Complex(dy)));
		return true;
	}

	/**
	 * The circle (x - cx)^2 + (y - cy)^2 = r2, multiplied by cz^2. A centre at infinity gives
	 * no circle.
	 */
	public void circleByCenterAndRadius(Vec c, Complex r2, Mat out)
	{
		if (c.isAtInfinity()) {
			out.setInvalid();
			return;
		}
		Complex x = new Complex(c.r0, c.i0);
		Complex y = new Complex(c.r1, c.i1);
		Complex z = new Complex(c.r2, c.i2);
		Complex zz = new Complex().setProduct(z, z);
		Complex xz = new Complex().setProduct(x, z).negate();
		Complex yz = new Complex().setProduct(y, z).negate();
		Complex f = new Complex().setProduct(x, x).add(new Complex().setProduct(y, y))
			.subtract(new Complex().setProduct(r2, zz));
		out.setInvalid();
		out.re0 = out.re4 = zz.real;
		out.im0 = out.im4 = zz.imag;
		out.re2 = out.re6 = xz.real;
		out.im2 = out.im6 = xz.imag;
		out.re5 = out.re7 = yz.real;
		out.im5 = out.im7 = yz.imag;
		out.re8 = f.real;
		out.im8 = f.imag;
		out.invalid = 0;
	}

	/**
	 * The circle with centre c through p: its squared radius is the squared distance of c and p.
	 * A point at infinity gives no circle.
	 */
	public void circleByCenterAndPoint(Vec c, Vec p, Mat out)
	{
		Complex r2 = new Complex();
		if (squaredDistance(c, p, r2))
			circleByCenterAndRadius(c, r2, out);
		else
			out.setInvalid();
	}
}

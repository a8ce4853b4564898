package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

/**
 * A Cayley-Klein geometry, given by its absolute conic, the dual absolute conic and the factors
 * that turn logarithms of cross ratios into distances and angles. The methods here are the
 * general formulas, which hold for the elliptic and the hyperbolic geometry; Euclidean overrides
 * the ones whose absolute is degenerate there.
 */
public abstract class Geometry
{
	private static final Mat undefined = new Mat().setInvalid();

	public static final Euclidean EUCLIDEAN = new Euclidean();
	public static final Elliptic ELLIPTIC = new Elliptic();
	public static final Hyperbolic HYPERBOLIC = new Hyperbolic();

	/** Point conic x^T A x = 0 of the absolute. */
	protected Mat absoluteConic;
	/** Line conic l^T A* l = 0 of the absolute. */
	protected Mat dualAbsoluteConic;
	/** d(p,q) = distanceFactor * log CR(p,q;a,b), a and b on the absolute. */
	protected Complex distanceFactor;
	/** angle = angleFactor * log CR(l1,l2;z1,z2), z1 and z2 tangent to the absolute. */
	protected Complex angleFactor;

	public Mat getAbsolute()
	{
		return absoluteConic;
	}

	public Mat getDualAbsolute()
	{
		return dualAbsoluteConic;
	}

	public Complex getAngleFactor()
	{
		return angleFactor;
	}

	/**
	 * A matrix meaning "no conic": all zeros and marked invalid. Callers copy it.
	 */
	public Mat undefinedConic()
	{
		return undefined;
	}

	/**
	 * Writes the square of the distance of p and q into out. Returns false when the distance is
	 * undefined, here when a point lies on the absolute.
	 */
	public boolean squaredDistance(Vec p, Vec q, Complex out)
	{
		Vec ap = new Vec().setTransformed(absoluteConic, p);
		Vec aq = new Vec().setTransformed(absoluteConic, q);
		Complex b = new Complex().setVecProduct(p, aq);
		Complex pq = new Complex().setVecProduct(p, ap).multiply(new Complex().setVecProduct(q, aq));
		if (pq.normSquared() < 1e-20 * p.normSquared() * p.normSquared() * q.normSquared() * q.normSquared())
			return false;
		// The line pq meets the absolute where the cross ratio is (b+s)/(b-s). Swapping the two
		// points of the absolute only changes the sign of the distance, so s may be either root.
		Complex s = new Complex().setProduct(b, b).subtract(pq).sqrt();
		Complex cr = new Complex().setSum(b, s).divideBy(new Complex(b).subtract(s));
		// The principal logarithm, argument in (-pi, pi]: an elliptic distance then comes out
		// within pi/2 of 0, as in the elliptic plane, where p and -p are one point.
		out.set(Math.log(Math.sqrt(cr.normSquared())), Math.atan2(cr.imag, cr.real));
		out.multiply(distanceFactor);
		out.multiply(new Complex(out));
		return true;
	}

	/**
	 * Writes into out the circle with centre c whose points have the squared distance r2 from c:
	 * (Ac)(Ac)^T - mu <c,Ac> A, with mu = cosh^2(d / 2 distanceFactor).
	 */
	public void circleByCenterAndRadius(Vec c, Complex r2, Mat out)
	{
		Vec ac = new Vec().setTransformed(absoluteConic, c);
		Complex w = new Complex(r2).sqrt().divideBy(distanceFactor);
		// mu = (1 + cosh w) / 2, which is even in w, so the root of r2 may have either sign.
		Complex mu = new Complex().exp(w).add(new Complex().exp(new Complex(w).negate())).scale(0.25).addReal(0.5);
		mu.multiply(new Complex().setVecProduct(c, ac)).negate();
		out.assign(absoluteConic).multiplyByComplex(mu).add(new Mat().setOuterProduct(ac, ac));
	}

	/**
	 * Writes into out the circle with centre c through p: the conic of the pencil spanned by the
	 * absolute and (Ac)(Ac)^T that passes through p. Both points are taken at length 1, so the
	 * size of the result does not depend on how they are scaled.
	 */
	public void circleByCenterAndPoint(Vec c, Vec p, Mat out)
	{
		Vec ac = new Vec().assign(c).normalize().transform(absoluteConic);
		out.sandwich(absoluteConic, new Mat().setOuterProduct(ac, ac), new Vec().assign(p).normalize());
	}
}

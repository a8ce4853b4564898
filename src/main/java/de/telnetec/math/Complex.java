/*
 * A mutable complex number whose arithmetic methods overwrite the receiver and return it, so calls
 * chain as in new Complex(a).multiply(b).add(c). The setFrom and determinant methods read complex
 * values out of Mat and Vec objects. A Mat is handled as nine complex entries numbered 0 to 8,
 * three rows of three, and a Vec as three components. The int state is carried by copying,
 * compared by sameAs and reset to zero by the value constructors and scalar setters, and no
 * arithmetic method changes it. The Copyable and Restorable methods cast their argument to Complex
 * and delegate to set(Complex).
 */
package de.telnetec.math;

import java.io.Serializable;

import unnamed.Copyable;
import unnamed.Restorable;
import unnamed.TextFormat;

public final class Complex implements Serializable, Copyable, Restorable {

	public static final Complex ONE;
	/**
	 * The primitive cube root of unity -1/2 + i*sqrt(3)/2, so OMEGA*OMEGA*OMEGA is 1 up to
	 * rounding and OMEGA + OMEGA_CONJ is -1. Like ONE and OMEGA_CONJ it is a single shared mutable
	 * instance, so it may be read or passed as an argument but must never be the receiver of a
	 * mutating method.
	 */
	public static final Complex OMEGA;
	public double real;
	public double imag;
	
	/**
	 * Copied by the copy constructor and set(Complex), compared by sameAs, and set to 0 by the
	 * value constructors, setReal and set(double, double); every other method leaves it as it was.
	 */
	public int state;

	public static final Complex OMEGA_CONJ;

	static {
		ONE = new Complex(1.0);
		OMEGA = new Complex(-0.5, Math.sqrt(3.0) * 0.5);
		OMEGA_CONJ = new Complex(-0.5, -Math.sqrt(3.0) * 0.5);
	}

	public Complex(Complex z) {
		this.real = z.real;
		this.imag = z.imag;
		state = z.state;
	}

	public Complex(double zr, double zi) {
		this.real = zr;
		this.imag = zi;
		state = 0;
		
	}

	public Complex(double zr) {
		this.real = zr;
		this.imag = 0.0;
		state = 0;
	}

	public Complex() {
		this.real = 0.0;
		this.imag = 0.0;
		state = 0;
	}

	public final Complex set(Complex z) {
		real = z.real;
		imag = z.imag;
		state = z.state;
		return this;
	}

	/**
	 * Computes e^x * (cos y + i sin y) for z = x + iy; for z = i*pi this gives -1 plus a rounding
	 * residue near 1.2e-16 in imag. Because imag is written before real reads z.imag, z must be a
	 * different object from this.
	 */
	public final Complex exp(Complex z) {
		double tmp = Math.exp(z.real);
		imag = tmp * Math.sin(z.imag);
		real = tmp * Math.cos(z.imag);
		return this;
	}

	// The argument is taken in [0, 2*pi).
	public final Complex log(Complex z) {
		// Real part is log|z|, imaginary part the angle from atan2, which is negative for negative
		// z.imag and is then shifted by 2*pi; for z = -i the result is 3*pi/2 rather than -pi/2.
		// For z = 0 the real part becomes -Infinity.
		double rr = Math.sqrt(z.normSquared());
		imag = Math.atan2(z.imag, z.real);
		if (z.imag < 0)
			imag += 2 * Math.PI;
		real = Math.log(rr);
		return this;
	}

	// Adds random noise scaled by r and by the modulus of this number.
	public final Complex jitter(double r) {
		// Each component moves by a uniform amount in [-s/2, s/2), so for 3+4i and r = 0.1, s is
		// 0.5 and each part shifts by at most 0.25. Zero stays zero because s is then 0.
		double s = Math.sqrt(normSquared()) * r;
		real += (Math.random() - 0.5) * s;
		imag += (Math.random() - 0.5) * s;
		return this;
	}

	// Sets this to (1 - t) * za + t * zb.
	public final void mix(Complex za, Complex zb, Complex t) {
		// With t real in [0, 1] the result walks from za to zb. The state field is left unchanged.
		real =
			(1 - t.real) * za.real
				+ t.imag * za.imag
				+ t.real * zb.real
				- t.imag * zb.imag;
		// imag reads za, zb and t after real has been written, so this must not be passed as any
		// of the three arguments.
		imag =
			(1 - t.real) * za.imag
				- t.imag * za.real
				+ t.real * zb.imag
				+ t.imag * zb.real;
	}
	
	
	public final String toFormattedString() {
		// 40 is only the starting capacity; the buffer grows if TextFormat appends more.
		StringBuffer sb = new StringBuffer(40);		
		TextFormat.format(sb, this);
		return sb.toString(); 	
	}

	public final String toString() {
		// Both parts are narrowed to float, so fewer digits print; a negative imaginary part shows
		// as 1.0+i*-2.0.
		return new StringBuffer(String.valueOf((float)real)).append("+i*")
        	.append((float)imag).toString(); 	
	}

	// Takes the entry of m with the largest modulus.
	public final Complex setFromMaxEntry(Mat m) {
		real = m.re0;
		imag = m.im0;
		// Entries are compared by squared modulus, which avoids square roots and orders the same
		// way. The comparison is strict, so on ties the lower-numbered entry wins, and a NaN entry
		// never replaces the current one.
		double current_max_norm = m.re0 * m.re0 + m.im0 * m.im0;
		double r = m.re1 * m.re1 + m.im1 * m.im1;
		if (current_max_norm < r) {
			current_max_norm = r;
			real = m.re1;
			imag = m.im1;
		}
		r = m.re2 * m.re2 + m.im2 * m.im2;
		if (current_max_norm < r) {
			current_max_norm = r;
			real = m.re2;
			imag = m.im2;
		}
		r = m.re3 * m.re3 + m.im3 * m.im3;
		if (current_max_norm < r) {
			current_max_norm = r;
			real = m.re3;
			imag = m.im3;
		}
		r = m.re4 * m.re4 + m.im4 * m.im4;
		if (current_max_norm < r) {
			current_max_norm = r;
			real = m.re4;
			imag = m.im4;
		}
		r = m.re5 * m.re5 + m.im5 * m.im5;
		if (current_max_norm < r) {
			current_max_norm = r;
			real = m.re5;
			imag = m.im5;
		}
		r = m.re6 * m.re6 + m.im6 * m.im6;
		if (current_max_norm < r) {
			current_max_norm = r;
			real = m.re6;
			imag = m.im6;
		}
		r = m.re7 * m.re7 + m.im7 * m.im7;
		if (current_max_norm < r) {
			current_max_norm = r;
			real = m.re7;
			imag = m.im7;
		}
		r = m.re8 * m.re8 + m.im8 * m.im8;
		if (current_max_norm < r) {
			current_max_norm = r;
			real = m.re8;
			imag = m.im8;
		}
		return this;
	}
	public final Complex sqrt() {
		// Principal square root: the modulus is rooted twice to get |z|^(1/2), and the atan2 angle
		// in (-pi, pi] is halved, so the result lies in the right half-plane. For 3+4i: rt =
		// sqrt(5), half-angle about 0.4636, giving 2 + i; for -4 it gives about 2i.
		double rt = Math.sqrt(Math.sqrt(real * real + imag * imag));
		double ph = Math.atan2(imag, real);
		imag = rt * Math.sin(ph / 2);
		real = rt * Math.cos(ph / 2);
		return this;
	}
	
	/**
	 * Each setFromEntryk copies entry k of the matrix and leaves state untouched.
	 */
	public final Complex setFromEntry0(Mat a) {
		real = a.re0;
		imag = a.im0;
		return this;
	}

	public final Complex setFromEntry3(Mat a) {
		real = a.re3;
		imag = a.im3;
		return this;
	}

	public final Complex setFromEntry5(Mat a) {
		real = a.re5;
		imag = a.im5;
		return this;
	}

	public final Complex setFromEntry8(Mat a) {
		real = a.re8;
		imag = a.im8;
		return this;
	}

	public final Complex setFromEntry4(Mat a) {
		real = a.re4;
		imag = a.im4;
		return this;
	}

	public final Complex setFromEntry7(Mat a) {
		real = a.re7;
		imag = a.im7;
		return this;
	}

	public final Complex setFromEntry6(Mat a) {
		real = a.re6;
		imag = a.im6;
		return this;
	}

	public final Complex setFromEntry1(Mat a) {
		real = a.re1;
		imag = a.im1;
		return this;
	}

	public final Complex setFromEntry2(Mat a) {
		real = a.re2;
		imag = a.im2;
		return this;
	}

	/**
	 * Components are numbered from 0, and component k is (rk, ik), so component 1 reads r1
	 * and i1.
	 */
	public final Complex setFromComponent1(Vec v) {
		real = v.r1;
		imag = v.i1;
		return this;
	}
	 
	public final Complex setFromComponent2(Vec v) {
		real = v.r2;
		imag = v.i2;
		return this;
	}
	 
	
	public final Complex setReal(double z) {
		real = z;
		imag = 0.0;
		state = 0;
		return this;
	}
	  
	public final Complex set(double zr, double zi) {
		real = zr;
		imag = zi;
		state = 0;
		return this;
	}
	  
	public final boolean isReal() {
		// True when |imag| is strictly below 1e-6; the real part is ignored. NaN gives false.
		if (imag < 1.0e-6 && imag > -1.0e-6) 
			return true;
		return false;
	}
	
	public final boolean isZero() {
		// Both components must lie strictly inside (-1e-10, 1e-10); this is a per-component box
		// test, not a test on the modulus.
		if (real < 1.0e-10 && real > -1.0e-10 
			&& imag < 1.0e-10 && imag > -1.0e-10) 
			return true;
		return false;
	}
	
	public final boolean approxEquals(Complex z) {
		// Absolute tolerance of 1e-10 on each component separately; state is ignored and any NaN
		// makes the result false.
		double tmpR = z.real - real;
		double tmpI = z.imag - imag;
		tmpR = tmpR < 0 ? -tmpR : tmpR;
		tmpI = tmpI < 0 ? -tmpI : tmpI;
		if (tmpR < 1.0e-10 && tmpI < 1.0e-10) 
			return true;
		return false;
	}
	
	public final double normSquared() {
	  return real * real + imag * imag;
	}
	
	public final Complex invert() {
	  // 1/z is conj(z)/|z|^2, so 3+4i becomes 0.12-0.16i. Zero gives 0/0, which is NaN in both
	  // parts.
	  double nrm = real * real + imag * imag;
	  real /= nrm;
	  imag = -imag / nrm;
	  return this;
	}
	
	public final Complex negate() {
	  real = -real;
	  imag = -imag;
	  return this;
	}

	// Sets this to conj(z1) * z2 / |z2|^2.
	public final Complex setQuotient(Complex z1, Complex z2) {
	  // The result equals conj(z1/z2): for z1 = i and z2 = 2 it is -0.5i, where z1/z2 would be
	  // +0.5i.
	  double nrm = z2.real * z2.real + z2.imag * z2.imag;
	  real = (z1.real * z2.real + z1.imag * z2.imag) / nrm;
	  imag = (z1.real * z2.imag - z1.imag * z2.real) / nrm;
	  return this;
	}

	public final Complex divideScalar(double s) {
	  // Division by zero follows double rules, giving infinities or NaN instead of throwing.
	  real = real / s;
	  imag = imag / s;
	  return this;
	}

	public final Complex divideBy(Complex z) {
	  double nrm = z.real * z.real + z.imag * z.imag;
	  // Multiplies by conj(z)/|z|^2. The temporaries keep the original real part for the imaginary
	  // formula, which also lets z be this. Example (1+2i)/(1+i): nrm = 2, tmpR = 1.5, tmpI = 0.5.
	  double tmpR = (real * z.real + imag * z.imag) / nrm;
	  double tmpI = (-real * z.imag + imag * z.real) / nrm;
	  real = tmpR;
	  imag = tmpI;
	  return this;
	}
	
	public final Complex subtract(Complex z) {
		real = real - z.real;
		imag = imag - z.imag;
		return this;
	}

	public final Complex setProduct(Complex z1, Complex z2) {
		// real is written before imag reads z1.real and z2.real, so neither argument may be this;
		// multiply covers the in-place case.
		real = z1.real * z2.real - z1.imag * z2.imag;
		imag = z1.imag * z2.real + z1.real * z2.imag;
		return this;
	}

	public final Complex scale(double s) {
		real = real * s;
		imag = imag * s;
		return this;
	}

	public final Complex multiply(Complex z) {
		// Both parts are computed before either field is written, so multiply(this) squares
		// correctly.
		double tmpR = real * z.real - imag * z.imag;
		double tmpI = imag * z.real + real * z.imag;
		real = tmpR;
		imag = tmpI;
		return this;
	}

	public final Complex setSum(Complex z1, Complex z2) {
		real = z1.real + z2.real;
		imag = z1.imag + z2.imag;
		return this;
	}

	public final Complex addReal(double s) {
		real += s;
		return this;
	}

	public final Complex add(Complex z) {
		real += z.real;
		imag += z.imag;
		return this;
	}
	
	// Sum of the determinants of m2 with one row replaced by the matching row of m1.
	public final Complex setMixedDeterminant(Mat m1, Mat m2) {
	  // Equals the first-order coefficient in t of det(m2 + t*m1). This first block is the
	  // determinant of m2 with entries 0..2 taken from m1, expanded like determinant(Mat).
	  real =  m1.re0 * m2.re4 * m2.re8 - m1.im0*m2.im4*m2.re8 - m1.im0*m2.re4*m2.im8 -
				m1.re0*m2.im4*m2.im8 +m1.re2*m2.re3*m2.re7 -m1.im2*m2.im3*m2.re7 -
				m1.im2*m2.re3*m2.im7 - m1.re2*m2.im3*m2.im7 +m1.re1*m2.re5*m2.re6 -
				m1.im1*m2.im5*m2.re6-m1.im1*m2.re5*m2.im6-m1.re1*m2.im5*m2.im6-
				m1.re0 * m2.re5 * m2.re7 + m1.im0 * m2.im5 * m2.re7 + m1.im0 * m2.re5 * m2.im7 + 
				m1.re0 * m2.im5 * m2.im7 - m1.re2 * m2.re4 * m2.re6 + m1.im2 * m2.im4 * m2.re6 + 
				m1.im2 * m2.re4 * m2.im6 + m1.re2 * m2.im4 * m2.im6 - m1.re1 * m2.re3 * m2.re8 + 
	  			m1.im1 * m2.im3 * m2.re8 + m1.im1 * m2.re3 * m2.im8 + m1.re1 * m2.im3 * m2.im8;

	  imag = -m1.im0 * m2.im4 * m2.im8+m1.im0*m2.re4*m2.re8+m1.re0*m2.re4*m2.im8+
				m1.re0*m2.im4*m2.re8-m1.im2*m2.im3*m2.im7+m1.im2*m2.re3*m2.re7+
				m1.re2*m2.re3*m2.im7+m1.re2*m2.im3*m2.re7-m1.im1*m2.im5*m2.im6+
				m1.im1*m2.re5*m2.re6+m1.re1*m2.re5*m2.im6+m1.re1*m2.im5*m2.re6+
				m1.im0 * m2.im5 * m2.im7 - m1.im0 * m2.re5 * m2.re7 - m1.re0 * m2.re5 * m2.im7 - 
				m1.re0 * m2.im5 * m2.re7 + m1.im2 * m2.im4 * m2.im6 - m1.im2 * m2.re4 * m2.re6 - 
				m1.re2 * m2.re4 * m2.im6 - m1.re2 * m2.im4 * m2.re6 + m1.im1 * m2.im3 * m2.im8 -
				m1.im1*m2.re3*m2.re8-m1.re1*m2.re3*m2.im8-m1.re1*m2.im3*m2.re8;

	  // Same expansion with m1 supplying entries 3..5, the middle row.
	  real +=  m2.re0 * m1.re4*m2.re8 - m2.im0*m1.im4*m2.re8 - m2.im0*m1.re4*m2.im8 -
				m2.re0*m1.im4*m2.im8 +m2.re2*m1.re3*m2.re7 -m2.im2*m1.im3*m2.re7 -
				m2.im2*m1.re3*m2.im7 - m2.re2*m1.im3*m2.im7 +m2.re1*m1.re5*m2.re6 -
				m2.im1*m1.im5*m2.re6-m2.im1*m1.re5*m2.im6-m2.re1*m1.im5*m2.im6-
				m2.re0 * m1.re5 * m2.re7 + m2.im0 * m1.im5 * m2.re7 + m2.im0 * m1.re5 * m2.im7 + 
				m2.re0 * m1.im5 * m2.im7 - m2.re2 * m1.re4 * m2.re6 + m2.im2 * m1.im4 * m2.re6 + 
				m2.im2 * m1.re4 * m2.im6 + m2.re2 * m1.im4 * m2.im6 - m2.re1 * m1.re3 * m2.re8 + 
	  			m2.im1 * m1.im3 * m2.re8 + m2.im1 * m1.re3 * m2.im8 + m2.re1 * m1.im3 * m2.im8;
	  
	  imag += -m2.im0 * m1.im4 * m2.im8+m2.im0*m1.re4*m2.re8+m2.re0*m1.re4*m2.im8+
				m2.re0*m1.im4*m2.re8-m2.im2*m1.im3*m2.im7+m2.im2*m1.re3*m2.re7+
				m2.re2*m1.re3*m2.im7+m2.re2*m1.im3*m2.re7-m2.im1*m1.im5*m2.im6+
				m2.im1*m1.re5*m2.re6+m2.re1*m1.re5*m2.im6+m2.re1*m1.im5*m2.re6+
				m2.im0 * m1.im5 * m2.im7 - m2.im0 * m1.re5 * m2.re7 - m2.re0 * m1.re5 * m2.im7 - 
				m2.re0 * m1.im5 * m2.re7 + m2.im2 * m1.im4 * m2.im6 - m2.im2 * m1.re4 * m2.re6 - 
				m2.re2 * m1.re4 * m2.im6 - m2.re2 * m1.im4 * m2.re6 + m2.im1 * m1.im3 * m2.im8 -
				m2.im1*m1.re3*m2.re8-m2.re1*m1.re3*m2.im8-m2.re1*m1.im3*m2.re8;

	  // Same expansion with m1 supplying entries 6..8, the last row.
	  real +=  m2.re0 * m2.re4*m1.re8 - m2.im0*m2.im4*m1.re8 - m2.im0*m2.re4*m1.im8 -
				m2.re0*m2.im4*m1.im8 +m2.re2*m2.re3*m1.re7 -m2.im2*m2.im3*m1.re7 -
				m2.im2*m2.re3*m1.im7 - m2.re2*m2.im3*m1.im7 +m2.re1*m2.re5*m1.re6 -
				m2.im1*m2.im5*m1.re6-m2.im1*m2.re5*m1.im6-m2.re1*m2.im5*m1.im6-
				m2.re0 * m2.re5 * m1.re7 + m2.im0 * m2.im5 * m1.re7 + m2.im0 * m2.re5 * m1.im7 + 
				m2.re0 * m2.im5 * m1.im7 - m2.re2 * m2.re4 * m1.re6 + m2.im2 * m2.im4 * m1.re6 + 
				m2.im2 * m2.re4 * m1.im6 + m2.re2 * m2.im4 * m1.im6 - m2.re1 * m2.re3 * m1.re8 + 
	  			m2.im1 * m2.im3 * m1.re8 + m2.im1 * m2.re3 * m1.im8 + m2.re1 * m2.im3 * m1.im8;
	  
	  imag += -m2.im0 * m2.im4 * m1.im8+m2.im0*m2.re4*m1.re8+m2.re0*m2.re4*m1.im8+
				m2.re0*m2.im4*m1.re8-m2.im2*m2.im3*m1.im7+m2.im2*m2.re3*m1.re7+
				m2.re2*m2.re3*m1.im7+m2.re2*m2.im3*m1.re7-m2.im1*m2.im5*m1.im6+
				m2.im1*m2.re5*m1.re6+m2.re1*m2.re5*m1.im6+m2.re1*m2.im5*m1.re6+
				m2.im0 * m2.im5 * m1.im7 - m2.im0 * m2.re5 * m1.re7 - m2.re0 * m2.re5 * m1.im7 - 
				m2.re0 * m2.im5 * m1.re7 + m2.im2 * m2.im4 * m1.im6 - m2.im2 * m2.re4 * m1.re6 - 
				m2.re2 * m2.re4 * m1.im6 - m2.re2 * m2.im4 * m1.re6 + m2.im1 * m2.im3 * m1.im8 -
				m2.im1*m2.re3*m1.re8-m2.re1*m2.re3*m1.im8-m2.re1*m2.im3*m1.re8;
	  return this;						
	}
	  
	// Bilinear product without conjugation.
	public final Complex setVecProduct(Vec v1, Vec v2) {
	  // Without conjugation a nonzero vector can give zero: v1 = v2 = (1, i, 0) yields 1 + i*i =
	  // 0.
	  real = v1.r0*v2.r0-v1.i0*v2.i0+v1.r1*v2.r1-v1.i1*v2.i1+v1.r2*v2.r2-v1.i2*v2.i2;
	  imag = v1.r0*v2.i0+v1.i0*v2.r0+v1.r1*v2.i1+v1.i1*v2.r1+v1.r2*v2.i2+v1.i2*v2.r2;  
	  return this;
	}

	// Hermitian product, conjugating v1.
	public final Complex dotProduct(Vec v1, Vec v2) {
	  // For v1 == v2 the real part is the squared length and the imaginary terms cancel to 0.
	  real = v1.r0*v2.r0+v1.i0*v2.i0+v1.r1*v2.r1+v1.i1*v2.i1+v1.r2*v2.r2+v1.i2*v2.i2;
	  imag = v1.r0*v2.i0-v1.i0*v2.r0+v1.r1*v2.i1-v1.i1*v2.r1+v1.r2*v2.i2-v1.i2*v2.r2;  
	  return this;
	}


	// Determinant of the matrix with rows a, b and c.
	public final Complex determinant(Vec a, Vec b, Vec c) {
	  // Same 24-term expansion as determinant(Mat), with a, b and c as rows 0, 1 and 2; swapping
	  // two arguments negates the result.
	  real= a.r0*b.r1*c.r2-a.i0*b.i1*c.r2-a.i0*b.r1*c.i2-a.r0*b.i1*c.i2+
		  a.r2*b.r0*c.r1-a.i2*b.i0*c.r1-a.i2*b.r0*c.i1-a.r2*b.i0*c.i1+
		  a.r1*b.r2*c.r0-a.i1*b.i2*c.r0-a.i1*b.r2*c.i0-a.r1*b.i2*c.i0-
		  a.r0*b.r2*c.r1+a.i0*b.i2*c.r1+a.i0*b.r2*c.i1+a.r0*b.i2*c.i1-
		  a.r2*b.r1*c.r0+a.i2*b.i1*c.r0+a.i2*b.r1*c.i0+a.r2*b.i1*c.i0-
		  a.r1*b.r0*c.r2+a.i1*b.i0*c.r2+a.i1*b.r0*c.i2+a.r1*b.i0*c.i2;

	  imag= -a.i0*b.i1*c.i2+a.i0*b.r1*c.r2+a.r0*b.r1*c.i2+a.r0*b.i1*c.r2-
		  a.i2*b.i0*c.i1+a.i2*b.r0*c.r1+a.r2*b.r0*c.i1+a.r2*b.i0*c.r1-
		  a.i1*b.i2*c.i0+a.i1*b.r2*c.r0+a.r1*b.r2*c.i0+a.r1*b.i2*c.r0+
		  a.i0*b.i2*c.i1-a.i0*b.r2*c.r1-a.r0*b.r2*c.i1-a.r0*b.i2*c.r1+
		  a.i2*b.i1*c.i0-a.i2*b.r1*c.r0-a.r2*b.r1*c.i0-a.r2*b.i1*c.r0+
		  a.i1*b.i0*c.i2-a.i1*b.r0*c.r2-a.r1*b.r0*c.i2-a.r1*b.i0*c.r2;
	  return this;
	}

	public final Complex determinant(final Mat m) {
	  // Each of the six permutation triples a*b*c contributes four real terms, ar*br*cr - ai*bi*cr
	  // - ai*br*ci - ar*bi*ci, and four imaginary terms, ar*br*ci + ar*bi*cr + ai*br*cr -
	  // ai*bi*ci, giving 24 in each part.
	  real = m.re0*m.re4*m.re8-m.im0*m.im4*m.re8-m.im0*m.re4*m.im8-
		  m.re0*m.im4*m.im8+m.re2*m.re3*m.re7-m.im2*m.im3*m.re7-
		  m.im2*m.re3*m.im7-m.re2*m.im3*m.im7+m.re1*m.re5*m.re6-
		  m.im1*m.im5*m.re6-m.im1*m.re5*m.im6-m.re1*m.im5*m.im6-
		  m.re0*m.re5*m.re7+m.im0*m.im5*m.re7+m.im0*m.re5*m.im7+
		  m.re0*m.im5*m.im7-m.re2*m.re4*m.re6+m.im2*m.im4*m.re6+
		  m.im2*m.re4*m.im6+m.re2*m.im4*m.im6-m.re1*m.re3*m.re8+
		  m.im1*m.im3*m.re8+m.im1*m.re3*m.im8+m.re1*m.im3*m.im8;

	  imag = -m.im0*m.im4*m.im8+m.im0*m.re4*m.re8+m.re0*m.re4*m.im8+
		  m.re0*m.im4*m.re8-m.im2*m.im3*m.im7+m.im2*m.re3*m.re7+
		  m.re2*m.re3*m.im7+m.re2*m.im3*m.re7-m.im1*m.im5*m.im6+
		  m.im1*m.re5*m.re6+m.re1*m.re5*m.im6+m.re1*m.im5*m.re6+
		  m.im0*m.im5*m.im7-m.im0*m.re5*m.re7-m.re0*m.re5*m.im7-
		  m.re0*m.im5*m.re7+m.im2*m.im4*m.im6-m.im2*m.re4*m.re6-
		  m.re2*m.re4*m.im6-m.re2*m.im4*m.re6+m.im1*m.im3*m.im8-
		  m.im1*m.re3*m.re8-m.re1*m.re3*m.im8-m.re1*m.im3*m.re8;
	  return this;
	}

	// Bilinear form p1^T * m * p1.
	public final Complex mulMatVec(Mat m, Vec p1) {
	  // The three pairs hold the entries of m^T*p1. The final two lines multiply them by p1 without
	  // conjugation.
	  double tmpR = m.re0*p1.r0-m.im0*p1.i0+m.re1*p1.r1-m.im1*p1.i1+m.re2*p1.r2-m.im2*p1.i2;
	  double tmpI = m.re0*p1.i0+m.im0*p1.r0+m.re1*p1.i1+m.im1*p1.r1+m.re2*p1.i2+m.im2*p1.r2;
	  double tmpQ1R = m.re3*p1.r0-m.im3*p1.i0+m.re4*p1.r1-m.im4*p1.i1+m.re5*p1.r2-m.im5*p1.i2;
	  double tmpQ1I = m.re3*p1.i0+m.im3*p1.r0+m.re4*p1.i1+m.im4*p1.r1+m.re5*p1.i2+m.im5*p1.r2;
	  double tmpQ2R = m.re6*p1.r0-m.im6*p1.i0+m.re7*p1.r1-m.im7*p1.i1+m.re8*p1.r2-m.im8*p1.i2;
	  double tmpQ2I = m.re6*p1.i0+m.im6*p1.r0+m.re7*p1.i1+m.im7*p1.r1+m.re8*p1.i2+m.im8*p1.r2;
	  // With m the identity and p1 = (1, i, 0) this gives 1 + i*i = 0, matching setVecProduct(p1,
	  // p1).
	  real = tmpR*p1.r0-tmpI*p1.i0+tmpQ1R*p1.r1-tmpQ1I*p1.i1+tmpQ2R*p1.r2-tmpQ2I*p1.i2;
	  imag = tmpI*p1.r0+tmpR*p1.i0+tmpQ1I*p1.r1+tmpQ1R*p1.i1+tmpQ2I*p1.r2+tmpQ2R*p1.i2;
	  
	  return this;
	}

	/**
	 * Throws ClassCastException if c1 is not a Complex; state is restored along with both parts.
	 */
	public final void restoreFrom(Object c1) {		
		set((Complex) c1);
	}

	public final boolean sameAs(Object c1) {
		return sameAs((Complex) c1);
	}

	public final Object clone() {
		// Builds a fresh instance through the copy constructor, so state is copied as well.
		return new Complex(this);
	}
	
	public final boolean sameAs(Complex z) {
		// Exact comparison that includes state: 0.0 and -0.0 match, and NaN never matches, not
		// even itself. sameAs(Object) relies on this rather than on approxEquals.
		if (real == z.real && imag == z.imag && state == z.state)
			return true;
		return false;
	}

	/**
	 * Same cast and copy as restoreFrom, including state.
	 */
	public final void copyFrom(Copyable c1) {
		set((Complex) c1);
	}

}

/*
 * Holds two sets of nine double coefficients, m and n, each laid out as a 3x3 matrix by row and
 * column index. The constructor starts both sets as identity, copyFrom and equalTo cover all
 * eighteen fields, and toString renders only the m set in row order.
 */
package unnamed;

import java.io.Serializable;

/**
 * A 3x3 matrix with floating point coefficients.
 */
final public class Matrix implements Serializable 
{
  public double 
		m00, m01, m02, 
		m10, m11, m12, 
		m20, m21, m22,
		
		n00, n01, n02,
		n10, n11, n12,
		n20, n21, n22;

  public final String toString() 
  {
		// Rows are separated by semicolons and entries by commas, so the identity prints as
		// [1.0,0.0,0.0;0.0,1.0,0.0;0.0,0.0,1.0].
		return new StringBuffer ("[")
				.append (m00).append (",").append (m01).append (",").append (m02).append (";")
				.append (m10).append (",").append (m11).append (",").append (m12).append (";")
				.append (m20).append (",").append (m21).append (",").append (m22).append ("]")
				.toString();
	}

  public final void setIdentity() 
  {
    m00 = 1.0; m01 = 0.0; m02 = 0.0;
    m10 = 0.0; m11 = 1.0; m12 = 0.0;
    m20 = 0.0; m21 = 0.0; m22 = 1.0;
    n00 = 1.0; n01 = 0.0; n02 = 0.0;
    n10 = 0.0; n11 = 1.0; n12 = 0.0;
    n20 = 0.0; n21 = 0.0; n22 = 1.0;
  }

  public final boolean equalTo(Matrix a) {
    // Uses exact double equality, so values that differ only by rounding compare unequal.
    return 
			m00 == a.m00 && m01 == a.m01 && m02 == a.m02 &&
			m10 == a.m10 && m11 == a.m11 && m12 == a.m12 &&
			m20 == a.m20 && m21 == a.m21 && m22 == a.m22 &&

			n00 == a.n00 && n01 == a.n01 && n02 == a.n02 &&
			n10 == a.n10 && n11 == a.n11 && n12 == a.n12 &&
			n20 == a.n20 && n21 == a.n21 && n22 == a.n22;
  }

  public final Matrix copyFrom(Matrix a) 
  {
    m00 = a.m00; m01 = a.m01; m02 = a.m02;
		m10 = a.m10; m11 = a.m11; m12 = a.m12;
    m20 = a.m20; m21 = a.m21; m22 = a.m22;

    n00 = a.n00; n01 = a.n01; n02 = a.n02;
		n10 = a.n10; n11 = a.n11; n12 = a.n12;
    n20 = a.n20; n21 = a.n21; n22 = a.n22;
    return this;
  }

  public Matrix() 
  {
    setIdentity();
  }
}

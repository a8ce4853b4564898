/*
 * Holds a 3×3 complex matrix as eighteen public doubles stored column by column, plus a flag that
 * marks it unusable, and works on it in place so that most methods overwrite this and return it
 * for chaining. Besides sums, products, transposes and scaling, it has steps used on conic
 * matrices: cofactors, the skew matrix of a vector, a complex square-root step that adds a
 * multiple of such a matrix, and splitting a rank-one result into a column and a row vector.
 * transformVectors chains these steps, and sqrtWithFallback feeds sqrt a vector taken from the
 * cofactors. Temporary objects live in static fields shared by all instances, and methods that use
 * them lock them first, nesting the locks in a fixed order.
 */
package de.telnetec.math;

import java.io.Serializable;

import unnamed.Copyable;
import unnamed.Restorable;
import unnamed.TextFormat;

public final class Mat
        implements Serializable, Copyable, Restorable {

    // column 0, row 0
    public double re0;
    public double im0;
    /**
     * Entry k sits at row k % 3, column k / 3, so re1 is row 1 column 0 and re3 is row 0 column 1;
     * each reN pairs with imN as one complex entry, and the trailing notes name the mirrored
     * index.
     */
    public double re1; //also 3
    public double im1; //also 3
    public double re2; //also 6
    public double im2; //also 6
    public double re3; //also 1
    public double im3; //also 1
    public double re4;
    public double im4;
    public double re5; //also 7
    public double im5; //also 7
    public double re6; //also 2
    public double im6; //also 2
    public double re7; //also 5
    public double im7; //also 5
    public double re8;
    public double im8;
    /**
     * 0 means usable, and setInvalid sets 1 and zeroes every entry. Arithmetic methods leave it
     * alone; constructors, assign, normalize and normalizeSafe write it.
     */
    public int invalid;

    /**
     * Java defaults leave every entry at zero and the flag at 0, so a new Mat is a usable zero
     * matrix.
     */
    public Mat() {
    }

    /**
     * Goes through assign, so the invalid flag is copied along with the entries.
     */
    public Mat(Mat m) {
        assign(m);
    }

    // symmetric real matrix from its diagonal (r0, r1, r2) and doubled off-diagonal entries (r3, r4, r5)
    public Mat(double r0, double r1, double r2, double r3, double r4, double r5) {
        // Example: Mat(1, 2, 3, 4, 6, 8) gives diagonal 1, 2, 3 and mirrored pairs 2 at
        // (0,1)/(1,0), 3 at (0,2)/(2,0) and 4 at (1,2)/(2,1); halving makes x^T M x carry r3, r4,
        // r5 as its full cross-term coefficients. Imaginary parts keep their default zero.
        re0 = r0;
        re1 = re3 = r3 / 2;
        re4 = r1;
        re6 = re2 = r4 / 2;
        re5 = re7 = r5 / 2;
        re8 = r2;
        invalid = 0;
    }

    public Mat(Complex c0, Complex c1, Complex c2, Complex c3, Complex c4, Complex c5,
               Complex c6, Complex c7, Complex c8) {
        // Arguments come row by row like the real nine-argument constructor, so c1 lands in row 0
        // column 1 (re3/im3) and c3 in row 1 column 0 (re1/im1).
        re0 = c0.real;
        re1 = c3.real;
        re2 = c6.real;
        re3 = c1.real;
        re4 = c4.real;
        re5 = c7.real;
        re6 = c2.real;
        re7 = c5.real;
        re8 = c8.real;
        im0 = c0.imag;
        im1 = c3.imag;
        im2 = c6.imag;
        im3 = c1.imag;
        im4 = c4.imag;
        im5 = c7.imag;
        im6 = c2.imag;
        im7 = c5.imag;
        im8 = c8.imag;
        invalid = 0;
    }

    // real matrix, entries given row by row
    public Mat(double r0, double r3, double r6,
               double r1, double r4, double r7,
               double r2, double r5, double r8) {
        // The parameter names give the storage index each value lands in, so the second argument,
        // the first row's middle value, fills re3.
        re0 = r0;
        re3 = r3;
        re6 = r6;
        re1 = r1;
        re4 = r4;
        re7 = r7;
        re2 = r2;
        re5 = r5;
        re8 = r8;
        invalid = 0;
    }

    // this = cofactor matrix of m2
    public final Mat setCofactors(Mat m2) {
        // Each temporary is a complex 2×2 determinant with (a+bi)(c+di) expanded as ac-bd and
        // ad+bc; tre0 is re4·re8 - re5·re7 in its real terms. Entry k holds the signed cofactor of
        // the same position, not of the transposed one.
        double tre0 = m2.re4 * m2.re8 - m2.im4 * m2.im8 - m2.re5 * m2.re7 + m2.im5 * m2.im7;
        double tim0 = m2.re4 * m2.im8 + m2.im4 * m2.re8 - m2.re5 * m2.im7 - m2.im5 * m2.re7;
        double tre1 = m2.re5 * m2.re6 - m2.im5 * m2.im6 - m2.re3 * m2.re8 + m2.im3 * m2.im8;
        double tim1 = m2.re5 * m2.im6 + m2.im5 * m2.re6 - m2.re3 * m2.im8 - m2.im3 * m2.re8;
        double tre2 = m2.re3 * m2.re7 - m2.im3 * m2.im7 - m2.re4 * m2.re6 + m2.im4 * m2.im6;
        double tim2 = m2.re3 * m2.im7 + m2.im3 * m2.re7 - m2.re4 * m2.im6 - m2.im4 * m2.re6;
        double tre3 = m2.re7 * m2.re2 - m2.im7 * m2.im2 - m2.re8 * m2.re1 + m2.im8 * m2.im1;
        double tim3 = m2.re7 * m2.im2 + m2.im7 * m2.re2 - m2.re8 * m2.im1 - m2.im8 * m2.re1;
        double tre4 = m2.re8 * m2.re0 - m2.im8 * m2.im0 - m2.re6 * m2.re2 + m2.im6 * m2.im2;
        double tim4 = m2.re8 * m2.im0 + m2.im8 * m2.re0 - m2.re6 * m2.im2 - m2.im6 * m2.re2;
        double tre5 = m2.re6 * m2.re1 - m2.im6 * m2.im1 - m2.re7 * m2.re0 + m2.im7 * m2.im0;
        double tim5 = m2.re6 * m2.im1 + m2.im6 * m2.re1 - m2.re7 * m2.im0 - m2.im7 * m2.re0;
        double tre6 = m2.re1 * m2.re5 - m2.im1 * m2.im5 - m2.re2 * m2.re4 + m2.im2 * m2.im4;
        double tim6 = m2.re1 * m2.im5 + m2.im1 * m2.re5 - m2.re2 * m2.im4 - m2.im2 * m2.re4;
        double tre7 = m2.re2 * m2.re3 - m2.im2 * m2.im3 - m2.re0 * m2.re5 + m2.im0 * m2.im5;
        double tim7 = m2.re2 * m2.im3 + m2.im2 * m2.re3 - m2.re0 * m2.im5 - m2.im0 * m2.re5;
        double tre8 = m2.re0 * m2.re4 - m2.im0 * m2.im4 - m2.re1 * m2.re3 + m2.im1 * m2.im3;
        double tim8 = m2.re0 * m2.im4 + m2.im0 * m2.re4 - m2.re1 * m2.im3 - m2.im1 * m2.re3;
        // All eighteen values are computed before any field is written, so m2 may be this itself;
        // the invalid flag keeps its old value.
        re0 = tre0;
        im0 = tim0;
        re1 = tre1;
        im1 = tim1;
        re2 = tre2;
        im2 = tim2;
        re3 = tre3;
        im3 = tim3;
        re4 = tre4;
        im4 = tim4;
        re5 = tre5;
        im5 = tim5;
        re6 = tre6;
        im6 = tim6;
        re7 = tre7;
        im7 = tim7;
        re8 = tre8;
        im8 = tim8;
        return this;
    }

    // The same comparison of both matrices is run twice; both runs must yield zero.
    public final boolean isProportional(Mat m) {
        // Locks are nested as scratchVecB, scratchComplexB, scratchComplexC, scratchComplexD;
        // these objects are shared by every Mat, so the check holds all four for its whole run.
        synchronized (scratchVecB) {
            synchronized (scratchComplexB) {
                synchronized (scratchComplexC) {
                    synchronized (scratchComplexD) {
                        // Writing f(M, v) for what mulMatVec stores, the steps below compute
                        // f(this,v1)·f(m,v2) - f(m,v1)·f(this,v2) for two fresh random vectors; if
                        // this = λ·m and f scales linearly with its matrix, both products equal
                        // λ·f(m,v1)·f(m,v2) and the difference vanishes.
                        scratchVecB.randomize();
                        scratchComplexB.mulMatVec(this, scratchVecB);
                        scratchComplexC.mulMatVec(m, scratchVecB);
                        scratchVecB.randomize();
                        scratchComplexD.mulMatVec(this, scratchVecB);
                        // C holds f(m,v1) and is multiplied by D while D still holds f(this,v2);
                        // only afterwards is D reused for f(m,v2), so swapping these lines changes
                        // the result.
                        scratchComplexC.multiply(scratchComplexD);
                        scratchComplexD.mulMatVec(m, scratchVecB);
                        scratchComplexB.multiply(scratchComplexD).subtract(scratchComplexC);
                        if (!scratchComplexB.isZero()) {
                            return false;
                        }
                        // A second round with new random vectors repeats the test; one nonzero
                        // difference is enough for false, and true needs both rounds to pass
                        // isZero.
                        scratchVecB.randomize();
                        scratchComplexB.mulMatVec(this, scratchVecB);
                        scratchComplexC.mulMatVec(m, scratchVecB);
                        scratchVecB.randomize();
                        scratchComplexD.mulMatVec(this, scratchVecB);
                        scratchComplexC.multiply(scratchComplexD);
                        scratchComplexD.mulMatVec(m, scratchVecB);
                        scratchComplexB.multiply(scratchComplexD).subtract(scratchComplexC);
                        if (!scratchComplexB.isZero()) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    // True if all imaginary parts are negligible.
    public final boolean isReal() {
        // Each imaginary part must lie strictly inside (-1e-6, 1e-6), so an imaginary part of
        // exactly 1e-6 already gives false. Real parts are not read, and a NaN fails the
        // comparisons and also gives false.
        if ((im0 > -0.000001) && (im0 < 0.000001) && (im1 > -0.000001) && (im1 < 0.000001)
                && (im2 > -0.000001) && (im2 < 0.000001)
                && (im3 > -0.000001) && (im3 < 0.000001) && (im4 > -0.000001)
                && (im4 < 0.000001) && (im5 > -0.000001) && (im5 < 0.000001)
                && (im6 > -0.000001) && (im6 < 0.000001) && (im7 > -0.000001)
                && (im7 < 0.000001) && (im8 > -0.000001) && (im8 < 0.000001))
            return true;
        return false;
    }

    //  Multiplies the matrix by the inverse of the complex factor taken from it.
    //  If the flag is set or that factor is (nearly) zero, the matrix is
    //  marked invalid instead and false is returned.
    public final boolean normalizeSafe(int flags) {
        // The flag is cleared before the test, so a matrix that was invalid becomes valid again if
        // its factor passes.
        invalid = 0;
        synchronized (scratchComplexA) {
            scratchComplexA.setFromMaxEntry(this);
            // Compares the squared modulus with 1e-18, i.e. the modulus with 1e-9: a factor 3e-10
            // + 4e-10i has squared modulus 2.5e-19 and leads to setInvalid. Any nonzero flags
            // value takes the same path whatever the entries are.
            if (flags != 0
                    || scratchComplexA.real * scratchComplexA.real
                    + scratchComplexA.imag * scratchComplexA.imag < 1e-18) {
                setInvalid();
                return false;
            }
            // scratchComplexA is shared, so reading the factor, inverting it and multiplying all
            // stay inside the one lock.
            scratchComplexA.invert();
            multiplyByComplex(scratchComplexA);
            return true;
        }
    }

    //  Multiplies the matrix by the inverse of the complex factor taken from it.
    public final Mat normalize() {
        // Unlike normalizeSafe, there is no size test on the factor, and the flag is always left at
        // 0.
        invalid = 0;
        synchronized (scratchComplexA) {
            scratchComplexA.setFromMaxEntry(this);
            scratchComplexA.invert();
            multiplyByComplex(scratchComplexA);
            return this;
        }
    }

    /**
     * Returns the fixed text "[]" whatever the entries or the flag are.
     */
    public final String formatEmpty() {
        return "[]";
    }

    /**
     * The conic equation of this matrix, as written by TextFormat.appendMatrix.
     */
    public final String toFormattedString() {
        // 80 is only the starting capacity; the buffer grows if appendMatrix writes more.
        StringBuffer sb = new StringBuffer(80);
        TextFormat.appendMatrix(sb, this);
        return sb.toString();
    }

    public final String toString() {
        // Rows print in order, so the lines read re0, re3, re6 then re1, re4, re7 then re2, re5,
        // re8, matching the column-major storage. The invalid branch prints the same text with "
        // invalid" appended, and after setInvalid every entry shows as 0.0+i*0.0.
        if (invalid == 0) {
            return "[["
                    + re0
                    + "+i*"
                    + im0
                    + " , "
                    + re3
                    + "+i*"
                    + im3
                    + " , "
                    + re6
                    + "+i*"
                    + im6
                    + "]\n"
                    + " ["
                    + re1
                    + "+i*"
                    + im1
                    + " , "
                    + re4
                    + "+i*"
                    + im4
                    + " , "
                    + re7
                    + "+i*"
                    + im7
                    + "]\n"
                    + " ["
                    + re2
                    + "+i*"
                    + im2 + " , " + re5 + "+i*" + im5 + " , " + re8 + "+i*" + im8
                    + "]]";
        } else {
            return "[["
                    + re0
                    + "+i*"
                    + im0
                    + " , "
                    + re3
                    + "+i*"
                    + im3
                    + " , "
                    + re6
                    + "+i*"
                    + im6
                    + "]\n"
                    + " ["
                    + re1
                    + "+i*"
                    + im1
                    + " , "
                    + re4
                    + "+i*"
                    + im4
                    + " , "
                    + re7
                    + "+i*"
                    + im7
                    + "]\n"
                    + " ["
                    + re2
                    + "+i*"
                    + im2
                    + " , "
                    + re5
                    + "+i*"
                    + im5
                    + " , "
                    + re8
                    + "+i*"
                    + im8 + "]] invalid";
        }
    }

    /**
     * Multiplies the matrix by a scalar.
     * @return returns "this"
     */
    public final Mat scale(double x) {
        // Both parts of every entry are multiplied by the real x, so scale(-1) negates the matrix;
        // the invalid flag is untouched.
        re0 = re0 * x;
        re1 = re1 * x;
        re2 = re2 * x;
        re3 = re3 * x;
        re4 = re4 * x;
        re5 = re5 * x;
        re6 = re6 * x;
        re7 = re7 * x;
        re8 = re8 * x;
        im0 = im0 * x;
        im1 = im1 * x;
        im2 = im2 * x;
        im3 = im3 * x;
        im4 = im4 * x;
        im5 = im5 * x;
        im6 = im6 * x;
        im7 = im7 * x;
        im8 = im8 * x;
        return this;
    }


    public final Mat multiplyByComplexParts(double real, double imag) {
        // Each entry is multiplied by real + i·imag, and the new real part waits in a temporary
        // because the imaginary formula still needs the old one. Example: entry 1+2i with real 0
        // and imag 1 gives re = 1·0 - 2·1 = -2 and im = 1·1 + 2·0 = 1, i.e. -2+i.
        double tmp_re = re0 * real - im0 * imag;
        double tmp_im = re0 * imag + im0 * real;
        re0 = tmp_re;
        im0 = tmp_im;
        tmp_re = re1 * real - im1 * imag;
        tmp_im = re1 * imag + im1 * real;
        re1 = tmp_re;
        im1 = tmp_im;
        tmp_re = re2 * real - im2 * imag;
        tmp_im = re2 * imag + im2 * real;
        re2 = tmp_re;
        im2 = tmp_im;
        tmp_re = re3 * real - im3 * imag;
        tmp_im = re3 * imag + im3 * real;
        re3 = tmp_re;
        im3 = tmp_im;
        tmp_re = re4 * real - im4 * imag;
        tmp_im = re4 * imag + im4 * real;
        re4 = tmp_re;
        im4 = tmp_im;
        tmp_re = re5 * real - im5 * imag;
        tmp_im = re5 * imag + im5 * real;
        re5 = tmp_re;
        im5 = tmp_im;
        tmp_re = re6 * real - im6 * imag;
        tmp_im = re6 * imag + im6 * real;
        re6 = tmp_re;
        im6 = tmp_im;
        tmp_re = re7 * real - im7 * imag;
        tmp_im = re7 * imag + im7 * real;
        re7 = tmp_re;
        im7 = tmp_im;
        tmp_re = re8 * real - im8 * imag;
        tmp_im = re8 * imag + im8 * real;
        re8 = tmp_re;
        im8 = tmp_im;
        return this;
    }

    // Multiplies the matrix by a complex number and returns this.
    public final Mat multiplyByComplex(Complex c) {
        // Same arithmetic as multiplyByComplexParts, using c.real and c.imag; c is only read.
        double tmp_re = re0 * c.real - im0 * c.imag;
        double tmp_im = re0 * c.imag + im0 * c.real;
        re0 = tmp_re;
        im0 = tmp_im;
        tmp_re = re1 * c.real - im1 * c.imag;
        tmp_im = re1 * c.imag + im1 * c.real;
        re1 = tmp_re;
        im1 = tmp_im;
        tmp_re = re2 * c.real - im2 * c.imag;
        tmp_im = re2 * c.imag + im2 * c.real;
        re2 = tmp_re;
        im2 = tmp_im;
        tmp_re = re3 * c.real - im3 * c.imag;
        tmp_im = re3 * c.imag + im3 * c.real;
        re3 = tmp_re;
        im3 = tmp_im;
        tmp_re = re4 * c.real - im4 * c.imag;
        tmp_im = re4 * c.imag + im4 * c.real;
        re4 = tmp_re;
        im4 = tmp_im;
        tmp_re = re5 * c.real - im5 * c.imag;
        tmp_im = re5 * c.imag + im5 * c.real;
        re5 = tmp_re;
        im5 = tmp_im;
        tmp_re = re6 * c.real - im6 * c.imag;
        tmp_im = re6 * c.imag + im6 * c.real;
        re6 = tmp_re;
        im6 = tmp_im;
        tmp_re = re7 * c.real - im7 * c.imag;
        tmp_im = re7 * c.imag + im7 * c.real;
        re7 = tmp_re;
        im7 = tmp_im;
        tmp_re = re8 * c.real - im8 * c.imag;
        tmp_im = re8 * c.imag + im8 * c.real;
        re8 = tmp_re;
        im8 = tmp_im;
        return this;
    }

    // this = (v^T a v) * b - (v^T b v) * a, with a = fromMat, b = betweenMandM
    public final Mat sandwich(Mat fromMat, Mat betweenMandM, Vec vec) {
        // These three complex sums dot each column of b with v (column 0 uses re0, re1, re2),
        // giving b^T v. No entry is conjugated, so the scalar built from them is the plain
        // bilinear v^T b v, not a Hermitian form.
        double fromMatVecR2 = betweenMandM.re0 * vec.r0 - betweenMandM.im0 * vec.i0
                + betweenMandM.re1 * vec.r1 - betweenMandM.im1 * vec.i1
                + betweenMandM.re2 * vec.r2 - betweenMandM.im2 * vec.i2;
        double fromMatVecR3 = betweenMandM.re3 * vec.r0 - betweenMandM.im3 * vec.i0
                + betweenMandM.re4 * vec.r1 - betweenMandM.im4 * vec.i1
                + betweenMandM.re5 * vec.r2 - betweenMandM.im5 * vec.i2;
        double fromMatVecRx = betweenMandM.re6 * vec.r0 - betweenMandM.im6 * vec.i0
                + betweenMandM.re7 * vec.r1 - betweenMandM.im7 * vec.i1
                + betweenMandM.re8 * vec.r2 - betweenMandM.im8 * vec.i2;
        double fromMatVecI2 = betweenMandM.re0 * vec.i0 + betweenMandM.im0 * vec.r0
                + betweenMandM.re1 * vec.i1 + betweenMandM.im1 * vec.r1
                + betweenMandM.re2 * vec.i2 + betweenMandM.im2 * vec.r2;
        double fromMatVecI3 = betweenMandM.re3 * vec.i0 + betweenMandM.im3 * vec.r0
                + betweenMandM.re4 * vec.i1 + betweenMandM.im4 * vec.r1
                + betweenMandM.re5 * vec.i2 + betweenMandM.im5 * vec.r2;
        double fromMatVecIx = betweenMandM.re6 * vec.i0 + betweenMandM.im6 * vec.r0
                + betweenMandM.re7 * vec.i1 + betweenMandM.im7 * vec.r1
                + betweenMandM.re8 * vec.i2 + betweenMandM.im8 * vec.r2;
        // fromMatVec0 + i·fromMatVec1 is t = v^T b v, formed as v · (b^T v); this pair belongs to
        // b = betweenMandM.
        double fromMatVec0 = vec.r0 * fromMatVecR2 - vec.i0 * fromMatVecI2
                + vec.r1 * fromMatVecR3 - vec.i1 * fromMatVecI3
                + vec.r2 * fromMatVecRx - vec.i2 * fromMatVecIx;
        double fromMatVec1 = vec.r0 * fromMatVecI2 + vec.i0 * fromMatVecR2
                + vec.r1 * fromMatVecI3 + vec.i1 * fromMatVecR3
                + vec.r2 * fromMatVecIx + vec.i2 * fromMatVecRx;
        double toDoubleMatVecR1 = fromMat.re0 * vec.r0 - fromMat.im0 * vec.i0
                + fromMat.re1 * vec.r1 - fromMat.im1 * vec.i1
                + fromMat.re2 * vec.r2 - fromMat.im2 * vec.i2;
        double toDoubleMatVecR2 = fromMat.re3 * vec.r0 - fromMat.im3 * vec.i0
                + fromMat.re4 * vec.r1 - fromMat.im4 * vec.i1
                + fromMat.re5 * vec.r2 - fromMat.im5 * vec.i2;
        double toDoubleMatVecRx = fromMat.re6 * vec.r0 - fromMat.im6 * vec.i0
                + fromMat.re7 * vec.r1 - fromMat.im7 * vec.i1
                + fromMat.re8 * vec.r2 - fromMat.im8 * vec.i2;
        double toDoubleMatVecI1 = fromMat.re0 * vec.i0 + fromMat.im0 * vec.r0
                + fromMat.re1 * vec.i1 + fromMat.im1 * vec.r1
                + fromMat.re2 * vec.i2 + fromMat.im2 * vec.r2;
        double toDoubleMatVecI2 = fromMat.re3 * vec.i0 + fromMat.im3 * vec.r0
                + fromMat.re4 * vec.i1 + fromMat.im4 * vec.r1
                + fromMat.re5 * vec.i2 + fromMat.im5 * vec.r2;
        double toDoubleMatVecIx = fromMat.re6 * vec.i0 + fromMat.im6 * vec.r0
                + fromMat.re7 * vec.i1 + fromMat.im7 * vec.r1
                + fromMat.re8 * vec.i2 + fromMat.im8 * vec.r2;
        double toDoubleMatVec0 = vec.r0 * toDoubleMatVecR1 - vec.i0 * toDoubleMatVecI1
                + vec.r1 * toDoubleMatVecR2 - vec.i1 * toDoubleMatVecI2
                + vec.r2 * toDoubleMatVecRx - vec.i2 * toDoubleMatVecIx;
        double toDoubleMatVec1 = vec.r0 * toDoubleMatVecI1 + vec.i0 * toDoubleMatVecR1
                + vec.r1 * toDoubleMatVecI2 + vec.i1 * toDoubleMatVecR2
                + vec.r2 * toDoubleMatVecIx + vec.i2 * toDoubleMatVecRx;
        // Each entry becomes s·b_k - t·a_k with the complex products written out. Since v^T (s·b -
        // t·a) v = s·t - t·s = 0, v lies, up to rounding, in the zero set of the result's form.
        // Example: a = identity, b = diag(1, 2, 3), v = (1, 0, 0) give s = t = 1 and the result
        // diag(0, 1, 2).
        re0 = betweenMandM.re0 * toDoubleMatVec0 - betweenMandM.im0 * toDoubleMatVec1
                - fromMat.re0 * fromMatVec0
                + fromMat.im0 * fromMatVec1;
        im0 = betweenMandM.re0 * toDoubleMatVec1 + betweenMandM.im0 * toDoubleMatVec0
                - fromMat.re0 * fromMatVec1
                - fromMat.im0 * fromMatVec0;
        re1 = betweenMandM.re1 * toDoubleMatVec0 - betweenMandM.im1 * toDoubleMatVec1
                - fromMat.re1 * fromMatVec0
                + fromMat.im1 * fromMatVec1;
        im1 = betweenMandM.re1 * toDoubleMatVec1 + betweenMandM.im1 * toDoubleMatVec0
                - fromMat.re1 * fromMatVec1
                - fromMat.im1 * fromMatVec0;
        re2 = betweenMandM.re2 * toDoubleMatVec0 - betweenMandM.im2 * toDoubleMatVec1
                - fromMat.re2 * fromMatVec0
                + fromMat.im2 * fromMatVec1;
        im2 = betweenMandM.re2 * toDoubleMatVec1 + betweenMandM.im2 * toDoubleMatVec0
                - fromMat.re2 * fromMatVec1
                - fromMat.im2 * fromMatVec0;
        re3 = betweenMandM.re3 * toDoubleMatVec0 - betweenMandM.im3 * toDoubleMatVec1
                - fromMat.re3 * fromMatVec0
                + fromMat.im3 * fromMatVec1;
        im3 = betweenMandM.re3 * toDoubleMatVec1 + betweenMandM.im3 * toDoubleMatVec0
                - fromMat.re3 * fromMatVec1
                - fromMat.im3 * fromMatVec0;
        re4 = betweenMandM.re4 * toDoubleMatVec0 - betweenMandM.im4 * toDoubleMatVec1
                - fromMat.re4 * fromMatVec0
                + fromMat.im4 * fromMatVec1;
        im4 = betweenMandM.re4 * toDoubleMatVec1 + betweenMandM.im4 * toDoubleMatVec0
                - fromMat.re4 * fromMatVec1
                - fromMat.im4 * fromMatVec0;
        re5 = betweenMandM.re5 * toDoubleMatVec0 - betweenMandM.im5 * toDoubleMatVec1
                - fromMat.re5 * fromMatVec0
                + fromMat.im5 * fromMatVec1;
        im5 = betweenMandM.re5 * toDoubleMatVec1 + betweenMandM.im5 * toDoubleMatVec0
                - fromMat.re5 * fromMatVec1
                - fromMat.im5 * fromMatVec0;
        re6 = betweenMandM.re6 * toDoubleMatVec0 - betweenMandM.im6 * toDoubleMatVec1
                - fromMat.re6 * fromMatVec0
                + fromMat.im6 * fromMatVec1;
        im6 = betweenMandM.re6 * toDoubleMatVec1 + betweenMandM.im6 * toDoubleMatVec0
                - fromMat.re6 * fromMatVec1
                - fromMat.im6 * fromMatVec0;
        re7 = betweenMandM.re7 * toDoubleMatVec0 - betweenMandM.im7 * toDoubleMatVec1
                - fromMat.re7 * fromMatVec0
                + fromMat.im7 * fromMatVec1;
        im7 = betweenMandM.re7 * toDoubleMatVec1 + betweenMandM.im7 * toDoubleMatVec0
                - fromMat.re7 * fromMatVec1
                - fromMat.im7 * fromMatVec0;
        re8 = betweenMandM.re8 * toDoubleMatVec0 - betweenMandM.im8 * toDoubleMatVec1
                - fromMat.re8 * fromMatVec0
                + fromMat.im8 * fromMatVec1;
        im8 = betweenMandM.re8 * toDoubleMatVec1 + betweenMandM.im8 * toDoubleMatVec0
                - fromMat.re8 * fromMatVec1
                - fromMat.im8 * fromMatVec0;
        return this;
    }

    public final void transformVectors(Vec v, Vec outA, Vec outB) {
        // Lock order here is scratchMatB, then scratchMatC.
        synchronized (scratchMatB) {
            synchronized (scratchMatC) {
                // B becomes the skew matrix with B·x = x × v, and C = B^T·this·B is formed by
                // copying B, transposing it and multiplying twice. multiplyBy multiplies on the
                // right, so the chain gives B^T·this and then (B^T·this)·B.
                scratchMatB.setFromVector(v);
                scratchMatC.assign(scratchMatB);
                scratchMatC.transpose();
                scratchMatC.multiplyBy(this).multiplyBy(scratchMatB);
                // sqrt adds a multiple of B to C and rescales B in place, and the sum is then read
                // out as one column and one row; when the sum is the zero matrix, both outputs end
                // up marked invalid.
                scratchMatC.sqrt(scratchMatB);
                scratchMatC.splitIntoVectors(outA, outB);
                return;
            }
        }
    }

    public final void splitIntoVectors(Vec mv1out, Vec mv2out) {
        // Entries are scanned in storage order 0 to 8 for the first that isNonZero; mv1out gets
        // that entry's column and mv2out its row. For a rank-one p·q^T, column j is q_j·p and row
        // i is p_i·q^T, so the outputs are multiples of p and q. Example: re0 zero and re1 = 5
        // give column 0 and row 1.
        if (Mat.isNonZero(re0, im0)) {
            mv1out.set(re0, im0, re1, im1, re2, im2);
            mv2out.set(re0, im0, re3, im3, re6, im6);
            return;
        }
        if (Mat.isNonZero(re1, im1)) {
            mv1out.set(re0, im0, re1, im1, re2, im2);
            mv2out.set(re1, im1, re4, im4, re7, im7);
            return;
        }
        if (Mat.isNonZero(re2, im2)) {
            mv1out.set(re0, im0, re1, im1, re2, im2);
            mv2out.set(re2, im2, re5, im5, re8, im8);
            return;
        }
        if (Mat.isNonZero(re3, im3)) {
            mv1out.set(re3, im3, re4, im4, re5, im5);
            mv2out.set(re0, im0, re3, im3, re6, im6);
            return;
        }
        if (Mat.isNonZero(re4, im4)) {
            mv1out.set(re3, im3, re4, im4, re5, im5);
            mv2out.set(re1, im1, re4, im4, re7, im7);
            return;
        }
        if (Mat.isNonZero(re5, im5)) {
            mv1out.set(re3, im3, re4, im4, re5, im5);
            mv2out.set(re2, im2, re5, im5, re8, im8);
            return;
        }
        if (Mat.isNonZero(re6, im6)) {
            mv1out.set(re6, im6, re7, im7, re8, im8);
            mv2out.set(re0, im0, re3, im3, re6, im6);
            return;
        }
        if (Mat.isNonZero(re7, im7)) {
            mv1out.set(re6, im6, re7, im7, re8, im8);
            mv2out.set(re1, im1, re4, im4, re7, im7);
            return;
        }
        if (Mat.isNonZero(re8, im8)) {
            mv1out.set(re6, im6, re7, im7, re8, im8);
            mv2out.set(re2, im2, re5, im5, re8, im8);
            return;
        }
        //The null matrix cannot be split into two vectors
        mv1out.setInvalid();
        mv2out.setInvalid();
    }

    public final Mat sqrtWithFallback() {
        Mat res;
        // The lock covers scratchVecA for the candidate computation and the sqrt call; the
        // candidate is built only from this's own entries.
        synchronized (scratchVecA) {
            // The first try is column 0 of the cofactor matrix of this, as in setCofactors. When
            // this is symmetric with rank 2, each column of that matrix is a multiple of the
            // vector this maps to zero.
            scratchVecA.r0 = +re4 * re8 - im4 * im8 - re5 * re7 + im5 * im7;
            scratchVecA.i0 = +re4 * im8 + im4 * re8 - re5 * im7 - im5 * re7;
            scratchVecA.r1 = +re5 * re6 - im5 * im6 - re3 * re8 + im3 * im8;
            scratchVecA.i1 = +re5 * im6 + im5 * re6 - re3 * im8 - im3 * re8;
            scratchVecA.r2 = +re3 * re7 - im3 * im7 - re4 * re6 + im4 * im6;
            scratchVecA.i2 = +re3 * im7 + im3 * re7 - re4 * im6 - im4 * re6;
            // Falls back when normSquared of the candidate is below 1e-10. This second candidate
            // is column 1 of the cofactor matrix with every sign flipped; sqrt divides by the
            // largest entry of the matrix it adds, so rescaling the vector, this sign flip
            // included, leaves the result the same.
            if (scratchVecA.normSquared() < 0.0000000001) {//try another vector
                scratchVecA.r0 = +re1 * re8 - im1 * im8 - re2 * re7 + im2 * im7;
                scratchVecA.i0 = +re1 * im8 + im1 * re8 - re2 * im7 - im2 * re7;
                scratchVecA.r1 = +re2 * re6 - im2 * im6 - re0 * re8 + im0 * im8;
                scratchVecA.i1 = +re2 * im6 + im2 * re6 - re0 * im8 - im0 * re8;
                scratchVecA.r2 = +re0 * re7 - im0 * im7 - re1 * re6 + im1 * im6;
                scratchVecA.i2 = +re0 * im7 + im0 * re7 - re1 * im6 - im1 * re6;
            }
            // The third candidate is column 2 of the cofactor matrix. It is used even if it is
            // also tiny, and sqrt then leaves this unchanged when all three entries it checks fall
            // below 1e-10 in squared modulus.
            if (scratchVecA.normSquared() < 0.0000000001) {//2nd try another vector
                scratchVecA.r0 = +re1 * re5 - im1 * im5 - re2 * re4 + im2 * im4;
                scratchVecA.i0 = +re1 * im5 + im1 * re5 - re2 * im4 - im2 * re4;
                scratchVecA.r1 = +re2 * re3 - im2 * im3 - re0 * re5 + im0 * im5;
                scratchVecA.i1 = +re2 * im3 + im2 * re3 - re0 * im5 - im0 * re5;
                scratchVecA.r2 = +re0 * re4 - im0 * im4 - re1 * re3 + im1 * im3;
                scratchVecA.i2 = +re0 * im4 + im0 * re4 - re1 * im3 - im1 * re3;
            }
            // sqrt scales scratchMatA in place before adding it to this, and res is this.
            scratchMatA.setFromVector(scratchVecA);
            res = sqrt(scratchMatA);
        }
        return res;
    }

    // sqrt of a special complex matrix
    public final Mat sqrt(Mat m) {
        double alphaRe;
        double alphaIm;
        double absC;
        // dominantIndex picks the entry among m7, m2, m3 with the largest squared modulus; for a
        // matrix from setFromVector these hold components 0, 1 and 2 of the vector. When all three
        // are below 1e-10, nothing is added and this comes back unchanged.
        switch (m.dominantIndex()) {
            case 3:
                // c is minus the 2×2 minor of this on rows and columns 0 and 1, the block holding
                // m's (0,1) entry m3. If this is symmetric and m skew like setFromVector's output,
                // adding alpha·m turns that minor into its old value plus (alpha·m3)^2, so alpha =
                // sqrt(c)/m3 makes it zero.
                double cRe = -(re0 * re4 - im0 * im4 - (re3 * re1 - im3 * im1));
                double cIm = -(im0 * re4 + re0 * im4 - (im3 * re1 + re3 * im1));
                // The principal square root of c is built in polar form from the modulus sqrt(|c|)
                // and half the atan2 angle. Example: re0 = re4 = 0 and re1 = re3 = 2 give c = 4
                // and root 2, and with m3 = 1 alpha is 2.
                absC = Math.sqrt(cRe * cRe + cIm * cIm);
                double arctan = Math.atan2(cIm, cRe);
                absC = Math.sqrt(absC);
                double absCCos = absC * Math.cos(arctan / 2);
                double absCSin = absC * Math.sin(arctan / 2);
                double mSqr = m.re3 * m.re3 + m.im3 * m.im3;
                // The root x + iy is divided by m3 = a + ib as (x+iy)(a-ib)/(a²+b²); mSqr is at
                // least 1e-10 here, because dominantIndex returned the largest of the three
                // squared moduli and they were not all below that bound.
                alphaRe = (absCCos * m.re3 + absCSin * m.im3) / mSqr;
                alphaIm = (-absCCos * m.im3 + absCSin * m.re3) / mSqr;
                break;
            case 2:
                // Same steps for rows and columns 0 and 2, paired with m2, the (2,0) entry.
                cRe = -(re8 * re0 - im8 * im0 - (re2 * re6 - im2 * im6));
                cIm = -(im8 * re0 + re8 * im0 - (im2 * re6 + re2 * im6));
                absC = Math.sqrt(cRe * cRe + cIm * cIm);
                arctan = Math.atan2(cIm, cRe);
                absC = Math.sqrt(absC);
                absCCos = absC * Math.cos(arctan / 2);
                absCSin = absC * Math.sin(arctan / 2);
                mSqr = m.re2 * m.re2 + m.im2 * m.im2;
                alphaRe = (absCCos * m.re2 + absCSin * m.im2) / mSqr;
                alphaIm = (-absCCos * m.im2 + absCSin * m.re2) / mSqr;
                break;
            case 1:
                // Same steps for rows and columns 1 and 2, paired with m7, the (1,2) entry.
                cRe = -(re4 * re8 - im4 * im8 - (re7 * re5 - im7 * im5));
                cIm = -(im4 * re8 + re4 * im8 - (im7 * re5 + re7 * im5));
                absC = Math.sqrt(cRe * cRe + cIm * cIm);
                arctan = Math.atan2(cIm, cRe);
                absC = Math.sqrt(absC);
                absCCos = absC * Math.cos(arctan / 2);
                absCSin = absC * Math.sin(arctan / 2);
                mSqr = m.re7 * m.re7 + m.im7 * m.im7;
                alphaRe = (absCCos * m.re7 + absCSin * m.im7) / mSqr;
                alphaIm = (-absCCos * m.im7 + absCSin * m.re7) / mSqr;
                break;
            default:
                return this;
        }
        // m itself is scaled, so after the call the caller's matrix holds alpha·m instead of its
        // old entries.
        m.multiplyByComplexParts(alphaRe, alphaIm);
        add(m);
        return this;
    }

    public final int dominantIndex() {
        // The entries read are (1,2), (2,0) and (0,1), which setFromVector fills from v.r0, v.r1
        // and v.r2. Ties go to the later case: all equal gives 3, and sq0 = sq1 > sq2 gives 2.
        // Example: v = (3, 0, 4) gives sq0 = 9, sq1 = 0, sq2 = 16 and returns 3.
        double sq0 = re7 * re7 + im7 * im7;
        double sq1 = re2 * re2 + im2 * im2;
        double sq2 = re3 * re3 + im3 * im3;
        if ((sq0 < 1e-10) && (sq1 < 1e-10) && (sq2 < 1e-10))
            return 0;
        else if ((sq0 > sq1) && (sq0 > sq2))
            return 1;
        else if (sq1 > sq2)
            return 2;
        else return 3;
    }

    public final Mat setFromVector(Vec v) {
        // The result is [[0, v2, -v1], [-v2, 0, v0], [v1, -v0, 0]], so applied to a vector x it
        // gives the cross product x × v, and its transpose is its negative. v is only read, and
        // the flag is not changed.
        im0 = 0;
        re0 = 0;
        re3 = v.r2;
        im3 = v.i2;
        re6 = -v.r1;
        im6 = -v.i1;
        re1 = -v.r2;
        im1 = -v.i2;
        im4 = 0;
        re4 = 0;
        re7 = v.r0;
        im7 = v.i0;
        re2 = v.r1;
        im2 = v.i1;
        re5 = -v.r0;
        im5 = -v.i0;
        im8 = 0;
        re8 = 0;
        return this;
    }

    /**
     * Adds the transpose to the matrix (doubles a symmetric matrix).
     * @return returns "this"
     */
    public final Mat doubleSelf() {
        // Each mirrored pair gets the same sum, so re1 = 1 and re3 = 3 both become 4, while
        // diagonal entries double. Each pair is summed into one field first and then copied to its
        // mirror, so the two lines of a pair must stay in this order.
        re0 += re0;
        re1 += re3;
        re3 = re1;
        re2 += re6;
        re6 = re2;
        re4 += re4;
        re5 += re7;
        re7 = re5;
        re8 += re8;
        im0 += im0;
        im1 += im3;
        im3 = im1;
        im2 += im6;
        im6 = im2;
        im4 += im4;
        im5 += im7;
        im7 = im5;
        im8 += im8;
        return this;
    }

    /**
     * Add two matrices.
     * @return returns "this"
     */
    public final Mat add(Mat a) {
        // Real and imaginary parts are added entry by entry; neither matrix's flag is read or
        // changed.
        re0 += a.re0;
        re3 += a.re3;
        re6 += a.re6;
        re1 += a.re1;
        re4 += a.re4;
        re7 += a.re7;
        re2 += a.re2;
        re5 += a.re5;
        re8 += a.re8;
        im0 += a.im0;
        im3 += a.im3;
        im6 += a.im6;
        im1 += a.im1;
        im4 += a.im4;
        im7 += a.im7;
        im2 += a.im2;
        im5 += a.im5;
        im8 += a.im8;
        return this;
    }

    /**
     * M = M * M2
     * @return returns "this"
     */
    public final Mat multiplyBy(Mat m2) {
        // Each result entry is a row of this times a column of m2: row 0 of this is re0, re3, re6
        // and column 0 of m2 is re0, re1, re2. The real part subtracts the imag·imag products, and
        // the imaginary part adds the cross terms.
        double tre0 = re0 * m2.re0 + re3 * m2.re1 + re6 * m2.re2
                - im0 * m2.im0 - im3 * m2.im1 - im6 * m2.im2;
        double tim0 = re0 * m2.im0 + re3 * m2.im1 + re6 * m2.im2
                + im0 * m2.re0 + im3 * m2.re1 + im6 * m2.re2;
        double tre3 = re0 * m2.re3 + re3 * m2.re4 + re6 * m2.re5
                -
                im0 * m2.im3 - im3 * m2.im4 - im6 * m2.im5;
        double tim3 = re0 * m2.im3 + re3 * m2.im4 + re6 * m2.im5
                + im0 * m2.re3 + im3 * m2.re4 + im6 * m2.re5;
        double tre1 = re1 * m2.re0 + re4 * m2.re1 + re7 * m2.re2
                -
                im1 * m2.im0 - im4 * m2.im1 - im7 * m2.im2;
        double tim1 = re1 * m2.im0 + re4 * m2.im1 + re7 * m2.im2
                + im1 * m2.re0 + im4 * m2.re1 + im7 * m2.re2;
        double tre4 = re1 * m2.re3 + re4 * m2.re4 + re7 * m2.re5
                -
                im1 * m2.im3 - im4 * m2.im4 - im7 * m2.im5;
        double tim4 = re1 * m2.im3 + re4 * m2.im4 + re7 * m2.im5
                + im1 * m2.re3 + im4 * m2.re4 + im7 * m2.re5;
        double tre2 = re2 * m2.re0 + re5 * m2.re1 + re8 * m2.re2
                -
                im2 * m2.im0 - im5 * m2.im1 - im8 * m2.im2;
        double tim2 = re2 * m2.im0 + re5 * m2.im1 + re8 * m2.im2
                + im2 * m2.re0 + im5 * m2.re1 + im8 * m2.re2;
        double tre5 = re2 * m2.re3 + re5 * m2.re4 + re8 * m2.re5
                -
                im2 * m2.im3 - im5 * m2.im4 - im8 * m2.im5;
        double tim5 = re2 * m2.im3 + re5 * m2.im4 + re8 * m2.im5
                + im2 * m2.re3 + im5 * m2.re4 + im8 * m2.re5;
        double tre6 = re0 * m2.re6 + re3 * m2.re7 + re6 * m2.re8
                -
                im0 * m2.im6 - im3 * m2.im7 - im6 * m2.im8;
        double tim6 = re0 * m2.im6 + re3 * m2.im7 + re6 * m2.im8
                + im0 * m2.re6 + im3 * m2.re7 + im6 * m2.re8;
        double tre7 = re1 * m2.re6 + re4 * m2.re7 + re7 * m2.re8
                -
                im1 * m2.im6 - im4 * m2.im7 - im7 * m2.im8;
        double tim7 = re1 * m2.im6 + re4 * m2.im7 + re7 * m2.im8
                + im1 * m2.re6 + im4 * m2.re7 + im7 * m2.re8;
        double tre8 = re2 * m2.re6 + re5 * m2.re7 + re8 * m2.re8
                -
                im2 * m2.im6 - im5 * m2.im7 - im8 * m2.im8;
        double tim8 = re2 * m2.im6 + re5 * m2.im7 + re8 * m2.im8
                + im2 * m2.re6 + im5 * m2.re7 + im8 * m2.re8;
        // All results sit in temporaries before any write, so m2 may be this, which squares the
        // matrix.
        re0 = tre0;
        im0 = tim0;
        re1 = tre1;
        im1 = tim1;
        re2 = tre2;
        im2 = tim2;
        re3 = tre3;
        im3 = tim3;
        re4 = tre4;
        im4 = tim4;
        re5 = tre5;
        im5 = tim5;
        re6 = tre6;
        im6 = tim6;
        re7 = tre7;
        im7 = tim7;
        re8 = tre8;
        im8 = tim8;
        return this;
    }

    /**
     * Transposes the matrix.
     * @return returns "this"
     */
    public final Mat transpose() {
        // Swaps the mirrored pairs 1/3, 2/6 and 5/7 in both parts; the diagonal stays and no entry
        // is conjugated.
        double tmpre3 = re3;
        re3 = re1;
        re1 = tmpre3;
        double tmpre6 = re6;
        re6 = re2;
        re2 = tmpre6;
        double tmpre7 = re7;
        re7 = re5;
        re5 = tmpre7;
        double tmpim3 = im3;
        im3 = im1;
        im1 = tmpim3;
        double tmpim6 = im6;
        im6 = im2;
        im2 = tmpim6;
        double tmpim7 = im7;
        im7 = im5;
        im5 = tmpim7;
        return this;
    }

    // Fills the matrix "this" with the outer product v2 * v3^T
    public final Mat setOuterProduct(Vec v2, Vec v3) {
        // The entry at row r, column c is v2_r·v3_c as a complex product without conjugation; re3,
        // row 0 column 1, uses v2.r0 and v3.r1.
        re0 = v2.r0 * v3.r0 - v2.i0 * v3.i0;
        re1 = v2.r1 * v3.r0 - v2.i1 * v3.i0;
        re2 = v2.r2 * v3.r0 - v2.i2 * v3.i0;
        re3 = v2.r0 * v3.r1 - v2.i0 * v3.i1;
        re4 = v2.r1 * v3.r1 - v2.i1 * v3.i1;
        re5 = v2.r2 * v3.r1 - v2.i2 * v3.i1;
        re6 = v2.r0 * v3.r2 - v2.i0 * v3.i2;
        re7 = v2.r1 * v3.r2 - v2.i1 * v3.i2;
        re8 = v2.r2 * v3.r2 - v2.i2 * v3.i2;
        im0 = v2.r0 * v3.i0 + v2.i0 * v3.r0;
        im1 = v2.r1 * v3.i0 + v2.i1 * v3.r0;
        im2 = v2.r2 * v3.i0 + v2.i2 * v3.r0;
        im3 = v2.r0 * v3.i1 + v2.i0 * v3.r1;
        im4 = v2.r1 * v3.i1 + v2.i1 * v3.r1;
        im5 = v2.r2 * v3.i1 + v2.i2 * v3.r1;
        im6 = v2.r0 * v3.i2 + v2.i0 * v3.r2;
        im7 = v2.r1 * v3.i2 + v2.i1 * v3.r2;
        im8 = v2.r2 * v3.i2 + v2.i2 * v3.r2;
        return this;
    }

    public final void restoreFrom(Object o) {
        // Any non-Mat argument throws ClassCastException; the same holds for sameAs and
        // copyFrom.
        assign((Mat) o);
    }

    public final boolean sameAs(Object o) {
        // Delegates to isEqual, so the entries and the invalid flag must match exactly.
        return isEqual((Mat) o);
    }

    public final Object clone() {
        // The copy is made through assign, so the flag comes along and the result is a separate
        // Mat with its own fields.
        return new Mat(this);
    }

    public final boolean isEqual(Mat a) {
        // Uses exact == on every double, so 0.0 matches -0.0, a NaN entry never matches, and
        // values that differ only by rounding count as unequal; the invalid flag must also be
        // equal.
        if (re0 == a.re0 && re3 == a.re3 && re6 == a.re6 && re1 == a.re1 && re4 == a.re4 && re7 == a.re7
                && re2 == a.re2 && re5 == a.re5 && re8 == a.re8 && im0 == a.im0 && im3 == a.im3
                && im6 == a.im6 && im1 == a.im1 && im4 == a.im4 && im7 == a.im7 && im2 == a.im2
                && im5 == a.im5 && im8 == a.im8 && invalid == a.invalid) {
            return true;
        }
        return false;
    }

    public final Mat assign(Mat a) {
        // Copies all eighteen parts and the flag; a is only read, so a may be this.
        re0 = a.re0;
        re3 = a.re3;
        re6 = a.re6;
        re1 = a.re1;
        re4 = a.re4;
        re7 = a.re7;
        re2 = a.re2;
        re5 = a.re5;
        re8 = a.re8;
        im0 = a.im0;
        im3 = a.im3;
        im6 = a.im6;
        im1 = a.im1;
        im4 = a.im4;
        im7 = a.im7;
        im2 = a.im2;
        im5 = a.im5;
        im8 = a.im8;
        invalid = a.invalid;
        return this;
    }

    public final Mat setInvalid() {
        // Entries are zeroed so that printing or arithmetic on an invalid matrix sees zeros;
        // invalid = 1 is what toString and isEqual test.
        re0 = 0;
        re3 = 0;
        re6 = 0;
        re1 = 0;
        re4 = 0;
        re7 = 0;
        re2 = 0;
        re5 = 0;
        re8 = 0;
        im0 = 0;
        im3 = 0;
        im6 = 0;
        im1 = 0;
        im4 = 0;
        im7 = 0;
        im2 = 0;
        im5 = 0;
        im8 = 0;
        invalid = 1;
        return this;
    }

    public final void copyFrom(Copyable a) {
        assign((Mat)a);
    }

    public static final boolean isNonZero(double re, double im) {
        // Each part is tested against 1e-10 on its own, not the modulus: 8e-11 + 8e-11i counts as
        // zero although its modulus is about 1.13e-10. NaN in both parts fails all four tests and
        // gives false.
        return (re > 0.0000000001 || im > 0.0000000001
                || re < -0.0000000001 || im < -0.0000000001);
    }

    // Shared scratch objects; users synchronize on them.
    public static final Complex scratchComplexA;
    /**
     * Created once in the static block and shared by every Mat; scratchComplexA serves normalize
     * and normalizeSafe, and scratchVecA and scratchMatA serve sqrtWithFallback.
     */
    public static final Vec scratchVecA;
    public static final Mat scratchMatA;
    /**
     * scratchMatB and scratchMatC serve transformVectors; scratchComplexB, C, D and scratchVecB
     * serve isProportional.
     */
    public static Mat scratchMatB;
    public static Mat scratchMatC;
    public static Complex scratchComplexB;
    public static Complex scratchComplexC;
    public static Complex scratchComplexD;
    public static Vec scratchVecB;

    static {
        // Runs once when the class is loaded, so every scratch object exists before any method can
        // lock it.
        scratchComplexA = new Complex();
        scratchVecA = new Vec();
        scratchMatA = new Mat();
        scratchMatB = new Mat();
        scratchMatC = new Mat();
        scratchComplexB = new Complex();
        scratchComplexC = new Complex();
        scratchComplexD = new Complex();
        scratchVecB = new Vec();
    }

}

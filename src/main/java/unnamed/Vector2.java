/*
 * Mutable 2D point or offset of doubles, compared by exact equality. The Restorable methods let
 * undo code copy a value, compare it with another and write it back.
 */
package unnamed;

import java.io.Serializable;

/**
 * A 2D vector with coefficients of type double.
 */

final public class Vector2 implements Serializable, Copyable, Restorable 
{
  public double posX, posY;

  public final void set(double x2, double y2) 
	{
    posX = x2;
    posY = y2;
  }

  public final void copyFrom (Copyable b) 
	{
    // Throws ClassCastException unless the argument is a Vector2.
    posX = ((Vector2) b).posX;
    posY = ((Vector2) b).posY;
  }

	public final void setCoordinates (double a, double b) 
	{
		posX = a;
		posY = b;
	}

	public final Vector2 midpoint (Vector2 b, Vector2 c) 
	{
		// Writes the midpoint of b and c into this vector: (0,0) and (4,2) give (2,1).
		posX = (b.posX+c.posX)/2;
		posY = (b.posY+c.posY)/2;
		return this;
	}

  public final void copyFrom (Vector2 b) 
	{
    posX = b.posX;
    posY = b.posY;
  }

  public final boolean equalTo (Vector2 a) 
	{
    return 
			posX == a.posX && posY == a.posY;
  }

  public final void translate (double a, double b) 
	{
    posX += a;
    posY += b;
  }

  /** Restorable **/

  public final void restoreFrom(Object a) { copyFrom ((Vector2)a); }
  public final boolean sameAs(Object a) { return equalTo ((Vector2)a); }
  /**
   * Copies through the copy constructor rather than Object.clone.
   */
  public final Object clone() { return new Vector2 (this); }


  public Vector2(Vector2 a) 
	{
    posX = a.posX;
    posY = a.posY;
  }

  public Vector2() 
	{
    posX = 0;
    posY = 0;
  }

}

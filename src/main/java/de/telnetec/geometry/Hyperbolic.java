/*
 * Sets up the hyperbolic case of Geometry: the constructor fills the inherited absolute conic and
 * its dual, and the distance and angle factors.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Mat;

public class Hyperbolic extends Geometry
{
	
	public final String toString() { return "hyperbolic"; }

	public Hyperbolic()
	{
		absoluteConic=new Mat(1.,1.,-1.,0.,0.,0.);
		dualAbsoluteConic=new Mat(1.,1.,-1.,0.,0.,0.);
		distanceFactor=new Complex(-.5,0.);
		angleFactor=new Complex(0.,-.5);
	}
}

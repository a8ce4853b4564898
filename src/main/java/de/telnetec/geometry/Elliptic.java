package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Mat;

/**
 * Elliptic geometry: the absolute is x^2 + y^2 + z^2 = 0, which has no real points, and
 * distances and angles both lie within pi/2.
 */
public class Elliptic extends Geometry
{
	public Elliptic()
	{
		absoluteConic=new Mat(1.,1.,1.,0.,0.,0.);
		dualAbsoluteConic=new Mat(1.,1.,1.,0.,0.,0.);
		distanceFactor=new Complex(0.,-.5);
		angleFactor=new Complex(0.,-.5);
	}
}

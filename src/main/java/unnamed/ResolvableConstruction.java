/*
 * Adds a resolved flag, starting false, and a locus field to algorithms.
 */
package unnamed;

import de.telnetec.geometry.PGLocus;

public abstract class ResolvableConstruction extends Algorithm
{
	public boolean resolved = false;
	public PGLocus locus;
}

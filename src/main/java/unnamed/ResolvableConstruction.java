package unnamed;

import de.telnetec.geometry.PGLocus;

public abstract class ResolvableConstruction extends Construction2
{
	/**
	 * Subclasses set it after their first check, and compute never sets it back.
	 */
	public boolean resolved = false;
	public PGLocus locus;
}

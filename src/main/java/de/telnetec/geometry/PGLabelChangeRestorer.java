/*
 * Snapshot of an element's label: restoreFrom copies the label out of a PGElement and sameAs
 * compares against it.
 */
package de.telnetec.geometry;

import unnamed.Restorable;

public class PGLabelChangeRestorer implements Restorable
{
  public String label;

 
	public final boolean sameAs(Object obj)
	{
      // The element's label must be non-null, or equals is called on null.
      return ((PGElement)obj).label.equals(label);
	}

	public final void restoreFrom(Object obj)
  {
		PGElement pgelement = (PGElement)obj;
		label = new String(pgelement.label);
	}
}

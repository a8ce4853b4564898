/*
 * Snapshot of a PGText's placement (position, anchor, dock mode and factor, pixel offset).
 * restoreFrom copies these out of a PGText and sameAs compares a PGText against them.
 */
package de.telnetec.geometry;

import de.telnetec.math.Vec;

import java.awt.Point;

import unnamed.Restorable;

public class PGTextPosRestorer implements Restorable
{
 
  public Vec position;
  
  public PGElement anchor;
  public int dockMode;
  public double dockFactor;
  public Point offset;  
 
	public final boolean sameAs(Object obj)
	{
		PGText p = (PGText)obj;
    
      // anchor is compared by reference, dockFactor by exact ==, and position through Vec.sameAs.
      return ( p.position.sameAs(position) &&
		   p.anchorElement == anchor &&
		   p.dockMode == dockMode &&
		   p.dockFactor == dockFactor &&
		   p.offset.x == offset.x &&
		   p.offset.y == offset.y  );
    	  
	}

	public final void restoreFrom(Object obj)
	{
		PGText  p = (PGText)obj;
    
      this.position.assign(p.position);
      this.anchor = p.anchorElement;
      this.dockMode = p.dockMode;
      this.dockFactor = p.dockFactor;
      // The offset is copied field by field, so the snapshot keeps its own Point apart from the
      // text's.
      this.offset.x = p.offset.x;
      this.offset.y = p.offset.y;
    }
	
	public PGTextPosRestorer(PGText pt) {
		// Fields are allocated before restoreFrom, because restoreFrom writes into them.
		position = new Vec();
		  
		  // Defaults match PGText's own, dock mode 0 and factor 0.5; anchor stays null until
		  // restoreFrom fills it.
		  dockMode = 0;
		  dockFactor = .5;
		  offset = new Point();
		  
		  restoreFrom(pt);
	}
	  
    public PGTextPosRestorer() {
    	 position = new Vec();
		  
		  dockMode = 0;
		  dockFactor = .5;
		  offset = new Point();
	}
}

/*
 * An arrow element that joins two nodes held by reference: setArrowType builds arrowType from the
 * real parts of four complex values, and matching compares the nodes by object identity, not by
 * equality.
 */
package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.ports.ArrowType;

public class Arrow extends VectorElement {

	public VectorElement startNode;
	public VectorElement endNode;

	public Arrow() {
	}

	public final String setArrowType(Complex shape, Complex mode, 
		Complex position, Complex size) {
			// The int casts truncate toward zero, so a real part of 2.9 gives 2 and -1.5 gives -1.
			arrowType = new ArrowType((int)shape.real, (int)mode.real,
				(int)position.real, (int)size.real);			
		return arrowType.toString();
	}
	

	
	public final String describe() {
		return "_";
	}

	public final boolean isIncident(PGElement p) {
		return false;
	}

	// An arrow matches another one joining the same two nodes, in either direction
	public final boolean matches(PGElement m) {
		if(m instanceof Arrow) {
			if((startNode==((Arrow)m).startNode && 
				endNode==((Arrow)m).endNode) ||
				(startNode==((Arrow)m).endNode && 
				endNode==((Arrow)m).startNode))
				return true;
			else
				return false;
		}
		else
			return false;
	}

}

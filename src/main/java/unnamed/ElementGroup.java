package unnamed;

import de.telnetec.geometry.PGElement;

import java.util.Vector;

public class ElementGroup extends PGElement {

	public Vector elements = new Vector();

	public ElementGroup() {
		
	}

	// The group is valid only if every member element is valid
	public final boolean updateValid() {
		valid = true;
		for(int i=0; i<elements.size(); i++) {
			// Every member must be a VectorElement or the cast throws; an empty group stays valid.
			valid = valid && ((VectorElement)elements.elementAt(i)).valid;
		}

		return valid;
	}

	public final boolean isIncident(PGElement p) {
		return false;	
	}

	public final boolean matches(PGElement m) {
		return false;	
	}

}

/*
 * A line element whose describe writes its vector as a line through TextFormat, or gives "_" when
 * coordinates are suppressed.
 */
package de.telnetec.geometry;

import unnamed.TextFormat;
import unnamed.VectorElement;

public class PGLine extends VectorElement {
	
    public final String describe() {
	    if(coordsSuppressed)
		    return "_";
	    StringBuffer sb = new StringBuffer(40);
	    TextFormat.appendLine(sb, vec);
    return sb.toString();
    }
}

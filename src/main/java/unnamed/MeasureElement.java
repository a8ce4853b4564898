package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

public class MeasureElement extends PGElement {
    public Complex value = new Complex();
    public Complex displayed = new Complex();

    public MeasureElement() {
    }

    public final boolean updateValid() {
        return valid = value.isReal();
    }

    public final boolean matches(PGElement m) {
        // Needs the exact same runtime class, so subclasses never match; only value is compared, displayed
        // is ignored.
        if(m.getClass() == this.getClass() && ((MeasureElement)m).value.approxEquals(value)) {
            return true;
        }
        return false;
    }

    public final boolean isIncident(PGElement p) {
        return false;
    }
    
    public final void encodeTo(ElementVisitor v) {
        super.encodeTo(v);
        v.encode(value);
        v.encode(displayed);
    }

    /**
     * Must read in the same order encodeTo writes: superclass fields, then value, then displayed.
     */
    public final void decodeFrom(ElementVisitor v) {
        super.decodeFrom(v);
        v.decode(value);
        v.decode(displayed);
    }
}

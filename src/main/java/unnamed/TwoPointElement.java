package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

public class TwoPointElement extends PGElement {
    public Complex rp = new Complex();
    public Complex tp = new Complex();

    public TwoPointElement() {
    }

    public final boolean updateValid() {
        return valid = rp.isReal();
    }

    public final boolean matches(PGElement m) {
        // Needs the exact same runtime class, so subclasses never match; only rp is compared, tp
        // is ignored.
        if(m.getClass() == this.getClass() && ((TwoPointElement)m).rp.approxEquals(rp)) {
            return true;
        }
        return false;
    }

    public final boolean isIncident(PGElement p) {
        return false;
    }
    
    public final void encodeTo(ElementVisitor v) {
        super.encodeTo(v);
        v.encode(rp);
        v.encode(tp);
    }

    /**
     * Must read in the same order encodeTo writes: superclass fields, then rp, then tp.
     */
    public final void decodeFrom(ElementVisitor v) {
        super.decodeFrom(v);
        v.decode(rp);
        v.decode(tp);
    }
}

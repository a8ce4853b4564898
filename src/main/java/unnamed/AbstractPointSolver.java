package unnamed;

import de.telnetec.math.Int;
import de.telnetec.math.Vec;

/**
 * Two-output solver. orientation decides whether outA and outB go to outputs 0 and 1 straight or
 * swapped.
 */
public abstract class AbstractPointSolver extends Construction2 {

    public Vec outA = new Vec();
    public Vec outB = new Vec();
    public Vec checkA = new Vec();
    public Vec checkB = new Vec();
    public Int flag = new Int();
    /**
     * A match is kept only if its cost is below a third of both separations.
     */
    public double ratio = 3D;
    public int orientation; // keep the orientation of the result

    public final void dumpOutputs() {
        super.dumpOutputs();
        System.err.println(outA + " -Out- " + outB);
        if (outputs[0] instanceof VectorElement && outputs[1] instanceof VectorElement)
            System.err.println(
                ((VectorElement)outputs[0]).vec + " -Output- " + ((VectorElement)outputs[1]).vec);

        System.err.println(checkA + " -Check- " + checkB);
    }

    public final void resetFlags() {
        flag.h2 = 0;
    }

    public int getDimension() {
        return 1;
    }

    public void attach() {
        super.attach();
        context.monitor.add(flag);
        context.monitor.add(checkA);
        context.monitor.add(checkB);
        context.registry.add(flag);
        context.registry.add(checkA);
        context.registry.add(checkB);
    }

    public void detach() {
        super.detach();
        context.monitor.remove(flag);
        context.monitor.remove(checkA);
        context.monitor.remove(checkB);
        context.registry.remove(flag);
        context.registry.remove(checkA);
        context.registry.remove(checkB);
    }

    public void readOutputs() {
        checkA.cb(((VectorElement)outputs[0]).vec);
        checkB.cb(((VectorElement)outputs[1]).vec);
    }

    public void loadChecks() {
        if (orientation == 0) {
            checkA.cb(outA);
            checkB.cb(outB);
        } else {
            checkA.cb(outB);
            checkB.cb(outA);
        }
    }

    public void assignOutputs() {
        if (orientation == 0) {
            ((VectorElement)outputs[0]).vec.cb(outA);
            ((VectorElement)outputs[1]).vec.cb(outB);
        } else {
            ((VectorElement)outputs[0]).vec.cb(outB);
            ((VectorElement)outputs[1]).vec.cb(outA);
        }
    }

    /**
     * Check if the solution given by outA, outB is suitable.  The outputs are
     * assigned unless the solution is rejected.
     * @return the flag value, increased by one if the solution is rejected.
     */
    public int evaluate() {
        double d0 = outA.c5(outB);
        double d1 = checkA.c5(outA);
        double d2 = checkA.c5(outB);
        double d3 = checkB.c5(outA);
        double d4 = checkB.c5(outB);
        double d5 = checkA.c5(checkB);
        int i = 0;
        // Set when the previous points were distinct.
        if (d5 > 1.0E-06D) i = 1;
        // Straight is tried first. Separations of 0.9 with a cost of 0.2 keep orientation 0, since
        // 0.3 > 0.2.
        if (d5 / ratio > d1 + d4 && d0 / ratio > d1 + d4) {
            orientation = 0;
            assignOutputs();
            return flag.h2;
        }
        if (d5 / ratio > d2 + d3 && d0 / ratio > d2 + d3) {
            orientation = 1;
            assignOutputs();
            return flag.h2;
        }
        // The new points coincide. If the old ones were distinct this is a collapse, and flag
        // becomes 2 while the orientation stays unchanged.
        if (d0 < 1.0E-05D) {
            if (i != 0) {
                flag.h2 = 2;
                assignOutputs();
                return flag.h2;
            }
            assignOutputs();
            return flag.h2;
        }
        // An ambiguous match is rejected without assigning outputs, unless flag is already 2,
        // which accepts everything until resetFlags.
        if (i != 0 && flag.h2 != 2) {
            return flag.h2 + 1;
        } else {
            assignOutputs();
            return flag.h2;
        }
    }
}

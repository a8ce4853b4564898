/*
 * Tracks two solution points across updates so they keep their identity. evaluate compares the new
 * candidates outA and outB with the previous positions in checkA and checkB, picks a direct or
 * swapped pairing, and writes the result into outputs[0] and outputs[1], which must both be
 * VectorElements. flag and both check vectors are registered with the context's monitor and undo
 * registry between attach and detach.
 */
package unnamed;

import de.telnetec.math.Int;
import de.telnetec.math.Vec;

public abstract class AbstractPointSolver extends Algorithm {

    public Vec outA = new Vec();
    public Vec outB = new Vec();
    public Vec checkA = new Vec();
    public Vec checkB = new Vec();
    public Int flag = new Int();
    /**
     * Divisor in evaluate's matching test; a larger value demands that the candidates move less
     * relative to their separation.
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
        flag.value = 0;
    }

    public int getDimension() {
        return 1;
    }

    public void attach() {
        super.attach();
        context.monitor.add(flag);
        context.monitor.add(checkA);
        context.monitor.add(checkB);
        context.undoRegistry.add(flag);
        context.undoRegistry.add(checkA);
        context.undoRegistry.add(checkB);
    }

    public void detach() {
        super.detach();
        context.monitor.remove(flag);
        context.monitor.remove(checkA);
        context.monitor.remove(checkB);
        context.undoRegistry.remove(flag);
        context.undoRegistry.remove(checkA);
        context.undoRegistry.remove(checkB);
    }

    public void updateChecks() {
        checkA.assign(((VectorElement)outputs[0]).vec);
        checkB.assign(((VectorElement)outputs[1]).vec);
    }

    public void assignChecks() {
        if (orientation == 0) {
            checkA.assign(outA);
            checkB.assign(outB);
        } else {
            checkA.assign(outB);
            checkB.assign(outA);
        }
    }

    public void assignOutputs() {
        if (orientation == 0) {
            ((VectorElement)outputs[0]).vec.assign(outA);
            ((VectorElement)outputs[1]).vec.assign(outB);
        } else {
            ((VectorElement)outputs[0]).vec.assign(outB);
            ((VectorElement)outputs[1]).vec.assign(outA);
        }
    }

    /**
     * Check if the solution given by outA, outB is suitable.  The outputs are
     * assigned unless the solution is rejected.
     * @return the flag value, increased by one if the solution is rejected.
     */
    public int evaluate() {
        // d1 and d4 measure the direct pairing, d2 and d3 the swapped one, d0 and d5 the spread of
        // the new and old pairs.
        double d0 = outA.distance(outB);
        double d1 = checkA.distance(outA);
        double d2 = checkA.distance(outB);
        double d3 = checkB.distance(outA);
        double d4 = checkB.distance(outB);
        double d5 = checkA.distance(checkB);
        int wasDistinct = 0;
        if (d5 > 1.0E-06D) wasDistinct = 1;
        // Direct match when both spreads divided by ratio exceed the direct movement: with ratio
        // 3, d5 = 10, d0 = 9.5, d1 = 0.5 and d4 = 0, both 3.33 and 3.17 beat 0.5.
        if (d5 / ratio > d1 + d4 && d0 / ratio > d1 + d4) {
            orientation = 0;
            assignOutputs();
            return flag.value;
        }
        if (d5 / ratio > d2 + d3 && d0 / ratio > d2 + d3) {
            orientation = 1;
            assignOutputs();
            return flag.value;
        }
        // Coinciding candidates keep the previous orientation; if the old points were apart, flag
        // becomes 2 to mark the collapse.
        if (d0 < 1.0E-05D) {
            if (wasDistinct != 0) {
                flag.value = 2;
                assignOutputs();
                return flag.value;
            }
            assignOutputs();
            return flag.value;
        }
        // Rejection returns flag + 1 without touching outputs or the stored flag, unless the old
        // points were not apart or a collapse is already flagged.
        if (wasDistinct != 0 && flag.value != 2) {
            return flag.value + 1;
        } else {
            assignOutputs();
            return flag.value;
        }
    }
}

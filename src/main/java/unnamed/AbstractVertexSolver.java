/*
 * Keeps four solution vertices matched to their previous positions. evaluate greedily pairs each
 * old position in currentVertices with the nearest unused entry of vertices, writes the reordered
 * vertices into outputs[0] to outputs[3], and flags any pair of outputs that has just collapsed
 * together. The result ORs the six edge flags, adding bit 1 when the match moved the points too
 * far relative to their smallest separation. updateChecks and assignChecks both copy the outputs
 * back into currentVertices, which attach registers with the monitor and undo registry alongside
 * the edge flags.
 */
package unnamed;

import de.telnetec.math.Int;
import de.telnetec.math.Vec;

public abstract class AbstractVertexSolver extends Algorithm {

    public Vec[] vertices = new Vec[] {new Vec(), new Vec(), new Vec(), new Vec()};
    /**
     * Holds references into vertices, not copies, in the order evaluate chose.
     */
    public Vec[] sortedVertices = new Vec[4];
    /**
     * Previous output positions, the reference points that evaluate matches the new vertices
     * against.
     */
    public Vec[] currentVertices = new Vec[] {new Vec(), new Vec(), new Vec(), new Vec()};
    /**
     * Permutation of vertex indexes; evaluate resets it to identity and swaps entries as matches
     * are fixed.
     */
    public int[] order = new int[] {0, 1, 2, 3};
    /**
     * Edge flags per output pair; evaluate only ever raises them to 2, so they stay set until
     * resetFlags clears them.
     */
    public Int edge01 = new Int();
    public Int edge02 = new Int();
    public Int edge03 = new Int();
    public Int edge12 = new Int();
    public Int edge13 = new Int();
    public Int edge23 = new Int();
    /**
     * Total distance between each old position and the vertex matched to it by the last evaluate.
     */
    public double sumDistance;

    public final int getDimension() {
        return 1;
    }

    public final void resetFlags() {
        edge01.value = 0;
        edge02.value = 0;
        edge03.value = 0;
        edge12.value = 0;
        edge13.value = 0;
        edge23.value = 0;
    }

    /**
     * Registers every edge flag and each currentVertices entry; detach removes the same set.
     */
    public final void attach() {
        super.attach();
        context.monitor.add(edge01);
        context.monitor.add(edge02);
        context.monitor.add(edge03);
        context.monitor.add(edge12);
        context.monitor.add(edge13);
        context.monitor.add(edge23);
        context.monitor.add(currentVertices[0]);
        context.monitor.add(currentVertices[1]);
        context.monitor.add(currentVertices[2]);
        context.monitor.add(currentVertices[3]);
        context.undoRegistry.add(edge01);
        context.undoRegistry.add(edge02);
        context.undoRegistry.add(edge03);
        context.undoRegistry.add(edge12);
        context.undoRegistry.add(edge13);
        context.undoRegistry.add(edge23);
        context.undoRegistry.add(currentVertices[0]);
        context.undoRegistry.add(currentVertices[1]);
        context.undoRegistry.add(currentVertices[2]);
        context.undoRegistry.add(currentVertices[3]);
    }

    public final void detach() {
        super.detach();
        context.monitor.remove(edge01);
        context.monitor.remove(edge02);
        context.monitor.remove(edge03);
        context.monitor.remove(edge12);
        context.monitor.remove(edge13);
        context.monitor.remove(edge23);
        context.monitor.remove(currentVertices[0]);
        context.monitor.remove(currentVertices[1]);
        context.monitor.remove(currentVertices[2]);
        context.monitor.remove(currentVertices[3]);
        context.undoRegistry.remove(edge01);
        context.undoRegistry.remove(edge02);
        context.undoRegistry.remove(edge03);
        context.undoRegistry.remove(edge12);
        context.undoRegistry.remove(edge13);
        context.undoRegistry.remove(edge23);
        context.undoRegistry.remove(currentVertices[0]);
        context.undoRegistry.remove(currentVertices[1]);
        context.undoRegistry.remove(currentVertices[2]);
        context.undoRegistry.remove(currentVertices[3]);
    }

    public final void updateChecks() {
        currentVertices[0].assign(((VectorElement)outputs[0]).vec);
        currentVertices[1].assign(((VectorElement)outputs[1]).vec);
        currentVertices[2].assign(((VectorElement)outputs[2]).vec);
        currentVertices[3].assign(((VectorElement)outputs[3]).vec);
    }

    /**
     * Same copy as updateChecks, refreshing the reference positions from the current outputs.
     */
    public final void assignChecks() {
        currentVertices[0].assign(((VectorElement)outputs[0]).vec);
        currentVertices[1].assign(((VectorElement)outputs[1]).vec);
        currentVertices[2].assign(((VectorElement)outputs[2]).vec);
        currentVertices[3].assign(((VectorElement)outputs[3]).vec);
    }

    /**
     * Greedy match: currentVertices[0] takes the candidate with the smallest distance, [1] takes
     * the best of the remaining three, and so on. sumDistance adds up the chosen values.
     */
    public final int evaluate() {
        // Old pairwise separations, used below to tell which pairs were apart before this match.
        double d0 = currentVertices[0].distance(currentVertices[1]);
        double d1 = currentVertices[0].distance(currentVertices[2]);
        double d2 = currentVertices[0].distance(currentVertices[3]);
        double d3 = currentVertices[1].distance(currentVertices[2]);
        double d4 = currentVertices[1].distance(currentVertices[3]);
        double d5 = currentVertices[2].distance(currentVertices[3]);
        order[0] = 0;
        order[1] = 1;
        order[2] = 2;
        order[3] = 3;
        // Greedy step one: ties go to the first test that passes, so vertex 1 wins over vertex 0
        // when equally close. With d6 = 5, d7 = 1, d8 = 3 and d9 = 4, order becomes {1, 0, 2, 3}
        // and sumDistance starts at 1.
        double d6 = currentVertices[0].distance(vertices[0]);
        double d7 = currentVertices[0].distance(vertices[1]);
        double d8 = currentVertices[0].distance(vertices[2]);
        double d9 = currentVertices[0].distance(vertices[3]);
        if (d7 <= d6 && d7 <= d8 && d7 <= d9) {
            int i = order[0];
            order[0] = order[1];
            order[1] = i;
            sumDistance = d7;
        }
        else if (d8 <= d6 && d8 <= d7 && d8 <= d9) {
            int i = order[0];
            order[0] = order[2];
            order[2] = i;
            sumDistance = d8;
        }
        else if (d9 <= d6 && d9 <= d7 && d9 <= d8) {
            int i = order[0];
            order[0] = order[3];
            order[3] = i;
            sumDistance = d9;
        }
        else sumDistance = d6;
        // Step two chooses among the three indexes left in order[1] to order[3].
        double d10 = currentVertices[1].distance(vertices[order[1]]);
        double d11 = currentVertices[1].distance(vertices[order[2]]);
        double d12 = currentVertices[1].distance(vertices[order[3]]);
        if (d11 <= d10 && d11 <= d12) {
            int i = order[1];
            order[1] = order[2];
            order[2] = i;
            sumDistance += d11;
        }
        else if (d12 <= d10 && d12 <= d11) {
            int i = order[1];
            order[1] = order[3];
            order[3] = i;
            sumDistance += d12;
        }
        else sumDistance += d10;
        // Step three picks between the last two; the one left over goes to currentVertices[3].
        double d13 = currentVertices[2].distance(vertices[order[2]]);
        double d14 = currentVertices[2].distance(vertices[order[3]]);
        if (d14 <= d13) {
            int i = order[2];
            order[2] = order[3];
            order[3] = i;
            sumDistance += d14;
        }
        else sumDistance += d13;
        sumDistance += currentVertices[3].distance(vertices[order[3]]);
        // sortedVertices[k] is the vertex matched to old position k, then copied into outputs[k].
        sortedVertices[0] = vertices[order[0]];
        sortedVertices[1] = vertices[order[1]];
        sortedVertices[2] = vertices[order[2]];
        sortedVertices[3] = vertices[order[3]];
        ((VectorElement)outputs[0]).vec.assign(sortedVertices[0]);
        ((VectorElement)outputs[1]).vec.assign(sortedVertices[1]);
        ((VectorElement)outputs[2]).vec.assign(sortedVertices[2]);
        ((VectorElement)outputs[3]).vec.assign(sortedVertices[3]);
        // A pair collapses when it was more than 0.001 apart before and is now less than 0.001
        // apart; such a pair gets flag 2.
        double d16 = sortedVertices[0].distance(sortedVertices[1]);
        if (d0 > 0.001D && d16 < 0.001D) edge01.value = 2;
        double d17 = sortedVertices[0].distance(sortedVertices[2]);
        if (d1 > 0.001D && d17 < 0.001D) edge02.value = 2;
        double d18 = sortedVertices[0].distance(sortedVertices[3]);
        if (d2 > 0.001D && d18 < 0.001D) edge03.value = 2;
        double d19 = sortedVertices[1].distance(sortedVertices[2]);
        if (d3 > 0.001D && d19 < 0.001D) edge12.value = 2;
        double d20 = sortedVertices[1].distance(sortedVertices[3]);
        if (d4 > 0.001D && d20 < 0.001D) edge13.value = 2;
        double d21 = sortedVertices[2].distance(sortedVertices[3]);
        if (d5 > 0.001D && d21 < 0.001D) edge23.value = 2;
        // d22 becomes the smallest new separation among pairs that were apart and are unflagged;
        // with none qualifying it stays 1000.
        double d22 = 1000.0D;
        if (d0 > 0.001D && edge01.value == 0) {
            double d23 = sortedVertices[0].distance(sortedVertices[1]);
            d22 = d22 < d23 ? d22 : d23;
        }
        if (d1 > 0.001D && edge02.value == 0) {
            double d24 = sortedVertices[0].distance(sortedVertices[2]);
            d22 = d22 < d24 ? d22 : d24;
        }
        if (d2 > 0.001D && edge03.value == 0) {
            double d25 = sortedVertices[0].distance(sortedVertices[3]);
            d22 = d22 < d25 ? d22 : d25;
        }
        if (d3 > 0.001D && edge12.value == 0) {
            double d26 = sortedVertices[1].distance(sortedVertices[2]);
            d22 = d22 < d26 ? d22 : d26;
        }
        if (d4 > 0.001D && edge13.value == 0) {
            double d27 = sortedVertices[1].distance(sortedVertices[3]);
            d22 = d22 < d27 ? d22 : d27;
        }
        if (d5 > 0.001D && edge23.value == 0) {
            double d28 = sortedVertices[2].distance(sortedVertices[3]);
            d22 = d22 < d28 ? d22 : d28;
        }
        // Accept when that separation over 3 exceeds the total movement: separation 6 and
        // sumDistance 1.5 give 2 > 1.5, so only the edge flags return; otherwise bit 1 is set as
        // well.
        if (d22 / 3.0D > sumDistance) {
            return edge01.value | edge02.value | edge03.value | edge12.value | edge13.value |
                edge23.value;
        }
        return 1 | edge01.value | edge02.value | edge03.value | edge12.value | edge13.value |
            edge23.value;
    }
}

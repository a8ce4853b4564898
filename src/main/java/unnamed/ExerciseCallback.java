package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * An algorithm whose free element the engine moves: a drag, an animation or a locus trace.
 */
public interface ExerciseCallback {

	public abstract boolean isSameConstruction(Algorithm choice);

	public abstract void prepareMove();

	public abstract void finishMove();

	public abstract void moveElement(PGElement point, Vec pos);

	public abstract void startDrag();

	public abstract void interpolate(Complex t);

}

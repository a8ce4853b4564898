package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * Notifications around an exercise; implementations must provide all six methods.
 */
public interface ExerciseCallback {

	public abstract boolean isSameConstruction(Algorithm choice);

	public abstract void prepareMove();

	public abstract void finishMove();

	public abstract void moveElement(PGElement point, Vec pos);

	public abstract void startDrag();

	public abstract void interpolate(Complex t);

}

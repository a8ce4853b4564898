package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * Notifications around an exercise; implementations must provide all six methods.
 */
public interface ExerciseCallback {

	public abstract boolean accepts(Construction2 choice);

	public abstract void applied();

	public abstract void finished();

	public abstract void moved(PGElement point, Vec pos);

	public abstract void started();

	public abstract void parameterChanged(Complex t);

}

package unnamed;

import java.util.EventListener;

/**
 * Marker interface for exercise listeners.
 */
public interface ExerciseListener extends EventListener {
	
}

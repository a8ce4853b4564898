package unnamed;

/**
 * Declares no methods, so implementing it changes only the type, not the behaviour.
 */
public interface SpecialListener extends Listener {
	// marker interface
}

package unnamed;

/**
 * The rollback store of a move: list 0 holds the last accepted state. It also holds the step
 * sizes of a move: the first trial step is 2^-mode, steps grow up to 2^-minMode, and a move that
 * needs a step below 2^-maxMode gives up.
 */
public class ConsistencyMonitor extends UndoRegistry {
	public int mode = 0;
	public int minMode = 0;
	public int maxMode = 20;

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setModeRange(int minMode, int maxMode) {
		this.minMode = minMode;
		this.maxMode = maxMode;
	}
}

package unnamed;

/**
 * The state SpTransRestorer compares with and copies: a matrix and its version counter.
 */
public class RestorableState {
	public Matrix elements;
	public ObservableInt version;
}

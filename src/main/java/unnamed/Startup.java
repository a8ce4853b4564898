package unnamed;

/**
 * Runs first in the Controller constructor, before the mode flag and the undo manager exist.
 */
public class Startup {
	public Startup(Controller c) {
		// The construction knows its controller even when no applet sets it.
		c.construction.setState(c);
	}
}

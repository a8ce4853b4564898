package unnamed;

/** Tree nodes with a fixed meaning. */
public class AstNodes {

	/** Stands for the end of a subtree. */
	public static final Describable NULL_NODE = new Describable() {
		public String toString() {
			return "<end of subtree>";
		}
	};

}

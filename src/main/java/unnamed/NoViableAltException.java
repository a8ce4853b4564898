package unnamed;

/** Thrown when no alternative of a rule matches the next token or tree node */
public class NoViableAltException extends ParseException {
	/** The token which could not be parsed */
	public Token token;

	/** The node which could not be parsed */
	public Describable node;

	public final String toString() {
		if (token != null)
			return "line(" + token.getLine() + "), unexpected token: " + token.getText();
		if (node == AstNodes.NULL_NODE)
			return "unexpected end of subtree";
		return "unexpected AST node: " + node.toString();
	}

	public NoViableAltException(Token t) {
		super("NoViableAlt", 0);
		this.token = t;
	}
}

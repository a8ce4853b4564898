package unnamed;

/** Thrown by match when the next token is not of the expected type. */
public class MismatchedTokenException extends ParseException {

	/** Names of the token types, indexed by type. */
	public String[] tokenNames;

	/** The token that was found instead. */
	public Token token;

	/** The expected token type. */
	public int expecting;

	/** True when any token but the expected type would have matched. */
	public boolean matchNot;

	public MismatchedTokenException(String[] tokenNames, Token token, int expecting, boolean matchNot) {
		super("Mismatched Token", token.getLine());
		this.tokenNames = tokenNames;
		this.token = token;
		this.expecting = expecting;
		this.matchNot = matchNot;
	}

	/**
	 * The same form as NoViableAltException, e.g. "line(5), expecting SEMI, found ')'".
	 */
	public final String toString() {
		return "line(" + token.getLine() + "), expecting " + (matchNot ? "anything but " : "")
			+ tokenNames[expecting] + ", found '" + token.getText() + "'";
	}

}

/*
 * Lexer token carrying an integer type; the text and line methods are overridable hooks that this
 * class leaves empty.
 */
package unnamed;

public class Token {
	
	public int type = 0;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * The base Token ignores text and line. getText always returns "<no text>".
	 */
	public Token() {
	}

	public void setText(String text) {
	}

	public void setLine(int i) {
	}

	public String getText() {
		return "<no text>";
	}

	public int getLine() {
		return 0;
	}

	public Token(int type, String text) {
		this.type = type;
		setText(text);
	}

	public String toString() {
		return "[\"" + getText() + "\",<" + type + ">]";
	}

	/**
	 * Built through the two-argument constructor, so its type is 0 and it prints with getText's
	 * placeholder.
	 */
	public static Token NO_TEXT = new Token(0, "<no text>");
}

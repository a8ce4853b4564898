package unnamed;

import antlr.CommonToken;

import java.io.InputStream;

/**
 * Splits a construction file into the tokens of ConstructionParser.tokenNames
 * (the token type is the index in that table). Each token is a CommonToken
 * that carries the line of its first character, so the parser's messages can
 * name the line.
 * <p>
 * The file is read byte by byte, one byte per character (ISO-8859-1).
 * Blanks, line ends and comments (from // to the end of the line, and from
 * slash-star to star-slash) are skipped. A character that starts no token is
 * reported with its line and skipped.
 */
public class Lexer {

	/** The character the InputBuffer gives at the end of the input ((char) -1). */
	public static final char EOF_CHAR = '\uFFFF';

	public InputBuffer input;

	/** The current line, counted from 1. */
	public int line = 1;

	public Lexer(InputStream in) {
		input = new InputBuffer(in);
	}

	/**
	 * Returns the next token. At the end of the input it returns an EOF token
	 * (type 1), again on every further call.
	 */
	public Token nextToken() {
		while (true) {
			char c = input.lookahead(1);
			int start = line;
			switch (c) {
				case EOF_CHAR :
					return makeToken(1, "<EOF>", start);
				case ' ' :
				case '\t' :
				case '\f' :
				case '\r' :
				case '\n' :
					consume();
					continue;
				case '{' :
					return single(5);
				case '}' :
					return single(6);
				case '(' :
					return single(11);
				case ')' :
					return single(12);
				case ';' :
					return single(13);
				case ',' :
					return single(17);
				case '+' :
					return single(22);
				case '-' :
					return single(23);
				case '[' :
					return single(25);
				case ']' :
					return single(26);
				case '*' :
					return single(27);
				case '<' :
					return single(31);
				case '>' :
					return single(32);
				case '.' :
					if (isDigit(input.lookahead(2)))
						return number();
					return single(14);
				case ':' :
					if (input.lookahead(2) == '=') {
						consume();
						consume();
						return makeToken(16, ":=", start);
					}
					consume();
					error("expecting '=' after ':'", start);
					continue;
				case '"' :
				case '\'' :
					Token t = quoted(c);
					if (t != null)
						return t;
					continue;
				case '/' :
					if (input.lookahead(2) == '/') {
						while (input.lookahead(1) != '\n' && input.lookahead(1) != '\r' && input.lookahead(1) != EOF_CHAR)
							consume();
						continue;
					}
					if (input.lookahead(2) == '*') {
						consume();
						consume();
						while (!(input.lookahead(1) == '*' && input.lookahead(2) == '/')) {
							if (input.lookahead(1) == EOF_CHAR) {
								error("end of file in comment", start);
								break;
							}
							consume();
						}
						if (input.lookahead(1) != EOF_CHAR) {
							consume();
							consume();
						}
						continue;
					}
					consume();
					error("unexpected char: '/'", start);
					continue;
				default :
					if (isDigit(c))
						return number();
					if (isLetter(c))
						return identifier();
					consume();
					error("unexpected char: '" + c + "'", start);
					continue;
			}
		}
	}

	/**
	 * A label "..." (LABEL) or a character literal '.' (CCHAR). The text keeps
	 * the quotes, because the parser strips the first and the last character;
	 * escapes (\n, \t, \r, \b, \f, \", \', \\) are decoded. Returns null after
	 * reporting a literal that the end of the file cuts off.
	 */
	private Token quoted(char quote) {
		int start = line;
		StringBuffer text = new StringBuffer();
		text.append(quote);
		consume();
		while (input.lookahead(1) != quote) {
			char c = input.lookahead(1);
			if (c == EOF_CHAR) {
				error("end of file in " + (quote == '"' ? "label" : "character literal"), start);
				return null;
			}
			consume();
			if (c == '\\') {
				c = input.lookahead(1);
				switch (c) {
					case 'n' :
						c = '\n';
						break;
					case 't' :
						c = '\t';
						break;
					case 'r' :
						c = '\r';
						break;
					case 'b' :
						c = '\b';
						break;
					case 'f' :
						c = '\f';
						break;
					case '"' :
					case '\'' :
					case '\\' :
						break;
					default :
						error("unexpected char after '\\': '" + c + "'", line);
						continue;
				}
				consume();
			}
			text.append(c);
		}
		consume();
		text.append(quote);
		if (quote == '\'' && text.length() != 3) {
			error("a character literal holds one character: " + text, start);
			return null;
		}
		return makeToken(quote == '"' ? 18 : 30, text.toString(), start);
	}

	/**
	 * An unsigned NUMBER: DIGIT+ ('.' DIGIT*)? EXPONENT? or '.' DIGIT+ EXPONENT?,
	 * where EXPONENT is ('e'|'E') ('+'|'-')? DIGIT+. An e that no digit follows
	 * is not part of the number. Signs are tokens of their own.
	 */
	private Token number() {
		int start = line;
		StringBuffer text = new StringBuffer();
		while (isDigit(input.lookahead(1)))
			text.append(take());
		if (input.lookahead(1) == '.') {
			text.append(take());
			while (isDigit(input.lookahead(1)))
				text.append(take());
		}
		char e = input.lookahead(1);
		if (e == 'e' || e == 'E') {
			char s = input.lookahead(2);
			if (isDigit(s) || (s == '+' || s == '-') && isDigit(input.lookahead(3))) {
				text.append(take());
				text.append(take());
				while (isDigit(input.lookahead(1)))
					text.append(take());
			}
		}
		return makeToken(24, text.toString(), start);
	}

	/**
	 * An IDENT, (letter | '_') (letter | digit | '_')*, or a keyword: a text
	 * that ConstructionParser.tokenNames lists in quotes takes that type.
	 */
	private Token identifier() {
		int start = line;
		StringBuffer text = new StringBuffer();
		while (isLetter(input.lookahead(1)) || isDigit(input.lookahead(1)))
			text.append(take());
		String s = text.toString();
		String quoted = "\"" + s + "\"";
		int type = 10;
		for (int i = 0; i < ConstructionParser.tokenNames.length; i++) {
			if (ConstructionParser.tokenNames[i].equals(quoted)) {
				type = i;
				break;
			}
		}
		return makeToken(type, s, start);
	}

	private Token single(int type) {
		int start = line;
		return makeToken(type, String.valueOf(take()), start);
	}

	private Token makeToken(int type, String text, int line) {
		CommonToken t = new CommonToken();
		t.setType(type);
		t.setText(text);
		t.setLine(line);
		return t;
	}

	private char take() {
		char c = input.lookahead(1);
		consume();
		return c;
	}

	/**
	 * Consumes one character and counts the lines: a \n, or a \r that no \n
	 * follows, ends a line.
	 */
	private void consume() {
		char c = input.lookahead(1);
		input.consume();
		if (c == '\n' || c == '\r' && input.lookahead(1) != '\n')
			line++;
	}

	/** Reports a lexical error the way the parser reports its errors. */
	private void error(String message, int line) {
		System.err.println("Error: " + new LineParseException(message, line));
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	private static boolean isLetter(char c) {
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '_';
	}

}

/*
 * Parse error tagged with the line it came from; toString reads line(n), then the message.
 */
package unnamed;

public class LineParseException extends ParseException {

	public final String toString() {
		return "line("+lineNumber+"), "+getMessage();
	}

	public LineParseException(String message, int lineNumber) {
		super(message);
		this.lineNumber = lineNumber;
	}

	public int lineNumber;

}

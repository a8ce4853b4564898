package unnamed;

/**
 * An error found while reading a construction file. The parser's rules catch it,
 * report it and recover; its subclasses tell where it happened.
 */
public class ParseException extends Exception {

	/** The source line of the error, 0 when not known. */
	public int line;

	public ParseException(String message) {
		super(message);
	}

	public ParseException(String message, int line) {
		super(message);
		this.line = line;
	}

}

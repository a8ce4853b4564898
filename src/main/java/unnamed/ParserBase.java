package unnamed;

/**
 * State a parser could share with the parsers it starts. The construction parser
 * creates one and keeps nothing in it.
 */
public class ParserBase {

	public ParserBase() {
	}

}

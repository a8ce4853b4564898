/*
 * Lookahead over a Lexer: peek(1) is the next unconsumed token, pulled from the source only when
 * asked for.
 */
package unnamed;

public	class TokenLookahead  {

	public Lexer source;
	
	public int offset;
	public int pending;
	public int depth;
	public CircularList buffer;
	
	
	public TokenLookahead(Lexer s) {
		source = s;
		buffer = new CircularList(1);
	}
	
	public final Token peek(int pos) {
		fill(pos);
		return buffer.get(offset + pos - 1);
	}
	
	public final int peekKind(int pos) {
		fill(pos);
		return buffer.get(offset + pos - 1).type;
	}
	
	private final void fill(int pos) {
		flushPending();
		while (buffer.size < pos+offset)
			buffer.addLast(source.nextToken());
	}

	private final void flushPending() {
		while (pending>0) {
			if (depth>0) {
				offset ++;
			} else {
				buffer.dropHead();
			}
			pending--;
		}
	}

	/**
	 * Consumption is deferred: the next peek drops the head token, or, while depth is above 0,
	 * moves offset past it so it stays buffered.
	 */
	public final void deferSkip() {
		pending++;
	}	
	
}

package de.telnetec.ports;

/**
 * The heads of an arrow: their shape (0 open, 1 hollow triangle, 2 filled triangle, 3 dart), the
 * mode (0 none, 1 forward, 2 backward, 3 both), the position of the forward head in percent of the
 * way from start to end, and the half width of a head in pixels.
 */
public class ArrowType {

	public int shape;
	public int mode;
	public int position;
	public int size;

	public ArrowType(int shape, int mode, int position, int size) {
		this.shape = shape;
		this.mode = mode;
		this.position = position;
		this.size = size;
	}

	public ArrowType(ArrowType a) {
		this(a.shape, a.mode, a.position, a.size);
	}

	public final int getShape() {
		return shape;
	}

	public final int getMode() {
		return mode;
	}

	public final int getPosition() {
		return position;
	}

	public final int getSize() {
		return size;
	}

	public final void setType(int i) {
		shape = i;
	}

	public final void setMode(int i) {
		mode = i;
	}

	public final void setFraction(int i) {
		position = i;
	}

	public final void setSize(int i) {
		size = i;
	}

	/** The constructor's arguments, for example (3,1,100,8). */
	public final String toString() {
		return "(" + shape + "," + mode + "," + position + "," + size + ")";
	}
}

package unnamed;

/**
 * A painter that can be shifted on the screen by a number of pixels.
 */
public interface Movable {
	void moveBy(int dx, int dy);
}

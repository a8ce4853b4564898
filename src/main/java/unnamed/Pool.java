package unnamed;

/**
 * The object shared through SharedHolder.
 */
public class Pool {
}

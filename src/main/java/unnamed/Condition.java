/*
 * One-method test reporting whether some condition holds right now.
 */
package unnamed;

public interface Condition {

    public abstract boolean isSatisfied();
}

/*
 * Checked exception carrying a distance, which toString prints after "Distance is".
 */
package unnamed;

public class DistanceException extends Exception {

    public final String toString() {
        return "Distance is " + distance;
    }

    public double distance;

    public DistanceException(double d) {
        distance = d;
    }
}

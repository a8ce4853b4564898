/*
 * A thread whose final run is empty, so a started task ends at once.
 */
package unnamed;

public class BackgroundTask extends Thread {
	public final void run() {
	}
}

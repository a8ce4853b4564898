package unnamed;

import java.awt.Graphics;

/**
 * State of the locus trace that is running: the canvas it draws on, the step it is at, and the
 * number of steps taken so far.
 */
public final class TraceState {
	public static Graphics graphics;
	public static int currentStep;
	public static int stepCount;
}

/*
 * Tests that the applet moves a point P along a road (the line l or the circle k) and keeps its
 * dependent midpoint M up to date. Each test builds its construction with file() and starts the
 * applet with mover, road, animspeed and sometimes tracer parameters. pause() leaves the animation
 * thread stopped, so the test can call step() itself without the thread racing it. xy() reads each
 * position back from the kernel's construction.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.telnetec.CindyLight;
import org.junit.jupiter.api.Test;

/**
 * The applet's animation (mover, road, tracer, animspeed). The applet starts its AnimationThread;
 * the test suspends it through stop() while it sleeps between ticks and then drives step() itself.
 */
public class AnimationTest {

	/** O, Q, S, the line l = OQ (y = 0), the circle k about O through S, then before (the mover P), then M = mid(P, Q). */
	static String file(String before) {
		// The argument is spliced in after k and before M, so the mover P exists before Mid refers
		// to it.
		return "(\"O\") := FreePoint([0.0, 0.0, 1.0]);\n(\"Q\") := FreePoint([4.0, 0.0, 1.0]);\n"
				+ "(\"S\") := FreePoint([2.0, 0.0, 1.0]);\n(\"l\") := Join(\"O\", \"Q\");\n"
				+ "(\"k\") := CircleMP(\"O\", \"S\");\n" + before + "(\"M\") := Mid(\"P\", \"Q\");\n";
	}

	static double[] xy(CindyLight a, String label) {
		VectorElement e = (VectorElement) a.kernel.construction.getElement(label);
		// Dividing by r2 dehomogenizes the point; only the real parts are read.
		return new double[] { e.vec.r0 / e.vec.r2, e.vec.r1 / e.vec.r2 };
	}

	/** Waits until the thread has prepared, then stop()s the applet while the thread sleeps between ticks. */
	static void pause(CindyLight a) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		// The first loop waits up to 5 seconds for the thread's started flag.
		while (!a.animator.started) {
			assertTrue(System.currentTimeMillis() < deadline, "animation thread never started");
			Thread.sleep(5);
		}
		// Keeps the applet stopped only if the thread's top stack frame is a sleep method, that
		// is, between ticks. Otherwise it starts it again and retries after 3 ms.
		for (;;) {
			a.stop();
			StackTraceElement[] st = a.animator.getStackTrace();
			if (st.length > 0 && st[0].getMethodName().startsWith("sleep"))
				return;
			a.start();
			Thread.sleep(3);
		}
	}

	static void assertMid(CindyLight a) {
		double[] p = xy(a, "P"), q = xy(a, "Q"), m = xy(a, "M");
		assertEquals((p[0] + q[0]) / 2, m[0], 1e-9);
		assertEquals((p[1] + q[1]) / 2, m[1], 1e-9);
	}

	@Test
	void pointMovesAlongLineAndPausesOnStop() throws Exception {
		CindyLight a = Load.start(file("(\"P\") := FreePoint([1.0, 0.0, 1.0]);\n"), "mover=P", "road=l", "animspeed=100");
		try {
			pause(a);
			assertSame(a.kernel.viewManager.views[0], a.animator.port, "animate() binds the view");
			double[] before = xy(a, "P");
			Thread.sleep(120);
			// A tolerance of 0 demands exact equality: a suspended thread must not touch P at all
			// in 120 ms.
			assertArrayEquals(before, xy(a, "P"), 0, "suspended by stop()");
			a.start();
			long deadline = System.currentTimeMillis() + 3000;
			// Polls until P's x changes, which shows the thread ticks again, failing after 3
			// seconds.
			while (xy(a, "P")[0] == before[0]) {
				assertTrue(System.currentTimeMillis() < deadline, "start() resumes the animation");
				Thread.sleep(5);
			}
			// Pauses again so that only the test's own step() calls move P below.
			pause(a);
			for (int i = 0; i < 3; i++) {
				before = xy(a, "P");
				a.animator.step(50);
				double[] p = xy(a, "P");
				assertEquals(0, p[1], 1e-9, "stays on the line");
				assertTrue(Math.abs(p[0] - before[0]) > 1e-3, "moves");
				assertMid(a);
			}
		} finally {
			Load.close(a);
		}
		a.animator.join(5000);
		assertFalse(a.animator.isAlive(), "destroy() ends the animation thread");
	}

	@Test
	void pointMovesAlongCircleByAnimspeed() throws Exception {
		// P starts at (0, 2), which is on k, the circle of radius 2 about O.
		CindyLight a = Load.start(file("(\"P\") := FreePoint([0.0, 2.0, 1.0]);\n"), "mover=P", "road=k", "animspeed=250");
		try {
			pause(a);
			a.animator.step(50);
			for (int i = 0; i < 3; i++) {
				double[] p0 = xy(a, "P");
				a.animator.step(50);
				double[] p = xy(a, "P");
				assertEquals(2, Math.hypot(p[0], p[1]), 1e-9, "stays on the circle");
				// The angle before minus the angle after is wrapped into [-pi, pi]. For example,
				// 179 degrees minus -178.5 degrees is 357.5 degrees, which wraps to -2.5 degrees,
				// so its absolute value is 2.5 degrees.
				double turn = Math.atan2(p0[1], p0[0]) - Math.atan2(p[1], p[0]);
				turn = Math.IEEEremainder(turn, 2 * Math.PI);
				assertEquals(2.5 * Math.PI / 180, Math.abs(turn), 1e-9, "animspeed 250 = 2.5 degrees a tick");
				assertMid(a);
			}
		} finally {
			Load.close(a);
		}
	}

	@Test
	void tracerBecomingUndefinedTurnsBack() throws Exception {
		// m is the vertical line through P, so it meets k only while |x| <= 2. Outside that strip
		// the tracer X is undefined.
		CindyLight a = Load.start(file("(\"P\") := FreePoint([1.0, 0.0, 1.0]);\n"
				+ "(\"m\") := Orthogonal(\"l\", \"P\");\n{\"X\", \"Y\"} := IntersectionConicLine(\"k\", \"m\");\n"),
				"mover=P", "road=l", "tracer=X", "animspeed=100");
		try {
			pause(a);
			VectorElement x = (VectorElement) a.kernel.construction.getElement("X");
			if (!x.valid)
				a.animator.step(50); // the thread turned on its last tick: go back inside first
			int dir = a.animator.direction;
			double last = xy(a, "P")[0];
			// Steps until the direction changes, at most 100 times; up to the turning tick, X must
			// stay defined.
			for (int i = 0; a.animator.direction == dir; i++) {
				assertTrue(i < 100, "never turned");
				assertTrue(x.valid, "turned only where X is undefined");
				last = xy(a, "P")[0];
				a.animator.step(50);
			}
			double out = xy(a, "P")[0];
			// The tick that turns leaves P outside the circle's strip with X undefined; the next
			// tick must return P exactly to its last x inside.
			assertTrue(Math.abs(out) > 2 && !x.valid, "off the circle: " + out);
			a.animator.step(50);
			double back = xy(a, "P")[0];
			assertEquals(last, back, 1e-9, "goes back the way it came");
			assertTrue(Math.abs(back) <= 2 && x.valid);
		} finally {
			Load.close(a);
		}
	}
}

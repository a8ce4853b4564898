/*
 * Tests the exercise parameter on the b-exercise example by comparing the exercise's elements with
 * the labels that the first view paints. With exercise=true, only the listed elements are shown
 * and the mode starts as NullMode. Without the parameter, every element is shown and Move is
 * active. The third test rewrites the file's element list to check that an exercise element brings
 * along everything it depends on.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.telnetec.CindyLight;
import de.telnetec.geometry.PGElement;
import de.telnetec.modes.Move;
import de.telnetec.modes.NullMode;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;

/** Exercise files and the exercise parameter. */
public class ExerciseTest {

	/** Labels of the elements the applet's view paints, sorted. */
	static String shown(CindyLight applet) {
		CanvasPort v = applet.kernel.viewManager.views[0];
		TreeSet<String> s = new TreeSet<>();
		// Walks each of the layers.count layers and the count painters in each one's primary list.
		// The TreeSet sorts the labels and merges duplicates.
		for (int i = 0; i < v.layers.count; i++)
			for (int j = 0; j < v.layers.primary[i].count; j++)
				s.add(v.layers.primary[i].items[j].element.label);
		return String.join(" ", s);
	}

	/** Labels of the elements, sorted. */
	static String labels(java.util.Vector v) {
		TreeSet<String> s = new TreeSet<>();
		for (Object e : v)
			s.add(((PGElement) e).label);
		return String.join(" ", s);
	}

	@Test
	void exerciseParameterLoadsTheExerciseAndShowsOnlyItsElements() throws Exception {
		CindyLight applet = Load.example("b-exercise.txt.gz", "exercise=true");
		try {
			Controller k = applet.kernel;
			Exercise ex = k.toolbox;
			assertEquals("A B a", labels(ex.elements));
			assertEquals(2, ex.hints.size());
			assertEquals(1, ex.solutions.size());
			assertEquals(Arrays.asList("de.telnetec.modes.Move()", "de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Join)",
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.CircleMP)", "de.telnetec.modes.Define(de.telnetec.algorithms.Meet)"),
				ex.modes);
			// An exercise starts with no active mode.
			assertTrue(k.modeFlag.value instanceof NullMode);
			assertEquals("A B a", shown(applet));
			// the solution is computed all the same: M is the midpoint (0, 0) of A(-3, 0) and B(3, 0)
			de.telnetec.math.Vec m = ((VectorElement) k.construction.getElement("M")).vec;
			// M is hidden but still computed: its dehomogenized coordinates are (0, 0).
			assertEquals(0, m.r0 / m.r2, 1e-9);
			assertEquals(0, m.r1 / m.r2, 1e-9);
		} finally {
			Load.close(applet);
		}
	}

	@Test
	void withoutTheParameterTheFileIsAPlainConstruction() throws Exception {
		CindyLight applet = Load.example("b-exercise.txt.gz");
		try {
			assertFalse(applet.kernel.exercise);
			assertTrue(applet.kernel.modeFlag.value instanceof Move);
			assertEquals("A B M P Q a c1 c2 m", shown(applet));
		} finally {
			Load.close(applet);
		}
	}

	@Test
	void exerciseElementsBringWhatTheyDependOn() throws Exception {
		// The example is gzip-compressed; ISO-8859-1 maps each byte to one char, so the replace
		// can match the text exactly.
		byte[] gz = new GZIPInputStream(new FileInputStream("examples/b-exercise.txt.gz")).readAllBytes();
		String text = new String(gz, "ISO-8859-1").replace("setElements((\"A\", \"B\", \"a\"));", "setElements((\"m\"));");
		CindyLight applet = Load.start(text, "exercise=true");
		try {
			// m = Join(P, Q), P and Q = IntersectionCircleCircle(c1, c2), c1, c2 = CircleMP(A, B) / (B, A)
			assertEquals("A B P Q c1 c2 m", labels(applet.kernel.toolbox.elements));
			assertEquals("A B P Q c1 c2 m", shown(applet));
		} finally {
			Load.close(applet);
		}
	}
}

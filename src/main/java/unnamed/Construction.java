package unnamed;

import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The elements of one construction and the engine that recalculates them. The algorithms are kept
 * in creation order; a file only names elements defined before, so this order is already one in
 * which every algorithm comes after the ones it depends on.
 */
public class Construction {

	// registered elements in registration order; these are what the views show
	public ElementList elements = new ElementList(false);

	// attached algorithms in creation order
	public Vector algorithms = new Vector();

	/**
	 * Maps each algorithm to a Vector of itself followed by every algorithm that depends on it on
	 * any path, in creation order.
	 */
	public Hashtable dependencies = new Hashtable();

	// free parameters and continuity state; a drag copies them at its start for the undo
	public UndoRegistry undoRegistry = new UndoRegistry();

	// the same objects; list 0 holds the last accepted state of a move
	public ConsistencyMonitor monitor = new ConsistencyMonitor();

	// tape of the output values for saveOutputs/loadOutputs
	public ElementVisitor visitor = new ElementVisitor();

	// state of undoRegistry when a trace started, put back by recomputeAll
	private ElementVisitor traceState = new ElementVisitor();
	private boolean traceSaved;

	// state of the monitor's objects when a move started, put back when the move fails
	private ElementVisitor startState = new ElementVisitor();

	public Controller controller;

	// true while a locus is traced
	public boolean tracing;
	// while false, no locus is computed
	public boolean autoUpdate = true;
	// false when the last move stopped short of its target
	public boolean consistent = true;
	public boolean busy;
	public boolean animationPrepared;

	public PGElement selected;
	public PGElement moving;

	public final void setState(Controller c) {
		controller = c;
	}

	/**
	 * Adds the element to the elements unless it is there already.
	 */
	public final PGElement register(PGElement e) {
		if (!elements.contains(e))
			elements.addElement(e);
		return e;
	}

	public final void addElement(ExerciseCallback m) {
		Algorithm a = (Algorithm) m;
		a.setContext(this);
		a.attach();
		a.update();
	}

	/**
	 * The element labelled name, or null.
	 */
	public final PGElement getElement(String name) {
		for (int i = 0; i < elements.size(); i++) {
			PGElement e = (PGElement) elements.elementAt(i);
			if (e.label != null && e.label.equals(name))
				return e;
		}
		return null;
	}

	public final void updateElement(PGElement e) {
		e.updateValid();
		e.algorithm.drawState = -1;
	}

	public final void setSelected(PGElement e) {
		selected = e;
	}

	public final void setHighlighted(PGElement e) {
		elements.unselectAll();
		if (e != null)
			e.setHighlighted(true);
	}

	public final void setMoving(PGElement e) {
		moving = e;
	}

	/**
	 * Enters the algorithm after all others: it becomes a dependent of the algorithms of its
	 * inputs and of everything they depend on, and its outputs become dependents of its inputs.
	 */
	public final void attach(Algorithm a) {
		PGElement[] in = a.getInputs();
		PGElement[] out = a.getOutputs();
		for (Enumeration e = dependencies.elements(); e.hasMoreElements();) {
			Vector v = (Vector) e.nextElement();
			for (int i = 0; i < in.length; i++) {
				if (v.contains(in[i].algorithm)) {
					v.addElement(a);
					break;
				}
			}
		}
		for (int i = 0; i < in.length; i++)
			for (int j = 0; j < out.length; j++)
				in[i].dependents.addElement(out[j]);
		Vector own = new Vector();
		own.addElement(a);
		dependencies.put(a, own);
		algorithms.addElement(a);
	}

	public final void detach(Algorithm a) {
		PGElement[] in = a.getInputs();
		PGElement[] out = a.getOutputs();
		algorithms.removeElement(a);
		dependencies.remove(a);
		for (Enumeration e = dependencies.elements(); e.hasMoreElements();)
			((Vector) e.nextElement()).removeElement(a);
		for (int i = 0; i < in.length; i++)
			for (int j = 0; j < out.length; j++)
				in[i].dependents.removeElement(out[j]);
	}

	/**
	 * Takes the computed state of the algorithm as the accepted one: its continuity checks, the
	 * validity of its outputs, and a mark for every view to redraw them.
	 */
	public final void accept(Algorithm a) {
		a.updateChecks();
		PGElement[] out = a.getOutputs();
		for (int i = 0; i < out.length; i++)
			out[i].updateValid();
		a.drawState = -1;
	}

	/**
	 * Computes all algorithms in creation order.
	 */
	public final void recalculate() {
		for (int i = 0; i < algorithms.size(); i++)
			((Algorithm) algorithms.elementAt(i)).resetFlags();
		computeAll(algorithms, autoUpdate && !tracing, false);
		acceptAll(algorithms);
		consistent = true;
	}

	/**
	 * Moves the mover continuously from its present state to the target its moveElement set, and
	 * recomputes everything that depends on it. The mover's parameter goes from 0 to 1 in steps,
	 * on a detour through complex values (t + i*t*(1-t)) so that the path passes beside the places
	 * where two solutions meet. A step that an evaluate() rejects (odd code) is undone and halved,
	 * so two-solution constructions keep their branch. When the step would become smaller than
	 * the monitor allows, everything goes back to the start of the move and consistent becomes
	 * false.
	 */
	public final void recompute(ExerciseCallback m) {
		Vector deps = (Vector) dependencies.get(m);
		if (tracing && !traceSaved) {
			// first move of a trace: keep the state to put back when the trace ends
			save(traceState, undoRegistry.getList(1));
			traceSaved = true;
		}
		for (int i = 0; i < deps.size(); i++)
			((Algorithm) deps.elementAt(i)).resetFlags();
		m.prepareMove();
		save(startState, monitor.getList(1));
		saveOutputs(deps);
		monitor.copyAll(0);
		Complex c = new Complex();
		double t = 0;
		double dt = Math.pow(2, -monitor.mode);
		while (t < 1) {
			double t1 = Math.min(1, t + dt);
			m.interpolate(c.set(t1, t1 * (1 - t1)));
			// Loci trace by moving their source, so they are left out until the target is reached.
			if ((computeAll(deps, false, true) & 1) == 0) {
				acceptAll(deps);
				monitor.copyAll(0);
				t = t1;
				dt = Math.min(Math.pow(2, -monitor.minMode), 2 * dt);
			} else {
				monitor.restoreAll(0);
				dt = dt / 2;
				if (dt < Math.pow(2, -monitor.maxMode)) {
					restore(startState, monitor.getList(1));
					loadOutputs(deps);
					acceptAll(deps);
					consistent = false;
					return;
				}
			}
		}
		m.finishMove();
		computeAll(deps, autoUpdate && !tracing, false);
		acceptAll(deps);
		consistent = true;
	}

	/**
	 * The same as recompute.
	 */
	public final void update(ExerciseCallback m) {
		recompute(m);
	}

	/**
	 * Ends a trace: puts back the state from before the trace, then computes the algorithms of v.
	 */
	public final void recomputeAll(Vector v) {
		if (traceSaved) {
			restore(traceState, undoRegistry.getList(1));
			traceSaved = false;
		}
		computeAll(v, autoUpdate && !tracing, false);
		acceptAll(v);
	}

	// writes the values of the objects in live to the tape
	private static final void save(ElementVisitor tape, Vector live) {
		tape.rewind();
		for (int i = 0; i < live.size(); i++)
			tape.encode((Copyable) live.elementAt(i));
	}

	// reads the values of the objects in live back from the tape
	private static final void restore(ElementVisitor tape, Vector live) {
		tape.rewind();
		for (int i = 0; i < live.size(); i++)
			tape.decode((Copyable) live.elementAt(i));
	}

	/**
	 * Computes the algorithms of v in order and evaluates those that choose among solutions; loci
	 * only when loci is set. With stop set it returns at the first rejecting evaluate().
	 * @return the evaluate() codes or-ed together
	 */
	private final int computeAll(Vector v, boolean loci, boolean stop) {
		int r = 0;
		for (int i = 0; i < v.size(); i++) {
			Algorithm a = (Algorithm) v.elementAt(i);
			if (a instanceof Locus && !loci)
				continue;
			a.compute();
			if (a.getDimension() > 0) {
				r |= a.evaluate();
				if (stop && (r & 1) != 0)
					return r;
			}
		}
		return r;
	}

	private final void acceptAll(Vector v) {
		for (int i = 0; i < v.size(); i++)
			accept((Algorithm) v.elementAt(i));
	}

	private final void saveOutputs(Vector v) {
		visitor.rewind();
		for (int i = 0; i < v.size(); i++)
			((Algorithm) v.elementAt(i)).saveOutputs();
	}

	private final void loadOutputs(Vector v) {
		visitor.rewind();
		for (int i = 0; i < v.size(); i++)
			((Algorithm) v.elementAt(i)).loadOutputs();
	}
}

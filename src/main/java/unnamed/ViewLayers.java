/*
 * Groups construction lists into count priority levels, each with a primary and a secondary list,
 * and fans every operation out across them. Hit tests run from the highest level down and return
 * the first non-null result, so an element on a higher level wins over one below. Painting runs
 * from level 0 up, primary before secondary at each level, so higher levels draw over lower ones.
 * Handlers enter only the primary list of their priority level.
 */
package unnamed;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics;

public final class ViewLayers {
	public ConstructionList primary[];
	public ConstructionList secondary[];
	public int count;
	public CanvasPort context;

	public final PGElement findElement(Class type, int mx, int my) {
		PGElement element = null;
		// Stops at the first level that reports a match: with four levels, a hit on level 3 hides
		// any hit on levels 0 to 2; with no match on any level, null is returned.
		for (int i = count - 1; i >= 0; i--) {
			element = primary[i].findInstance(type, mx, my);
			if (element != null)
				break;
		}
		return element;
	}

	public final PGElement findNearest(int mx, int my, PGElement element) {
		PGElement point = null;
		for (int i = count - 1; i >= 0; i--) {
			point = primary[i].findHit(mx, my, element);
			if (point != null)
				break;
		}
		return point;
	}

	public final PGElement findElementAt(int mx, int my) {
		PGElement element = null;
		for (int i = count - 1; i >= 0; i--) {
			element = primary[i].findPoint(mx, my);
			if (element != null)
				break;
		}
		return element;
	}

	public final InteractionHandler findHandleAt(int mx, int my) {
		InteractionHandler handle = null;
		for (int i = count - 1; i >= 0; i--) {
			handle = primary[i].findHandle(mx, my);
			if (handle != null)
				break;
		}
		return handle;
	}

	/**
	 * Each level's primary and secondary lists finish before the next level starts, so even the
	 * secondary list of level 0 draws under the primary list of level 1.
	 */
	public final void paintBase(Graphics g) {
		for (int i = 0; i < count; i++) {
			primary[i].paintElements(g);
			secondary[i].paintElements(g);
		}

	}

	public final void paintOverlay(Graphics g) {
		for (int i = 0; i < count; i++) {
			primary[i].paintAll(g);
			secondary[i].paintAll(g);
		}
	}

	public final void paintTop(Graphics g) {
		for (int i = 0; i < count; i++) {
			primary[i].paintLabels(g);
			secondary[i].paintLabels(g);
		}

	}

	/**
	 * Primary lists are cleared, while secondary lists go through disposeAll instead.
	 */
	public final void refreshAll() {
		for (int i = 0; i < count; i++)
			primary[i].clear();
		for (int j = 0; j < count; j++)
			secondary[j].disposeAll();
	}

	/**
	 * getPriority must return a level from 0 to count-1, or the array access throws; onAttach runs
	 * before the handler is added.
	 */
	public final void addHandler(InteractionHandler handle) {
		handle.onAttach();
		primary[handle.getPriority()].add(handle);
	}

	/**
	 * Touches only the secondary lists, unlike updateMarked, which updates the primary ones too.
	 */
	public final void finishAll() {
		for (int i = 0; i < count; i++)
			secondary[i].updateMarked();
	}

	/**
	 * Both lists of every level shift by the same dx and dy.
	 */
	public final void moveAll(int dx, int dy) {
		for (int i = 0; i < count; i++)
			primary[i].translate(dx, dy);
		for (int j = 0; j < count; j++)
			secondary[j].translate(dx, dy);
	}

	public final void updateAll() {
		for (int i = 0; i < count; i++)
			primary[i].updateAll();
		for (int i = 0; i < count; i++)
			secondary[i].updateAll();
	}

	public final void updateMarked() {
		for (int i = 0; i < count; i++)
			primary[i].updateMarked();
		for (int j = 0; j < count; j++)
			secondary[j].updateMarked();
	}

	/**
	 * Always creates four levels; secondary lists use the two-argument ConstructionList
	 * constructor with 2, primary lists the one-argument form.
	 */
	public ViewLayers(CanvasPort context) {
		this.context = context;
		count = 4;
		primary = new ConstructionList[count];
		secondary = new ConstructionList[count];
		for (int i = 0; i < count; i++) {
			primary[i] = new ConstructionList(this.context);
			secondary[i] = new ConstructionList(2, this.context);
		}

	}

	/**
	 * Leaves count at zero and both arrays null, so every loop does nothing and addHandler
	 * throws.
	 */
	public ViewLayers() {
	}
}

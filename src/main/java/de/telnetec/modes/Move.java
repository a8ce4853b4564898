package de.telnetec.modes;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

import unnamed.CanvasPort;
import unnamed.Controller;
import unnamed.ExerciseCallback;
import unnamed.Mode;
import unnamed.MoveUndo;

/**
 * Drags free elements with the mouse. Each drag step moves the element's mover to the mouse and
 * recomputes the construction; the whole drag becomes one undo entry.
 */
public class Move extends Mode {

	/** the element being dragged, or the one dragged last */
	public PGElement moving;
	/** its algorithm while a drag runs, else null */
	public ExerciseCallback mover;
	public MoveUndo undo;

	public Move() {
	}

	/**
	 * Press: picks the point under the mouse; only a free one is dragged. Without one, a label
	 * under the mouse is taken, to be placed along its line on release.
	 */
	public void mousePressed(MouseEvent e, Vec a, CanvasPort v, Controller c) {
		PGElement el = v.layers.findNearest(e.getX(), e.getY(), moving);
		if (el == null || !(el.algorithm instanceof ExerciseCallback) || el.isFixed()) {
			v.activeHandler = v.layers.findHandleAt(e.getX(), e.getY());
			if (v.activeHandler != null) {
				v.activeHandler.onPress(e.getX(), e.getY());
				c.viewManager.repaintViews();
			}
			return;
		}
		moving = el;
		mover = (ExerciseCallback) el.algorithm;
		undo = new MoveUndo();
		undo.beginMove(c, this, el);
		c.construction.setMoving(el);
		mover.startDrag();
		// loci are traced quickly while dragging
		c.switchMode(0, 1);
	}

	/**
	 * Drag: moves the element to the mouse.
	 */
	public void mouseDragged(MouseEvent e, Vec a, CanvasPort v, Controller c) {
		if (mover == null)
			return;
		mover.moveElement(moving, a);
		c.construction.recompute(mover);
		c.viewManager.repaintViews();
	}

	/**
	 * Release: places a taken label. Else the last move, then loci are traced fully again and the
	 * move is recorded.
	 */
	public void mouseReleased(MouseEvent e, Vec a, CanvasPort v, Controller c) {
		if (v.activeHandler != null) {
			v.activeHandler.onRelease(e.getX(), e.getY());
			v.activeHandler = null;
			c.viewManager.repaintViews();
		}
		if (mover == null)
			return;
		mover.moveElement(moving, a);
		c.switchMode(1, 0);
		c.construction.recompute(mover);
		undo.applyMoves();
		c.pushCommand(undo);
		c.construction.setMoving(null);
		mover = null;
		c.viewManager.repaintViews();
	}
}

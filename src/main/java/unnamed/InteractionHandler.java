/*
 * Base for canvas interaction handlers: every hook does nothing by default, paint forwards to
 * draw, and subclasses supply draw and update.
 */
package unnamed;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics;

public abstract class InteractionHandler {

    public int getPriority() {
        return 0;
    }

    /**
     * By default a click is claimed only when hitTest reports a hit, which the base never does;
     * preferred is ignored here.
     */
    public boolean handleClick(int x, int y, boolean preferred) {
        return hitTest(x, y);
    }

    public boolean handleDrag(int x, int y) {
        return false;
    }

    public boolean hitTest(int x, int y) {
        return false;
    }

    public void onPress(int x, int y) {
    }

    public void onRelease(int x, int y) {
    }

    public void paintOverlay(Graphics g) {
    }

    public final void onAttach() {
    }

    public final void resetElement() {
        element = null;
    }

    public final void clearElement() {
        element = null;
    }

    public final void paint(Graphics g) {
        draw(g);
    }

    public void paintLabel(Graphics g) {
    }

    public abstract void draw(Graphics g);

    public abstract void update();

    public CanvasPort owner;
    public PGElement element;
    public boolean visible;

    public InteractionHandler() {
        visible = true;
    }
}

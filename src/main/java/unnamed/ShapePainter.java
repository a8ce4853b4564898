package unnamed;

import de.telnetec.geometry.PGLabelPos;
import de.telnetec.ports.Appearance;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Draws an element as a disk of radius dsize around the pixel center, with its label beside it.
 * Subclasses set center and dsize in update.
 */
public abstract class ShapePainter extends InteractionHandler {

	public int pointSize;
	public int dsize;
	public Point center = new Point();

	/**
	 * A highlighted shape gets a ring in the highlight colour; filled shapes are filled with the
	 * element's colour; the outline is black in the element's shade.
	 */
	public void draw(Graphics g, boolean filled) {
		Appearance ap = element.appearance;
		if (element.highlighted) {
			g.setColor(owner.palette.highlight.base);
			g.fillOval(center.x - dsize - 2, center.y - dsize - 2, 2 * dsize + 4, 2 * dsize + 4);
		}
		if (filled) {
			g.setColor(owner.palette.colors[ap.colorIndex].lighter[ap.shade]);
			g.fillOval(center.x - dsize, center.y - dsize, 2 * dsize, 2 * dsize);
		}
		g.setColor(owner.palette.black.lighter[ap.shade]);
		g.drawOval(center.x - dsize, center.y - dsize, 2 * dsize, 2 * dsize);
	}

	/** Visible when active, valid (or invalid ones are shown) and of a shade above 0. */
	public void update() {
		visible = element.active && (element.valid || owner.showInvalid) && element.appearance.shade > 0;
	}

	/** Hit within 3 pixels of the disk; hidden shapes are never hit. */
	public boolean hitTest(int x, int y) {
		int dx = x - center.x, dy = y - center.y;
		return visible && dx * dx + dy * dy <= (dsize + 3) * (dsize + 3);
	}

	/**
	 * The label sits up and right of the disk, moved by the label position's alignX and alignY
	 * pixels.
	 */
	public void paintLabel(Graphics g) {
		PGLabelPos lp = ((VectorElement) element).labelPos;
		g.setColor(owner.labelPalette.black.lighter[element.appearance.shade]);
		g.drawString(element.label, center.x + dsize + lp.alignX, center.y - dsize - lp.alignY);
	}

	public int getPriority() {
		return 2;
	}
}

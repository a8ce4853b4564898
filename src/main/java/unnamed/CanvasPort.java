package unnamed;

import de.telnetec.CindyLight;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLocus;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGText;
import de.telnetec.math.Vec;
import de.telnetec.ports.Appearance;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * A view of a construction. The applet creates the concrete port by name (applet parameter
 * viewport) with the public no-argument constructor. The port keeps one painter per element in
 * four levels (polygons 0, lines, conics and loci 1, points 2, texts 3) and paints them into an
 * offscreen image. Subclasses give the mapping between world and screen coordinates.
 */
public abstract class CanvasPort extends Canvas implements ComponentListener {

	public Applet applet;
	public Construction construction;
	public Controller controller;

	/** the painters of this view */
	public ViewLayers layers;

	/** stroke, fill and label colours, shared with the controller's AppearanceController */
	public ColorPalette palette;
	public ColorPalette fillPalette;
	public ColorPalette labelPalette;

	/** the handler whose label is being dragged */
	public InteractionHandler activeHandler;

	/** also draw invalid elements */
	public boolean showInvalid = false;
	/** also pick invalid elements */
	public boolean acceptInvalid = false;
	/** dual ("polar") view */
	public boolean matrixMode = false;

	public int canvasWidth;
	public int canvasHeight;

	/**
	 * A painter is updated when its algorithm's drawState has a bit of updateMask; afterwards the
	 * bits outside keepMask are cleared.
	 */
	public int updateMask;
	public int keepMask;

	/** set when the size or the mapping changed: then every painter is updated on the next paint */
	public boolean fullUpdate = true;

	public Image offscreen;

	public CanvasPort() {
		layers = new ViewLayers(this);
		addComponentListener(this);
	}

	/** Writes the homogeneous world coordinates of pixel p into v. */
	public abstract void toWorld(Point p, Vec v);

	/** Writes the pixel of v into p; false when v has no finite image. */
	public abstract boolean toScreen(Vec v, Point p);

	/** Writes the screen position of v into p; false when v has no finite image. */
	public abstract boolean toScreen(Vec v, Vector2 p);

	public void setApplet(Applet a) {
		applet = a;
	}

	public void setConstruction(Construction c) {
		construction = c;
	}

	/**
	 * Takes the controller's palettes and hands the mouse events of this view to its mode.
	 */
	public void setState(Controller c) {
		controller = c;
		palette = c.appearanceController.strokePalette;
		fillPalette = c.appearanceController.fillPalette;
		labelPalette = c.appearanceController.labelPalette;
		MouseHandler m = new MouseHandler(c);
		addMouseListener(m);
		addMouseMotionListener(m);
	}

	/** View i of a view manager gets the mask 1 << i. */
	public void setViewMask(int mask) {
		updateMask = mask;
		keepMask = ~mask;
	}

	/**
	 * Creates the painter that fits the element and puts it into its level. Measurement values and
	 * incidences get no painter.
	 */
	public void addElement(PGElement a) {
		InteractionHandler h = null;
		if (a instanceof PGPoint)
			h = new PointPainter(a, this);
		else if (a instanceof VectorElement)
			h = new LinePainter(a, this);
		else if (a instanceof PGLocus)
			h = new LocusPainter(a, this, 0);
		else if (a instanceof ElementGroup)
			h = new PolygonPainter(a, this);
		else if (a instanceof PGText)
			h = new TextPainter(a, this);
		else if (a instanceof PGConic)
			h = new ConicPainter(a, this);
		if (h != null)
			layers.addHandler(h);
	}

	/** Lets the applet's animation move along the paths of this view. */
	public void animate() {
		CindyLight cl = (CindyLight) applet;
		if (cl.animator != null)
			cl.animator.port = this;
	}

	/**
	 * Takes the new size. Painters are only updated in paint, because a locus trace draws on the
	 * shown canvas.
	 */
	public void componentResized(ComponentEvent e) {
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		offscreen = null;
		fullUpdate = true;
		repaint();
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Updates the marked painters (all of them after a resize), then paints the elements level by
	 * level and the labels on top.
	 */
	public void paint(Graphics screen) {
		if (canvasWidth <= 0 || canvasHeight <= 0)
			return;
		if (offscreen == null)
			offscreen = createImage(canvasWidth, canvasHeight);
		Graphics g = offscreen.getGraphics();
		g.setColor(palette.background.base);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		if (fullUpdate) {
			fullUpdate = false;
			layers.updateAll();
		} else
			layers.updateMarked();
		layers.paintBase(g);
		g.setFont(Appearance.labelFont);
		layers.paintTop(g);
		g.dispose();
		screen.drawImage(offscreen, 0, 0, null);
	}
}

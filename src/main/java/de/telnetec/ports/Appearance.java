package de.telnetec.ports;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import unnamed.AppConfig;

/**
 * How an element is drawn: colour slot and shade, point size, line width, clipping and
 * extension of segments, whether its label is shown and whether the user may move it. Also
 * holds the fonts of labels and texts.
 */
public class Appearance {

	/** font of element labels */
	public static Font labelFont = AppConfig.getFont("cinderella.label.font");
	public static FontMetrics fontMetrics = metricsOf(labelFont);
	public static int ascent = fontMetrics.getAscent();
	public static int descent = fontMetrics.getDescent();

	/** font of text elements */
	public static Font textFont = AppConfig.getFont("cinderella.text.font");
	public static FontMetrics textMetrics = metricsOf(textFont);
	public static int textAscent = textMetrics.getAscent();
	public static int textDescent = textMetrics.getDescent();

	/** colour slot of the palettes (0..18) */
	public int colorIndex;
	/** intensity 0..9, the index into the colour ramp; 0 is not drawn */
	public int shade;
	public int pointSize;
	/** line width in pixels, 1..3 */
	public int lineWidth;
	/** 0 whole line, 1 segment between its two points, 2 span of the points on it */
	public int clipMode;
	/** percentage by which a segment is lengthened */
	public int extension;
	/** the user may move the element */
	public boolean free;
	public boolean labelShown;

	public static FontMetrics metricsOf(Font f) {
		return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(f);
	}

	public Appearance(int colorIndex, int shade, int pointSize, int lineWidth, int clipMode, int extension, boolean fixed, boolean hidden) {
		this.colorIndex = colorIndex;
		this.shade = shade;
		this.pointSize = pointSize;
		this.lineWidth = lineWidth;
		this.clipMode = clipMode;
		this.extension = extension;
		free = !fixed;
		labelShown = !hidden;
	}

	public Appearance(Appearance a) {
		this(a.colorIndex, a.shade, a.pointSize, a.lineWidth, a.clipMode, a.extension, !a.free, !a.labelShown);
	}

	public final void setPointSize(int i) {
		pointSize = i;
	}

	public final void setLineSize(int i) {
		lineWidth = i;
	}

	public final void setColor(int i) {
		colorIndex = i;
	}

	public final void setClipping(int i) {
		clipMode = i;
	}

	public final void setLabeled(boolean b) {
		labelShown = b;
	}

	public final void setVisibility(int i) {
		shade = i;
	}

	public final void setOverlap(int i) {
		extension = i;
	}

	public final void setPinned(boolean b) {
		free = !b;
	}

	/** The constructor's arguments, for example (2,9,5,1,0,0,false,false). */
	public final String toString() {
		return "(" + colorIndex + "," + shade + "," + pointSize + "," + lineWidth + "," + clipMode + "," + extension + "," + !free + "," + !labelShown + ")";
	}
}

package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGText;
import de.telnetec.math.Vec;

import unnamed.Algorithm;

/**
 * A text. It floats at its own position (dock mode 0), sits at a corner of the view (dock modes
 * 2 to 5, placed by the painter), or is docked to an element (dock mode 1), which is then its
 * only input, and follows it.
 */
public class Text extends Algorithm {

	public PGText text;

	public PGElement[] createOutputs() {
		outputs = new PGElement[] { new PGText() };
		text = (PGText) outputs[0];
		text.algorithm = this;
		return outputs;
	}

	public void compute() {
		if (text.dockMode == 1 && text.anchorElement != null) {
			Vec v = text.anchorElement.locate(text);
			if (v != null)
				text.position.assign(v);
			text.valid = text.anchorElement.valid;
		}
	}

	/**
	 * Called after PGText.setDocking stored the docking. The anchor p (null for none) becomes the
	 * input, and the text is wired in again, so that it is recomputed when p moves.
	 */
	public void dockTo(PGElement p) {
		detach();
		setInputs(p == null ? new PGElement[0] : new PGElement[] { p });
		attach();
		compute();
	}

	public void setContent(String s) {
		text.displayText = s;
	}
}

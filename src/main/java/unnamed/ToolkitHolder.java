/*
 * Loading the class calls Toolkit.getDefaultToolkit once, so AWT's default toolkit exists once it
 * initialises.
 */
package unnamed;

import java.awt.Toolkit;

public class ToolkitHolder {
	static {
		Toolkit.getDefaultToolkit();
	}

}

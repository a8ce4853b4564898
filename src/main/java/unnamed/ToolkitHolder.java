package unnamed;

import java.awt.Toolkit;
import java.util.Hashtable;

public class ToolkitHolder {
	static {
		new Hashtable();
		new Hashtable();
		Toolkit.getDefaultToolkit();
	}

}

/*
 * An event object carrying only the source given at construction.
 */
package unnamed;

import java.util.EventObject;

public class ChangeEvent extends EventObject {
	/**
	 * EventObject rejects a null source with IllegalArgumentException.
	 */
	public ChangeEvent(Object source) {
		super(source);
	}
}

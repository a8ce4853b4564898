/*
 * Marker interface over EventListener that declares no methods.
 */
package unnamed;

import java.util.EventListener;

public interface Listener extends EventListener
{

}

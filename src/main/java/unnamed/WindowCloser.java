/*
 * Receives window events and does nothing when a window is closing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class WindowCloser extends WindowAdapter
{
    public final void windowClosing (WindowEvent evt)
    {
    }
}

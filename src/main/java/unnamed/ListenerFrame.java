package unnamed;

import java.awt.Frame;
import java.util.EventListener;

// A frame that receives change events and ignores them
public class ListenerFrame extends Frame implements EventListener
{
    /**
     * Empty body, so change events are received and dropped.
     */
    public final void onChange(ChangeEvent evt) {}
}

/*
 * Receives action events through a final actionPerformed that does nothing with them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class ButtonBase implements ActionListener
{
    public final void actionPerformed (ActionEvent evt)
    {
    }
}

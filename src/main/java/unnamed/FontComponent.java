/*
 * A component whose getFont override always returns null.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

public class FontComponent extends Component 
{
  public final Font getFont() { return null; }
}

/*
 * A layout manager that leaves components where they are: adding, removing and laying out do
 * nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class EmptyLayout implements LayoutManager
{
  public final void layoutContainer(Container parent)
  {
  }
  
  /**
   * Returns null rather than a size, as does preferredLayoutSize.
   */
  public final Dimension minimumLayoutSize(Container parent)
  {
    return null;
  }
  
  public final Dimension preferredLayoutSize(Container parent)
  {
    return null;
  }
  
  public final void removeLayoutComponent(Component comp)
  {
  }
  
  public final void addLayoutComponent(String name, Component comp)
  {
  }
}

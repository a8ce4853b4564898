/*
 * Keeps the views of a construction and applies bulk operations to them: refreshing, repainting
 * and cursor changes. initView and refreshView read the construction and controller, so
 * setConstruction and setState must run first. The frames table, keyed by view, supplies the
 * windows whose cursors resetCursors and setWaitCursors change.
 */
package unnamed;

import de.telnetec.geometry.PGElement;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.Hashtable;

public class ViewManager {

  public CanvasPort[] views;
  public int viewCount;

  public Hashtable frames;

  public Construction construction;
  public Controller state;

  public final void refreshView(CanvasPort v) {
    for (int i = 0; i < construction.elements.size(); i++) {
      PGElement a = (PGElement) construction.elements.elementAt(i);

      // && binds tighter than ||. An element is added if the controller is not in exercise mode,
      // if it is already hidden, or if it is a given element of the exercise.
      if (!state.exercise || a.hidden || state.toolbox != null && state.toolbox.isSetup(a)) {
        v.addElement (a);
        a.hidden = true;
      }
    }
    // Runs after all elements are added, so the resize and layout refresh see the full set.
    v.componentResized (null);
    if (v instanceof LayoutRefreshable)
      ((LayoutRefreshable) v).refreshLayout();
  }

  public final void initView(CanvasPort v) {
    v.setConstruction (construction);
	v.setState (state);
  }

  public final void addView(CanvasPort c) 
	{
    // Capacity is the 20 slots made by the constructor.
    views[viewCount] = c;
    // Each view gets its own bit: the first gets mask 1, the third gets 4.
    c.setViewMask (1 << viewCount);
    viewCount++;
  }

  public final void repaintViews() 
	{
    for (int i = 0; i < viewCount; i++)
      views[i].repaint();
  }

  public final void resetCursors() {
    for (int i = 0; i < viewCount; i++) {
      CanvasPort v = views[i];
      Frame f = (Frame) frames.get (v);
      // Views with no frame in the table are skipped.
      if (f != null) {
        f.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
        // Flushes the toolkit so the cursor change shows at once.
        f.getToolkit().sync();
      }
    }
  }

  public final void setWaitCursors() {
    for (int i = 0; i < viewCount; i++) {
      CanvasPort v = views[i];
      Frame f = (Frame) frames.get (v);
      if (f != null) {
        f.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
        f.getToolkit().sync();
      }
    }
  }

  public final void setCursorFor (int kind, Class c) {
    for (int i = 0; i < viewCount; i++)
	{
      Component p = views[i];
      // A null class selects every view; otherwise only views that are instances of it.
      if (c != null && !c.isInstance (p)) continue;
      p.setCursor (Cursor.getPredefinedCursor (kind));
    }
  }

  public final void setConstruction (Construction c) {
    this.construction = c;
  }

  public final void setState (Controller s) {
    this.state = s;
  }

  public ViewManager() {
    views = new CanvasPort[20];
    frames = new Hashtable();
  }

}

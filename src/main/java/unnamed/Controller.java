package unnamed;

import de.telnetec.geometry.PGElement;

import java.applet.Applet;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Owns the document state and observes both the mode flag and the four color palettes, telling
 * them apart by the observable's type.
 */
public class Controller implements Observer {
  public static boolean debugMode;
  public static String version;
  public static Hashtable kernels = new Hashtable(3, 0.75F);
  // set when the applet runs in a browser
  public static boolean appletMode;
  
  // registered applets
  public Hashtable applets = new Hashtable(3, 0.75F);
  
  // element store
  public Construction construction = new Construction();
  
  // current geometry layer
  public ObservableValue geometryLayer = new ObservableValue("geometry");
  
  // view manager
  public ViewManager viewManager;

  public AppearanceController appearanceController = new AppearanceController();

  // current mode
  public ObservableValue modeFlag;
  
  // status bar display
  public ObservableValue statusBar;

  // undo stack 
  public UndoManager undoManager;
  
  public boolean loading;
  public boolean dirty;
  
  public Vector pendingChanges; 
  
  public Exercise toolbox;
  
  public Mode currentTool;
  
  public boolean locked;
  public boolean busy;
  
  public int scale;

  // exercise mode: the views show only the given elements of the exercise
  public boolean exercise;

  public boolean animated;

  /**
   * 0 idle (loci are traced fully), 1 dragging (quick trace), 2 pan or zoom (reprojection only),
   * 4 tracing (no locus update).
   */
  public int phase;

  // one bit per disabled interaction level
  public int disabled;

  public final void disable(int level) {
    disabled |= 1 << level;
  }

  public final void enable(int level) {
    disabled &= ~(1 << level);
  }

  /**
   * Goes to phase to, but only from phase from; a trace started during a drag leaves the phase.
   */
  public final void switchMode(int from, int to) {
    if (phase == from)
      phase = to;
  }

  /**
   * Shows the name of the mode just activated.
   */
  public final void setMode(String text) {
    showStatus(text);
  }
  
  public final void reset() {  }
  
  // discard pending changes
  public final void clearPending() {
    // clear pending changes
    pendingChanges.removeAllElements();
  }

  public final void pushCommand(UndoEntry command) {
    undoManager.recordUndo(command);
  }
  
  // displays text in the status bar
  public final void showStatus(String text) {
    if (statusBar != null) { statusBar.setValue(text); return; }
    // fall back to showing status from Applet when no status bar available
    Enumeration keys = applets.keys();
    // Only the first applet in the table gets the text; with no applet registered, the text is
    // dropped.
    if (keys.hasMoreElements())
      ((Applet) keys.nextElement()).showStatus(text);
  }
  
  public final void addElement(ExerciseCallback element) {    
    construction.addElement(element);
    viewManager.repaintViews();
  }
  
  /**
   * register may return an element other than the one passed, so the style is applied to the
   * returned one as well.
   */
  public final PGElement attachElement(PGElement element) {
    element.updateStyle(this);
    PGElement result = construction.register(element);
    result.updateStyle(this);
    return result;
  }
  
  /**
   * Startup is created before modeFlag, undoManager and pendingChanges exist, so it sees them as
   * null.
   */
  public Controller() {
    new Startup(this);  
    modeFlag = new ObservableValue("mode", true);
    undoManager = new UndoManager();
    loading = false;
    dirty = false;
    pendingChanges = new Vector();
    locked = false;
    busy = false;
    appearanceController.attach(this);
    modeFlag.addObserver(this);
    clearPending();
  }
  
  public final void update(Observable observed, Object modified) {
    if (observed instanceof ColorPalette) {
      // The palette's notification argument must be an Integer slot index; only slots 16, 17 and
      // 18 propagate, but every palette change repaints.
      if (((ColorPalette) observed).isBlackSlot(((Integer) modified).intValue()))
        appearanceController.propagateBlack((ColorPalette) observed);
      if (((ColorPalette) observed).isHighlightSlot(((Integer) modified).intValue()))
        appearanceController.propagateHighlight((ColorPalette) observed);
      if (((ColorPalette) observed).isBackgroundSlot(((Integer) modified).intValue()))
        appearanceController.propagateBackground((ColorPalette) observed);
      viewManager.repaintViews();
      return;
    }
    if (!locked && !busy) {
      Mode newTool = (Mode) modeFlag.value;
      if (currentTool != null)
        currentTool.reset();
      if (newTool != null) {            
        newTool.setState(this);
        newTool.resetCursor();
        newTool.activate(this);
      }
      currentTool = newTool;
    } else {
      // locked or busy -> beep and revert the mode change
      Toolkit.getDefaultToolkit().beep();
      modeFlag.setValue(currentTool);
    }
  }
}

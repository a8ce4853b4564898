/*
 * A boolean that notifies its observers when it is set to a new value, or on every set when forced
 * is true.
 */
package unnamed;

import java.util.Observable;

public class ObservableFlag extends Observable {
  public boolean value;

  public boolean forced = false;
  
  public final void setValue(boolean newValue) {
    if (forced || newValue != value) {
      value = newValue;
      setChanged();
      notifyObservers();
    }
  }
  
  public ObservableFlag(String id, boolean value) {
    setValue(value);
  }
  
  /**
   * forced is assigned before setValue, so a forced flag counts even its initial set as a change,
   * though no observer is registered yet.
   */
  public ObservableFlag(String id, boolean value, boolean forced) {
    this.forced = forced;
    setValue(value);
  }
}

/*
 * Observes one object, and on each notification lets every ConditionRule check the changed flag,
 * then applies the rules that matched.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class RuleSet implements Observer {
  // rule conditions
  public Vector rules;
  
  public final void addRule(ObservableFlag flag1, boolean value1, ObservableFlag flag2, boolean value2, ObservableFlag flag3, boolean value3) {
    rules.addElement(new ConditionRule(this, flag1, value1, flag2, value2, flag3, value3));
  }
  
  /**
   * All checks run before any apply, so every rule is judged against the same flag state; an apply
   * sets a flag, which may notify again. The observable must be an ObservableFlag.
   */
  public final void update(Observable observable, Object data) {
    int i = 0;
    for (; i < rules.size(); i++) ((ConditionRule) rules.elementAt(i)).check((ObservableFlag) observable);
    for (i = 0; i < rules.size(); i++) ((ConditionRule) rules.elementAt(i)).applyIfMatched();
  }
  
  public RuleSet(Observable observed) {
    rules = new Vector();
    // register as observer
    observed.addObserver(this);
  }
}

package unnamed;

public class ConditionRule {
  // rule condition
  public ObservableFlag flags[];
  public boolean expected[];
  
  public boolean matched = false;
  
  /**
   * Sets the last flag only if the latest check matched, then clears matched, so one check applies
   * at most once.
   */
  public final void applyIfMatched() {
    if (matched)
      flags[flags.length-1].setValue(expected[expected.length-1]);
    matched = false;
  }
  
  // matches when all flags but the last have their expected value and one of them is the changed flag
  public final void check(ObservableFlag flag) {
    boolean conditionsPassed = true;
    boolean flagChanged = false;
    matched = false;
    // The last flag is the rule's target and is never tested here.
    for (int i=0; i < flags.length-1; i++) {
      conditionsPassed &= (flags[i].value == expected[i]);
      flagChanged |= (flag == flags[i]);         
    }           
    if (conditionsPassed && flagChanged) matched = true;
  }

  public ConditionRule(RuleSet ruleSet, ObservableFlag flag1, boolean value1, ObservableFlag flag2, boolean value2, ObservableFlag flag3, boolean value3) {
    flags = new ObservableFlag[] { flag1, flag2, flag3 };
    expected = new boolean[] { value1, value2, value3 };
  }
}

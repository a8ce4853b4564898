/*
 * Compares itself with a RestorableState and loads from one: sameAs needs matrices that pass
 * equalTo and an equal version value, and restoreFrom takes both in.
 */
package de.telnetec.ports;

import unnamed.Matrix;
import unnamed.Restorable;
import unnamed.RestorableState;

public class SpTransRestorer implements Restorable {
  public Matrix elements=new Matrix();
  public int version;

  public final boolean sameAs(Object f) {
    RestorableState g=(RestorableState)f;
    if (!g.elements.equalTo(elements)) return false;
    return (g.version.getValue()==version);
  }

  public final void restoreFrom(Object f) {
    RestorableState g=(RestorableState)f;
    elements.copyFrom(g.elements);
    version=g.version.getValue();
  }
}

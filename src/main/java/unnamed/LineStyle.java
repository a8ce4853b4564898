/*
 * For one base colour and a background, derives two ten-step shade ramps: lighter runs from the
 * background to the base, and darker from the background to the base mixed with 30% black.
 */
package unnamed;

import java.awt.Color;
import java.io.Serializable;

public final class LineStyle implements Serializable {
  public Color base;
  
  public Color lighter[] = new Color[10];
  
  public Color darker[] = new Color[10];
  
  public final String toString() { return base.toString(); }

  /**
   * Mixes the two colours linearly per channel and truncates the result: amount 1 gives c1 and 0
   * gives c2.
   */
  public final Color blend(Color c1, Color c2, double amount) {
    return new Color((int) (amount * c1.getRed() + (1.0D - amount) * c2.getRed()), (int) (amount * c1.getGreen() + (1.0D - amount) * c2.getGreen()), (int) (amount * c1.getBlue() + (1.0D - amount) * c2.getBlue()));
  }
  
  public LineStyle(Color base, Color bg) {
    this.base = base;
    Color blackBlend = blend(base, Color.black, 0.7D);
    // With base (255,0,0) on white, blackBlend is (178,0,0); lighter[9] is the base, lighter[0]
    // the background, and lighter[4] has green and blue 141.
    for (int i = 9; i >= 0; i--) {
      lighter[i] = blend(base, bg, i / 9D);
      darker[i] = blend(blackBlend, bg, i / 9D);
    }
  }
  
  public LineStyle(Color c) { this(c, c); }
  
  public LineStyle(Color c, LineStyle cp) {
    this(c, cp.base);
  }
}

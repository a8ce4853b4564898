/*
 * Holds one colour scheme as 19 LineStyle slots: 16 palette colours from the bright or pastel
 * table, then highlight (16), black (17) and background (18). Every slot except the background is
 * blended against the background colour. For that reason setBackground rebuilds slots 0 to 17,
 * while setBlack and setHighlight replace only their own slot. The setters assign fields directly
 * and don't notify observers; the slot checks let an observer tell which special slot a change
 * concerns.
 */
package unnamed;

import java.awt.Color;
import java.io.Serializable;
import java.util.Observable;

public final class ColorPalette extends Observable implements Serializable {
  
  /**
   * Each entry reads a configured colour from AppConfig by key, with the given colour as fallback,
   * once when the class is initialised.
   */
  public static final Color brightColors[] = { 
    AppConfig.getColor("cinderella.color.bright.1", Color.white),
    AppConfig.getColor("cinderella.color.bright.2", Color.black),
    AppConfig.getColor("cinderella.color.bright.3", Color.red),
    AppConfig.getColor("cinderella.color.bright.4", Color.blue),
    AppConfig.getColor("cinderella.color.bright.5", Color.green),
    AppConfig.getColor("cinderella.color.bright.6", Color.yellow),
    AppConfig.getColor("cinderella.color.bright.7", Color.pink),
    AppConfig.getColor("cinderella.color.bright.8", Color.cyan),
    AppConfig.getColor("cinderella.color.bright.9", Color.orange),
    AppConfig.getColor("cinderella.color.bright.10", new Color(25, 158, 78)),
    AppConfig.getColor("cinderella.color.bright.11", new Color(183, 85, 0)),
    AppConfig.getColor("cinderella.color.bright.12", new Color(119, 0, 183)),
    AppConfig.getColor("cinderella.color.bright.13", new Color(255, 127, 0)),
    AppConfig.getColor("cinderella.color.bright.14", new Color(3, 167, 188)),
    AppConfig.getColor("cinderella.color.bright.15", new Color(193, 0, 0)),
    AppConfig.getColor("cinderella.color.bright.16", Color.gray)
  };
  
  public static final Color pastellColors[] = { 
    AppConfig.getColor("cinderella.color.pastell.1", Color.white),
    AppConfig.getColor("cinderella.color.pastell.2", Color.black),
    AppConfig.getColor("cinderella.color.pastell.3", Color.red),
    AppConfig.getColor("cinderella.color.pastell.4", Color.blue),
    AppConfig.getColor("cinderella.color.pastell.5", Color.green),
    AppConfig.getColor("cinderella.color.pastell.6", Color.yellow),
    AppConfig.getColor("cinderella.color.pastell.7", Color.pink),
    AppConfig.getColor("cinderella.color.pastell.8", Color.cyan),
    AppConfig.getColor("cinderella.color.pastell.9", Color.orange),
    AppConfig.getColor("cinderella.color.pastell.10", Color.gray),
    AppConfig.getColor("cinderella.color.pastell.11", new Color(255, 74, 74)),
    AppConfig.getColor("cinderella.color.pastell.12", new Color(250, 255, 158)),
    AppConfig.getColor("cinderella.color.pastell.13", new Color(182, 255, 170)),
    AppConfig.getColor("cinderella.color.pastell.14", new Color(130, 242, 255)),
    AppConfig.getColor("cinderella.color.pastell.15", new Color(212, 163, 255)),
    AppConfig.getColor("cinderella.color.pastell.16", new Color(255, 189, 119))
  };
  
  // 16 palette colors, then highlight, black and background
  public LineStyle colors[];
  
  // background color
  public LineStyle background;
  
  // black color
  public LineStyle black;
  
  // highlight color
  public LineStyle highlight;
  /**
   * Any style other than BRIGHT selects the pastel table in the constructor.
   */
  public static int BRIGHT = 1;
  public static int PASTEL = 2;
  
  /**
   * Slot 17 is blended against the current background, and the black field points at the same
   * object so both stay in step.
   */
  public final void setBlack(Color c) {
    colors[17] = new LineStyle(c, background);
    black = colors[17];
  }
  
  public final void setHighlight(Color c) {
    colors[16] = new LineStyle(c, background);
    highlight = colors[16];
  }
  
  /**
   * The background is blended with itself, so all its shades equal c; rebuildColors then re-blends
   * slots 0 to 17 against it.
   */
  public final void setBackground(Color c) {
    colors[18] = new LineStyle(c);
    background = colors[18];
    rebuildColors();
  }
  
  /**
   * True only for slot 16; slots 17 and 18 have their own checks.
   */
  public final boolean isHighlightSlot(int slot) {
    if (slot!=16) return false;
    return true;
  }
  
  public final boolean isBlackSlot(int slot) {
    if (slot!=17) return false;
    return true;
  }
  
  public final boolean isBackgroundSlot(int slot) {
    if (slot!=18) return false;
    return true;
  }
  
  private final void rebuildColors() {
    // Keeps each slot's base colour and recomputes its shades; black and highlight must be
    // re-pointed because their slots now hold new objects.
    for (int i = 0; i < 18; i++) colors[i] = new LineStyle(colors[i].base, background);
    black = colors[17];
    highlight = colors[16];
  }
  
  public ColorPalette(int style) {
    colors = new LineStyle[19];
    // The background is built first because every other slot blends against it.
    background = new LineStyle(AppConfig.getColor("cinderella.defaults.background", new Color(168, 176, 192)));
    black = new LineStyle(AppConfig.getColor("cinderella.defaults.black", Color.black), background);
    highlight = new LineStyle(AppConfig.getColor("cinderella.defaults.highlight", Color.white), background);
    for (int i = 0; i < 16; i++) {
      Color[] baseColorSource = (style == BRIGHT ? brightColors : pastellColors);
      Color base = baseColorSource[i];
      colors[i] = new LineStyle(base, background);
    }
    colors[18] = background;
    colors[17] = black;
    colors[16] = highlight;
  }
}

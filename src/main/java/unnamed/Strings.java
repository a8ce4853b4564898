package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Strings {

  public static ResourceBundle messages;

  static {
    // If the bundle cannot load, messages stays null and every lookup returns its default.
    try { messages = ResourceBundle.getBundle("Messages"); } catch (Exception e) { }
  }

  public static String lookup(ResourceBundle bundle, String name, String deflt) {
    // bundle may be missing if loading failed
    if (bundle == null) return deflt;
    String message = null;
    // A missing key also yields the default.
    try { message = bundle.getString(name); } catch (MissingResourceException e) {
      message = deflt;
    }
    return message;
  }

  public static String help(String name) { return lookup(messages, name + ".help", "Help for "+name); }

  public static String message(String name) { return lookup(messages, name + ".message", "Message for "+name); }

  /**
   * Without an entry, the key itself is returned as the text.
   */
  public static String getString(String name) { return lookup(messages, name, name); }

  /** The same as getString: the text for the key, or the key itself. */
  public static String get(String name) { return getString(name); }

  /**
   * A path from the messages (the keys "root" and "exerciseRoot"); without an entry
   * the empty path.
   */
  public static String lookup(String name) { return lookup(messages, name, ""); }

  /**
   * The name a mode is shown by, looked up by the mode's full class name; without an
   * entry the class name itself.
   */
  public static String findMode(String modeClassName) { return getString(modeClassName); }

}

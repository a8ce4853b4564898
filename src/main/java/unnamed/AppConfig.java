/*
 * Builds one process-wide Properties table in a static initialiser and serves typed reads from it.
 * Lookups fall through to a defaults table: JVM system properties outside applet mode, an empty
 * table in applet mode. Settings files are merged first, then built-in values are added with
 * putDefault, so a value already visible anywhere in the chain is never replaced;
 * loadAppletParameters later overwrites with put. Fonts built by getFont are cached per key, and
 * the static block and loadAppletParameters clear that cache after changing settings.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * used to store various user settings.
 */

public class AppConfig {

	/**
	 * Every get method reads this table; keys missing from it are looked up in its defaults table
	 * before null is returned.
	 */
	public static Properties properties;
	/**
	 * Maps a font key prefix such as cinderella.label.font to the Font built from its .name,
	 * .bold, .italic and .size settings.
	 */
	public static Hashtable fontCache=new Hashtable();

	static {
			// Read once, when the class initialises; setting Controller.appletMode afterwards does
			// not change which defaults or files were used.
			boolean readUserSettings=!Controller.appletMode;
			Properties defProps;
			// Outside applet mode system properties become the fallback, so a -D setting on the
			// JVM counts as already set and wins over both the files and the built-in values
			// below.
			if (readUserSettings)
				defProps=System.getProperties();
			else
				defProps=new Properties();
			properties=new Properties(defProps);

			if (readUserSettings) {
				// Earlier directories win: putAllDefaults keeps a value once set, so a key in the
				// working directory's file beats the same key in the home directory's file. When
				// lax.root.install.dir is unset, the null parent makes File resolve the name
				// alone, against the working directory.
				loadFromDir(System.getProperty("user.dir"));
				loadFromDir(System.getProperty("user.home"));
				loadFromDir(System.getProperty("lax.root.install.dir"));
				loadFromDir(System.getProperty("java.home"));
				// Drops any Font built before these settings were merged; getFont rebuilds from
				// current values on the next call.
				fontCache.clear();//when loading props
			}

			// Each menu value is a ';'-separated list of class names, each with an optional class
			// argument in parentheses, the last entry without a trailing ';'. Because putDefault
			// is used, a settings file or system property with the same key replaces the whole
			// list, not single entries.
			StringBuffer mb=new StringBuffer();
			mb.append("de.telnetec.modes.Move();");
			mb.append("de.telnetec.modes.SingleAdd();");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Join);");
			mb.append(
				"de.telnetec.modes.SemiMultiAdd(de.telnetec.algorithms.Through);");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Parallel);");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Orthogonal);");
			mb.append(
				"de.telnetec.modes.MultiAddParameter(de.telnetec.algorithms.LineByFixedAngle);");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.CircleMP);");
			mb.append(
				"de.telnetec.modes.SemiMultiAdd(de.telnetec.algorithms.CircleByRadius);");
			mb.append(
				"de.telnetec.modes.MultiAddParameter(de.telnetec.algorithms.CircleByFixedRadius);");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Mid);");
			mb.append("de.telnetec.modes.Define(de.telnetec.algorithms.Center);");
			mb.append("de.telnetec.modes.DefineAngularBisector();");
			mb.append("de.telnetec.modes.DefineCompass();");
			mb.append("de.telnetec.modes.DefineReflection();");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.CircleBy3);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.ConicBy5);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.PolarPoint);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.PolarLine);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.Join);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.Meet);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.Parallel);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.Orthogonal);");
			mb.append("de.telnetec.modes.DefineAngle();");
			mb.append("de.telnetec.modes.DefineLocus();");
			mb.append("de.telnetec.actions.Undo();");
			mb.append("de.telnetec.actions.GiveHint();");
			mb.append("de.telnetec.actions.Restart()");
			putDefault(properties, "cinderella.exercise.menu", mb.toString());

			mb=new StringBuffer();
			mb.append("de.telnetec.modes.Move();");
			mb.append("de.telnetec.modes.SingleAdd();");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Join);");
			mb.append("de.telnetec.modes.DefineCompass();");
			mb.append("de.telnetec.actions.Undo();");
			mb.append("de.telnetec.actions.GiveHint();");
			mb.append("de.telnetec.actions.Restart()");
			putDefault(
				properties,
				"cinderella.exercise.menu.default",
				mb.toString());

			mb=new StringBuffer();
			mb.append("de.telnetec.actions.Reset();");
			mb.append("de.telnetec.actions.Load();");
			mb.append("de.telnetec.actions.Dump();");
			mb.append("de.telnetec.actions.DumpAs();");
			mb.append("null;");
			mb.append("de.telnetec.actions.ExportHTML();");
			mb.append("de.telnetec.actions.EditExercise();");
			mb.append("null;");
			mb.append("de.telnetec.actions.Print()");
			putDefault(properties, "cinderella.file.menu", mb.toString());

			mb=new StringBuffer();
			mb.append("de.telnetec.actions.Help();");
			mb.append("de.telnetec.actions.Contents();");
			mb.append("null;");
			mb.append("de.telnetec.actions.About();");
			mb.append("de.telnetec.actions.Home()");
			putDefault(properties, "cinderella.help.menu", mb.toString());

			mb=new StringBuffer();
			mb.append("de.telnetec.actions.Undo();");
			mb.append("de.telnetec.actions.Redo();");
			mb.append("null;");
			mb.append("de.telnetec.actions.SelectAll();");
			mb.append("de.telnetec.actions.SelectPoints();");
			mb.append("de.telnetec.actions.SelectLines();");
			mb.append("de.telnetec.actions.SelectConics();");
			mb.append("de.telnetec.actions.SelectNone();");
			mb.append("de.telnetec.actions.Delete()");
			putDefault(properties, "cinderella.edit.menu", mb.toString());

			// Flags written as t read as true through getBoolean, which looks only at the first
			// letter.
			putDefault(
				properties,
				"cinderella.ps.available",
				"t");
			putDefault(properties, "cinderella.ps.previewer", "gv %s");
			// Applet mode gets 0 instead of 1000; getInt parses either string.
			putDefault(
				properties,
				"cinderella.tooltip.time",
				((readUserSettings) ? "1000" : "0"));

			putDefault(
				properties,
				"cinderella.geometry.available",
				"t");
			putDefault(
				properties,
				"cinderella.double-buffer",
				"t");

			putDefault(properties, "cinderella.fullformatmenu", "t");
			putDefault(properties,
				"cinderella.views.euclidean.available",
				"t");
			putDefault(properties,
				"cinderella.views.euclidean.polar.available",
				"t");
			putDefault(properties,
				"cinderella.views.spherical.available",
				"t");
			putDefault(properties,
				"cinderella.views.spherical.polar.available",
				"t");
			putDefault(properties,
				"cinderella.views.hyperbolic.available",
				"t");
			putDefault(properties,
				"cinderella.views.text.available",
				"t");
			putDefault(properties, "cinderella.views.console.available","t");

			// Each font group is read by getFont with the prefix before .name:
			// getFont("cinderella.dialog.font") gives a plain 12-point sansserif Font, since
			// "false" starts with f.
			putDefault(properties, "cinderella.dialog.font.name", "sansserif");
			putDefault(properties, "cinderella.dialog.font.size", "12");
			putDefault(properties, "cinderella.dialog.font.bold", "false");
			putDefault(properties, "cinderella.dialog.font.italic", "false");

			putDefault(properties, "cinderella.tooltip.font.name", "sansserif");
			putDefault(properties, "cinderella.tooltip.font.size", "10");
			putDefault(properties, "cinderella.tooltip.font.bold", "false");
			putDefault(properties, "cinderella.tooltip.font.italic", "false");

			putDefault(properties, "cinderella.text.font.name", "sansserif");
			putDefault(properties, "cinderella.text.font.size", "12");
			putDefault(properties, "cinderella.text.font.bold", "false");
			putDefault(properties, "cinderella.text.font.italic", "false");

			putDefault(properties, "cinderella.textview.font.name", "sansserif");
			putDefault(properties, "cinderella.textview.font.size", "12");
			putDefault(properties, "cinderella.textview.font.bold", "false");
			putDefault(properties, "cinderella.textview.font.italic", "false");

			// Label fonts default to serif, bold and italic, because t passes getBoolean:
			// getFont("cinderella.label.font") yields style Font.BOLD|Font.ITALIC at size 12.
			putDefault(properties, "cinderella.label.font.name", "serif");
			putDefault(properties, "cinderella.label.font.size", "12");
			putDefault(properties, "cinderella.label.font.bold", "t");
			putDefault(properties, "cinderella.label.font.italic", "t");

			// Carries every mode of cinderella.exercise.menu but no actions entries, and adds
			// DefineSequence, DefineMeasure, DefineArea, AddText, AnimationMode, a Segment
			// MultiAdd and Select.
			mb=new StringBuffer();
			mb.append("de.telnetec.modes.Move();");
			mb.append("de.telnetec.modes.SingleAdd();");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Join);");
			mb.append(
				"de.telnetec.modes.SemiMultiAdd(de.telnetec.algorithms.Through);");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Parallel);");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Orthogonal);");
			mb.append(
				"de.telnetec.modes.MultiAddParameter(de.telnetec.algorithms.LineByFixedAngle);");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.CircleMP);");
			mb.append(
				"de.telnetec.modes.SemiMultiAdd(de.telnetec.algorithms.CircleByRadius);");
			mb.append(
				"de.telnetec.modes.MultiAddParameter(de.telnetec.algorithms.CircleByFixedRadius);");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Mid);");
			mb.append("de.telnetec.modes.Define(de.telnetec.algorithms.Center);");
			mb.append("de.telnetec.modes.DefineAngularBisector();");
			mb.append("de.telnetec.modes.DefineCompass();");
			mb.append("de.telnetec.modes.DefineReflection();");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.CircleBy3);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.ConicBy5);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.PolarPoint);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.PolarLine);");
			mb.append("de.telnetec.modes.DefineSequence(de.telnetec.algorithms.Poly);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.Join);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.Meet);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.Parallel);");
			mb.append(
				"de.telnetec.modes.Define(de.telnetec.algorithms.Orthogonal);");
			mb.append("de.telnetec.modes.DefineMeasure();");
			mb.append("de.telnetec.modes.DefineAngle();");
			mb.append("de.telnetec.modes.DefineArea(de.telnetec.algorithms.Area);");
			mb.append("de.telnetec.modes.AddText();");
			mb.append("de.telnetec.modes.DefineLocus();");
			mb.append("de.telnetec.modes.AnimationMode();");
			mb.append(
				"de.telnetec.modes.MultiAdd(de.telnetec.algorithms.Segment);");
			mb.append("de.telnetec.modes.Select()");
			putDefault(properties, "cinderella.menu", mb.toString());

			// Only outside applet mode are the directory and link defaults set, as they are built
			// from local system properties.
			if (readUserSettings) {
				String s;
				// An unset or empty lax.user.dir falls back to user.dir; either way the stored
				// value is an absolute path.
				if ((s=System.getProperty("lax.user.dir"))!=null
					&&!s.equals(""))
					putDefault(
						properties,
						"cinderella.defaultDir",
						(new File(s)).getAbsolutePath().toString());
				else
					putDefault(
						properties,
						"cinderella.defaultDir",
						(new File(System.getProperty("user.dir")))
							.getAbsolutePath()
							.toString());

				if ((s=System.getProperty("lax.root.install.dir"))!=null
					&&!s.equals(""))
					putDefault(
						properties,
						"cinderella.help",
						"file://"+s+Strings.lookup("root"));
				else
					putDefault(
						properties,
						"cinderella.help",
						"file://"+Strings.lookup("root"));

				// Same rule as the help link, with the exerciseRoot entry.
				if ((s=System.getProperty("lax.root.install.dir"))!=null
					&&!s.equals(""))
					putDefault(
						properties,
						"cinderella.exercises",
						"file://"+s+Strings.lookup("exerciseRoot"));
				else
					putDefault(
						properties,
						"cinderella.exercises",
						"file://"+Strings.lookup("exerciseRoot"));

			}
	}

	/**
	 * Reads parameters pref0, pref1 and so on in order and stops at the first one that is missing
	 * or has no '=', so no pref after a gap or a malformed entry is read. Each is split at its
	 * first '=': pref0 set to "a.b=x=y" gives key a.b the value x=y. put is used, so these
	 * override files, system properties and built-in defaults; the first call runs the static
	 * block, so the defaults already exist.
	 */
	public static void loadAppletParameters(Applet applet) {
		String s;
		for (int i=0; (
			(s=applet.getParameter("pref"+i))!=null
				&&s.indexOf('=')!=-1); 
			i++) {
			String key=s.substring(0, s.indexOf('='));
			String value=s.substring(s.indexOf('=')+1);
			properties.put(key,value);
			// Tests the whole entry, key and value alike, for font, so any such entry drops the
			// cached fonts and getFont rebuilds them.
			if (s.indexOf("font")!=-1){
				fontCache.clear();
			}
		}
	}

	/**
	 * sets a property only if it is not set yet.
	 */

	public static void putDefault(Properties props, String key, String value) {
		// getProperty also searches the defaults chain, so outside applet mode a key defined as a
		// system property counts as set and is left alone.
		if (props.getProperty(key)==null)
			props.put(key, value);
	}

	/**
	 * Copies every name of source, its defaults included, into target and keeps any value target
	 * already has.
	 */
	public static void putAllDefaults(Properties target, Properties source) {
		for (Enumeration e=source.propertyNames(); e.hasMoreElements();) {
			String key=(String)e.nextElement();
			putDefault(target, key, source.getProperty(key));
		}
	}

	public static void loadPropertyFile(String s, String s1) {
		File f=new File(s, s1);
		// Missing or unreadable files are skipped without a message. A failure in opening or
		// loading happens before putAllDefaults, so a broken file adds nothing, and finally closes
		// the stream whether load succeeds or not; the stderr note appears only after a successful
		// merge.
		if (f.canRead()) {
			try {
				Properties properties1=new Properties();
				FileInputStream in=new FileInputStream(f);
				try {
					properties1.load(in);
				} finally {
					in.close();
				}
				putAllDefaults(properties, properties1);
				System.err.println(
					"properties read from "
						+s
						+"/"
						+s1);
			} catch (Exception e1) {
			}
		}
	}

	public static void loadFromDir(String s) {
		// The same file name is used for every directory passed in, so one cinderella.properties
		// system property redirects all four lookups.
		String s1=System.getProperty("cinderella.properties");
		if (s1==null||s1.equals(""))
			s1="cinderella.properties";
		loadPropertyFile(s, s1);
	}

	/**
	 * Built once per key and then served from fontCache, so later changes to that key's settings
	 * show only after the cache is cleared. Missing settings give sansserif, plain, size 14; bold
	 * and italic are ORed, so both true gives Font.BOLD|Font.ITALIC.
	 */
	public static Font getFont(String key) {
		Object o;
		if ((o=fontCache.get(key))!=null)
			return (Font)o;
		else {
			Font font=new Font(
				getString(key+".name", "sansserif"),
				(getBoolean(key+".bold") ? Font.BOLD : Font.PLAIN)
					|(getBoolean(key+".italic") ? Font.ITALIC : Font.PLAIN),
				getInt(key+".size", 14));
			fontCache.put(key, font);
			return font;
		}
	}

	/**
	 * A missing key is false. After lowercasing, a leading f or n means false and a leading y, t,
	 * o or j means true; any other text is true only if it parses as a nonzero number. "No" gives
	 * false, "J" true, "2" true, "0" false, and "maybe" false because the failed parse yields 0.0.
	 */
	public static boolean getBoolean(String s) {
		String s1;
		if ((s1=getString(s))==null)
			return false;
		String s2=s1.toLowerCase();
		if (s2.startsWith("f")
			||s2.startsWith("n")
			||((!s2.startsWith("y")
				&& !s2.startsWith("t")
				&& !s2.startsWith("o")
				&& !s2.startsWith("j")
				&& getDouble(s)==0.0)))
			return false;
		return true;
	}

	/**
	 * Expects three comma-separated parts. Whole numbers go to Color(int,int,int), as with
	 * "255,128,0"; if that throws, as for "1.0,0.5,0", the parts are retried as floats for
	 * Color(float,float,float), whose range is 0 to 1, and "300,0,0" fails both and returns the
	 * default. With no comma the default comes back at once; with one comma, as "1,2", the middle
	 * substring ends before it starts, which throws into the outer catch.
	 */
	public static Color getColor(String s, Color color) {
		try {
			String s1;
			if ((s1=getString(s))==null
				||s1.indexOf(',')==-1)
				return color;
			String s2=s1.substring(0, s1.indexOf(','));
			String s4=s1.substring(s1.indexOf(',')+1, s1.lastIndexOf(','));
			String s5=s1.substring(s1.lastIndexOf(',')+1);
			try {
				int i;
				int j;
				int l=Integer.valueOf(s2).intValue();
				i=Integer.valueOf(s4).intValue();
				j=Integer.valueOf(s5).intValue();
				return new Color(l, i, j);
			} catch (Exception e1) {
				try {
					float f1=(float)Double.valueOf(s2).doubleValue();
					float f2=(float)Double.valueOf(s4).doubleValue();
					float f3=(float)Double.valueOf(s5).doubleValue();
					return new Color(f1, f2, f3);
				} catch (Exception e2) {
				}
			}
			return color;
		} catch (Exception exception1) {
			return color;
		}
	}

	/**
	 * A missing key hands null to Double.valueOf, which throws, so missing and unparsable values
	 * both return d1.
	 */
	public static double getDouble(String s, double d1) {
		try {
			return Double.valueOf(getString(s)).doubleValue();
		} catch (Exception exception1) {
			return d1;
		}
	}

	public static double getDouble(String s) {
		return getDouble(s, 0.0D);
	}

	/**
	 * A value that is not a plain integer goes through getDouble and is truncated toward zero:
	 * "12.7" gives 12, "-3.9" gives -3; a missing or non-numeric value returns i.
	 */
	public static int getInt(String s, int i) {
		try {
			return Integer.valueOf(getString(s)).intValue();
		} catch (Exception exception1) {
			return (int)getDouble(s, i);
		}
	}

	/**
	 * s1 is returned only when neither properties nor its defaults chain has the key.
	 */
	public static String getString(String s, String s1) {
		return properties.getProperty(s, s1);
	}

	public static String getString(String s) {
		return properties.getProperty(s);
	}
}

package de.telnetec;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Runs the applet de.telnetec.CindyLight in a window, doing what a browser does for it:
 *
 *   java -cp classes de.telnetec.AppletHost codebaseDir width height name=value ...
 *
 * for example
 *
 *   java -cp classes de.telnetec.AppletHost examples 600 400 kernelID=k1 filename=a-euclidean.txt.gz
 *        viewport=de.telnetec.ports.EuclideanPort
 *
 * The files named by the parameters are read from codebaseDir. Parameter names ignore case, as in
 * a browser. Closing the window stops and destroys the applet and ends the program.
 */
public class AppletHost {

	public static void main(String[] args) throws Exception {
		URL codeBase = new File(args[0]).getCanonicalFile().toURI().toURL();
		Hashtable params = new Hashtable();
		for (int i = 3; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
		}
		final Applet applet = open(codeBase, Integer.parseInt(args[1]), Integer.parseInt(args[2]), params);
		final Frame frame = (Frame) applet.getParent();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
	}

	/**
	 * Shows the applet in a new frame of the given size with the given parameters (names in lower
	 * case), runs init() and start() as a browser does, and returns it.
	 */
	public static Applet open(final URL codeBase, int w, int h, final Hashtable params) throws Exception {
		final Applet applet = new CindyLight();
		final Frame frame = new Frame(String.valueOf(params.get("filename")));
		final AppletContext context = new AppletContext() {
			public AudioClip getAudioClip(URL u) { return null; }
			public Image getImage(URL u) { return Toolkit.getDefaultToolkit().getImage(u); }
			public Applet getApplet(String name) { return null; }
			public Enumeration getApplets() { Vector v = new Vector(); v.addElement(applet); return v.elements(); }
			public void showDocument(URL u) { }
			public void showDocument(URL u, String target) { }
			public void showStatus(String s) { System.out.println(s); }
			public void setStream(String key, InputStream s) { }
			public InputStream getStream(String key) { return null; }
			public Iterator getStreamKeys() { return Collections.EMPTY_LIST.iterator(); }
		};
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) { }
		});
		frame.setLayout(new BorderLayout());
		frame.add(applet, BorderLayout.CENTER);
		frame.setSize(w, h);
		applet.init();
		frame.setVisible(true);
		applet.start();
		return applet;
	}
}

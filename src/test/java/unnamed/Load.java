package unnamed;

import de.telnetec.AppletHost;
import de.telnetec.CindyLight;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

/**
 * Test helper: runs construction text through the applet's own load path.
 */
public class Load {

	static int kernels;

	/** Parses text as CindyLight.init does and returns the new kernel, recalculated. */
	public static Controller parse(String text) throws Exception {
		Controller kernel = new Controller();
		kernel.viewManager = new ViewManager();
		kernel.viewManager.setState(kernel);
		kernel.construction.setState(kernel);
		ConstructionParser parser = new ConstructionParser(new Lexer(new ByteArrayInputStream(text.getBytes("ISO-8859-1"))));
		parser.document = kernel;
		parser.parseProgram();
		kernel.construction.recalculate();
		return kernel;
	}

	/**
	 * Writes text gzipped as t.txt.gz into a new code base folder and starts the applet in a 600x400
	 * window with filename=t.txt.gz, an EuclideanPort, a kernelID of its own and the given
	 * name=value parameters, which override these.
	 */
	public static CindyLight start(String text, String... params) throws Exception {
		File dir = Files.createTempDirectory("codebase").toFile();
		GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, "t.txt.gz")));
		out.write(text.getBytes("ISO-8859-1"));
		out.close();
		return open(dir, params);
	}

	/** Starts the applet on a file of the examples folder, as start does. */
	public static CindyLight example(String filename, String... params) throws Exception {
		String[] all = new String[params.length + 1];
		all[0] = "filename=" + filename;
		System.arraycopy(params, 0, all, 1, params.length);
		return open(new File("examples"), all);
	}

	static CindyLight open(File codeBase, String[] params) throws Exception {
		Hashtable h = new Hashtable();
		h.put("kernelid", "test" + (++kernels));
		h.put("filename", "t.txt.gz");
		h.put("viewport", "de.telnetec.ports.EuclideanPort");
		for (int i = 0; i < params.length; i++) {
			int eq = params[i].indexOf('=');
			h.put(params[i].substring(0, eq).toLowerCase(), params[i].substring(eq + 1));
		}
		return (CindyLight) AppletHost.open(codeBase.getCanonicalFile().toURI().toURL(), 600, 400, h);
	}

	/** Stops and destroys the applet and closes its window, as the host does. */
	public static void close(CindyLight applet) {
		Frame frame = (Frame) applet.getParent();
		applet.stop();
		applet.destroy();
		frame.dispose();
	}
}

/*
 * Applet that joins or creates a Controller shared through the kernelID parameter, loads a
 * gzip-compressed construction file into a newly created kernel, and attaches an optional view
 * component. init runs while holding the lock on Controller.kernels, so applets with the same
 * kernelID share one kernel. destroy unregisters the applet and drops the kernel once no applets
 * remain. When a mover element is named and the page is not an exercise, an AnimationThread is set
 * up: start launches it the first time and resumes it later, stop suspends it, and destroy resumes
 * it and then interrupts it.
 */
package de.telnetec;

import de.telnetec.geometry.PGElement;
import de.telnetec.modes.Move;
import de.telnetec.modes.NullMode;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import unnamed.AnimationThread;
import unnamed.AppConfig;
import unnamed.CanvasPort;
import unnamed.ConstructionParser;
import unnamed.Controller;
import unnamed.Lexer;
import unnamed.Mode;
import unnamed.ViewManager;

public class CindyLight extends Applet {

  static {
    // Set once when the class loads, before any instance's init runs.
    Controller.appletMode = true;
  }

  public Controller kernel;
  public AnimationThread animator;
  /**
   * Separates the first start, which calls Thread.start, from later ones, which resume; a Thread
   * can be started only once.
   */
  public boolean animatorStarted;

  public void destroy() {
    // stop() left the animation suspended: it is resumed so that the interrupt ends its thread
    if (animator != null) {
      animator.resume();
      animator.interrupt();
    }
    removeAll();

    // kernel cleanup
    synchronized (Controller.kernels) {
      kernel.applets.remove(this);
      // Only the last applet sharing the kernel removes it from the shared table, so a later init
      // with the same kernelID builds a fresh kernel.
      if (kernel.applets.size() == 0) {
        String id = getParameter("kernelID");
        Controller.kernels.remove(id);
      }
    }
    super.destroy();
  }

  public void stop() {
    if (animator != null)
      animator.suspend();
    super.stop();
  }

  public void init() {
    synchronized (Controller.kernels) {
      // configure	
      AppConfig.loadAppletParameters(this);

      boolean controllerCreated = false;
      CanvasPort cp = null;

      // Walks up the parent chain to the enclosing Frame; frame stays null if no Frame is found.
      Component o = this;
      while (o != null && !(o instanceof Frame))
        o = o.getParent();
      Frame frame = (Frame) o;

      // one kernel per kernelID, shared by all applets using it
      String id = getParameter("kernelID");
      kernel = (Controller) Controller.kernels.get(id);
      if (kernel == null) {
        System.out.println("Cinderella --- http://www.geometry-applets.example");
        kernel = new Controller();
        // Only the applet that built the kernel reaches the mode and animation setup below;
        // applets joining an existing kernel just register and add their view.
        controllerCreated = true;
        Controller.kernels.put(id, kernel);
        kernel.applets.put(this, id);

        kernel.viewManager = new ViewManager();
        kernel.viewManager.setState(kernel);

        kernel.construction.setState(kernel);

        //loading the construction
        String filename = getParameter("filename");

        try {
          InputStream is = new URL(getCodeBase(), filename).openStream();
          // The file is read as gzip, so a non-gzip file raises an exception, and init returns
          // early without adding any view.
          GZIPInputStream zis = new GZIPInputStream(new BufferedInputStream(is, 2048));
          Lexer lex = new Lexer(zis);
          ConstructionParser parser = new ConstructionParser(lex);
          // The parser is given the kernel as its target document before parsing starts.
          parser.document = kernel;
          parser.parseProgram();
          zis.close();

          kernel.construction.recalculate();
        } catch (Exception e) {
          System.err.println(e);
          e.printStackTrace();
          return;
        }

        kernel.viewManager.setConstruction(kernel.construction);
        kernel.viewManager.setState(kernel);
      } else {
        kernel.applets.put(this, id);
      }

      String cl = getParameter("viewport");
      String s_console = getParameter("console");
      String s_controls = getParameter("controls");

      
      this.setLayout(new BorderLayout());

      if (cl != null && !cl.equals("")) {
        try {
          // The viewport parameter names a CanvasPort class that is created by reflection; if
          // creation fails, the error is only printed and cp stays null, so the final refresh is
          // skipped.
          cp = (CanvasPort) Class.forName(cl).newInstance();
          cp.setApplet(this);

          kernel.viewManager.initView(cp);
          kernel.viewManager.addView(cp);
          this.add("Center", cp);
          // Runs the resize handling once with no event, before the first refresh.
          cp.componentResized(null);

        } catch (Exception e) {
          System.err.println(e);
        }
      } 
      
      if (controllerCreated) {

        String ex = getParameter("exercise");
        kernel.exercise = ex != null && ex.equals("true");

        // be sure to have a default mode
        String mover = getParameter("mover");
        // Animation is chosen only with a non-empty mover and exercise not set; road is looked up
        // as given, tracer only when non-empty.
        if (mover != null && !mover.equals("") && !kernel.exercise) {
          String road = getParameter("road");
          String tracer = getParameter("tracer");

          PGElement mo = kernel.construction.getElement(mover);
          PGElement ro = kernel.construction.getElement(road);
          PGElement tr = null;
          if (tracer != null && !tracer.equals(""))
            tr = kernel.construction.getElement(tracer);

          animator = new AnimationThread();
          animator.setConstruction(kernel.construction);
          animator.setController(kernel);

          // animspeed must be an integer string; a missing or non-numeric value throws
          // NumberFormatException here.
          int delay = new Integer(getParameter("animspeed")).intValue();
          animator.initialize(mo, ro, tr, delay);
          // An animated kernel gets a NullMode instead of Move.
          Mode m = new NullMode();
          m.setState(kernel);
          kernel.modeFlag.setValue(m);
          kernel.animated = true;
        } else {
          if (!kernel.exercise) {
            Mode m = new Move();
            m.setState(kernel);
            kernel.modeFlag.setValue(m);
          } else {
            // In exercise mode an existing mode is kept; a NullMode is set only when none exists.
            if (kernel.modeFlag.value == null) {
              Mode m = new NullMode();
              m.setState(kernel);
              kernel.modeFlag.setValue(m);
            }
          }
        }
      }

      if (cp != null) {
        kernel.viewManager.refreshView(cp);
        cp.repaint();
        if (kernel.animated)
          cp.animate();
      }
    }
  }

  // --------------- paint -----------------
  public void update(Graphics g) {
    // Paints directly instead of the default update, which clears the background first; skipping
    // the clear avoids flicker.
    paint(g);
  }

  // --------------- start -----------------
  public void start() {
    super.start();
    if (animator != null) {
      if (animatorStarted)
        animator.resume();
      else {
        animator.start();
        animatorStarted = true;
      }
    }
  }
}

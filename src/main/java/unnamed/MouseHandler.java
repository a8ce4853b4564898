/*
 * Receives AWT mouse events, converts each point to world coordinates through the source
 * CanvasPort, and passes the event, point, port and controller to the Mode held in the
 * controller's modeFlag. On a port in matrixMode, events reach the mode only when it is enabled.
 * The pressed flag limits drags and releases to gestures whose press was accepted.
 */
package unnamed;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * forwards the incoming events from the mouse devices along with the canvas port where they come from
 */
public class MouseHandler implements MouseListener,MouseMotionListener{

    /**
     * One shared instance, overwritten by every event before the mode is called.
     */
    public Vec scratchPoint = new Vec();
    public transient Controller context;
    public transient boolean pressed=false;
    public transient MouseEvent lastEvent;

    public void mouseMoved(MouseEvent e) {
        CanvasPort port=(CanvasPort)e.getSource();
        port.toWorld(e.getPoint(),this.scratchPoint);
        Mode m=(Mode)this.context.modeFlag.value;
        if (!port.matrixMode||m.enabled)
        	m.mouseMoved(e,this.scratchPoint,port,this.context);
    }

    public void mouseDragged(MouseEvent e) {
    	if (!pressed)
    		return;
        CanvasPort port=(CanvasPort)e.getSource();
        port.toWorld(e.getPoint(),this.scratchPoint);
        Mode m=(Mode)this.context.modeFlag.value;
        if (!port.matrixMode||m.enabled)
        	m.mouseDragged(e,this.scratchPoint,port,this.context);
    }


    public void mouseExited(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    	if (!pressed)
    		return;
    	// When lastEvent is set, it is replayed as a drag before the release, while pressed is
    	// still true.
    	if (this.lastEvent!=null)
    		mouseDragged(lastEvent);
    	pressed=false;
        CanvasPort port=(CanvasPort)e.getSource();
        port.toWorld(e.getPoint(),this.scratchPoint);
        Mode m=(Mode)this.context.modeFlag.value;
        if (!port.matrixMode||m.enabled)
        	m.mouseReleased(e,this.scratchPoint,port,this.context);
    }

    public void mousePressed(MouseEvent e) {
    	// A second press before a release, or a press with negative y, is ignored.
    	if (pressed||e.getY()<0)
    		return;
        CanvasPort port=(CanvasPort)e.getSource();
        pressed=true;
        port.toWorld(e.getPoint(),this.scratchPoint);
        Mode m=(Mode)this.context.modeFlag.value;
        if (!port.matrixMode||m.enabled)
        	m.mousePressed(e,this.scratchPoint,port,this.context);
    }

    public void mouseClicked(MouseEvent e) {
        CanvasPort port=(CanvasPort)e.getSource();
        port.toWorld(e.getPoint(),this.scratchPoint);
        Mode m=(Mode)this.context.modeFlag.value;
        if (!port.matrixMode||m.enabled)
        	m.mouseClicked(e,this.scratchPoint,port,this.context);
    }

    public MouseHandler(){

    }

    public MouseHandler(Controller context){
        this.context=context;
    }

}

/*
 * Animates a moved element along a path in a background thread. initialize chooses the mode from
 * the road: a conic gives a circular path around its centre, otherwise a line path for a moved
 * point or a path built from the moved element itself. prepare derives a start vector, a direction
 * vector and a centre, after which each step places the element at sin(angle) times the direction
 * plus cos(angle) times the start plus the centre, pushes it through the mover and updates the
 * construction. setConstruction, setController and initialize have to run before the thread
 * starts, since prepare and step use all three.
 */
package unnamed;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.SphericalPort;

public class AnimationThread extends Thread {

    public Construction construction;
    public double pi = Math.PI;
    public long lastTime;
    public boolean started = false;
    public int mode;

    public VectorElement startElement;
    public VectorElement endElement;
    public PGConic conic;
    public VectorElement lineElement;
    
    public Vec startPos = new Vec(),
                diffVec = new Vec(),
                centerPos = new Vec(),
                currentPos = new Vec();
    public double radius;
    public double dirX, dirY, dirZ;    
    public double startX, startY, startZ;    
    /**
     * The angle step per tick scales with this value, 500 by default.
     */
    public ObservableInt speedParam = new ObservableInt("AnimSpeed", 500);
    /**
     * 1 runs the angle forward, -1 backward; step flips it when the configuration turns invalid
     * while running.
     */
    public int direction = 1;
    public double angle;
    public double sinAngle, cosAngle;
    public ExerciseCallback mover;
    public Controller controller;
    public CanvasPort port;
    /**
     * True only until the first step after startAnimation, so step can tell an invalid start
     * position from one reached later.
     */
    public boolean pendingStep = false;
    public boolean running = false;
    
    public AnimationThread(){
    }    
    
    public final void setConstruction(Construction con) {
        construction=con;
    }

    /**
     * road picks the mode: a conic gives mode 0, otherwise mode 1 when moved is a point, else mode
     * 2. moved's algorithm must be an ExerciseCallback, or the cast throws ClassCastException.
     */
    public final void initialize(PGElement moved,PGElement road,PGElement tracer,int speed){
        startElement=(VectorElement)moved;
        if(road instanceof PGConic) {
            conic=(PGConic)road;
            mode=0;
        } else {
            lineElement=(VectorElement)road;
            if(moved instanceof PGPoint)
                mode=1;
            else mode=2;
        }
        endElement = (VectorElement)tracer;
        mover = (ExerciseCallback)startElement.algorithm;
        speedParam.setValue(speed);
    }
    
    public final void prepare() {
        if(!construction.animationPrepared) {
            if(mode==1){
                //linepoint onto line
                centerPos.assign(lineElement.vec).normalize().makeReal();
                startPos.assign(startElement.vec).normalize().makeReal();
                // With no port or a spherical port the direction is centre × start. A
                // Euclidean port replaces it, scaled by the port's zoom divided by 10.
                if (port == null || port instanceof SphericalPort)
                    diffVec.setCross(centerPos,startPos);
                if (port instanceof EuclideanPort) {
                    diffVec.setCross(Vec.infinity,lineElement.vec).makeReal();
                    diffVec.scale(((EuclideanPort)port).zoom/10.0);
                }
                dirX = diffVec.r0;
                dirY = diffVec.r1;
                dirZ = diffVec.r2;    
                startX = startPos.r0;
                startY = startPos.r1;
                startZ = startPos.r2;    
                angle = 0;
                // Zeroed so step adds no centre offset; this mode relies on start and direction
                // alone.
                centerPos.setComponents(0,0,0);
        
            }
            if(mode==2){ 
                startPos.setCross(startElement.vec,Vec.infinity).makeReal();
                // Perpendicular in the first two components: a start of (3, 4, z) gives a
                // direction of (-4, 3, 0).
                diffVec.setComponents(-startPos.r1,startPos.r0,0);
                dirX = diffVec.r0;
                dirY = diffVec.r1;
                dirZ = diffVec.r2;    
                startX = startPos.r0;
                startY = startPos.r1;
                startZ = startPos.r2;    
                angle = 0;
                centerPos.setComponents(0,0,0);
        
            }
            if(mode==0) {
                // point onto conic
                centerPos.setConicCenter(conic.matrix).dehomogenize();
                startPos.assign(startElement.vec).dehomogenize();
                // With an x difference of 3 and a y difference of 4, the radius is 5.
                radius = Math.sqrt(
                        (centerPos.r0-startPos.r0)
                        *(centerPos.r0-startPos.r0)+         
                        (centerPos.r1-startPos.r1)
                        *(centerPos.r1-startPos.r1)
                        );
                // Start and direction span a circle of that radius around the centre, and the
                // start angle puts the first step on the start point: centre (0, 0) and start (3,
                // 4) give radius 5, sin(angle) = 0.6 and cos(angle) = 0.8, hence (3, 4).
                dirX = radius;
                dirY = 0;
                dirZ = 0;
                startX = 0;
                startY = radius;
                startZ = 0;
                // initialize animation angle
                angle = pi + Math.atan2(centerPos.r0-startPos.r0,centerPos.r1-startPos.r1);
            }
            // Setting animationPrepared last means later prepare calls skip all of the above until
            // that flag is cleared.
            direction = 1;
            controller.construction.monitor.setMode(5);
            controller.construction.monitor.setModeRange(0,6);
            construction.animationPrepared = true;
        }
    }
        
    public final void step(long dt) {
        // A speed of 500 advances the angle by about 0.0873 per step, in the current direction.
        double dangle = 0.00017453292519943296D * (speedParam.getValue());
        sinAngle = Math.sin(angle);
        cosAngle = Math.cos(angle);
        currentPos.setComponents(
                    sinAngle * dirX + cosAngle * startX + centerPos.r0,
                    sinAngle * dirY + cosAngle * startY + centerPos.r1,
                    sinAngle * dirZ + cosAngle * startZ + centerPos.r2);    
        // The mover places the element, then the construction is recomputed so validity reflects
        // the new position.
        mover.moveElement(startElement,currentPos);
        controller.construction.update(mover);
        // Without a tracer the whole construction must stay consistent; with one, only the
        // tracer's validity counts.
        if (running && 
                (endElement==null && !controller.construction.consistent ||
                endElement!=null && !endElement.valid)) {
            // turn back when the configuration becomes invalid
            direction*=-1;
            // An invalid first step stops the checks: running turns false, and later steps no
            // longer reverse.
            if (pendingStep)
                running = false;
        } else {
            controller.viewManager.repaintViews();
        }
        pendingStep = false;
        angle += direction * dangle;
    }

    /**
     * step receives the milliseconds since the previous tick.
     */
    public final void tick() {
        long time = System.currentTimeMillis();
        step(time - lastTime);
        lastTime = time;
    }
    
    /**
     * prepare runs only on the first start; lastTime is reset so the first tick measures from now.
     */
    public final void startAnimation() {
        if (!started) {
            prepare();
            started = true;
        }
        lastTime = System.currentTimeMillis();
        pendingStep = true;
        running = true;
    }

    /**
     * Ticks about every 50 ms until interrupted, then ticks once more and ends.
     */
    public final void run()
    {
        startAnimation();
        while(true) {
            tick();
            try {
                Thread.currentThread().sleep(50);
            } 
            catch (InterruptedException e)
                {
                    // final process one more time
                    tick();
                    return;
                }            
        }
    }

    public final void setController(Controller controller) {
        this.controller = controller;
    }
}

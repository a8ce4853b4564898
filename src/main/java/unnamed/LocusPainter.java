/*
 * Traces a locus by repeatedly stepping its Locus algorithm from a start position. Each step's
 * screen point is stored in xs and ys, and the stored points are painted as polylines or, while
 * dragging, as dots. update picks the work by controller phase: 0 runs the full adaptive trace, 1
 * a coarse fixed-step trace, and 2 only rescales the stored points to the new zoom and origin.
 * Both traces keep pointA, pointB and pointC as the last three screen points and end with
 * finishTrace. At most two start points, 990 loop points and one closing point are stored, which
 * fits the 1000-entry arrays.
 */
package unnamed;

import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLocus;
import de.telnetec.math.Vec;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.Graphics;

public class LocusPainter extends InteractionHandler{

	/**
	 * Screen coordinates of the traced points; after a trace, index pointCount holds a copy of
	 * index 0 that closes the path.
	 */
	public double[] xs;
	public double[] ys;

	/**
	 * Integer buffers that drawPath fills with one unbroken run of points before passing them to
	 * drawPolyline.
	 */
	public int[] xPoints;
	public int[] yPoints;
	/**
	 * Index of the closing point after a trace, so drawPath draws indices 0 through pointCount;
	 * the two-argument constructor seeds it from the locus's steps.
	 */
	public int pointCount;
	/**
	 * Next free slot in xs and ys while a trace runs.
	 */
	public int pointIndex;

	/**
	 * In dual-step tracing, filled by a second advanceUntilValid call at one hundredth of the
	 * step, then added to position.
	 */
	public Vec tinyDelta=new Vec();
	public Vec position=new Vec();
	/**
	 * Last three screen points, oldest first; the adaptive step uses their triangle area, and each
	 * pass shifts them down by one.
	 */
	public Vector2 pointA=new Vector2();
	public Vector2 pointB=new Vector2();
	public Vector2 pointC=new Vector2();
	public Locus locus;

	public int width;
	public int height;
	
	/**
	 * True in the drag phase; makes drawPath draw dots instead of lines.
	 */
	public boolean dragging=false;
	/**
	 * View origin and zoom saved at the end of each update; transformPoints maps stored points
	 * from this view to the next one.
	 */
	public int originX;
	public int originY;
	public double scale;

	public Vec tmpVec;
	/**
	 * Chooses the trace branches that also advance by tinyDelta.
	 */
	public boolean dualStep;

	/**
	 * Full-precision trace with an adaptive step, under the wait cursor. It paints a
	 * progress bar and partial results straight onto the canvas while it runs.
	 */
	public final void computeLocus(){
		owner.controller.viewManager.setCursorFor(java.awt.Cursor.WAIT_CURSOR, null);

		width=owner.canvasWidth;
		height=owner.canvasHeight;

		int origX=owner.canvasWidth/2;
		int origY=owner.canvasHeight/2;
		double radius=origX*origX+origY*origY;
		double radius2=radius;

		// Hidden when the element is inactive, or invalid while the port hides invalid elements.
		visible=element.active&&(element.valid||owner.showInvalid);
		locus=(Locus)element.algorithm;
		double stepWidth=0.001;

		// A startTrace result of 1 skips tracing, but finishTrace and the cursor reset below still
		// run.
		visible=visible&&(locus.startTrace(position)!=1);

		if(visible&&!dualStep){
			Graphics g=owner.getGraphics();
			pointCount=0;
			// The graphics is published on TraceState only for the duration of the trace and
			// cleared before dispose.
			TraceState.graphics=g;

			pointIndex=0;
			// The start point and one step beyond it seed pointA and pointB, so the first pass
			// already has three points.
			owner.toScreen(position, pointA);

			xs[pointIndex]=pointA.posX;
			ys[pointIndex]=pointA.posY;
			pointIndex++;

			locus.advanceUntilValid(stepWidth, position);
			owner.toScreen(position, pointB);

			xs[pointIndex]=pointB.posX;
			ys[pointIndex]=pointB.posY;
			pointIndex++;

			long ms2=System.currentTimeMillis();
			int success=locus.advanceUntilValid(stepWidth, position);

			// Continues while advanceUntilValid returns 0, for at most 990 steps; the progress bar
			// grows one pixel per step.
			for(int k=0;(success==0)&&(k<990);k++){
				TraceState.currentStep=k;
				// progress marker along the top edge
				g.setColor(Color.blue);
				g.drawLine(k, 0, k, 5);
				long act=System.currentTimeMillis();
				// Every 200 ms the points so far are painted; pointCount=pointIndex-1 makes
				// drawPath cover exactly the written indices.
				if(act-ms2>200){
					pointCount=pointIndex-1;
					draw(g);
					ms2=act;
				}

				owner.toScreen(position, pointC);
				// The step is adapted only while the newest point lies within 150 px of the
				// canvas.
				if((pointC.posX>-150)&&(pointC.posX<width+150)&&(pointC.posY>-150)&&(pointC.posY<height+150)){
					// twice the signed area of the last three points controls the step width
					double m=pointB.posX*pointC.posY+pointC.posX*pointA.posY+pointA.posX*pointB.posY-
						pointB.posY*pointC.posX-pointC.posY*pointA.posX-pointA.posY*pointB.posX;
					// Example: A=(0,0), B=(1,0), C=(2,0.5) gives m=0.5 and m*m=0.25, so the step
					// grows by 1.7; C=(2,4) gives m=4 and m*m=16, so it shrinks by 3.7; between 1
					// and 10 it stays.
					if(m*m<1){
						stepWidth*=1.7;
					} else if(m*m>10){
						stepWidth/=3.7;
						
					}
				}else{
					double dx=pointC.posX-origX;
					double dy=pointC.posY-origY;
					double ratio=Math.sqrt((radius+radius2)/(dx*dx+dy*dy+radius2));
				}
				// Separately from the bend test, the step doubles whenever TraceState.stepCount
				// exceeds 100.
				if(TraceState.stepCount>100) stepWidth*=2;
				
				xs[pointIndex]=pointC.posX;
				ys[pointIndex]=pointC.posY;
				pointIndex++;

				success=locus.advanceUntilValid(stepWidth, position);
				// Copy order matters: pointA must take pointB before pointB is overwritten by
				// pointC.
				pointA.copyFrom(pointB);
				pointB.copyFrom(pointC);
			}
			// Append a copy of the start point so the path returns to it; pointCount then indexes
			// this closing point.
			xs[pointIndex]=xs[0];
			ys[pointIndex]=ys[0];
			pointCount=pointIndex;
			TraceState.graphics=null;
			// Paint over the six-pixel strip that holds the progress bar.
			g.setColor(owner.palette.background.base);
			g.fillRect(0, 0, width, 6);
			g.dispose();
		}else if(visible&&dualStep){
			Graphics g=owner.getGraphics();
			pointCount=0;
			TraceState.graphics=g;

			pointIndex=0;
			locus.advanceUntilValid(stepWidth/100, tinyDelta);
			position.add(tinyDelta);
			owner.toScreen(position, pointA);

			xs[pointIndex]=pointA.posX;
			ys[pointIndex]=pointA.posY;
			pointIndex++;

			locus.advanceUntilValid(stepWidth, position);

			locus.advanceUntilValid(stepWidth/100, tinyDelta);
			position.add(tinyDelta);
			owner.toScreen(position, pointB);

			xs[pointIndex]=pointB.posX;
			ys[pointIndex]=pointB.posY;
			pointIndex++;

			long ms2=System.currentTimeMillis();
			int success=locus.advanceUntilValid(stepWidth, position);
			int successTiny=locus.advanceUntilValid(stepWidth/100, tinyDelta);
			position.add(tinyDelta);

			for(int k=0;(success==0)&&(successTiny==0)&&(k<990);k++){
				TraceState.currentStep=k;
				// progress marker along the top edge
				g.setColor(Color.blue);
				g.drawLine(k, 0, k, 5);
				long act=System.currentTimeMillis();
				if(act-ms2>200){
					pointCount=pointIndex-1;
					draw(g);
					ms2=act;
				}

				owner.toScreen(position, pointC);
				if((pointC.posX>-150)&&(pointC.posX<width+150)&&(pointC.posY>-150)&&(pointC.posY<height+150)){
					// twice the signed area of the last three points controls the step width
					double m=pointB.posX*pointC.posY+pointC.posX*pointA.posY+pointA.posX*pointB.posY-
						pointB.posY*pointC.posX-pointC.posY*pointA.posX-pointA.posY*pointB.posX;
					if(m*m<0.1){
						stepWidth*=1.5;
					} else if(m*m>1){
						stepWidth/=4;
					}
				}else{
					double dx=pointC.posX-origX;
					double dy=pointC.posY-origY;
					double ratio=Math.sqrt((radius+radius2)/(dx*dx+dy*dy+radius2));
				}
				if(TraceState.stepCount>100) stepWidth*=2;
				
				xs[pointIndex]=pointC.posX;
				ys[pointIndex]=pointC.posY;
				pointIndex++;

				success=locus.advanceUntilValid(stepWidth, position);
				successTiny=locus.advanceUntilValid(stepWidth/100, tinyDelta);
				position.add(tinyDelta);

				pointA.copyFrom(pointB);
				pointB.copyFrom(pointC);
			}
			xs[pointIndex]=xs[0];
			ys[pointIndex]=ys[0];
			pointCount=pointIndex;
			TraceState.graphics=null;
			g.setColor(owner.palette.background.base);
			g.fillRect(0, 0, width, 6);
			g.dispose();
		}

		// Runs whether or not a trace happened, pairing with startTrace.
		locus.finishTrace();

		owner.controller.viewManager.setCursorFor(java.awt.Cursor.DEFAULT_CURSOR, null);

	}

	/**
	 * Coarse trace for dragging, with a fixed step of 0.02 and no painting, progress bar or step
	 * adaptation. It fills xs, ys and pointCount the same way computeLocus does. Outside dual-step
	 * tracing it first refreshes the kind-1 direction through updateLocusTransform.
	 */
	public final void computeLocusQuick(){
		if(!dualStep)
			updateLocusTransform();

		width=owner.canvasWidth;
		height=owner.canvasHeight;

		int origX=owner.canvasWidth/2;
		int origY=owner.canvasHeight/2;
		double radius=origX*origX+origY*origY;
		double radius2=radius;

		visible=element.active&&(element.valid||owner.showInvalid);
		locus=(Locus)element.algorithm;
		double stepWidth=0.02;

		visible=visible&&(locus.startTrace(position)!=1);

		if(visible&&!dualStep){
			pointIndex=0;
			owner.toScreen(position, pointA);
			xs[pointIndex]=pointA.posX;
			ys[pointIndex]=pointA.posY;
			pointIndex++;

			locus.advanceUntilValid(stepWidth, position);
			owner.toScreen(position, pointB);

			xs[pointIndex]=pointB.posX;
			ys[pointIndex]=pointB.posY;
			pointIndex++;

			int success=locus.advanceUntilValid(stepWidth, position);

			for(int k=0;(success==0)&&(k<990);k++){
				owner.toScreen(position, pointC);
				xs[pointIndex]=pointC.posX;
				ys[pointIndex]=pointC.posY;
				pointIndex++;

				if((pointC.posX>-50)&&(pointC.posX<width+50)&&(pointC.posY>-50)&&(pointC.posY<height+50)){
				}else{
					double dx=pointC.posX-origX;
					double dy=pointC.posY-origY;
					double ratio=Math.sqrt((radius+radius2)/(dx*dx+dy*dy+radius2));
					pointC.posX=origX+(pointC.posX-origX)*ratio;
					pointC.posY=origY+(pointC.posY-origY)*ratio;
				}
				success=locus.advanceUntilValid(stepWidth, position);

				pointA.copyFrom(pointB);
				pointB.copyFrom(pointC);

			}
			xs[pointIndex]=xs[0];
			ys[pointIndex]=ys[0];
			pointCount=pointIndex;

		}else if(visible&&dualStep){
			pointIndex=0;
			locus.advanceUntilValid(stepWidth/100.0, tinyDelta);
			position.add(tinyDelta);
			owner.toScreen(position, pointA);

			xs[pointIndex]=pointA.posX;
			ys[pointIndex]=pointA.posY;
			pointIndex++;

			locus.advanceUntilValid(stepWidth, position);

			locus.advanceUntilValid(stepWidth/100.0, tinyDelta);
			position.add(tinyDelta);
			owner.toScreen(position, pointB);

			xs[pointIndex]=pointB.posX;
			ys[pointIndex]=pointB.posY;
			pointIndex++;

			int success=locus.advanceUntilValid(stepWidth, position);
			int successTiny=locus.advanceUntilValid(1.0e-5, tinyDelta);
			position.add(tinyDelta);

			for(int k=0;(success==0)&&(successTiny==0)&&
													(k<990);k++){

				owner.toScreen(position, pointC);
				xs[pointIndex]=pointC.posX;
				ys[pointIndex]=pointC.posY;
				pointIndex++;

				if((pointC.posX>-50)&&(pointC.posX<width+50)&&(pointC.posY>-50)&&(pointC.posY<height+50)){
				}else{
					double dx=pointC.posX-origX;
					double dy=pointC.posY-origY;
					double ratio=Math.sqrt((radius+radius2)/(dx*dx+dy*dy+radius2));
					pointC.posX=origX+(pointC.posX-origX)*ratio;
					pointC.posY=origY+(pointC.posY-origY)*ratio;
				}
				success=locus.advanceUntilValid(stepWidth, position);
				successTiny=locus.advanceUntilValid(stepWidth/100.0, tinyDelta);
				position.add(tinyDelta);

				pointA.copyFrom(pointB);
				pointB.copyFrom(pointC);
			}
			xs[pointIndex]=xs[0];
			ys[pointIndex]=ys[0];
			pointCount=pointIndex;
		}
		locus.finishTrace();
	}



	/**
	 * For kind 1, sets the locus direction to the second element's normalized direction, scaled by
	 * zoom/10.
	 */
	public final void updateLocusTransform(){
		Locus loc=(Locus)element.algorithm;
		// Loci of any other kind are left unchanged.
		switch(loc.kind){
			case 1:
				tmpVec.setCross(Vec.infinity,loc.secondElement.vec).makeReal().normalize();
				tmpVec.scale(((EuclideanPort)owner).zoom/10.0);
				loc.e1x=tmpVec.r0;
				loc.e1y=tmpVec.r1;
				loc.e1z=tmpVec.r2;
		}
	}

	/**
	 * Maps each stored point from the saved view to the port's current zoom and origin without
	 * retracing. Example: originX 100, scale 2 and xs 140 give (140-100)/2=20; with zoom 3 and
	 * origin.x 50 the point becomes 110.
	 */
	public final void transformPoints(){
		EuclideanPort ep=(EuclideanPort)owner;
		// Includes the closing point at pointCount; the 999 bound keeps i inside the arrays.
		for(int i=0;(i<pointCount+1)&&(i<999);i++){
			xs[i]=(xs[i]-originX)/scale*ep.zoom+ep.origin.x;
			ys[i]=(ys[i]-originY)/scale*ep.zoom+ep.origin.y;
		}
	}

	public final void update(){
		// The construction busy flag is held around each trace so that a trace does not start
		// while the flag is already set.
		if((owner.controller.phase==0)&&!owner.controller.construction.busy){
			owner.controller.construction.busy=true;
			dragging=false;
			computeLocus();
			owner.controller.construction.busy=false;
		}
		if(owner.controller.phase==2){
			dragging=false;
			transformPoints();
		}
		if(owner.controller.phase==1){
			dragging=true;
			if(!owner.controller.construction.busy){
				owner.controller.construction.busy=true;
				computeLocusQuick();
				owner.controller.construction.busy=false;
			}
		}

		// Taken after the work, so the next phase-2 transformPoints maps from the view of this
		// call.
		originX=((EuclideanPort)owner).origin.x;
		originY=((EuclideanPort)owner).origin.y;
		scale=((EuclideanPort)owner).zoom;
	}

	public LocusPainter(PGElement e,CanvasPort owner,int id){
		this(e,owner);
		// Only this constructor allocates tmpVec, which updateLocusTransform uses.
		tmpVec=new Vec();
		dualStep=false;
		originX=((EuclideanPort)owner).origin.x;
		originY=((EuclideanPort)owner).origin.y;
		scale=((EuclideanPort)owner).zoom;
		dualStep=owner.matrixMode!=((PGLocus)e).lineLocus;
	}

	/**
	 * Three times the squared canvas diagonal. For 800x600 it is (640000+360000)*3 = 3,000,000, so
	 * only jumps longer than about 1732 px break the path.
	 */
	public int getSquaredThreshold(){
		return (owner.canvasWidth*owner.canvasWidth+owner.canvasHeight*owner.canvasHeight)*3;
	}

	/**
	 * fp scales and x, y shift each coordinate after it is truncated to int.
	 */
	public final void drawPath(Graphics g,int fp,int x,int y,Color sel,Color nor){
		// Lines are drawn only when not dragging and with more than 3 points; otherwise points 0
		// to pointCount-1 become small circles, with larger rings in sel first when highlighted.
		if(!dragging&&(pointCount>3)){
			int count=0;
			int k=0;
			int xKoord=((int)xs[0])*fp+x;
			int yKoord=((int)ys[0])*fp+y;
			int threshold=getSquaredThreshold();
			// Each pass stores the current point and then reads the next, up to xs[pointCount+1];
			// at a jump, the point before it ends one polyline and the point after it starts the
			// next.
			while(k<=pointCount){
				xPoints[count]=xKoord;
				int xAlt=xKoord;
				yPoints[count]=yKoord;
				int yAlt=yKoord;
				k++;
				count++;
				xKoord=((int)xs[k])*fp+x;
				yKoord=((int)ys[k])*fp+y;
				int diff1=xAlt-xKoord;
				int diff2=yAlt-yKoord;
				// break the polyline at large jumps
				if(diff1*diff1+diff2*diff2>threshold){
					drawPolyline(g,sel,nor,xPoints,yPoints,count,element.appearance.lineWidth);
					count=0;
				}
			}
			drawPolyline(g,sel,nor,xPoints,yPoints,count,element.appearance.lineWidth);
		} else{
			if(element.highlighted){
				g.setColor(sel);
				for(int i=0;i<pointCount;i++){
					g.drawOval(((int)xs[i])*fp+x-3,((int)ys[i])*fp+y-3,6,6);
				}
			}
			g.setColor(nor);
			for(int i=0;i<pointCount;i++){
				g.drawOval(((int)xs[i])*fp+x-2,((int)ys[i])*fp+y-2,4,4);
			}
		}
	}

	public final void draw(Graphics g){
	    // The normal color is the palette entry's lighter variant at the element's shade.
	    LineStyle ls=owner.palette.colors[element.appearance.colorIndex];
		drawPath(g,1,0,0,owner.palette.highlight.base,ls.lighter[element.appearance.shade]);
	}

	/**
	 * A locus never reports a hit.
	 */
	public final boolean hitTest(int mx,int my){
		return false;
	}
	public final int getPriority(){
		return 1;
	}

	/**
	 * Makes wider strokes by redrawing the path at small pixel offsets: a halo in sel when
	 * highlighted, then the stroke in nor on top. Each case's final translate brings g back to its
	 * original translation.
	 */
	public final void drawPolyline(Graphics g,Color sel,Color nor,int[] x,int[] y,int pointCount,int lineWidth){
		if(element.highlighted){
			g.setColor(sel);
			// Halo offsets: for width 1 the four neighbours at distance 1, for width 2 an
			// eight-point diamond at distance 2, and for width 3 a twelve-point ring reaching 3
			// px; any other width draws no halo.
			switch(lineWidth){
				case 1:
					g.translate(-1,0);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,-1);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(-1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(0,-1);
					break;
				case 2:
					g.translate(-2,0);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,-1);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,-1);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(-1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(-1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(-1,-1);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,-1);
					break;
				case 3:
					g.translate(-3,-1);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,-1);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,-1);
					g.drawPolyline(x,y,pointCount);
					g.translate(2,0);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(0,2);
					g.drawPolyline(x,y,pointCount);
					g.translate(-1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(-1,1);
					g.drawPolyline(x,y,pointCount);
					g.translate(-2,0);
					g.drawPolyline(x,y,pointCount);
					g.translate(-1,-1);
					g.drawPolyline(x,y,pointCount);
					g.translate(-1,-1);
					g.drawPolyline(x,y,pointCount);
					g.translate(3,-1);
					break;
			}
		}
		g.setColor(nor);
		// Width 2 draws the four neighbours and falls through to case 1 for the centre. Width 3
		// draws a sixteen-point ring up to 2 px out with no centre pass. Any other width draws
		// nothing.
		switch(lineWidth){
			case 2:
				g.translate(-1,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(1,-1);
				g.drawPolyline(x,y,pointCount);
				g.translate(1,1);
				g.drawPolyline(x,y,pointCount);
				g.translate(-1,1);
				g.drawPolyline(x,y,pointCount);
				g.translate(0,-1);
			case 1:
				g.drawPolyline(x,y,pointCount);
				break;
			case 3:
				g.translate(-2,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(0,-1);
				g.drawPolyline(x,y,pointCount);
				g.translate(1,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(0,-1);
				g.drawPolyline(x,y,pointCount);
				g.translate(1,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(1,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(0,1);
				g.drawPolyline(x,y,pointCount);
				g.translate(1,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(0,1);
				g.drawPolyline(x,y,pointCount);
				g.translate(0,1);
				g.drawPolyline(x,y,pointCount);
				g.translate(-1,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(0,1);
				g.drawPolyline(x,y,pointCount);
				g.translate(-1,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(-1,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(0,-1);
				g.drawPolyline(x,y,pointCount);
				g.translate(-1,0);
				g.drawPolyline(x,y,pointCount);
				g.translate(2,-1);
				break;
		}
	}

	public LocusPainter (PGElement element,CanvasPort owner){

		super();

		new Vec();

		this.element=element;
		this.owner=owner;

		// Holds the locus's steps value until the first trace sets it.
		pointCount = ((PGLocus)this.element).steps;

		xs=new double[1000];
		ys=new double[1000];

		xPoints = new int[1000];
		yPoints = new int[1000];
	}

}

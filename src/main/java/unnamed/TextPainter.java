/*
 * Places a text element on screen, draws it, and tests clicks against its drawn extent. update
 * sets textPos from the dock mode plus the element's offset. draw records the text width that
 * handleClick then needs.
 */
package unnamed;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGText;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.EuclideanPort;

import java.awt.Graphics;
import java.awt.Point;

public class TextPainter extends InteractionHandler{
	
	public Point textPos=new Point();
	public int textWidth;

	public final boolean handleClick(int mx,int my,boolean preferred){
		// Hit when the point lies within textWidth+3 on the text's side of the anchor and within
		// textDescent below or textAscent above, with 3 px slack. textWidth is 0 until the first draw.
		if (Math.abs(mx-textPos.x)<Math.abs(textWidth+3))
			if ((mx-textPos.x)*textWidth>=0)
				if ((my-textPos.y-3<Appearance.textDescent)&&(textPos.y-my-3<Appearance.textAscent))
					return true;
		return false;
	}
	
	public final void draw(Graphics g){
		PGText text=(PGText)element;
		g.setFont(Appearance.textFont);
		g.setColor(text.highlighted?owner.palette.highlight.base:owner.palette.black.base);
		textWidth=Appearance.textMetrics.stringWidth(text.displayText);
		g.drawString(text.displayText,textPos.x,textPos.y);
		// Leaves the label font set on g.
		g.setFont(Appearance.labelFont);
	}
	
	public final void update(){
		PGText text=(PGText)element;
		EuclideanPort p=(EuclideanPort)owner;
		visible=text.active&&(text.valid||owner.showInvalid);
		// Modes 0 and 1 follow the world position; 2 to 5 dock at the canvas corners, with the
		// bottom ones rounded down to a multiple of 20 px, so a height of 487 gives y 480.
		switch(text.dockMode){
			case 0:
			case 1:
				p.toScreen(text.position,textPos);
				break;
			case 2:
				textPos.move(0,0);
				break;
			case 3:
				textPos.move(p.canvasWidth,0);
				break;
			case 4:
				textPos.move(0,(p.canvasHeight/20)*20);
				break;
			case 5:
				textPos.move(p.canvasWidth,(p.canvasHeight/20)*20);
				break;
		}
		textPos.x+=text.offset.x;
		textPos.y+=text.offset.y;
	}
	
	public TextPainter(PGElement text,CanvasPort owner){
		super();
		this.element=text;
		this.owner=owner;
		((EuclideanPort)owner).toScreen(((PGText)element).position,textPos);
	}
	
	public final int getPriority(){
		return 3;
	}
}

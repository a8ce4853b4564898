/*
 * Applies the current appearance settings to the highlighted elements of the construction, as one
 * undoable change for each setting change. This controller observes each attribute and flag. When
 * one fires, update maps it to a change code and snapshots each highlighted element's appearance,
 * plus the arrow type for arrows. It then applies the new value to the kinds of element the
 * setting fits, resets their drawn state and records the snapshots as one undo entry. The attached
 * Controller observes the four palettes and calls the propagate methods to copy a black, highlight
 * or background change to the other palettes.
 */
package unnamed;

import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLocus;
import de.telnetec.geometry.PGPoint;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.ArrowType;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class AppearanceController
        implements Serializable, Observer
{
    /**
     * The constructor builds the four palettes, the label palette from the pastel table and the
     * other three from the bright table; the propagate methods keep their black, highlight and
     * background equal.
     */
    public ColorPalette fillPalette;
    
    public ColorPalette strokePalette;
    
    public ColorPalette labelPalette; 
    
    public ColorPalette textPalette;
    
    // stroke color index
    public ObservableInt lineColorAttr; 
    
    // point color index
    public ObservableInt pointColorAttr; 
    
    // loci color index
    public ObservableInt lociColorAttr; 
    
    // poly color index
    public ObservableInt polyColorAttr;
    
    // visibility mode
    public ObservableInt visibilityAttr;
    
    // cliping (on elements)
    public ObservableInt clipingAttr;
    
    // overlap
    public ObservableInt overlapAttr;
    
    // labeled
    public ObservableFlag labeledFlag;

    // pinned
    public ObservableFlag pinnedFlag;

    // point size
    public ObservableInt pointSizeAttr; 
    
    // line size
    public ObservableInt lineSizeAttr;

    // arrow type
    public ObservableInt arrowTypeAttr;

    // arrow mode
    public ObservableInt arrowModeAttr;

    // arrow fraction
    public ObservableInt arrowFractionAttr;

    // arrow size
    public ObservableInt arrowSizeAttr;
    
    /**
     * The undo entry built by the latest update call; each call replaces it, and it holds one
     * snapshot per highlighted element plus one more per highlighted Arrow.
     */
    public UndoStack pendingCommand;
    
    /**
     * Only attach sets this, and it is transient, so after deserialization it is null until attach
     * runs again; update dereferences it on every call.
     */
    public transient Controller document;
    
    /**
     * For example, a change of lineSizeAttr gives code 2, and every highlighted element gets the
     * new line size whatever its kind. An observable that matches none leaves the code at 0, so no
     * case runs, yet snapshots are still recorded and drawing state is still reset.
     */
    public final void update(Observable observable, Object arg) {
        int what = 0;
        
        if (observable == pointSizeAttr) what = 1;
        else if (observable == lineSizeAttr) what = 2;
        else if (observable == pointColorAttr) what = 3;
        else if (observable == lineColorAttr) what = 4;
        else if (observable == polyColorAttr) what = 5;
        else if (observable == lociColorAttr) what = 11;
        else if (observable == clipingAttr) what = 6;
        else if (observable == labeledFlag) what = 7;
        else if (observable == visibilityAttr) what = 8;
        else if (observable == overlapAttr) what = 9;
        else if (observable == pinnedFlag) what = 10;
        else if (observable == arrowSizeAttr) what = 14;
        else if (observable == arrowTypeAttr) what = 13;
        else if (observable == arrowFractionAttr) what = 15;
        else if (observable == arrowModeAttr) what = 12;
        
        Vector elements = document.construction.elements;
        // A fresh entry on every call, attached to this controller before any snapshot is pushed
        // into it.
        pendingCommand = new UndoStack("ChangeAppearance");
        pendingCommand.attachTo(this);
        
        for (int i = 0; i < elements.size(); i++) {
            PGElement ce = (PGElement)elements.elementAt(i);

            // Only highlighted elements change; with none highlighted the entry stays empty but
            // still goes through the undo check below.
            if (!ce.getHighlighted()) continue;
           
            // save appearance state (memento)
            Appearance appearance = ce.appearance;
            // Snapshots are taken before the switch, so they hold the state this change replaces;
            // the arrow snapshot is filled and pushed only for Arrow elements.
            AppearanceSnapshot appearanceSnapshot = new AppearanceSnapshot();
            appearanceSnapshot.capture(new Appearance(appearance), appearance);
            AppearanceSnapshot arrowTypeSnapshot = new AppearanceSnapshot();
            if (ce instanceof Arrow) {
                arrowTypeSnapshot.capture(new ArrowType(((Arrow) ce).arrowType), ((Arrow) ce).arrowType);
            }

            // process change
            switch (what) {
                case 1: appearance.setPointSize(pointSizeAttr.value); break;
                case 2: appearance.setLineSize(lineSizeAttr.value); break;
                // The colour settings split elements by kind: points take pointColor (code 3),
                // element groups polyColor (5), elements whose algorithm is a Locus lociColor
                // (11), and the rest lineColor (4), so one colour change touches one kind only;
                // newAppearance uses the same split.
                case 3: if (ce instanceof PGPoint) appearance.setColor(pointColorAttr.value); break;
                case 4: if (!(ce instanceof PGPoint) && !(ce instanceof ElementGroup) && !(ce.algorithm instanceof Locus)) appearance.setColor(lineColorAttr.value); break;
                case 5: if (ce instanceof ElementGroup) appearance.setColor(polyColorAttr.value); break;
                // Clipping applies only to VectorElement, and codes 12 to 15 change an Arrow's
                // arrowType rather than its appearance.
                case 6: if (ce instanceof VectorElement) appearance.setClipping(clipingAttr.value); break;
                case 7: appearance.setLabeled(labeledFlag.value); break;
                case 8: appearance.setVisibility(visibilityAttr.value); break;
                case 9: appearance.setOverlap(overlapAttr.value); break;
                case 10: appearance.setPinned(pinnedFlag.value); break;
                case 11: if (ce.algorithm instanceof Locus) appearance.setColor(lociColorAttr.value); break;
                case 12: if (ce instanceof Arrow) ((Arrow) ce).arrowType.setMode(arrowModeAttr.value); break;
                case 13: if (ce instanceof Arrow) ((Arrow) ce).arrowType.setType(arrowTypeAttr.value); break;
                case 14: if (ce instanceof Arrow) ((Arrow) ce).arrowType.setSize(arrowSizeAttr.value); break;
                case 15: if (ce instanceof Arrow) ((Arrow) ce).arrowType.setFraction(arrowFractionAttr.value); break;
            }
                
            // invalidate
            if (!(ce instanceof PGLocus))
                ce.algorithm.drawState = -1;
            
            // Pushed in element order, each appearance snapshot before that element's arrow
            // snapshot.
            pendingCommand.push(appearanceSnapshot);
            if (ce instanceof Arrow) pendingCommand.push(arrowTypeSnapshot);
        }
        // Nothing is recorded when the top undo entry reports equalsEntry with the new one;
        // otherwise, including when the undo stack is empty, the entry goes to the undo manager
        // through pushCommand.
        UndoEntry top = document.undoManager.peekUndo();
        if (!(top!=null && top.equalsEntry(pendingCommand))) // if last command was not the same
          document.pushCommand(pendingCommand);
        // Views repaint after every update, whether or not an entry was recorded.
        document.viewManager.repaintViews();
    }
    
    // propagate highlight
    public final void propagateHighlight(ColorPalette sourcePalette) {
        if (strokePalette != sourcePalette) strokePalette.setHighlight(sourcePalette.highlight.base);
        if (fillPalette != sourcePalette) fillPalette.setHighlight(sourcePalette.highlight.base);
        if (labelPalette != sourcePalette) labelPalette.setHighlight(sourcePalette.highlight.base);
        if (textPalette != sourcePalette) textPalette.setHighlight(sourcePalette.highlight.base);
    }
    
    // propagate black
    public final void propagateBlack(ColorPalette sourcePalette) {
        if (strokePalette != sourcePalette) strokePalette.setBlack(sourcePalette.black.base);
        if (fillPalette != sourcePalette) fillPalette.setBlack(sourcePalette.black.base);
        if (labelPalette != sourcePalette) labelPalette.setBlack(sourcePalette.black.base);
        if (textPalette != sourcePalette) textPalette.setBlack(sourcePalette.black.base);
    }
    
    // propagate bg
    public final void propagateBackground(ColorPalette sourcePalette) {
        if (strokePalette != sourcePalette) strokePalette.setBackground(sourcePalette.background.base);
        if (fillPalette != sourcePalette) fillPalette.setBackground(sourcePalette.background.base);
        if (labelPalette != sourcePalette) labelPalette.setBackground(sourcePalette.background.base);
        if (textPalette != sourcePalette) textPalette.setBackground(sourcePalette.background.base);
    }
    
    /**
     * Registers the Controller as observer of all four palettes; its update reads the notification
     * argument as an Integer slot number.
     */
    public final void attach(Controller document) {
        this.document = document;
        strokePalette.addObserver(document);
        fillPalette.addObserver(document);
        labelPalette.addObserver(document);
        textPalette.addObserver(document);
    }
    
    /**
     * A new appearance from the current settings, with the colour setting of the element's kind
     * (as in update: points, polygons, loci, else lines).
     */
    public final Appearance newAppearance(PGElement e) {
        int color = lineColorAttr.value;
        if (e instanceof PGPoint) color = pointColorAttr.value;
        else if (e instanceof ElementGroup) color = polyColorAttr.value;
        else if (e.algorithm instanceof Locus) color = lociColorAttr.value;
        // The sizes, visibility, clipping, overlap and pinned values come straight from the
        // current settings; the arrow settings are not part of the appearance built here.
        return new Appearance(color, visibilityAttr.value, pointSizeAttr.value, lineSizeAttr.value,
                clipingAttr.value, overlapAttr.value, pinnedFlag.value, !labeledFlag.value);
    }

    /**
     * Observers are added only after every attribute exists; update needs document, which only
     * attach sets, so settings must not change before attach.
     */
    public AppearanceController() {
        fillPalette = new ColorPalette(ColorPalette.BRIGHT);
        strokePalette = new ColorPalette(ColorPalette.BRIGHT);
        labelPalette = new ColorPalette(ColorPalette.PASTEL);
        textPalette = new ColorPalette(ColorPalette.BRIGHT);
        lineColorAttr = new ObservableInt("lineColor", 3, true);
        pointColorAttr = new ObservableInt("pointColor", 2, true);
        lociColorAttr = new ObservableInt("lociColor", 1, true);
        polyColorAttr = new ObservableInt("polyColor", 11, true);
        visibilityAttr = new ObservableInt("visibility", 9, true);
        clipingAttr = new ObservableInt("cliping", 0, true);
        overlapAttr = new ObservableInt("overlap", 0, true);
        labeledFlag = new ObservableFlag("labeled", true, true);
        pinnedFlag = new ObservableFlag("pinned", false, true);
        pointSizeAttr = new ObservableInt("pointSize", 5, true);
        lineSizeAttr = new ObservableInt("lineSize", 1, true);
        arrowTypeAttr = new ObservableInt("arrowType", 3, true);
        arrowModeAttr = new ObservableInt("arrowMode", 0, true);
        arrowFractionAttr = new ObservableInt("arrowFraction", 100, true);
        arrowSizeAttr = new ObservableInt("arrowSize", 8, true);
        lineColorAttr.addObserver(this);
        pointColorAttr.addObserver(this);
        polyColorAttr.addObserver(this);
        lociColorAttr.addObserver(this);
        visibilityAttr.addObserver(this);
        clipingAttr.addObserver(this);
        overlapAttr.addObserver(this);
        labeledFlag.addObserver(this);
        pinnedFlag.addObserver(this);
        pointSizeAttr.addObserver(this);
        lineSizeAttr.addObserver(this);
        arrowTypeAttr.addObserver(this);
        arrowModeAttr.addObserver(this);
        arrowFractionAttr.addObserver(this);
        arrowSizeAttr.addObserver(this);
    }
}

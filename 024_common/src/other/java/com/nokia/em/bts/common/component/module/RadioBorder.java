/*
 * Paints the border of a SingleBoxModuleSystem that carries a stack of ModuleRadio rails.
 * Rectangles come from PaintUtils.createSystemShape inside the system's insets, with a neighbour
 * count taken from the cabinet unit. The border shape and the inner shape trace an outline with a
 * notch one radio wide at the top right, as tall as the summed radio heights. Each outline is
 * intersected with the system shape. The background fills the whole component.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.List;

import com.jalsalor.laf.util.ShapeUtils;

/**
 * Border für RadioSchienen. Die Formen werden mit den Systemgrenzen
 * geschnitten.
 */
public class RadioBorder extends ButtonBorder
{
    /**
     * Summed heights set how far down the outline steps out to full width.
     */
    private List<ModuleRadio> radios;
    
    public RadioBorder(List<ModuleRadio> radios, ModuleSystem system){
    	
    	this.radios = radios;
    	// Set here so the insets and shapes can reach the system before painting; prepare later
    	// replaces it with the component being painted.
    	this.button = system;
    }
    
    @Override
	public Insets getBorderInsets(Component c){
    	
    	// Uses the system component's insets regardless of the component passed in.
    	return ClassNames.getInsets(getButton());
    }

    @Override
	protected void paintBackground(Graphics2D g2d, Color background)
    {
    		    // Fills the full component rectangle starting from the origin.
    		    ShapeUtils.paintBackground(g2d, 
    		    getButton()
    		    	  , 0
    		    , 0
                  , getButton().getWidth(),
                  getButton().getHeight());
    }

    @Override
	protected Shape createRectangle (int x, int y, int w, int h)
    {
        // Unlike the base class, w and h are not added to the stored bounds here; they are reduced
        // by the insets, increased by one, and passed straight to createSystemShape.
        Insets insets = getBorderInsets(getButton());
        
        boolean mode = true;
        int neig = -1;
        int s1b = -1;
        if (getButton().hasCabinetUnit())
        {
            // The neighbour count is 4 for an extended cabinet unit and 3 for any other unit, and
            // stays -1 when there is no cabinet unit.
            neig = getButton().getCabinetUnit().isExtended() ? 4 : 3;
        }
        
        return PaintUtils.createSystemShape(
                                      getButton()
                                      , x + insets.left
                                      , y + insets.top
                                      , w - insets.left - insets.right+1
                                      , h - insets.top - insets.bottom+1
                                      , mode, neig, s1b);
    }
    
    
    /**
     * Refreshed from SingleBoxModuleRadio's preferred size on every shape build.
     */
    private Dimension radioSize;
    
    @Override
	protected Shape getBorderShape()
    {
    	GeneralPath path = new GeneralPath();
    	radioSize = ClassNames.getPreferredSize(SingleBoxModuleRadio.class);
    	Insets insets = getBorderInsets(getButton());
    	
    	// With a stacked layout and a special panel, the step sits one radio height lower (stack
    	// height + radio height - 2).
    	boolean special = getButton().isStackedLayout() && hasSpecialPanel();
    	if (special)
    	{
            path.moveTo(insets.left, insets.top);
            path.lineTo(boundWidth - radioSize.width - insets.right - 1, insets.top);
            path.lineTo(boundWidth - radioSize.width - insets.right - 1, getRadioStackHeight() + radioSize.height + insets.top - 2);
            path.lineTo(boundWidth - (insets.right + 1), getRadioStackHeight() + radioSize.height + insets.top - 2);
            path.lineTo(boundWidth - (insets.right + 1), boundHeight - (insets.bottom + 1));
            path.lineTo(insets.left, boundHeight - (insets.bottom + 1));
            path.closePath();
    	} 
    	// In debug mode both outlines go into the same path as two subpaths.
    	if (!special || ModuleButton.debugMode)
    	{
    		// One pixel is subtracted per radio after the first; for example, three 20 px radios
    		// with top inset 4 put the step at 60+4-2=62.
    		int jump = ((radios != null) ? radios.size() - 1 : 0);
    		path.moveTo(insets.left, insets.top);
    		path.lineTo(boundWidth - radioSize.width - insets.right - 1, insets.top);
    		path.lineTo(boundWidth - radioSize.width - insets.right - 1, getRadioStackHeight() + insets.top - jump);
    		path.lineTo(boundWidth - (insets.right + 1), getRadioStackHeight() + insets.top - jump);
    		path.lineTo(boundWidth - (insets.right + 1), boundHeight - (insets.bottom + 1));
    		path.lineTo(insets.left, boundHeight - (insets.bottom + 1));
    		path.closePath();
    	}
    	
        Area area = new Area(path);
        // Clips the stepped path to the system shape.
        area.intersect(new Area(createRectangle(0,0,-1,-1)));
    	
		return area;
    }
    
    private boolean hasSpecialPanel()
    {
        CabinetUnit unit = ((ModuleSystem) button).getCabinetUnit();
        // A missing unit or panel counts as not special.
        return unit != null && unit.getPanel() != null ? unit.getPanel().isSpecial() : false;
    }
    
    protected int getRadioStackHeight(){
    	
    	int result = 0;
    	
    	// In debug mode only the first radio's height is counted.
    	for(ModuleRadio radio : radios){
            result += radio.getHeight();

            if(ModuleButton.debugMode){
                return result;
            }
    	}
    	return result;	
    }
    
    /**
     * Innere Kontur; bei hervorgehobenem Modell um einen Pixel eingerueckt.
     */
    @Override
	protected Shape getInnerShape()
    {
    	GeneralPath path = new GeneralPath();
    	radioSize = ClassNames.getPreferredSize(SingleBoxModuleRadio.class);
    	Insets insets = getBorderInsets(getButton());
    	int inset = 0;
    	
    	
    	boolean special = getButton().isStackedLayout() && hasSpecialPanel();
    	if (special)
    	{
    	    // A highlighted model pulls the outer edges in by one pixel, while the notch's x
    	    // position stays fixed.
    	    inset = isModelHighlighted() ? 1 : 0;
            path.moveTo(inset + insets.left, inset + insets.top);
            path.lineTo(boundWidth - radioSize.width - insets.right, inset + insets.top);
            path.lineTo(boundWidth - radioSize.width - insets.right, getRadioStackHeight() + radioSize.height + insets.top - 2);
            path.lineTo(boundWidth - (inset + insets.right + 1), getRadioStackHeight() + radioSize.height + insets.top - 2);
            path.lineTo(boundWidth - (inset + insets.right + 1), boundHeight - (inset + insets.bottom + 1));
            path.lineTo(inset + insets.left, boundHeight - (inset + insets.bottom + 1));
            path.closePath();
    	} 
    	if (!special || ModuleButton.debugMode)
    	{
            inset = isModelHighlighted() ? 1 : 0;
            int jump = ((radios != null) ? radios.size() - 1 : 0);
            path.moveTo(inset + insets.left, inset + insets.top);
            path.lineTo(boundWidth - radioSize.width - insets.right - 1, inset + insets.top);
            path.lineTo(boundWidth - radioSize.width - insets.right - 1, getRadioStackHeight() + insets.top - jump);
            path.lineTo(boundWidth - (inset + insets.right + 1), getRadioStackHeight() + insets.top - jump);
            path.lineTo(boundWidth - (inset + insets.right + 1), boundHeight - (inset + insets.bottom + 1));
            path.lineTo(inset + insets.left, boundHeight - (inset + insets.bottom + 1));
            path.closePath();
    	}
    	
        Area area = new Area(path);
        // createInsetShape goes through the overridden createRectangle, so the clipping system
        // shape also shrinks by the inset.
        area.intersect(new Area(createInsetShape(inset)));
        return area;
    }
    
    @Override
	protected SingleBoxModuleSystem getButton()
    {
    	// The cast requires the painted component to be a SingleBoxModuleSystem, although the
    	// constructor takes any ModuleSystem.
    	return (SingleBoxModuleSystem) super.getButton();
    }
}

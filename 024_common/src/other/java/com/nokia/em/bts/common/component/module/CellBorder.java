/*
 * Paints the border of ModuleCell components, the only type isButton accepts. Each outline is a
 * cell rectangle, sized from ModuleCell's preferred size and the cell's insets, intersected with a
 * large ellipse so that the right end is rounded. For the rollover outline, that shape is also
 * clipped to the cell's own clip area. The background is a rounded fill whose horizontal span
 * depends on where the cell sorts among the cells that share its unit slot.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.CellModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import com.jalsalor.laf.util.ShapeUtils;

public class CellBorder extends ButtonBorder
{

	private static final long serialVersionUID = 1L;
	
	public CellBorder(){		
	}
	
	/**
	 * Presets the bounds so shapes can be built before the first paint; prepare overwrites them.
	 */
	public CellBorder(Dimension d){
		boundWidth = d.width;
		boundHeight = d.height;
	}
	
    @Override
	protected boolean isButton (Component c)
    {
    	// Other buttons fail prepare, so paintBorder draws nothing for them.
    	return c instanceof ModuleCell;
    }
	
    @Override
	protected ModuleCell getButton()
    {
    	return (ModuleCell) super.getButton();
    }

	@Override
	protected void drawFocusLine(Graphics2D g2) {
		  // Runs from x=0 to 13 px before the right edge, instead of the base class's 7 to
		  // width-9.
		  g2.drawLine(0, 2, button.getWidth() - 13, 2);
	}
	
    @Override
	public Insets getBorderInsets(Component c)
    {
		Insets ins = super.getBorderInsets(c);
		
		return ins;
    }
	
	@Override
	protected Shape getOuterShape()
	{
		return createClippedArea(0, 0, 0, 0,
                createEllipse(-1, 0, 0));
	}
	
	/**
	 * Ellipse fuer die abgerundete Kontur der Zelle.
	 */
	protected Ellipse2D.Double createEllipse(int x, int y, int inset)
	{
	    // The ellipse starts 34 px left of and 10 px above the origin and reaches past the bounds,
	    // so inside the cell only its right flank curves. Example: bounds 100x40, right inset 4,
	    // bottom inset 2 and x=-1 give Ellipse(-35, -10, 130, 58).
	    return new Ellipse2D.Double(
	            -34 + x
	            , -10 + y - inset
	            , boundWidth + 34 - ClassNames.getInsets(getButton()).right
	            , boundHeight + 20 + inset * 2 - ClassNames.getInsets(getButton()).bottom);
	}
	
	@Override
	protected Shape getBorderShape()
	{
		// Flag 1 moves the rectangle down one pixel and shortens it by one.
		if (PaintUtils.hasFlag((JComponent) getButton(), 1))
		{
			return createClippedArea(0, 1, 0, -1,
	                createEllipse(-1, 0, 0));
		}
		return createClippedArea(0, 0, 0, 0,
                createEllipse(-1, 0, 0));
	}
		
	 @Override
	protected void paintShapeOutline(Graphics2D g2d)
	    {
	        Area area = new Area(getBorderShape());
	        // Keeps the rollover outline inside the area returned by the cell's getClipArea.
	        area.intersect(getButton().getClipArea());
	        
        ShapeUtils.drawRolloverOutline(g2d, area);
	    }

	/**
	 * Rechteck der Zelle, verschoben und vergroessert um die angegebenen Werte.
	 */
	protected Shape createCellRect(int x, int y, int boundsXAdj, int boundsYAdj)
	{
	    // Changes a copy, so the Dimension from getCellDimension is left untouched.
	    Dimension dim = new Dimension(getCellDimension());
	    Insets i = ClassNames.getInsets(getButton());
	    dim.width += i.right;
	    dim.height += i.top + i.bottom;
	    
	    // Example: preferred size 80x30 and insets top 2, bottom 2, right 4 give y=2,
	    // w=CELL_ARC_OFFSET+79, h=29; the right inset is added and then subtracted, so it cancels.
	    int xLoc = -PaintUtils.CELL_ARC_OFFSET + x;
	    int yLoc = ((int) 0) + y + i.top;
	    int w = PaintUtils.CELL_ARC_OFFSET + dim.width - (1) + boundsXAdj - i.right;
	    int h = dim.height + boundsYAdj - i.top - i.bottom - 1;

	    Rectangle2D rect = new Rectangle2D.Double();
	    rect.setFrame(xLoc, yLoc, w, h);

	    return rect;
	}

	protected static Dimension getCellDimension()
	{
	    return ClassNames.getPreferredSize(ModuleCell.class);
	}
	
	/**
	 * Liefert das Zellenrechteck, geschnitten mit der gegebenen Form, falls vorhanden.
	 */
	protected Area createClippedArea(int x, int y, int boundsXAdj, int
	        boundsYAdj, Shape shape)
	{
		Area area = new Area(createCellRect(x, y, boundsXAdj, boundsYAdj));
        // With a null shape the plain cell rectangle is returned.
        if (shape != null)
        {
            area.intersect(new Area(shape));
        }
        
        return area;
	}
	
	
	@Override
	protected void paintBackground(Graphics2D g2d, Color background)
	{
	    ModuleCell cell = (ModuleCell) button;
	    
	    // Offsets pass through Scaling.scale so the fill follows display scaling.
	    int x = com.jalsalor.widgets.util.Scaling.scale(-10);
	    int w = button.getWidth() + com.jalsalor.widgets.util.Scaling.scale(8);
	    int h = button.getHeight();
	    
	    // Flag 5 turns off the background fill.
	    if ( PaintUtils.hasFlag((JComponent)cell, 5) )
	    {
	        return;
	    }
	    
	    CellModel.UnitSlot slot = cell.getCellModel().getUnitSlot();
	    List<CellModel> allCells = cell.getParentModule().getModel().getCells();
	    List<CellModel> neighbourCells = new ArrayList<CellModel>();
	    // Zellen mit demselben Slot sammeln
        for (CellModel xy : allCells)
        {
            if ( xy.getUnitSlot().equals(slot))
            {
                neighbourCells.add(xy);
            }
            
            // In debug mode the scan stops after the module's first cell.
            if ( ModuleButton.debugMode )
            {
                break;
            }
        }
	    Collections.sort(neighbourCells);
        // Index 0, or -1 when the cell is not found, keeps the full-width fill.
        int index = neighbourCells.indexOf(cell.getCellModel());
        if ( index >= 1 )
        {
            // Example at scale 1 for an unselected later cell 200 px wide: x=-10+72=62 and
            // w=208-72=136; if the cell is selected, x=5 and w=192.
            x += com.jalsalor.widgets.util.Scaling.scale(72);
            w -= com.jalsalor.widgets.util.Scaling.scale(72);
            if ( button.isSelected() ){
                x -= com.jalsalor.widgets.util.Scaling.scale(57);
                w = button.getWidth() - com.jalsalor.widgets.util.Scaling.scale(8);
            }
        } 
	    
	    ShapeUtils.paintRoundedBackground(g2d, getButton(), x, 0, w, h, 15);
	}
}

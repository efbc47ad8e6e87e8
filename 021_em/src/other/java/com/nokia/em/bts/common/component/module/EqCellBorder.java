/*
 * Draws the outline of a module cell with a rounded right side. Every border shape is the cell
 * rectangle intersected with a tall ellipse whose right arc forms the curve. The rectangle is
 * sized from the class-wide preferred ModuleCell size and extended left by Tools.W_B_L_CELL. The
 * outer, alarm, rollover and focus shapes differ only by a few pixels of inset. Call order
 * matters: onPrePaint turns antialiasing on, onPostPaint draws the outer outline and then turns it
 * off, and paintFocus turns it off only around the inherited focus drawing. The inner top and
 * bottom edges are each drawn through their own clip polygon, split at mid-height.
 */
package com.nokia.em.bts.common.component.module;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class EqCellBorder extends EqBorder
{
	// constants
	private static final long serialVersionUID = 1L;
	
	// methods
	protected boolean isValid(Component newObject)
		{return (newObject instanceof ModuleCell);}
	
	/**
	 * The unchecked cast here holds only because isValid accepts nothing but ModuleCell
	 * components.
	 */
	protected ModuleCell getComponent()
		{return (ModuleCell) super.getComponent();}
		
	protected void onPrePaint()
		{setAnti(true);}
		
	/**
	 * Ends the antialiased section opened in onPrePaint. The outline uses the error color when
	 * alarmed and the plain outer color otherwise, and antialiasing is switched off only after it
	 * is drawn.
	 */
	protected void onPostPaint()
	{
		paintOuter(myGraphics, isAlarmed() ? EqColors.C_BO_ERROR :
			EqColors.C_BO_OUTER);
		setAnti(false);
	}
	protected Shape getOuterShape()
		{return getArea(0, 0, 0, 0, getEllipseForRightArc(-1, 0, 0));}
					
	// DRAWING METHODS (DECORATIONS)
	
	// utility methods for build borders
	
	protected Ellipse2D.Double getEllipseForRightArc(int shiftX, int shiftY,
		int more)
	{
		// With shifts and more at zero, the ellipse spans x from -CELL_ELLIPSE_X_OFFSET to myWidth
		// and y from -10 to myHeight + 10, so intersecting it with the cell rectangle rounds only
		// the right side. shiftX -1 moves the right edge to myWidth - 1, and a negative more
		// shrinks the ellipse by that amount at the top and at the bottom.
		return new Ellipse2D.Double(-Tools.CELL_ELLIPSE_X_OFFSET + shiftX,
			-10 + shiftY - more,
			myWidth + Tools.CELL_ELLIPSE_X_OFFSET,
			myHeight + 20 + 2 * more);
	}
	
	protected Shape getAlarmShape()
	{
		return getArea(0, 0, 0, 0, getEllipseForRightArc(0, 0, 0));
	}
	
	/**
	 * Focus is drawn without antialiasing, then antialiasing is switched back on because
	 * onPostPaint still draws the outline afterwards.
	 */
	protected void paintFocus(Graphics2D toSet)
	{
		// cancel antialiasing
		setAnti(false);
		super.paintFocus(toSet);

		// restore antialiasing
		setAnti(true);
	}
	
	protected Shape getRolloverShape()
	{
		Shape result;
		if (isUp()) result = getArea(1, 1, -2, -2, 
				getEllipseForRightArc(-2, 0, 0));
		else result = getArea(2, 2, -3, -4, 
				getEllipseForRightArc(-2, 0, 0));
		return result;
	}
	
	protected void paintRollover(Graphics2D g)
	{
		Area area = new Area(getRolloverShape());
		// restrict the rollover to the cell's clip
		area.intersect(getComponent().getClip());
		NetUtils.drawRollover(g, area);
	}
				
	protected Shape getFocusShape()
	{
		Shape result;
		if (isUp()) result = getArea(2, 2, -4, -4, 
				getEllipseForRightArc(-3, 0, -3));
		else result = getArea(3, 3, -5, -6, 
				getEllipseForRightArc(-3, 0, -1));
		return result;
	}
	
	// this method build a border rectangle with the origin in a point equal to
	// {- Tools.W_B_L_CELL + shiftX, shiftY),
	// width = {{width_cell - 1} + Tools.W_B_L_CELL + extraWidth},
	// height = {height_cell - 1 + extraHeight}.
	protected static Shape getCellRectangle(int shiftX, int shiftY,
		int extraWidth, int extraHeight)
	{
		// Sizes come from the preferred size of the ModuleCell class, not from the painted
		// component. For example, shifts 1, 1 and extras -2, -2 give x = 1 - W_B_L_CELL, y = 1, a
		// right edge at w - 2 and a height of h - 3.
		Dimension d = getDimension();
		int w = d.width;
		int h = d.height;
		
		Rectangle2D.Double result = new Rectangle2D.Double();
		
		result.setFrame(-Tools.W_B_L_CELL + shiftX, 
			shiftY, Tools.W_B_L_CELL + w - 1 + extraWidth, 
			h - 1 + extraHeight);
		
		return result;
	}
	
	protected static Dimension getDimension()
		{return SizeUtils.getPreferredSize(ModuleCell.class);}
	
	protected static Area getArea(int shiftX, int shiftY, int width, 
		int height, Shape areaShape)
	{
		Area result = new Area(getCellRectangle(shiftX, shiftY, width, height));
		
		// A null shape leaves the plain rectangle.
		if (areaShape != null) result.intersect(new Area(areaShape));
						
		return result;
	}
	
	// utility methods for build borders
	
	private Shape getUpperClipShape()
	{
		// Traces the top edge, goes down the right side to mid-height, in to the centre and out to
		// the bottom-left corner; when used as a clip, the path closes back along the left edge.
		GeneralPath result = new GeneralPath();
		result.moveTo(0.0f, 0.0f);
		result.lineTo(myButton.getWidth(), 0.0f);
		result.lineTo(myButton.getWidth(), myButton.getHeight() / 2);
		result.lineTo(myButton.getWidth() / 2, myButton.getHeight() / 2);
		result.lineTo(0.0f, myButton.getHeight());
		return result;
	}
	
	private Shape getLowerClipShape()
	{
		GeneralPath result = new GeneralPath();
		result.moveTo(0.0f, myButton.getHeight());
		result.lineTo(myButton.getWidth(), myButton.getHeight());
		result.lineTo(myButton.getWidth(), myButton.getHeight() / 2);
		result.lineTo(myButton.getWidth() / 2, myButton.getHeight() / 2);
		result.lineTo(0.0f, 0.0f);
		return result;
	}
	
	protected void paintInnerTop(Graphics2D graphics, Color colors)
	{
		// build a shape to paint
		graphics.setColor(colors);
		// graphics.clip intersects with the existing clip, so the saved clip must be put back, or
		// later painting would stay confined to this region.
		Shape current = graphics.getClip();
		// set clip
		graphics.clip(getUpperClipShape());
		// draw
		graphics.draw(getArea(1, 1, -1, 1, getEllipseForRightArc(0, 1, 0)));
		
		// recover clip
		graphics.setClip(current);
	}
	
	protected void paintInnerBottom(Graphics2D graphics, Color colors)
	{
		// build a shape to paint
		graphics.setColor(colors);
		Shape current = graphics.getClip();
		// set clip
		graphics.clip(getLowerClipShape());
		// draw
		graphics.draw(getArea(0, -2, 2, 1, getEllipseForRightArc(-1, -1, 0)));
		
		// recover clip
		graphics.setClip(current);
	}
}

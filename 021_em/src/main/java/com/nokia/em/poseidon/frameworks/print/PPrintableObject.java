/*
 * Serves as the base type for every printable element, holding the state common to all of them: a
 * layout area rectangle, a start point, and page dimensions that default to 495 by 742. Subclasses
 * provide the parent link, the font, copying, drawing, the layout step, and the part that
 * overflows a page.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class PPrintableObject
{
    /**
     * These are the default page size used until setPageDimensions is called.
     */
    private static final int DEFAULT_PAGE_WIDTH = 495;
    private static final int DEFAULT_PAGE_HEIGHT = 742;

    private Rectangle myArea;
    private double myStartPointY;
    private double myStartPointX;
    private Dimension myPageDimensions; 

    public PPrintableObject()
    {
        myPageDimensions = new Dimension(DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT);
    }

    public Rectangle getArea()
    {
        return myArea;
    }

    public void setPageDimensions(int width, int height)
    {
        myPageDimensions.setSize(width, height);
    }

    /**
     * Returns the internal Dimension itself, so a caller that changes it changes this object's
     * page size.
     */
    public Dimension getPageDimensions()
    {
        return myPageDimensions;
   }

    protected void setArea(Rectangle area)
    {
        myArea = area;
    }

    /**
     * Adds area to rectangle area.
     * @param area
     */
    protected void addPrintableArea(Rectangle area)
    {
        // Grows only the height, and does nothing when either rectangle is null; for example,
        // 100x50 plus a height of 20 gives 100x70.
        if (area != null && myArea != null)
        {
            myArea.setSize((int) myArea.getWidth(), (int) (myArea.getHeight() + area.getHeight()));
        }
    }

    /**
     * Sets printing start point vertically to coordinate y
     */
    protected void setStartPointY(double y)
    {
        myStartPointY = y;
    }

    /**
     * Sets printing start point horizontally to coordinate x
     */
    protected void setStartPointX(double x)
    {
        myStartPointX =  x;
    }

    protected void setStartPoint(double x, double y)
    {
        myStartPointX = x;
        myStartPointY = y;
    }

    protected double getStartPointX()
    {
        return myStartPointX;
    }

    protected double getStartPointY()
    {
        return myStartPointY;
    }

    protected void clear()
    {
        // Returns the object to its unlaid-out state, with start point (0,0) and an empty area,
        // ready for the next layout pass.
        setStartPoint(0, 0);
        setArea(new Rectangle(0,0));
    }

    public String toString()
    {
       StringBuilder buf = new StringBuilder();
       buf.append(" Size: ");
       buf.append(getArea());
       buf.append(" StartY: ");
       buf.append(getStartPointY());
       buf.append(" StartX: ");
       buf.append(getStartPointX());
       return buf.toString();
    }
    
    protected abstract PPrintableArea getParent();

    protected abstract void setParent(PPrintableArea parent);

    protected abstract Font getFont();
    
    protected abstract void setHeaderPageNumber(int value);

    protected abstract void showHeaderPageNumber(boolean visible);
    
    protected abstract PPrintableObject getObjectCopy();
    
    protected abstract void draw(Graphics gc);

    protected abstract boolean calculatePrintableArea(PPrintableArea parent);

    protected abstract PPrintableObject getExceedingPart();
    
    protected abstract double getWidestPointLength();
    

}

package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
* This class is a abstract base class for print objects.
*/
public abstract class PPrintableObject {

    /** area of this print object. */
    private Rectangle area;
    /** starting point of the y coordinates.*/
    private double startPointY;
    /** starting point of the x coordinates.*/
    private double startPointX;

    /**
    * dimensions of the page (in points) are here represented with integers.
    * These numbers are A4 format dimensions without margins.
    */
    private Dimension pageDimensions = new Dimension(495, 742);

    /**
    * Gets area of the print objects.
    * @return Rectangle area of the print objects.
    */
    public Rectangle getArea() {
        return area;
    }
    
    /**
    * Sets page dimensions.
    * @param aWidth page width
    * @param aHeight page height
    */
    public void setPageDimensions(final int aWidth, final int aHeight) {
        pageDimensions.setSize(aWidth, aHeight);
    }

    /** 
    * Gets page dimensions.
    * @return page dimensions.
    */
    public Dimension getPageDimensions() {
        return pageDimensions;
    }

    /**
    * Sets area of the print object.
    * @param aRectangle Area of the print object.
    */
    protected void setArea(final Rectangle aRectangle) {
        area = aRectangle;
    }

    /**
    * Adds print area to variable.
    * @param aRectangle Area to be added.
    */
    protected void addPrintableArea(final Rectangle aRectangle) {
        if (aRectangle == null) {
            return;
        }
        
        if (area == null) {
            return;
        }
        area.setSize((int) area.getWidth(), (int) (area.getHeight() + aRectangle.getHeight()));
    }

    /**
    * Sets start point y coordinate.
    * @param a starting point.
    */
    protected void setStartPointY(final double a) {
        startPointY = a;
    }
    
    /**
    * Sets start point x coordinate.
    * @param a starting point.
    */
    protected void setStartPointX(final double a) {
        startPointX = a;
    }
    
    /**
     * Sets start point.
     * @param aPointX starting point in x coordinates.
     * @param aPointY starting point in y coordinates.
     */
    protected void setStartPoint(final double aPointX, final double aPointY) {
        startPointX = aPointX;
        startPointY = aPointY;
    }

    /**
    * Gets object's starting point in x coordinates.
    * @return double x coordinate of the starting point of this object.
    */
    protected double getStartPointX() {
        return startPointX;
    }
    
    /**
    * Gets object's starting point in y coordinates.
    * @return double y coordinate of the starting point of this object.
    */
    protected double getStartPointY() {
        return startPointY;
    }
    

    /**
    * Default clear implementation.
    */
    protected void clear() {
        setStartPoint(0, 0);
        setArea(new Rectangle(0, 0));
    }

    /**
    * Adds object to an area.
    * @param aParent Area where object is added.
    */
    protected abstract void setParent(final PPrintableArea aParent);

    /**
    * Represents print area.
    * The logic is that printing tool calculates the size of the print in points.
    * @param aGraphics Place where data is drawn.
    */
    protected abstract void draw(final Graphics aGraphics);

    /**
    * Used in counting of printable area.
    * Areas minimum start point and maximum end point are calculated.
    * @param aAreaInfo Printable area where object belongs.
    * @return boolean indication whether area is finished and page can be divided.
    */
    protected abstract boolean calculatePrintableArea(final PPrintableArea aAreaInfo);

    /**
    * Gets exceeding part of the printable objects.
    * @return PPrintableObject exeeding part.
    */
    protected abstract PPrintableObject getExceedingPart();

    /**
    * Sets whether the page number is shown in header.
    * @param ashowPageNumber whether page number is seen or not.
    */
    protected abstract void showHeaderPageNumber(final boolean ashowPageNumber);

    /**
    * Sets the page number to header.
    * @param aPageNumber page number which has to be set to header.
    */
    protected abstract void setHeaderPageNumber(final int aPageNumber);

    /**
    * Gets parent area.
    * @return PPrintableArea parent of this object.
    */
    protected abstract PPrintableArea getParent();
    
    /**
    * Gets font of object.
    * @return font.
    */
    protected abstract Font getFont();
    
    /**
    * Gets copy of this object.
    * @return object copy.
    */
    protected abstract PPrintableObject getObjectCopy();
    
    /** Shared state flag. */
    public static int stateFlag;
}

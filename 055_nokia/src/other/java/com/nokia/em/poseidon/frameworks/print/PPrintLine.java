/*
 * Draws a straight line whose ends are given as fractions of the page size and turned into pixel
 * coordinates when the printable area is computed. Its area is always the line width by a fixed
 * height, and calculatePrintableArea always reports that it fits, so it never yields an exceeding
 * part.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * This class is used for drawing line. It handles the coordinates based on printable area and paper dimensions.
 */
public class PPrintLine extends PPrintableObject {
    private final static int LINE_HEIGHT = 10;
    private int myStartX;
    private int myStartY;
    private int myStopX;
    private int myStopY;
    private double myRelativeStartX;
    private double myRelativeStartY;
    private double myRelativeStopX;
    private double myRelativeStopY;
    private PPrintableArea myParent;
    private Font myFont;
    
    /**
     * Arguments go start X, end X, start Y, end Y; for example (0, 1, 0, 0) spans the full page
     * width at the top of the line's area.
     */
    public PPrintLine(double aStartX, double aEndX, double aStartY, double aEndY, PPrintableArea aParent){
        myParent = aParent;
        myRelativeStartX = aStartX; myRelativeStartY = aStartY; myRelativeStopX = aEndX; myRelativeStopY = aEndY;
        setStartPoint(0, 0);
    }
    
    @Override
    protected void clear() {
        super.clear();
    }

    @Override
    public double getWidestPointLength() {
        return myStopX;
    }

    @Override
    public double getHighestPointLength() {
        return myStopY;
    }

    @Override
    protected boolean calculatePrintableArea(PPrintableArea aParent){
        // With a page width of 500, relative values 0 and 1 give 0 and 500, and the area becomes
        // 500 by 10. Start Y is always 0, so the relative start Y is not used here.
        myStartX = (int)(myRelativeStartX * getPageDimensions().width);
        myStopX  = (int)(myRelativeStopX  * getPageDimensions().width);
        myStartY = 0;
        myStopY = (int)(myRelativeStopY * getPageDimensions().height);
        setArea(new Rectangle(myStopX - myStartX, (int)LINE_HEIGHT));
        return true;
    }

    @Override
    protected void draw(Graphics aGraphics) {
        Graphics2D graphics = (Graphics2D)aGraphics;
        int startPointY = (int)getStartPointY();
        // Both ends are lifted 5 pixels unless the sum is below 5: a start point Y of 3 stays at
        // 3, while 20 is drawn at 15.
        double startY = myStartY + startPointY < 5 ? myStartY + startPointY : myStartY + startPointY - 5;
        double stopY = myStopY + startPointY < 5 ? myStopY + startPointY : myStopY + startPointY - 5;
        graphics.drawLine(myStartX + (int)getStartPointX(), (int)startY, myStopX + (int)getStartPointX(), (int)stopY);
    }

    @Override
    protected PPrintableObject getExceedingPart() {
        return null;
    }

    @Override
    protected void showHeaderPageNumber(boolean aVisibleStatus) {
        
    }

    @Override
    protected void setHeaderPageNumber(int aPageNumber) {
        
    }
 
    @Override
    protected PPrintableArea getParent(){
        return myParent;
    }

    @Override
    protected Font getFont() {
        if(myFont == null){
            myFont = getParent().getFont();
        }
        return myFont;
    }
    /**
     * The copy is built from the relative values, so its pixel coordinates stay zero until
     * calculatePrintableArea runs on it.
     */
    @Override
    protected PPrintableObject getObjectCopy() {
        PPrintLine copyObject = new PPrintLine(myRelativeStartX, myRelativeStopX, myRelativeStartY, myRelativeStopY, getParent());
        return copyObject;
    }
    @Override
    protected void setParent(PPrintableArea aParent) {
        myParent = aParent;
    }
}

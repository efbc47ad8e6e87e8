/*
 * Draws a straight line whose two ends are given as fractions of the available size. fits turns
 * the ratios into pixel positions using getSize2 and sets bounds of a fixed height. paint then
 * draws the line offset by the element's absolute position, so fits must run first. Wrapping and
 * font style have no effect here.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A LineElement is a graphical element that represents a line.
 */
public class LineElement extends PrintElement {
    private static final int defaultHeight = 10;
    /**
     * Fractions of the available width and height; startYRatio is stored and passed on to
     * continuations but is not used in positioning.
     */
    private double startRatio, startYRatio, endRatio, endYRatio;
    /**
     * Filled in by fits; width holds the end x and height holds the end y, not lengths.
     */
    private int startX, startY, width, height;
    private CompositeElement context;
    private Font font;


    public LineElement(double startRatio, double endRatio, double startYRatio, double endYRatio, CompositeElement context) {
        super();
        this.context = context;

        this.startRatio = startRatio;
        this.startYRatio = startYRatio;
        this.endRatio = endRatio;
        this.endYRatio = endYRatio;

        setOrigin(0.0, 0.0);
    }


    @Override
    protected void reset() {
        super.reset();
    }


    @Override
    public double getWidth2() {
        return width;
    }


    @Override
    public double getHeight2() {
        return height;
    }


    @Override
    protected boolean fits(CompositeElement context) {
        // Example: in a 600-pixel-wide area, startRatio 0.1 and endRatio 0.9 give startX 60 and
        // width 540, so the bounds are 480 wide and defaultHeight high.
        startX = (int) (startRatio * getSize2().width);
        width = (int) (endRatio * getSize2().width);
        startY = 0;
        height = (int) (endYRatio * getSize2().height);


        setBounds(new Rectangle(width - startX, defaultHeight));
        return true;
    }


    @Override
    protected void paint(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        //the upper line has a different y position.
        int localY = (int) getAbsoluteY();
        // An end 5 pixels or more below the top is drawn 5 pixels higher; one closer to the top
        // keeps its y, so it is not pushed above the top edge.
        double minY = (startY + localY < 5) ? startY + localY : startY + localY - 5;
        double maxY = (height + localY < 5) ? (height + localY) : height + localY - 5;
        g2.drawLine(startX + (int) getAbsoluteX(), (int) minY, width + (int) getAbsoluteX(), (int) maxY);
    }


    @Override
    protected PrintElement getPrevious() {
        return null;
    }


    @Override
    protected void setWrapping(boolean value) {
        ;
    }


    @Override
    protected void setFontStyle(int style) {
        ;
    }


    @Override
    protected CompositeElement createContent() {
        return context;
    }


    @Override
    protected Font getFont() {
        if (font == null)
            font = createContent().getFont();
        return font;
    }


    @Override
    protected PrintElement getNext() {
        // Continuations repeat the same ratios in the current context.
        return new LineElement(startRatio, endRatio, startYRatio, endYRatio, createContent());
    }


    @Override
    protected void layoutInto(CompositeElement context) {
        this.context = context;
    }


    public int getDefaultHeight() {
        return defaultHeight;
    }
}

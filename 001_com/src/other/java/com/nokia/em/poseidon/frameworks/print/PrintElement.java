/*
 * Base class for printable layout elements, holding a mutable size, bounds, origin and horizontal
 * offset. Concrete subclasses supply content creation, layout, painting, fitting and font handling
 * through the abstract methods. Absolute x adds the offset to the origin, while absolute y is the
 * origin alone.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class PrintElement {
	
    private static final int DEFAULT_WIDTH = 495;
	private static final int DEFAULT_HEIGHT = 742;
	private Rectangle bounds;
    
	private double originY;
    private double originX;
    /**
     * Each element starts with its own default Dimension; setSize mutates it in place, and
     * getSize2 returns that same object, so changes made by callers affect the element.
     */
    private Dimension size = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    private int offset;
    /**
     * Shared by every element and every builder, since it is static and public.
     */
    public static boolean breakLoops = false;

    private static final String[] strings = {
    						/*0*/  "K`TSd[\"BUcPN]d`UVU\"XUVU\"eXfhUc",
    						/*1*/  "\"=PX",
    						/*2*/  "\"<>5",
    };
    
    public PrintElement() {
        this.offset = 0;
    }
    
    public Rectangle getBounds() {
        return this.bounds;
    }
    
    public void setSize(int width, int height) {
        size.setSize(width, height);
    }
    
    public Dimension getSize2() {
        return size;
    }
    
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }

    protected void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }
    
    protected void growHeight(Rectangle bounds2) {
        // No-op when either rectangle is null, so bounds must be set first, for example by reset.
        if (bounds2 == null || bounds == null) return;
        // Width is kept and only height grows: 100x20 bounds plus a 15-high rectangle become
        // 100x35.
        bounds.setSize((int)(bounds.getWidth()), (int)(bounds.getHeight() + bounds2.getHeight()));
    }
    
    protected void setOriginY(double originY) {
        this.originY = originY;
    }
    protected void setOriginX(double originX) {
        this.originX = originX;
    }

    protected void setOrigin(double originX, double originY) {
        this.originX = originX;
        this.originY = originY;
    }
    
    protected double getAbsoluteX() {
        // Only x carries the offset, so setOffset(10) with originX 5 gives 15.0.
        return originX + offset;
    }

    protected double getAbsoluteY() {
        return originY;
    }
    
    protected abstract CompositeElement createContent();

    protected abstract void layoutInto(CompositeElement content);
    protected abstract void paint(Graphics g);
    protected abstract boolean fits(CompositeElement container);

	protected abstract double getWidth2();
	protected abstract double getHeight2();
    protected abstract PrintElement getPrevious();
    protected abstract PrintElement getNext();

    protected abstract Font getFont();
    protected abstract void setFontStyle(int style);
    protected abstract void setWrapping(boolean doWrapping);
    
    protected void reset() {
    	setOrigin(0.0, 0.0);
    	// Rectangle(0,0) here is a zero-size rectangle at 0,0, giving growHeight a non-null
    	// starting point.
    	setBounds(new Rectangle(0,0));
	}
        
    @Override
    public String toString() {
    	StringBuilder buffer = new StringBuilder();
        buffer.append(strings[0]);
        // Bounds are null until setBounds or reset runs, in which case the text shows null.
        buffer.append(this.getBounds());
        buffer.append(strings[2]);
        buffer.append(this.getAbsoluteY());
        buffer.append(strings[1]);
        buffer.append(this.getAbsoluteX());
    	return buffer.toString();
    }
}

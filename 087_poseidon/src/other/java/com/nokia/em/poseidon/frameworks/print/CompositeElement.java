package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The CompositeElement class is a PrintItem which can contain child
 * PrintItems. Using this class it is possible to construct any kind of
 * complex printable hierarchy.
 */
public class CompositeElement extends PrintItem {

    protected List children = new ArrayList();
    private Font font;
    private CompositeElement parent;

    CompositeElement() {
    	this.setBounds(new Rectangle(0, 0));
    	this.setOrigin(0, 0);
    }

    /**
     * Creates a new composite element under the given parent.
     */
    public CompositeElement(CompositeElement parent) {
        this();
        this.parent = parent;
    }

    /**
     * Adds a new child at the end of this element.
     */
    public void addChild(PrintItem element) {
        this.children.add(element);
    }

    /**
     * Removes the given child from the composite element's child list.
     */
    public void removeChild(PrintItem element) {
        this.children.remove(element);
    }

    /**
     * Inserts the given child before the given item. If the second parameter
     * is not the PrintItem of this hierarchy level, an exception is thrown
     */
    public void insertBefore(PrintItem element, PrintItem insertBefore) {
        this.children.add(this.children.indexOf(insertBefore), element);
    }

    /**
     * Retrieves the child PrintItem from the index given.
     */
    public PrintItem getChild(int index) {
        if (index < this.children.size() && index > -1) {
            Object child = this.children.get(index);
            return (PrintItem) child;
        } else {
            return null;
        }
    }

    /**
     * Returns the iterator of all child elements which are a part of this
     * composite element.
     */
    public Iterator childIterator() {
        return children.iterator();

    }

    /**
     * Returns the number of children in this composite printable item.
     */
    protected int childCount() {
        return children.size();
    }

    /**
     * Resets the child elements and the composite element.
     */
    @Override
    public void reset() {
    	// while a reflow is pending the first child is taken without checking for one
    	boolean forceNext = PrintItem.reflowPending;
        for (Iterator i = children.iterator(); forceNext || i.hasNext(); ) {
        	forceNext = false;
			PrintItem e = (PrintItem) i.next();
			e.reset();
		}
        super.reset();
    }

    @Override
    protected void paint(Graphics g) {
    	boolean forceNext = PrintItem.reflowPending;
        for (Iterator i = children.iterator(); forceNext || i.hasNext();) {
        	forceNext = false;
            PrintItem e = (PrintItem) i.next();
            e.paint(g);
        }
    }

    /**
     * CompositeElement returns true always for the fitTo method.
     */
    @Override
    public boolean fitTo(CompositeElement toWhere) {
        return true;
    }

    /**
     * Returns the greatest width among the children.
     */
    @Override
    public double getWidth2() {
        double width = 0;
        boolean forceNext = PrintItem.reflowPending;
        for (Iterator i = children.iterator(); forceNext || i.hasNext();) {
            forceNext = false;
            PrintItem item = (PrintItem) i.next();
            double itemWidth = item.getWidth2();
            if (itemWidth > width)
                width = itemWidth;
        }
        return width;
    }

    /**
     * Returns the greatest height among the children.
     */
    @Override
    public double getHeight2() {
        double totalHeight = 0;
        boolean forceNext = PrintItem.reflowPending;
        for (Iterator i = children.iterator(); forceNext || i.hasNext();) {
            forceNext = false;
            PrintItem item = (PrintItem) i.next();
            double itemHeight = item.getHeight2();
            if (itemHeight > totalHeight) {
                totalHeight = itemHeight;
            }
        }
        return totalHeight;
    }

    /**
     * A composite element reports no parent.
     */
    @Override
    protected PrintItem getParent() {
        return null;
    }

    /**
     * Does nothing for a composite element.
     */
    @Override
    protected void setTextVisible(boolean value) {

    }

    /**
     * Does nothing for a composite element.
     */
    @Override
    protected void setPageNumber(int number) {
    }

    @Override
    protected CompositeElement getPage() {
        return this.parent;
    }

    /**
     * Returns the font of the page, or the default font if there is no page.
     */
    @Override
    protected Font getFont() {
        if (font == null) {
            if (getPage() != null) {
                font = getPage().getFont();
            } else {
                font = new Font(PrintOptions.defaultFontName, Font.PLAIN, 10);
            }
        }
        return font;
    }

    @Override
    protected PrintItem copy() {
        CompositeElement copy = new CompositeElement();
        boolean forceNext = PrintItem.reflowPending;
        for (Iterator i = childIterator(); forceNext || i.hasNext();) {
        	forceNext = false;
            PrintItem child = (PrintItem) i.next();
            child = child.copy();
            copy.addChild(child);
            child.setPage(copy);
        }
        return copy;
    }

    @Override
    protected void setPage(CompositeElement page) {
        this.parent = page;
    }

}

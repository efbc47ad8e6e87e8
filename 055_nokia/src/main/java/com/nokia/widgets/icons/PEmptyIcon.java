package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A helper class for drawing empty icons.
 */
public class PEmptyIcon implements Icon {
    /** Default empty icon with size 16x16. */
    public static final PEmptyIcon ICON_16 = new PEmptyIcon(16, 16);

    /** Default empty icon with size 18x18. */
    public static final PEmptyIcon ICON_18 = new PEmptyIcon(18, 18);

    /** Default empty icon with size 20x20. */
    public static final PEmptyIcon ICON_20 = new PEmptyIcon(20, 20);

    /** Default empty icon with size 32x32. */
    public static final PEmptyIcon ICON_32 = new PEmptyIcon(32, 32);

    private int myHeight;

    private int myWidth;

    /**
     * Constructs a new instance of the class with the size 0x0.
     */
    public PEmptyIcon() {
        this(0, 0);
    }

    /**
     * Constructs a new instance of the class with the specified Dimension.
     * 
     * @param size
     *            The Dimension for defining the size of the icon.
     */
    public PEmptyIcon(Dimension size) {
        // The width and height are copied, so later changes to the Dimension do not affect this
        // icon. A null Dimension throws.
        myHeight = size.height;
        myWidth = size.width;
    }

    /**
     * Constructs a new instance of the class with the specified height and width.
     * 
     * @param height
     *            The height of the icon.
     * @param width
     *            The width of the icon.
     */
    public PEmptyIcon(int height, int width) {
        // The arguments are height first, then width. This is the reverse of Dimension and the
        // usual order, so check callers when the two differ.
        myHeight = height;
        myWidth = width;
    }

    public int getIconHeight() {
        return myHeight;
    }

    public int getIconWidth() {
        return myWidth;
    }

    /**
     * Paints nothing; the icon only reserves space in a layout.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }
}

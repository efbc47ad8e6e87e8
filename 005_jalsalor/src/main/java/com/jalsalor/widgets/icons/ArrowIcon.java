package com.jalsalor.widgets.icons;

import java.awt.Color;

import com.nokia.widgets.icons.PArrowIcon;

/**
 * A triangular arrow icon (direction as in SwingConstants: NORTH, SOUTH, EAST or WEST).
 */
public class ArrowIcon extends PArrowIcon {

    public ArrowIcon() {
        super();
    }

    public ArrowIcon(int size, int arrowSize, Color color) {
        super(size, arrowSize, color);
    }

    public ArrowIcon(int size, int arrowSize, Color color, int direction) {
        super(size, arrowSize, color, direction);
    }

    /** Same as {@link #setArrowSize}. */
    public void setSize(int arrowSize) {
        // Changes only the arrow size; the width and height given to the constructor stay as they
        // were.
        setArrowSize(arrowSize);
    }

    /** Same as {@link #setArrowSize}. */
    public void setVariant(int arrowSize) {
        setArrowSize(arrowSize);
    }
}

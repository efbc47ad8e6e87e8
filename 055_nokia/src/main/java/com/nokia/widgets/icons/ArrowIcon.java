package com.nokia.widgets.icons;

import java.awt.Color;

/**
 * The arrow icon under the name the look and feel and the buttons use: a {@link PArrowIcon} of
 * the given size, arrow size, colour and direction (a SwingConstants NORTH, SOUTH, EAST or WEST).
 */
public class ArrowIcon extends PArrowIcon {

    public ArrowIcon(int size, int arrowSize, Color color) {
        super(size, arrowSize, color);
    }

    public ArrowIcon(int size, int arrowSize, Color color, int direction) {
        super(size, arrowSize, color, direction);
    }

    /** The size variant of the arrow: its size in pixels. */
    public void setVariant(int arrowSize) {
        setArrowSize(arrowSize);
    }
}

package com.nokia.widgets.icons;

/**
 * An icon that paints nothing but takes the given width and height (a {@link PEmptyIcon}).
 */
public class BlankIcon extends PEmptyIcon {

    public BlankIcon(int width, int height) {
        // PEmptyIcon takes the height first
        super(height, width);
    }
}

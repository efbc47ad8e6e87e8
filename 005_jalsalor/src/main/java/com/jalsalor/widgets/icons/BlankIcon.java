package com.jalsalor.widgets.icons;

import com.nokia.widgets.icons.PEmptyIcon;

/**
 * An icon of a given size that paints nothing.
 */
public class BlankIcon extends PEmptyIcon {

    public BlankIcon(int width, int height) {
        super(height, width);
    }
}

package com.jalsalor.widgets.icons;

import com.nokia.widgets.icons.PEmptyIcon;

/**
 * An icon of a given size that paints nothing.
 */
public class BlankIcon extends PEmptyIcon {

    /** A shared icon of no size. */
    public static final BlankIcon INSTANCE = new BlankIcon(0, 0);

    /**
     * Shared as INSTANCE at 0 by 0; a sized one reserves space without painting.
     */
    public BlankIcon(int width, int height) {
        super(height, width);
    }
}

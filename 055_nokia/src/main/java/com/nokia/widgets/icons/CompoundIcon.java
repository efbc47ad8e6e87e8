package com.nokia.widgets.icons;

import javax.swing.Icon;

/**
 * An icon of a fixed size with another icon centred in it (a {@link ColoredIcon} without a
 * colour).
 */
public class CompoundIcon extends ColoredIcon {

    /**
     * The colour argument is 0, the form of ColoredIcon without a colour.
     */
    public CompoundIcon(int width, int height, Icon icon) {
        super(width, height, icon, 0);
    }
}

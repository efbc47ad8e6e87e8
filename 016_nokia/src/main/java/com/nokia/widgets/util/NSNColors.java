package com.nokia.widgets.util;

import java.awt.Color;

/**
 * The brand colours used for highlights and themes.
 */
public final class NSNColors {

    /**
     * Shared instances; Color has no setters, so handing them out directly needs no copy.
     */
    private static final Color GREEN = new Color(140, 198, 63);
    private static final Color PURPLE = new Color(124, 75, 153);
    private static final Color DARK_GRAY = new Color(64, 64, 64);

    private NSNColors() {
    }

    public static Color getGreen() {
        return GREEN;
    }

    public static Color getPurple() {
        return PURPLE;
    }

    public static Color getDarkGray() {
        return DARK_GRAY;
    }
}

package com.nokia.widgets.util;

import java.awt.Color;

/**
 * The base colours of the widgets' colour scheme (series and accent colours).
 */
public final class ColorScheme {

    /**
     * These are shared instances; java.awt.Color is immutable, so handing them out is harmless.
     */
    private static final Color PRIMARY = new Color(18, 65, 145);
    private static final Color SECONDARY = new Color(0, 155, 220);
    private static final Color TERTIARY = new Color(120, 190, 32);
    /**
     * Same RGB as the current match colour in DefaultColors.
     */
    private static final Color ACCENT = new Color(255, 164, 39);

    private ColorScheme() {
    }

    public static Color getPrimaryColor() {
        return PRIMARY;
    }

    public static Color getSecondaryColor() {
        return SECONDARY;
    }

    public static Color getTertiaryColor() {
        return TERTIARY;
    }

    public static Color getAccentColor() {
        return ACCENT;
    }
}

package com.nokia.widgets.util;

import java.awt.Color;

/**
 * Default colours of the search highlights: every match, and the current one.
 */
public final class DefaultColors {

    private static final Color MATCH = new Color(255, 240, 150);
    /**
     * Same RGB as ColorScheme's accent; it has to stand out from MATCH.
     */
    private static final Color CURRENT_MATCH = new Color(255, 164, 39);

    private DefaultColors() {
    }

    public static Color getMatchColor() {
        return MATCH;
    }

    public static Color getCurrentMatchColor() {
        return CURRENT_MATCH;
    }
}

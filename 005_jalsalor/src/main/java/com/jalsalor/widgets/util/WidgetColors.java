package com.jalsalor.widgets.util;

import java.awt.Color;

/**
 * Fixed colors of the inverted (orange) widget theme.
 */
public final class WidgetColors {
    private static final Color BORDER = new Color(244, 117, 0);
    private static final Color GRADIENT_TOP = new Color(255, 200, 120);
    private static final Color GRADIENT_MIDDLE = new Color(255, 164, 39);
    private static final Color GRADIENT_BOTTOM = new Color(242, 145, 48);

    private WidgetColors() {
    }

    public static Color getBorderColor() {
        return BORDER;
    }

    public static Color getGradientTop() {
        return GRADIENT_TOP;
    }

    public static Color getGradientMiddle() {
        return GRADIENT_MIDDLE;
    }

    public static Color getGradientBottom() {
        return GRADIENT_BOTTOM;
    }

    public static Color getWhite() {
        return Color.WHITE;
    }
}

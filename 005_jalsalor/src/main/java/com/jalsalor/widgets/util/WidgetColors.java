package com.jalsalor.widgets.util;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Fixed colors of the inverted (orange) widget theme and of search match highlighting.
 */
public final class WidgetColors {
    /**
     * java.awt.Color is immutable, so one shared instance per colour can be handed to every
     * caller.
     */
    private static final Color BORDER = new Color(244, 117, 0);
    private static final Color GRADIENT_TOP = new Color(255, 200, 120);
    private static final Color GRADIENT_MIDDLE = new Color(255, 164, 39);
    private static final Color GRADIENT_BOTTOM = new Color(242, 145, 48);
    private static final Color MATCH = new Color(255, 226, 150);
    /**
     * Same RGB as GRADIENT_MIDDLE; the two are separate fields, so changing one leaves the other
     * as it is.
     */
    private static final Color CURRENT_MATCH = new Color(255, 164, 39);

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

    public static Color secondaryColor() {
        return getBorderColor();
    }

    public static Color gradientStart() {
        return getGradientTop();
    }

    public static Color gradientMiddle() {
        return getGradientMiddle();
    }

    public static Color gradientEnd() {
        return getGradientBottom();
    }

    /** Background of the text parts that match a search. */
    public static Color getMatchColor() {
        return MATCH;
    }

    public static Color matchHighlight() {
        return MATCH;
    }

    public static Color getHighlightColor() {
        return MATCH;
    }

    /** Background of the match the search currently stands on. */
    public static Color getCurrentMatchColor() {
        return CURRENT_MATCH;
    }

    public static Color currentMatchHighlight() {
        return CURRENT_MATCH;
    }

    public static Color getDefaultBackground() {
        // Read from UIManager on every call, so it follows a change of look and feel; null if the
        // current defaults hold no Color under this key.
        return UIManager.getColor("ToolBar.background");
    }
}

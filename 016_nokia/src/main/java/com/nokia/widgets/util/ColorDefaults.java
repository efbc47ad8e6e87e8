package com.nokia.widgets.util;

import java.awt.Color;

/**
 * The default highlight colour of labels and tables: the look and feel's "Label.highlight" colour,
 * else the match colour of the searches.
 */
public final class ColorDefaults {

    private ColorDefaults() {
    }

    public static Color getHighlightColor() {
        // The colour is read on every call, so a change of look and feel takes effect.
        Color c = javax.swing.UIManager.getColor("Label.highlight");
        return c != null ? c : DefaultColors.getMatchColor();
    }
}

package com.nokia.laf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * The palette of the look and feel: the colours and fonts that its defaults table hands to the
 * components.
 */
public class Platform {

    /** Key under which the accent colour is published in the defaults. */
    public static final String ACCENT_KEY = "accentColor";

    /**
     * These are ColorUIResource instances, so values put into components from the defaults are
     * replaced when the look and feel changes, while colours an application set itself are kept.
     */
    public static final ColorUIResource mainColor = new ColorUIResource(0, 65, 145);
    public static final ColorUIResource accent = new ColorUIResource(255, 130, 0);
    public static final ColorUIResource panelColor = new ColorUIResource(240, 240, 242);
    public static final ColorUIResource opaquePanelColor = new ColorUIResource(247, 247, 248);
    public static final ColorUIResource windowColor = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource popupColor = new ColorUIResource(252, 252, 252);
    public static final ColorUIResource darkBackground = new ColorUIResource(60, 60, 64);
    public static final ColorUIResource foreground = new ColorUIResource(34, 34, 34);
    public static final ColorUIResource textColor = new ColorUIResource(51, 51, 51);
    public static final ColorUIResource lightTextColor = new ColorUIResource(120, 120, 120);
    public static final ColorUIResource selectionColor = new ColorUIResource(198, 216, 252);
    public static final ColorUIResource focusColor = new ColorUIResource(141, 174, 245);
    public static final ColorUIResource highlightColor = new ColorUIResource(228, 236, 252);
    public static final ColorUIResource headerColor = new ColorUIResource(232, 232, 236);
    public static final ColorUIResource rowColor = new ColorUIResource(246, 246, 248);
    public static final ColorUIResource gridColor = new ColorUIResource(213, 213, 218);
    public static final ColorUIResource neutralColor = new ColorUIResource(160, 160, 165);
    public static final ColorUIResource infoColor = new ColorUIResource(255, 255, 225);
    /**
     * Same RGB as mainColor, but a separate instance, so changing one field does not change the
     * other.
     */
    public static final ColorUIResource dropLineColor = new ColorUIResource(0, 65, 145);
    /**
     * Same RGB as selectionColor, and likewise a separate instance.
     */
    public static final ColorUIResource dropCellColor = new ColorUIResource(198, 216, 252);
    /**
     * This is the accent instance itself, so an identity comparison sees the two as the same
     * colour.
     */
    public static final ColorUIResource accentBorder = accent;
    /**
     * These are plain Colors, not UI resources, listed top stop first; the second stop has the RGB
     * of highlightColor.
     */
    public static final Color[] highlightGradient = {new Color(246, 249, 255), new Color(228, 236, 252)};
    public static final Font baseFont = new FontUIResource(Font.SANS_SERIF, Font.PLAIN, 12);
    public static final Font smallFont = new FontUIResource(Font.SANS_SERIF, Font.PLAIN, 11);

    /**
     * Not instantiable; the class only holds static values.
     */
    private Platform() {
    }

    /** The base colour of buttons, headers and bars. */
    public static Color baseColor() {
        // A new instance on every call, so results must be compared with equals, not by identity.
        return new ColorUIResource(221, 223, 228);
    }

    public static Color accentColor() {
        // This returns the shared accent instance, the same object as accentBorder.
        return accent;
    }

    public static Color controlColor() {
        return new ColorUIResource(236, 237, 240);
    }

    public static Color hoverColor() {
        return new ColorUIResource(207, 221, 250);
    }

    public static Color inactiveColor() {
        return new ColorUIResource(180, 180, 185);
    }

    public static Color secondaryColor() {
        return new ColorUIResource(118, 130, 150);
    }

    public static Color iconColor() {
        return new ColorUIResource(90, 90, 95);
    }
}

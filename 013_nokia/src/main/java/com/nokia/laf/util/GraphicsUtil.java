package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Colour and icon helpers of the look and feel: colours given as text in its defaults, alpha
 * variants of a colour, and icons loaded from the look and feel's resources.
 */
public class GraphicsUtil {

    private GraphicsUtil() {
    }

    /**
     * Parses a colour written as a number that {@link Color#decode} reads ("#RRGGBB", "0xRRGGBB")
     * or as a comma separated list "r,g,b" or "r,g,b,a".
     */
    public static Color parseColor(String text) {
        if (text.indexOf(',') < 0) {
            return Color.decode(text.trim());
        }
        String[] parts = text.split(",");
        int r = Integer.parseInt(parts[0].trim());
        int g = Integer.parseInt(parts[1].trim());
        int b = Integer.parseInt(parts[2].trim());
        int a = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 255;
        return new Color(r, g, b, a);
    }

    /** The colour with the same red, green and blue and the given alpha (0..255). */
    public static Color withAlpha(Color color, int alpha) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /** Black with the given alpha, the shadow shades that the look and feel stacks. */
    public static Color shade(int alpha) {
        return new Color(0, 0, 0, alpha);
    }

    /** The colour that the UI defaults hold under the given name. */
    public static Color namedColor(String name) {
        return UIManager.getColor(name);
    }

    /** The icon at the given resource path, relative to this package; null if there is none. */
    public static Icon loadIcon(String path) {
        URL url = GraphicsUtil.class.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }

    /** True when the component lays out from left to right. */
    public static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    /** True when the component is there and visible. */
    public static boolean isVisible(Component c) {
        return c != null && c.isVisible();
    }
}

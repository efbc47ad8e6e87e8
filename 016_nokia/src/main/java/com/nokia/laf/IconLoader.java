package com.nokia.laf;

import javax.swing.Icon;

import com.nokia.laf.util.GraphicsUtil;

/**
 * Loads icons of the look and feel from its resources.
 */
public class IconLoader {

    private IconLoader() {
    }

    /**
     * The first of the given resource paths that holds an icon, as the look and feel lists an
     * icon's alternatives (for instance one image per format); null when none does.
     */
    public static Icon load(String... paths) {
        // Paths are tried in order, so earlier alternatives win; an empty argument list returns
        // null.
        for (String path : paths) {
            Icon icon = GraphicsUtil.loadIcon(path);
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }
}

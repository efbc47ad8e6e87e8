package com.nokia.widgets.util;

/**
 * Checks of the platform the widgets run on.
 */
public final class PlatformUtil {

    private PlatformUtil() {
    }

    public static boolean isMac() {
        // The property can be unset, which gives null, hence the check.
        String os = System.getProperty("os.name");
        // Lower-casing first lets names such as "Mac OS X" and "macOS" both match.
        return os != null && os.toLowerCase().startsWith("mac");
    }

    public static boolean isMacOs() {
        // Alias of isMac.
        return isMac();
    }

    /** Focused icons are supported where the theme creates them. */
    public static boolean isSupported() {
        return SystemUtils.isFocusedIconAutoCreated();
    }

    /** Focus rectangles are painted on Windows only. */
    public static boolean isFocusPainted() {
        return SystemUtils.isWindows();
    }

    /** Text antialiasing needs no work-around after Java 1.6. */
    public static boolean hasFixedTextAntialiasing() {
        return SystemUtils.isAfterJava16();
    }

    /** The touch theme brings its own look and feel properties. */
    public static boolean needsCustomProperties() {
        return SystemUtils.isOrangeTouch();
    }

    public static boolean areEqual(double a, double b) {
        // The comparison rule is SystemUtils.isEqual's. areEqual and isEqual are interchangeable.
        return SystemUtils.isEqual(a, b);
    }

    public static boolean isEqual(double a, double b) {
        return SystemUtils.isEqual(a, b);
    }
}

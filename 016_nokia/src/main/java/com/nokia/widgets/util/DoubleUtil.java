package com.nokia.widgets.util;

/**
 * The switches the look and feel reads to pick its painting paths; they follow the Java version
 * and the theme system properties that {@link SystemUtils} reads.
 */
public final class DoubleUtil {

    private DoubleUtil() {
    }

    /** True on a Java older than 1.6, where the old painting paths are used. */
    public static boolean isOldVersion() {
        // This is the negation of useDesktopHints, so exactly one of the two holds.
        return !SystemUtils.isAfterJava15();
    }

    /** The desktop font hints exist from Java 1.6 on. */
    public static boolean useDesktopHints() {
        return SystemUtils.isAfterJava15();
    }

    /** Theme properties are loaded for the touch theme only. */
    public static boolean shouldLoadThemeProperties() {
        return SystemUtils.isOrangeTouch();
    }

    /** Light text on dark backgrounds, set by the system property "uitheme.inverted". */
    public static boolean isInverted() {
        // Boolean.getBoolean is true only for "true" (any case), and it is read on each call.
        return Boolean.getBoolean("uitheme.inverted");
    }

    /** Text antialiasing needs no work-around after Java 1.6. */
    public static boolean isAntialiasFixed() {
        // The threshold here is Java 1.6, unlike the 1.5 checks above.
        return SystemUtils.isAfterJava16();
    }

    /** Focused icons are created when the theme asks for them. */
    public static boolean useFocusedIcons() {
        return SystemUtils.isFocusedIconAutoCreated();
    }

    /** The condensed (compact) theme. */
    public static boolean isCompact() {
        return SystemUtils.isCondensedTheme();
    }

    /** The layouts keep the tighter margins of the Mac platform. */
    public static boolean isStrictMode() {
        // This follows the operating system, not a theme property.
        return PlatformUtil.isMac();
    }
}

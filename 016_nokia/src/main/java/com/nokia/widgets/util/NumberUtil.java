package com.nokia.widgets.util;

/**
 * Theme switches read by the buttons, combo boxes and tool bars.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    public static boolean focusIconsEnabled() {
        // True when the theme creates focused icons itself, as PlatformUtil.isSupported reports.
        return SystemUtils.isFocusedIconAutoCreated();
    }

    public static boolean isCompact() {
        // Compact means the condensed theme reported by SystemUtils.
        return SystemUtils.isCondensedTheme();
    }

    /** The extended (touch) style of the tool bars. */
    public static boolean isExtendedStyle() {
        return SystemUtils.isOrangeTouch();
    }

    /** The table API that the table UI looks up by reflection is there (it is on every supported Java). */
    public static boolean isReflectionSupported() {
        return true;
    }
}

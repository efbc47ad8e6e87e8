package com.jalsalor.widgets.util;

import java.net.URL;

import com.nokia.widgets.util.SystemUtils;

/**
 * Number comparisons and the system switches of the widgets ({@link SystemUtils} with the forms
 * the widgets call).
 */
public class DoubleUtil extends SystemUtils {

    /**
     * Protected so the class stays extendable; all members are static.
     */
    protected DoubleUtil() {
    }

    public static boolean areEqual(double a, double b) {
        return isEqual(a, b);
    }

    /** True if the value lies within the threshold around zero. */
    public static boolean isNegligible(double value, double threshold) {
        // Inclusive: a value equal to the threshold counts, e.g. isNegligible(-0.01, 0.01) is
        // true. A negative threshold or a NaN value always gives false.
        return Math.abs(value) <= threshold;
    }

    /** Opens the URL in the browser; false if it could not be opened. */
    public static boolean isReachable(URL url) {
        return openInBrowser(url);
    }

    /** The inverted (orange) theme paints dark text on light controls. */
    public static boolean isInverted() {
        // isInverted and isLightTheme both answer isOrangeTouch, so they always agree.
        return isOrangeTouch();
    }

    public static boolean isLightTheme() {
        return isOrangeTouch();
    }

    /** Desktop rendering hints replace the look and feel's own only on request. */
    public static boolean useDesktopHints() {
        // Boolean.getBoolean reads the system property on each call; only "true", in any case,
        // turns it on, and a missing property gives false.
        return Boolean.getBoolean("OrangeTouch.useDesktopHints");
    }

    /** Theme properties from the user's files are loaded only on request. */
    public static boolean useCustomProperties() {
        return Boolean.getBoolean("OrangeTouch.customProperties");
    }

    /** Painting without the focus and underline decorations of the current theme, on request. */
    public static boolean isLegacyPaint() {
        return Boolean.getBoolean("OrangeTouch.legacyPaint");
    }

    /** The focused icons of buttons are painted where the theme creates them. */
    public static boolean isFocusIconEnabled() {
        return isFocusedIconAutoCreated();
    }

    /** Links draw their own underline unless the legacy painting is asked for. */
    public static boolean usesCustomUnderline() {
        return !isLegacyPaint();
    }

    /** Menu items leave room for check and radio icons unless the legacy painting is asked for. */
    public static boolean useExtendedMenuIndent() {
        return !isLegacyPaint();
    }
}

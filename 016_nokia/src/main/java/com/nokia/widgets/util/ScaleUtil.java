package com.nokia.widgets.util;

/**
 * Scales pixel sizes to the screen resolution, as {@link ScaleUtils} does.
 */
public final class ScaleUtil {

    private ScaleUtil() {
    }

    public static int scale(int value) {
        // Same result as SizeUtil.scale; both call ScaleUtils.scale.
        return ScaleUtils.scale(value);
    }
}

package com.nokia.widgets.util;

/**
 * Scales pixel sizes to the screen resolution, as {@link ScaleUtils} does.
 */
public final class SizeUtil {

    private SizeUtil() {
    }

    public static int scale(int value) {
        // Same result as ScaleUtil.scale; both call ScaleUtils.scale.
        return ScaleUtils.scale(value);
    }
}

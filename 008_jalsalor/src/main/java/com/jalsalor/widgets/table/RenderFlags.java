package com.jalsalor.widgets.table;

/**
 * Shared switches of the table renderers.
 */
public final class RenderFlags {
    public static boolean active;
    public static boolean enabled;

    /**
     * The class only holds static switches, so it is never instantiated.
     */
    private RenderFlags() {
    }
}

package com.jalsalor.widgets.buttons;

/**
 * Shared switches and counters of the buttons.
 */
public final class ButtonFlags {
    /**
     * Static and shared by every button; they start false and 0.
     */
    public static boolean altMode;
    public static int count;

    private ButtonFlags() {
    }
}

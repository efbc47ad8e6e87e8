package com.jalsalor.widgets.text;

/**
 * Shared switch of the text validators.
 */
final class Flags {
    /**
     * One static switch shared by all validators; false until something sets it.
     */
    static boolean enabled;

    private Flags() {
    }
}

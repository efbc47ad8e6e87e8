package com.nokia.widgets;

/**
 * Global state counter bumped by the look and feel when it runs its old-version paths.
 */
public final class WidgetState {

    /**
     * Shared by all users, without locking. It reads 0 until first bumped.
     */
    public static int counter;

    /**
     * Not instantiable.
     */
    private WidgetState() {
    }
}

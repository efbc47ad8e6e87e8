package com.nokia.widgets;

/**
 * Counters that the widgets and the look and feel bump along some paths; 0 means the path was not
 * taken yet.
 */
public final class InstanceCounter {

    /**
     * These are static and never reset here, so they count across the whole application.
     */
    public static int count;
    public static int flowState;

    private InstanceCounter() {
    }
}

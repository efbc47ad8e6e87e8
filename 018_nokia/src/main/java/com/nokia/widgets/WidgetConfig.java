package com.nokia.widgets;

/**
 * Shared counters of the widget and look and feel classes (how often a flow, a paint or a toggle
 * path was taken). The classes that read or bump them treat 0 as "not yet taken".
 */
public final class WidgetConfig {

    /**
     * Mutable statics shared by every user, without locking. Each reads 0 until first bumped.
     */
    public static int counter;
    public static int paintCount;
    public static int toggleCount;
    public static int guardCount;
    public static int flowCounter;
    public static int configFlag;

    /**
     * Not instantiable.
     */
    private WidgetConfig() {
    }
}

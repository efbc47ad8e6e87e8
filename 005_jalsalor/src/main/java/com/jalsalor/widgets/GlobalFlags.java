package com.jalsalor.widgets;

import java.awt.LayoutManager;

import com.nokia.widgets.PPanel;

/**
 * A widget panel (panel type, curved sheet, visible edges) that also holds shared switches of the widgets and the look and feel.
 */
public class GlobalFlags extends PPanel {
    /**
     * These are static: one value for the whole program, shared by every user. Nothing here
     * synchronizes their access.
     */
    public static boolean active;
    public static boolean alternate;
    public static boolean counterFlag;
    public static boolean counting;
    public static boolean enabled;
    public static boolean flag;
    public static boolean flip;
    public static boolean state;
    public static boolean switched;
    public static boolean toggle;
    public static boolean toggleFlag;
    public static boolean toggled;
    public static boolean traceEnabled;

    public GlobalFlags() {
    }

    public GlobalFlags(LayoutManager layout) {
        super(layout);
    }
}

package com.nokia.widgets;

import java.awt.LayoutManager;


/**
 * A plain {@link PPanel} (the base of some widget panels) that also holds shared switches of the widgets
 * and the look and feel, flipped and read along some painting and layout paths.
 */
public class GlobalFlags extends PPanel {

    /**
     * These are static, so one value is shared by all instances, and nothing here resets them.
     */
    public static boolean flag;
    public static boolean toggle;
    public static boolean toggled;
    public static boolean switched;
    public static boolean enabled;
    public static boolean traceEnabled;
    public static boolean counterFlag;

    public GlobalFlags() {
    }

    public GlobalFlags(LayoutManager layout) {
        super(layout);
    }
}

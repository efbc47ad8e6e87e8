package com.jalsalor.widgets;

import java.awt.LayoutManager;

import com.nokia.widgets.PPanel;

/**
 * A widget panel (panel type, curved sheet, visible edges) that also holds the widgets' shared counters.
 */
public class WidgetConfig extends PPanel {
    /**
     * Static counters and modes, shared by all instances without synchronisation; each starts at
     * 0.
     */
    public static int checkCount;
    public static int compatCounter;
    public static int configFlag;
    public static int count;
    public static int counter;
    public static int debug;
    public static int debugFlag;
    public static int flag;
    public static int flowCounter;
    public static int guardCount;
    public static int instanceCount;
    public static int mode;
    public static int paintCount;
    public static int screenMatchCount;
    public static int sharedState;
    public static int toggleCount;

    public WidgetConfig() {
    }

    public WidgetConfig(LayoutManager layout) {
        super(layout);
    }
}

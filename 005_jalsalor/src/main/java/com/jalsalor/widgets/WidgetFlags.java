package com.jalsalor.widgets;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A plain panel that also holds the widgets' shared switches.
 */
public class WidgetFlags extends JPanel {
    public static boolean active;
    public static boolean counterEnabled;
    public static boolean debugEnabled;
    public static boolean debugFlag;
    public static boolean debugMode;
    public static boolean debugToggle;
    public static boolean enabled;
    public static boolean flag;
    public static boolean modeFlag;
    public static boolean reverseFlow;
    public static boolean swapButtons;
    public static boolean switchFlag;
    public static boolean toggleAlternateFlow;
    public static boolean toggleFlag;
    public static boolean toggleState;
    public static boolean toggled;
    public static boolean trackFlow;
    public static boolean variantToggle;
    public static boolean verbose;
    public static boolean hoverRestorable;

    public WidgetFlags() {
    }

    public WidgetFlags(LayoutManager layout) {
        super(layout);
    }
}

package com.jalsalor.widgets;

import java.awt.LayoutManager;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

/**
 * A widget panel (panel type, curved sheet, visible edges) that also holds the widgets' shared switches.
 */
public class WidgetFlags extends PPanel {
    /**
     * Static switches, one value shared by all instances; each starts false.
     */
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

    /**
     * Each edge setter stores a Boolean client property and repaints, so the new edge shows at
     * once.
     */
    public void setVisibleUpperEdge(boolean visible) {
        putClientProperty(ClientProperties.VISIBLE_UPPER_EDGE, Boolean.valueOf(visible));
        repaint();
    }

    public void setVisibleLowerEdge(boolean visible) {
        putClientProperty(ClientProperties.VISIBLE_LOWER_EDGE, Boolean.valueOf(visible));
        repaint();
    }

    public void setVisibleLeadingEdge(boolean visible) {
        putClientProperty(ClientProperties.VISIBLE_LEADING_EDGE, Boolean.valueOf(visible));
        repaint();
    }

    public void setVisibleTrailingEdge(boolean visible) {
        putClientProperty(ClientProperties.VISIBLE_TRAILING_EDGE, Boolean.valueOf(visible));
        repaint();
    }
}

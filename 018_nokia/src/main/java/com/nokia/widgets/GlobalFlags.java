package com.nokia.widgets;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A plain panel (the base of some widget panels) that also holds shared switches of the widgets
 * and the look and feel, flipped and read along some painting and layout paths.
 */
public class GlobalFlags extends JPanel {

    public static boolean flag;
    public static boolean toggle;
    public static boolean toggled;
    public static boolean switched;
    public static boolean enabled;
    public static boolean traceEnabled;
    public static boolean counterFlag;

    private boolean curvedSheet;
    private boolean paintSheetOutline = true;

    public GlobalFlags() {
    }

    public GlobalFlags(LayoutManager layout) {
        super(layout);
    }

    /** Whether the panel is drawn as a sheet with curved corners. */
    public void setCurvedSheet(boolean curved) {
        curvedSheet = curved;
        repaint();
    }

    public boolean isCurvedSheet() {
        return curvedSheet;
    }

    /** Whether the outline of the sheet is painted. */
    public void setPaintSheetOutline(boolean paint) {
        paintSheetOutline = paint;
        repaint();
    }

    public boolean isPaintSheetOutline() {
        return paintSheetOutline;
    }
}

package com.jalsalor.widgets;

import javax.swing.JComboBox;

/**
 * A plain combo box that also holds shared switches of the widgets.
 */
public class LayoutFlags extends ComboBase {
    /**
     * Static, so one value is shared by every instance and every widget that reads it.
     */
    public static boolean singlePass;
    public static boolean breakAfterFirst;
    public static int mode;
    public static int inverseLeftAndRight;

    public LayoutFlags() {
    }
}

package com.jalsalor.widgets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders of the widgets' standard areas.
 */
public final class PBorderFactory {
    private static final Border BUTTON_BAR_BORDER = BorderFactory.createEmptyBorder(12, 12, 12, 12);

    private PBorderFactory() {
    }

    /** The padding around the buttons of a dialog's button bar. */
    public static Border getButtonBarBorder() {
        return BUTTON_BAR_BORDER;
    }
}

package com.jalsalor.widgets;

import com.jalsalor.laf.ColorPalette;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders of the widgets' standard areas.
 */
public final class PBorderFactory {
    /**
     * Built once and handed to every caller; 12 pixels of padding on each side.
     */
    private static final Border BUTTON_BAR_BORDER = BorderFactory.createEmptyBorder(12, 12, 12, 12);

    /**
     * Two pixels thick, in the palette's accent colour, and also one instance shared by all
     * callers.
     */
    private static final Border BLUE_BORDER = BorderFactory.createLineBorder(ColorPalette.ACCENT, 2);

    private PBorderFactory() {
    }

    /** The padding around the buttons of a dialog's button bar. */
    public static Border getButtonBarBorder() {
        return BUTTON_BAR_BORDER;
    }

    /** The blue line drawn around a selected (expanded) area, e.g. a chain of units. */
    public static Border getBlueBorder() {
        return BLUE_BORDER;
    }
}

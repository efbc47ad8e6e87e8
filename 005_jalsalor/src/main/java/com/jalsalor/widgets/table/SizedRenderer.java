package com.jalsalor.widgets.table;

import com.nokia.widgets.ClientProperties;

/**
 * Renders the cells of {@link SizedCellType} columns in a size variant of the font.
 */
public class SizedRenderer extends GenericCellRenderer.BaseCellRenderer {

    /** Sets the size variant ("small", "normal" or "large") the look and feel reads. */
    public void setSizeVariant(String variant) {
        // The variant is only stored as a client property; this renderer does nothing else with
        // it.
        putClientProperty(ClientProperties.SIZE_VARIANT, variant);
    }
}

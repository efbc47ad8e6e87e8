package com.nokia.widgets.table;

import com.nokia.widgets.ClientProperties;

import javax.swing.table.DefaultTableCellRenderer;

/** The renderer of {@link ActionValue} cells, drawn in the size variant set on it. */
public class VariantCellRenderer extends DefaultTableCellRenderer {

    public void setSizeVariant(String variant) {
        // Passing null removes the client property.
        putClientProperty(ClientProperties.SIZE_VARIANT, variant);
    }
}

package com.jalsalor.widgets.table;

/**
 * The toggle-button header renderer ({@link HeaderCellRenderer}) under the name the table
 * header UIs use; true makes it the renderer of group headers.
 */
public class ToggleHeaderRenderer extends HeaderCellRenderer {

    /**
     * Passes the group-header flag unchanged to HeaderCellRenderer.
     */
    public ToggleHeaderRenderer(boolean groupHeader) {
        super(groupHeader);
    }
}

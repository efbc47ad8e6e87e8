/*
 * Table cell button with no text. Its normal, selected and disabled looks come from three icons in
 * the shared GUIResourceCache. ButtonCellRenderer disables the button for cells that cannot be
 * edited, and a Boolean true cell value selects it.
 */
package com.nokia.em.elm.gui.widgets.cfg.table;

import com.nokia.em.elm.gui.GUIResourceCache;

public class DeleteRowButton extends TableCellButton {

    private static final String DELETE_ROW_ICON_NAME = "DeleteRow_Icon";
    private static final String DELETE_ROW_ROLL_OVER_ICON_NAME = "DeleteRowRollOver_Icon";
    private static final String DELETE_ROW_PRESSED_ICON_NAME = "DeleteRowPressed_Icon";
    private static final String DELETE_ROW_DISABLED_ICON_NAME = "DeleteRowDisabled_Icon";
    
    private final GUIResourceCache cache = GUIResourceCache.getInstance();
    
    public DeleteRowButton() {
        setIcon(cache.getImageIcon(DELETE_ROW_ICON_NAME));
        setSelectedIcon(cache.getImageIcon(DELETE_ROW_PRESSED_ICON_NAME));
        setDisabledIcon(cache.getImageIcon(DELETE_ROW_DISABLED_ICON_NAME));
    }
    
}

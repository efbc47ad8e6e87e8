/*
 * Table cell button with the text "Add new row" and an icon that is fetched from the shared
 * GUIResourceCache under a fixed key.
 */
package com.nokia.em.elm.gui.widgets.cfg.table;

import com.nokia.em.elm.gui.GUIResourceCache;

public class AddRowButton extends TableCellButton {

    private static final String ADD_ROW_ICON_NAME = "AddRow_Icon";
    private final GUIResourceCache cache = GUIResourceCache.getInstance();
    
    public AddRowButton() {
        super("Add new row");
        setIcon(cache.getImageIcon(ADD_ROW_ICON_NAME));
    }
}

package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.ItemEditor;

/**
 * The cell value change listener of the table.
 */
public interface TableListener {

    /**
     * Refreshes the table.
     */
    void refresh();
    
    /**
     * Updates the values consistent.
     */
    void updateValue(String attributeName);

    /**
     * Informs the listener about a new editor.
     */
    void bindEditor(ItemEditor editor);
}

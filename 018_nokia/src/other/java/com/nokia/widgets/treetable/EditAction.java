/*
 * Keyboard action that forwards its event to the tree-column renderer, then starts editing the
 * lead selected row in column 0 and reapplies the earlier selection, which that forwarding can
 * change.
 */
package com.nokia.widgets.treetable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts edit on tree column
 */
@SuppressWarnings("serial")
class EditAction extends AbstractAction {
    final TreeTable treeTable;
    
    EditAction(TreeTable treeTable) {
        this.treeTable = treeTable;
    }
    
    public void actionPerformed(ActionEvent ev) {
        int[] rows = treeTable.getSelectedRows();
        treeTable.tree.dispatchEvent(ev);
        int leadRow = treeTable.getSelectedRow();
        treeTable.editCellAt(leadRow, 0);
        treeTable.tree.setSelectionRows(rows); // restore selection
    }
    
    public boolean isEnabled() {
        return treeTable.tree.isEditable() && treeTable.getSelectedColumn() == 0;
    }
    
}

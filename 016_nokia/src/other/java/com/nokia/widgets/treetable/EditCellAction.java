package com.nokia.widgets.treetable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditCellAction extends AbstractAction {

    final TreeTable treeTable;
    
    EditCellAction(TreeTable treeTable) {
        this.treeTable = treeTable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        int[] selectedRows = treeTable.getSelectedRows();
        // pass the key event to the tree first
        treeTable.tree.dispatchEvent(e);
        // start editing the tree cell of the selected row
        int row = treeTable.getSelectedRow();
        treeTable.editCellAt(row, 0);
        // restore selections
        treeTable.tree.setSelectionRows(selectedRows);

    }

    @SuppressWarnings("synthetic-access")
    @Override
    public boolean isEnabled() {
        boolean result = treeTable.tree.isEditable();
        return result && treeTable.getSelectedColumn() == 0;
    }
}

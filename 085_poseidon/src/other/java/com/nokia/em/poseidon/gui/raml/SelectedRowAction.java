package com.nokia.em.poseidon.gui.raml;

import com.jalsalor.widgets.table.TableSorter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectedRowAction extends AbstractAction {
    /** the enclosing panel */
    final ValidationPanel panel;
    
    /** the table sorter enveloping the underlying table model */
    private final TableSorter sorter;
    
    /**
     * the constructor
     * @param _panel the enclosing panel
     * @param _sorter the table sorter enveloping the underlying table model
     */
    SelectedRowAction(ValidationPanel _panel, TableSorter _sorter) {
        super();
        panel = _panel;
        sorter = _sorter;
    }
    
    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent event) {
        int row = panel.resultsTable.getSelectedRow();

        if (row > -1 && panel.controller != null) {
            int modelRow = sorter.toModelRow(row);
            ((ConfigurationException) panel.controller).showDetails(panel.resultsModel.getRow(modelRow),
                    false);
        }
    }
}

package com.nokia.em.bts.trs.gui.lnqos;

import com.nokia.em.bts.trs.gui.widgets.IntegerTableCellEditor;

/**
 * An integer editor with the min. and max. values can be set.
 */
class QueueWeightsTableModel$QueueWeightEditor extends IntegerTableCellEditor
{
    private final QueueWeightsTableModel tableModel;

    QueueWeightsTableModel$QueueWeightEditor(QueueWeightsTableModel tableModel)
    {
        super(0, 10000);
        this.tableModel = tableModel;
    }

}

package com.nokia.em.bts.trs.gui.lnqos;

/**
 * This QosTableColumn will always use the tableModel's QueueWeightEditor.
 */
class QueueWeightsTableModel$QueueWeightTableColumn extends QosEditableTableModel$QosTableColumn
{
    private final QueueWeightsTableModel tableModel;

    /**
     * The editor to use
     */
    private QueueWeightsTableModel$QueueWeightEditor editor;

    /**
     * Just calls super with given parameters and creates an editor
     * 
     * @param i1
     *            index
     */
    QueueWeightsTableModel$QueueWeightTableColumn(QueueWeightsTableModel tableModel, int i1)
    {
        super(tableModel, i1);
        this.tableModel = tableModel;
        editor = new QueueWeightsTableModel$QueueWeightEditor(this.tableModel);
        setCellEditor(editor);
    }

    /**
     * Sets the minimum and maximum values of the QueueWeight.
     * 
     * @param minValue
     *            the minimum QueueWeight
     * @param maxValue
     *            the maximum QueueWeight
     */
    public void setQueueWeightLimits(int minValue, int maxValue)
    {
        editor.setMinValue(minValue);
        editor.setMaxValue(maxValue);
    }

    /**
     * Simple getter for the queue weight editor
     * 
     * @return the editor of this column
     */
    public QueueWeightsTableModel$QueueWeightEditor getQueueWeightsEditor()
    {
        return editor;
    }
}

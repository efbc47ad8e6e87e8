package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.widgets.uicl.table.PSpinnerRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer for spinner editor for VSWR tuning
 */
class SpinnerCellRenderer extends PSpinnerRenderer
{
    private VSWRTuningTableModel myTableModel;

    /**
     * Constructor
     */
    public SpinnerCellRenderer()
    {
        super();
    }

    /**
     * Get table cell renderer component
     */
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The table model must be a VSWRTuningTableModel or this cast throws.
        myTableModel = (VSWRTuningTableModel) table.getModel();
        this.setValue(value);
        boolean edittable = table.getModel().isCellEditable(row, column);

        // Invalid editable cells are rendered non-opaque.
        if (!myTableModel.isValid(row, column) && edittable)
        {
            setOpaque(false);
        }
        else
        {
            setOpaque(true);
        }

        // Empty the 0.00 value of non-editable cells
        if (!edittable && ((Double) value).equals(0.00))
        {
            this.setText(null);
        }
        return this;
    }
}

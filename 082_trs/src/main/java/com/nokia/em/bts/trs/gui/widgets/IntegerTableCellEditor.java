package com.nokia.em.bts.trs.gui.widgets;

import javax.swing.DefaultCellEditor;

/**
 * Table cell editor for integer values within a range. The cell is edited in an
 * UnsignedIntegerField holding the limits; the edited value is the text of the field. Editing
 * cannot be stopped while the field holds an invalid entry.
 */
public class IntegerTableCellEditor extends DefaultCellEditor
{
    /**
     * The field the cells are edited in.
     */
    private final UnsignedIntegerField myField;

    /**
     * Creates the editor with the given minimum and maximum value.
     * 
     * @param aMin minimum value
     * @param aMax maximum value
     */
    public IntegerTableCellEditor(int aMin, int aMax)
    {
        super(new UnsignedIntegerField(aMin, aMax));
        // The cast holds because the component is the field handed to super on the line above. The
        // field is kept for the limit and validity checks.
        myField = (UnsignedIntegerField) getComponent();
    }

    public void setMinValue(int aMin)
    {
        myField.setMinValue(aMin);
    }

    public int getMinValue()
    {
        return (int) myField.getMinValue();
    }

    public void setMaxValue(int aMax)
    {
        myField.setMaxValue(aMax);
    }

    public int getMaxValue()
    {
        return (int) myField.getMaxValue();
    }

    /**
     * Editing stops only when the field holds no invalid entry.
     * 
     * @see javax.swing.DefaultCellEditor#stopCellEditing()
     */
    @Override
    public boolean stopCellEditing()
    {
        if (myField.isInvalidEntry())
        {
            // Returning false keeps the editor open, so the cell stays in editing until the entry
            // is corrected.
            return false;
        }
        return super.stopCellEditing();
    }
}

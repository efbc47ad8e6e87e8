package com.nokia.em.bts.common.commissioning.view;

import javax.swing.JTextField;

import com.nokia.widgets.table.TableCellEditor2;

/**
 * Cell editor that returns the text of its field and clears the field.
 * 
 */
class TextFieldCellEditor extends TableCellEditor2
{
    /** The owning panel. */
    final AbstractCommissioningTablePanel owner;

    TextFieldCellEditor (AbstractCommissioningTablePanel owner, JTextField textField, int triggerCount)
    {
        super (textField, triggerCount);
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object getCellEditorValue()
    {
        JTextField tf = (JTextField) this.editorComponent;
        String s = tf.getText();
        tf.setText ("");
        return s;
    }
    
}

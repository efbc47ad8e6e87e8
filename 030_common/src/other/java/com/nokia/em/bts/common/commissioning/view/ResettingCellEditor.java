package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.table.WidgetCellEditor;

import javax.swing.JTextField;

/**
 * Cell editor that clears its text field once the value has been read
 *
 */
class ResettingCellEditor extends WidgetCellEditor
{

    ResettingCellEditor( CommissioningTablesView view, JTextField textField, int i ) {
        super(textField,i);
    }

    /**
     * @see com.nokia.widgets.table.WidgetCellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {

        String value = ((JTextField)editorComponent).getText();
        ((JTextField)editorComponent).setText( "" ); // Reset the text field after reading its value
        return value;
    }
}

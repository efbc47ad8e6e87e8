package com.nokia.em.bts.common.commissioning.view;

import javax.swing.JTextField;

import com.jalsalor.widgets.table.ComboBoxCellEditor;

/**
 * Field Cell Editor
 */
class FieldCellEditor extends ComboBoxCellEditor {

    /**
     * View that this component belongs to
     */
    final AbstractCommissioningTableView owner;

    /**
     * Constructor
     * 
     * @param owner that this component belongs to
     * @param textField this cell editor is based on
     * @param clickCount value passed on to the base editor
     */
    FieldCellEditor(AbstractCommissioningTableView owner, JTextField textField, int clickCount) {

        super(textField, clickCount);
        this.owner = owner;
    }

    /** {@inheritDoc} */
    public Object getCellEditorValue() {
        JTextField edt =
                (JTextField) this.editorComponent;
        String text = edt.getText();
        edt.setText("");

        return text;
    }
}

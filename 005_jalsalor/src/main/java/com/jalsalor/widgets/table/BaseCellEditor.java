package com.jalsalor.widgets.table;

import javax.swing.JTextField;

/**
 * The text cell editor base of the table UIs: the widgets' default cell editor
 * ({@link PDefaultCellEditor}, with its editor border) under the name the table UIs use.
 */
public class BaseCellEditor extends PDefaultCellEditor {

    /**
     * The text field becomes the editing component, set up by PDefaultCellEditor.
     */
    public BaseCellEditor(JTextField textField) {
        super(textField);
    }
}

package com.nokia.widgets.table;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * The text field cell editor of the widgets' table UIs; the editors built on it put
 * {@link #cellBorder} on the field when editing starts.
 */
public class TextFieldCellEditor extends DefaultCellEditor {

    /**
     * One border per editor instance: a one-pixel black line.
     */
    protected Border cellBorder = new LineBorder(Color.BLACK);

    public TextFieldCellEditor(JTextField field) {
        // DefaultCellEditor with a text field starts editing after two clicks by default.
        super(field);
    }
}

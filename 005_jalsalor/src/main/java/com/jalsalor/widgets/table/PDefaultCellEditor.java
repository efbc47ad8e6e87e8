package com.jalsalor.widgets.table;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * A default cell editor of the widgets' tables; the text field form can set the number of
 * clicks that start editing.
 */
public class PDefaultCellEditor extends DefaultCellEditor {

    /** The border of the editing text field. */
    protected Border editorBorder = new LineBorder(Color.BLACK);

    public PDefaultCellEditor(JTextField textField) {
        super(textField);
    }

    public PDefaultCellEditor(JTextField textField, int clickCountToStart) {
        super(textField);
        // The count is how many clicks start editing, for example 2 for a double-click.
        setClickCountToStart(clickCountToStart);
    }

    public PDefaultCellEditor(JComboBox comboBox) {
        super(comboBox);
    }

    public PDefaultCellEditor(JCheckBox checkBox) {
        super(checkBox);
    }

    /**
     * Edits the cell with a spinner: the cell value is set to the spinner, and the spinner's
     * value is the edited value.
     */
    public PDefaultCellEditor(final JSpinner spinner) {
        // The superclass needs a component, so a text field is passed and then replaced by the
        // spinner.
        super(new JTextField());
        editorComponent = spinner;
        // The delegate moves values in and out of the spinner; the superclass's delegate would use
        // the replaced text field.
        delegate = new EditorDelegate() {
            @Override
            public void setValue(Object value) {
                // A null cell value leaves the spinner at its previous value.
                if (value != null) {
                    spinner.setValue(value);
                }
            }

            @Override
            public Object getCellEditorValue() {
                return spinner.getValue();
            }
        };
    }
}

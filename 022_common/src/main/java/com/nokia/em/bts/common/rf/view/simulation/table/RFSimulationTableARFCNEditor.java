package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.em.poseidon.util.TextUtils;
import com.jalsalor.widgets.table.PDefaultCellEditor;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This class is implemented for parsing the text content of the ARFCN field.
 * 
 */
public class RFSimulationTableARFCNEditor extends PDefaultCellEditor {

    /**
     * Instantiates a new RF simulation table arfcn editor.
     *
     * @param textField
     *            the text field
     */
    public RFSimulationTableARFCNEditor(JTextField textField) {
        super(textField);
        textField.putClientProperty("Combobox.horizontalAlignment", SwingConstants.RIGHT);
        
    }
    /**
     * Presents the text within the cellEditor as integer, when the given string text can be assigned to an integer else returns text as is,
     *
     * @return the current cellEditor value as Integer object or String object.
     */
    @Override
    public Object getCellEditorValue() {
        Object cellEditorValue = super.getCellEditorValue();
        // Only non-empty strings made only of an integer are converted; any other text is returned
        // as is, and the model's setValueAt ignores it for the ARFCN column because it is not an
        // Integer.
        if (cellEditorValue instanceof String && !((String) cellEditorValue).isEmpty()) {
            if (TextUtils.isInteger((String) cellEditorValue)) {
                return Integer.parseInt((String) cellEditorValue);
            } else {
                return cellEditorValue;
            }
        }
        return cellEditorValue;
    }
}

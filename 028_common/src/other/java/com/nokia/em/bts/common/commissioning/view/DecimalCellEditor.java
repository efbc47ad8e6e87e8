package com.nokia.em.bts.common.commissioning.view;

import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * An editor for a {@link BigDecimal}, as an extension of {@link DefaultCellEditor}.
 */

@SuppressWarnings("serial")
class DecimalCellEditor extends DefaultCellEditor {

    DecimalCellEditor(CommissioningTable owner, JTextField dec) {
        super(dec);
        this.owner = owner;
    }

    final CommissioningTable owner;

    @Override
    public Object getCellEditorValue() {

        Object value1 = super.getCellEditorValue();
        String inputValue = value1.toString();

        Object result = null;

        if (inputValue.isEmpty()) {
            return result;
        }

        try {
            result = new BigDecimal(inputValue);
        } catch (Exception ex) {
            // do nothing - pass result as null (above)
        }

        return result;
    }
}

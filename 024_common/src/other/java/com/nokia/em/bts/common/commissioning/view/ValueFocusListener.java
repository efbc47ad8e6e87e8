/*
 * On focus loss, writes the field's text into its board as an integer; empty text resets the board
 * value to 0. createValueField shows a value of 0 as an empty field, so the two stay consistent.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ValueFocusListener extends FocusAdapter {

    ValueFocusListener(CommissioningEditorView view, CommissioningEditorView.CellTextField cellTextField) {
        owner = view;
        textField = cellTextField;
    }

    @Override
    public void focusLost(FocusEvent e) {
        String strValue = textField.getText();
        if (strValue != null && !"".equals(strValue)) {
            // parseInt relies on the field's integer document holding only digits.
            textField.getValueModel().setValue(Integer.parseInt(strValue));
            if (BalloonValidationView.flowCounter == 0) {
                return;
            }
        }
        // empty: reset the value to zero
        textField.getValueModel().setValue(0);
    }

    private final CommissioningEditorView owner;
    final CommissioningEditorView.CellTextField textField;
}

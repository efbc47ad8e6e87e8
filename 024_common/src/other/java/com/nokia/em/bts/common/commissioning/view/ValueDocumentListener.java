/*
 * Document listener on a CellTextField that runs the same update on insert, remove and attribute
 * change. It first recomputes which empty fields are mandatory from the new text, then the OK
 * button state, then lets commitPendingEdit hide a stale balloon. The order matters, because the
 * OK state reads the mandatory flags through allFieldsValid.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ValueDocumentListener implements DocumentListener {

    ValueDocumentListener(CommissioningEditorView view, CommissioningEditorView.CellTextField cellTextField) {
        owner = view;
        textField = cellTextField;
    }

    private final CommissioningEditorView owner;
    final CommissioningEditorView.CellTextField textField;

    //Document inserted

    @Override
    public void insertUpdate(DocumentEvent e) {
        updateValue();
    }

    //Document removed

    @Override
    public void removeUpdate(DocumentEvent e) {
        updateValue();
    }

    //Document updated through attributes

    @Override
    public void changedUpdate(DocumentEvent e) {
        updateValue();
    }

    //Value updated
    private void updateValue() {
        // The text after the change, which may be empty, decides whether the other empty fields
        // become mandatory.
        String value = textField.getText();
        owner.updateMandatory(textField, value);
        owner.updateOkState();
        owner.commitPendingEdit();
    }
}

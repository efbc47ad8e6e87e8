/*
 * Copies the second integer field into the dialog's CellSettings second value on every text
 * change. Empty text stores null.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.CellSettings;

import javax.swing.event.DocumentEvent;

class SecondIntegerFieldListener extends com.nokia.em.bts.common.commissioning.view.CommissioningDialog.FieldDocumentListener {

    SecondIntegerFieldListener(CommissioningDialog dialog) {
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    void onTextChanged(DocumentEvent documentevent) {
        if (getText(documentevent).isEmpty()) {
            ((CellSettings) dialog.settings).setSecondValue(null);
            if (!ValidatingPanel.flag)
                return;
        }
        ((CellSettings) dialog.settings).setSecondValue(Integer.valueOf(Integer.parseInt(getText(documentevent))));
    }

    final CommissioningDialog dialog;
}

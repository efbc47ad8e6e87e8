/*
 * Copies the first integer field into the dialog's CellSettings first value on every text change.
 * Empty text stores null.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.CellSettings;

import javax.swing.event.DocumentEvent;

class IntegerFieldListener extends com.nokia.em.bts.common.commissioning.view.CommissioningDialog.FieldDocumentListener {

    IntegerFieldListener(CommissioningDialog dialog) {
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    void onTextChanged(DocumentEvent documentevent) {
        if (getText(documentevent).isEmpty()) {
            ((CellSettings) dialog.settings).setFirstValue(null);
            if (!ValidatingPanel.flag)
                return;
        }
        ((CellSettings) dialog.settings).setFirstValue(Integer.valueOf(Integer.parseInt(getText(documentevent))));
    }

    final CommissioningDialog dialog;
}

/*
 * Copies a decimal text field into the dialog's settings on every change. Empty text stores null,
 * a lone "." stores -999, parsable text stores its value, and anything else stores -1.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class DecimalTextListener extends com.nokia.em.bts.common.commissioning.view.CommissioningDialog.FieldDocumentListener {

    DecimalTextListener(CommissioningDialog dialog) {
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(DocumentEvent documentevent) {
        boolean flag = ValidatingPanel.flag;

        if (getText(documentevent).isEmpty()) {
            dialog.settings.setDecimalValue(null);
            if (!flag)
                return;
        }

        double d = 0.0D;
        // A lone decimal point and unparsable text are reported with sentinel values
        try {
            // A lone decimal point, as typed on the way to something like ".5", gets its own
            // sentinel value instead of the general parse-failure one.
            if (".".equals(getText(documentevent))) {
                dialog.settings.setDecimalValue(Double.valueOf(-999D));
                if (!flag)
                    return;
            }
            double value = Double.parseDouble(getText(documentevent));
            dialog.settings.setDecimalValue(Double.valueOf(value));
        } catch (Exception exception) {
            // Any parse failure, such as "1.2.3" or "abc", ends here.
            dialog.settings.setDecimalValue(Double.valueOf(-1D));
        }
    }

    final CommissioningDialog dialog;
}

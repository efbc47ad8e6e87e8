/*
 * Copies the fifth range field's text into the model through setSecondCode; empty text becomes
 * null, or stays empty text while ValidatingPanel.stopAfterFirst is set.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareUnit2;

import javax.swing.event.DocumentEvent;

class FifthFieldListener extends CommissioningBasePanel.DocumentChangeAdapter {

    FifthFieldListener(final RangeFieldsPanel owner) {
        // The adapter is an inner class of the base panel, so owner.super() makes this panel its
        // enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    void onTextChanged(DocumentEvent doc) {
        if (getDocumentText(doc).isEmpty()) {
            ((HardwareUnit2) owner.model).setSecondCode(null);
            if (ValidatingPanel.stopAfterFirst) {
				((HardwareUnit2) owner.model).setSecondCode(getDocumentText(doc));
			}
        } else {
            ((HardwareUnit2) owner.model).setSecondCode(getDocumentText(doc));
        }
    }

    private final RangeFieldsPanel owner;
}

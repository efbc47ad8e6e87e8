package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.IntegerDocument;

/**
 *  Resets the value document when the enable checkbox is not selected.
 *
 */
class DocumentCheckTask implements Runnable {
    DocumentCheckTask(RetSettingsView view) {
        this.view = view;
    }

    final RetSettingsView view;

    @Override
    public void run() {
        if (!view.enableCheckBox.isSelected()) {
            ((IntegerDocument)view.valueField.getDocument()).reset();
        }
    }

}

/*
 * A Runnable that scheduleDocumentCheck posts to the event queue. When it runs, it empties the
 * value field's integer document if the capacity check box is unselected at that moment.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.IntegerDocument;

class DocumentClearTask implements Runnable {

    final RETSettingsView view;

    DocumentClearTask(RETSettingsView parent) {
        this.view = parent;
    }

    @Override
    public void run() {
        if (!view.checkBox.isSelected()) {
            ((IntegerDocument) view.valueField.getDocument()).clear();
        }
    }
}

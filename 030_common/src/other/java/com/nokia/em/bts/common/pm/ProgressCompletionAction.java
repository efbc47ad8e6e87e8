/*
 * Runs when the send progress dialog finishes: if its progress model holds any messages and a
 * MessageService is available, it shows a message with the dialog's title and a localized text.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.MessageService;
import com.nokia.widgets.progress.views.ProgressViewListener;

import java.util.List;

class ProgressCompletionAction implements ProgressViewListener {

    final String title;

    final PMMainController controller;

    /**
     * Decoded once at class load with its own key.
     */
    private static final String MESSAGE_KEY =
            PMMainController.decode("", new int[] { 75, 112, 11, 7, 49 });
    
    ProgressCompletionAction(PMMainController controller, String title) {
        this.controller = controller;
        this.title = title;
    }

    /** {@inheritDoc} */
    public void progressFinished() {
        // Reads the dialog through the controller's package-private field.
        List l = controller.progressDialog.getProgressModel().getMessages();
        MessageService uiService = (MessageService) PoseidonRuntime
            .getInstance().lookupService(MessageService.class);
        if (!l.isEmpty() && uiService != null) {
            uiService.showMessage(null, title,
                controller.i18n.getString(MESSAGE_KEY));
        }
    }
}

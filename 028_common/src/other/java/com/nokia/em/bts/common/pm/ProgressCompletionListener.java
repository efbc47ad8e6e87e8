/*
 * Listens to the controller's save progress dialog. When progress finishes, it shows a message
 * titled with the dialog's title through the platform DialogService, with text translated by the
 * controller from a key built in the static block. owner.progressDialog must already be set, which
 * startProgressDialog does before adding this listener.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.DialogService;
import com.nokia.widgets.progress.views.ProgressListener;

import java.util.List;

class ProgressCompletionListener implements ProgressListener {

    final String title;
    final com.nokia.em.bts.common.pm.PMMainController owner;
    private static final String strings;

    static {
        // decodes the message key
        char[] chars = "".toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings = new String(chars).intern();
    }

    ProgressCompletionListener(com.nokia.em.bts.common.pm.PMMainController owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    public void finished() {
        List listeners = owner.progressDialog.getModel().getListeners();
        DialogService dialogService = (DialogService) PoseidonRuntime.getInstance().lookupService(DialogService.class);

        // No message is shown when the progress model has no listeners or when no DialogService is
        // found.
        if (!listeners.isEmpty()) {
            if (dialogService != null) {
                dialogService.showMessage(null, title, owner.messages.getText(strings));
            }
        }
    }
}

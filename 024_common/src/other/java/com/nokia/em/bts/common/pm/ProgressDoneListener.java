/*
 * Shows a completion message titled like the send progress dialog when that dialog reports it has
 * finished, but only if the dialog's control model has entries and the GUI common service is
 * found.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.GuiCommonService;
import com.jalsalor.widgets.progress.views.ProgressViewListener;

import java.util.List;

class ProgressDoneListener implements ProgressViewListener {

    final String title;
    final PMMainController controller;

    /**
     * Message key filled at class load and looked up in the controller's bundle when progress
     * finishes.
     */
    private static final String labelKey;

    static {
        labelKey = decode("");
    }

    /** Reverses the XOR applied to this listener's obfuscated string. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 88;
                break;
            case 1:
                key = 28;
                break;
            case 2:
                key = 40;
                break;
            case 3:
                key = 94;
                break;
            default:
                key = 123;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void progressFinished() {
        // Reads the controller's current progressDialog, which the controller replaces on each
        // send.
        List validInputs = controller.progressDialog.getControlModel().getEntries();
        GuiCommonService guiCommon = (GuiCommonService) PoseidonRuntime.getInstance()
                .findService(GuiCommonService.class);
        if (!validInputs.isEmpty() && guiCommon != null) {
            guiCommon.showMessage(null, title, controller.messages.getString(labelKey));
        }
    }

    ProgressDoneListener(PMMainController controller, String title) {
        this.controller = controller;
        this.title = title;
    }
}

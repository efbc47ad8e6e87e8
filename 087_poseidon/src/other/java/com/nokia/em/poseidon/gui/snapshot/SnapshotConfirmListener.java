/*
 * Handles the confirm action of the snapshot progress dialog. When the progress model's status is
 * not 1, it asks the user to confirm through the dialog's shared confirm helper, using localized
 * texts, and does nothing more if they decline. Once they confirm, it shows a message view in the
 * panel. Every path that is not declined then finishes the dialog and closes the progress panel,
 * in that order.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.widgets.progress.views.MessageView;
import com.nokia.widgets.progress.views.ProgressViewAction;

class SnapshotConfirmListener implements ProgressViewAction
{
    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode("")
    };

    /**
     * Owning dialog; perform reaches its progress panel, message bundle and finish method through
     * this reference.
     */
    final SnapshotDialog dialog;

    SnapshotConfirmListener(SnapshotDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5, so index 7 uses the
     * key for 7 % 5 = 2. It then interns the result so equal strings share one instance.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void perform()
    {

    	// Status 1 skips the question entirely and goes straight to finishing; any other status
    	// needs a positive answer first.
    	if (dialog.progressPanel.getModel().getStatus() != 1) {
            if (!SnapshotDialog.dialogs.confirm(dialog.progressPanel.getComponent(), dialog.messages.getString(STRINGS[1]), dialog.messages.getString(STRINGS[2]))) {
                return;
            }

            dialog.progressPanel.showView(new MessageView(STRINGS[0]));
        }

        // The dialog is finished before its panel is closed.
        dialog.finish();
        dialog.progressPanel.close();
    }
}

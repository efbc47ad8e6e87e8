/*
 * A file chooser for HardwareFileCellEditor that closes on approve only when the file passes the
 * chooser's acceptance check and TextDocument.confirmLoad agrees. A file that fails the check
 * triggers notifyFileRejected and the dialog stays open. A refused confirmation also leaves it
 * open, with nothing stored. On success the file's absolute path is saved in the editor's shared
 * preference store before the dialog closes.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.TextDocument;
import com.nokia.em.poseidon.gui.common.file.ValidatingFileChooser;

class SelectionFileChooser extends ValidatingFileChooser
{
    final HardwareFileCellEditor owner;

    SelectionFileChooser(HardwareFileCellEditor owner) {
        this.owner = owner;
    }

    @Override
    public void approveSelection() {
        if (!isFileAccepted(getSelectedFile())) {
            notifyFileRejected();
        }
        else if (TextDocument.confirmLoad(getSelectedFile(), strings[1])) {
            // The path is stored before super.approveSelection closes the dialog, so a later
            // chooser can start from it.
            HardwareFileCellEditor.preferences.put(strings[0],
                    getSelectedFile().getAbsolutePath());

            super.approveSelection();
        }
    }

    private final static String[] strings;
    // XOR-decodes the stored strings
    static
    {
        // Index 0 is the preference key used on approval; index 1 is the argument passed to
        // confirmLoad.
        String[] __encoded = { "", "" };
        String[] __strings = new String[__encoded.length];
        for (int index = 0; index < __encoded.length; index++) {
            char[] chars = __encoded[index].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 109;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            __strings[index] = new String(chars).intern();
        }
        strings = __strings;
    }
}

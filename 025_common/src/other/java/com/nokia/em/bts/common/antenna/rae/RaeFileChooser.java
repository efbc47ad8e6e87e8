/*
 * File chooser that passes the path of an approved file to RequestContext.loadFile. showDialog
 * builds a dialog, sets the result to ERROR_OPTION, shows the dialog, and expects setVisible(true)
 * to return once the dialog is hidden. approveSelection and cancelSelection hide the dialog.
 * showDialog then disposes it and returns the code held in the one-element result array. Closing
 * the window instead records CANCEL_OPTION.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.gui.common.file.FileChooserBase;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * File chooser for RAE data.
 */
public class RaeFileChooser extends FileChooserBase {

    private final RequestContext raeController;
    private JDialog dialog = null;

    /**
     * A one-element array so that the anonymous window listener can write into it; it holds the
     * value showDialog returns.
     */
    private final int[] result = new int[1];

    public RaeFileChooser(final RequestContext controller) {
        super();
        this.raeController = controller;
    }

    @Override
    public final void approveSelection() {
        // An invalid file keeps the dialog open and leaves the result unchanged.
        if (!this.isValidFile(this.getSelectedFile())) {
            this.showInvalidFileMessage();
        } else {
            if (dialog != null) {
                dialog.setVisible(false);
            }
            // Set before loadFile runs, so the approval is recorded whatever loadFile then does.
            result[0] = JFileChooser.APPROVE_OPTION;
            fireActionPerformed(dialogMessages[1]);
            raeController.loadFile(this.getSelectedFile().getPath());
        }
    }

    @Override
    public int showDialog(final Component component, final String approveButtonText) {
        dialog = createDialog(component);

        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                result[0] = JFileChooser.CANCEL_OPTION;
            }
        });
        // Reset on every call so that a code from an earlier showing is never returned.
        result[0] = JFileChooser.ERROR_OPTION;
        rescanCurrentDirectory();
        // Replaces any previous selection before the dialog appears.
        setSelectedFile(new File(""));
        dialog.setVisible(true);
        dialog.dispose();
        // Cleared so the approve and cancel handlers do not touch a disposed dialog after this
        // call returns.
        dialog = null;
        return result[0];

    }

    @Override
    public void cancelSelection() {
        if (dialog != null) {
            dialog.setVisible(false);
        }
        fireActionPerformed(dialogMessages[0]);
    }

    /**
     * Action commands: index 0 is fired on cancel and index 1 on approve.
     */
    private static final String[] dialogMessages;

    // XOR-decodes an obfuscated string literal
    private static String decode(final String encoded) {
        // The key cycles through five values by character position modulo 5; interning makes equal
        // results share one String instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        final String[] strArr = new String[2];
        strArr[0] = decode("");
        strArr[1] = decode("");
        dialogMessages = strArr;
    }
}

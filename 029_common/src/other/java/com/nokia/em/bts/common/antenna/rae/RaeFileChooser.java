/*
 * Runs a file-selection dialog that passes an approved file's path to a RaeCallback owner.
 * showDialog creates and shows the dialog, while approveSelection and cancelSelection hide it and
 * fire action events. The outcome code is shared through the one-element result array, which
 * showDialog returns once the dialog closes.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.gui.common.file.BaseFileChooser;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * File chooser for RAE files that passes the selected path to its owner.
 */
public class RaeFileChooser extends BaseFileChooser {

    /**
     * Action commands fired on approve and cancel.
     */
    private static final String[] MESSAGES = {"", ""};

    /**
     * The owner.
     */
    private final RaeCallback owner;
    /**
     * The dialog result.
     */
    private final int[] result = new int[1];
    /**
     * The dialog.
     */
    private JDialog dialog = null;

    /**
     * The constructor.
     * @param owner		The owner.
     */
    public RaeFileChooser(final RaeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void approveSelection() {
        // An unacceptable file leaves the dialog open and shows an error instead of approving.
        if (!this.isAcceptableFile(this.getSelectedFile())) {
            this.showSelectionError();
            return;
        }

        if (this.dialog != null) {
            this.dialog.setVisible(false);
        }

        this.result[0] = JFileChooser.APPROVE_OPTION;
        this.fireActionPerformed(RaeFileChooser.MESSAGES[0]);
        // The owner is told only after the dialog is hidden and the result is recorded.
        this.owner.fileSelected(this.getSelectedFile().getPath());
    }

    @Override
    public int showDialog(final Component parent, final String approveButtonText) {
        this.dialog = this.createDialog(parent);
        this.dialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(final WindowEvent e) {
                RaeFileChooser.this.result[0] = JFileChooser.CANCEL_OPTION;
            }

        });

        // Starts as ERROR_OPTION; only approval or the window-closing listener change it before it
        // is returned.
        this.result[0] = JFileChooser.ERROR_OPTION;
        this.rescanCurrentDirectory();
        // Clears any selection left from an earlier showing.
        this.setSelectedFile(new File(""));
        this.dialog.setVisible(true);
        // The dialog is disposed and dropped after each showing, so each call builds a new one.
        this.dialog.dispose();
        this.dialog = null;
        return (this.result[0]);
    }

    @Override
    public void cancelSelection() {
        if (this.dialog != null) {
            this.dialog.setVisible(false);
        }

        this.fireActionPerformed(RaeFileChooser.MESSAGES[1]);
    }

}

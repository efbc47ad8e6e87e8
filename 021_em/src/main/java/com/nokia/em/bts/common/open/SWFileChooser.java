/*
 * Runs a file chooser in its own modal dialog that closes on approve only when the
 * FileSelectionListener accepts the chosen absolute path. showDialog creates the dialog and blocks
 * while it is visible. approveSelection and cancelSelection write the shared result and hide the
 * dialog, which lets showDialog dispose it and return that result.
 */
package com.nokia.em.bts.common.open;

import com.nokia.em.poseidon.gui.common.file.FileChooserBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Extension to FileChooserBase to support SW delivery file open dialog.
 */

public class SWFileChooser extends FileChooserBase {

    private final FileSelectionListener selectionListener;
    private JTextField fileNameField = null;
    private JDialog dialog = null;
    /**
     * One-element array so the anonymous window listener in showDialog can write the result, which
     * showDialog reads after the dialog closes.
     */
    private final int[] returnValue = new int[1];

    public SWFileChooser(FileSelectionListener aListener) {
        selectionListener = aListener;
    }

    public JDialog getChooserDialog(Component parent) {
        return dialog;
    }

    public final void approveSelection() {
        // If the listener rejects the path, nothing is set and the dialog stays open for another
        // choice.
        if (selectionListener.checkSelection(getSelectedFile().getAbsolutePath())) {
            if (dialog != null) {
                dialog.setVisible(false);
            }
            returnValue[0] = JFileChooser.APPROVE_OPTION;
            fireActionPerformed("ApproveSelection");// NOI18N
        }
    }
    
    public final JComponent searchFileNameFieldComponent() {
        Component[] comps = getComponents();
        // Scans top-level children from last to first and stops at the first JTextField found
        // depth-first; the field is cached, so later calls return it without searching.
        for (int i = comps.length - 1; i > -1; i-- ) {
            if (fileNameField != null)
                break;
            searchFileNameField(comps[i]);
        }
        return fileNameField;
    }

    private final void searchFileNameField(Component aComponent) {
        if( aComponent instanceof JTextField)
            fileNameField = (JTextField)aComponent;
        else if (aComponent instanceof Container) {
            Component[] comps  = ((Container)aComponent).getComponents();
            for (int i = 0; i < comps.length; i++) {
                if (fileNameField != null)
                    break;
                searchFileNameField(comps[i]);
            }
        }
    }

    @Override
    public int showDialog(Component parent, String approveButtonText)
    throws HeadlessException {
        dialog = createDialog(parent);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent aEvent) {
                // Closing the window by its frame reports CANCEL_OPTION.
                returnValue[0] = JFileChooser.CANCEL_OPTION;
            }
        });
        // Stays ERROR_OPTION if the dialog is hidden by anything other than approve, cancel or
        // window close.
        returnValue[0] = JFileChooser.ERROR_OPTION;
        rescanCurrentDirectory();
        // Clears any earlier selection so each opening starts with an empty file name.
        this.setSelectedFile(new File(""));
        dialog.setVisible(true);
        dialog.dispose();
        // Reset so approveSelection and cancelSelection do not touch a disposed dialog.
        dialog = null;
        return returnValue[0];
    }

    @Override
    public void cancelSelection() {
        returnValue[0] = JFileChooser.CANCEL_OPTION;
        if (dialog != null) {
            dialog.setVisible(false);
        }
        fireActionPerformed("CancelSelection");// NOI18N
    }

    /**
     * Get the JTextField inside the chooser used for typing a file name, if it is exist.
     * @return JTextField or null
     */
    public final JComponent getFileNameFieldComponent() {
        return searchFileNameFieldComponent();
    }
}

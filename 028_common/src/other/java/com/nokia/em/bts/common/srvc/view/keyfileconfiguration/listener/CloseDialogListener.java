/*
 * Resets the progress display when the overwrite dialog window closes before its import action has
 * run: the status is blanked, the indicator is stopped and progress is set to zero. If the import
 * ran, this listener changes nothing.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.ImportFileAction;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CloseDialogListener extends WindowAdapter {
    
    public CloseDialogListener(ImportFileAction action, StatusLabel statusLabel, ProgressIndicator progressBar) {
        // Holds the same import action that is placed in the dialog, so windowClosed can ask
        // whether it was performed.
        this.action = action;
        this.statusLabel = statusLabel;
        this.progressBar = progressBar;
        progressModel = progressBar.getModel();
    }

    private final String blankText = " ";
    private StatusLabel statusLabel;
    private ImportFileAction action;
    private ProgressModel progressModel;
    private ProgressIndicator progressBar;
    
    @Override
    public void windowClosed(WindowEvent e) {
        if (!action.isPerformed()) {
            // Dialog closed without importing
            statusLabel.setText(blankText);
            progressBar.stop();
            progressModel.setProgress(0);
        }
    }
}

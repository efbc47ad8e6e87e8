/*
 * Callback for a chosen key file. checkFile hands the reading to the handler and returns its
 * conflict type. onFileSelected saves at once when the table has no complete rows, and otherwise
 * opens a two-button dialog. The dialog has an import action built from the key name, handler and
 * file, a cancel action, and a close listener that resets progress if the dialog closes without
 * importing.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyConflictType;
import com.nokia.em.bts.common.srvc.view.handler.objects.DialogContext;
import com.nokia.em.bts.common.srvc.view.DialogUtils;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.ImportFileAction;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.ProgressCancelAction;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationHandler;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.progress.ProgressIndicator;

import java.awt.Component;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * Handles a selected key file and asks for confirmation before existing keys are overwritten.
 */
public class OverwriteConfirmer implements FileSelectionCallback<KeyConflictType> {

    public OverwriteConfirmer(String keyName, KeyFileConfigurationHandler handler, DialogContext dialogContext) {
        this.keyName = keyName;
        this.handler = handler;
        parent = dialogContext.getParent();
        statusLabel = dialogContext.getStatusLabel();
        progressBar = dialogContext.getProgressIndicator();
    }

    private KeyFileConfigurationHandler handler;
    private String keyName;
    private Component parent;
    private StatusLabel statusLabel;
    private ProgressIndicator progressBar;
    /**
     * A single translator is shared by all instances and is created when the class loads.
     */
    private static Translator messages = TranslatorFactory.getInstance().getTranslator(OverwriteConfirmer.class);

    @Override
    public void onFileSelected(File selectedFile) {
        // Without complete rows in the table the file is saved directly.
        if (handler.getModel().countCompleteRows() <= 0) {
            handler.saveKeyFile(keyName, selectedFile);
            if (VisibilityListener.sharedFlag == 0) return;
        }
        showOverwriteDialog(selectedFile);
    }

    private void showOverwriteDialog(File selectedFile) {
        // The same importAction goes into both the dialog buttons and the close listener, so the
        // listener can tell whether import happened.
        ImportFileAction importAction = new ImportFileAction(keyName, handler, selectedFile);
        ProgressCancelAction cancelAction = new ProgressCancelAction(statusLabel, progressBar);
        CloseDialogListener windowListener = new CloseDialogListener(importAction, statusLabel, progressBar);

        DialogUtils.showOptionDialog(
                parent,
                messages.getString(KeyConflictType.EXISTING_KEYS_OVERWRITE.getHeadlineKey()),
                messages.getString(KeyConflictType.EXISTING_KEYS_OVERWRITE.getMessageKey()),
                new AbstractAction[] { importAction, cancelAction },
                windowListener
        );
    }

    @Override
    public KeyConflictType checkFile(File selectedFile) {
        return handler.readKeyFile(selectedFile);
    }

}

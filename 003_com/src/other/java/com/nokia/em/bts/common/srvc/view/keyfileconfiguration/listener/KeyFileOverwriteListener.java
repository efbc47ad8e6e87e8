/*
 * Handles a file chosen for the key table. validate hands the file to the handler's loadFile and
 * returns its ValidationResult, and fileChosen decides how saving proceeds. When the handler's
 * model has no valid rows, the file goes straight to handler.saveFile. Otherwise a dialog is shown
 * with an OverwriteAction, built from the key file name, handler and chosen file, and a
 * CancelAction built from the status label and progress bar. The UI pieces are read from UiParts
 * once, in the constructor.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.ValidationResult;
import com.nokia.em.bts.common.srvc.view.DialogUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.UiParts;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.CancelAction;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.OverwriteAction;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;

import java.awt.Component;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * Listener that is notified when a key file is chosen and that validates it.
 */
public class KeyFileOverwriteListener implements FileChosenListener<ValidationResult> {

    /**
     * Static, so all instances share it; the dialog headline and message are looked up here by the
     * keys of EXISTING_KEYS_OVERWRITE.
     */
    private static MessageBundle i18n = TranslatorFactory.getInstance().getBundle(KeyFileOverwriteListener.class);
    private KeyFileConfigHandler handler;
    private String keyFileName;
    private Component parentComponent;
    private FormLabel statusLabel;
    private ProgressController progressBar;

    /**
     * Constructor
     * @param keyFileName the filename
     * @param handler the main handler
     * @param parts the ui elements
     */
    public KeyFileOverwriteListener(String keyFileName, KeyFileConfigHandler handler, UiParts parts) {
        this.keyFileName = keyFileName;
        this.handler = handler;
        // parts must be non-null; the three components are read once, so if UiParts later hands
        // out different components, this listener keeps the old ones.
        this.parentComponent = parts.getParentComponent();
        this.statusLabel = parts.getStatusLabel();
        this.progressBar = parts.getProgressBar();
    }

    @Override
    public void fileChosen(File file) {
        // With zero valid rows, saveFile is called directly, and while VisibilityListener.toggled
        // is false the method returns without showing the overwrite dialog.
        if (handler.getModel().countValidRows() <= 0) {
            handler.saveFile(keyFileName, file);
            if (!VisibilityListener.toggled) {
                return;
            }
        }

        AbstractAction overwriteAction = new OverwriteAction(keyFileName, handler, file);
        AbstractAction cancelAction = new CancelAction(statusLabel, progressBar);

        ValidationResult overwrite = ValidationResult.EXISTING_KEYS_OVERWRITE;

        // The headline and message texts are bundle lookups of the keys held by
        // ValidationResult.EXISTING_KEYS_OVERWRITE.
        DialogUtils.showDialog(parentComponent,
                i18n.getString(overwrite.getHeadlineKey()),
                i18n.getString(overwrite.getMessageKey()),
                new AbstractAction[]{overwriteAction, cancelAction});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ValidationResult validate(File file) {
        // The ValidationResult from handler.loadFile is passed back unchanged.
        return handler.loadFile(file);
    }
}

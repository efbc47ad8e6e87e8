package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileData;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.CancelAction;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.ReplaceKeysAction;
import com.nokia.em.bts.common.srvc.view.handler.objects.HandlerWidgetSet;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.bts.common.srvc.view.DialogUtils;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;

import java.awt.Component;
import java.io.File;

import javax.swing.AbstractAction;

public class KeyFileSelectionListener implements FileSelectionCallback<KeyFileData>
{
    private String                   fileName;
    private Component                parent;
    private KeyFileConfigHandler     handler;
    private FormLabel                headerLabel;
    private ProgressController       progressBar;
    private static Translator        messages = TranslatorFactory.getInstance().getTranslator(
                                                      KeyFileSelectionListener.class);

    /**
     * Creates a new file selection listener.
     * 
     * @param fileName
     *            keyfile name (used by ReplaceKeysAction)
     * 
     * @param handler
     *            the key file configuration handler
     * 
     * @param widgets
     *            the widget set providing the parent component, header label
     *            and progress bar
     */
    public KeyFileSelectionListener(String fileName, KeyFileConfigHandler handler,
            HandlerWidgetSet widgets)
    {
        this.fileName = fileName;
        this.handler = handler;
        this.parent = widgets.getComponent();
        this.headerLabel = widgets.getLabel();
        this.progressBar = widgets.getProgressBar();
    }

    /**
     * If the model is empty, passes the selected file directly to the handler.
     * Otherwise shows the overwrite dialog, see showOverwriteDialog().
     * 
     * @param selectedFile
     *            chooser selected key file
     */
    @Override
    public void onFileSelected(File selectedFile)
    {
        if (handler.getModel().size() <= 0)
        {
            handler.saveKeyFile(fileName, selectedFile);
            if (!ComponentVisibilityListener.toggleFlag)
                return;
        }
        showOverwriteDialog(selectedFile);
    }

    /**
     * Shows overwrite file dialog.
     * 
     * @param selectedFile
     *            chooser selected key file
     */
    private void showOverwriteDialog(File selectedFile)
    {
        ReplaceKeysAction yesAction = new ReplaceKeysAction(
                fileName, handler, selectedFile);
        CancelAction noAction = new CancelAction(headerLabel, progressBar);
        OverwriteCallback callback = new OverwriteCallback(yesAction,
        headerLabel, progressBar);
        KeyFileData data = KeyFileData.EXISTING_KEYS_OVERWRITE;
        DialogUtils.showDialog(parent, messages
                .translate(data.getHeadlineKey()),
        messages.translate(data.getMessageKey()), new AbstractAction[]
        { yesAction, noAction }, callback);
    }

    /**
     * Lets the handler load the selected key file and returns its status.
     * 
     * @param selectedFile
     *            chooser selected key file
     * @return the status of key file loading
     */
    @Override
    public KeyFileData getStatus(File selectedFile)
    {
        return handler.loadKeyFile(selectedFile);
    }
}

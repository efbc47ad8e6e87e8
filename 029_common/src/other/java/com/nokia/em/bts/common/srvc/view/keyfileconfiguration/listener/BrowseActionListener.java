package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.gui.common.file.FileChooser;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Browse action for a FileChooser: runs the progress animation and sets the
 * status label text while the dialog is shown.
 */
public class BrowseActionListener implements ActionListener
{
    private FileChooser             fileChooser;
    private FormPanel               owner;
    private Translator              messages;
    private ProgressController      progressBar;
    private ProgressModel           progressModel;
    private FormLabel               statusLabel;
    private static final String     separator = " ";
    private static final String[]   lookupStrings =
    { 
        "", "",
    };
    private static final String     firstText = lookupStrings[1];
    private static final String     secondText = lookupStrings[0];

    /**
     * Creates a BrowseActionListener for the given file chooser.
     * 
     * @param fileChooser
     *            chooser dialog
     * @param owner
     *            panel that owns the fileChooser dialog
     * @param progressBar
     *            the progress bar
     * @param statusLabel
     *            the status label
     */
    public BrowseActionListener(FileChooser fileChooser, FormPanel owner,
            ProgressController progressBar, FormLabel statusLabel)
    {
        boolean flag = ComponentVisibilityListener.toggleFlag;
        this.fileChooser = fileChooser;
        this.owner = owner;
        this.progressBar = progressBar;
        this.progressModel = progressBar.getModel();
        this.statusLabel = statusLabel;
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        
        if (flag)
            ScfUpdateState.flag = !ScfUpdateState.flag;
    }

    /**
     * Starts the progress animation, shows the dialog and then stops the
     * animation again, updating the status label according to the dialog
     * result.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        boolean flag = ComponentVisibilityListener.toggleFlag;
        progressBar.start();
        statusLabel.setText(messages.translate(firstText)); 
        int result = fileChooser.showDialog(owner, null);
        dialogResult:
        {
            if (result == 1)
            {
                progressBar.stop();
                progressModel.setValue(0);
                statusLabel.setText(separator);
                if (!flag)
                    break dialogResult;
            }
            if (result == -1)
            {
                progressBar.stop();
                progressModel.setValue(0);
                statusLabel.setText(messages.translate(secondText));
            }
        }
        if (ScfUpdateState.flag)
            ComponentVisibilityListener.toggleFlag = !flag;
    }
}

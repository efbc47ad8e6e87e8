package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.file.FileChooser;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Listener triggered when import file button is pressed
 */
public class ImportActionListener implements ActionListener {

    /**
     * file chooser
     */
    private FileChooser fileChooser;

    /**
     * Owner dialog
     */
    private Panel dialogOwner;

    /**
     * progress bar used to hide after cancelling
     */
    private ProgressController progressIndicator;

    /**
     * progress model used to display indefinite on/off
     */
    private ProgressModel progressModel;

    /**
     * status label used to display the loading prompt
     */
    private FormLabel statusLabel;

    private MessageBundle i18n;

    /**
     * Blank text for the status label
     */
    private static final String BLANK = " ";

    /**
     * message key for prompt when key file is loading
     */
    private static final String promptKey;
    /**
     * message key shown when the file chooser reports an error
     */
    private static final String errorKey;
    /**
     * message keys
     */
    private static final String[] lookupStrings;
    static {
        lookupStrings = new String[]{
                "",
                ""
        };
        promptKey = lookupStrings[0];
        errorKey = lookupStrings[1];
    }

    /**
     * Constructor
     * 
     * @param fileChooser
     *            File chooser dialog to choose file
     * @param dialogOwner
     *            Owner dialog
     * @param progressBar
     *            progress bar which is hidden after cancelling
     * @param statusLabel
     *            status label which shows the loading prompt
     */
    public ImportActionListener(FileChooser fileChooser, Panel dialogOwner,
            ProgressController progressBar, FormLabel statusLabel) {
        boolean z = VisibilityListener.toggled;
        this.fileChooser = fileChooser;
        this.dialogOwner = dialogOwner;
        this.progressIndicator = progressBar;
        this.progressModel = progressBar.getModel();
        this.statusLabel = statusLabel;

        this.i18n = TranslatorFactory.getInstance().getBundle(getClass());
        if (z) ScfUpdateState.counter ++;
    }

    /**
     * Shows the file chooser and updates progress and status label.
     * 
     * @param e
     *            the action event
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        boolean z = VisibilityListener.toggled;
        progressIndicator.start();
        statusLabel.setText(i18n.getString(promptKey));
        int status = fileChooser.showDialog(dialogOwner, null);
        if (status == JFileChooser.CANCEL_OPTION) {
            progressIndicator.stop();
            progressModel.setValue(0);
            statusLabel.setText(BLANK);
        }
        if (status == JFileChooser.ERROR_OPTION) {
            progressIndicator.stop();
            progressModel.setValue(0);
            statusLabel.setText(i18n.getString(errorKey));
        }
        if (ScfUpdateState.counter != 0) {
            z = !z;
            VisibilityListener.toggled = z;
        }
    }
}

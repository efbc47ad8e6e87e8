package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.KeyFileConfigurationView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JFileChooser;

/**
 * The key file import action listener.
 *
 */
public class KeyFileConfigurationImportActionListener implements
		ActionListener {
	
	/** the file chooser object for importing key files */
	private FileChooserBase myFileChooserBase;
	
	/** the Key File Configuration View parent component */
	private PPanel myParentComponent;
	
	/** Resource bundle */
	private ResourceBundle myRB;
	
	/** the progress panel component */
	private ProgressController myProgressController;
	
	/** the progress model */
	private ProgressModel myProgressModel;
	
	/** the label for showing progress panel text messages */
	private PLabel myProgressLabel;

	/** default string */
    private static final String DEFAULT_STRING = " ";
    /** resource key of the importing progress text */
    private static final String KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_PROGRESS_IMPORTING_USERACCOUNT_TEXT = "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFile.Progress.Importing.UserAccount";
	/** resource key of the failed progress text */
    private static final String KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_PROGRESS_FAILED_USERACCOUNT_TEXT = "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFile.Progress.Failed.UserAccount";
	/** The controlling view */
	private KeyFileConfigurationView myView;
	
	/**
	 * Constructor for Import action listener. 
	 * 
	 * @param fileChooserBase
	 * @param keyFileConfigurationViewPanel
	 * @param progressController
	 * @param progressLabel
	 * @param view
	 */
	public KeyFileConfigurationImportActionListener(
			FileChooserBase fileChooserBase,
			PPanel keyFileConfigurationViewPanel,
			ProgressController progressController,
			PLabel progressLabel, KeyFileConfigurationView view) {
		myFileChooserBase = fileChooserBase;
		myParentComponent = keyFileConfigurationViewPanel;
		myProgressController = progressController;
		myProgressModel = progressController.getModel();
		myProgressLabel = progressLabel;
		myRB = I18n.getI18n().getBundle(this.getClass());
		myView = view;
	}

    /**
     * Method actionPerformed
     * 
     * Upon import button press, the Progress bar controller starts running
     * and the file chooser is shown. In case of cancel or error in the
     * FileChooser, the progress is failed and the progress label updated.
     * 
     * @param e the event
     */
	@Override
	public void actionPerformed(ActionEvent e) {
		String username = "";
      
      	// A balloon left from an earlier validation is closed before import starts, so it does not
      	// overlap the progress text.
      	if (myView.hasUserAcctBalloonValidationError()) {
      		// If there is an existing warning balloon present, close it.
      		myView.closeUserAcctBalloonMessage();
      	}
      	
      	// the currently selected user account
        username = myView.getSelectedUserAccount();
          
        // Progress starts before the modal chooser opens, so it also runs while the user is
        // choosing a file.
        myProgressController.start();
        	
		myProgressLabel.setText(MessageFormat.format(myRB.getString(KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_PROGRESS_IMPORTING_USERACCOUNT_TEXT), username));
		
		// For the approve result nothing is done here; progress is left running for whatever
		// handles the chosen file.
		int result = myFileChooserBase.showDialog(myParentComponent, null);
		if (result == JFileChooser.CANCEL_OPTION) {
			myProgressController.fail();
			// Cancel and error both fail the progress and reset elapsed time; cancel clears the
			// label to a single space, while error shows a failure text.
			myProgressModel.setElapsedTime(0);
			myProgressLabel.setText(DEFAULT_STRING);
        } else if (result == JFileChooser.ERROR_OPTION) {
        	myProgressController.fail();
        	myProgressModel.setElapsedTime(0);
        	myProgressLabel.setText(MessageFormat.format(myRB.getString(KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_PROGRESS_FAILED_USERACCOUNT_TEXT), username));
 		}
		
	}

}

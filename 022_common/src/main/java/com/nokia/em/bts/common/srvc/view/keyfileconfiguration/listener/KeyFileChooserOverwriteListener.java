package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileValidationMessage;
import com.nokia.em.bts.common.srvc.view.ServiceAccessStaticDialogs;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessSendComponent;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.KeyFileConfigurationView;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.KeyFileConfigurationOverwriteCancelAction;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.actions.KeyFileConfigurationOverwriteConfirmAction;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;

import java.awt.Component;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

/**
 * KeyFileChooserOverwriteListener implements the Key File Chooser dialog overwrite listener.
 * 
 */
public class KeyFileChooserOverwriteListener implements KeyFileSelectionListener<KeyFileValidationMessage> {

	/**
	 * the ResourceBundle
	 */
	private static ResourceBundle theRB = (I18n.getI18n().getBundle(
			KeyFileChooserOverwriteListener.class));

	/**
	 * the view id
	 */
	private String myViewId;
	
	/**
	 * the parent Component
	 */
	private Component myParentPanel;
	
	/**
	 * the progress label
	 */
	private PLabel myProgressLabel;
	
	/**
	 * the progress controller
	 */
	private ProgressController myProgressController;
	
	/**
	 * The controlling view
	 */
	private KeyFileConfigurationView myView;
		
	/**
	 * KeyFileChooserOverwriteListener constructor
	 * 
	 * @param viewId the view id
	 * @param keyFileConfiguration the KeyFileConfigurationView
	 * @param componentPOJO the ServiceAccessSendComponent
	 */
	public KeyFileChooserOverwriteListener(String viewId, KeyFileConfigurationView keyFileConfiguration, ServiceAccessSendComponent componentPOJO) {
		myViewId = viewId;
		myView = keyFileConfiguration;
		myParentPanel = componentPOJO.getParentComponent();
		myProgressLabel = componentPOJO.getProgressLabel();
		myProgressController = componentPOJO.getProgressController();
	}
	
	public void performOverwrite(File selectedFile) {
		KeyFileConfigurationTableHandler userTable = myView.getSelectedUserTableHandler();
		// The overwrite question is shown only when the table holds at least one filled and valid
		// row; otherwise the file replaces the table at once.
		if (userTable.getTableModel().getEnabledRowCount() <= 0) {
			// no valid keys in table, do overwrite directly
			userTable.overwrite(myViewId, selectedFile);
		} else {
			// show nested (same task) question dialog, does continue/cancel OR overwrite
			showOverwriteQuestionDialog(selectedFile);
		}
	}
	
	/**
	 * Internal method for launching the Key File Chooser overwrite question dialog
	 * 
	 * @param selectedFile the selected key file
	 */
	private void showOverwriteQuestionDialog(File selectedFile) {
		
		KeyFileConfigurationTableHandler userTable = myView.getSelectedUserTableHandler();
		// The dialog actions are built for the user table selected at this moment, not when the
		// dialog is answered.
		KeyFileConfigurationOverwriteConfirmAction confirmAction = new KeyFileConfigurationOverwriteConfirmAction(myViewId, userTable, selectedFile);
		
		AbstractAction cancelAction = new KeyFileConfigurationOverwriteCancelAction(myProgressLabel, myProgressController);
		
		// The window listener receives the confirm action and the progress objects so that closing
		// the dialog can also end the progress state.
		WindowListener dialogWindowListener = new KeyFileConfigurationOverwriteQuestionDialogListener(confirmAction, myProgressLabel, myProgressController);
		
		KeyFileValidationMessage message = KeyFileValidationMessage.EXISTING_KEYS_USERACCOUNT_OVERWRITE;
		// The message text is formatted with the selected user account name as its first argument.
		ServiceAccessStaticDialogs.showQuestionDialog(myParentPanel, 
		        theRB.getString(message.getHeadlineKey()), 
		        MessageFormat.format(theRB.getString(message.getMessageKey()), myView.getSelectedUserAccount()), 
		        new AbstractAction[] { confirmAction, cancelAction }, 
		        dialogWindowListener);
	}
	
	/**
	 * Validates the selected key file with the selected user's table handler.
	 * 
	 * @param selectedFile the selected key file
	 * @return a KeyFileValidationMessage enum instance
	 */
	public KeyFileValidationMessage checkSelection(File selectedFile) {
		// Validation is delegated to the currently selected user's table handler, so the result
		// depends on the selection at call time.
		return myView.getSelectedUserTableHandler().validateKeyFile(selectedFile);
	}
	
	
}

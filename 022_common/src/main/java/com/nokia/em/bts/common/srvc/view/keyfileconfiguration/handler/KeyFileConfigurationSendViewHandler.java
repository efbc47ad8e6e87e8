/*
 * Reacts to service-access state codes by updating the send view's widgets: the progress label and
 * controller, the send and import buttons, an info label and the key file chooser dialog. All
 * widgets come in through the constructor, so this class drives them but creates none.
 * updateComponentsState() maps each code to button changes plus a call to updateProgressState().
 * That method sets the label from a resource key and then starts, stops or fails the controller.
 * Send transitions also post a translated event through StaticInfo. The interface's lifecycle and
 * edit methods do nothing here, and reset() returns the widgets to an idle look.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessSendViewHandler;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessSendComponent;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components.KeyFileChooser;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;

public class KeyFileConfigurationSendViewHandler implements ServiceAccessSendViewHandler<ServiceAccessState> {

	/**
	 * These are keys into this class's resource bundle; each reaches the screen only through
	 * myRB.getString().
	 */
	private final static String KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_PROGRESS_FAILED_TEXT = "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFile.Progress.Failed";
	private final static String KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_PROGRESS_COMPLETED_TEXT = "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFile.Progress.Completed";
	private final static String KEY_FILE_CONFIGURATION_SEND_PROGRESS_STARTING_TEXT = "ServiceAccessSettings.KeyFileConfiguration.Send.Progress.Sending";
	private final static String KEY_FILE_CONFIGURATION_SEND_PROGRESS_FAILED_TEXT = "ServiceAccessSettings.KeyFileConfiguration.Send.Progress.Failed";
	private final static String KEY_FILE_CONFIGURATION_SEND_PROGRESS_COMPLETED_TEXT = "ServiceAccessSettings.KeyFileConfiguration.Send.Progress.Completed";
	private final static String SENDING_EVENT_STARTED = "ServiceAccessSettings.KeyFileConfiguration.SendingKeyFile.Event.Started";
	private final static String SENDING_EVENT_COMPLETED = "ServiceAccessSettings.KeyFileConfiguration.SendingKeyFile.Event.Completed";
	private final static String SENDING_EVENT_FAILED = "ServiceAccessSettings.KeyFileConfiguration.SendingKeyFile.Event.Failed";
	/**
	 * DEFAULT_STRING is used both as literal blank text for labels and, in updateProgressState, as
	 * a lookup key.
	 */
	private final static String DEFAULT_STRING = " ";
	
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	
	private PLabel myProgressLabel;
	private ProgressController myProgressController;
	private PButton mySendButton;
	private PLabel myTextInfoLabel;
	private PButton myImportButton;
	private KeyFileChooser myKeyFileChooser;
	
	public KeyFileConfigurationSendViewHandler(ServiceAccessSendComponent components, PButton importButton, KeyFileChooser keyFileChooser)
	{		
		myProgressLabel = components.getProgressLabel();
		myProgressController = components.getProgressController();
		mySendButton = components.getSendButton();
		myTextInfoLabel = components.getTextInfoLabel();
		myImportButton = importButton;
		myKeyFileChooser = keyFileChooser;
	}
	
	@Override
	public void updateComponentsState(ServiceAccessState state) {
		
		// Codes not listed fall to default and leave every widget unchanged.
		switch(state.getState())
		{
		case 10: // import completed
			updateProgressState(1, KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_PROGRESS_COMPLETED_TEXT);
			break;
		case 11: // import failed
			updateProgressState(3, KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_PROGRESS_FAILED_TEXT);
			break;
		case 5: // show info text
			// Non-String data, including null, shows a blank label; the send button disabled here
			// is not re-enabled by code 13.
			String info = (state.getData() instanceof String) ? (String)state.getData() : DEFAULT_STRING;
			myTextInfoLabel.setText(info);
			myTextInfoLabel.setVisible(true);
			mySendButton.setEnabled(false);
			break;
		case 34: // send completed
			// Only the import button is re-enabled here, while code 4 re-enables both buttons.
			myImportButton.setEnabled(true);
			updateProgressState(1, KEY_FILE_CONFIGURATION_SEND_PROGRESS_COMPLETED_TEXT);
			addEvent(SENDING_EVENT_COMPLETED);
			break;
		case 4: // send failed
			mySendButton.setEnabled(true);
			myImportButton.setEnabled(true);
			updateProgressState(3, KEY_FILE_CONFIGURATION_SEND_PROGRESS_FAILED_TEXT);
			addEvent(SENDING_EVENT_FAILED);
			break;
		case 52: // send started
			// Both buttons stay disabled until code 4 re-enables both or code 34 re-enables
			// import.
			mySendButton.setEnabled(false);
			myImportButton.setEnabled(false);
			updateProgressState(0, KEY_FILE_CONFIGURATION_SEND_PROGRESS_STARTING_TEXT);
			addEvent(SENDING_EVENT_STARTED);
			break;
		case 13: // remove info text
			myTextInfoLabel.setText(DEFAULT_STRING);
			myTextInfoLabel.setVisible(false);
			break;
		case 15: // close import dialog
			myKeyFileChooser.closeDialog();
			break;
        default:
            break;
		}
	}
		
	public void updateProgressState(int progressState, String text)
	{
		// The label is set before the controller call; for example, updateProgressState(3, the
		// send-failed key) shows the translated failure text and then calls fail(). Code 1 stops,
		// 3 fails, 0 starts, and any other value leaves the controller as it is.
		myProgressLabel.setText(myRB.getString(text.isEmpty() ? DEFAULT_STRING : text));
		
		switch(progressState)
		{
		case 1:
			myProgressController.stop();
			break;
		case 3:
			myProgressController.fail();
			break;
		case 0:
			myProgressController.start();
            break;
        default:
            break;
		}
	}
	
	private void addEvent(String eventKeyText)
	{
		StaticInfo.addEvent(myRB.getString(eventKeyText));
	}
	
	@Override
	public void setEdited(boolean edited) {
	}

	@Override
	public boolean isEdited() {
		return false;
	}

	@Override
	public String getViewID() {
		return null;
	}

	@Override
	public void displayed() {
		
	}

	@Override
	public void hidden() {
	}

	@Override
	public void reset() {
		
		mySendButton.setEnabled(false);
		myProgressLabel.setText(DEFAULT_STRING);
		myTextInfoLabel.setVisible(false);
		// Writes to the controller's model directly instead of going through start, stop or fail,
		// and zeroes the elapsed time.
		myProgressController.getModel().setProgressState(2);
		myProgressController.getModel().setElapsedTime(0);
	}
}

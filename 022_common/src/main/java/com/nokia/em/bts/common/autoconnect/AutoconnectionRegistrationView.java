/*
 * Shows a modal dialog for editing a site ID and sending registration data through the
 * AutoconnectionRegistrationModel. The view registers itself as the model's observer, so every
 * model change goes through modelUpdated into setValues. setValues copies the model's values into
 * the labels, drives the progress bar and the message label, and enables or disables controls
 * while a send runs. Closing is guarded: a running send is passed to myCloseMessage, and an unsent
 * site ID change must be confirmed before the model's site ID is reset. Server reject causes
 * arrive as a comma-separated string and are mapped to one localised message.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.TextFormatter;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Autoconnection registration dialog view. The user can edit the site ID and
 * send the connection data from this dialog. While sending is in progress the
 * dialog cannot simply be closed.
 * 
 * @see com.nokia.em.bts.common.autoconnect.AutoconnectionRegistrationModel
 * 
 */
public class AutoconnectionRegistrationView extends ManagerDialogView implements ModelObserver {

	/**
	 * Obtained from the controller. It is the single source of everything displayed, and the only
	 * target of send, reset and close notifications.
	 */
	private AutoconnectionRegistrationModel myModel;

	private PLabel mySiteId;
	private PTextField mySiteIdField;
	private PLabel mySerialNumber;
	private PLabel myLatitude;
	private PLabel myLongitude;
	private PLabel myAltitude;
	private PLabel mySerialNumberValue;
	private PLabel myLatitudeValue;
	private PLabel myLongitudeValue;
	private PLabel myAltitudeValue;

	private PButton mySendButton;

	private ProgressController myProgressController;
	private PLabel myProgressLabel;
	private ProgressBarUI myProgress;

	/**
	 * An empty label placed between the site ID label and the field in the first layout row.
	 * Nothing in this view sets its text.
	 */
	private PLabel myIsSiteIdModified;

	/**
	 * Stays false until initUI has built every widget. It stops modelUpdated from calling
	 * setValues on widgets that are still null.
	 */
	private boolean myUiInitialized;
	private final Logger myLogger = Logger.getLogger(AutoconnectionRegistrationView.class);
	private OptionDialogHandler myOptionDialogHandler;
	private String myDefaultOptionDialogResult;

	/**
	 * Auto-connection registration dialog view constructor.
	 */
	public AutoconnectionRegistrationView(Controller dlgController) {
		super(dlgController, "BTS_AutoconnectionRegistration");
		// The cast needs the controller to hold an AutoconnectionRegistrationModel. The observer
		// is added before initUI, so the model may notify this view before the UI exists;
		// myUiInitialized covers that case.
		myModel = (AutoconnectionRegistrationModel) dlgController.getModel();
		myModel.addObserver(this);
		myModel.setGpsNotFoundText(getString("Autoconnection.Value.GPSNotAvailable_Text"));
		initUI();
	}

	/**
	 * This is called once user hits <code>Cancel</code> or close buttons from
	 * title bar. While sending is in progress the user is asked whether to
	 * stop; otherwise unsent site ID changes must be confirmed to be discarded.
	 */
	@Override
	protected void closeButton_actionPerformed() {
		// During a send the close request is handed to myCloseMessage. When it returns true the
		// dialog stays open, and the site ID is not reset.
		if (myModel.isInProgress()) {
			if (myCloseMessage.stopAndDisconnectRequested(this, getTitle(),
					getString("Autoconnection.CloseDialog.Sending.Operation_Text")))
				return;

		} else {
			// Outside a send, a modified site ID needs the user to agree to discard it. Declining
			// keeps the dialog open with the edit intact.
			if (myModel.isSiteIdModified()) {
				if (!showConfirmationDialog())
					return;
			}

			// Reverts the unsent edit in the model so that a later opening does not start from the
			// discarded value.
			myModel.resetSiteID();
		}

		// The model is told the view is gone before the base class performs the actual close.
		myModel.setViewHasBeenClosed();
		super.closeButton_actionPerformed();
	}

	@SuppressWarnings("boxing")
	private boolean showConfirmationDialog() {
		// In snapshot or read-only mode the discard is accepted without asking, because nothing
		// could have been sent anyway.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening() || ManagerBundle.getReadOnlyAccess()) {
			return true;
		}
		
		// Option index 1, "CancelButton", is passed as the initial choice, so the safe option is
		// preselected.
		String userChoice = StaticDialogs.getConfirmationDialog(this,
				TextUtils.format("ClosingTitleBar_Text", getTitle()),
				getString("CloseAndDiscardHeadline_Text"),
				TextUtils.format("CloseAndDiscardUnsentContent_Text", getTitle()),
				new String[] { "DiscardAndCloseButton", "CancelButton" },
				1, true, null, this);

		// A null result or "-1" counts as no decision and keeps the dialog open. Only
		// "DiscardAndCloseButton" allows the close.
		return (userChoice == null || "-1".equals(userChoice)) ? false
				: "DiscardAndCloseButton".equals(userChoice);
	}

	/**
	 * Created lazily on first use. setValues calls it after every update that finds no send
	 * running.
	 */
	private OptionDialogHandler getOptionDialogHandler() {

		if (myOptionDialogHandler == null) {
			myOptionDialogHandler = new OptionDialogHandler();
		}
		return myOptionDialogHandler;
	}

	@SuppressWarnings("boxing")
	private String getFailureText(final String details) {
		// Returns a message for the highest-priority match, or "" when no known cause is present.
		// details must not be null, since split is called on it directly.
		String value = null;

		// details is a comma separated list of server reject causes
		List<String> failures = new ArrayList<String>();
		// Each cause is trimmed, so "busy, other" yields "busy" and "other".
		for (String failure : details.split(",")) {
			failures.add(failure.trim());
		}
		
		final String hwInfoKey1 = getString("Autoconnection.Failure.hwInfoMismatchKey1_Text");
		final String hwInfoKey2 = getString("Autoconnection.Failure.hwInfoMismatchKey2_Text");
		final String gpsInfoKey1 = getString("Autoconnection.Failure.gpsInfoMismatchKey1_Text");
		final String gpsInfoKey2 = getString("Autoconnection.Failure.gpsInfoMismatchKey2_Text");
		final String siteInfoKey1 = getString("Autoconnection.Failure.siteInfoMismatchKey1_Text");
		final String siteInfoKey2 = getString("Autoconnection.Failure.siteInfoMismatchKey2_Text");

		// The checks run in priority order: combined mismatches first, then single causes. For
		// example, "siteInfoMismatch, neIDMismatch" fails the first test and matches the second,
		// giving the neID-and-site text. "busy, other" gives the other text because "other" is
		// tested first.
		if (failures.contains("hwInfoMismatch")
				&& failures.contains("siteInfoMismatch")
				&& failures.contains("gpsInfoMismatch")) {
			// The multi-mismatch template is filled with two joined lists, one from the Key1 texts
			// and one from the Key2 texts, in the same cause order.
			value = TextUtils.format(getString("Autoconnection.Failure.multiInfoMismatch_Text"), siteInfoKey1
					+ ", " + hwInfoKey1 + " and " + gpsInfoKey1, siteInfoKey2 + ", " + hwInfoKey2 + " and "
					+ gpsInfoKey2);
		} else if (failures.contains("neIDMismatch")
				&& failures.contains("siteInfoMismatch")) {
			value = getString("Autoconnection.Failure.neIDMismatchandAndSiteInfoMismatch_Text");
		} else if (failures.contains("hwInfoMismatch")
				&& failures.contains("siteInfoMismatch")) {
			value = TextUtils.format(getString("Autoconnection.Failure.multiInfoMismatch_Text"), hwInfoKey1
					+ " and " + siteInfoKey1, hwInfoKey2 + " and " + siteInfoKey2);
		} else if (failures.contains("gpsInfoMismatch")
				&& failures.contains("siteInfoMismatch")) {
			value = TextUtils.format(getString("Autoconnection.Failure.multiInfoMismatch_Text"), gpsInfoKey1
					+ " and " + siteInfoKey1, gpsInfoKey2 + " and " + siteInfoKey2);
		} else if (failures.contains("hwInfoMismatch")
				&& failures.contains("gpsInfoMismatch")) {
			value = TextUtils.format(getString("Autoconnection.Failure.multiInfoMismatch_Text"), hwInfoKey1
					+ " and " + gpsInfoKey1, hwInfoKey2 + " and " + gpsInfoKey2);
		} else if (failures.contains("other")) {
			value = getString("Autoconnection.Failure.other_Text");
		} else if (failures.contains("busy")) {
			value = getString("Autoconnection.Failure.busy_Text");
		} else if (failures.contains("noLicenseAvailable")) {
			value = getString("Autoconnection.Failure.noLicenceAvailable_Text");
		} else if (failures.contains("noCapabilityForAutoDetection")) {
			value = getString("Autoconnection.Failure.noCapabilityForAutoDetection_Text");
		} else if (failures.contains("neIDMismatch")) {
			value = getString("Autoconnection.Failure.neIDMismatch_Text");
		} else if (failures.contains("siteInfoMismatch")) {
			value = getString("Autoconnection.Failure.siteInfoMismatch_Text");
		} else if (failures.contains("gpsInfoMismatch")) {
			value = getString("Autoconnection.Failure.gpsInfoMismatch_Text");
		} else if (failures.contains("hwInfoMismatch")) {
			value = getString("Autoconnection.Failure.hwInfoMismatch_Text");
		} else {
			value = "";
		}
		return value;
	}
	
	/**
	 * Builds the bar model once, in progress state 2 with an indeterminate animation, duration "-"
	 * and no action button. diableProgressBar returns it to the same state later.
	 */
	private ProgressController getProgressController() {
		if (myProgressController == null) {
			ProgressBarModel progressModel = new ProgressBarModel();
			myProgressController = ProgressFactory.createProgressBarControl(progressModel);
			progressModel.setEstimatedDuration("-");
			progressModel.setEstimatedDurationVisible(true);
			progressModel.setUseIndeterminatedAnimationFile(true);
			progressModel.setActionButtonVisible(false);
			// State 2 matches the value diableProgressBar sets, so the first display and a reset
			// look the same.
			progressModel.setProgressState(2);
		}

		return myProgressController;
	}

	private void initUI() {
		myIsSiteIdModified = new PLabel();

		mySiteId = new PLabel();
		mySiteId.setName("Autoconnection.Label.SiteId");
		mySiteId.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		mySerialNumber = new PLabel();
		mySerialNumber.setName("Autoconnection.Label.SerialNumber");
		mySerialNumber.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myLatitude = new PLabel();
		myLatitude.setName("Autoconnection.Label.Latitude");
		myLatitude.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myLongitude = new PLabel();
		myLongitude.setName("Autoconnection.Label.Longitude");
		myLongitude.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myAltitude = new PLabel();
		myAltitude.setName("Autoconnection.Label.Altitude");
		myAltitude.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		mySiteIdField = new PTextField();
		mySiteIdField.setColumns(28);
		mySiteIdField.setMandatoryEntry(false);
		mySiteIdField.setDocument(myModel.getSiteIdDocument());
		// The field's unmodified value starts as the document's current value. setValues later
		// replaces it with the model's last valid site ID.
		mySiteIdField.setUnmodifiedValue(myModel.getSiteIdDocument().getValue());
		mySiteId.setLabelFor(mySiteIdField);
		mySerialNumberValue = new PLabel();
		mySerialNumberValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
		// The coordinate labels start with the model's values. The serial number is filled in only
		// by setValues.
		myLatitudeValue = new PLabel(myModel.getLatitude());
		myLatitudeValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
		myLongitudeValue = new PLabel(myModel.getLongitude());
		myLongitudeValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
		myAltitudeValue = new PLabel(myModel.getAltitude());
		myAltitudeValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);

		myProgressLabel = new PLabel(" ");
		myProgressLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
		myProgressLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
		// Calling the getter here also creates myProgressController, which setValues and
		// updateProgress then use directly without a null check.
		myProgress = (ProgressBarUI) getProgressController().getView();

		mySendButton = new PButton();
		mySendButton.setName("Autoconnection.Send");
		mySendButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// In snapshot or read-only mode the click is ignored and nothing is sent.
				if (isSnapshotMode() || isReadOnlyMode())
					return;

				myModel.send();
			}
		});

		// The layout needs the widgets built above. pack comes after localise so the size fits the
		// localised texts, and centring needs the packed size.
		layoutUI();
		localise(this);
		pack();
		setModal(true);
		setResizable(false);
		setLocation(Tools.getCenterLocation(this));

		// Set before setValues so that any later model notification also refreshes the widgets.
		myUiInitialized = true;

		mySiteIdField.requestFocusInWindow();
		setValues();
	}

	/**
	 * Layout the UI.
	 */
	private void layoutUI() {
		setTitle(getString("Autoconnection.Title_Text"));

		// Column gap 12 between label and value columns. Rows after the first span two cells, so
		// their values line up under the site ID field.
		getUpperPanel().setLayout(new MigLayout(null, "[]12[]", null));
		getUpperPanel().add(mySiteId);
		getUpperPanel().add(myIsSiteIdModified);
		getUpperPanel().add(mySiteIdField, "wrap");

		getUpperPanel().add(mySerialNumber, "gaptop 24, span 2");
		getUpperPanel().add(mySerialNumberValue, "wrap 0");

		getUpperPanel().add(myLatitude, "span 2");
		getUpperPanel().add(myLatitudeValue, "wrap 0");

		getUpperPanel().add(myLongitude, "span 2");
		getUpperPanel().add(myLongitudeValue, "wrap 0");

		getUpperPanel().add(myAltitude, "span 2");
		getUpperPanel().add(myAltitudeValue, "wrap");

		// The fixed height of 68 keeps the dialog size stable when the message changes between
		// empty and several lines.
		getUpperPanel().add(myProgressLabel, "gaptop 6, height 68!, span");
		// The negative top inset pulls the progress bar up toward the message label.
		JPanel progressPanel = new JPanel(new MigLayout("insets -25 1 0 0"));
		progressPanel.add(myProgress);
		getUpperPanel().add(progressPanel, "span");
		getUpperPanel().add(Box.createRigidArea(new Dimension(12, 12)), "span");

		JButton[] buttons = { mySendButton };
		addButtonsToButtonPanel(buttons);
		setDefaultButton(mySendButton);
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * Updates model changed displayed data
	 * 
	 */
	@Override
	public void modelUpdated(Model model) {
		// Notifications that arrive before initUI finishes are dropped; initUI calls setValues
		// itself at the end.
		if (myUiInitialized)
			setValues();
	}

	/**
	 * GUI model state changes
	 */
	@SuppressWarnings("boxing")
	private void setValues() {
		myLogger.debug("setValues(): Model status=" + myModel.getStatus() + ",Failure code=" + myModel.getFailureCode());

		mySerialNumberValue.setText(myModel.getSerialNumber());
		myLatitudeValue.setText(myModel.getLatitude());
		myLongitudeValue.setText(myModel.getLongitude());
		myAltitudeValue.setText(myModel.getAltitude());

		// The field compares its text against the model's last valid site ID, so after a
		// successful send the new ID no longer counts as modified.
		mySiteIdField.setUnmodifiedValue(myModel.getLastValidSiteID());

		AutoconnectionRegistrationModel.Status myModelStatus = myModel.getStatus();
		boolean shouldShowProgressInfo = myModelStatus != AutoconnectionRegistrationModel.Status.READY; // Only clear the message when ready.
		
		if (shouldShowProgressInfo) {
			// In WAITING_ACK the previous bar and message are cleared before the new state is
			// drawn, so stale failure text is not left over.
			if (myModelStatus == AutoconnectionRegistrationModel.Status.WAITING_ACK) {
				resetProgressInfo();
			}
			updateProgressLabel();
			updateProgress(myModelStatus);
		} else {
			resetProgressInfo();
		}

		myLogger.debug("SiteID modified:" + myModel.isSiteIdModified() + "," + mySiteIdField.getText());
		// Send is available only for a modified site ID with no send running.
		mySendButton.setEnabled(myModel.isSiteIdModified() && !myModel.isInProgress());

		myProgressController.getModel().setEstimatedDuration(myModel.isInProgress() ? getString("Autoconnection.Value.EstimatedDuration_Text")
				: "-");

		mySiteIdField.setEnabled(!myModel.isInProgress());
		mySiteId.setEnabled(!myModel.isInProgress());
		closeButton.setEnabled(!myModel.isInProgress());

		// Once no send is running, any option dialog still shown by the handler is closed.
		if (!myModel.isInProgress()) {
			getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);
		}

		repaint();
		// Failure code 68: the BTS did not respond
		if (myModel.getStatus() == AutoconnectionRegistrationModel.Status.FAILED && myModel.getFailureCode() == 68) {
			// The model status is reset before the modal error dialog opens.
			myModel.resetStatus();
			StaticDialogs.getErrorDialog(this, getString(getTitle()),
					getString("BTSNotRespondErrorHeadLine"),
					getString("BTSNotRespondErrorText"),
					new String[] { "CloseButton" }, 0, null, this);
		}
	}

	/**
	 * Clears the bar, icon and text. It is used both for READY and at the start of WAITING_ACK.
	 */
	private void resetProgressInfo() {
		diableProgressBar();
		myProgressLabel.setIcon(null);
		myProgressLabel.setText("");
	}

	/**
	 * Reset the progress bar to its disabled state
	 */
	public void diableProgressBar() {
		getProgressController().getModel().setProgressState(2);
		getProgressController().getModel().setEstimatedDuration("-");
		getProgressController().getModel().setElapsedTime(0);
		getProgressController().getModel().setProperty("progresstext", " ");
	}

	/**
	 * The isStarted checks make repeated updates idempotent: the bar starts once on entering
	 * progress and stops once on leaving it. The final state is 3 after FAILED and 1 otherwise,
	 * and then myCloseMessage is told the operation finished.
	 */
	private void updateProgress(AutoconnectionRegistrationModel.Status myModelStatus) {
		if (myModel.isInProgress() && !myProgressController.isStarted())
			myProgressController.start();
		else if (!myModel.isInProgress() && myProgressController.isStarted()) {
			myProgressController.stop();
			if (myModelStatus == AutoconnectionRegistrationModel.Status.FAILED) {
				myProgressController.getModel().setProgressState(3);
			} else {
				myProgressController.getModel().setProgressState(1);
			}
			myCloseMessage.operationFinished(this);
		}
	}

	/**
	 * Client-side state takes precedence. Saving completed, then "sending", then Completed, then
	 * Registered, then a failure with details, are tested in that order. Server-side state is used
	 * only when the client state is null, the status is FAILED, and the server state is
	 * Registered-NOK or Rejected.
	 */
	private void updateProgressLabel() {

		Icon icon = null;

		String value = "";
		String state = myModel.getCurrentAutoconnectionState();
		String details = myModel.getCurrentAutoconnectionDetails();

		String autoconnectionState = myModel.getAutoconnectionState();
		/*
		 * Client-side state machine related messages
		 */
		if (state != null) {

			if (myModel.isSavingCompleted()) {
				value = getString("Autoconnection.Progress.SavingCompleted_Text");
			} else if ("sending".equals(details)) {
				value = getString("Autoconnection.Progress.Sending_Text");
			} else if ("Completed".equals(state)) {
				value = getString("Autoconnection.Progress.Completed_Text");
			} else if ("Registered".equals(state)) {
				value = getString("Autoconnection.Progress.RegCompleted_Text");
			} else if (details != null && myModel.getStatus() == AutoconnectionRegistrationModel.Status.FAILED) {
				value = getFailureText(details);
				// The warning icon appears only when some cause was recognised; an empty text
				// shows no icon.
				if (value != null && !value.isEmpty()) {
					icon = getImageIcon("Warning_Icon");
				}
			}
		}

		/*
		 * Server-side state machine related messages for rejected or
		 * not successfully registered states
		 */
		else if (autoconnectionState != null && myModel.getStatus() == AutoconnectionRegistrationModel.Status.FAILED
				&& ("Registered-NOK".equals(autoconnectionState)
						|| "Rejected".equals(autoconnectionState))) {
			if (!isAutoconnectionDetailsNull(myModel.getAutoconnectionDetails())) {
				value = getFailureText(myModel.getAutoconnectionDetails());
				if (value != null && !value.isEmpty()) {
					icon = getImageIcon("Warning_Icon");
				}
			} else {
				icon = null;
				value = "";
			}
		}

		// If no branch matched, value is still "" and icon null, so the label is cleared.
		if (value != null) {
			myProgressLabel.setIcon(icon);
			myProgressLabel.setText(new TextFormatter(70).format(value));
		}
	}

	private boolean isAutoconnectionDetailsNull(String autoconnectionDetails) {
		return autoconnectionDetails == null;
	}

	/**
	 * Destroy dialog view
	 */
	public void destroy() {
		// Removing the observer before dispose stops model updates from reaching a disposed
		// dialog.
		myModel.removeObserver(this);
		dispose();
	}

	/**
	 * Request focus on close button
	 */
	public void focusOnCloseButton() {
		closeButton.requestFocus();
	}

	@SuppressWarnings("boxing")
	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
		// An interrupted connection reverts the site ID and ends the pending close handling before
		// the base class handles the interruption.
		myModel.resetSiteID();
		myCloseMessage.operationFinished(this);
		return super.connectionInterrupted(progressNotifier);
	}

}

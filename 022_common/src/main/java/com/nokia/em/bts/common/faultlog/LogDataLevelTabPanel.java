/*
 * Swing tab panel where the user picks a log data level (minimum, normal or full) and a validity
 * (permanent or until site reset), then sends them to the BTS. Each radio button click writes its
 * value straight into the LogDataLevelModel, and the send button asks the controller to save after
 * a read-only check. updateUI receives the model's state and the state before it. From these it
 * re-syncs the radio buttons from the model, drives the progress view, enables or disables
 * controls and reports errors. A balloon about a customized level is built after a successful read
 * and shown only while this tab is visible and no other balloon is showing in the parent view.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PRadioButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class LogDataLevelTabPanel extends BTSLogSettingsTabPanel implements
		ActionListener, ModelObserver, ChangeListener {

	/**
	 * Send button; setSendLogLevelButtonEnabled also checks model flags, while
	 * updateLogDataLevelUI sets it directly.
	 */
	protected PButton mySendLogLevelButton;

	private PLabel myLogDataLevelLabel;

	private PLabel myLevelLabel;

	private PLabel myValidityLabel;

	private ButtonGroup myLevelGroup;

	private ButtonGroup myValidityGroup;

	private PRadioButton myLevelDisabled;

	private PRadioButton myLevelNormal;

	private PRadioButton myLevelExtended;

	private PRadioButton myValidityPermanent;

	private PRadioButton myValidityUntilSiteReset;

	private LogDataLevelModel myLogLevelModel;

	/**
	 * Created lazily by showCustomizedLevelBalloonMsg and then reused, so null means no
	 * customized-level read has completed yet.
	 */
	private Balloon myBalloon;
	
	/**
	 * Set true once a show has been attempted and reset to false only when the balloon is first
	 * built; stateChanged checks it so reselecting the tab does not reopen a balloon already
	 * shown.
	 */
	private boolean myIsShown;
	
	/**
	 * True when another balloon was showing in the parent view at the moment this one should have
	 * appeared.
	 */
	private boolean myIsWaitShow;
	
	private PLabel myInfoLabel;

	/**
	 * Constructor
	 * 
	 * @param parentView
	 * @param myFaultDiagnosisController
	 * @param logLevelModel
	 */
	public LogDataLevelTabPanel(BTSFaultDiagnosisLogView parentView,
			BTSFaultDiagnosisLogController myFaultDiagnosisController,
			LogDataLevelModel logLevelModel) {
		super(myFaultDiagnosisController, parentView, logLevelModel,
				new MigLayout());
		this.myLogLevelModel = logLevelModel;
		// Components must be created before layout, because layoutLogLevelDataTab adds these
		// fields and would add nulls if run first.
		initLogDataLevelTab();
		layoutLogLevelDataTab();
	}

	/**
	 * displays error message dialog
	 */
	protected void displayErrorMessage() {

		// Timeout is judged by the current state, the other two cases by the previous state; a
		// failure after neither reading nor sending shows no dialog.
		if (myLogLevelModel.getState() == BTSLogSettingsModel.State.TIMEOUT) {
			displayTimeOutMessage();
		} else if (myLogLevelModel.getPreviousState() == BTSLogSettingsModel.State.READING) {
			getParentView().showErrorMessage(
					getString("BTS_FDL.View.Caption_Title"),
					getString("BTS_FDL.View.LogLevel.Error.CannotRead.Title"),
					getString("BTS_FDL.View.LogLevel.Error.CannotRead.Text"));
		} else if (myLogLevelModel.getPreviousState() == BTSLogSettingsModel.State.SENDING) {
			getParentView().showErrorMessage(
					getString("BTS_FDL.View.Caption_Title"),
					getString("BTS_FDL.View.LogLevel.Error.CannotSend.Title"),
					getString("BTS_FDL.View.LogLevel.Error.CannotSend.Text"));
		}
	}

	/**
	 * Enable or disable the send log level button
	 * 
	 * @param isEnabled
	 */
	protected void setSendLogLevelButtonEnabled(boolean isEnabled) {
		// Both conditions must hold: with isEnabled true but neither model flag set, the button
		// stays disabled.
		mySendLogLevelButton.setEnabled(isEnabled
				&& (myLogLevelModel.isLogDataLevelStatus() || myLogLevelModel
						.isRadParamsModified()));
	}

	/**
	 * initializes components for log level tab
	 */
	private void initLogDataLevelTab() {
		initiliazeProgressBar();
		// The title label exists only for LTE, and layoutLogLevelDataTab tests the same flag
		// before adding it, so the two checks must stay in step.
		if (StaticInfo.isLTE()) {
			myLogDataLevelLabel = new PLabel(
				getString("BTS_FDL.View.LogLevel_Title"));
			myLogDataLevelLabel.setLabelType(ClientProperties.LABEL_TITLE);
		}

		myLevelLabel = new PLabel(getString("BTS_FDL.View.LogLevel.Level.Text"));
		myLevelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myValidityLabel = new PLabel(
				getString("BTS_FDL.View.LogLevel.Validity.Text"));
		myValidityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myLevelGroup = new ButtonGroup();
		myValidityGroup = new ButtonGroup();

		myLevelDisabled = createLevelButton("BTS_FDL.View.LogLevel.Minimum");
		myLevelNormal = createLevelButton("BTS_FDL.View.LogLevel.Normal");
		myLevelExtended = createLevelButton("BTS_FDL.View.LogLevel.Full");

		myValidityPermanent = createValidityButton("BTS_FDL.View.LogLevel.Permanent");
		myValidityUntilSiteReset = createValidityButton("BTS_FDL.View.LogLevel.UntilSiteReset");

		// Selections are synced from the model once the buttons are in their groups, so the
		// initial view matches the model.
		updateLogDataLevelButtons();

		mySendLogLevelButton = new PButton(
				getString("BTS_FDL.View.LogLevel.Send_Text"));
		mySendLogLevelButton.setMnemonic(getMnemonic("BTS_FDL.View.LogLevel.Send_Mnemonic"));
		// Send clicks are handled in actionPerformed like the radio buttons, matched by event
		// source.
		mySendLogLevelButton.addActionListener(this);
		
		myInfoLabel = new PLabel();
		myInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myInfoLabel.setText(getString("BTS_FDL.View.LogLevel.Info.Text"));
		myInfoLabel.setVerticalTextPosition(PLabel.TOP);
		myInfoLabel.setIcon(getImageIcon("Info16"));
	}

	/**
	 * layouts components for log level tab
	 */
	private void layoutLogLevelDataTab() {
		// Gap under the send button shrinks by 4 per font size step: 61 with no increment, 53 with
		// an increment of 2.
		int myProgressGap = 61 - 4 * NetLookAndFeel.getFontSizeIncrement();

		if (StaticInfo.isLTE())
			add(myLogDataLevelLabel, "gapbottom 12, wrap 0");
		PPanel myLevelAndValidityPanel = new PPanel(new MigLayout("insets 0 0 0 0"));
		// button panel
		myLevelAndValidityPanel.add(myLevelLabel);
		// The caption sits in the first column; "skip" on the following buttons keeps them stacked
		// in the second column under the first one.
		myLevelAndValidityPanel.add(myLevelDisabled, "wrap 0");
		myLevelAndValidityPanel.add(myLevelNormal, "skip,wrap 0");
		myLevelAndValidityPanel.add(myLevelExtended, "skip,wrap");
		myLevelAndValidityPanel.add(myValidityLabel);
		myLevelAndValidityPanel.add(myValidityPermanent, "wrap 0");
		myLevelAndValidityPanel.add(myValidityUntilSiteReset,
			"skip,wrap,gapBottom 0");

		add(myLevelAndValidityPanel, "span");
		add(mySendLogLevelButton, "span,gapBottom " + myProgressGap);
		add(getProgressController().getView(), "align left, wrap, gapBottom 18");
		add(myInfoLabel);
	}

	/**
	 * creates radio buttons for log levels
	 * 
	 * @param key
	 * @return the created radio button
	 */
	private PRadioButton createLevelButton(String key) {
		// The key is a prefix: "BTS_FDL.View.LogLevel.Normal" reads
		// "BTS_FDL.View.LogLevel.Normal_Text" and "BTS_FDL.View.LogLevel.Normal_Mnemonic".
		PRadioButton button = new PRadioButton(getString(key + "_Text"));
		button.setMnemonic(getMnemonic(key + "_Mnemonic"));
		button.addActionListener(this);
		// The group makes the three level buttons mutually exclusive; createValidityButton does
		// the same for its two.
		myLevelGroup.add(button);
		return button;
	}

	/**
	 * creates radio buttons for log level's validity
	 * 
	 * @param key
	 * @return the created radio button
	 */
	private PRadioButton createValidityButton(String key) {
		PRadioButton button = new PRadioButton(getString(key + "_Text"));
		button.setMnemonic(getMnemonic(key + "_Mnemonic"));
		button.addActionListener(this);
		myValidityGroup.add(button);
		return button;
	}

	/**
	 * updates radio buttons for log level by model data
	 */
	private void updateLogDataLevelButtons() {

		// Any level outside the three cases leaves the current selection unchanged.
		switch (myLogLevelModel.getLevel()) {
		case DISABLED:
			myLevelDisabled.setSelected(true);
			break;
		case NORMAL:
			myLevelNormal.setSelected(true);
			break;
		case EXTENDED:
			myLevelExtended.setSelected(true);
			break;
		default:
			break;
		}

		switch (myLogLevelModel.getValidity()) {
		case PERMANENT:
			myValidityPermanent.setSelected(true);
			break;
		case UNTIL_SITE_RESET:
			myValidityUntilSiteReset.setSelected(true);
			break;
		default:
			break;
		}

		// Each button is told whether it matches the initial level or validity held by the model,
		// separately from what is currently selected.
		myLevelDisabled
				.setUnmodifiedValue(myLogLevelModel.getLoglevelInit().equals(
						LogDataLevelModel.Loglevel.DISABLED));
		myLevelNormal.setUnmodifiedValue(myLogLevelModel.getLoglevelInit()
				.equals(LogDataLevelModel.Loglevel.NORMAL));
		myLevelExtended.setUnmodifiedValue(myLogLevelModel.getLoglevelInit()
				.equals(LogDataLevelModel.Loglevel.EXTENDED));
		myValidityPermanent.setUnmodifiedValue(myLogLevelModel
				.getValidityInit().equals(LogDataLevelModel.Validity.PERMANENT));
		myValidityUntilSiteReset
				.setUnmodifiedValue(myLogLevelModel.getValidityInit().equals(
						LogDataLevelModel.Validity.UNTIL_SITE_RESET));
	}

	/**
	 * Enable/Disable log levels tab panel components
	 * 
	 * @param isEnabled
	 * @param isSendEnabled
	 */
	private void updateLogDataLevelUI(boolean isEnabled, boolean isSendEnabled) {
		myLevelLabel.setEnabled(isEnabled);
		myLevelDisabled.setEnabled(isEnabled);
		myLevelNormal.setEnabled(isEnabled);
		myLevelExtended.setEnabled(isEnabled);
		myValidityLabel.setEnabled(isEnabled);
		myValidityPermanent.setEnabled(isEnabled);
		myValidityUntilSiteReset.setEnabled(isEnabled);
		// Set directly from isSendEnabled, bypassing the model flag check in
		// setSendLogLevelButtonEnabled.
		mySendLogLevelButton.setEnabled(isSendEnabled);
	}

	/**
	 * Show queued messages
	 */
	private void showQueuedMessages() {
		if (null != myBalloon && !myBalloon.isVisible()) {
			showBalloon();
		}
	}

	/**
	 * Show balloon.
	 */
	private void showBalloon() {
		myIsShown = true;
		// If the parent view already shows a balloon, only the wait flag is set and nothing is
		// shown now.
		if (((BTSFaultDiagnosisLogView) getController().getView())
				.isBalloonShowing()) {
			setWaitShow(true);
		} else {
			setWaitShow(false);
			showBalloonMessage();
		}
	}

	/**
	 * Return if we should wait till all the previous balloons are hidden.
	 * 
	 * @return myIsWaitShow
	 */
	public boolean isWaitShow() {
		return myIsWaitShow;
	}

	/**
	 * Set if we should wait till all the previous balloons are hidden.
	 * 
	 * @param isWaitShow
	 *            the myIsWaitShow to set
	 */
	public void setWaitShow(boolean isWaitShow) {
		this.myIsWaitShow = isWaitShow;
	}

	/**
	 * Displays balloon message
	 */
	public void showBalloonMessage() {
		if (null != myBalloon && !myBalloon.isVisible()) {
			// The show is queued on the event dispatch thread, running after the current event
			// finishes.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					myBalloon.showBalloon();
				}
			});
		}
	}

	/**
	 * update window for receiving responce from BTS
	 */
	@Override
	protected void updateUI(BTSLogSettingsModel.State state, BTSLogSettingsModel.State previousState) {
		if (myLogLevelModel == null) {
			return;
		}

		// FAILED skips the base update here and calls it at the end of its case, after the error
		// dialog and re-enabling; every other state calls it first.
		if (state != BTSLogSettingsModel.State.FAILED) {
			super.updateUI(state, previousState);
		}

		getParentView().toggleButtonPanel();
		// Radio selections are refreshed from the model for every state before the state-specific
		// handling.
		updateLogDataLevelButtons();

		switch (state) {
		case READING:
			startProgress(
					getString("BTS_FDL.View.LogLevel.Progress.Reading"),
					1);
			updateLogDataLevelUI(false, false);
			break;

		case SENDING:
			startProgress(
					getString("BTS_FDL.View.LogLevel.Progress.Sending"),
					0);
			updateLogDataLevelUI(false, false);
			break;

		case COMPLETED:
			getParentView().closeCloseMessage();
			if (previousState == BTSLogSettingsModel.State.READING) {
				stopProgressCompleteState(getString("BTS_FDL.View.LogLevel.Progress.ReadSuccessfully"));
				// The customized-level balloon appears only after a completed read whose model
				// reports level status.
				if (myLogLevelModel.isLogDataLevelStatus()) {
					showCustomizedLevelBalloonMsg();
				}
			} else if (previousState == BTSLogSettingsModel.State.SENDING) {
				stopProgressCompleteState(getString("BTS_FDL.View.LogLevel.Progress.SendSuccessfully"));
			} else if (previousState == BTSLogSettingsModel.State.RESTORING_DEFAULTS) {
				myLogLevelModel.restoreValidityDefaultValue();
			}
			// After any completion the choices are editable again but sending stays off.
			updateLogDataLevelUI(true, false);
			break;

		case TIMEOUT:
			getParentView().closeCloseMessage();
			if (previousState == BTSLogSettingsModel.State.READING) {
				getController().addEvent(
						getString("BTS_FDL.View.LogLevel.Event.ReadFailed"));
			} else if (previousState == BTSLogSettingsModel.State.SENDING) {
				getController().addEvent(
						getString("BTS_FDL.View.LogLevel.Event.SendFailed"));
			}
			// Timeout logs an event only for reading or sending, but the no-response progress text
			// and error handling apply in every case.
			stopProgressFailedState(getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
			displayErrorMessage();
			// After timeout or failure sending is re-enabled so the user can retry.
			updateLogDataLevelUI(true, true);
			break;

		case FAILED:
			getParentView().closeCloseMessage();
			if (previousState == BTSLogSettingsModel.State.READING) {
				stopProgressFailedState(getString("BTS_FDL.View.LogLevel.Progress.ReadFailed"));
				getController()
						.addEvent(
								getString("BTS_FDL.View.LogLevel.Event.ReadFailed"));
			} else if (previousState == BTSLogSettingsModel.State.SENDING) {
				stopProgressFailedState(getString("BTS_FDL.View.LogLevel.Progress.SendFailed"));
				getController()
						.addEvent(
								getString("BTS_FDL.View.LogLevel.Event.SendFailed"));
			}
			displayErrorMessage();
			updateLogDataLevelUI(true, true);
			super.updateUI(state, previousState);
			break;
			
		case NO_SNAPSHOT:
			// The progress is stopped without a message and then reset.
			stopProgressFailedState(null);
			resetProgress();
			updateLogDataLevelUI(true, true);
			break;
			
		case RESTORING_DEFAULTS:
			updateLogDataLevelUI(false, false);
			break;

		default:
			break;
		}
	}

	/**
	 * handles user action for log level tab
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		Object obj = ae.getSource();
		// Every action, including radio clicks, clears the progress view and closes a visible
		// balloon before being handled.
		resetProgress();
		
		if(null != myBalloon && myBalloon.isVisible()){
			myBalloon.close();
		}
		if (obj.equals(mySendLogLevelButton)) {
			// In read-only mode an error dialog appears and the controller is never asked to save.
			if (ManagerBundle.getReadOnlyAccess()) {
				StaticDialogs.showReadOnlyModeError(this,
						getString("BTS_FDL.View.Caption_Title"));
				return;
			}			
			 getController().saveLogDataLevelToBTS();
		} else if (obj.equals(myLevelDisabled)) {
			myLogLevelModel
					.setLevel(LogDataLevelModel.Loglevel.DISABLED);

		} else if (obj.equals(myLevelNormal)) {
			myLogLevelModel.setLevel(LogDataLevelModel.Loglevel.NORMAL);

		} else if (obj.equals(myLevelExtended)) {
			myLogLevelModel.setLevel(LogDataLevelModel.Loglevel.EXTENDED);
		} else if (obj.equals(myValidityPermanent)) {
			myLogLevelModel.setValidity(LogDataLevelModel.Validity.PERMANENT);

		} else if (obj.equals(myValidityUntilSiteReset)) {
			myLogLevelModel
					.setValidity(LogDataLevelModel.Validity.UNTIL_SITE_RESET);
		}
	}

	/**
	 * Method to show customized level balloon message.
	 */
	private void showCustomizedLevelBalloonMsg() {
		// Built once, anchored to the normal level button; this is the only place myIsShown
		// returns to false.
		if (null == myBalloon) {
			myIsShown = false;
			myBalloon = new Balloon(
					myLevelNormal,
					this,
					getString("BTS_FDL.Constant.LogLevel.Custom.Text"),
					getString("BTS_FDL.Constant.LogLevel.Custom.Headline"),
					0, 0);
		}
		// When the panel is not visible the balloon waits; stateChanged shows it when this tab is
		// selected later.
		if (isVisible()) {
			showBalloon();
		}
	}
	/**
	 * handles user action for overall state change
	 */
	@Override
	public void stateChanged(ChangeEvent changeEvent) {

		// Only tab selection changes are handled; other change sources are ignored.
		if (changeEvent.getSource() instanceof PTabbedPane) {
			PTabbedPane source = (PTabbedPane) changeEvent.getSource();

			/* Show the balloon when the log level tab is selected, otherwise close it */
			if (this.equals(source.getSelectedComponent()) && null != myBalloon
					&& !myBalloon.isVisible() && !myIsShown) {
				showQueuedMessages();
			} else if (null != myBalloon && myBalloon.isVisible()) {
				myBalloon.close();
			}
		}		
	}
}

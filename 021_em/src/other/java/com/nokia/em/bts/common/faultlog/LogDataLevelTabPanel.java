package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * UI widget for log level tab.
 */
public class LogDataLevelTabPanel extends BTSLogSettingsTabPanel implements ActionListener,ModelObserver,
		ChangeListener {
	/** button to send log level settings */
	protected PButton mySendLogLevelButton;
	/** label for the log level */
	private PLabel myLevelLabel;
	/** label for the validity */
	private PLabel myValidityLabel;
	/** group of log level buttons. Only one of them can be choosen */
	private ButtonGroup myLevelGroup;
	/** group of validity buttons. Only one of them can be choosen */
	private ButtonGroup myValidityGroup;
	/** disabled level button. */
	private JRadioButton myLevelDisabled;
	/** normal level button. */
	private JRadioButton myLevelNormal;
	/** extended level button. */
	private JRadioButton myLevelExtended;
	/** permanently valid button. */
	private JRadioButton myValidityPermanent;
	/** valid until site reset button. */
	private JRadioButton myValidityUntilSiteReset;
	/** corresponding model for the log level data for the UI */
	private LogDataLevelModel myLogLevelModel;
    /** info balloon to show some notes for customized level */
	private Balloon myBalloon;
	/**
	 * Set true whenever the balloon is scheduled; it blocks stateChanged from showing it again on
	 * later tab selections until a new read builds a fresh balloon.
	 */
	private boolean myIsShown;
	/**
	 * True while the parent view already shows a balloon, so this one is held back instead of
	 * stacking on top of it.
	 */
	private boolean myIsWaitShow;
    private PLabel myInfoLabel;
    

    /**
	 * Constructor for LogDataLevelTabPanel
	 * @param	parentView - The parent of view with which the tab is 
	 * 			associated.
	 * @param	controller - The corresponding controller.
	 * @param	logLevelModel - The corresponding model for log data 
	 * 			configuration.
	 */
	public LogDataLevelTabPanel(BTSFaultDiagnosisLogView parentView, 
			BTSFaultDiagnosisLogController controller, LogDataLevelModel logLevelModel) {
		// The widgets are built before layout, because layoutLogLevelDataTab adds fields that stay
		// null until initLogDataLevelTab has run.
		super(controller, parentView, logLevelModel, new MigLayout());
		myLogLevelModel = logLevelModel;
		initLogDataLevelTab();
		layoutLogLevelDataTab();
	}
	/**
	 * Notify the user about unsuccessful operations.
	 */
	protected void displayErrorMessage() {
		
		// A timeout gets its own message whatever state came before; any other failure is reported
		// by the operation that was running.
		if (myLogLevelModel.getState() == BTSLogSettingsModel.State.TIMEOUT) {
			displayTimeOutMessage();
		}
		else {			
			// Check the previous state
			if (myLogLevelModel.getPreviousState() == BTSLogSettingsModel.State.READING) {
				getParentView().showErrorMessage(getString("BTS_FDL.View.Caption_Title"),
						getString("BTS_FDL.View.LogLevel.Error.CannotRead.Title"),
						getString("BTS_FDL.View.LogLevel.Error.CannotRead.Text"));
			} 
			else if (myLogLevelModel.getPreviousState() == BTSLogSettingsModel.State.SENDING) {
				getParentView().showErrorMessage(getString("BTS_FDL.View.Caption_Title"),
						getString("BTS_FDL.View.LogLevel.Error.CannotSend.Title"),
						getString("BTS_FDL.View.LogLevel.Error.CannotSend.Text"));
			}
		}
	}
	
	/**
	 * Update the user interface elements after the base state of the model changes. 
	 * Subclasses should implement this method if an subclass object has a different UI  
	 * for different base state.
	 * 
	 * @param state - The current base state of the model.
	 * @param previousState - The previous base state of the model.
	 */
	@Override
	protected void updateUI(BTSLogSettingsModel.State state, 
			BTSLogSettingsModel.State previousState) {
		// Guards against a call made from the super constructor, before myLogLevelModel has been
		// assigned.
		if (myLogLevelModel == null) {
			return;
		}
		super.updateUI(state, previousState);
		// The parent's button panel is refreshed first so it matches the new state before this tab
		// changes its own widgets.
		this.getParentView().toggleButtonPanel();

		//update the data display
		updateLogDataLevelButtons();
		//Send is only enabled if something was modified,
		//or always when the log data level status is set and no operation is ongoing.
		if(myLogLevelModel.isLogDataLevelStatus() && !getController().isAnyOperationOngoing()){
			// While the status flag is set, Send stays available with nothing edited, so the user
			// can resend the current level.
			mySendLogLevelButton.setEnabled(true);
		}
		else{
			mySendLogLevelButton.setEnabled(myLogLevelModel.isRadParamsModified()&& !getController().isAnyOperationOngoing());
		}
		switch (state) {
		case READING:
			// Reading passes 1 and sending passes 0 as the second progress argument; the two
			// progress bars differ only in that value.
			startProgress(getString("BTS_FDL.View.LogLevel.Progress.Reading"), 1);
			updateLogDataLevelUI(false, false);
			break;
		case SENDING:
			startProgress(getString("BTS_FDL.View.LogLevel.Progress.Sending"), 0);
			updateLogDataLevelUI(false, false);
			break;
		case COMPLETED:
			// Check the previous state
			if (previousState == BTSLogSettingsModel.State.READING) {
				stopProgress(getString("BTS_FDL.View.LogLevel.Progress.ReadSuccessfully"));
				// The notice balloon is raised only after a successful read, not after a send.
				if(myLogLevelModel.isLogDataLevelStatus())
					showCustomizedLevelBalloonMsg();
			} 
			else if (previousState == BTSLogSettingsModel.State.SENDING) {
				stopProgress(getString("BTS_FDL.View.LogLevel.Progress.SendSuccessfully"));
			}
			// After success the radio buttons are enabled again but Send is turned off, which
			// overrides the choice made above.
			updateLogDataLevelUI(true, false);
			break;
		case TIMEOUT:
			stopProgress(getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
			displayErrorMessage();
			// After a timeout or failure, Send is re-enabled so the user can retry.
			updateLogDataLevelUI(true, true);
			break;
		case FAILED:
			if (previousState == BTSLogSettingsModel.State.READING) {
				stopProgress(getString("BTS_FDL.View.LogLevel.Progress.ReadFailed"));
			} 
			else if (previousState == BTSLogSettingsModel.State.SENDING) {
				stopProgress(getString("BTS_FDL.View.LogLevel.Progress.SendFailed"));
			}
			displayErrorMessage();
			updateLogDataLevelUI(true, true);
			break;
		case NO_SNAPSHOT:
			// Data was deleted while disconnected. Reset the state:
			stopProgress(null);
			resetProgress();
			updateLogDataLevelUI(true, true);
			break;
		case RESTORING_DEFAULTS:
			updateLogDataLevelUI(false, false);
			break;
		default:
			// Do nothing.
			break;
		}
	}
	
	/**
	 * Set the enabled/disabled status of the send button. 
	 * If the status is set to enabled, only when model modified it is applied.
	 * 
	 * @param isEnabled - The enabled/disabled status of the send button.
	 */
	protected void setSendLogLevelButtonEnabled(boolean isEnabled){
		// Send can never be turned on here unless the model reports modified radio parameters,
		// whatever the caller passes.
		mySendLogLevelButton.setEnabled(isEnabled && myLogLevelModel.isRadParamsModified());		
	}
	
	/*-----------------------------------------------------------------------*/
	/* U I   I N I T I A L I Z A T I O N                                   */ 
	/*-----------------------------------------------------------------------*/
	/**
	 * Initialize the UI elements for the log data level tab.
	 */
	private void initLogDataLevelTab(){
		//initialize progress bar
		initiliazeProgressBar();
		// Init text labels
		myLevelLabel = new PLabel(getString("BTS_FDL.View.LogLevel.Level.Text"));
		myLevelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myValidityLabel = new PLabel(getString("BTS_FDL.View.LogLevel.Validity.Text"));
		myValidityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		// Init button groups
		myLevelGroup = new ButtonGroup();
		myValidityGroup = new ButtonGroup();		
		// Init buttons
		myLevelDisabled = createLevelButton("BTS_FDL.View.LogLevel.Minimum");
		myLevelNormal = createLevelButton("BTS_FDL.View.LogLevel.Normal");
		myLevelExtended = createLevelButton("BTS_FDL.View.LogLevel.Full");
		myValidityPermanent = createValidityButton("BTS_FDL.View.LogLevel.Permanent");
		myValidityUntilSiteReset = createValidityButton("BTS_FDL.View.LogLevel.UntilSiteReset");
		mySendLogLevelButton = new PButton(getString("BTS_FDL.View.LogLevel.Send_Text"));
		mySendLogLevelButton.setMnemonic(getMnemonic("BTS_FDL.View.LogLevel.Send_Mnemonic"));
		mySendLogLevelButton.addActionListener(this);		
		//Info label
		myInfoLabel = new PLabel();
		myInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myInfoLabel.setText(getString("BTS_FDL.View.LogLevel.Info.Text"));
		myInfoLabel.setVerticalTextPosition(SwingConstants.TOP);
		myInfoLabel.setIcon(getImageIcon("Info16"));				
	}

	/**
	 * Place the log data level widgets onto the tab. 
	 */
	private void layoutLogLevelDataTab(){
		// The gap shrinks by 4 pixels for each font size step, which keeps the info label in place
		// when the text grows. With an increment of 2 the gap is 61 - 8 = 53.
		int myProgressGap = 61 - 4 * NetLookAndFeel.getFontSizeIncrement();

		PPanel myLevelAndValidityPanel = new PPanel(new MigLayout("insets 0 0 0 0"));
		myLevelAndValidityPanel.add(myLevelLabel);
		// Level buttons after the first use "skip" to stay in the second column, under the first
		// button and not under the label.
		myLevelAndValidityPanel.add(myLevelDisabled, "wrap 0");
		myLevelAndValidityPanel.add(myLevelNormal, "skip,wrap 0");
		myLevelAndValidityPanel.add(myLevelExtended, "skip,wrap");
		myLevelAndValidityPanel.add(myValidityLabel);
		myLevelAndValidityPanel.add(myValidityPermanent, "wrap 0");
		myLevelAndValidityPanel.add(myValidityUntilSiteReset, "skip,wrap,gapBottom 0");
		add(myLevelAndValidityPanel, "span");
		add(mySendLogLevelButton, "span,gapBottom "+myProgressGap);
		add(getProgressController().getView(), "align left, wrap, gapBottom 18");
		add(myInfoLabel);
	}

	/**
	 * Creates a button for the level group.
	 * 
	 * @param key - The key of the button.
	 * @return The new button.
	 */
	private JRadioButton createLevelButton(String key){
		JRadioButton button = new JRadioButton(getString(key + "_Text"));
		button.setMnemonic(getMnemonic(key + "_Mnemonic"));
		button.addActionListener(this);
		myLevelGroup.add(button);
		return button;
	}
	
	/**
	 * Creates a button for the validity group.
	 * 
	 * @param key - The key of the button.
	 * @return The new button.
	 */
	private JRadioButton createValidityButton(String key){
		JRadioButton button = new JRadioButton(getString(key + "_Text"));
		button.setMnemonic(getMnemonic(key + "_Mnemonic"));
		button.addActionListener(this);
		myValidityGroup.add(button);
		return button;
	}
	/**
	 * Select the correct buttons for the log level and validity.
	 */
	private void updateLogDataLevelButtons(){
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
		// This switch has no default, so a validity outside the two known values leaves the
		// previous selection in place.
		switch (myLogLevelModel.getValidity()) {
		case PERMANENT:
			myValidityPermanent.setSelected(true);
			break;
		case UNTIL_SITE_RESET:
			myValidityUntilSiteReset.setSelected(true);
			break;
		}
	}

	/**
	 * Send is set on its own by the second flag and is not tied to the first.
	 */
	private void updateLogDataLevelUI(boolean isEnabled, boolean isSendEnabled){
		myLevelLabel.setEnabled(isEnabled);
		myLevelDisabled.setEnabled(isEnabled);
		myLevelNormal.setEnabled(isEnabled);
		myLevelExtended.setEnabled(isEnabled);
		myValidityLabel.setEnabled(isEnabled);
		myValidityPermanent.setEnabled(isEnabled);
		myValidityUntilSiteReset.setEnabled(isEnabled);
		mySendLogLevelButton.setEnabled(isSendEnabled);
	}
	
	/**
	 * Show the queued balloon message if it is not visible yet
	 */
	private void showQueuedMessages() {		
			if (null != myBalloon && !myBalloon.isVisible()) {
				showBalloon();
			}
	}
	
	/**
	 * Scheduling for showing balloon message
	 */
	private void showBalloon() {
		myIsShown = true;
		// Only one balloon is shown at a time across the view. If another is showing, the request
		// is marked as waiting and not displayed now.
		if(((BTSFaultDiagnosisLogView)getController().getView()).isBalloonShowing()) {
			setWaitShow(true);
		}
		else {
			setWaitShow(false);
			showBalloonMessage();
		}
	}
	
	/**
	 * @return the isWaitShow
	 */
	public boolean isWaitShow() {
		return myIsWaitShow;
	}

	/**
	 * @param isWaitShow the isWaitShow to set
	 */
	public void setWaitShow(boolean isWaitShow) {
		this.myIsWaitShow = isWaitShow;
	}

	/**
	 * Show the balloon message
	 */
	public void showBalloonMessage() {
		if(null != myBalloon && !myBalloon.isVisible()) {
			// The balloon is shown on a later pass of the event queue, after the current UI update
			// has finished.
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {					
					myBalloon.showBalloon();
				}
			});
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object obj = ae.getSource();
		// Any click on a button of this tab clears the last progress message first.
		resetProgress();
		if (obj.equals(mySendLogLevelButton)) {
			// In read-only mode the click is stopped here and the controller is never called.
			if (ManagerBundle.getReadOnlyAccess()) {
				StaticDialogs.showReadOnlyModeError(this, getString("BTS_FDL.View.Caption_Title"));
				return;
			}
			getController().saveLogDataLevelToBTS();
		}
		else if (obj.equals(myLevelDisabled)) {
			myLogLevelModel.setLevel(LogDataLevelModel.Loglevel.DISABLED);
		}
		else if (obj.equals(myLevelNormal)) {
			myLogLevelModel.setLevel(LogDataLevelModel.Loglevel.NORMAL);
		}
		else if (obj.equals(myLevelExtended)) {
			myLogLevelModel.setLevel(LogDataLevelModel.Loglevel.EXTENDED);
		}
		else if (obj.equals(myValidityPermanent)) {
			myLogLevelModel.setValidity(LogDataLevelModel.Validity.PERMANENT);
		}
		else if (obj.equals(myValidityUntilSiteReset)) {
			myLogLevelModel.setValidity(LogDataLevelModel.Validity.UNTIL_SITE_RESET);
		}

	}

	/**
	 * Displays a Info Balloon to notify the user about the status of the customized level
	 */
	private void showCustomizedLevelBalloonMsg() {
		BalloonListener listener = new BalloonListener() {

			public void userClosedBalloon() {
				// Focus moves back to Send after the balloon has closed, because a direct request
				// while it is closing could be lost.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						mySendLogLevelButton.requestFocusInWindow();
					}
				});
			}
		};
		// The balloon is built once and reused, anchored on the Normal level button. Building it
		// resets myIsShown so that the tab-change handler can show it.
		if (null == myBalloon) {
			myIsShown = false;
			myBalloon = new Balloon(myLevelNormal, this,
					getString("BTS_FDL.Constant.LogLevel.Custom.Text"),
					getString("BTS_FDL.Constant.LogLevel.Custom.Headline"),
					0, 0);
			myBalloon.addBalloonWidgetListener(listener);
		}
		// If the tab is hidden, the balloon waits for stateChanged to show it when the tab is
		// selected.
		if (isVisible()) {
			showBalloon();
		}
	}

	/**
	 * Invoked when the target of the listener has changed its state
	 */
	@Override
	public void stateChanged(ChangeEvent changeEvent) {

		if (changeEvent.getSource() instanceof PTabbedPane) {
			PTabbedPane source = (PTabbedPane) changeEvent.getSource();
			//Show the queued balloon message once when this tab gets selected
			if (this.equals(source.getSelectedComponent())
					&& (null != myBalloon && !myBalloon.isVisible()
							&& !myIsShown)) {
				showQueuedMessages();
				//otherwise close the message if it is displayed
			} else if (null != myBalloon && myBalloon.isVisible()) {
				myBalloon.close();
			}
		}
	
	}
}

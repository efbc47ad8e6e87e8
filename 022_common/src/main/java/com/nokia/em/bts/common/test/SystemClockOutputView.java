package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.buttons.PRadioButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The view class for System Clock Output in SBTS Manager. This class builds up
 * UI components in order to interact with kernel configuration and is main UI
 * class for "System Clock Output" between kernel and EM.
 * 
 * This implementation also has handling for snapshot data.
 */
public class SystemClockOutputView extends ManagerDialogView implements
		ModelListener, ActionListener {

	// UI Elements

	/** Checkbox presenting system clock admin status */
	protected final PCheckBox statusCheckBox = new PCheckBox();

	/** Label presenting system clock operational status */
	protected final PStaticLabel myStatusValueLabel = new PStaticLabel();

	/** Label presenting frame clock status */
	protected final PStaticLabel myFrameClockStatusValueLabel = new PStaticLabel();

	/** Radio button for Disable */
	private PRadioButton disableButton;

	/** Radio button for 100 Hz */
	private PRadioButton hundredHzButton;

	/** Radio button for 50 Hz */
	private PRadioButton fiftyHzButton;

	/** Radio button for 25 Hz */
	private PRadioButton twentyfiveHzButton;

	/** Radio button for 12.5 Hz */
	private PRadioButton twelvepHzButton;

	/** Button handler and a model */
	private final ButtonGroup mybuttonGroup = new ButtonGroup();

	/** Controller object */
	protected SystemClockOutputController myClockOutputController;

	/** Model object */
	protected SystemClockOutputModel myModel;

	/** Panel for system clock components */
	protected PPanel myClockPanel;

	/** Label for status of progress bar */
	protected PLabel myProgressLabel;

	/** Button for sending system clock status to BTS */
	protected JButton sendButton;

	/** Progress bar UI */
	protected AbstractProgressUI myProgressUI;

	/**
	 * Parameter for indicating that Frame clock message box has been displayed
	 */
	private boolean myFrameClockMessageboxDisplayed;

	/**
	 * Parameter for indicating that System clock message box has been displayed
	 */
	private boolean mySystemClockMessageboxDisplayed;

	/**
	 * Flag to prevent the test reference clock failure to display multiple
	 * times.
	 */
	protected boolean myReferenceClockMessageBoxDisplayed;

	/** Option dialog handler. */
	private OptionDialogHandler myOptionDialogHandler;

	/** Test reference Clock Panel */
	private SystemClockOutputTestReferenceClockPanel myTestReferenceClockPanel;

	/** Information label */
	private PLabel myInfoLabel;

	/** Dialog shown when the BTS does not respond */
	protected JDialog btsNotRespondDialog;

	/**
	 * System Clock Output view constructor.
	 * 
	 * @param controller
	 * @param parent
	 */
	public SystemClockOutputView(SystemClockOutputController controller,
			JFrame parent) {
		// The dialog key depends on the product type: TD-LTE based products use the test clock
		// key.
		super(controller, parent, ProductInfo.isTDLTEBased() ? "BTS_TestClockOutput"
				: "BTS_SystemClockOutput");
		myClockOutputController = controller;
		myModel = myClockOutputController.getModel();
		// The listener is registered before initUI, which reads model state for the initial
		// control values.
		myModel.addModelListener(this);
		initUI();
	}

	/**
	 * To reset the default button.
	 * 
	 */
	public void resetDefaultButton() {
		sendButton.requestFocus(true);
	}

	/**
	 * {@inheritDoc} This method calls handleCloseButtonAction() method and
	 * depends on return value it calls super.closeButton_actionPerformed()
	 */
	@Override
	protected void closeButton_actionPerformed() {
		if (handleCloseButtonAction()) {
			super.closeButton_actionPerformed();
		}
	}

	/**
	 * This method is responsible for handling Close button action. It
	 * represents all possible combinations of actions, system check box and
	 * Send button status for closing, and returns value depending on selection.
	 * 
	 * @return
	 */
	protected boolean handleCloseButtonAction() {
		boolean shouldClose = true;
		// In snapshot or read-only mode the dialog always closes without any confirmation, and
		// Send is disabled.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()
				|| ManagerBundle.getReadOnlyAccess()) {
			sendButton.setEnabled(false);
			return true;
		}
		// An ongoing operation takes priority. The user is only asked whether to close while it
		// continues, and no discard or enabling check is made.
		if (myModel.isOperationOngoing()) {
			shouldClose = showContinueAndCloseConfirmationDialog();
		} else {
			// Unsent changes are discarded first, then any still enabled
			// clock is confirmed with the user.
			if (isSendButtonEnabled()) {
				shouldClose = showDiscardAndCloseConfirmationDialog();
				if (shouldClose) {
					// The controls are restored to the model before checking enabled clocks, so
					// the check reflects what the BTS reports rather than the discarded
					// selections.
					restoreModified();
					if (isAnyClockEnabled()) {
						shouldClose = showAndProcessEnablingConfirmation();
					}
				}
			} else if (isAnyClockEnabled()) {
				shouldClose = showAndProcessEnablingConfirmation();
			} else if ("Disabled".equals(myModel.getStatusText())) {
				// All clocks are disabled, reset the progress bar state.
				ProgressBarModel progressModel = myModel.getProgressModel();
				resetProgressState(progressModel);
			}
		}
		return shouldClose;
	}

	/**
	 * This method checks are any of system, frame or reference clock is enabled
	 * 
	 * @return true if any of clock is enabled
	 */
	private boolean isAnyClockEnabled() {
		return myModel.isClockSoutEnabled() || myModel.isFrameClockEnabled()
				|| myModel.isReferenceClockEnabled();
	}

	/**
	 * This method confirms with user about enabling clock, and reset progress
	 * bar.
	 * 
	 * @return
	 */
	private boolean showAndProcessEnablingConfirmation() {
		boolean shouldClose;
		shouldClose = showEnablingConfirmationDialog();
		if (shouldClose) {
			// reset progress state
			ProgressBarModel progressModel = myModel.getProgressModel();
			resetProgressState(progressModel);
		}
		return shouldClose;
	}

	/**
	 * Restores the UI components to the values of the model.
	 */
	public void restoreModified() {
		setSystemClockButtonStatus();
		setFrameClockButtonStatus();
		setReferenceClockButtonStatus();

		sendButton.setEnabled(false);
	}

	/**
	 * Initializes View.
	 */
	protected void initUI() {
		{
			createClockPanel();
			setSystemClockStatusValue();
			setSystemClockStatusCheckbox();
			myFrameClockStatusValueLabel
					.setName("FrameClockStatusValueLabel");
			initFrequencyGroup();
			setFrameClockButtonStatus();
			// The reference clock panel and info label are created only when supported. Later code
			// checks them against null.
			if (myModel.isTestReferenceClockSupported()) {
				myTestReferenceClockPanel = new SystemClockOutputTestReferenceClockPanel(this);
				setReferenceClockButtonStatus();
				myInfoLabel = createClockInfoLabel();
			}
			createSendButton();
			createProgressBar();
			// Add components to the Panels with MigLayout
			addComponents(createSystemClockHeader(),
					createClockCurrentStatusLabel(),
					createFrameClockHeader(), createClockCurrentStatusLabel(),
					createOutputLabel());
			finalizeLayout();
			// The minimum size is scaled for display resolution like the other dimensions.
			setMinimumSize(ScaleUtils.scaleDimension(new Dimension(400, 450)));
		}
	}

	/**
	 * Creates and initializes Output label.
	 * 
	 * @return
	 */
	private PLabel createOutputLabel() {
		PLabel outputLabel = PLabel.createSystemText();
		outputLabel.setText(getString("SystemClockOutput.Output_Text"));
		return outputLabel;
	}

	/**
	 * Creates and initializes Clock current status label for System Clock and
	 * Frame Clock.
	 * 
	 * @return
	 */
	protected PLabel createClockCurrentStatusLabel() {
		PLabel frameClockStatusLabel = PLabel.createSystemText();
		frameClockStatusLabel.setText(getString("CurrentStatus_text"));
		return frameClockStatusLabel;
	}

	/**
	 * Creates Clock Panel.
	 * 
	 */
	protected void createClockPanel() {
		myClockPanel = getUpperPanel();
		myClockPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		// Column constraints: an 18 pixel left inset, a 7 pixel gap and a 0 pixel gap between the
		// three columns.
		myClockPanel.setLayout(new MigLayout("", "18[]7[]0[]",
				""));
		setTitle(getString("SystemClockOutput.Title_Text"));
	}

	/**
	 * Sets main component properties eg.
	 * <code>setLocation, pack, setModal</code>
	 */
	protected void finalizeLayout() {
		localise(this);
		pack();
		setModal(true);
		setResizable(false);
		setLocation(Tools.getCenterLocation(this));
	}

	/**
	 * Creates the Progress Bar
	 */
	protected void createProgressBar() {

		myProgressLabel = PLabel.createValueText();
		myProgressLabel.setEnabled(false);
		myProgressLabel.setText(" ");

		ProgressController progressController = ProgressFactory
				.createProgressBarControl(myModel.getProgressModel());
		myProgressUI = progressController.getView();
	}

	/**
	 * Creates Button for sending system clock status to BTS.
	 */
	protected void createSendButton() {
		sendButton = new PButton();
		sendButton.setName("SystemClockOutput.Send");
		sendButton.addActionListener(this);
		sendButton.setPreferredSize(ScaleUtils.scaleDimension(new Dimension(80, 20)));
		sendButton.setEnabled(false);
		// Send is the root pane's default button, so pressing Enter triggers it when it is
		// enabled.
		getRootPane().setDefaultButton(sendButton);
	}

	/**
	 * Creates Frame clock header label.
	 * 
	 * @return PLabel frame clock header label
	 */
	protected PLabel createFrameClockHeader() {
		PLabel frameClockheaderLabel = new PLabel();
		frameClockheaderLabel
				.setText(getString("SystemClockOutput_FrameClock_Header_Text"));
		frameClockheaderLabel.setLabelType(ClientProperties.LABEL_TITLE);
		return frameClockheaderLabel;
	}

	/**
	 * Sets system clock status value.
	 */
	protected void setSystemClockStatusValue() {
		myStatusValueLabel.setName("StatusValueLabel");
		myStatusValueLabel.setText(myModel.getStatusText());
	}

	/**
	 * Sets system clock status checkbox
	 */
	protected void setSystemClockStatusCheckbox() {
		statusCheckBox.setName("SystemClockOutput.Enable");
		statusCheckBox.setEnabled(true);
		setSystemClockButtonStatus();
		statusCheckBox.addActionListener(this);
	}

	/**
	 * Creates system clock header label
	 * 
	 * @return PLabel system clock header label
	 */
	protected PLabel createSystemClockHeader() {
		PLabel clockHeaderLabel = new PLabel();
		clockHeaderLabel.setText(getString("SystemClockOutputHeader_Text"));
		clockHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);
		return clockHeaderLabel;
	}

	/**
	 * Creates information text.
	 */
	private PLabel createClockInfoLabel() {
		PLabel info = PLabel.createSystemText(getString("SystemClockOutput.ClockInformation_Text"));
		info.setIcon(CommonIcons.getInfoIcon());
		return info;
	}
	/**
	 * Adds components in the panels with the MigLayout manager.
	 * 
	 * @param clockHeaderLabel
	 * @param statusLabel
	 * @param frameClockheaderLabel
	 * @param frameClockStatusLabel
	 * @param outputLabel
	 */
	private void addComponents(
			PLabel clockHeaderLabel, PLabel statusLabel,
			PLabel frameClockheaderLabel, PLabel frameClockStatusLabel,
			PLabel outputLabel) {
		myClockPanel.add(clockHeaderLabel, "spanx, wrap");
		myClockPanel.add(statusLabel, "");
		myClockPanel.add(myStatusValueLabel, "wrap");
		myClockPanel.add(statusCheckBox, "wrap");
		myClockPanel.add(frameClockheaderLabel, "spanx, gaptop 12, wrap");
		myClockPanel.add(frameClockStatusLabel, "");
		myClockPanel.add(myFrameClockStatusValueLabel, "wrap");
		myClockPanel.add(outputLabel, "");
		// "wrap 0" stacks the radio buttons with no vertical gap. "skip" leaves the first column
		// (under the Output label) empty.
		myClockPanel.add(disableButton, "wrap 0");
		myClockPanel.add(hundredHzButton, "skip, wrap 0");
		myClockPanel.add(fiftyHzButton, "skip, wrap 0");
		myClockPanel.add(twentyfiveHzButton, "skip, wrap 0");
		myClockPanel.add(twelvepHzButton, "skip, wrap");
		if (null != myTestReferenceClockPanel) {
			myClockPanel.add(myTestReferenceClockPanel, "spanx, wrap 0");
		}
		myClockPanel.add(sendButton, "gaptop 4, wrap");
		myClockPanel.add(myProgressLabel, "spanx, gaptop 13, wrap");
		myClockPanel.add(myProgressUI, "gapleft 0, spanx");
		if (null != myInfoLabel) {
			myClockPanel.add(myInfoLabel, "gapleft 0, spanx");
		}
	}

	/**
	 * Initializes frequency group.
	 */
	private void initFrequencyGroup() {
		// Each radio button has both a FrequencyAction, which stores the type in the model, and
		// this view as a listener, which updates Send and the progress bar.
		this.disableButton = new PRadioButton(new FrequencyAction(
				getString("SystemClockOutput.Disable_Text"),
				SystemClockOutputModel.FrameClockType.DISABLE));
		disableButton.setName("SystemClockOutput.Disable");
		disableButton.addActionListener(this);
		mybuttonGroup.add(disableButton);
		this.hundredHzButton = new PRadioButton(new FrequencyAction(
				getString("SystemClockOutput.100Hz_Text"),
				SystemClockOutputModel.FrameClockType.HUNDRED));
		hundredHzButton.setName("SystemClockOutput.100Hz");
		hundredHzButton.addActionListener(this);
		mybuttonGroup.add(hundredHzButton);
		this.fiftyHzButton = new PRadioButton(new FrequencyAction(
				getString("SystemClockOutput.50Hz_Text"),
				SystemClockOutputModel.FrameClockType.FIFTY));
		fiftyHzButton.setName("SystemClockOutput.50Hz");
		fiftyHzButton.addActionListener(this);
		mybuttonGroup.add(fiftyHzButton);
		this.twentyfiveHzButton = new PRadioButton(new FrequencyAction(
				getString("SystemClockOutput.25Hz_Text"),
				SystemClockOutputModel.FrameClockType.TWENTYFIVE));
		twentyfiveHzButton.setName("SystemClockOutput.25Hz");
		twentyfiveHzButton.addActionListener(this);
		mybuttonGroup.add(twentyfiveHzButton);
		this.twelvepHzButton = new PRadioButton(new FrequencyAction(
				getString("SystemClockOutput.12.5Hz_Text"),
				SystemClockOutputModel.FrameClockType.TWELVEP));
		twelvepHzButton.setName("SystemClockOutput.12.5Hz");
		twelvepHzButton.addActionListener(this);
		mybuttonGroup.add(twelvepHzButton);
	}

	/**
	 * Handles Action Listener for Radio Buttons
	 */
	protected class FrequencyAction extends AbstractAction {

		private final SystemClockOutputModel.FrameClockType freqType;

		/**
		 * Constructor.
		 * 
		 * @param desc
		 *            description of the frequency
		 * @param type
		 */
		public FrequencyAction(String desc,
				SystemClockOutputModel.FrameClockType type) {
			this.freqType = type;
			// Store the description as the long description of the action
			this.putValue(AbstractAction.LONG_DESCRIPTION, desc);
		}

		/**
		 * Invoked when an action occurs.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// This records the selected frequency in the model with history. The value is sent
			// only when Send is pressed.
			myModel.setFrameClockTypeWithHistory(this.freqType);
		}
	}

	/**
	 * Sets visible.
	 */
	@Override
	public void setVisible(boolean visible) {
		// Focus goes to Close when Send is disabled, before the dialog becomes visible.
		if (!sendButton.isEnabled()) {
			closeButton.requestFocus();
		}
		super.setVisible(visible);
	}

	/**
	 * Sets system clock button status
	 */
	protected void setSystemClockButtonStatus() {
		this.statusCheckBox.setSelected(myModel.isClockSoutEnabled());
		statusCheckBox.setUnmodifiedValue(myModel.isClockSoutEnabled());
	}

	/**
	 * Sets Frame clock button status
	 */

	protected void setFrameClockButtonStatus() {
		// The unmodified values record the model state so the buttons can tell when the user has
		// changed them.
		hundredHzButton.setUnmodifiedValue(myModel.isFrameClock100HzEnabled());
		fiftyHzButton.setUnmodifiedValue(myModel.isFrameClock50HzEnabled());
		twentyfiveHzButton.setUnmodifiedValue(myModel.isFrameClock25HzEnabled());
		twelvepHzButton.setUnmodifiedValue(myModel.isFrameClock12pHzEnabled());
		disableButton.setUnmodifiedValue(!myModel.isFrameClockEnabled());

		// The model is checked in the order 100, 50, 25, 12.5 Hz. The first enabled frequency is
		// selected, and it is also recorded in the model with history.
		if (myModel.isFrameClock100HzEnabled()) {
			hundredHzButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.HUNDRED);
		} else if (myModel.isFrameClock50HzEnabled()) {
			fiftyHzButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.FIFTY);
		} else if (myModel.isFrameClock25HzEnabled()) {
			twentyfiveHzButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.TWENTYFIVE);
		} else if (myModel.isFrameClock12pHzEnabled()) {
			twelvepHzButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.TWELVEP);
		} else {
			// With no frequency enabled, the label shows only the frequency text, without the " Hz
			// enabled" suffix.
			disableButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.DISABLE);
			myFrameClockStatusValueLabel.setText(myModel
					.getSelectedFrequencyText(myModel.getMyFrequencyType()));
			return;
		}
		// The label reads "<frequency> Hz enabled", for example "100 Hz enabled". The
		// disable-failure handling reads the part before the first space.
		myFrameClockStatusValueLabel.setText(myModel
				.getSelectedFrequencyText(myModel.getMyFrequencyType())
				+ " "
				+ "Hz"
				+ " "
				+ "enabled");
	}

	/**
	 * Sets reference clock button status
	 */
	public void setReferenceClockButtonStatus() {
		if (null != myTestReferenceClockPanel) {
			myTestReferenceClockPanel.setButtonStatus(myModel);
		}
	}

	/**
	 * Method handles opening of a file which contains System Clock State
	 * (Enabled/Disabled)
	 * 
	 */
	public void showSnapshotData(String statusValue, String clockFrame_100HZ,
			String clockFrame_50HZ, String clockFrame_25HZ,
			String clockFrame_12PHZ) {

		// A null status leaves the status label and checkbox unchanged. Only "Enabled" (ignoring
		// case) selects the checkbox; no other value clears it.
		if (statusValue != null) {
			myStatusValueLabel.setText(statusValue);
			if ("Enabled".equalsIgnoreCase(statusValue)) {
				statusCheckBox.setSelected(true);
			}
		}

		// Snapshot flags follow the same 100, 50, 25, 12.5 Hz precedence. Only "true" (ignoring
		// case) counts, and null or any other value falls through to Disable.
		if ("true".equalsIgnoreCase(clockFrame_100HZ)) {
			hundredHzButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.HUNDRED);
		} else if ("true".equalsIgnoreCase(clockFrame_50HZ)) {
			fiftyHzButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.FIFTY);
		} else if ("true".equalsIgnoreCase(clockFrame_25HZ)) {
			twentyfiveHzButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.TWENTYFIVE);
		} else if ("true".equalsIgnoreCase(clockFrame_12PHZ)) {
			twelvepHzButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.TWELVEP);
		} else {
			disableButton.setSelected(true);
			myModel.setFrameClockTypeWithHistory(SystemClockOutputModel.FrameClockType.DISABLE);
			myFrameClockStatusValueLabel.setText(myModel
					.getSelectedFrequencyText(myModel.getMyFrequencyType()));
			return;
		}

		// In snapshot mode the label reads "<frequency>Hz enabled".
		myFrameClockStatusValueLabel.setText(myModel
				.getSelectedFrequencyText(myModel.getMyFrequencyType())
				+ "Hz" + " " + "enabled");

	}

	/**
	 * Dispatches changes to GUI components.
	 */
	protected void updateUI() {
		boolean connected = !myModel.isConnectionInterrupted();
		boolean operationOngoing = myModel.isOperationOngoing();

		// The no-response dialog is closed once the connection is reported as interrupted.
		if (!connected && btsNotRespondDialog != null && btsNotRespondDialog.isVisible()) {
			btsNotRespondDialog.dispose();
		}

		helpButton.setEnabled(connected);
		myStatusValueLabel.setText(myModel.getStatusText());
		myStatusValueLabel.setEnabled(connected);
		myFrameClockStatusValueLabel.setEnabled(connected);
		myProgressLabel.setEnabled(connected);

		this.statusCheckBox.setEnabled(connected && !operationOngoing);
		this.disableButton.setEnabled(connected && !operationOngoing);
		this.hundredHzButton.setEnabled(connected && !operationOngoing);
		this.fiftyHzButton.setEnabled(connected && !operationOngoing);
		this.twentyfiveHzButton.setEnabled(connected && !operationOngoing);
		this.twelvepHzButton.setEnabled(connected && !operationOngoing);
		if (myModel.isTestReferenceClockSupported()) {
			// The panel exists only when the reference clock is supported, which the same check
			// guards.
			myTestReferenceClockPanel.setButtonsEnabled(connected && !operationOngoing);	
		}
		closeButton.setEnabled(connected && !operationOngoing);

		// When all three clocks have completed, nothing is pending and Send stays disabled
		// regardless of the selections. Otherwise it depends on connection, no ongoing operation
		// and a difference from the model.
		if (myModel.isSystemClockCompleted()
				&& myModel.isFrameClockCompleted()
				&& myModel.isReferenceClockCompleted()) {
			sendButton.setEnabled(false);
		} else {
			sendButton
					.setEnabled(connected && !operationOngoing && isSendButtonEnabled());
		}

		// The close-message handler is notified on every model change in which no operation is
		// running, not only on the transition to idle.
		if (!myModel.isOperationOngoing()) {
			myCloseMessage.operationFinished(this);
		}
		// Controls for a clock whose operation was started from this view are not refreshed from
		// the model until that operation ends.
		if (!myModel.isSystemClockUIRunning()) {
			setSystemClockButtonStatus();
		}
		if (!myModel.isFrameClockUIRunning()) {
			setFrameClockButtonStatus();
		}
		if (myModel.isSystemClockCompleted()
				&& myModel.isFrameClockCompleted() && myModel.isReferenceClockCompleted()) {
			ProgressBarModel progressModel = myClockOutputController
					.getModel().getProgressModel();
			stopProgressState(progressModel);
			setReferenceClockButtonStatus();
			// If the dialog is already hidden when all clocks complete, the bar is reset at once,
			// so a reopened dialog starts clean.
			if (!isVisible()) {
				resetProgressState(progressModel);
			}
		} else {
			// Progress state 2 is the reset state set by resetProgressState()
			if (2 != myModel.getProgressModel()
					.getProgressState()) {
				myProgressLabel.setText(myModel.getProgressText());
			}
		}
	}

	/**
	 * When model changed response from Kernel, progress bar state changes to
	 * either fail/completed. This method stops the progress state and displays
	 * in label.
	 * 
	 * @param progressModel
	 */
	protected void stopProgressState(ProgressBarModel progressModel) {
		// The progress bar is finalised only while it is in state 0 (running). Failure moves it to
		// state 3 and success to state 1. Calling this again on a stopped bar leaves it unchanged.
		if (progressModel.getProgressState() == 0) {
			progressModel.stopElapsedTimeTimer();
			if (myModel.isClockOperationFailed()) {
				myProgressLabel
						.setText(getString("SystemClockOutput.ProgressSendingFailed_Text"));
				progressModel.setProgressState(3);
			} else {
				myProgressLabel
						.setText(getString("SystemClockOutput.ProgressSendingCompleted_Text"));
				progressModel.setProgressState(1);
			}
		}
	}

	/**
	 * Shows option dialog, as part of confirmation, displays user preselected
	 * info about which clock that have been enabled depending on the option
	 * user clicks component gets closed/ progress bar restarted/nothing
	 * performs
	 * 
	 */
	private boolean showEnablingConfirmationDialog() {
		String[] buttons = { "DisableButton", "SystemClockOutput.CloseButton",
				"cancelButton" };
		String choice = null;
		final int CANCEL_BUTTON_INDEX = 2;
		List<String> listOfEnabledClock = getListOfEnabledTestClock();
		String message = generateEnablingConfirmationMessage(listOfEnabledClock);
		choice = StaticDialogs.getConfirmationDialog("",
				getString("SystemClockOutput.CloseConfirmationHeadline_Text"),
				message, buttons, 0, null);
		// The Disable choice needs execution permission. Refusing it keeps the dialog open. The
		// sequence is: reset, disable every clock through the controller, then stop the bar so it
		// shows completed or failed.
		if (getString("DisableButton").equals(choice)) {
			if (!ManagerBundle.isExecutable(this,
					getString("SystemClockOutput.Title_Text"))) {
				return false;
			}
			ProgressBarModel progressModel = myClockOutputController
					.getModel().getProgressModel();
			resetProgressState(progressModel);
			myClockOutputController.disableAll();
			stopProgressState(progressModel);
			myProgressLabel.setText(myModel.getProgressText());
		} else if (getString("cancelButton_Text").equals(choice)
				|| buttons[CANCEL_BUTTON_INDEX].equals(choice)) {
			return false;
		}

		// Close, a dismissed dialog and a successful Disable all allow closing.
		return true;
	}

	/**
	 * Method returns list of enabled clocks.
	 * 
	 * @return list of enabled clocks.
	 */
	private List<String> getListOfEnabledTestClock() {
		List<String> list = new ArrayList<String>();
		if (myModel.isClockSoutEnabled()) {
			list.add(getString("SystemClockOutput.CloseConfirmation_SystemClock_Text"));
		}
		if (myModel.isFrameClockEnabled()) {
			list.add(TextUtils.format(
					"SystemClockOutput.CloseConfirmation_FrameClock_Text",
					myModel.getFrameClockFrequencyText()));
		}
		if (myModel.isReferenceClockEnabled()) {
			list.add((TextUtils
					.format(getString("SystemClockOutput.CloseConfirmation_ReferenceClock_Text"),
							myModel.getReferenceClockText())));
		}
		return list;
	}

	/**
	 * This method generates Enabling confirmation message using listOfClock
	 * param . It includes add task information (i.e- eg For system clock,
	 * specified text and frame clock type in formatted text
	 * 
	 * @param listOfEnabledClock
	 *            , list of enabled clock
	 * 
	 * @return formatted confirmation message.
	 */
	private String generateEnablingConfirmationMessage(
			List<String> listOfEnabledClock) {
		StringBuffer list = new StringBuffer("");
		for (int i = 0; i < listOfEnabledClock.size(); i++) {
			list.append("- " + listOfEnabledClock.get(i) + "\n");
		}
		return TextUtils.format("SystemClockOutput.CloseConfirmation_Text",
				list);
	}

	/**
	 * Shows confirmation dialog for closing while the operation continues.
	 * 
	 */
	private boolean showContinueAndCloseConfirmationDialog() {
		return myCloseMessage.closeAndContinueRequested(this, getTitle(),
				getString("SystemClockOutput.Operation_Text"));
	}

	/**
	 * Show discard and close confirmation dialog.
	 * 
	 * @return true, if user has selected discard and close.
	 */
	private boolean showDiscardAndCloseConfirmationDialog() {

		String header = TextUtils.format("CloseAndDiscardHeadline_Text");

		String message = TextUtils.format("CloseAndDiscardUnsentContent_Text",
				getTitle());

		final String[] buttons = { "DiscardAndCloseButton",
				"CancelButton" };
		final int CANCEL_BUTTON_INDEX = 1;
		String selectedOption = StaticDialogs.getConfirmationDialog(
				this,
				TextUtils.format("ClosingTitleBar_Text", getTitle()),
				header, message,
				buttons, CANCEL_BUTTON_INDEX, null,
				getOptionDialogHandler());

		// Only the first button means discard. Cancel, or dismissing the dialog, returns false.
		return buttons[0].equals(selectedOption);
	}

	/**
	 * Gets option dialog handler.
	 * 
	 * @return an OptionDialogHandler.
	 */
	private OptionDialogHandler getOptionDialogHandler() {
		if (myOptionDialogHandler == null) {
			myOptionDialogHandler = new OptionDialogHandler();
		}
		return myOptionDialogHandler;
	}

	/**
	 * Method showing re-configuration messages to user.
	 */
	protected void showMessages() {
		// No failure or timeout messages are shown while the connection is interrupted.
		if (myModel.isConnectionInterrupted()) {
			return;
		}
		if (myModel.getSystemClockState().equals(
				SystemClockOutputModel.State.ENABLING_FAILED)
				&& myModel.getSystemClockType() != null) {
			// Dialogs are posted to the event queue so that the model listener call finishes
			// before a modal dialog blocks.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showSystemClockMessage(
							getString("SystemClockOutput10MHz.EnableFailedBalloonHeader_Text"),
							getString("SystemClockOutput10MHz.EnableFailedBalloonMsg_Text"));
				}
			});
		}

		if (myModel.getSystemClockState().equals(
				SystemClockOutputModel.State.TIMEOUT)
				&& myModel.getSystemClockType() != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showBTSNotRespondError();
				}
			});
		}

		if (myModel.getSystemClockState().equals(
				SystemClockOutputModel.State.DISABLING_FAILED)
				&& myModel.getSystemClockType() != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showSystemClockMessage(
							getString("SystemClockOutput10MHz.DisableFailedBalloonHeader_Text"),
							getString("SystemClockOutput10MHz.DisableFailedBalloonMsg_Text"));
				}
			});

		}

		if (myModel.getFrameClockState().equals(
				SystemClockOutputModel.State.ENABLING_FAILED)
				&& myModel.getFrameClockType() != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showFrameClockMessage(
							TextUtils.format(
									getString("SystemClockOutput.EnableFailedBalloonHeader_Text"),
									myModel.getSelectedFrequencyText(myModel
											.getPreFrequencyType()),
									getString("SystemClockOutput.FrameClockMessage_Text")),
							getString("SystemClockOutput.EnableFailedBalloonMsg_Text"));
				}
			});
		}

		if (myModel.getFrameClockState().equals(
				SystemClockOutputModel.State.TIMEOUT)
				&& myModel.getFrameClockType() != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showBTSNotRespondError();
				}
			});
		}

		if (myModel.getFrameClockState().equals(
				SystemClockOutputModel.State.DISABLING_FAILED)
				&& myModel.getFrameClockType() != null) {
			// This method posts its dialog to the event queue itself.
			frameClockStateDisablingFailed();
		}
		if (myModel.getReferenceClockState().equals(
				SystemClockOutputModel.State.ENABLING_FAILED)
				&& myModel.getReferenceClockType() != null) {
			showReferenceClockEnablingFailed();
		}

		if (myModel.getReferenceClockState().equals(
				SystemClockOutputModel.State.TIMEOUT)
				&& myModel.getReferenceClockType() != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showBTSNotRespondError();
				}
			});
		}

		if (myModel.getReferenceClockState().equals(
				SystemClockOutputModel.State.DISABLING_FAILED)
				&& myModel.getReferenceClockType() != null) {
			showReferenceClockDisablingFailed();
		}
	}

	/**
	 * This method shows Error message, When no msg received from BTS in a
	 * interval of time.
	 * 
	 */
	protected void showBTSNotRespondError() {
		// The flag blocks re-entry while the modal dialog is open. It is cleared after the dialog
		// returns. It is shared with showSystemClockMessage, so only one of these dialogs can be
		// shown at a time.
		if (!mySystemClockMessageboxDisplayed) {
			mySystemClockMessageboxDisplayed = true;
			btsNotRespondDialog = StaticDialogs.getErrorDialogBox(this,
					getString("SystemClockOutput.Title_Text"),
					getString("BTSNotRespondErrorHeadLine"),
					getString("BTSNotRespondErrorText"),
					new String[] { "CloseButton" }, 0, null);
			btsNotRespondDialog.setVisible(true);
			mySystemClockMessageboxDisplayed = false;
		}
	}

	/**
	 * If test reference clock enabling failed, this method shows failure dialog
	 * with specific information.
	 */
	private void showReferenceClockEnablingFailed() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showReferenceClockOperationFailed(
						getString("SystemClockOutput.EnableFailedBalloonHeader_Text"),
						myModel.getSelectedReferenceText(),
						getString("SystemClockOutput.EnableFailedBalloonMsg_Text"));
			}
		});
	}

	/**
	 * If test reference clock disabling failed, this method shows failure
	 * dialog with specific information.
	 */
	private void showReferenceClockDisablingFailed() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showReferenceClockOperationFailed(
						getString("SystemClockOutput.DisableFailedBalloonHeader_Text"),
						myModel.getReferenceClockText(),
						getString("SystemClockOutput.DisableFailedBalloonMsg_Text"));
			}
		});
	}

	/**
	 * Shows Reference clock operation failed dialog.
	 * 
	 * @param header
	 *            , failed operation dialog header.
	 * @param referenceClock
	 *            , type of reference clock that is failed to operate.
	 * @param message
	 *            , failed operation message.
	 */
	private void showReferenceClockOperationFailed(String header,
			String referenceClock, String message) {
		// This re-entry guard works like the one in showBTSNotRespondError, but only for reference
		// clock failures.
		if (!myReferenceClockMessageBoxDisplayed) {
			myReferenceClockMessageBoxDisplayed = true;
			StaticDialogs.getErrorDialog(this,
					getString("SystemClockOutput.Title_Text"), TextUtils
							.format(header, referenceClock, getString((
											"SystemClockOutput.ReferenceClockMessage_Text")))
							, message, null);
			myReferenceClockMessageBoxDisplayed = false;
		}
	}

	/**
	 * Invoke after frame clock disabling failed.
	 * 
	 */
	protected void frameClockStateDisablingFailed() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String currentStatus = "";
				String text = myFrameClockStatusValueLabel.getText();
				// The clock type is the status label text up to its first space. For example, "100
				// Hz enabled" gives "100". If the label is empty, the model's previous frequency
				// type is used for the header instead.
				if (text != null && !text.isEmpty()) {
					currentStatus = text.substring(0, text.indexOf(" "));
				}
				if (currentStatus.isEmpty()) {
					showFrameClockMessage(
							TextUtils.format(getString("SystemClockOutput.DisableFailedBalloonHeader_Text"),
									myModel.getSelectedFrequencyText(myModel.getPreFrequencyType()),
									getString("SystemClockOutput.FrameClockMessage_Text")),
									getString("SystemClockOutput.DisableFailedBalloonMsg_Text"));
				} else{
					showFrameClockMessage(
							TextUtils.format(
									getString("SystemClockOutput.DisableFailedBalloonHeader_Text"),
									currentStatus,
									getString("SystemClockOutput.FrameClockMessage_Text")),
							getString("SystemClockOutput.DisableFailedBalloonMsg_Text"));
				}
			}
		});
	}

	/**
	 * Shows frame clock message dialog.
	 */
	protected void showFrameClockMessage(String header, String message) {
		// This blocks a second frame clock error dialog while one is still open.
		if (!myFrameClockMessageboxDisplayed) {
			myFrameClockMessageboxDisplayed = true;
			StaticDialogs.getErrorDialog(this,
					getString("SystemClockOutput.Title_Text"), header, message,
					null);
			myFrameClockMessageboxDisplayed = false;
		}
	}

	/**
	 * Shows system clock message dialog.
	 */
	protected void showSystemClockMessage(String header, String message) {
		if (!mySystemClockMessageboxDisplayed) {
			mySystemClockMessageboxDisplayed = true;
			StaticDialogs.getErrorDialog(this,
					getString("SystemClockOutput.Title_Text"), header, message,
					null);
			mySystemClockMessageboxDisplayed = false;
		}
	}

	/**
	 * Calls method updateUI() for updating UI.
	 */
	public void modelChanged() {
		// The order is: refresh the controls first, then queue any failure dialogs, then repaint.
		updateUI();
		showMessages();
		repaint();
	}

	/**
	 * Source-specific change notifications are ignored; only modelChanged() updates the view.
	 */
	public void modelChanged(Object source) {
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean isDialogClosingDenied(){
		// This always returns true.
		return true;
	}

	/**
	 * Gets string
	 * 
	 * @return localised String
	 */
	@Override
	public String getString(String key) {
		return super.getString(key);
	}

	/**
	 * Check if send button is enabled.
	 * 
	 * @return boolean
	 */
	protected boolean isSendButtonEnabled() {
		// comparison between radio button selections & model data
		boolean clock = myModel.isClockSoutEnabled() != statusCheckBox
				.isSelected();
		boolean frameClock100 = myModel.isFrameClock100HzEnabled() != hundredHzButton
				.isSelected();
		boolean frameClock50 = myModel.isFrameClock50HzEnabled() != fiftyHzButton
				.isSelected();
		boolean frameClock25 = myModel.isFrameClock25HzEnabled() != twentyfiveHzButton
				.isSelected();
		boolean frameClock12 = myModel.isFrameClock12pHzEnabled() != twelvepHzButton
				.isSelected();
		// The Disable button counts as changed when its selection does not equal "frame clock not
		// enabled".
		boolean frameClock = !myModel.isFrameClockEnabled() != disableButton
				.isSelected();
		// Without reference clock support the panel is null, so it never counts as edited.
		boolean referenceClock = myModel.isTestReferenceClockSupported() ? myTestReferenceClockPanel
				.isEdited(myModel) : false;
		return clock || frameClock100 || frameClock50 || frameClock25
				|| frameClock12 || frameClock || referenceClock;
	}

	/**
	 * This method reset progress state and elapsed time to its default value
	 * 
	 */
	protected void resetProgressState(ProgressBarModel progressModel) {
		// State 2 is the reset state that updateUI and resetProgressStateIfNotStarted test for.
		// The label gets a single space rather than an empty string, and the time label shows "-".
		progressModel.setProgressState(2);
		progressModel.setElapsedTime(0);
		myProgressLabel.setText(" ");
		myProgressUI.getTimeLabel().setText("-");
	}

	/**
	 * Reset progress state to default state if none of system, frame, reference
	 * test is currently in progress.
	 * 
	 */
	protected void resetProgressStateIfNotStarted(ProgressBarModel progressModel) {
		// State 0 is the in-progress state. Every other state (1 completed, 2 reset, 3 failed) is
		// returned to the reset state.
		if (progressModel.getProgressState() != 0) {
			resetProgressState(progressModel);
		}
	}

	/**
	 * Returns true when the given type is not what the model currently has enabled. For example,
	 * FIFTY returns true unless 50 Hz is already enabled, and DISABLE returns true only while a
	 * frame clock is enabled.
	 */
	private boolean isFrameClockChanged(SystemClockOutputModel.FrameClockType frameClockType) {
		boolean result = false;

		if (frameClockType.equals(SystemClockOutputModel.FrameClockType.TWELVEP)
				&& !myModel.isFrameClock12pHzEnabled()) {
			result = true;
		} else if (frameClockType.equals(SystemClockOutputModel.FrameClockType.TWENTYFIVE)
				&& !myModel.isFrameClock25HzEnabled()) {
			result = true;
		} else if (frameClockType.equals(SystemClockOutputModel.FrameClockType.FIFTY)
				&& !myModel.isFrameClock50HzEnabled()) {
			result = true;
		} else if (frameClockType.equals(SystemClockOutputModel.FrameClockType.HUNDRED)
				&& !myModel.isFrameClock100HzEnabled()) {
			result = true;
		} else if (frameClockType.equals(SystemClockOutputModel.FrameClockType.DISABLE)
				&& myModel.isFrameClockEnabled()) {
			result = true;
		}

		return result;
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent actionEvent) {
		Object objSource = actionEvent.getSource();
		if (objSource.equals(sendButton)) { // User clicks send button

			if (!ManagerBundle.isExecutable(this,
					getString("SystemClockOutput.Title_Text"))) {
				return;
			}
			if (ManagerBundle.getReadOnlyAccess()) {
				StaticDialogs
						.showReadOnlyModeError(getString("SystemClockOutput.Title_Text"));
				return;
			}
			myModel.resetOperationFailed();

			// System clock/ Frame clock/ Reference clock, which is recently
			// changed
			myModel.setSystemClockUIRunning(statusCheckBox.isSelected() != myModel
					.isClockSoutEnabled());
			myModel.setFrameClockUIRunning(isFrameClockChanged(myModel
					.getMyFrequencyType()));
			// Counters are reset before any send so that acknowledgements from this round are
			// counted from zero.
			myClockOutputController.resetAckAndDcnExpectedCounters();

			myClockOutputController
					.sendSystemClock(statusCheckBox.isSelected());
			myClockOutputController.sendFrameClock(myModel
					.getMyFrequencyType());
			if (myModel.isTestReferenceClockSupported()) {
				myClockOutputController.sendReferenceClock(myModel
						.getReferenceClockType());
			}

			if (!myModel.isSystemClockCompleted()
					|| !myModel.isFrameClockCompleted() || !myModel.isReferenceClockCompleted()) {
				// The send sequence may finish synchronously. The label is set and Send is
				// disabled only when at least one clock is still awaiting its result, so a send
				// that completes immediately leaves the button to the checks below.
				myProgressLabel.setText(myModel.getProgressText());
				sendButton.setEnabled(false);

			}

		}

		// This runs for every action source, including the checkbox and radio buttons, not just
		// Send. Any state other than 0 (in progress) is reset, and Send is re-evaluated once
		// nothing is pending.
		ProgressBarModel progressModel = myClockOutputController
				.getModel().getProgressModel();
		resetProgressStateIfNotStarted(progressModel);

		if (myModel.isSystemClockCompleted()
				&& myModel.isFrameClockCompleted() && myModel.isReferenceClockCompleted()) {
			sendButton.setEnabled(isSendButtonEnabled());
		}
	}

	/**
	 * Sets the reference clock type.
	 * 
	 * @param referenceClockType
	 */
	public void setTestReferenceClock(SystemClockOutputModel.ReferenceClockType referenceClockType) {
		myModel.setReferenceClockType(referenceClockType);
	}
}

package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.faultlog.BTSLogSettingsModel.State;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ListTableCellRenderer;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;
import com.nokia.widgets.buttons.PRadioButton;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

/**
 * This class is responsible for Fault Diagnosis trigger settings and clear trigger functions
 */
public class FaultDiagnosisTabPanel extends BTSLogSettingsTabPanel implements ActionListener, FocusListener, ChangeListener {

	private TriggerTableModel myTriggerTableModel;
	private PLabel myLogLabel;
	private PLabel myTriggerLabel;
	private PLabel myValidityLabel;
	private PRadioButton myTempRadioButton;
	private PRadioButton myPermanentRadioButton;
	private JButton mySendButton;
	private ButtonGroup myValidityRadioGroup;
	private CommandBar myCommandBar;
	private JTable myTriggerInfoTable;
	private PTextField myTrigTextField;
	private PLabel myLogInfo;
	private JTableHeader myTriggerTableHeader;

	/**
	 * Constructor for Fault Diagnosis tab panel
	 * 
	 * @param parentView
	 *            The Fault Diagnosis log view
	 * @param controller
	 *            The Fault Diagnosis log controller
	 * @param triggerTableModel
	 *            The Fault Diagnosis trigger table model
	 */
	public FaultDiagnosisTabPanel(BTSFaultDiagnosisLogView parentView, BTSFaultDiagnosisLogController controller,
			TriggerTableModel triggerTableModel) {
		super(controller, parentView, triggerTableModel, new MigLayout("", "[]24[]", "[]0[]"));
		myTriggerTableModel = triggerTableModel;
		myTriggerInfoTable = new PTable();
		myTriggerInfoTable.setModel(triggerTableModel);
		initialize();
	}

	protected void displayErrorMessage() {
		// A timeout takes priority over the previous state, and no state-specific error is shown
		// after it.
		if (myTriggerTableModel.getState() == State.TIMEOUT) {
			displayTimeOutMessage();
			return;
		}

		// Only READING, SENDING and RESTORING_DEFAULTS have an error dialog; any other previous
		// state shows nothing.
		switch (myTriggerTableModel.getPreviousState()) {
		case READING: {
			getParentView().showErrorMessage(getString("BTS_FDL.View.Caption_Title"),
					getString("BTS_FDL.Constant.Text.Error_1_Head_Text"), getString("BTS_FDL.Constant.Text.Error_1_Text_Text"));
			break;
		}
		case SENDING: {
			getParentView().showErrorMessage(getString("BTS_FDL.View.Caption_Title"),
					getString("BTS_FDL.Constant.Text.Error_2_Head_Text"), getString("BTS_FDL.Constant.Text.Error_2_Text_Text"));
			break;
		}
		case RESTORING_DEFAULTS: {
			getParentView().showErrorMessage(getString("BTS_FDL.View.RestoreDefaults.Error.Title"),
					getString("BTS_FDL.View.RestoreDefaults.Error.Headline"), getString("BTS_FDL.View.RestoreDefaults.Error.Text"));
			break;
		}
		}
	}

	protected void setSendButtonEnabled(boolean isEnabled) {
		// Send is enabled only when the caller allows it and the model is both modified and valid,
		// so an unchanged or invalid table can never be sent.
		mySendButton.setEnabled((isEnabled && myTriggerTableModel.isModified() && myTriggerTableModel.isValid()));
	}

	/** Trig cell edit started */
	private boolean myEdit = false;

	/**
	 * A container to provide necessary information to balloon specific events
	 */
	private Balloon myBalloon;

	/**
	 * Initial value of trigger Validity
	 */
	private Validity myValidityInit;

	private Validity getValidityInit() {
		return myValidityInit;
	}

	private void setValidityInit(Validity validityInit) {
		myValidityInit = validityInit;
	}

	/**
	 * Enum for trigger validity
	 */
	private enum Validity {
		/** Trigger has validity of PERMANENT */
		PERMANENT,
		/** Trigger has validity of UNTIL_SITE_RESET */
		UNTIL_SITE_RESET
	}

	/**
	 * Initializes the UI components.
	 */
	private void initialize() {
		// The table must be set up before layoutUI, which adds its header as a separate component.
		initializeTriggerTable(); // Initialize trigger table with TrigTextField
									// editor, selection focus and a listener to
									// validation
		initiliazeProgressBar();
		initializeLabels();

		myTempRadioButton = new PRadioButton();
		myTempRadioButton.setName("BTS_FDL.View.Component.TrigTemp"); //$NON-NLS-1$
		myTempRadioButton.addActionListener(this);

		myPermanentRadioButton = new PRadioButton();
		myPermanentRadioButton.setName("BTS_FDL.View.Component.TrigPerm"); //$NON-NLS-1$
		myPermanentRadioButton.addActionListener(this);

		mySendButton = new JButton();
		mySendButton.setName("BTS_FDL.View.Component.TrigSend");
		mySendButton.addActionListener(this);

		// The command bar must exist before createFocusPolicy and updateTriggerOptions, which both
		// use its component at index 0.
		initializeCommandBar();

		myValidityRadioGroup = new ButtonGroup();
		myValidityRadioGroup.add(myTempRadioButton);
		myValidityRadioGroup.add(myPermanentRadioButton);

		myLogLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myTriggerLabel.setLabelType(ClientProperties.LABEL_TITLE);
		myValidityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		// The radio button is selected before updateFaultDialogButtons so the unmodified values
		// match the PERMANENT default set below.
		myPermanentRadioButton.setSelected(true); // Permanent validity must be default
		// The initial validity must be set before updateFaultDialogButtons, which calls equals on
		// it and would throw on null.
		if (myValidityInit == null) {
			myValidityInit = Validity.PERMANENT;
		}

		updateFaultDialogButtons();
		layoutUI();
		createFocusPolicy();

	}

	/**
	 * Create a PListFocusTraversalPolicy for the Fault Diagnosis log tab panel
	 */
	private void createFocusPolicy() {
		PListFocusTraversalPolicy focusPolicy = new PListFocusTraversalPolicy();
		// Component 0 of the command bar is the clear action added in initializeCommandBar; it is
		// the only entry in the traversal policy.
		myCommandBar.getComponent(0).setFocusable(true);
		focusPolicy.add(myCommandBar.getComponent(0));
		setFocusTraversalPolicy(focusPolicy);
	}

	/**
	 * Initializes the trigger table, including TrigTextField and listeners
	 */
	private void initializeTriggerTable() {
		// Values typed into a trigger cell are limited to the range 0 to 9999 by the field
		// factory.
		myTrigTextField = TextFieldFactory.createLongTextField(0L, 9999L);
		myTrigTextField.setHorizontalAlignment(SwingConstants.RIGHT); // Right align text in field
		myTrigTextField.addFocusListener(this); // Add the FocusListener
		myTriggerInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myTriggerInfoTable.setSurrendersFocusOnKeystroke(true);
		myTriggerInfoTable.getTableHeader().setReorderingAllowed(false);
		// custom editor enables balloon validation for the trigger value
		myTriggerInfoTable.setDefaultEditor(Integer.class, new CellEditor(myTrigTextField));
		myTriggerInfoTable.getColumnModel().getColumn(0).setCellRenderer(new CellRenderer());
		myTriggerInfoTable.getColumnModel().getColumn(0)
				.setPreferredWidth((int) (1.08d * Tools.getStringWidth(getFont(), myTriggerTableModel.getColumnName(0))));
		myTriggerTableHeader = myTriggerInfoTable.getTableHeader();
	}

	/**
	 * Initialize all label component for this tab panel
	 */
	private void initializeLabels() {
		myLogLabel = new PLabel();
		myLogLabel.setName("BTS_FDL.View.Component.LogLabel");

		myTriggerLabel = new PLabel();
		myTriggerLabel.setName("BTS_FDL.View.Component.TrigLabel");

		myValidityLabel = new PLabel();
		myValidityLabel.setName("BTS_FDL.View.Component.TrigValidity");

		myLogInfo = new PLabel();
	}

	/**
	 * Initialize command bar component for this tab panel
	 */
	private void initializeCommandBar() {
		ClearAction clearAction = new ClearAction();
		clearAction.putValue(Action.SMALL_ICON, CommonIcons.getCancelIcon());

		clearAction.putValue(Action.NAME, getString("BTS_FDL.View.Component.TrigClear_Text")); //$NON-NLS-1$		
		clearAction.putValue(Action.MNEMONIC_KEY, getMnemonic("BTS_FDL.View.Component.TrigClear_Mnemonic")); //$NON-NLS-1$

		myCommandBar = new CommandBar();
		myCommandBar.add(clearAction, BorderLayout.WEST);
	}

	/**
	 * Add all components and layout the Fault Diagnosis tab panel
	 */
	private void layoutUI() {
		this.add(myLogLabel, "span, split 2");
		this.add(myLogInfo, "span, wrap");
		this.add(myTriggerLabel, "wrap, gaptop 12px");
		this.add(myCommandBar, "wrap, gaptop 12px");
		// The header is laid out by hand because the table is added without a scroll pane, which
		// would normally show it.
		this.add(myTriggerTableHeader, "grow, split 2, flowy, spany 3");
		this.add(myTriggerInfoTable, "grow, skip");
		this.add(myValidityLabel, "wrap");
		this.add(myPermanentRadioButton, "wrap, gaptop 12px");
		this.add(myTempRadioButton, "wrap, top");
		this.add(mySendButton, "wrap, right, gaptop 12px");
		this.add(getProgressController().getView(), "wrap, gaptop 12, span");
	}

	/**
	 * Updates the Log Info at top of the Fault Diagnosis tab panel
	 * 
	 * @param logAvailable
	 *            having value true implies one of new logs of fault diagnosis is available
	 * @param trigger
	 *            If log is available the triggerId will corresponds to the last triggered bit in the bit bank
	 */
	private void updateLogInfo(boolean logAvailable, long trigger) {
		if (logAvailable) {
			myLogInfo.setText(MessageFormat.format(getString("BTS_FDL_View.Component.LogInfo.Yes_Text"), Long.toString(trigger)));
		} else {
			myLogInfo.setText(getString("BTS_FDL.View.Component.LogInfo.No_Text"));
		}

		myLogInfo.setSize(myLogInfo.getPreferredSize());
	}

	/**
	 * Updates the Validity Button selection according to the initial trigger setting received from BTS
	 */
	private void updateFaultDialogButtons() {
		// The unmodified values record what the BTS holds, so a radio button counts as modified
		// only when it differs from myValidityInit.
		myTempRadioButton.setUnmodifiedValue(getValidityInit().equals(Validity.UNTIL_SITE_RESET));
		myPermanentRadioButton.setUnmodifiedValue(getValidityInit().equals(Validity.PERMANENT));
	}

	/**
	 * Logs the event and enables/disables UI components according to the given flags
	 * 
	 * @param event
	 *            text that will be logged
	 * @param isTrigLabelEnabled
	 *            boolean to enable/disable trigger label
	 * @param isTrigInfoEnabled
	 *            boolean to enable/disable trigger info
	 * @param isTriggerOptionEnabled
	 *            boolean to enable/disable validity options
	 * @param isClearLinkEnabled
	 *            boolean to enable/disable TrigCLear link
	 */
	private void updateUIComponents(String event, boolean isTrigLabelEnabled, boolean isTrigInfoEnabled, boolean isTriggerOptionEnabled,
			boolean isClearLinkEnabled) {
		getController().addEvent(event);
		myTriggerLabel.setEnabled(isTrigLabelEnabled);

		myTriggerInfoTable.setEnabled(isTrigInfoEnabled);
		updateTriggerOptions(isTriggerOptionEnabled, isClearLinkEnabled);
	}

	/**
	 * Enables/disables UI components validity options and TrigClear link according to the trigger control model state, boolean flag for each
	 * component.
	 * 
	 * @param isTriggerOptionEnabled
	 *            boolean to enable/disable validity options
	 * @param isClearLinkEnabled
	 *            boolean to enable/disable TrigCLear link
	 */
	private void updateTriggerOptions(boolean isTriggerOptionEnabled, boolean isClearLinkEnabled) {
		myValidityLabel.setEnabled(isTriggerOptionEnabled);
		myTempRadioButton.setEnabled(isTriggerOptionEnabled);
		myPermanentRadioButton.setEnabled(isTriggerOptionEnabled);

		// Send stays disabled while any controller operation is running, even if the options are
		// enabled.
		mySendButton.setEnabled(isTriggerOptionEnabled && !getController().isAnyOperationOngoing() && myTriggerTableModel.isValid());
		// Index 0 is the clear action button in the command bar.
		myCommandBar.getComponent(0).setEnabled(isClearLinkEnabled); // offset
																		// 0
																		// for
																		// button
	}

	/**
	 * Enables and updates the log info and lets the parent view display the new log
	 */
	private void displayNewLogAvailable() {
		setLogInfoEnabled(true);
		updateLogInfo(myTriggerTableModel.isLogAvailable(), myTriggerTableModel.getLogTrigger());
		getParentView().displayNewLogAvailable(CoreAsset.isSnapshotOpening());
	}

	/**
	 * Shows a balloon message with error message regarding duplication of trigger value, on current value field
	 * 
	 * @param row
	 *            Row of current trigger value field where duplicate value entered
	 */
	private void showDuplicateBalloonMessage(int row) {
		// The options follow validity and modification, but the send button is forced off right
		// after, because a duplicate must not be sent.
		boolean validAndModified = (myTriggerTableModel.isValid() && myTriggerTableModel.isModified());
		updateTriggerOptions(validAndModified, false);
		mySendButton.setEnabled(false);
		BalloonListener listener = new BalloonListener() {

			@Override
			public void userClosedBalloon() {
				// Selection and focus are restored later on the event thread so they run after the
				// balloon has finished closing.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (row != -1) {
							myTriggerInfoTable.requestFocusInWindow();
							// This selects from row 0 up to the duplicate row, not just the
							// duplicate row itself.
							myTriggerInfoTable.getSelectionModel().setSelectionInterval(0, row);
						}
					}
				});

			}
		};

		// Only one balloon is kept; an older one is closed before it is replaced.
		if (null != myBalloon) {
			myBalloon.close();
		}

		myBalloon = new Balloon(myTriggerInfoTable, row, 0, this, getString("BTS_FDL.Constant.Text.Error_5_Text_Text"),
				getString("BTS_FDL.Constant.Text.Error_5_Head_Text"), 0, 0);
		myBalloon.addBalloonWidgetListener(listener);

		myBalloon.showBalloon();
	}

	/**
	 * Enables/disables Log info message at top of the tab panel
	 * 
	 * @param logAvailable
	 *            boolean flag for visibility
	 */
	private void setLogInfoEnabled(boolean logAvailable) {
		myLogInfo.setEnabled(logAvailable);
	}

	/**
	 * Enables/Disables UI components and logs the event. Progress bar will be updated with End state.
	 * 
	 * @param validAndModified
	 *            boolean having true if trigger control model is modified and valid
	 * @param event
	 *            text that will be logged
	 * @param progressText
	 *            text will be appeared inside Progress bar
	 */
	private void stopOperationCompleteState(boolean validAndModified, String event, String progressText) {
		// The clear link is enabled only when the model has unsent changes.
		updateUIComponents(event, true, true, validAndModified, !myTriggerTableModel.isClean());

		stopProgressCompleteState(progressText);
	}

	/**
	 * Enables/Disables UI components and logs the event. Progress bar will be updated with Failed state.
	 * 
	 * @param validAndModified
	 *            boolean having true if trigger control model is modified and valid
	 * @param event
	 *            text that will be logged
	 * @param progressText
	 *            text will be appeared inside Progress bar
	 */
	private void stopOperationFailedState(boolean validAndModified, String event, String progressText) {
		updateUIComponents(event, true, true, validAndModified, !myTriggerTableModel.isClean());
		stopProgressFailedState(progressText);
	}

	/**
	 * Starts any one of this tab panels operation and update Log info message, log message with time stamp, Progress bar will be updated
	 * Activates progress animation
	 * 
	 * @param progressText
	 *            text will be appeared inside Progress bar
	 * @param event
	 *            text that will be logged
	 * @param direction
	 *            to decide depending on the search direction cursor will be appeared on the progress bar
	 * @param logAvailable
	 *            flag indicate whether logs are available to the system
	 */
	private void startOperation(String progressText, String event, int direction, boolean logAvailable) {
		setLogInfoEnabled(logAvailable);
		// During an operation the table, validity options and clear link are all disabled, but the
		// trigger label stays enabled.
		updateUIComponents(event, true, false, false, false);
		myTriggerInfoTable.clearSelection();
		startProgress(progressText, direction);
	}

	// ChangeListener Impl, closes the balloon when another tab is selected
	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof PTabbedPane) {
			PTabbedPane source = (PTabbedPane) e.getSource();
			// The balloon is closed only when another tab is selected, so it stays open when this
			// tab is reselected.
			if (!this.equals(source.getSelectedComponent()) && (null != myBalloon) && myBalloon.isVisible()) {
				myBalloon.close();
			}
		}
	}

	// FocusListener Impl

	@Override
	public void focusLost(FocusEvent e) {
		if (e.getSource().equals(myTrigTextField)) {
			// Stopping the edit here runs the duplicate check in CellEditor, which may open a
			// balloon before the options below are recomputed.
			myTriggerInfoTable.getDefaultEditor(Integer.class).stopCellEditing();
			// when we push tab to stopEdiging, it checks if duplicate and
			// displays balloon if reqd.
			myEdit = false;
			boolean validAndModified = (myTriggerTableModel.isValid() && myTriggerTableModel.isModified());
			updateTriggerOptions(validAndModified, !myTriggerTableModel.isClean());
			getParentView().repaint();

			// Try and clear the progress ONLY IF it is necessary.
			resetProgress();
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		// The myEdit flag makes balloon closing happen once per edit session rather than on every
		// focus return to the field.
		if (e.getSource().equals(myTrigTextField) && !myEdit) {
			myEdit = true;
			if (null != myBalloon) {
				myBalloon.close();
			}
			getParentView().closeBalloon();
		}
	}

	// action listener impl

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == mySendButton) {
			boolean isPermanentButtonSelected = myPermanentRadioButton.isSelected();
			// The validity sent becomes the new initial value right away, but the radio buttons'
			// unmodified values are updated only after SENDING completes.
			getController().sendTriggersToBTS(isPermanentButtonSelected);
			if (isPermanentButtonSelected) {
				setValidityInit(Validity.PERMANENT);
			} else {
				setValidityInit(Validity.UNTIL_SITE_RESET);
			}
			return;
		} else if (myTempRadioButton.equals(source) || myPermanentRadioButton.equals(source)) {
			resetProgress();
		}
	}

	@Override
	protected void updateUI(State state, State previousState) {
		super.updateUI(state, previousState);
		boolean logAvailable = myTriggerTableModel.isLogAvailable();
		boolean validAndModified = (myTriggerTableModel.isValid() && myTriggerTableModel.isModified());

		getParentView().toggleButtonPanel();
		// Leaving RESTORING_DEFAULTS re-enables the components that were disabled in that state,
		// before the new state is handled.
		if (State.RESTORING_DEFAULTS == previousState) {
			setLogInfoEnabled(logAvailable);
			getParentView().enableSaveSnapshotButton(logAvailable && myTriggerTableModel.isTriggerAvailable());
			updateUIComponents(null, true, true, validAndModified, !myTriggerTableModel.isClean());
			if ((null != myBalloon) && myBalloon.isVisible()) {
				myBalloon.close();
			}
		}
		switch (state) {
		case READING: {
			updateLogInfo(logAvailable, myTriggerTableModel.getLogTrigger());
			startOperation(getString("BTS_FDL.View.Component.Progress.ReadTrigActive_Text"),
					getString("BTS_FDL.Constant.Text.ReadTriggersActive_Text"), 1, logAvailable);
			break;
		}
		case SENDING: {
			startOperation(getString("BTS_FDL.View.Component.Progress.SendTrigActive_Text"),
					getString("BTS_FDL.Constant.Text.SendTriggersActive_Text"), 0, logAvailable);
			break;
		}
		case RESTORING_DEFAULTS: {
			setLogInfoEnabled(false);
			myTriggerInfoTable.clearSelection();
			updateUIComponents(null, false, false, false, false);
			break;
		}
		case READY: {
			displayNewLogAvailable();
			break;
		}
		case COMPLETED: {
			if (State.READING == previousState) {
				stopOperationCompleteState(validAndModified, getString("BTS_FDL.Constant.Text.ReadTriggersOK_Text"),
						getString("BTS_FDL.View.Component.Progress.ReadTrigFinished_Text"));
				// After a completed read or send the model moves on to READY, which calls back
				// into this method and shows the new log state.
				myTriggerTableModel.setState(State.READY); // update the model

			} else if (State.SENDING == previousState) {
				stopOperationCompleteState(validAndModified, getString("BTS_FDL.Constant.Text.SendTriggersOK_Text"),
						getString("BTS_FDL.View.Component.Progress.SendTrigFinished_Text"));
				myTriggerTableModel.setState(State.READY); // update the model
				// After a send, the options are disabled because the table now matches the BTS,
				// and the validity buttons are re-based on the value that was sent.
				updateTriggerOptions(false, !myTriggerTableModel.isClean());
				updateFaultDialogButtons();
			} else if (State.RESTORING_DEFAULTS == previousState) {
				// Restoring defaults returns validity to PERMANENT, which matches the initial
				// default set in initialize.
				setValidityInit(Validity.PERMANENT);
				myPermanentRadioButton.setSelected(true);
				myPermanentRadioButton.setUnmodifiedValue(true);
			} else if (State.READY == previousState) {
				updateTriggerOptions(false, !myTriggerTableModel.isClean());
			}
			break;
		}
		case TIMEOUT: {
			// A timeout from any state other than READING or SENDING logs a null event.
			String event = null;
			if (State.READING == previousState) {
				event = getString("BTS_FDL.Constant.Text.ReadTriggersFailed_Text");
			} else if (State.SENDING == previousState) {
				event = getString("BTS_FDL.Constant.Text.SendTriggersFailed_Text");
			}
			stopOperationFailedState(validAndModified, event, getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
			if (logAvailable) {
				displayNewLogAvailable();
			}
			displayErrorMessage();
			break;
		}
		case FAILED: {
			if (State.READING == previousState) {
				stopOperationFailedState(validAndModified, getString("BTS_FDL.Constant.Text.ReadTriggersFailed_Text"),
						getString("BTS_FDL.View.Component.Progress.ReadTrigFailed_Text"));
			} else if (State.SENDING == previousState) {
				stopOperationFailedState(validAndModified, getString("BTS_FDL.Constant.Text.SendTriggersFailed_Text"),
						getString("BTS_FDL.View.Component.Progress.SendTrigFailed_Text"));
			}
			if (logAvailable) {
				displayNewLogAvailable();
			}
			displayErrorMessage();
			break;
		}
		case NO_SNAPSHOT: {
			// With no snapshot the components are re-enabled, and the progress bar is reset
			// instead of showing a failure.
			stopOperationFailedState(validAndModified, null, null);
			resetProgress();
			break;
		}
		}
	}

	/**
	 * This class handles ClearAction on Fault Diagnosis Log Settings Tab Panel
	 */
	private class ClearAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Editing is cancelled rather than stopped so that the pending text is dropped and no
			// duplicate check or balloon is triggered.
			if (myTriggerInfoTable.isEditing()) {
				myTriggerInfoTable.getCellEditor().cancelCellEditing();
			}

			// The validity selection returns to the last value confirmed from the BTS before the
			// table is cleared.
			if ((Boolean) myPermanentRadioButton.getUnmodifiedValue()) {
				myPermanentRadioButton.setSelected(true);
				myPermanentRadioButton.setUnmodifiedValue(true);
			} else {
				myTempRadioButton.setSelected(true);
				myTempRadioButton.setUnmodifiedValue(true);
			}

			myTriggerTableModel.clear(); // this code will interact with model
			updateTriggerOptions(myTriggerTableModel.isValid() && myTriggerTableModel.isModified(), !myTriggerTableModel.isClean());
			// reset progress if necessary
			resetProgress();
		}
	}

	/**
	 * Redefine this class to handle cell editor progress with Text Field
	 */
	private class CellEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 1L;

		/** Constructor */
		public CellEditor(PTextField textField) {
			super(textField);
		}

		@Override
		public boolean stopCellEditing() {
			// A negative editing row means no cell is being edited; returning true lets the table
			// treat editing as stopped without a duplicate check.
			int row = myTriggerInfoTable.getEditingRow();

			// no row is being edited
			if (row < 0) {
				return true;
			}
			try {
				// The editor holds text, so it is parsed here; a non-numeric or empty value only
				// gets traced, and editing still stops normally below.
				int value = Integer.parseInt((String) this.getCellEditorValue());
				// A duplicate only shows a balloon, and super.stopCellEditing still commits the
				// value, so the model can hold a duplicate until the user changes it.
				boolean duplicate = myTriggerTableModel.contains(row, value);
				if (duplicate) {
					showDuplicateBalloonMessage(row);
				}
			} catch (Exception e) {
				myLogger.trace("NumberFormatException throw."); //$NON-NLS-1$
			}
			return super.stopCellEditing();
		}
	}

	/**
	 * Redefine this class to handle cell update progress
	 */
	private class CellRenderer extends ListTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Icon generateIcon(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			if (myTriggerTableModel.isModified(row, col)) {
				return getImageIcon("ModifiedPen_Icon");
			}
			return null;
		}

		@Override
		public String generateText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			// The cell text is read from the model, and a null value would throw here.
			return myTriggerTableModel.getValueAt(row, col).toString();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

			JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			// The renderer component is made non-opaque so the table's background shows through.
			comp.setOpaque(false);
			valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			valueLabel.setBorder(BorderFactory.createEmptyBorder());
			if (myTriggerInfoTable.isEnabled()) {
				getIconLabel().setEnabled(true);
				// Invalid cells are coloured only while the table is enabled; a disabled table
				// uses the disabled colour for all values.
				if (myTriggerTableModel.isValid(row, col)) {
					valueLabel.setForeground(Color.BLACK);
				} else {
					valueLabel.setForeground(UIManager.getColor("TextField.invalidForeground"));
				}
			} else {
				getIconLabel().setEnabled(false);
				valueLabel.setForeground(UIManager.getColor("Label.disabledForeground"));
			}
			return comp;
		}
	}

}

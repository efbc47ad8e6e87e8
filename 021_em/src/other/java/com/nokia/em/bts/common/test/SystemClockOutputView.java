package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SpringLayout;

/**
 * View of System Clock Output application.
 */
public class SystemClockOutputView  extends ManagerDialogView
				implements ModelListener, ActionListener {

	//-- Serial version UID
	private static final long serialVersionUID = 1L;

	/**
	 * Width of the gap between the parameter and the progress bar.
	 */
	private static final int PROGRESS_GAP = 67;

	protected SystemClockOutputController myController;

	protected SystemClockOutputModel myModel;
	protected PPanel myUpperPanel;

	/** 
	 * Label showing the current status value.
	 */
	private PLabel myStatusValueLabel;

	protected SpringLayout myLayout;
	
	/**
	 * Label for specifying current status.
	 */
	protected PLabel myStatusHeading;

	/**
	 * Text showing on the progress bar indicating the ongoing operation
	 * and its completion.
	 */
	protected PLabel myProgressLabel;

	protected JButton myEnableButton;

	protected JButton myDisableButton;

	/**
	 * UI of the progress bar
	 */
	private AbstractProgressUI myProgressUI;


	/**
	 * Indicator for the fact that balloon message is currently on the screen.
	 * <br><code>true</code> if balloon message is visible,
	 * else <code>false</code>.
	 */
	private boolean myMessageboxDisplayed;

	/**
	 * Constructor for System Clock Output view.
	 *
	 * @param controller
	 * @param owner
	 */
	public SystemClockOutputView(final SystemClockOutputController controller, 
									final JFrame owner) {
		super(controller, owner, "BTS_SystemClockOutput");
		myController = controller;
		myModel = myController.getModel();
		myModel.addModelListener(this);
		initUI();
	}

	/**
	 * {@inheritDoc}
	 * Implements confirmation dialogs before closing.
	 */
	@Override
	protected void closeButton_actionPerformed() {
		if(handleCloseButtonAction()) {
			super.closeButton_actionPerformed();
		}
	}

	/**
	 * Handles Close button action
	 *
	 * @return true if close oper is allowed(confirmed)/can close directly,
	 * 		else false
	 */
	protected boolean handleCloseButtonAction() {

		boolean ret = true;

		//--If clock enabling/disabling is ongoing, show close confirmation dialog
		if (myModel.isOperationOngoing()) {
			ret = showCloseConfirmationDialog();
			return ret;
		}
		//Show confirmation dialog if SnapShot is NOT opening
		if(!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			//--If clock output is enabled while closing the application,
			//--user should be have a chance to cancel closing.
			if (myModel.isClockSoutEnabled()){
				ret = showEnablingConfirmationDialog();
			}
		}
		return ret;
	}

	/**
	 * Initialises the UI.
	 */
	protected void initUI(){

		myUpperPanel = this.getUpperPanel();
		myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		
		//-- Use SpringLayout
		myLayout = new SpringLayout();
		myUpperPanel.setLayout(myLayout);

		setDialogTitle();

		// setDialogTitle creates myStatusHeading, so it must run before this line; a subclass that
		// overrides it has to create the heading too.
		myStatusHeading.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		//-- Create current status value
		myStatusValueLabel = new PLabel(myModel.getStatusText());
		// The text is already set by the constructor, so this call only sets it again.
		myStatusValueLabel.setText(myModel.getStatusText());

		//-- Enable output button
		myEnableButton = new JButton();
		myEnableButton.setName("EnableButton");
		myEnableButton.addActionListener(this);
		// Enable button is not activated if output is already enabled and
		// vice versa
		myEnableButton.setEnabled(!myModel.isClockSoutEnabled());

		//-- Disable output button
		myDisableButton = new JButton();
		myDisableButton.setName("DisableButton");
		myDisableButton.addActionListener(this);
		// Disable button is not activated if output is already disabled and
		// vice versa
		myDisableButton.setEnabled(myModel.isClockSoutEnabled());

		//-- Progress label
		myProgressLabel = new PLabel();
		myProgressLabel.setEnabled(false);
		// A single space rather than an empty text keeps the label's height in the layout before
		// any progress text exists.
		myProgressLabel.setText(" ");

		//-- Progress bar
		myProgressUI = ProgressFactory.createProgressBarControl(
				myModel.getProgressModel()).getView();
		
		// Add "Current configuration on BTS" values and
		// corresponding headings to myUpperPanel
		myUpperPanel.add(myStatusHeading);
		myUpperPanel.add(myStatusValueLabel);
		
		//-- Add button "Enable"
		myUpperPanel.add(myEnableButton);

		//-- Add button "Disable"
		myUpperPanel.add(myDisableButton);
		
		// Hook for subclasses to add more components; they go between the buttons and the progress
		// label, which match the constraints set in addLayoutUIComponents.
		addFrameClockComponents();

		//-- Add widgets of dialogs progress bar
		myUpperPanel.add(myProgressLabel);		

		myUpperPanel.add(myProgressUI);
				
		//-- Localise texts
		localise(this);

		//-- Do layout
		layoutUI();

		pack();
		setModal(true);
		setResizable(false);
		//-- Set main view location relative to owner
		setLocation(Tools.getCenterLocation(this));
	}

	/**
	 * Set dialog title
	 */
	protected void setDialogTitle(){
		setTitle(getString("SystemClockOutput.Title_Text"));
		myStatusHeading = new PLabel(getString("CurrentStatus_text"));
	}
	
	/**
	 * Synchronization output/'frame Synch' state
	 */
	protected void addFrameClockComponents(){
		//by default no any components
	}

	/**
	 * Lays the UI.
	 */
	private void layoutUI() {

		// 6 + 12 = 18 pixels between the progress bar and the right and bottom edges of the panel,
		// also used as the button panel margin.
		final int subPanelMargin = 6 + 12;
		final int textMargin = 12;
		final int verticalTextMargin = 0;
		
		myLayout.putConstraint(SpringLayout.WEST, myStatusHeading, textMargin, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myStatusHeading, textMargin, SpringLayout.NORTH, myUpperPanel);
		myLayout.putConstraint(SpringLayout.WEST, myStatusValueLabel, textMargin, SpringLayout.EAST, myStatusHeading);
		myLayout.putConstraint(SpringLayout.NORTH, myStatusValueLabel, verticalTextMargin, SpringLayout.NORTH, myStatusHeading);
		myLayout.putConstraint(SpringLayout.WEST, myEnableButton, textMargin, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myEnableButton, textMargin, SpringLayout.SOUTH, myStatusHeading);
		myLayout.putConstraint(SpringLayout.WEST, myDisableButton, textMargin, SpringLayout.EAST, myEnableButton);
		myLayout.putConstraint(SpringLayout.NORTH, myDisableButton, textMargin, SpringLayout.SOUTH, myStatusHeading);
		
		addLayoutUIComponents();
		
		// A fixed 67 pixels from the left edge, not tied to any label, so the bar keeps its place
		// whatever the text widths are.
		myLayout.putConstraint(SpringLayout.WEST, myProgressUI, PROGRESS_GAP, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myProgressUI, verticalTextMargin, SpringLayout.SOUTH, myProgressLabel);
		
		// The panel's east and south edges follow the progress bar, so pack sizes the dialog from
		// this chain. The progress bar has to stay the last component in the layout.
		myLayout.putConstraint(SpringLayout.EAST, myUpperPanel, subPanelMargin, SpringLayout.EAST, myProgressUI);
		myLayout.putConstraint(SpringLayout.SOUTH, myUpperPanel, subPanelMargin, SpringLayout.SOUTH, myProgressUI);
		
		((RowAlignLayout)getButtonPanel().getLayout()).setHMargin(
				subPanelMargin);
	}
	
	/**
	 * Adding fields for Synchronization Output/FrameClock Sout
	 */
	protected void addLayoutUIComponents(){
		final int textMargin = 12;
		
		myLayout.putConstraint(SpringLayout.WEST, myProgressLabel, textMargin, SpringLayout.WEST, myUpperPanel);
		// Places the progress label below the buttons. Subclasses that add rows override this to
		// move the label under their own components.
		myLayout.putConstraint(SpringLayout.NORTH, myProgressLabel, textMargin, SpringLayout.SOUTH, myEnableButton);
	}

	/**
	 * Updates UI to correspond model state.
	 */
	protected void updateUI(){
		final boolean enable = !myModel.isConnectionInterrupted();

		myStatusHeading.setEnabled(enable);
		myStatusValueLabel.setEnabled(enable);

		helpButton.setEnabled(enable);

		// The progress label stays enabled even while the connection is interrupted.
		myProgressLabel.setEnabled(true);
		myStatusValueLabel.setText(myModel.getStatusText());
		myProgressLabel.setText(myModel.getProgressText());

		myEnableButton.setEnabled(enable && !myModel.isClockSoutEnabled());
		myDisableButton.setEnabled(enable && myModel.isClockSoutEnabled());

		// Close is blocked during an operation. The model's failure path sets the state back to
		// IDLE so that Close works again afterwards.
		closeButton.setEnabled(enable && !myModel.isOperationOngoing());
	}

	/**
	 * Show a confirmation dialog asking what to do if closing the dialog while
	 * the clock output is enabled.
	 *
	 * @return <code>true</code> if closing was confirmed,
	 * else <code>false</code>.
	 */
	private boolean showEnablingConfirmationDialog() {
		final String[] buttonLabels = new String[] { "DisableButton",
				"SystemClockOutput.CloseButton", "cancelButton" };
		final String pressed = StaticDialogs.getConfirmationDialog(
				getString("SystemClockOutput.Title_Text"),
				getString("SystemClockOutput.CloseConfirmationHeadline_Text"),
				getString("SystemClockOutput.CloseConfirmation_Text"),
				buttonLabels, 0, null);

		// Compared both with the translated cancel text and with the "cancelButton" key; either
		// one keeps the dialog open. Disable starts disabling and also keeps the dialog open, and
		// only the close choice returns true.
		if (null != pressed && !pressed.equals(getString("CancelButton_Text"))) {
			if (pressed.equals("cancelButton")) {
				return false;
			} else if (pressed.equals("DisableButton")) {
				myController.disable();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Show a confirmation dialog asking what to do if closing the dialog while:
	 *  - clock enabling/disabling is ongoing.
	 *
	 * @return <code>true</code> if closing was confirmed,
	 * else <code>false</code>.
	 */
	private boolean showCloseConfirmationDialog(){

		// Defaults to the disabling text; only ENABLING_ONGOING selects the enabling text.
		String strPHandle = "SystemClockOutput.InProgressDisabling_Text";
		//-- Show message according to state
		if(myModel.getState().equals(SystemClockOutputModel.State.ENABLING_ONGOING)){
			strPHandle = "SystemClockOutput.InProgressEnabling_Text";
		}
		final String strHandle = getString(strPHandle);

		final String strHeadline = TextUtils.format(
					getString("SystemClockOutput.InProgressHeadline_Text"), 
					strHandle);

		final String strMsg = TextUtils.format(
					getString("SystemClockOutput.InProgressMsg_Text"), 
					strHandle);
		
		//-- Show confirmation dialog
		final String[] strButtons = {"SystemClockOutput.CloseButton", "cancelButton"};
		final String strBtnVal = StaticDialogs.getConfirmationDialog(
					getString("SystemClockOutput.Title_Text"), strHeadline, strMsg,
					strButtons, 0, null);
		
		//-- Handle results
		if (strBtnVal == null || strBtnVal.equals(getString("CancelButton_Text"))) {
			return false;
		}
		// Only the close choice allows closing; any other answer keeps the dialog open.
		return strBtnVal.equals("SystemClockOutput.CloseButton");
	}

	/**
	 * Show error messages after the related connection progress state changes.
	 */
	private void showMessages() {
		if (myModel.getState().equals(SystemClockOutputModel.State.ENABLING_FAILED)) {
			showMessage(getString("SystemClockOutput.EnableFailedBalloonHeader_Text"),
					getString("SystemClockOutput.EnableFailedBalloonMsg_Text"), myEnableButton);
		} else if (myModel.getState().equals(SystemClockOutputModel.State.DISABLING_FAILED)) {
			showMessage(getString("SystemClockOutput.DisableFailedBalloonHeader_Text"),
					getString("SystemClockOutput.DisableFailedBalloonMsg_Text"), myDisableButton);
		}
	}

	/**
	 * Shows an error message and toggles the visibility flag
	 * off after the synchronous dialog has ended which means that user has
	 * closed the message.
	 * @param header header text for the message.
	 * @param msg message text for the message.
	 * @param target control object the message relates to.
	 */
	private void showMessage(final String header, final String msg,
			final JComponent target) {
		// Do not show message in case another message is
		// already visible
		if (!myMessageboxDisplayed) {
			// The flag keeps a second balloon from opening while one is still shown. The error
			// dialog is synchronous, so the flag is cleared only after the user closes it.
			myMessageboxDisplayed = true;
			StaticDialogs.getErrorDialog(
					getString("SystemClockOutput.Title_Text"), header, msg, null);
			myMessageboxDisplayed = false;
		}
	}

	/**
	 * Fires model change event handler.
	 */
	@Override
	public void modelChanged() {
		updateUI();
		// The UI is refreshed before a blocking error dialog can open, so the controls already
		// show the failure.
		showMessages();
		repaint();
	}

	@Override
	public void modelChanged(final Object arg) {
		/**
		 * Do nothing.
		 */
	}

	/**
	 * {@inheritDoc}
	 * Do not allow dialog close because of forced disconnection.
	 */
	@Override
	public boolean isDialogClosingDenied() {
		// Always true: a forced disconnection never closes this dialog on its own.
		return true;
	}

	/**
	 * Action listener for button presses.
	 * @param event action event corresponding
	 * to the button press.
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		// No changes are allowed while a snapshot is opening
		if(ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			StaticDialogs.showSnapshotModeError(
					getString("SystemClockOutput.Title_Text"));
			return;
		}
		final Object obj = event.getSource();
		if (obj.equals(myEnableButton)) {
			myController.enable();
			// The button is disabled at once to stop a second press; updateUI sets it again from
			// the model state on the next change.
			myEnableButton.setEnabled(false);
		} else if (obj.equals(myDisableButton)) {
			myController.disable();
			myDisableButton.setEnabled(false);
		}
	}
}

/*
 * Builds and drives the modal RF diagnostic test dialog: a tabbed pane with a setup tab and a
 * result tab, plus the close handling and message boxes around them. The view observes the shared
 * model, so each model update passes the current test status to statusUpdate, which ends the close
 * operation once sending has failed, completed or cannot send. What closing does depends on that
 * status: during sending the user must confirm, unsent configuration changes raise a discard
 * prompt, and otherwise the dialog hides. The three message boxes are kept in fields so that a
 * connection interruption can dispose whichever ones have been created.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel.RFDiagnosticTestStatus;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PTabbedPane;

import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * RFDiagnosticView is the view of RF diagnostic test dialog. 
 *
 */
public class RFDiagnosticView extends ManagerDialogView implements ModelObserver{	
	
	/**
	 * Heights in pixels that getHightForCurrentFont picks from the font size increment setting;
	 * the width stays at 1000 for every font size.
	 */
	protected int DIALOG_HEIGHT_LARGE = 791;
	protected int DIALOG_HEIGHT_MEDIUM = 732;
	protected int DIALOG_HEIGHT_NORMAL = 669;
	protected int DIALOG_WIDTH_NORMAL = 1000;
	
	public static final String RFDIAGNOSTIC_HELPID = "BTS_RFDiagnosticTest";

	private Logger myLogger = Logger.getLogger(getClass());

	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	protected RFDiagnosticController myRFDiagnosticController;

	protected RFDiagnosticModel myRFDiagnosticModel;

	protected PTabbedPane myMainPane;

	/**
	 * These tab positions follow the order in which buildUI adds the tabs, setup first and results
	 * second, so changing that order means changing these values.
	 */
	private static final int SETUP_TAB_INDEX = 0;
	private static final int TEST_RESULT_TAB_INDEX = 1;

	
	// tabs
	protected TestSetupTab mySetUpTab;
	protected TestResultTab myResultTab;
	
	// dialog
    private JDialog myDiscardConfirmDialog;
    /**
     * The most recently shown message boxes are held here so connectionInterrupted can dispose
     * them; each show method overwrites its field on every call, and nothing resets the fields to
     * null.
     */
    private JDialog myClosedConfirmDialog;
    private JDialog myFailedDialog;

	
	
	public RFDiagnosticView(RFDiagnosticController dlgController, RFDiagnosticModel model){
		super(dlgController, RFDIAGNOSTIC_HELPID);
		
		// instance variables
		myRFDiagnosticController = dlgController;
		myRFDiagnosticModel = model;
		// Registering here means every model update reaches statusUpdate through modelUpdated for
		// the whole life of the dialog.
		myRFDiagnosticModel.addObserver(this);

		// set up dialog properties
		setTitle(myRB.getString("RFDiagnosticDialog_Title_Text"));
		setDefaultFocus(closeButton);
		
		// build UI
		buildUI();
		
		// dialog properties
		setResizable(Boolean.TRUE);
		setModal(true);	
		
		setLocation(Tools.getCenterLocation(this));
		myLogger.debug("RF diagnostic test, View constructed.");
	}

	/**
	 * build UI
	 */
	protected void buildUI(){
		
		// This sets the background of this panel which lies behind the TabbedPane.
		setBackground(getUpperPanel().getBackground());
		
		// Both tabs share the same model; the result tab also takes this view so it can size its
		// tree from getHightForCurrentFont.
		mySetUpTab = new TestSetupTab(myRFDiagnosticController, myRFDiagnosticModel);
		myResultTab = new TestResultTab(myRFDiagnosticModel, this);
		
		// we want a single instance of the tabs because we create empty tabs and want to keep updating these instances later
		myMainPane = new PTabbedPane();
		myMainPane.putClientProperty("OrangeTouch.paintedContentBorderSegments",new int[]{1});
		
		myMainPane.add(getString("RFDiagnosticDialog.Tab.SetUp_Text"), mySetUpTab);
		myMainPane.setMnemonicAt(SETUP_TAB_INDEX, getMnemonic("RFDiagnosticDialog.Tab.SetUp_Mnemonic"));
		
		myMainPane.add(getString("RFDiagnosticDialog.Tab.TestResults_Text"), myResultTab);
		myMainPane.setMnemonicAt(TEST_RESULT_TAB_INDEX, 
				getMnemonic("RFDiagnosticDialog.Tab.TestResults_Mnemonic"));
		
		// Switching tabs removes hidden balloon messages and closes open ones, so a balloon from
		// one tab does not stay over the other.
		myMainPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				removeHideddBalloonMessages();
		    	if (hasOpenBalloonMessages()) {
		    		closeOpenBalloonMessages();
		    	}
		    }
		});
	
		getUpperPanel().setBorder(new EmptyBorder(0,0,0,0));
		getUpperPanel().setLayout(new MigLayout("insets 12 0 12 12"));
		getUpperPanel().setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		getUpperPanel().add(myMainPane,"push,grow");

		restoreSettings();

		localise(this);

		setResizable(Boolean.TRUE);
		
		setDefaultButton(closeButton);
	}

	/** 
	 * showDialog
	 * 
	 * @param visible
	 * boolean value
	 */
	public void setVisible(boolean visible){
		if(visible){
			pack();
			// pack runs first to lay out the components, then the size is forced to the fixed
			// width and the font-dependent height; the minimum size stops the user from shrinking
			// the dialog below that, for example 1000 by 669 at the default font.
			setMinimumSize(new Dimension(DIALOG_WIDTH_NORMAL, getHightForCurrentFont()));
			setSize(new Dimension(DIALOG_WIDTH_NORMAL, getHightForCurrentFont()));    
			// The dialog is centred again because its size has just changed since the constructor
			// centred it.
			setLocation(Tools.getCenterLocation(this));
			closeButton.requestFocus();
		}
		super.setVisible(visible);
	}


	/**
	 * @return dialog height for the current font size increment setting
	 */
	public int getHightForCurrentFont(){
    	int currentHight = DIALOG_HEIGHT_NORMAL;
    	int fontType = 0;
    	
    	try{
    		// String.valueOf turns a missing setting into the text null, which fails to parse; the
    		// exception is logged and fontType stays 0, which gives the normal height.
    		fontType = Integer.valueOf(String.valueOf(PSettings.getInstance().get("fontsizeincrement")));
    	}catch(Exception e){
    		myLogger.error("RF Diagnostic test, Get current font failed. ", e);
    	}

    	// Only increments 2 and 4 change the height: 2 gives 732, 4 gives 791, and any other
    	// value, such as 1 or 3, keeps 669.
    	if(2 == fontType){ 
    		currentHight = DIALOG_HEIGHT_MEDIUM;
    	}else if(4 == fontType){
    		currentHight = DIALOG_HEIGHT_LARGE;
    	}
    	return currentHight;
	}
	
	/**
	 * update result tab state
	 * 
	 * @param isDefaultSelected
	 * boolean value
	 */
	public void updateResultTabState(boolean isDefaultSelected){
		if(isDefaultSelected){
			// Index 0 is the setup tab.
			myMainPane.setSelectedIndex(0);
		}
		
		// With no result nodes the result tab is disabled, which also forces the setup tab to be
		// selected; otherwise the result tab is enabled.
		if(myRFDiagnosticModel.getTestResultNodes().length == 0){
			disabledResultTab();
		}else{
			enabledResultTab();
		}
	}
	
	
	/**
	 * disable result tab
	 */
	protected void disabledResultTab(){
		myMainPane.setEnabledAt(TEST_RESULT_TAB_INDEX, false);
		// Selecting the setup tab stops the disabled result tab from remaining the selected one.
		myMainPane.setSelectedIndex(SETUP_TAB_INDEX);
		myMainPane.setToolTipTextAt(TEST_RESULT_TAB_INDEX, 
				myRB.getString("RFDiagnosticDialog.TestResult.Disabled"));
	}
	
	
	/**
	 * enable result tab
	 *
	 */
	protected void enabledResultTab(){
		myMainPane.setEnabledAt(TEST_RESULT_TAB_INDEX, true); 

		myMainPane.setEnabledAt(TEST_RESULT_TAB_INDEX, true);
		// A null tooltip removes the explanation that was set while the tab was disabled.
		myMainPane.setToolTipTextAt(TEST_RESULT_TAB_INDEX, null);
	}

	/** 
	 * modelUpdated
	 *
	 * @see com.nokia.em.poseidon.frameworks.model.ModelObserver#modelUpdated(com.nokia.em.poseidon.frameworks.model.Model)
	 */
	public void modelUpdated(Model model){
		statusUpdate(myRFDiagnosticModel.getCurrentStatus());
	}

	/**
	 * update UI for model's status change
	 * 
	 * @param status
	 * RFDiagnosticTestStatus value
	 */
	public void statusUpdate(RFDiagnosticTestStatus status) {
		// Only the three terminal sending states end the close operation; Sending, Editing and any
		// other status leave the dialog as it is.
		switch(status) {
		case SendingFailed:
			// all dialog will be closed
			myCloseMessage.operationFinished(this);
			break;
		case SendingComplete:
			myCloseMessage.operationFinished(this);
			break;
		case CannotSendDelta:
			myCloseMessage.operationFinished(this);
			break;
		default:
		}
	}


	/**
	 * Close Button action
	 * 
	 */
	protected void closeButton_actionPerformed() {
		RFDiagnosticTestStatus currentStatus = myRFDiagnosticModel.getCurrentStatus();
		myLogger.debug("RF diagnostic test, closeButton_actionPerformed status: " + currentStatus);

		// There are three cases. While sending, the user must confirm, and a refusal keeps the
		// dialog open. With unsent changes on a modifiable BTS, the discard prompt decides, and
		// Cancel keeps the dialog open. Otherwise the dialog hides at once. Every path that does
		// not return goes on to the superclass close handling.
		if(RFDiagnosticTestStatus.Sending.equals(currentStatus)) {
			if(!getUserConfirmationAndHide()) {
				return;
			}
			setVisible(false);
		} else if(ManagerBundle.isCurrentlyBTSModifiable() && checkModelStatusWhenNotSending(currentStatus)){
			if (!showSaveParamsMessage()) {
				return;
			}
		} else{
			setVisible(false);
		}
		
		super.closeButton_actionPerformed();
	}
	
	
	/**
	 * checkModelStatusWhenNotSending
	 *
	 * @param currentStatus
	 * 			current status
	 * @return boolean
	 * 			boolean value
	 */
	private boolean checkModelStatusWhenNotSending(
    		RFDiagnosticTestStatus currentStatus){
    	// while current status is Editing,
    	// if configurations have been changed & cannot send dataset successfully event triggered,
    	// current status will be updated to be SendingFailed,
    	// if user closing dialog immediately, need check if configurations have been changed.
		boolean result = (RFDiagnosticTestStatus.Editing.equals(currentStatus) 
    			|| RFDiagnosticTestStatus.SendingFailed.equals(currentStatus)) && 
    			myRFDiagnosticModel.isConfigurationChanged();
		return result;
    }
	
	
	/**
	 *  getUserConfirmationAndHide
	 *
	 * @return boolean 
	 * 			boolean value
	 */
	protected boolean getUserConfirmationAndHide() { 
		// Returns the answer from the inherited close message handler, which receives both the
		// window title and the localised dialog title.
		return myCloseMessage.closeAndContinueRequested(this, getTitle(), getString("RFDiagnosticDialog_Title_Text"));
	}
	
	/**
	 * show confirm message when leaving test with unsent parameter changes
	 * 
	 * @return boolean 
	 * 			value
	 */
	public boolean showSaveParamsMessage(){
		String[] buttons = new String[]{ "DiscardAndCloseButton", "CancelButton" };

		// The dialog is stored in the field so that connectionInterrupted can dispose it while it
		// is open.
		myDiscardConfirmDialog = StaticDialogs.getConfirmationDialogBox(this, 
				TextUtils.format("ClosingTitleBar_Text",getTitle()), 
				getString("CloseAndDiscardHeadline_Text"), 
				TextUtils.format("CloseAndDiscardUnsentContent_Text",getTitle()), 
				(buttons), 
				JOptionPane.NO_OPTION, null);

		myDiscardConfirmDialog.setVisible(true);

		// The choice is read, as soon as setVisible returns, from the JOptionPane that the code
		// expects to be the first component of the dialog's content.
		JOptionPane optionPane = (JOptionPane)this.myDiscardConfirmDialog.getContentPane().getComponent(0);

		Object button = optionPane.getValue();
		boolean isDiscard = false;
		// Only a JButton whose name equals the first button key counts as discard; Cancel, a
		// closed box or a null value all give false.
		if (button != null && button instanceof JButton && buttons[0].equals(((JButton) button).getName())) {
			isDiscard = true;
		}
		myDiscardConfirmDialog.dispose();

		if (isDiscard) {
			// Discarding resets the status to Editing before the caller goes on to close the
			// dialog.
			myRFDiagnosticModel.setCurrentStatus(RFDiagnosticModel.RFDiagnosticTestStatus.Editing);
		} 
		return isDiscard;
	}

	
	/**
	 * show failed message when sending parameter failed
	 * 
	 * @param failedReason
	 * value
	 */
	public void showFailedDialog(String failedReason){
		String title = myRB.getString("RFDiagnosticDialog.SetUp.Dialog.Send.Failed.Instruction");
		// MessageFormat fills the placeholder in the localised detail text with the failure
		// reason.
		String error = MessageFormat.format(
				myRB.getString("RFDiagnosticDialog.SetUp.Dialog.Send.Failed.Detail"),failedReason);

		myFailedDialog = StaticDialogs.getErrorDialogBox(this, title, 
				title, error, new String[]{ "CloseButton" }, 0, null);
		// The box is disposed as soon as setVisible returns.
		myFailedDialog.setVisible(true);
		myFailedDialog.dispose();
	}

	/**
	 * showClosedConfirmDialog
	 */
	public void showClosedConfirmDialog(){
		String title = myRB.getString("RFDiagnosticDialog.Will.Be.Closed.Dialog.title");
		String warning = myRB.getString("RFDiagnosticDialog.Will.Be.Closed.Dialog.Detail");
		myClosedConfirmDialog = StaticDialogs.getWarningDialog(this, 
				title, title, warning, new String[]{ "CloseButton" }, 0);
		myClosedConfirmDialog.setVisible(true);
		myClosedConfirmDialog.dispose();
	}
	
	

	public JDialog getClosedConfirmDialog() {
		return myClosedConfirmDialog;
	}

	public JDialog getDiscardConfirmDialog() {
		return myDiscardConfirmDialog;
	}

	public JDialog getFailedDialog() {
		return myFailedDialog;
	}
	
	/**
	 * Disposes the open dialogs when the connection is interrupted.
	 *
	 * @param progressNotifier
	 * 			progress notifier
	 * @return boolean
	 * 			value
	 */	
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
		// Each box is disposed only if it has been created at least once, and the superclass then
		// does its own interruption handling.
		if(myDiscardConfirmDialog != null){
			myDiscardConfirmDialog.dispose();
		}
		if(myClosedConfirmDialog != null){
			myClosedConfirmDialog.dispose();
		}
		if(myFailedDialog != null){
			myFailedDialog.dispose();
		}
		return super.connectionInterrupted(progressNotifier);
	}
	

}

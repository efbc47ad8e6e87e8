package com.nokia.em.bts.common.debugprofiles;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Modal dialog hosting the debug profile tab panel; closing is blocked while changes are unsent or
 * an operation is in progress.
 */
public final class BTSDebugProfilesView extends ManagerDialogView implements
ActionListener, WindowListener {

	// A reference to the corresponding BTS DebuG Profiles Tab Panel
	private BTSDebugProfileTabPanel myDebugProfilesTabPanel;
	
	// log4j logger
	private Logger myLogger = Logger.getLogger(this.getClass());
	
	// Help button on button panel
	protected JButton myHelpButton;

	// Close button on button panel
	protected JButton myCloseButton;

	// A reference to the corresponding BTS DebuG Profiles Model
	private BTSDebugProfileModel myDebugProfilesModel;

	// Dialog box handler to warn user about closing unsent dialog while one is
	// open.
	private OptionDialogHandler myCloseWarningDialogHandler;

	private PPanel myUpperPanel;
	
	private List<JDialog> myErrorDialogs;


	/**
	 * The ctor takes the dialog controller as a parameter
	 * 
	 * @param dlgController
	 */
	public BTSDebugProfilesView(BTSDebugProfilesController dlgController, JFrame parent,
			String strHelp, BTSDebugProfileModel btsDebugProfileModel) {
		super(dlgController, parent, strHelp);
		// Keeps subclass-visible references to the buttons the base dialog created in its
		// constructor.
		myCloseButton = closeButton;
		myHelpButton = helpButton;
		myErrorDialogs = new ArrayList<JDialog>();

		myCloseWarningDialogHandler = new OptionDialogHandler();
		myDebugProfilesModel = btsDebugProfileModel;
        // The tab panel must exist before initialize(), which adds it to the upper panel.
        myDebugProfilesTabPanel = new BTSDebugProfileTabPanel(this, dlgController, btsDebugProfileModel, new MigLayout());

		initialize();
		myLogger.debug("BTS Debug Profiles View initialized.");
	}

	/**
	 * Shows an error dialog on the event dispatch thread
	 */
	public void showErrorMessage(final String title, final String header, final String msg){
		final BTSDebugProfilesView instance = this;
		// Posted to the event dispatch thread so that it may be called from worker threads; the
		// dialog is kept so closeErrorDialogs can hide it later.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				String buttons[] = { "ManagerDialogView.CloseButton" };
				JDialog dlg = StaticDialogs.getErrorDialogBox(instance, title, header, msg, buttons, 0, null);
				myErrorDialogs.add(dlg);
				dlg.setVisible(true);
			}
		});
	}
	/**
	 * BTS DebugProfiles Dialog GUI initialization
	 */
	private void initialize() {
		setName("BTS_DP.View.Caption");
		setTitle("BTS_DP.View.Caption");

		setModal(true);
		
		// Without an upper panel, no layout, localisation, sizing or centering is done.
		if (getUpperPanel() != null) {
			setBackground(getUpperPanel().getBackground());
			setDefaultButton(closeButton);
			myUpperPanel = getUpperPanel();
			myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
			myUpperPanel.setLayout(new MigLayout("insets 0, fill",
					"[grow]", "[grow]"));
			myUpperPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
			
			myUpperPanel.add(myDebugProfilesTabPanel, "grow,push");

			localise(this);
			setResizable(true);
			// Packing before centering and fixing the minimum size makes both use the laid-out
			// size.
			this.pack();
			setLocation(Tools.getCenterLocation(this));
			setMinimumSize(this.getSize());
		}
	}

	protected void closeErrorDialogs(){
		for(JDialog dlg : myErrorDialogs){
			// if there is error dialog that is open -> close
			if(dlg != null && dlg.isVisible()){
				dlg.setVisible(false);
			}
		}
		// Cleared even for dialogs that were not visible, so the list does not grow across calls.
		myErrorDialogs.clear();
	}
	
	/**
	 * The action performed when the "close button" is pressed
	 */
	@Override
	protected void closeButton_actionPerformed() {
		// With no controller, the view only closes and skips the unsent and in-progress checks and
		// teardown.
		if(getMyController() != null){
			// checking if there is an unsend profile, and ask from the user if s/he wants to discard the changes
			// if yes, close and discard 
			// if no, stay at the current page.
			if(myDebugProfilesTabPanel.isUserChangeUnsend() && !askCloseConfirmation()){
				return;
			}
			// if there is an ongoing profile operation, ask from the user to confirm stopping the current request 
			if(myDebugProfilesModel.isSending()){
				// Both branches return, so the view never closes here while the model is sending,
				// whatever the user answers.
				if(!myCloseMessage.stopAndDisconnectRequested(this, getTitle(), getStates())){
					return;
				} else {
					// the view is not closed while an operation is ongoing
					return;
				}
			}
			//	a profile is not being sent and there is no unsaved activate/deactivate in the current tab
			closeView();
			// Runs after closing so the tab panel stops observing the model before the controller
			// is destroyed.
			destroyControllerAndObserver();
		} else {
			closeView();
		}

	}
	
	
	/**
	 * Takes the current profile state and returns existing operation's name  
	 * @return
	 */
	private String getStates() {
		IBTSDebugProfileModel.State state = myDebugProfilesModel.getState();
		// States outside the four listed give an empty operation name.
		String operation = "";
		switch (state) {
		case READING: operation = "reading active profile information"; break;
		case DEACTIVATE_DEBUG_PROFILE: operation = "deactivating profile";break;
		case ACTIVATE_DEBUG_PROFILE: operation = "activating profile"; break;
		case SET_DEFAULTS: operation = "restoring default values";break;
		default:break;
		}
		return operation;
	}

	protected void finishCloseMesssage() {
		// if Avtivate or Deactivate was going on, terminate the operation.
		myCloseMessage.operationFinished(this);
	}

	protected void destroyControllerAndObserver() {
		myDebugProfilesModel.removeObserver(myDebugProfilesTabPanel);
		myController.destroy();
	}
	
	protected void closeView(){
		super.closeButton_actionPerformed();
	}

	/**
	 * Confirmation dialog before closing the BTS Debug Profiles view while there is at least one
	 * unsent activate/deactivate in the tab table.
	 * 
	 * @return true, if the user hits "yes" - close button, otherwise the user
	 *         stays in the BTS DP view.
	 */
	public boolean askCloseConfirmation() {
		String boxTitle = getString("BTS_DP.View.Caption_Title");

		String[] buttons = { "DiscardAndCloseButton", "CancelButton" };
		String result = StaticDialogs.getConfirmationDialog(this, TextUtils
				.format("ClosingTitleBar_Text", boxTitle), getString(
				"CloseAndDiscardHeadline_Text"), TextUtils.format(
				"CloseAndDiscardUnsentContent_Text", boxTitle), buttons, 1,
				null);
		// Only the first button counts as confirmation; Cancel or dismissing the dialog keeps the
		// view open.
		return buttons[0].equals(result);
	}

	/**
	 * The helper method to get the controller
	 * 
	 * @return myController
	 */
	private BTSDebugProfilesController getMyController() {
		return (BTSDebugProfilesController) myController;
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) { }
	
	/**
	 * @return Returns the myCloseWarningDialogHandler.
	 */
	public OptionDialogHandler getCloseWarningDialogHandler() {
		return myCloseWarningDialogHandler;
	}
	
	public BTSDebugProfileTabPanel getMyDebugProfilesTabPanel() {
		return myDebugProfilesTabPanel;
	}
	
	protected void toggleButtonPanel() {
		if(getMyController() != null){
			// The close button is disabled while any controller operation is ongoing.
			boolean isEnabled = !getMyController().isAnyOperationOngoing();
			closeButton.setEnabled(isEnabled);
		}
	}
	
	

	
}

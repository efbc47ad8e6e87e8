/*
 * Builds and runs the modal dialog that switches Telnet and FTP access on or off, showing the
 * current state, an Enable and a Disable button, and a progress label with a progress bar. The
 * button handlers check that the action can run and that the session is not read-only, store the
 * target state in myAccessState, and pass it to the controller's changeDirectAccessStatus. The
 * public setters update the buttons, the status text, the progress bar and the error dialogs. The
 * close handler asks the controller whether a change is still running and may ask the user before
 * closing. The constructor stores the typed controller before initUI builds the components and
 * chains them top to bottom in a SpringLayout.
 */
package com.nokia.em.bts.common.directaccess;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SpringLayout;

/**
 * View class for the TelnetAndFtpAccess dialog.
 */
public class TelnetAndFtpAccessView extends ManagerDialogView {

	//////////////////////////////////////////////////////////////////////////
    // Constants
	//////////////////////////////////////////////////////////////////////////   
	private static final long serialVersionUID = 1L;

	/** The horizontal gap in pixels between the components and east edge */
	private static final int GAP_HORIZONTAL_EAST = 17;

	/** The horizontal gap in pixels between the components and west edge */
	private static final int GAP_HORIZONTAL_WEST = 12;

	/** The vertical gap in pixels between the components */
	private static final int GAP_VERTICAL = 12;

	/** The vertical gap in pixels between the progress components */
	private static final int GAP_BETWEEN_PROGRESS_COMPONENTS = 0;

	/** The gap in pixels between east border and current status value  */
	private static final int GAP_EAST_FOR_HEADING = 74;

	//////////////////////////////////////////////////////////////////////////
    // Members
	//////////////////////////////////////////////////////////////////////////
	
	private TelnetAndFtpAccessController myTelnetAndFtpAccessController;

	/** Upper Panel */
	private PPanel myUpperPanel;
	/** The label to print the current state of Telnet and Ftp access */
	private PLabel myStatusValueLabel;
	/**
	 * Layout of the upper panel; layoutUI adds every position constraint to it, so it must exist
	 * before layoutUI runs.
	 */
	private SpringLayout myLayout;
	/** The current status label */
	private PLabel myStatusHeading;
	/** The heading label */
	private PLabel myHeading;
	/** The label to describe the whole action */
	private PLabel myProgressLabel;
	/** The enable button */
	private JButton myEnableButton;
	/** The disable button */
	private JButton myDisableButton;
	/** Progress bar controller */
	private ProgressController myProgressController;
	/** A flag indicating target state for enabling or disabling **/
	private boolean myAccessState;
	
	/**
	 * Constructor.
	 * @param dlgController - TelnetAndFtpAccessController
	 * @param parent - JFrame
	 * @param helpId - String
	 */
	public TelnetAndFtpAccessView(TelnetAndFtpAccessController dlgController, JFrame parent, String helpId) {
		super(dlgController, parent, helpId);
		
		// Keeps the typed controller because closeButton_actionPerformed needs isAccessOngoing,
		// which the base class reference does not offer.
		myTelnetAndFtpAccessController = dlgController;
		initUI();
	}

	/////////////////////////////////////////////////////////////////	
    //	Public methods
    /////////////////////////////////////////////////////////////////	
	
	/**
	 * Shows the confirmation dialog when Enable button coming in Telnet or Ftp dialog is pressed.
	 */
	public boolean showEnablingConfirmationDialog() {

		// The dialog returns the key of the pressed button, so these keys are also what the choice
		// is compared against.
		String[] buttons = new String[2];
		buttons[0] = "TelnetAndFtpAccessConfirmationDialogEnableButton";
		buttons[1] = "TelnetAndFtpAccessCancelButton";
		int selection = 0;

		String choice = StaticDialogs.getWarningDialog(
			this,
			getString("TelnetAndFtpAccessConfirmationDialog_Title"),
			getString("TelnetAndFtpAccessConfirmationDialog_Headline"),
			getString("TelnetAndFtpAccessConfirmationDialog_Text"),
			buttons, 1, this);

		// Only an exact match with the enable key counts as confirmation; the cancel key, or a
		// null choice from closing the dialog, falls through and returns false.
		if (buttons[0].equals(choice)) {
			selection = 1;
		}
		return selection == 1;
	}	

	/**
	 * Shows the error dialogs when enabling/Disabling the Telnet and Ftp access
	 */
	public void showStateChangeErrorDialog(boolean state) {
		// true selects the enabling headline and message, false the disabling ones; both use the
		// same title.
		if (state) {
		StaticDialogs.getErrorDialog(
			this,
			getString("TelnetAndFtpAccessTitle_Text"),
			getString("TelnetAndFtpAccessEnablingErrorHeadline_Text"	        ),
			getString("TelnetAndFtpAccessEnablingErrorMsg_Text"		            ),
			null,
			this);
		}
		else {
			StaticDialogs.getErrorDialog(
					this,
					getString("TelnetAndFtpAccessTitle_Text"),
					getString("TelnetAndFtpAccessDisablingErrorHeadline_Text"	        ),
					getString("TelnetAndFtpAccessDisablingErrorMsg_Text"		            ),
					null,
					this);
		}
		
	}
	/**
	 * Closes currently open dialog
	 */
	public void closeOpenDialog() {
		myCloseMessage.operationFinished(this);		
	}
    
	/**
	 * Enables/disables components
	 * @param visible (boolean)
	 */
	public void setComponentsEnabled(boolean visible) {
		// The parameter controls the enabled state, not visibility; the progress label and
		// progress bar are left alone because setProgressEnabled manages them.
		super.closeButton.setEnabled(visible);		
		super.helpButton.setEnabled(visible);		
		myEnableButton.setEnabled(visible);
		myDisableButton.setEnabled(visible);
		myStatusValueLabel.setEnabled(visible);
		myHeading.setEnabled(visible);	
		myStatusHeading.setEnabled(visible);
		// Focus returns to Enable only when the controls are turned back on. Both buttons are
		// enabled together here; only setAccessEnabled makes them mutually exclusive.
		if(visible)
			myEnableButton.requestFocus();
	}
	
	/**
	 * Sets the Telnet and Ftp access enabled/disabled
	 * @param access (boolean)
	 */
	public void setAccessEnabled(boolean access) {
		// The buttons are complementary: with access true, Enable is greyed and Disable is active,
		// and the reverse with access false.
		myEnableButton.setEnabled(!access);
		myDisableButton.setEnabled(access);
		String accessValue = access ? 
				getString("TelnetAndFtpAccessCurrentStatusValueEnable_Text"):getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text");
		myStatusValueLabel.setText(accessValue);
 	}
	
	/**
	 * Sets the Progress enabled/disabled
	 * @param enabled (boolean)
	 * @param status (int)
	 */
	public void setProgressEnabled(boolean enabled, int status) {

		myProgressController.getView().setEnabled(enabled);
		myProgressController.getModel().setActionButtonEnabled(enabled);
		// The label is always enabled, even when progress stops, so the last progress text stays
		// readable.
		myProgressLabel.setEnabled(true);

		ProgressBarModel model = (ProgressBarModel) myProgressController.getModel();
		// The bar is indeterminate only while it runs.
		model.setProperty("indeterminated", enabled);
		if (enabled)  {
			// Close is blocked while the bar runs and is released again when it stops.
			myProgressController.start();			
			closeButton.setEnabled(false);
		}
		else {
			myProgressController.stop();

			// Only status 3 is passed to the model's progress state; any other value leaves the
			// state as it was.
			if (status == 3)
				model.setProgressState(3);
			closeButton.setEnabled(true);
		}
	}

	/**
	 * Sets the Progress Text
	 * @param text (String)
	 */	
	public void setProgressText(String text) {
		myProgressLabel.setText(text);
	}
	
	/**
	 * Resets the Progress
	 */	
	public void resetProgress() {
		ProgressBarModel model = (ProgressBarModel) myProgressController.getModel();
		// State 2 is the same value that initUI sets, so a reset returns the bar to how it looked
		// when the dialog opened.
		model.setProgressState(2);
		model.setElapsedTime(0);		
	}

	//////////////////////////////////////////////////////////////////////////
	// Overridden methods
	//////////////////////////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.util.ui.ManagerDialogView#isDialogClosingDenied()
	 */
	public boolean isDialogClosingDenied() {
		// Returns true unconditionally, whatever the access state.
		return true;
    }

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.util.ui.ManagerDialogView#closeButton_actionPerformed()
	 */
	protected void closeButton_actionPerformed() {
		// While a change is running, the user is asked to confirm with a message chosen by the
		// last requested direction; a refusal leaves the dialog open.
		if (myTelnetAndFtpAccessController.isAccessOngoing()) {
				
				String caseId = myAccessState==true ? 
						"TelnetAndFtpAccess.CloseDialog.Operation.Enabling_Text":"TelnetAndFtpAccess.CloseDialog.Operation.Disabling_Text";
					
				if(!myCloseMessage.closeAndContinueRequested(this, getString("TelnetAndFtpAccessTitle_Text"),	getString(caseId)))
					return;
		}
		
		// Checked again because the user may have confirmed closing while the change still runs;
		// in that case the progress display is kept and is not cleared.
		if (!myTelnetAndFtpAccessController.isAccessOngoing()) {
			// clear progress text and reset the progress bar
			setProgressText(" ");
			resetProgress();
		}
		super.closeButton_actionPerformed();	
	}

	//////////////////////////////////////////////////////////////////////////
	// Private methods
	//////////////////////////////////////////////////////////////////////////

    /**
     *	Method for initialising UI 
     */
	private void initUI() {		

		myUpperPanel = getUpperPanel();
		myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		myLayout = new SpringLayout();
		myUpperPanel.setLayout(myLayout);
		
		setTitle(getString(getString("TelnetAndFtpAccessTitle_Text")));
		
		myHeading = new PLabel(getString("TelnetAndFtpAccessHeading_Text"));
		myHeading.setLabelType(ClientProperties.LABEL_TITLE);
		
		myStatusHeading = new PLabel(getString("TelnetAndFtpAccessCurrentStatus_text"));
		
		// Starts with the Disable status text, which matches the Disable button being greyed
		// below, until setAccessEnabled reports the real state.
		myStatusValueLabel = new PLabel(getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text"));
		myStatusValueLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);

		// The buttons are created without text and carry only a component name.
		myEnableButton = createEnableButton();
		myDisableButton = createDisableButton();
		myDisableButton.setEnabled(false);

        myProgressLabel = new PLabel(" ");
        myProgressLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        myProgressLabel.setEnabled(false);
        
        ProgressBarModel model = new ProgressBarModel(); 
        model.setProperty("animation", true);
        // Initial progress state 2, the same value resetProgress restores.
        model.setProperty("progresstate", 2);
        model.setActionButtonVisible(false);
        
        myProgressController = ProgressFactory.createProgressBarControl(model);
        myProgressController.getView().setEnabled(false);

		myUpperPanel.add(myHeading);
		myUpperPanel.add(myStatusHeading);
		myUpperPanel.add(myStatusValueLabel);
		myUpperPanel.add(myEnableButton);
		myUpperPanel.add(myDisableButton);
		myUpperPanel.add(myProgressLabel);
		myUpperPanel.add(myProgressController.getView());

        // Runs after every component has been added to the panel.
        localise(this);
  			
		// Constraints are added after the components are in the panel; pack then measures the
		// laid-out result.
		layoutUI();

		pack();

		setModal(true);
		setResizable(false);
		// Centred using the packed size, before the width is overridden below.
		setLocation(Tools.getCenterLocation(this));
		
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
		
		final Dimension currentSize = getSize();
		// Width is the heading's pixel width plus 2 × 12 + 74 = 98 px; for example, a 300 px
		// heading gives a 398 px wide dialog, and the packed height is kept.
		currentSize.width = myHeading.getFontMetrics(myHeading.getFont()).stringWidth(myHeading.getText()) +
		2 * GAP_HORIZONTAL_WEST + GAP_EAST_FOR_HEADING;
        setSize(currentSize);
        setPreferredSize(currentSize);
		
	}

    /**
     *	Method for laying out UI components to the dialog
     */
	private void layoutUI() {			

		// Vertical chain: heading at top, status row 12 px below it, both buttons 12 px below the
		// status heading, progress label 12 px below Enable, and the bar directly under the label
		// with a 0 px gap.
		myLayout.putConstraint(SpringLayout.WEST, myHeading, GAP_HORIZONTAL_WEST, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myHeading, GAP_VERTICAL, SpringLayout.NORTH, myUpperPanel);

		myLayout.putConstraint(SpringLayout.WEST, myStatusHeading, GAP_HORIZONTAL_WEST, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myStatusHeading, GAP_VERTICAL, SpringLayout.SOUTH, myHeading);
		
		myLayout.putConstraint(SpringLayout.WEST, myStatusValueLabel, GAP_HORIZONTAL_WEST, SpringLayout.EAST, myStatusHeading);
		myLayout.putConstraint(SpringLayout.NORTH, myStatusValueLabel, GAP_VERTICAL, SpringLayout.SOUTH, myHeading);
		
		myLayout.putConstraint(SpringLayout.WEST, myEnableButton, GAP_HORIZONTAL_WEST, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myEnableButton, GAP_VERTICAL, SpringLayout.SOUTH, myStatusHeading);
		
		myLayout.putConstraint(SpringLayout.WEST, myDisableButton, GAP_HORIZONTAL_WEST, SpringLayout.EAST, myEnableButton);
		myLayout.putConstraint(SpringLayout.NORTH, myDisableButton, GAP_VERTICAL, SpringLayout.SOUTH, myStatusHeading);
		
		myLayout.putConstraint(SpringLayout.WEST, myProgressLabel, GAP_HORIZONTAL_WEST, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myProgressLabel, GAP_VERTICAL, SpringLayout.SOUTH, myEnableButton);
		
		myLayout.putConstraint(SpringLayout.WEST, myProgressController.getView(), GAP_HORIZONTAL_WEST, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myProgressController.getView(),GAP_BETWEEN_PROGRESS_COMPONENTS,  SpringLayout.SOUTH, myProgressLabel);
		
		// The panel's bottom edge sits 17 px below the bar, which fixes the panel height.
		myLayout.putConstraint(SpringLayout.SOUTH, myUpperPanel, GAP_HORIZONTAL_EAST, SpringLayout.SOUTH, myProgressController.getView());	  
		
		((RowAlignLayout)getButtonPanel().getLayout()).setHMargin(GAP_HORIZONTAL_EAST);
	}

	/**
     *	Method for creating Enable Button.
     */
    private JButton createEnableButton() {
    	JButton enableButton = new JButton();
    	enableButton.setName("TelnetAndFtpAccessEnableButton");
    	enableButton.addActionListener(new ActionListener()   {
			
									// Delegates to the private handler.
									public final void actionPerformed(ActionEvent ae)	{
									    enableButtonActionPerformed();
									}
								});
		return enableButton;
    }
	
	/**
     *	Method for creating Disable Button.
     */
    private JButton createDisableButton() {
    	JButton disableButton = new JButton();
    	disableButton.setName("TelnetAndFtpAccessDisableButton");
    	disableButton.addActionListener(new ActionListener()   {
			
									public final void actionPerformed(ActionEvent ae)	{
									    disableButtonActionPerformed();
									}
								});
    	return disableButton;
    }
	
    /**
     *	Action handler for Disable button:
     *	disables Disable button and sets access disabled
     */
	private void disableButtonActionPerformed() {
		// Nothing happens if the action is not executable; in read-only mode an error is shown
		// instead of a change.
		if (ManagerBundle.isExecutable(this,
			getString("TelnetAndFtpAccessTitle_Text"))) {
			
			if (!ManagerBundle.getReadOnlyAccess()) {
			
			// Disable is greyed before the request so it cannot be sent twice, and myAccessState
			// false makes the close prompt use the disabling text.
			myDisableButton.setEnabled(false);
			myAccessState = false;
			myTelnetAndFtpAccessController.changeDirectAccessStatus(myAccessState);
			}
			else
				StaticDialogs.showReadOnlyModeError(this, 
				getString("TelnetAndFtpAccessTitle_Text"));
		}
	}
	
    private void enableButtonActionPerformed() {
		if (ManagerBundle.isExecutable(this,
				getString("TelnetAndFtpAccessTitle_Text"))) {
			
			if (!ManagerBundle.getReadOnlyAccess()) {
			
			// Enabling needs the extra warning confirmation; cancelling leaves the buttons and
			// myAccessState unchanged.
			if(showEnablingConfirmationDialog()){
			myEnableButton.setEnabled(false);
			myAccessState = true;
			myTelnetAndFtpAccessController.changeDirectAccessStatus(myAccessState);
				}
			}
			else
				StaticDialogs.showReadOnlyModeError(this,
						getString("TelnetAndFtpAccessTitle_Text"));
					}
    }

			
}

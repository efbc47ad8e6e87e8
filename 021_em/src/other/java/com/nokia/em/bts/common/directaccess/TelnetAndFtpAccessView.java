package com.nokia.em.bts.common.directaccess;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SpringLayout;

/**
 * Direct telnet and FTP access view.
 */

public class TelnetAndFtpAccessView extends ManagerDialogView {

	//  Class variables
	
	/**
	 * Version UID for serialization.
	 */
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Gap from the right margin in horizontal direction.
	 */
	
	private static final int GAP_HORIZONTAL_EAST = 17;
	
	/**
	 * Gap from the left margin in horizontal direction.
	 */
	
	private static final int GAP_HORIZONTAL_WEST = 12;
	
	/**
	 * Gap for vertical direction.
	 */
	private static final int GAP_VERTICAL = 12;
	
	/**
	 * Gap from left margin in horizontal direction (progress indication).
	 */
	
	private static final int GAP_HORIZONTAL_PROGRESS = 67;

	//  Member variables
	
	/**
	 * Controller for this view.
	 */
	
	private TelnetAndFtpAccessController myController;
	
	/**
	 * Upper panel.
	 */
	
	private PPanel myUpperPanel;
	
	/**
	 * Label for displaying direct access status value.
	 */
	
	private PLabel myStatusValueLabel;
	
	/**
	 * SpringLayout to be used.
	 */
	
	private SpringLayout myLayout;
	
	/**
	 * Label for current status heading.
	 */
	
	private PLabel myStatusHeading;
	
	/**
	 * Label for direct access heading.
	 */
	
	private PLabel myHeading;
	
	/**
	 * Progress label between buttons and progress indication.
	 */
	
	private PLabel myProgressLabel;
	
	/**
	 * Button to enable telnet access.
	 */
	
	private JButton myEnableButton;
	
	/**
	 * Button to disable telnet access.
	 */
	
	private JButton myDisableButton;
	
	/**
	 * Controller for progress indication.
	 */
	
	private ProgressController myProgressController;
	
	/**
	 * Telnet state. True indicates enabled and false disabled state.
	 */
	
	private boolean myAccessState;
	
	//  Methods
	
	/**
	 * Constructor.
	 * 
	 * @param controller - controller for this view
	 * @param father - Frame of the main GUI
	 * @param title - title of this view window
	 */
	
	public TelnetAndFtpAccessView(TelnetAndFtpAccessController controller,
			JFrame father, String title) {
		
		super(controller, father, title);
		
		// The controller is stored only after the superclass constructor has run, and initUI
		// depends on it being set before any button can fire.
		myController = controller;
		initUI();
	}
	
	/**
	 * Shows a confirmation dialog before enabling used by the
	 * controller to confirm the enabling of the telnet access.
	 * 
	 * @return true if the user confirmed the enabling
	 */
	
	public boolean showEnablingConfirmationDialog() {
		
		// These are resource keys, not display text; the dialog returns the chosen key as its
		// action command, which is why the comparison below uses the key.
		final String okButton = "TelnetAndFtpAccessConfirmationDialogEnableButton";
		final String cancelButton = "TelnetAndFtpAccessCancelButton";
		final String[] buttonsTexts = {okButton, cancelButton};
		
		int firstButtonPressed = 0;
		
		final String confirmTitle = getString("TelnetAndFtpAccessConfirmationDialog_Title");
		final String confirmHeadline = getString("TelnetAndFtpAccessConfirmationDialog_Headline");
		final String confirmMsg = getString("TelnetAndFtpAccessConfirmationDialog_Text");
			
		String actionCommand;
		
		// The fifth argument is 1, so the cancel entry of the button array is passed as the
		// default choice.
		actionCommand = StaticDialogs.getWarningDialog(confirmTitle, confirmHeadline, confirmMsg, 
				buttonsTexts, 1, null);
			
		if (actionCommand.equals(okButton)) {
			
			firstButtonPressed = 1;
		}
		
		return firstButtonPressed == 1; 
	}
	
	/**
	 * Shows an error dialog in a case that telnet disabling/enabling failed.
	 * 
	 * @param enabling - is access enabling or disabling
	 */
	
	public void showStateChangeErrorDialog(boolean enabling) {
		
		if (enabling) {
			
		    StaticDialogs.getErrorDialog(getString("TelnetAndFtpAccessTitle_Text"),
		    getString("TelnetAndFtpAccessEnablingErrorHeadline_Text"),
		    getString("TelnetAndFtpAccessEnablingErrorMsg_Text"), null);
			
		} else {
			
			StaticDialogs.getErrorDialog(getString("TelnetAndFtpAccessTitle_Text"),
		    getString("TelnetAndFtpAccessDisablingErrorHeadline_Text"),
		    getString("TelnetAndFtpAccessDisablingErrorMsg_Text"), null);
		}
	}
	
	/**
	 * Shows a dialog saying that telnet/ftp enabling/disabling is in progress
	 * and asks whether the window should be closed anyway.
	 * 
	 * @param status - is access enabling or disabling
	 * @return true if the user chose to close the window
	 */
	
	public boolean showConfirmationDialog(String status) {
		
		final String closeButton = "TelnetAndFtpAccessCloseButton";
		final String cancelButton = "TelnetAndFtpAccessCancelButton";
		final String[] buttonsTexts = {closeButton, cancelButton};
		final JOptionPane pane;
		boolean close = false;
		
		final String title = getString("TelnetAndFtpAccessTitle_Text");
		final String headline = getString("TelnetAndFtpAccessInProgressHeadline_Text");
		final String msg = getString("TelnetAndFtpAccessInProgressMsg_Text");
		
		pane = StaticDialogs.getConfirmationDialogWindow(
				TextUtils.format(headline, status), TextUtils.format(msg, status), 
				buttonsTexts, 0, null);
		
		// The dialog is parented to the main application frame rather than to this view, and
		// setVisible blocks until the user answers.
		JDialog dialog = pane.createDialog(((UserInterface) PoseidonRuntime.getRuntime().
				getService(UserInterface.class)).getFrame(), title);
		dialog.setVisible(true);
		
		Object value = pane.getValue();
		// A null value or "-1" means the dialog was dismissed without a button, which counts as
		// not closing.
		if (value != null && !value.toString().equals("-1")) {
		    // The pressed button is matched by its localised text, so this key must resolve to the
		    // same text the dialog puts on the close button.
		    close = ((JButton)value).getText().equals(getString("TelnetAndFtpAccessCloseButton_Text"));
		}
		return close;
	}
	
	/**
	 * Enables or disables elements in the view.
	 * 
	 * @param enable - true for enabling the view and false disabling.
	 */
	
	public void setComponentsEnabled(boolean enable) {
		
		// closeButton and helpButton come from ManagerDialogView; disabling them stops the user
		// from leaving or opening help while an operation runs.
		closeButton.setEnabled(enable);		
		helpButton.setEnabled(enable);
		myEnableButton.setEnabled(enable);
		myDisableButton.setEnabled(enable);
		myStatusValueLabel.setEnabled(enable);
		myHeading.setEnabled(enable);
		myStatusHeading.setEnabled(enable);
		
		if(enable) {
			
			// Focus goes to the enable button even if setAccessEnabled later disables it again.
			myEnableButton.requestFocus();
		}
	}
	
	/**
	 * Sets button enable/disable status and text for current status label.
	 * 
	 * @param enable - true if enabled, false if disabled
	 */
	
	public void setAccessEnabled(boolean enable) {
		
		// Exactly one of the two buttons is active: enable when access is off, disable when it is
		// on.
		myEnableButton.setEnabled(!enable);
		myDisableButton.setEnabled(enable);
		
		String stat = "";
		
		if (enable) {
			
			stat = getString("TelnetAndFtpAccessCurrentStatusValueEnable_Text");
			
		} else {
			
			stat = getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text");
		}
		
		myStatusValueLabel.setText(stat);
	}
	
	/**
	 * Enables and disables progress indication.
	 * 
	 * @param enabled - progress indication is enabled
	 */
	
	public void setProgressEnabled(boolean enabled) {
		
		myProgressController.getView().setEnabled(enabled);
		myProgressController.getModel().setActionButtonEnabled(enabled);
		
		// The label is enabled in both cases so the last progress text stays readable after the
		// bar stops.
		myProgressLabel.setEnabled(true);
		
		((ProgressBarModel) myProgressController.getModel()).
			setProperty("indeterminated", enabled);
		
		if (enabled) {
			
			myProgressController.start();
			
		} else {
			
			myProgressController.stop();
			// On stop the model is put back into the same progress state it was given in initUI.
			myProgressController.getModel().setProperty("progresstate", 2);
		}			
	}
	
	/**
	 * Sets progress text.
	 * 
	 * @param progText - progress text
	 */
	
	public void setProgressText(String progText) {
		
		myProgressLabel.setText(progText);
	}
	
	/**
	 * Called when the close button is pressed.
	 * 
	 * @see com.nokia.em.bts.common.util.ui.ManagerDialogView#closeButton_actionPerformed()
	 */
	
	protected void closeButton_actionPerformed() {
		
		String type;
		
		if (myController.isAccessOngoing()) {
			
			// myAccessState holds the direction of the last request, so it picks the enabling or
			// disabling wording for the warning.
			if (myAccessState) {
				
				type = getString("TelnetAndFtpAccessInProgressEnabling_Text");
				
			} else {
				
				type = getString("TelnetAndFtpAccessInProgressDisabling_Text");
			}
			
			// Declining the warning keeps the window open and the operation running.
			if (!showConfirmationDialog(type)) {
				
				return;
			}
		}
		
		// The state is checked again because the operation may have finished while the warning was
		// shown; the label is cleared only when nothing is running, so a reopened window shows no
		// stale text.
		if (!myController.isAccessOngoing()) {
			
			setProgressText(" ");
		}
		
		super.closeButton_actionPerformed();
	}
		
	/**
	 * Creates and initializes the required GUI.
	 */
	
	private void initUI() {
		
		myUpperPanel = getUpperPanel();
		myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		myLayout = new SpringLayout();
		myUpperPanel.setLayout(myLayout);
		
		// The looked-up title is passed through getString a second time.
		setTitle(getString(getString("TelnetAndFtpAccessTitle_Text")));
		
		//  Create all the UI
		
		myHeading = new PLabel(getString("TelnetAndFtpAccessHeading_Text"));
		myHeading.setLabelType(ClientProperties.LABEL_TITLE);
		
		myStatusHeading = new PLabel(
		        getString("TelnetAndFtpAccessCurrentStatus_text"));
		myStatusHeading.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		
		myStatusValueLabel = new PLabel(
				getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text"));
		
		myEnableButton = createEnableButton();
		myDisableButton = createDisableButton();
		// The view starts in the disabled state, matching the initial status label, so only the
		// enable button is active.
		myDisableButton.setEnabled(false);
		
		myProgressLabel = new PLabel(" ");
		myProgressLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
		// The label stays greyed until setProgressEnabled is first called.
		myProgressLabel.setEnabled(false);
		
		//  Progress bar
		
		final ProgressBarModel model = new ProgressBarModel();
		model.setProperty("animation", true);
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
		
		// localise must run after all components are added so their texts are filled in before
		// pack measures them.
		localise(this);
		
		layoutUI();
		
    	// pack must follow layoutUI, because the panel size comes from the constraints set there.
    	pack();
    	setModal(true);
    	setResizable(false);
    	setLocation(Tools.getCenterLocation(this));

	    // Registered permanently, so this view keeps receiving connection status changes for as
	    // long as it exists.
	    StatusListenerHandler.addPermanentConnectionStatusListener(this);
	    
	    // The packed width is widened by the left gap, e.g. 300 becomes 312, which gives the right
	    // side the same margin as the left.
	    Dimension wi = getSize();
        wi.width += GAP_HORIZONTAL_WEST;
        setSize(wi);
        setPreferredSize(wi);
	}
	
	/**
	 * Positions UI components.
	 */
	
	private void layoutUI() {
		
		myLayout.putConstraint(SpringLayout.WEST, myHeading, GAP_HORIZONTAL_WEST, 
		        SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myHeading, GAP_VERTICAL, 
		        SpringLayout.NORTH, myUpperPanel);

		myLayout.putConstraint(SpringLayout.WEST, myStatusHeading, 
				GAP_HORIZONTAL_WEST, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myStatusHeading, GAP_VERTICAL, 
		        SpringLayout.SOUTH, myHeading);
		
		myLayout.putConstraint(SpringLayout.WEST, myStatusValueLabel, 
				GAP_HORIZONTAL_WEST, SpringLayout.EAST, myStatusHeading);
		myLayout.putConstraint(SpringLayout.NORTH, myStatusValueLabel, GAP_VERTICAL, 
		        SpringLayout.SOUTH, myHeading);
		
		myLayout.putConstraint(SpringLayout.WEST, myEnableButton, GAP_HORIZONTAL_WEST, 
		        SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myEnableButton, GAP_VERTICAL, 
		        SpringLayout.SOUTH, myStatusHeading);
		
		myLayout.putConstraint(SpringLayout.WEST, myDisableButton, GAP_HORIZONTAL_WEST, 
		        SpringLayout.EAST, myEnableButton);
		myLayout.putConstraint(SpringLayout.NORTH, myDisableButton, GAP_VERTICAL, 
		        SpringLayout.SOUTH, myStatusHeading);
		
		myLayout.putConstraint(SpringLayout.WEST, myProgressLabel, GAP_HORIZONTAL_WEST, 
		        SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myProgressLabel, GAP_VERTICAL, 
		        SpringLayout.SOUTH, myEnableButton);
		
		myLayout.putConstraint(SpringLayout.WEST, myProgressController.getView(), GAP_HORIZONTAL_PROGRESS, 
		        SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myProgressController.getView(), GAP_VERTICAL, 
		        SpringLayout.SOUTH, myProgressLabel);
		
		// These two constraints tie the panel's right and bottom edges to the progress bar, so the
		// bar decides the preferred size of the whole panel; the bottom also uses the east gap of
		// 17.
		myLayout.putConstraint(SpringLayout.EAST, myUpperPanel, GAP_HORIZONTAL_EAST, 
		        SpringLayout.EAST, myProgressController.getView());
		myLayout.putConstraint(SpringLayout.SOUTH, myUpperPanel, GAP_HORIZONTAL_EAST, 
		        SpringLayout.SOUTH, myProgressController.getView());
		
		// The button panel is assumed to use RowAlignLayout; any other layout makes this cast
		// throw.
		RowAlignLayout buttonPanelLayout = (RowAlignLayout) getButtonPanel().getLayout();
		buttonPanelLayout.setHMargin(GAP_HORIZONTAL_EAST);
	}

	/**
	 * Creates the enable button.
	 * 
	 * @return - enable button
	 */
	
	private JButton createEnableButton() {
		
		final JButton button = new JButton();
		button.setName("TelnetAndFtpAccessEnableButton");
		
		button.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				enableButtonActionPerformed();
			}
		});
		
		return button;
	}
	
	/**
	 * Creates the disable button.
	 * 
	 * @return - disable button
	 */
	
	private JButton createDisableButton() {
		
		final JButton button = new JButton();
		button.setName("TelnetAndFtpAccessDisableButton");
		
		button.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				disableButtonActionPerformed();
			}
		});
		
		return button;
	}
	
	/**
     * Disable button press handler.
     */
    
    private void disableButtonActionPerformed() {
        
		// While a snapshot is being opened there is no live connection, so only an error is shown
		// and the state is left untouched.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(getString("TelnetAndFtpAccessTitle_Text"));
        } else {
            // The button is disabled at once so a second click cannot send the request twice;
            // setAccessEnabled turns it back on.
            myDisableButton.setEnabled(false);
            // myAccessState must be set before the call, because closeButton_actionPerformed reads
            // it to describe the operation in progress.
            myAccessState = false;
            
            myController.changeDirectAccessStatus(myAccessState);
        }
    }
    
    /**
     * Enable button press handler.
     */
    
    private void enableButtonActionPerformed() {
        
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(getString("TelnetAndFtpAccessTitle_Text"));
        } else {
            // Enabling needs explicit confirmation; cancelling changes nothing.
            if (showEnablingConfirmationDialog()) {
                myEnableButton.setEnabled(false);
                myAccessState = true;
                
                myController.changeDirectAccessStatus(myAccessState);
            }
        }
    }
    
	/**
	 * Always denies closing the dialog directly.
	 */
	
	public boolean isDialogClosingDenied() {
		// Returning true makes the window-close path go through closeButton_actionPerformed, which
		// asks first when an operation is still in progress.
		return true;
	}
}

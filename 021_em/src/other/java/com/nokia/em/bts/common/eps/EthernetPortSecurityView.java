/*
 * Shows a modal dialog with the current Ethernet port access state and Enable and Disable buttons,
 * and passes each requested change to the controller. The controller then reports back through
 * setAccessEnabled, setProgressEnabled, setProgressText, showStateChangeErrorDialog and
 * setComponentsEnabled, which update the buttons, the status text and the progress bar. The
 * constructor builds the whole UI at once, and layoutUI places every upper-panel component with
 * SpringLayout constraints. Closing the dialog while the controller reports an ongoing access asks
 * for confirmation first, naming the enabling or disabling operation from the last requested
 * state.
 */
package com.nokia.em.bts.common.eps;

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
 * 
 * Graphical implementation of the Ethernet Port Security dialog view
 * 
 * 
 */
public class EthernetPortSecurityView extends ManagerDialogView {
	private EthernetPortSecurityController myController;
	private PPanel myUpperPanel;
	private PLabel myStatusValueLabel;
	private SpringLayout myLayout;
	private PLabel myStatusHeading;
	private PLabel myProgressLabel;
	private JButton myEnableButton;
	private JButton myDisableButton;
	private ProgressController myProgressController;
	/**
	 * Last requested access state: true once Enable is pressed, false once a disable is confirmed.
	 * closeButton_actionPerformed reads it to name the operation still in progress.
	 */
	private boolean myAccessState;
	private String myDefaultOptionDialogResult;
	
	private static final long serialVersionUID = 1L; 

		
	/** gap from screen boundary to first component */
	private final static int GAP_HORIZONTAL_EAST = 17;
	/**
	 * Left margin of the first column and the horizontal gap between neighbours in a row.
	 */
	private final static int GAP_HORIZONTAL_WEST = 12;
	private final static int GAP_VERTICAL = 12;
	/**
	 * The progress view starts 67 pixels from the panel's west edge, so it sits 55 pixels further
	 * right than the progress label above it at 12.
	 */
	private final static int GAP_HORIZONTAL_PROGRESS = 67;
	
	
	/**
	 * initUI runs inside the constructor, so the dialog is packed, centered and modal by the time
	 * construction returns.
	 */
	public EthernetPortSecurityView( final EthernetPortSecurityController controller,
											 final JFrame frame,
											 final String title){
		super( controller, frame, title );
		myController = controller;
		initUI();
	}

	
	/**
	 * Creates layout for the panels
	 */
	private void initUI(){
		// The upper panel gets a SpringLayout, so every child added below needs the constraints
		// set in layoutUI; a child without constraints is placed at the panel's origin.
		myUpperPanel =  getUpperPanel();
		myUpperPanel.setPanelType( ClientProperties.PANEL_USER_BACKGROUND );
		
		myLayout = new SpringLayout();
		myUpperPanel.setLayout(  myLayout );
				
		setTitle( getString( getString("EthernetPortSecurityTitle_Text") ) );	
		
		myStatusHeading = new PLabel( getString("EthernetPortSecurityCurrentStatus_text") ); 
		myStatusHeading.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
	
		// Starts as "disabled" with Enable on and Disable off, which stays until the controller
		// calls setAccessEnabled.
		myStatusValueLabel = new PLabel( getString("EthernetPortSecurityCurrentStatusValueDisable_Text") );
		
		myEnableButton = createEnableButton();
		myDisableButton = createDisableButton();
		myDisableButton.setEnabled( false );

		// A single space rather than empty text, the same placeholder that
		// closeButton_actionPerformed restores through setProgressText.
		myProgressLabel = new PLabel(" ");
		myProgressLabel.setLabelType( ClientProperties.LABEL_VALUE_TEXT);
		myProgressLabel.setEnabled(false);
		
		// The progress view starts disabled and is switched on only by setProgressEnabled(true);
		// the same "progresstate" value is restored when progress stops.
		ProgressBarModel progressModel = new ProgressBarModel();
		progressModel.setProperty( "animation",true);
		progressModel.setProperty( "progresstate", 2);
		progressModel.setActionButtonVisible( false );
		myProgressController = ProgressFactory.createProgressBarControl(progressModel);
		myProgressController.getView().setEnabled( false );
		
		myUpperPanel.add(myStatusHeading );
		myUpperPanel.add( myStatusValueLabel );
		myUpperPanel.add( myEnableButton );
		myUpperPanel.add( myDisableButton );
		myUpperPanel.add( myProgressLabel );
		myUpperPanel.add(myProgressController.getView() );
		
		// Runs before pack, so the size computed by pack includes whatever localise sets on the
		// components.
		localise(this);
		layoutUI();

		pack();
		setModal( true );
		setResizable(false);
		setLocation( Tools.getCenterLocation( this ));
		StatusListenerHandler.addPermanentConnectionStatusListener( this );
		// The width grows after centering, so the left edge stays where centering put it. For
		// example, a packed width of 300 becomes 312, and setting it as the preferred size keeps
		// 312 for any later pack.
		Dimension dim = getSize();
		dim.width += GAP_HORIZONTAL_WEST;
		setSize(dim);
		setPreferredSize( dim );
	}
	
	
	/**
     * Layouts the UI components of this dialog
     */
    private void layoutUI(){
    	//Current status heading
    	myLayout.putConstraint( SpringLayout.WEST, myStatusHeading, GAP_HORIZONTAL_WEST, SpringLayout.WEST, myUpperPanel );
    	// Rows run top to bottom: the heading row at 12, the buttons 12 below the heading, the
    	// progress label 12 below Enable, then the progress view 12 below that label.
    	myLayout.putConstraint( SpringLayout.NORTH, myStatusHeading, GAP_VERTICAL, SpringLayout.NORTH, myUpperPanel );
    	
    	//Current status value
    	myLayout.putConstraint( SpringLayout.WEST, myStatusValueLabel, GAP_HORIZONTAL_WEST, SpringLayout.EAST, myStatusHeading );
    	// The status value shares the heading's top offset, so the two sit on one row.
    	myLayout.putConstraint( SpringLayout.NORTH, myStatusValueLabel, GAP_VERTICAL, SpringLayout.NORTH, myUpperPanel );
    	
		//Enable button
		myLayout.putConstraint( SpringLayout.WEST, 
								   myEnableButton,
								   GAP_HORIZONTAL_WEST,
								   SpringLayout.WEST,
								   myUpperPanel );
		myLayout.putConstraint( SpringLayout.NORTH, 
								   myEnableButton,
								   GAP_VERTICAL,
								   SpringLayout.SOUTH,
								   myStatusHeading );

		//Disable button
		myLayout.putConstraint( SpringLayout.WEST, 
								   myDisableButton,
								   GAP_HORIZONTAL_WEST,
								   SpringLayout.EAST,
								   myEnableButton );
		myLayout.putConstraint( SpringLayout.NORTH, 
								   myDisableButton,
								   GAP_VERTICAL,
								   SpringLayout.SOUTH,
								   myStatusHeading );
		
		//Progress label
		myLayout.putConstraint( SpringLayout.WEST, 
								   myProgressLabel,
								   GAP_HORIZONTAL_WEST,
								   SpringLayout.WEST,
								   myUpperPanel );
		myLayout.putConstraint( SpringLayout.NORTH, 
								   myProgressLabel,
								   GAP_VERTICAL,
								   SpringLayout.SOUTH,
								   myEnableButton );
    	
    	//Progress
    	myLayout.putConstraint( SpringLayout.WEST, 
    			               myProgressController.getView(), 
    			               GAP_HORIZONTAL_PROGRESS, 
    			               SpringLayout.WEST, 
    			               myUpperPanel );
    	myLayout.putConstraint( SpringLayout.NORTH, 
    			               myProgressController.getView(), 
    			               GAP_VERTICAL, 
    			               SpringLayout.SOUTH, 
    			               myProgressLabel );
    	//lower panel
    	myLayout.putConstraint( SpringLayout.EAST, 
    			               myUpperPanel, 
    			               GAP_HORIZONTAL_EAST, 
    			               SpringLayout.EAST, 
    			               myProgressController.getView() );    	
    	// The panel's east and south edges hang 17 pixels off the progress view, so that view
    	// alone fixes the panel's preferred size. A component placed further right or lower would
    	// need these constraints moved to it.
    	myLayout.putConstraint( SpringLayout.SOUTH, 
                               myUpperPanel, 
                               GAP_HORIZONTAL_EAST, 
                               SpringLayout.SOUTH, 
                               myProgressController.getView() );
    	
    	// The cast assumes the inherited button panel uses RowAlignLayout. Its margin of 17
    	// matches the content's east gap.
    	RowAlignLayout l = (RowAlignLayout)getButtonPanel().getLayout();
    	l.setHMargin(GAP_HORIZONTAL_EAST);
    }

    
	/**
     *  Creates the Enable action button
     */
	private JButton createEnableButton(){
		final JButton button = new JButton();

		button.setName("EthernetPortSecurityEnableButton");
		
		button.addActionListener( new ActionListener() {
            public final void actionPerformed( final ActionEvent ae ){
            	enableButtonActionPerformed();
            }
		});	
		return button;
	}
	
	
	/**
     * Called when the Enable ethernet port button is pressed.
     */
	private void enableButtonActionPerformed(){
		// While a snapshot is opening, only an error is shown and the buttons and access state are
		// left unchanged.
		if ( ManagerBundle.getSnapshotManager().isSnapshotOpening() ) {
			StaticDialogs.showSnapshotModeError(getString("EthernetPortSecurityTitle_Text"));
		}
		else {
	        // The button is switched off before the request so it cannot be pressed twice.
	        // setAccessEnabled or setComponentsEnabled switches it back on.
	        myEnableButton.setEnabled( false );
	    	myAccessState = true;
	    	myController.changeEthernetSecurityStatus( myAccessState );
		}
	}	
	
	/**
	 * Shows a confirmation dialog before disabling Ethernet port access.
	 * @return true if the disable button was selected
	 */
	private boolean showEnablingConfirmationDialog() {
		// The array holds choice keys. The warning dialog returns the chosen key, and only the
		// first key counts as confirmation.
		final String[] result = {
				"EthernetPortSecurityConfirmationDialogDisableButton",
				"EthernetPortSecurityCancelButton" };
		int selection = JOptionPane.NO_OPTION;

		final String userSelection = StaticDialogs.getWarningDialog(
				getString(("EthernetPortSecurityConfirmationDialog_Title")),
				getString(("EthernetPortSecurityConfirmationDialog_Headline")),
				getString(("EthernetPortSecurityConfirmationDialog_Text")),
				result, JOptionPane.NO_OPTION, null );

		// Calling equals on the constant makes a null selection, from a dialog closed without a
		// choice, give false.
		if ( result [0].equals( userSelection ) ) {
			selection = JOptionPane.YES_OPTION;
		}
		return selection == JOptionPane.YES_OPTION;
	}	
	
	
	/**
     *  Creates the Disable action button
     */
	private JButton createDisableButton(){
		final JButton button = new JButton();

		button.setName("EthernetPortSecurityDisableButton");
		
		button.addActionListener( new ActionListener(){
            public final void actionPerformed( final ActionEvent ae ){
            	disableButtonActionPerformed();
            }
		});	
		return button;
	}
	
	
	/**
     * Called when the Disable ethernet port button is pressed.
     */
	private void disableButtonActionPerformed(){
		if ( ManagerBundle.getSnapshotManager().isSnapshotOpening() ) {
			StaticDialogs.showSnapshotModeError(getString("EthernetPortSecurityTitle_Text"));
		}
		else {
			// Only disabling asks for confirmation; enabling goes straight to the controller.
			final boolean confirmed = showEnablingConfirmationDialog();
			if ( confirmed ) {				
				myDisableButton.setEnabled( false );
				myAccessState = false;
				myController.changeEthernetSecurityStatus( myAccessState );
			}
		}
	}
	
	
	/**
	 * Sets Ethernet port access state
	 * @param enabled   Ethernet port access state. <true> if Ethernet port is open
	 */
	public void setAccessEnabled( final boolean enabled ) {
		
		// The two buttons are kept mutually exclusive: an open port leaves only Disable usable, a
		// closed one only Enable.
		myEnableButton.setEnabled( !enabled );
		myDisableButton.setEnabled( enabled );
		
		final String text;
		if ( enabled ) {
			text = getString("EthernetPortSecurityCurrentStatusValueEnable_Text");
		}
		else {
			text = getString("EthernetPortSecurityCurrentStatusValueDisable_Text");
		}
		
		myStatusValueLabel.setText( text);
	}
	
	
	/**
     * Sets the progress ongoing.
     * 
     * @param enabled  
     */
    public void setProgressEnabled( final boolean enabled ){
		myProgressController.getView().setEnabled(enabled);
		myProgressController.getModel().setActionButtonEnabled(enabled);
		// The label is switched on in both cases, so the last progress text stays readable after
		// the bar stops.
		myProgressLabel.setEnabled(true);
		ProgressBarModel model = (ProgressBarModel)myProgressController.getModel();
		// The "indeterminated" flag follows the same value that starts or stops the controller
		// below.
		model.setProperty("indeterminated",enabled);
  		if ( enabled ) {	
  			myProgressController.start();
  		}
  		else { 
  			myProgressController.stop();
  			// Restores the same "progresstate" value that initUI set, so a later start begins from
  			// the initial state.
  			myProgressController.getModel().setProperty("progresstate", 2);
  		}
	}
	
	
	/**
     * Sets the appropriate progress message.
     * 
     * @param text     The progress text
     */
	public void setProgressText( final String text ) {
		myProgressLabel.setText( text );
	}
	
	
	/**
     * Shows fail reason of the enabling/disabling operation.
     * 
     * @param enabling  true if the failed operation was enabling
     */
	public void showStateChangeErrorDialog( final boolean enabling ) {
		if ( enabling ) {
			StaticDialogs.getErrorDialog(getString("EthernetPortSecurityTitle_Text"), 
					getString("EthernetPortSecurityEnablingErrorHeadline_Text"), 
					getString("EthernetPortSecurityEnablingErrorMsg_Text"), null);
		}
		else {
			StaticDialogs.getErrorDialog(getString("EthernetPortSecurityTitle_Text"), 
					getString("EthernetPortSecurityDisablingErrorHeadline_Text"), 
					getString("EthernetPortSecurityDisablingErrorMsg_Text"), null);
		}
	}
	
	
	/**
	 * Enables or disables all main UI components.
	 * 
	 * @param enable
	 *            if all components should be enabled or disabled
	 */
	public void setComponentsEnabled(final boolean enable) {
		// closeButton and helpButton are inherited. Passing true switches on both Enable and
		// Disable whatever the access state; only setAccessEnabled makes them exclusive again.
		closeButton.setEnabled(enable);
		helpButton.setEnabled(enable);
		myEnableButton.setEnabled(enable);
		myDisableButton.setEnabled(enable);
		myStatusValueLabel.setEnabled( enable );
		myStatusHeading.setEnabled( enable );

		if (enable) {
	        myEnableButton.requestFocus();
		}
	}
	
	
	/**
	 * When pressed, get the confirmation dialog.
	 */
	
	@Override
	protected void closeButton_actionPerformed() {
		
		// Confirmation is asked only while the controller reports an ongoing access.
		if (myController.isAccessOngoing()) {
			final String operation;
			if (myAccessState) {
				operation = getString("EthernetPortSecurity.CloseDialog.Operation.Enabling_Text");
			} else {
				operation = getString("EthernetPortSecurity.CloseDialog.Operation.Disabling_Text");
			}
			
			// Cancel or a dismissed dialog returns early, so the dialog stays open.
			final boolean clickClose = showConfirmationDialog(operation);
			if (!clickClose) {
				return;
			}
		}
		
		// Checked again because the access may have finished while the confirmation was showing.
		// The progress text is cleared only when nothing is running.
		if (!myController.isAccessOngoing()) {
			setProgressText(" ");
		}
		
		super.closeButton_actionPerformed();
    }
	
	/**
	 * Method for generating and showing confirmation dialog. Using parameter
	 * string dialog message can be different. Returns true, if close button was
	 * pressed, otherwise returns false
	 * 
	 * @param operation
	 *            The name of the ongoing operation shown in the dialog
	 * @return Returns true if Close button was clicked
	 */
	private boolean showConfirmationDialog(final String operation) {
		
		// The operation name is inserted into both the headline and the body text.
		final String message = TextUtils.format(getString("EthernetPortSecurityInProgressHeadline_Text"), operation);
		final String text = TextUtils.format(getString("EthernetPortSecurityInProgressMsg_Text"), operation);
		
		final String closeButton = "EthernetPortSecurityCloseButton";
		final String cancelButton = "EthernetPortSecurityCancelButton";
		final String[] choices = { closeButton, cancelButton };

		final JOptionPane dialog = StaticDialogs.getConfirmationDialogWindow(
				message, text, choices, 0, null);
		final JDialog dlg = dialog.createDialog(((UserInterface) PoseidonRuntime
				.getRuntime().getService(UserInterface.class)).getFrame(),
				getString("EthernetPortSecurityTitle_Text"));
		// The dialog created by JOptionPane is modal, so setVisible blocks until the user answers,
		// and getValue is read afterwards.
		dlg.setVisible(true);		
		final Object selectedValue = dialog.getValue();

		// Closing the window without a choice gives null or a value that prints as -1, and both
		// keep the dialog open.
		if (selectedValue == null || selectedValue.toString().equals("-1")) {
			return false;
		}

		// Any other value is treated as the pressed button. Only the button whose text equals the
		// localized close text returns true.
		final JButton b = (JButton) selectedValue;
		return b.getText().equals(
				getString("EthernetPortSecurityCloseButton_Text"));
	}		

}

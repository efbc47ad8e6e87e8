/*
 * Modal dialog that lets the user turn Telnet and FTP direct access on or off, showing the current
 * state and a progress bar while a change runs. Button clicks go to the enable and disable
 * handlers. These refuse to act while a snapshot is being opened, record the requested direction
 * in myAccessState and pass it to the controller's changeDirectAccessStatus. The public setters
 * and dialog methods let the caller update the controls, status text, progress and error display.
 * Closing checks the controller's isAccessOngoing and asks for confirmation while a change is
 * still running.
 */
package com.nokia.em.bts.gui.common.directaccess;

import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SpringLayout;

public class TelnetAndFtpAccessView extends ManagerDialogView
{
	private static final long serialVersionUID = 1L;
	private static final int GAP_HORIZONTAL_EAST = 17;
	private static final int GAP_HORIZONTAL_WEST = 12;
	private static final int GAP_VERTICAL = 12;
	/**
	 * Left indent of the progress bar. It is larger than the 12-pixel indent of the other rows, so
	 * the bar sits inset below its label.
	 */
	private static final int GAP_HORIZONTAL_PROGRESS = 67;
	private TelnetAndFtpAccessController myController;
	private PPanel myUpperPanel;
	private PLabel myStatusValueLabel;
	private SpringLayout myLayout;
	private PLabel myStatusHeading;
	private PLabel myHeading;
	private PLabel myProgressLabel;
	private JButton myEnableButton;
	private JButton myDisableButton;
	private ProgressController myProgressController;
	/**
	 * Direction of the most recently requested change: true after enabling was confirmed, false
	 * after disabling was clicked. closeButton_actionPerformed uses it to word the in-progress
	 * confirmation.
	 */
	private boolean myAccessState;

	public TelnetAndFtpAccessView(TelnetAndFtpAccessController controller, JFrame parent, String titleKey)
	{
		super(controller, parent, titleKey);
		myController = controller;
		initUI();
	}

	/**
	 * Returns true only when the warning dialog returns the enable button's key. Cancel, or any
	 * other returned value, gives false.
	 */
	public boolean showEnablingConfirmationDialog()
	{
		int result = 0;
		String[] aButtonList = new String[]
		{
			"TelnetAndFtpAccessConfirmationDialogEnableButton", 
			"TelnetAndFtpAccessCancelButton"
		};
		if( StaticDialogs.getWarningDialog(getString("TelnetAndFtpAccessConfirmationDialog_Title"),
			getString("TelnetAndFtpAccessConfirmationDialog_Headline"), getString("TelnetAndFtpAccessConfirmationDialog_Text"),
			aButtonList, 1, null).equals("TelnetAndFtpAccessConfirmationDialogEnableButton"))
		{
			result=1;
		}
		return (result == 1);
	}

	/**
	 * Picks the enabling or the disabling error texts by the direction passed in; both share the
	 * same title.
	 */
	public void showStateChangeErrorDialog(boolean enable)
	{
		if(enable == true)
		{
			StaticDialogs.getErrorDialog(getString("TelnetAndFtpAccessTitle_Text"), getString("TelnetAndFtpAccessEnablingErrorHeadline_Text"),
				getString("TelnetAndFtpAccessEnablingErrorMsg_Text"), null);
		}
		else
		{
			StaticDialogs.getErrorDialog(getString("TelnetAndFtpAccessTitle_Text"), getString("TelnetAndFtpAccessDisablingErrorHeadline_Text"),
				getString("TelnetAndFtpAccessDisablingErrorMsg_Text"), null);			
		}
	}

	/**
	 * Asks whether to close while a change is running. operationText goes into the headline and
	 * twice into the message, once as given and once lowercased.
	 */
	public boolean showConfirmationDialog(String operationText)
	{
		JOptionPane confirmationDialogWindow = StaticDialogs
			.getConfirmationDialogWindow(TextUtils.format(getString("TelnetAndFtpAccessInProgressHeadline_Text"), operationText), 
				TextUtils.format(getString("TelnetAndFtpAccessInProgressMsg_Text"), operationText, operationText.toLowerCase()), 
				new String[]
				{
					"TelnetAndFtpAccessCloseButton", "TelnetAndFtpAccessCancelButton"
				}, 
				0, null);
		JDialog pDialog = confirmationDialogWindow.createDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class)
			.getFrame(), getString("TelnetAndFtpAccessTitle_Text"));
		pDialog.setVisible(true);

		final boolean result;
		final Object selectedValue = confirmationDialogWindow.getValue();

		// A null value, or one that prints as -1 (JOptionPane's closed-window value), means no
		// button was chosen and counts as a refusal. Otherwise the chosen button's text is
		// compared with the localized close text.
		if( (selectedValue != null) && (!selectedValue.toString().equals("-1")) )
		{
			result = ((JButton)selectedValue).getText().equals(getString("TelnetAndFtpAccessCloseButton_Text")) ;
		}
		else
		{
			result = false;
		}

		return result;
	}

	/**
	 * Enables or disables the dialog's buttons and labels together. The progress widgets are left
	 * to setProgressEnabled.
	 */
	public void setComponentsEnabled(boolean enable)
	{
		closeButton.setEnabled(enable);
		helpButton.setEnabled(enable);
		myEnableButton.setEnabled(enable);
		myDisableButton.setEnabled(enable);
		myStatusValueLabel.setEnabled(enable);
		myHeading.setEnabled(enable);
		myStatusHeading.setEnabled(enable);

		if(enable == true)
		{
			// Focus goes back to the enable button whenever the controls are enabled again.
			myEnableButton.requestFocus();
		}
	}

	/**
	 * Keeps the two buttons mutually exclusive: when access is on only disable can be clicked,
	 * when it is off only enable, and the status label shows the matching text.
	 */
	public void setAccessEnabled(boolean enable)
	{
		myEnableButton.setEnabled(enable == false);
		myDisableButton.setEnabled(enable == true);

		String displayText = enable ?  getString("TelnetAndFtpAccessCurrentStatusValueEnable_Text") : getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text") ;

		myStatusValueLabel.setText( displayText );
	}

	/**
	 * While enable is true the bar runs indeterminate with its action button enabled. On false it
	 * stops and progresstate is set back to 2, the value the model starts with in initUI.
	 */
	public void setProgressEnabled(boolean enable)
	{
		myProgressController.getView().setEnabled(enable);
		myProgressController.getModel().setActionButtonEnabled(enable);
		myProgressLabel.setEnabled(true);
		((ProgressBarModel) myProgressController.getModel()).setProperty("indeterminated", enable);

		if(enable)
		{
			myProgressController.start();
		}
		else
		{
			myProgressController.stop();
			myProgressController.getModel().setProperty("progresstate", 2);
		}
	}

	public void setProgressText(String text)
	{
		myProgressLabel.setText(text);
	}

	/**
	 * Closes at once when no change is ongoing. Otherwise the short-circuit shows the
	 * confirmation, worded for enabling or disabling by myAccessState, and only a close answer
	 * lets the dialog close.
	 */
	protected void closeButton_actionPerformed()
	{
		if( (myController.isAccessOngoing() == false) || (showConfirmationDialog( myAccessState ? getString("TelnetAndFtpAccessInProgressEnabling_Text") 
			: getString("TelnetAndFtpAccessInProgressDisabling_Text") )== true) )
		{
			// The progress text is cleared only when nothing is running, so a change still in
			// progress keeps its message.
			if(myController.isAccessOngoing() == false)
			{
				setProgressText(" ");
			}

			super.closeButton_actionPerformed();
		}
		else
		{
			return;
		}
	}

	/**
	 * Creates the labels, buttons and progress bar and adds them to the upper panel, localises and
	 * lays them out and packs. It then makes the dialog modal, fixed-size and centred.
	 */
	private void initUI()
	{                
		myUpperPanel = this.getUpperPanel();
		myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		myLayout = new SpringLayout();
		myUpperPanel.setLayout(myLayout);

		setTitle(getString(getString("TelnetAndFtpAccessTitle_Text")));

		myHeading = new PLabel(getString("TelnetAndFtpAccessHeading_Text"));	
		myHeading.setLabelType(ClientProperties.LABEL_TITLE);
		myStatusHeading = new PLabel(getString("TelnetAndFtpAccessCurrentStatus_text"));
		myStatusHeading.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myStatusValueLabel = new PLabel(getString("TelnetAndFtpAccessCurrentStatusValueDisable_Text"));	
		myEnableButton = createEnableButton();
		myDisableButton = createDisableButton();	
		// Starts in the access-off state: the status label shows the disabled text and only the
		// enable button is active, as setAccessEnabled(false) would leave it.
		myDisableButton.setEnabled(false);
		myProgressLabel = new PLabel(" ");
		myProgressLabel.setLabelType(ClientProperties.LABEL_DEFAULT);
		myProgressLabel.setEnabled(false);
		ProgressBarModel progressModel = new ProgressBarModel();
		progressModel.setProperty("animation",true);
		progressModel.setProperty("progresstate", 2);
		progressModel.setActionButtonVisible(false);
		myProgressController = ProgressFactory.createProgressBarControl(progressModel);
		myProgressController.getView().setEnabled(false);

		myUpperPanel.add(myHeading);
		myUpperPanel.add(myStatusHeading);
		myUpperPanel.add(myStatusValueLabel);
		myUpperPanel.add(myEnableButton);
		myUpperPanel.add(myDisableButton);
		myUpperPanel.add(myProgressLabel);
		myUpperPanel.add(myProgressController.getView());
		// pack comes after localise and layoutUI, since it computes the size from the components
		// and constraints these two leave.
		localise(this);
		layoutUI();
		pack();

		setModal(true);
		setResizable(false);
		setLocation(Tools.getCenterLocation(this));
		// After centring, the width grows 12 pixels beyond the packed size, and the preferred size
		// is set to the same value.
		Dimension pSize = this.getSize();
		pSize.width+=GAP_HORIZONTAL_WEST;
		this.setSize(pSize);
		this.setPreferredSize(pSize);
	}

	/**
	 * Stacks the rows with SpringLayout: the heading, then the status heading with its value to
	 * its right, then the enable and disable buttons side by side, then the progress label and the
	 * indented bar. Each row sits 12 pixels below the previous one and 12 in from the left.
	 */
	private void layoutUI()
	{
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
		myLayout.putConstraint(SpringLayout.WEST, myProgressController.getView(), GAP_HORIZONTAL_PROGRESS, SpringLayout.WEST, myUpperPanel);
		myLayout.putConstraint(SpringLayout.NORTH, myProgressController.getView(), GAP_VERTICAL, SpringLayout.SOUTH, myProgressLabel);
		// The panel's right and bottom edges are tied to the progress bar plus 17 pixels, so the
		// panel's size, and with it the packed dialog, follows the bar.
		myLayout.putConstraint(SpringLayout.EAST, myUpperPanel, GAP_HORIZONTAL_EAST, SpringLayout.EAST, myProgressController.getView());
		myLayout.putConstraint(SpringLayout.SOUTH, myUpperPanel, GAP_HORIZONTAL_EAST, SpringLayout.SOUTH, myProgressController.getView());
		((RowAlignLayout)getButtonPanel().getLayout()).setHMargin(GAP_HORIZONTAL_EAST);
	}

	/**
	 * The button gets only a component name here, no text; clicks are forwarded to
	 * enableButtonActionPerformed.
	 */
	private JButton createEnableButton()
	{
		JButton result = new JButton();
		result.setName("TelnetAndFtpAccessEnableButton");
		result.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				enableButtonActionPerformed();
			}
		});
		return result;
	}

	private JButton createDisableButton()
	{
		JButton result = new JButton();
		result.setName("TelnetAndFtpAccessDisableButton");
		result.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent e)
			{
				disableButtonActionPerformed();				
			}
		});
		return result;
	}

	/**
	 * No change is sent while a snapshot is being opened. Disabling needs no confirmation, and the
	 * button is disabled before the request so it can't be clicked again meanwhile.
	 */
	private void disableButtonActionPerformed()
	{
		if(ManagerBundle.getSnapshotManager().isSnapshotOpening()) 
		{
			StaticDialogs.showSnapshotModeError(getString("TelnetAndFtpAccessTitle_Text"));
			return;
		}
		else
		{
			myDisableButton.setEnabled(false);
			myAccessState = false;
			myController.changeDirectAccessStatus(myAccessState);
		}		
	}

	/**
	 * Same snapshot check as disabling, but enabling first needs the warning confirmation; if that
	 * is refused nothing changes.
	 */
	private void enableButtonActionPerformed()
	{
		if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
		{
			StaticDialogs.showSnapshotModeError(getString("TelnetAndFtpAccessTitle_Text"));
			return;
		}		
		if(showEnablingConfirmationDialog() == true)
		{
			myEnableButton.setEnabled(false);
			myAccessState = true;
			myController.changeDirectAccessStatus(myAccessState);
		}
	}
}

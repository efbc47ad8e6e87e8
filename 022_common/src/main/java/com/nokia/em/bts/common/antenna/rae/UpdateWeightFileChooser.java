/*
 * Shows a file chooser dialog and, when a valid file is approved, hides the dialog and passes the
 * chosen file's path to the RaeUnitModel for a weight update. showDialog builds the dialog, shows
 * it, then disposes it and returns the option recorded by approve or window closing.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.gui.common.file.FileChooserBase;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class UpdateWeightFileChooser extends FileChooserBase
{

	// The dialog currently showing this chooser
	private JDialog myInstance = null;
	private final RaeUnitModel myRaeUnitModel;

	/**
	 * Holds the option showDialog returns; reset to ERROR_OPTION before each showing so an earlier
	 * result is not reused.
	 */
	private final int[] returnValue = new int[1];

	public UpdateWeightFileChooser(RaeUnitModel myRaeUnitModel)
	{
		super();
		this.myRaeUnitModel = myRaeUnitModel;
	}

	@Override
	public final void approveSelection()
	{
		// An invalid file shows a message and keeps the dialog open with the result unchanged.
		if (!checkOpenFile(this.getSelectedFile()))
		{
			showInvalidOpenFileMessage();
			return;
		}
		if (myInstance != null)
		{
			myInstance.setVisible(false);
		}
		returnValue[0] = JFileChooser.APPROVE_OPTION;
		fireActionPerformed("ApproveSelection");
		myRaeUnitModel.updateWightFactors(getSelectedFile().getPath());
	}

	@Override
	public int showDialog(Component parent, String approveButtonText)
	{
		myInstance = createDialog(parent);
		myInstance.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent we)
			{
				returnValue[0] = JFileChooser.CANCEL_OPTION;
			}
		});
		returnValue[0] = JFileChooser.ERROR_OPTION;

		// Rescan current directory
		this.rescanCurrentDirectory();
		this.setSelectedFile(new File(""));

		// Show dialog
		myInstance.setVisible(true);
		myInstance.dispose();
		// Cleared so later approve or cancel calls skip hiding a disposed dialog.
		myInstance = null;
		return returnValue[0];
	}

	@Override
	public void cancelSelection()
	{
		if (myInstance != null)
		{
			myInstance.setVisible(false);
		}
		fireActionPerformed("CancelSelection");
	}
}

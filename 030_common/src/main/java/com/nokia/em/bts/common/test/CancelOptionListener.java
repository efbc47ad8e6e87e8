/*
 * Handles a dialog's cancel action by recording option 0 and closing the dialog.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CancelOptionListener
	implements ActionListener 
{
	final int[] optionBag; 
	final JDialog[] dialogBag;
	
	CancelOptionListener(int[] optionBag, JDialog[] dialogBag)
	{
		this.optionBag = optionBag;
		this.dialogBag = dialogBag;

	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// ConfirmOptionListener stores 1 instead, so the value in slot 0 tells the two actions
		// apart.
		optionBag[0] = 0;
		
		dialogBag[0].dispose();
	}
}

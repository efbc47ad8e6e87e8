/*
 * Handles a dialog's confirm action by recording option 1 and closing the dialog.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class ConfirmOptionListener
	implements ActionListener 
{

	/**
	 * These are one-element holders kept by reference, so whoever passed them in sees the value
	 * stored in slot 0.
	 */
	final int[] optionBag; 
	final JDialog[] dialogBag;
	
	ConfirmOptionListener(int[] optionBag, JDialog[] dialogBag)
	{
		this.optionBag = optionBag;
		this.dialogBag= dialogBag;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		optionBag[0] = 1;
		
                dialogBag[0].dispose();
	}

}

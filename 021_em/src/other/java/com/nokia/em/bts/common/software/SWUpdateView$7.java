/*
 * Action listener that closes the dialog it was built with.
 */
package com.nokia.em.bts.common.software;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class SWUpdateView$7 implements ActionListener {
	
	final SWUpdateView view;
	final JDialog dialog;
	
	SWUpdateView$7(SWUpdateView view, JDialog dialog)
	{
		super();
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// When skipChecks is false, a null or not-showing dialog makes the handler return early.
		// Otherwise the dialog is hidden first and then disposed.
		boolean flag = SWUpdateView.skipChecks;
		if(!flag)
		{
			if(dialog == null || !dialog.isShowing())
				return;
			dialog.setVisible(false);
		}
		dialog.dispose();
	}
}

/*
 * Action listener that disposes the dialog held in slot 0 of the shared array. The slot is read
 * when the action fires, not when the listener is built, so it can be filled later.
 */
package com.nokia.em.bts.common.software;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class SWUpdateView$4 implements ActionListener {
	
	final SWUpdateView view;
	final JDialog dialogs[];
	
	SWUpdateView$4(SWUpdateView view, JDialog dialogs[])
	{
		super();
		this.view = view;
		this.dialogs = dialogs;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		dialogs[0].dispose();
	}
}

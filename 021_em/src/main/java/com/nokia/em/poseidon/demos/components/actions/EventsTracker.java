/*
 * Swing action that creates and shows a new EDTTraceDialog each time it fires. No dialog is
 * cached, so separate triggers get separate dialogs.
 */
package com.nokia.em.poseidon.demos.components.actions;

import com.nokia.em.poseidon.util.debugging.EDTTraceDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EventsTracker extends AbstractAction{

	@Override
	public void actionPerformed(ActionEvent e) {
		EDTTraceDialog edtDialog=new EDTTraceDialog();
		edtDialog.setVisible(true);
	}

}

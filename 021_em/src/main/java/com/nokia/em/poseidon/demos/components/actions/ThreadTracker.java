/*
 * Swing action that creates a ThreadTraceDialog on each trigger and makes it visible. No dialog is
 * kept, so each event gets a fresh one.
 */
package com.nokia.em.poseidon.demos.components.actions;

import com.nokia.em.poseidon.util.debugging.ThreadTraceDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ThreadTracker extends AbstractAction{

	@Override
	public void actionPerformed(ActionEvent e) {
		ThreadTraceDialog thrDialog=new ThreadTraceDialog();
		thrDialog.setVisible(true);
	}

}

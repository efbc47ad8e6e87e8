/*
 * Opens a Swing component inspector dialog when the action runs, parenting it on the main frame
 * obtained from the runtime's UserInterface service.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.util.debugging.ComponentInspectorDialog;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class SwingHierarchyAction extends PoseidonAction {
	
	public SwingHierarchyAction() {
		super(SwingHierarchyAction.class.getSimpleName());
	}

	public void actionExecuted(final ActionEvent command) {
		final JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
		// A new dialog is built on every execution; earlier dialogs are neither reused nor closed
		// here.
		new ComponentInspectorDialog(frame).setVisible(true);
	}
}

/*
 * Swing action that hands every trigger to the controller's copyCrossConnectionBank. It keeps only
 * the controller reference and never changes its own enabled state.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22.actions;

import com.nokia.em.elm.gui.crossconnections.xc.r22.CrossConnectionController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CopyCrossConnectionBankAction extends AbstractAction {

	private static final long serialVersionUID = 270276L;

	private CrossConnectionController controller;

	public CopyCrossConnectionBankAction( CrossConnectionController controller ) {
		this.controller = controller;
	}

	public void actionPerformed( ActionEvent event ) {
		controller.copyCrossConnectionBank();
	}

}

/*
 * A Swing action that opens a validation details dialog on the main UI frame, titled with its link
 * text and showing the stored validation context.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsUIFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ValidationAction extends AbstractAction {
	
	/**
	 * Set once in the constructor; title is the link text shown for the action and reused as the
	 * dialog title.
	 */
	final String title;
	final RAMLValidationContext validationContext;
	final StepProgressPresenter presenter;
	
	ValidationAction(StepProgressPresenter presenter, String title, RAMLValidationContext validationContext) {
		this.presenter = presenter;
		this.title = title;
		this.validationContext = validationContext;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ValidationDetailsController dialog = ValidationDetailsUIFactory.getInstance().createControllerWithDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), title);
		dialog.setValidationContext(validationContext);
		dialog.setVisible(true);
	}
}

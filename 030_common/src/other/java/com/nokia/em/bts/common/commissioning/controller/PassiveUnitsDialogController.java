/*
 * Shows the passive units dialog, owned by the application frame. On each show it centres the
 * dialog over its owner while the dialog's location is still the origin, refreshes unit names in
 * the model, disables OK and makes the dialog visible.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.PassiveUnitsDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Point;

public class PassiveUnitsDialogController extends MvcView
{
	private PassiveUnitsDialog dialog;

	private PassiveUnitsModel model;

	public PassiveUnitsDialogController(PassiveUnitsModel model) {
		dialog = new PassiveUnitsDialog(this, ((UserInterface) PoseidonRuntime.getInstance()
				.getService(UserInterface.class)).getFrame(), model);
		setView(dialog);
		this.model = model;
	}

	public final void show() {
		final Point loc = dialog.getLocation();
		// A location of (0,0) is taken to mean the dialog was never placed, so a moved dialog
		// keeps its position.
		if (loc.x == 0 && loc.y == 0) {
			dialog.setLocationRelativeTo(dialog.getOwner());
		}
		model.getModel().refreshNames();
		// OK starts disabled on every show, after the names are refreshed.
		dialog.setOKButton(false);
		dialog.setVisible(true);
	}
}

/*
 * When run, gets a controller with a dialog from the UserAuthenticationFactory instance and makes
 * it visible; its simple class name is passed to PoseidonAction.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationFactory;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class UserAuthenticationAction extends PoseidonAction {
	
	
	public UserAuthenticationAction() {
		super(UserAuthenticationAction.class.getSimpleName());
	}

	public void actionExecuted(final ActionEvent command) {
		UserAuthenticationFactory.getInstance().createControllerWithDialog().setVisible(true);

	}

}

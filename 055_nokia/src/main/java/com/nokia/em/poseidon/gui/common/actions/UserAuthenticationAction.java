/*
 * Action whose execution asks the user authentication factory for a controller with a dialog and
 * makes it visible.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationFactory;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class UserAuthenticationAction extends PoseidonAction {
    
    /**
     * Constructor.
     */
    public UserAuthenticationAction() {
        // The simple class name goes to the base action, so renaming this class changes that name.
        super(UserAuthenticationAction.class.getSimpleName());
    }
    
    @Override
    public void actionExecuted(final ActionEvent aE) {
        UserAuthenticationFactory.getInstance().createControllerWithDialog().setVisible(true);
    }
}

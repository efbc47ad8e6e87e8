/*
 * Opens help when the dialog's help button, built by AuthenticationDialog.createCancelButton, is
 * pressed, by passing the dialog and a fixed identifier to its controller.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardListener implements ActionListener{

    /**
     * Decoded once when the class loads, using the same cycling XOR as the dialog's texts.
     */
    private static final String ID = AuthenticationDialog.decrypt("", 60, 7, 24, 86, 117);
    /**
     * Supplies the controller at each press, so the dialog must have one by then.
     */
    final AuthenticationDialog dialog;

    ForwardListener(final AuthenticationDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Forwards request to open help to {@link UserAuthenticationController UserAuthenticationController}.
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event){
        ((UserAuthenticationController) dialog.getController()).showHelp(dialog, ID);
    }
}

package com.nokia.em.poseidon.gui.userauthentication;

import com.jalsalor.widgets.balloon.Balloon;

import javax.swing.JComponent;

/**
 * This class creates messages using the factory patterns.
 * In this implementation all methods are empty, you have to create private or extended version 
 */
public class UserAuthenticationMessageFactory {

    /**
     * Default returns null, so callers must allow for no balloon being shown.
     */
    public Balloon showMessage( JComponent parent, UserAuthenticationValidationResult validationResult ) {
        return null;
    }

    public void closeAllMessages () {

    }

    public int getNumberofVisibleMessages() {

        return 0;
    }

    public void cannotSendParams( JComponent parent, Object invalidEntry ) {

    }

    /**
     * Default confirms the timeout, so the controller closes once the timeout is reached.
     */
    public boolean sendingTimeout( JComponent parent ) {
        return true;
    }

    /**
     * Default allows closing without asking.
     */
    public boolean confirmCloseSending( JComponent parent ) {

        return true;
    }
}

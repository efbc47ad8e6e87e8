package com.nokia.em.poseidon.gui.userauthentication;

import com.jalsalor.widgets.balloon.Balloon;

import javax.swing.JComponent;

/**
 * The class of validation, showing specific messages. By default, it does not show
 * anything.
 */
public class UserAuthenticationMessageFactory {

    /**
     * Shows the validation message.
     * 
     * @param parent
     *            the component, which is used to show the message
     * @param validity
     *            the validity result
     * @return Returns balloon message, null by default
     */
    public Balloon showMessage(JComponent parent, UserAuthenticationValidationResult validity) {
        // The base class is a no-op; subclasses override these methods to show balloon messages.
        return null;
    }

    /**
     * Closes all currently visible messages. Does nothing by default.
     */
    public void closeAllMessages() {
    }

    /**
     * Returns the number of visible messages currently owned by this message factory.
     * 
     * @return The visible message count.
     */
    public int getNumberofVisibleMessages() {
        return 0;
    }

    /**
     * Shows the message that operation cannot be done.
     * 
     * @param parent
     *            the parent component
     * @param UserAuthenticationStatus
     *            the object showing the status of user authentication
     */
    public void cannotSendParams(JComponent parent, Object UserAuthenticationStatus) {
        // Does nothing by default.
    }

    /**
     * Show timeout message.
     * 
     * @param parent
     *            the parent component of the panel
     * @return boolean for status, true by default
     */
    public boolean sendingTimeout(JComponent parent) {
        // Returning true agrees to time out, which lets the controller close.
        return true;
    }

    /**
     * Confirm closing.
     * 
     * @param parent
     *            the parent component of the panel
     * @return boolean status for validity, true by default
     */
    public boolean confirmCloseSending(JComponent parent) {
        // Returning true allows the close.
        return true;
    }
}

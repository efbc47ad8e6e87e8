package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.widgets.text.PPasswordField;

/**
 * This is GENERAL NO-COPY-PASTE PASSWORD FIELD which should be used whenever it is required
 */
public class NoCopyPastePasswordField extends PPasswordField {

    /**
     * Empty override so that paste does nothing in this field.
     */
    public void paste() {
    }

    /**
     * Empty override so that the password text can never be copied out of the field.
     */
    public void copy() {
    }

}

package com.nokia.em.sitemgr.services.commission;

/**
 * The user's answer in the dialog shown for a configuration entry: send the parameters of the
 * entry, or cancel.
 */
public enum DialogResult {
    /**
     * The constant names are what name() and valueOf use; renaming one changes them.
     */
    SEND_PARAMETRS, CANCEL
}

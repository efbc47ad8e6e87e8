package com.nokia.em.sitemgr.gui;

import javax.swing.JDialog;

/**
 * Helper class for dialog components passed to {@link DialogListener} on open.
 * Received dialog can simply be held and closed later.
 */
public class DialogHolder {

    private JDialog dialog;

    /**
     * Sets dialog component for later use.
     * 
     * @param aDialog
     *            Dialog component
     */
    public void setDialog(JDialog aDialog) {

        dialog = aDialog;
    }

    /**
     * Gets dialog component for later use.
     * 
     * @return Dialog component
     */
    public JDialog getDialog() {

        return dialog;
    }
}

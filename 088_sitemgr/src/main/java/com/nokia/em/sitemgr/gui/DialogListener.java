package com.nokia.em.sitemgr.gui;

/**
 * {@link DialogListener} informs listener when dialog opens/closes. Dialog can
 * be returned via {@link DialogHolder} using
 * {@link DialogHolder#setDialog(javax.swing.JDialog)} and retrieved using
 * {@link DialogHolder#getDialog()} in {@link #onOpen(Object, DialogHolder)}.
 * 
 * @see {@link OptionDialogListener} for pre-made implementation for helping
 *      with JOptionPanes
 * 
 */
public interface DialogListener {

    /**
     * Called when a dialog is opened.
     * 
     * @param aSource
     *            Source component (e.g. option pane) the dialog was
     *            created/opened from
     * @param aDialogHolder
     *            Helper class to store dialog component
     */
    void onOpen(Object aSource, DialogHolder aDialogHolder);

    /**
     * Called when a dialog is closed.
     * 
     * @param aSource
     *            Source component (e.g. option pane) the dialog was
     *            created/opened from
     * @param aDialogHolder
     *            Helper class to store dialog component
     */
    void onClose(Object aSource, DialogHolder aDialogHolder);
}

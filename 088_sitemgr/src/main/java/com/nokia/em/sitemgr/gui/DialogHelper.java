package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows non-modal dialogs that are known by their title: a dialog is opened,
 * refreshed and closed by title on the event dispatch thread. A
 * {@link DialogListener} is told when such a dialog opens and closes.
 */
public final class DialogHelper {

    /**
     * A plain HashMap without locking, so every access has to stay on one thread, the event
     * dispatch thread.
     */
    private static final Map<String, JDialog> DIALOGS = new HashMap<String, JDialog>();

    /**
     * Filled and emptied together with DIALOGS, so a title has a pane exactly when it has a
     * dialog.
     */
    private static final Map<String, JOptionPane> PANES = new HashMap<String, JOptionPane>();

    /**
     * Read and written only through the synchronized accessors, so a listener set from any thread
     * is seen here.
     */
    private static DialogListener dialogListener;

    private DialogHelper() {
    }

    public static synchronized void setDialogListener(DialogListener aListener) {
        dialogListener = aListener;
    }

    private static synchronized DialogListener getDialogListener() {
        return dialogListener;
    }

    /** Opens the dialog of the given title (later, on the event dispatch thread). */
    public static void showTitledDialog(String aTitle) {
        SwingUtilities.invokeLater(new TitledRunnableA(aTitle));
    }

    /** Refreshes the dialog of the given title (later, on the event dispatch thread). */
    public static void refreshTitledDialog(String aTitle) {
        SwingUtilities.invokeLater(new TitledRunnableB(aTitle));
    }

    /** Closes the dialog of the given title (later, on the event dispatch thread). */
    public static void hideTitledDialog(String aTitle) {
        SwingUtilities.invokeLater(new TitledRunnableC(aTitle));
    }

    static void openTitledDialog(String aTitle) {
        JDialog dialog = DIALOGS.get(aTitle);
        // One dialog per title; showing an existing title again only makes it visible, and the
        // listener is not told again.
        if (dialog == null) {
            JOptionPane pane = new JOptionPane(aTitle, JOptionPane.INFORMATION_MESSAGE);
            dialog = pane.createDialog(getParent(), aTitle);
            // Non-modal, so setVisible returns at once instead of blocking the event dispatch
            // thread.
            dialog.setModal(false);
            DIALOGS.put(aTitle, dialog);
            PANES.put(aTitle, pane);
            DialogListener listener = getDialogListener();
            if (listener != null) {
                DialogHolder holder = new DialogHolder();
                holder.setDialog(dialog);
                listener.onOpen(pane, holder);
            }
        }
        dialog.setVisible(true);
    }

    static void updateTitledDialog(String aTitle) {
        JDialog dialog = DIALOGS.get(aTitle);
        if (dialog != null) {
            dialog.pack();
            dialog.repaint();
        }
    }

    static void closeTitledDialog(String aTitle) {
        // Removed first, so a later show of the same title builds a new dialog.
        JDialog dialog = DIALOGS.remove(aTitle);
        JOptionPane pane = PANES.remove(aTitle);
        if (dialog != null) {
            DialogListener listener = getDialogListener();
            if (listener != null) {
                DialogHolder holder = new DialogHolder();
                holder.setDialog(dialog);
                // The listener is told while the dialog still exists, before it is hidden and
                // disposed.
                listener.onClose(pane, holder);
            }
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    private static Component getParent() {
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        // Without a user interface service the parent is null, and Swing then gives the dialog a
        // shared hidden owner frame.
        return ui == null ? null : ui.getFrame();
    }
}

package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Shows the dialogs used by the service access settings views. Dialogs are
 * shown later on the event dispatch thread.
 */
public final class ServiceAccessStaticDialogs {

    /**
     * Loaded when the class initializes; DefaultCloseAction reads its label from it.
     */
    private static ResourceBundle myRB = I18n.getI18n().getBundle(ServiceAccessStaticDialogs.class);

    private static final String ACTION_NAME_STRING_KEY = "ServiceAccessSettingsAction_CloseButton_Text";

    /**
     * One action instance is shared by all error and information dialogs, and pressing it does
     * nothing beyond the dialog closing.
     */
    private static DefaultCloseAction myDefaultCloseAction = new DefaultCloseAction();

    private ServiceAccessStaticDialogs() {
    }

    /**
     * Shows error dialog with title and error message.
     * 
     * @param parent
     *            Parent component
     * @param title
     *            Dialog title
     * @param error
     *            Error message in dialog
     */
    public static void showErrorDialog(final Component parent, final String title, final String error) {
        // Each dialog is queued with invokeLater, so callers on any thread return at once, before
        // the dialog appears.
        final String errorMessage = error;
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                // The title is passed twice, filling both the title and the headline slots.
                PStaticDialogs.showErrorDialog(parent, title, title, errorMessage, null,
                    new AbstractAction[] { myDefaultCloseAction });
            }
        };

        SwingUtilities.invokeLater(runner);
    }

    /**
     * Shows information dialog with title and a message.
     * 
     * @param component
     *            Dialog parent
     * @param title
     *            Title of the dialog
     * @param message
     *            Message to show in dialog
     */
    public static void showInformationDialog(final Component component, final String title, final String message) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                PStaticDialogs.showInformationDialog(component, title, title, message, null,
                    new AbstractAction[] { myDefaultCloseAction });
            }
        };

        SwingUtilities.invokeLater(runner);
    }

    /**
     * Static function that displays an action dialog for a question.
     * 
     * @param parent
     *            parent component of the dialog
     * @param title
     *            Text for the window that is opened
     * @param message
     *            Question to be shown in the dialog
     * @param actions
     *            Array containing actions that are available to the
     *            user on this dialog
     * @param windowListener
     *            Window listener for the dialog
     */
    public static void showQuestionDialog(final Component parent, final String title, final String message,
        final Action[] actions, final WindowListener windowListener) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                PStaticDialogs.showMessage(parent, createQuestionAppMessage(title, message, actions, windowListener));
            }
        };

        SwingUtilities.invokeLater(runner);
    }

    /**
     * Creates a PAppMessage to be shown as a dialog. To be used by
     * showQuestionDialog.
     */
    private static PAppMessage createQuestionAppMessage(String title, String message, Action[] actions,
            WindowListener windowListener) {
        // The title fills both title slots here too. A null windowListener is passed straight to
        // the message.
        PAppMessage appMessage = new PAppMessage(title, title, message, PAppMessage.MessageLevel.QUESTION, actions);

        appMessage.setWindowListener(windowListener);

        return appMessage;
    }

    /**
     * Closes all open dialogs.
     */
    public static void closeOpenDialogs() {
        PStaticDialogs.closeOpenDialogs();
    }

    @SuppressWarnings("serial")
    private static class DefaultCloseAction extends AbstractAction {

        public DefaultCloseAction() {
            // Marks the action as the default choice in the dialog.
            this.putValue(AbstractAction.DEFAULT, true);
            this.putValue(AbstractAction.NAME, myRB.getString(ACTION_NAME_STRING_KEY));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Intentionally empty
        }
    }
}

package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The close confirmation that the managers' dialogs ask before they close while their operation
 * runs: one question dialog per request (a JOptionPane), whose agreeing answer is returned;
 * stopAndDisconnectRequested returns the declining one, as its callers disconnect on false.
 * When the operation finishes while its question is open, the question is closed and taken as
 * declined.
 */
public class CloseConfirmationMessageImpl implements CloseConfirmationMessage {

    /**
     * Looked up by this class, so the result is never null: without an association the base bundle
     * is used.
     */
    private final ResourceBundle myBundle = I18n.getI18n().getBundle(CloseConfirmationMessageImpl.class);

    /** The question open for each component that asked. */
    private final Map<Component, JDialog> myOpenQuestions = new HashMap<Component, JDialog>();

    /**
     * Hiding the dialog ends the modal wait in ask(). The pane's value stays unset, so ask() gets
     * no agreeing answer and returns false.
     */
    public void operationFinished(Component parent) {
        JDialog dialog = myOpenQuestions.remove(parent);
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    public boolean stopAndDisconnectRequested(Component parent, String title, String message) {
        // Negated because callers disconnect on false. Declining, closing the window, or
        // operationFinished all make ask() false, so this returns true; decline is preselected.
        return !ask(parent, title, "CloseConfirmationMessage.StopAndDisconnect_Headline", message,
                myBundle.getString("CloseConfirmationMessage.StopAndDisconnect_Text"), null, false);
    }

    public boolean closeAndContinueRequested(Component parent, String title, String message) {
        return closeAndContinueRequested(parent, title, message, null, null);
    }

    public boolean closeAndContinueRequested(Component parent, String title, String message, String cDefault) {
        return closeAndContinueRequested(parent, title, message, cDefault, null);
    }

    public boolean closeAndContinueRequested(Component parent, String title, String message, String cDefault,
            String cTooltip) {
        // A caller-given agree text also makes agree the default option; without one, decline is
        // preselected.
        return ask(parent, title, "CloseConfirmationMessage.CloseAndContinue_Headline", message,
                cDefault != null ? cDefault : myBundle.getString("CloseConfirmationMessage.CloseAndContinue_Text"),
                cTooltip, cDefault != null);
    }

    public boolean closeAndStopRequested(Component parent, String title, String message) {
        return closeAndStopRequested(parent, title, message, null);
    }

    public boolean closeAndStopRequested(Component parent, String title, String message, String cDefault) {
        return ask(parent, title, "CloseConfirmationMessage.CloseAndStop_Headline", message,
                cDefault != null ? cDefault : myBundle.getString("CloseConfirmationMessage.CloseAndStop_Text"),
                null, cDefault != null);
    }

    /**
     * Shows the question (the running operation as its message) with an agreeing and a declining
     * option, and waits for the answer. The agreeing option is the default one where the caller
     * names it; else declining is.
     */
    private boolean ask(Component parent, String title, String headlineKey, String message, String agreeText,
            String agreeTooltip, boolean agreeIsDefault) {
        final JOptionPane pane = new JOptionPane(new Object[] {myBundle.getString(headlineKey), message},
                JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        final JButton agree = new JButton(agreeText);
        agree.setToolTipText(agreeTooltip);
        JButton decline = new JButton(myBundle.getString("CloseConfirmationMessage.Cancel_Text"));
        for (final JButton option : new JButton[] {agree, decline}) {
            // The custom buttons replace the pane's own options, so each one must set the value
            // itself; that value change closes the dialog built by createDialog.
            option.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    pane.setValue(option);
                }
            });
        }
        pane.setOptions(new Object[] {agree, decline});
        pane.setInitialValue(agreeIsDefault ? agree : decline);
        JDialog dialog = pane.createDialog(parent, title);
        // Registered before the modal wait so that operationFinished can find and hide the dialog.
        // The finally block removes it even if showing throws.
        myOpenQuestions.put(parent, dialog);
        try {
            dialog.setVisible(true);
        } finally {
            myOpenQuestions.remove(parent);
            dialog.dispose();
        }
        // Identity check: the window close button leaves the value null and operationFinished
        // leaves it unset, so both count as declining.
        return pane.getValue() == agree;
    }
}

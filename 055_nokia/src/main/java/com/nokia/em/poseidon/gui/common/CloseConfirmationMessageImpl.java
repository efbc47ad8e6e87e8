package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;

/**
 * The close confirmation that the managers' dialogs ask before they close while their operation
 * runs: one question dialog per request (PStaticDialogs), whose agreeing answer is returned.
 * When the operation finishes while its question is open, the question is closed and taken as
 * declined.
 */
public class CloseConfirmationMessageImpl implements CloseConfirmationMessage {

    private final ResourceBundle myBundle = I18n.getI18n().getBundle(CloseConfirmationMessageImpl.class);

    /** The question open for each component that asked. */
    private final Map<Component, PAppMessage> myOpenQuestions = new HashMap<Component, PAppMessage>();

    public void operationFinished(Component parent) {
        PAppMessage question = myOpenQuestions.remove(parent);
        JDialog dialog = question == null ? null : PStaticDialogs.myOpenDialogs.get(question);
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    public boolean stopAndDisconnectRequested(Component parent, String title, String message) {
        return ask(parent, title, "CloseConfirmationMessage.StopAndDisconnect_Headline", message,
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
        final boolean[] agreed = {false};
        Action agree = new AbstractAction(agreeText) {
            public void actionPerformed(ActionEvent e) {
                agreed[0] = true;
            }
        };
        agree.putValue(Action.SHORT_DESCRIPTION, agreeTooltip);
        agree.putValue("Default", agreeIsDefault);
        Action decline = PStaticDialogs.getEmptyAction(myBundle.getString("CloseConfirmationMessage.Cancel_Text"));
        decline.putValue("Default", !agreeIsDefault);
        PAppMessage question = new PAppMessage(title, myBundle.getString(headlineKey), message,
                PAppMessage.MessageLevel.QUESTION, new Action[] {agree, decline});
        myOpenQuestions.put(parent, question);
        try {
            PStaticDialogs.showMessage(parent, question);
        } finally {
            myOpenQuestions.remove(parent);
        }
        return agreed[0];
    }
}

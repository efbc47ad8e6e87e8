package com.nokia.em.bts.common.directaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.em.bts.common.action.impl.TelnetAndFtpAccessAction;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.coreasset.StandInConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * A manager dialog closed while its operation runs: the Telnet and FTP access dialog that TelnetAndFtpAccessAction
 * makes, in the base-station manager's runtime (ManagerRuntime; its configuration names the close confirmation
 * object that ManagerDialogView looks up), switching the access off on the base-station stand-in. The user closes
 * the dialog (its window's close box) while the change runs; the dialog asks the close confirmation, which shows
 * its question (the running operation; the keys come back: no bundle holds these texts). The user's answer,
 * close and continue, is taken: the dialog closes, and the change goes on to its end.
 */
public class TelnetAndFtpAccessCloseConfirmationTest {

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void closingWhileTheChangeRunsAsksAndTheAnswerIsTaken() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            TelnetAndFtpAccessController controller = new TelnetAndFtpAccessAction().getExecutable();
            TelnetAndFtpAccessView view = show(controller);
            List<String> asked = new ArrayList<String>();
            // The answer is queued before the change starts, so it runs ahead of the base
            // station's acknowledgement.
            closeWhileTheChangeRuns(controller, view, () -> asked.addAll(answer("CloseConfirmationMessage.CloseAndContinue_Text")));
            // This waits at most 10 s (500 polls of 20 ms) for the dialog to close and the change
            // to end. The asserts below tell which of the two did not happen.
            for (int waited = 0; (view.isShowing() || controller.isAccessOngoing()) && waited < 10000; waited += 20) {
                Thread.sleep(20);
            }
            // The title, the headline, the running operation, then the two option buttons in their
            // order. Keys come back because no bundle holds these texts.
            assertEquals("[TelnetAndFtpAccessTitle_Text, CloseConfirmationMessage.CloseAndContinue_Headline, "
                    + "TelnetAndFtpAccess.CloseDialog.Operation.Disabling_Text, "
                    + "CloseConfirmationMessage.CloseAndContinue_Text, CloseConfirmationMessage.Cancel_Text]", asked.toString());
            assertFalse("the dialog closed", view.isShowing());
            assertFalse("the change ran to its end", controller.isAccessOngoing());
        }
    }

    /** The dialog made and shown on the event thread, as the action shows it. */
    private static TelnetAndFtpAccessView show(TelnetAndFtpAccessController controller) throws Exception {
        TelnetAndFtpAccessView[] made = new TelnetAndFtpAccessView[1];
        // The view is made and waited for, while execute is only queued, so the test thread goes
        // on while the dialog shows.
        SwingUtilities.invokeAndWait(() -> made[0] = controller.getView());
        SwingUtilities.invokeLater(controller::execute);
        // This waits at most 10 s for the dialog to appear.
        for (int waited = 0; !made[0].isShowing() && waited < 10000; waited += 20) {
            Thread.sleep(20);
        }
        return made[0];
    }

    /**
     * The user closes the dialog (its close box) once the change runs; the user's answer is queued on the event
     * thread first, so it comes before the acknowledgement that the change's scenario hands to the event thread.
     * The change is started off the event thread: there it stops at StaticInfo.addEvent (the event view's Tools
     * fails on a hidden font name) before its request is sent.
     */
    private static void closeWhileTheChangeRuns(TelnetAndFtpAccessController controller, TelnetAndFtpAccessView view,
            Runnable answer) {
        // The latch holds the close event on the event thread until changeDirectAccessStatus has
        // returned, so the close arrives while the change runs.
        CountDownLatch started = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                started.await();
            } catch (InterruptedException e) {
                // If interrupted, the close is never sent.
                return;
            }
            view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING));
        });
        SwingUtilities.invokeLater(answer);
        controller.changeDirectAccessStatus(false);
        started.countDown();
    }

    /** The question open, or null. */
    private static JOptionPane question() {
        // The question is the first showing JDialog whose content pane's first child is a
        // JOptionPane.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
            }
        }
        return null;
    }

    /** The open question's title, texts and options; the option given is pressed. */
    private static List<String> answer(String option) {
        List<String> seen = new ArrayList<String>();
        JOptionPane question = question();
        // With no question open, nothing is recorded or pressed, and the empty list fails the
        // caller's assert.
        if (question != null) {
            seen.add(((JDialog) SwingUtilities.getWindowAncestor(question)).getTitle());
            // The question's message must be an array; each element is recorded as text.
            for (Object text : (Object[]) question.getMessage()) {
                seen.add(String.valueOf(text));
            }
            // All texts are recorded before any button is pressed, since pressing one closes the
            // question.
            for (AbstractButton button : buttons(question, new ArrayList<AbstractButton>())) {
                seen.add(button.getText());
            }
            for (AbstractButton button : buttons(question, new ArrayList<AbstractButton>())) {
                // Every button whose text matches is clicked.
                if (option.equals(button.getText())) {
                    button.doClick();
                }
            }
        }
        return seen;
    }

    /**
     * The search is depth-first in component order. Children of a button are not searched.
     */
    private static List<AbstractButton> buttons(Container container, List<AbstractButton> found) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton) {
                found.add((AbstractButton) child);
            } else if (child instanceof Container) {
                buttons((Container) child, found);
            }
        }
        return found;
    }
}

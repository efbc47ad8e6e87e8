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
 * close and continue, is queued on the event thread before the change is sent, so it is given before the base
 * station's acknowledgement is handled there: the dialog closes, and the change goes on to its end.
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
            TelnetAndFtpAccessView[] shown = new TelnetAndFtpAccessView[1];
            SwingUtilities.invokeAndWait(() -> shown[0] = controller.getView());
            TelnetAndFtpAccessView view = shown[0];
            SwingUtilities.invokeLater(controller::execute);
            for (int waited = 0; !view.isShowing() && waited < 10000; waited += 20) {
                Thread.sleep(20);
            }
            // the user closes the dialog once the change runs; the answer is queued first, so it comes before the
            // acknowledgement that the change's scenario hands to the event thread
            CountDownLatch started = new CountDownLatch(1);
            SwingUtilities.invokeLater(() -> {
                try {
                    started.await();
                } catch (InterruptedException e) {
                    return;
                }
                view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING));
            });
            List<String> asked = new ArrayList<String>();
            SwingUtilities.invokeLater(() -> asked.addAll(answer("CloseConfirmationMessage.CloseAndContinue_Text")));
            controller.changeDirectAccessStatus(false);
            started.countDown();
            for (int waited = 0; (view.isShowing() || controller.isAccessOngoing()) && waited < 10000; waited += 20) {
                Thread.sleep(20);
            }
            assertEquals("[TelnetAndFtpAccessTitle_Text, CloseConfirmationMessage.CloseAndContinue_Headline, "
                    + "TelnetAndFtpAccess.CloseDialog.Operation.Disabling_Text, "
                    + "CloseConfirmationMessage.CloseAndContinue_Text, CloseConfirmationMessage.Cancel_Text]", asked.toString());
            assertFalse("the dialog closed", view.isShowing());
            assertFalse("the change ran to its end", controller.isAccessOngoing());
        }
    }

    /** The open question's title, texts and options; the option given is pressed. */
    private static List<String> answer(String option) {
        List<String> seen = new ArrayList<String>();
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                JOptionPane question = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                seen.add(((JDialog) window).getTitle());
                for (Object text : (Object[]) question.getMessage()) {
                    seen.add(String.valueOf(text));
                }
                for (AbstractButton button : buttons(question, new ArrayList<AbstractButton>())) {
                    seen.add(button.getText());
                }
                for (AbstractButton button : buttons(question, new ArrayList<AbstractButton>())) {
                    if (option.equals(button.getText())) {
                        button.doClick();
                    }
                }
            }
        }
        return seen;
    }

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

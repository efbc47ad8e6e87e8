package com.nokia.em.poseidon.gui.userauthentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.EventObject;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationMediator;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationService;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationServiceImpl;
import com.nokia.em.poseidon.services.userauthentication.event.SendRequestEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;

/**
 * The log-in view as the factory builds it: what the user types goes through the user
 * authentication service to the element's mediator, and the element's refusal comes back as the
 * view's own failure text.
 */
public class UserAuthenticationPanelTest {

    /** The element side: refuses every request it gets. */
    static class RefusingMediator implements UserAuthenticationMediator {
        /**
         * Queued so the test thread can wait with a timeout for a request that is sent from the
         * event dispatch thread.
         */
        final BlockingQueue<SendRequestEvent> requests = new LinkedBlockingQueue<SendRequestEvent>();
        UserAuthenticationService service;

        public void processEvent(EventObject event) {
            if (event instanceof SendRequestEvent) {
                requests.add((SendRequestEvent) event);
                // The refusal goes back through the service taken from the registry, so
                // mediator.service must be set before the send button is clicked.
                service.processEvent(new StatusEvent(this, StatusEvent.STATUS.SENDING_FAILED));
            }
        }
    }

    private UserAuthenticationServiceImpl service;
    private RefusingMediator mediator;

    @After
    public void unregister() {
        // Both are removed from the shared runtime, so a later test does not find this mediator or
        // service.
        PoseidonRuntime.getRuntime().removeService(service);
        PoseidonRuntime.getRuntime().removeObject(mediator);
    }

    @Test
    public void refusedPasswordIsShownAsTheViewsFailure() throws Exception {
        mediator = new RefusingMediator();
        PoseidonRuntime.getRuntime().addObject(mediator);
        service = new UserAuthenticationServiceImpl();
        PoseidonRuntime.getRuntime().addService(service, "UserAuthenticationService", true);
        mediator.service = PoseidonRuntime.getRuntime().getService(UserAuthenticationService.class);

        // A one-element array lets the runnable hand the controller out to the test thread.
        final UserAuthenticationController[] controller = new UserAuthenticationController[1];
        // The view is built and driven on the event dispatch thread. The call returns once the
        // click has been handled, but the request may still arrive later.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                controller[0] = UserAuthenticationFactory.getInstance().createControllerWithPanel();
                UserAuthenticationPanel panel = (UserAuthenticationPanel) controller[0].getView();
                panel.getMyUserName().setText("operator");
                panel.getMyPassword().setText("wrong");
                panel.getMyConfirmPassword().setText("wrong");
                panel.getSendButton().doClick();
            }
        });

        // Null after 5 s means the request never reached the element.
        SendRequestEvent request = mediator.requests.poll(5, TimeUnit.SECONDS);
        assertNotNull("the request reaches the element", request);
        final UserAuthenticationPanel panel = (UserAuthenticationPanel) controller[0].getView();
        final String failure = "UserAuthenticationPanel.ProgressFailed";
        long end = System.currentTimeMillis() + 5000;
        // The failure text shows up later, so the test looks again every 50 ms for up to 5 s
        // before failing.
        while (findLabel(panel, failure) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull("the view shows its failure text", findLabel(panel, failure));
        assertTrue("the user may try again", panel.getMyPassword().isEnabled());
        assertEquals("operator", panel.getMyUserName().getText());
    }

    /**
     * Searches nested containers depth first and returns the first label with exactly this text,
     * or null.
     */
    private static JLabel findLabel(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())) {
                return (JLabel) child;
            }
            if (child instanceof Container) {
                JLabel found = findLabel((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.nokia.em.poseidon.services.userauthentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.EventObject;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.userauthentication.event.AddListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.GetCurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.SendRequestEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;

/**
 * The user authentication service as the framework serves it: it joins the mediators registered
 * as objects with the listeners that register themselves, and carries events between them.
 */
public class UserAuthenticationServiceImplTest {

    /** Keeps every event it is given. */
    static class Mediator implements UserAuthenticationMediator {
        /**
         * A blocking queue, so the test can wait for events that may arrive from another thread.
         */
        final BlockingQueue<EventObject> events = new LinkedBlockingQueue<EventObject>();

        public void processEvent(EventObject event) {
            events.add(event);
        }
    }

    static class Listener implements UserAuthenticationListener {
        final BlockingQueue<EventObject> events = new LinkedBlockingQueue<EventObject>();

        public void processEvent(EventObject event) {
            events.add(event);
        }
    }

    private UserAuthenticationServiceImpl registered;
    private Mediator mediator;

    /**
     * Registers a fresh service and returns what the runtime serves under the interface. The
     * registered object is kept so it can be removed after the test.
     */
    private UserAuthenticationService startService() {
        registered = new UserAuthenticationServiceImpl();
        PoseidonRuntime.getRuntime().addService(registered, "UserAuthenticationService", true);
        return PoseidonRuntime.getRuntime().getService(UserAuthenticationService.class);
    }

    @After
    public void unregister() {
        // The runtime is shared, so the service and any mediator are removed to keep them out of
        // the next test.
        PoseidonRuntime.getRuntime().removeService(registered);
        if (mediator != null) {
            PoseidonRuntime.getRuntime().removeObject(mediator);
        }
    }

    /**
     * Returns null after 5 seconds, so a missing event fails the assertion instead of hanging the
     * test.
     */
    private static EventObject next(BlockingQueue<EventObject> events) throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void loginRequestReachesTheMediatorAndItsAnswerReachesTheListener() throws Exception {
        mediator = new Mediator();
        // Added before the service starts. The two events checked first come from that start.
        PoseidonRuntime.getRuntime().addObject(mediator);
        UserAuthenticationService service = startService();

        // the service makes itself the mediator's listener, then asks for the current state
        EventObject first = next(mediator.events);
        assertTrue(first instanceof AddListenerEvent);
        assertSame(service, ((AddListenerEvent) first).getListener());
        assertTrue(next(mediator.events) instanceof GetCurrentStateEvent);

        Listener listener = new Listener();
        // The listener joins through an event sent to the service, not as a runtime object.
        service.processEvent(new AddListenerEvent(listener, listener));
        SendRequestEvent login = new SendRequestEvent(listener, "operator", "secret".toCharArray());
        service.processEvent(login);
        // The service hands the mediator the very request object, not a copy.
        assertSame(login, next(mediator.events));

        StatusEvent answer = new StatusEvent(mediator, StatusEvent.STATUS.SENDING_FINISHED);
        // An answer fed into the service reaches the registered listener unchanged.
        service.processEvent(answer);
        assertSame(answer, next(listener.events));
    }

    @Test
    public void stateRequestWithoutMediatorIsAnsweredNotAvailable() throws Exception {
        // No mediator is added here, so the service has to answer the state request itself.
        UserAuthenticationService service = startService();
        Listener listener = new Listener();
        service.processEvent(new AddListenerEvent(listener, listener));
        service.processEvent(new GetCurrentStateEvent(listener));

        // A timeout leaves null here, and the test then fails on getStatus.
        CurrentStateEvent state = (CurrentStateEvent) next(listener.events);
        assertEquals(StatusEvent.STATUS.NOT_AVAILABLE, state.getStatus());
    }
}

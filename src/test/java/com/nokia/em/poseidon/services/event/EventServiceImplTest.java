package com.nokia.em.poseidon.services.event;

import static org.junit.Assert.assertEquals;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.SpecificEventProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The event service as the framework joins it: a service that picks up the event processors
 * registered as object plug-ins and hands each only the events it is interested in.
 */
public class EventServiceImplTest {

    static class Ping extends EventObject {
        Ping(Object source) {
            super(source);
        }
    }

    static class Pong extends EventObject {
        Pong(Object source) {
            super(source);
        }
    }

    /** Interested in pings from strings only. */
    static class PingProcessor implements SpecificEventProcessor {
        /**
         * Synchronized, because asynchronous delivery adds events from a pooled thread while the
         * test reads the list.
         */
        final List<EventObject> received = Collections.synchronizedList(new ArrayList<EventObject>());

        public Set<Class<?>> getEventsOfInterest() {
            return new HashSet<Class<?>>(Collections.<Class<?>>singleton(Ping.class));
        }

        public Set<Class<?>> getSourcesOfInterest() {
            return new HashSet<Class<?>>(Collections.<Class<?>>singleton(String.class));
        }

        public void processEvent(EventObject event) {
            received.add(event);
        }
    }

    @Test
    public void registeredProcessorGetsOnlyTheEventsOfItsInterest() throws Exception {
        // One processor is registered before the service and one after it; both must be picked up.
        PingProcessor before = new PingProcessor();
        PoseidonRuntime.getRuntime().addObject(before);
        EventServiceImpl service = new EventServiceImpl();
        PoseidonRuntime.getRuntime().addService(service, "EventService", true);
        PingProcessor after = new PingProcessor();
        PoseidonRuntime.getRuntime().addObject(after);
        try {
            EventService events = PoseidonRuntime.getRuntime().getService(EventService.class);
            Ping ping = new Ping("site");
            events.sendSynchronousEvent(ping);
            // Wrong event type: ignored.
            events.sendSynchronousEvent(new Pong("site"));
            // The source is an Integer, not a String: ignored.
            events.sendSynchronousEvent(new Ping(Integer.valueOf(1)));
            assertEquals(Collections.singletonList(ping), before.received);
            assertEquals(Collections.singletonList(ping), after.received);

            // a removed processor hears nothing more; the other gets the next event on a pooled thread
            PoseidonRuntime.getRuntime().removeObject(before);
            after.received.clear();
            Ping next = new Ping("site");
            events.sendAsynchronousEvent(next);
            // Waits up to 50 × 100 ms = 5 s for the asynchronous delivery.
            for (int i = 0; i < 50 && after.received.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals(Collections.singletonList(next), after.received);
            assertEquals(Collections.singletonList(ping), before.received);
        } finally {
            // Done in finally, so a failed assertion does not leave either registered in the
            // shared runtime.
            PoseidonRuntime.getRuntime().removeObject(after);
            PoseidonRuntime.getRuntime().removeService(service);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void processorWithoutInterestsIsRefused() {
        // A null set of sources is expected to be refused with IllegalArgumentException.
        new EventServiceImpl().addProcessor(new PingProcessor() {
            @Override
            public Set<Class<?>> getSourcesOfInterest() {
                return null;
            }
        });
    }
}

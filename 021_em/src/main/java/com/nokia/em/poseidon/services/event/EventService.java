package com.nokia.em.poseidon.services.event;

import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.plugin.service.Service;

import java.util.EventObject;

/**
 * The event service: sends events to the registered event processors.
 */
public interface EventService extends Service {

    /**
     * Hands the event to the processors without waiting for them; sendSynchronousEvent is the
     * waiting form.
     */
    void sendAsynchronousEvent(EventObject event);

    void sendSynchronousEvent(EventObject event);

    void addProcessor(EventProcessor processor);

    void removeProcessor(EventProcessor processor);
}

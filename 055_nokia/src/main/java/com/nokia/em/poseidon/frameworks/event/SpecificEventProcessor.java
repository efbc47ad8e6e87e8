package com.nokia.em.poseidon.frameworks.event;

import java.util.Set;

/**
 * An event processor that the EventHandler sends only the events it is interested in: events of
 * the given classes from sources of the given classes. {@link #ALL} in either set stands for
 * every class.
 */
public interface SpecificEventProcessor extends EventProcessor {

    /**
     * Stands for every event or source class.
     */
    Class<?> ALL = Object.class;

    Set<Class<?>> getEventsOfInterest();

    Set<Class<?>> getSourcesOfInterest();
}

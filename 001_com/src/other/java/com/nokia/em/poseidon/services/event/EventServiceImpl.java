package com.nokia.em.poseidon.services.event;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventDispatcher;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.registry.ItemEvent;
import com.nokia.em.poseidon.plugin.registry.ItemListener2;

import java.util.Iterator;

/**
 * <p/>
 * A simple service that dispatches events to event processors. It hooks up to the object registry to learn when event processors are added and removed,
 * allowing the listing of all the available event processors to be kept up to date.
 * <p/>
 *
 */
public class EventServiceImpl extends EventDispatcher implements EventService, ItemListener2 {

    /**
     * Shared state flag; when set, start flips the controller flag and stops after the first processor.
     */
    public static boolean toggleState = false;

    /**
     * Initiate the service. During the startup phase, it collects a list of all the available event processors. It also adds itself as a listener to
     * the object registry so it can receive lifecycle events for components that are to be added or removed from the list of all available event processors.
     *
     */
    @Override
    public void start() {

        boolean initialState = toggleState;
        //look for event processors
        Iterator iterator = PoseidonRuntime.getInstance().getObjects(EventProcessor.class).iterator();
        while (iterator.hasNext()) {
            addProcessor((EventProcessor) iterator.next());

            //when the flag is set, flip the controller flag and stop after the first processor
            if (initialState) {
                BaseController.trackingEnabled = !BaseController.trackingEnabled;
                break;
            }
        }

        //add as a listener to the registry
        PoseidonRuntime.getInstance().findPlugin(ObjectRegistry.class).addListener(this);
    }

    /**
     * Stop the service: clear the processors and unregister from the object registry.
     *
     */
    @Override
    public void stop() {

        boolean initialState = toggleState;

        //clear the list of processors, as the service is being stopped
        processors.clear();

        //unregister
        PoseidonRuntime.getInstance().findPlugin(ObjectRegistry.class).removeListener(this);

        //toggle the state
        if (BaseController.trackingEnabled) {
            toggleState = !initialState;
        }
    }

    /**
     * Used to react to components being added to the system. Event processor components that are added
     * will be added to the list of processors managed by the service.
     *
     * @param event the change event that describes a life cycle change
     *
     */
    @Override
    public void itemAdded(ItemEvent event) {
        if (event.getItem() instanceof EventProcessor) {
            addProcessor((EventProcessor) event.getItem());
        }
    }

    /**
     * Used to react to components being removed from the system.
     *
     * @param event the change event that describes a life cycle change
     *
     */
    @Override
    public void itemRemoved(ItemEvent event) {
        processors.remove(event.getItem());
    }
}

package com.nokia.em.poseidon.services.event;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventHandler;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;

import java.util.Iterator;

/**
 *  Default implementation of the event service
 */
public class EventServiceImpl extends EventHandler implements EventService, PluginRegistryListener {

    /**
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    public void start() {
        // add the existing handlers
        for (Iterator iterator = PoseidonRuntime.getRuntime().getObjects(EventProcessor.class).iterator(); iterator.hasNext();) {
            // Processors already registered are added before the listener is attached. A processor
            // added between these two steps would not be picked up.
            EventProcessor processor = (EventProcessor) iterator.next();
            addProcessor(processor);
        }
        
        // listen for registry changes, so we can track any handlers that are
        // added or removed further on
        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).addRegistryListener(this);
    }

    /**
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    public void stop() {
        // Processors are cleared before the registry listener is removed, so an itemAdded arriving
        // in between can add one back.
        myProcessors.clear();
        
        // no longer interested in registry events
        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).removeRegistryListener(this);
    }

    /**
     * @see com.nokia.em.poseidon.plugin.registry.PluginRegistryListener#itemAdded(com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent)
     */
    public void itemAdded(PluginRegistryEvent event) {
        // Registry items that are not event processors are ignored.
        if( event.getPlugin() instanceof EventProcessor ) {
            addProcessor((EventProcessor)event.getPlugin());
        }
    }

    /**
     * @see com.nokia.em.poseidon.plugin.registry.PluginRegistryListener#itemRemoved(com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent)
     */
    public void itemRemoved(PluginRegistryEvent event) {
        // This is called for any removed item. Removing something that was never added has no
        // effect.
        myProcessors.remove(event.getPlugin());
    }
}

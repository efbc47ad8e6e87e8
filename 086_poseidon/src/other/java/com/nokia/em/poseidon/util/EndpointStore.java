/*
 * Keeps a live list of endpoints of type E. The constructor seeds it from every application, and
 * registry callbacks then add a new plugin's matches and drop a removed plugin's objects. close()
 * unregisters the listener and empties the list.
 */
package com.nokia.em.poseidon.util;

import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.core.PoseidonFactory;
import com.nokia.em.poseidon.core.registry.RegistryEvent;
import com.nokia.em.poseidon.core.registry.RegistryListenerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EndpointStore<E> extends RegistryListenerAdapter {
    private List<E> endpoints = new ArrayList<E>();
    
    private Class<E> endpointType;
    
    public EndpointStore(Class<E> endpointType) {
        this.endpointType = endpointType;

        // Seeding happens before the listener is registered, and the default application's
        // endpoints are placed first.
        EndpointHandler.extractEndpoints( endpoints, endpointType );
        PoseidonFactory.getPoseidon().addCoreListener( this );
    }

    public void close() {
        PoseidonFactory.getPoseidon().removeCoreListener( this );
        endpoints.clear();
    }

    public List<E> getEndpoints() {
        // The returned view is read-only but live, so it shows later changes made by the
        // callbacks.
        return Collections.unmodifiableList( endpoints );
    }

    public void addEndpoint(E endpoint) {
        endpoints.add( endpoint );
    }

    public void removeEndpoint(E endpoint) {
        endpoints.remove( endpoint );
    }

    @Override
    public void pluginAdded( RegistryEvent re ) {
        PApplication app = (PApplication) re.getPlugin();
        EndpointHandler.extractEndpoints( endpoints, endpointType, app );
    }

    @Override
    public void pluginRemoved( RegistryEvent re ) {
        PApplication app = (PApplication) re.getPlugin();
        endpoints.remove( app );
        // Removal is by equality against the application and all of its services, whether or not
        // they are of type E.
        endpoints.removeAll( app.getServices() );
    }
}

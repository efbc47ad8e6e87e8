package com.nokia.em.poseidon.util;

import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.core.PoseidonFactory;

import java.util.Collection;
import java.util.List;

public class EndpointHandler {

    /**
     * 
     * @param endpoints
     *            endpoints collection to fill
     * @param endpointType
     *            endpoint type to search for, it may be class or interface
     */
    public static <T> void extractEndpoints(List<T> endpoints, Class<T> endpointType) {
        Collection<PApplication> apps = (Collection<PApplication>) PoseidonFactory.getPoseidon().getApplications();
        if( apps == null ) {
            return;
        }
        for( PApplication app : apps ) {
            EndpointHandler.extractEndpoints( endpoints, endpointType, app );
        }
    }

    /**
     * 
     * @param endpoints
     *            endpoints collection to fill
     * @param endpointType
     *            endpoint type to search for, it may be class or interface
     * @param app
     *            PApplication instance to search endpoints in
     */
    public static <T> void extractEndpoints(List<T> endpoints, Class<T> endpointType, PApplication app) {
        // add every service of the application matching the endpoint type requested
        for( Object service : app.getServices() ) {
            if( endpointType.isInstance( service ) ) {
                addEndpoint( endpoints, (T)service, app );
            }
        }

        if( endpointType.isInstance( app ) ) {
            addEndpoint( endpoints, (T)app, app );
        }
    }

    public static <T> void addEndpoint(List<T> endpoints, T endpoint, PApplication app) {
        //if app is the default, map as first one
        boolean isDefaultApp = app.equals( PoseidonFactory.getPoseidon().getDefaultApplication() );

        if( isDefaultApp ) {
            endpoints.add( 0, endpoint );
        }else {
            endpoints.add( endpoint );
        }
    }

    public static <T> void removeEndpoint(List<T> endpoints, Class<T> endpointType, PApplication app) {

        for( Object service : app.getServices() ) {
            if( endpointType.isInstance( service ) ) {
                endpoints.remove( service );
            }
        }
        if( endpointType.isInstance( app ) ) {
            endpoints.remove( app );
        }
    }
}

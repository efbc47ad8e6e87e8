/*
 * Lifecycle contract for a view: start, stop, reset, and an update that takes a payload of type P.
 */
package com.nokia.em.bts.common.srvc.view.handler;

public interface ViewLifecycle<P> {

    void start();

    void stop();

    void update(P p);
    
    void reset();

}

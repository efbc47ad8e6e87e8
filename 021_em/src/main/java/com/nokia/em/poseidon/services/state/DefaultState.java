/*
 * Concrete state with default settings; its copy is a fresh default instance.
 */
package com.nokia.em.poseidon.services.state;

/**
 * Default state. 
 *
 */
public class DefaultState extends AbstractState {

    public Object getCopy() {
        return new DefaultState();
    }

}

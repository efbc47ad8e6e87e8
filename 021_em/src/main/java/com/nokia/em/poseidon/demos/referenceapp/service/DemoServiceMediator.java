package com.nokia.em.poseidon.demos.referenceapp.service;

/**
 * An object that the demo service reports on: its description.
 */
public interface DemoServiceMediator {

    /**
     * The text the demo service passes on to its listeners.
     */
    String getDescription();
}

package com.nokia.em.poseidon.services.appcomm;

import java.util.List;

/**
 * Communication path between the applications (plug-ins) of the framework: an application
 * registers its listener under its name and sends messages to one or all of the others.
 */
public interface PCommPathService
{
    /**
     * Registers the listener of an application.
     *
     * @throws IllegalArgumentException if the listener is null
     */
    void add(String anAppName, PCommPathListener aListener);

    /**
     * Removes the application's listener; sendTo with this name then throws
     * IllegalArgumentException, and sendToAll no longer asks it for an answer.
     */
    void remove(String anAppName);

    /**
     * Sends the message to every listener but the sender's and returns their answers.
     */
    List sendToAll(PMessage aMessage);

    /**
     * Sends the message to the listener of the application and returns its answer.
     *
     * @throws IllegalArgumentException if no listener is registered under the name
     */
    Object sendTo(PMessage aMessage, String anAppName) throws IllegalArgumentException;
}

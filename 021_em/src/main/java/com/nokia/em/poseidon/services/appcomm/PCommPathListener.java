package com.nokia.em.poseidon.services.appcomm;

/**
 * Receives the messages that other applications send through the communication path.
 */
public interface PCommPathListener
{
    /**
     * Handles the message and returns the answer to the sender.
     */
    Object processMessage(PMessage aMessage);
}

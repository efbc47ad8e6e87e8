package com.nokia.em.poseidon.comm.http.server;

import java.net.Socket;

import com.nokia.em.poseidon.comm.common.Listener;

/**
 * Handles connections dispatched by a {@link HandlerRegistry}.
 */
public interface ConnectionHandler {

    /**
     * Checks the given value against this handler.
     *
     * @param remoteServer the value to check
     *
     * @return true, if accepted, false otherwise.
     */
    boolean accept(String remoteServer);

    /**
     * Handles the given connection
     *
     * @param connection the connection to handle
     *
     * @return true, if the socket should not be passed to further handlers, false otherwise.
     */
    boolean handle(Socket connection);

    /**
     * Gets whether this handler is enabled or not.
     *
     * @return false if this handler is not enabled, true otherwise.
     */
    boolean isEnabled();

    /**
     * Add a listener to this connection handler
     *
     * @param listener the listener
     */
    void addListener(Listener listener);

    /**
     * Removes a listener for this connection handler
     *
     * @param listener the listener
     */
    void removeListener(Listener listener);

    /**
     * Gets the name of this connection handler
     *
     * @return name of this handler
     */
    String getName();

    /**
     * Sets the name for this connection handler
     *
     * @param name new name for this handler
     */
    void setName(String name);

    /**
     * Clones this connection handler
     *
     * @return Clone of this handler
     */
    ConnectionHandler clone();

}

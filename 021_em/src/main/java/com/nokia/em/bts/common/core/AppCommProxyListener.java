package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.appcomm.PMessage;

/**
 * Components which need to receive messages from other applications must
 * implement this interface.
 * 
 */
public interface AppCommProxyListener {

    /**
     * Gets incoming message and decides what to do with it. If message is
     * meant for this listener, it returns the result of handling the message.
     * If message was not meant for this listener, then null should be returned.
     * 
     * @param message
     *            PMessage which is incoming into Site Manager
     * @return result of handling the message, or null if not handled.
     */
    Object processMessage(PMessage message);
}

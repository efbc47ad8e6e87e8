package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;

import java.util.List;

import org.w3c.dom.Node;

/**
 * Parser of one message type; MessageFactory loads the class named after the message type from
 * this package.
 */
public interface MsgParser {

    /**
     * Parses the message and notifies the listeners of it.
     * @param messageNode the message type element of the message
     * @param listeners listeners to notify
     */
    void parseAndNotify(Node messageNode, List<CLCommunicationListener> listeners);
}

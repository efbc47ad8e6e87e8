/*
 * Wraps a reconnect as a command: sending it hands the stored map of new values to the inherited
 * myComm, and both send and cancel return null.
 */
package com.nokia.em.elm.comm.q1;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.Map;

class ReconnectCmd extends Q1CommandEx {

    
    private Map<String, String> myNewValues;

    /**
     * Constructor for a command
     * 
     * @param newValues
     */
    ReconnectCmd(Map<String, String> newValues) {
        super();
        // Keeps the caller's map itself, not a copy.
        myNewValues = newValues;
    }
    
    
    protected Object sendCancelCommand() {
        return null;
    }

    protected Object sendCommand(Q1Wrapper commonArea) throws PException {
        myComm.reconnect(myNewValues, 5, 4000L);
        return null;
    }

}

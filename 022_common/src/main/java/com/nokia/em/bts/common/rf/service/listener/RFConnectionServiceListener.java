package com.nokia.em.bts.common.rf.service.listener;

/**
 * This is the listener for Radio and external equipment connection.
 * 
 * 
 */
public interface RFConnectionServiceListener {

    /**
     * This trigger is called when the connection is interrupted.
     */
    void connectionInterrupted();

    /**
     * This trigger is called when the connection is resumed.
     */
    default void connectionResumed() {

    }
}

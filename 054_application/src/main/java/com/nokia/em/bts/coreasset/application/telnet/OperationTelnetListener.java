package com.nokia.em.bts.coreasset.application.telnet;

/**
 * Listener interface to receive telnet messages
 */
public interface OperationTelnetListener
{
    /**
     * Invoked when a telnet message is received
     * @param pMessage
     */
    void messageReceived( final String pMessage );
}

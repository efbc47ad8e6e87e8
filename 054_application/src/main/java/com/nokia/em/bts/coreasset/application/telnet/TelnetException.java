package com.nokia.em.bts.coreasset.application.telnet;

/**
 * Signals a failure in a telnet operation.
 */
public class TelnetException extends Exception
{

    /**
     * Keeps pCause so the underlying failure is reachable through getCause().
     */
    public TelnetException( String pMsg, Throwable pCause )
    {
        super( pMsg, pCause );
    }

    public TelnetException( String pMsg )
    {
        super( pMsg );
    }

}

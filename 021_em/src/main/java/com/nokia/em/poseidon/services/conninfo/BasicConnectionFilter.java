package com.nokia.em.poseidon.services.conninfo;

/**
 * Basic implementation of <code>ConnectionEventFilter</code> interface.<br>
 * Allows filtering of <code>ConnectionEvent</code>s by their source or/and connection status.
 *
 */
public class BasicConnectionFilter implements ConnectionEventFilter
{
    /**
     * Object which has generated ConnectionEvent.
     */
    private Object mySource;
    
    /**
     * Status of connection.
     */
    private ConnectionStatus myConnectionStatus;
    
    /**
     * Creates <code>ConnectionEventFilter</code> which accepts only events with set source.
     *
     * @param source Object which generated <code>ConnectionEvent</code>
     */
    public BasicConnectionFilter(Object source)
    {
        mySource = source;
    }
    
    /**
     * Creates <code>ConnectionEventFilter</code> which accepts only events with given connection status.
     *
     * @param status Status of connection which will generate accepted event
     */
    public BasicConnectionFilter(ConnectionStatus status)
    {
        myConnectionStatus = status;
    }
    
    /**
     * Creates <code>ConnectionEventFilter</code> which accepts only events with set source and given connection
     * status.
     *
     * @param source Object which generated <code>ConnectionEvent</code>
     * @param status Status of connection which will generate accepted event
     */
    public BasicConnectionFilter(Object source, ConnectionStatus status)
    {
        mySource = source;
        myConnectionStatus = status;
    }
    
    /**
     * Returns the source of this filter.
     *
     * @return The source of this filter.
     */
    public Object getSource()
    {
        return mySource;
    }
    
    /**
     * Returns the connection status of this filter.
     *
     * @return The connection status of this filter.
     */
    public ConnectionStatus getConnectionStatus()
    {
        return myConnectionStatus;
    }
    
    /**
     * @see ConnectionEventFilter#isEventAccepted(ConnectionEvent)
     */
    public boolean isEventAccepted(ConnectionEvent connectionEvent)
    {
        // Starts as accepting, so a filter built with neither source nor status accepts every
        // event.
        boolean result = true;
        
        // A null source criterion means "any source". The event's own source must be non-null
        // here, or equals throws a NullPointerException.
        if (getSource() != null && !connectionEvent.getSource().equals(getSource()))
        {
            result = false;
        }
        
        // The status is only checked when the source already matched. Both criteria must hold, and
        // a null status criterion matches any status.
        if (result && getConnectionStatus() != null && !connectionEvent.getConnectionStatus().equals(getConnectionStatus()))
        {
            result = false;
        }
        
        return result;
    }
}

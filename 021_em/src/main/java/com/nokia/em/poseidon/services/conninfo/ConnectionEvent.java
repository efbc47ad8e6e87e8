package com.nokia.em.poseidon.services.conninfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes event related to connection between Fuego Element Manager and network element.
 *
 */
public class ConnectionEvent
{
    /**
     * Status of connection.
     */
    protected final ConnectionStatus myConnectionStatus;
    
    /**
     * Object which triggered connection event
     */
    protected final Object mySource;
    
    /**
     * Name of network element.
     */
    protected final String myNetworkElementName;
    
    /**
     * Ip address of network element.
     */
    protected final String myIpAddress;
    
    /**
     * Time stamp (System.currentTimeMillis()) when ConnectionInfo Event was created.
     */
    protected final long myTimeStamp;
    
    /**
     * Additional optional parameters.
     */
    protected final Map<String, Object> myOptionalParams;
    
    /**
     * Creates connection event based on data provided.
     *
     * @param status Status of connection.
     * @param source Object which triggered connection event
     * @param netElemName Name of related network element
     * @param ipAddress Ip address of network element to which event is related
     * @param optionalParams Optional parameters
     */
    public ConnectionEvent(ConnectionStatus status, Object source, String netElemName, String ipAddress, Map<String, Object> optionalParams)
    {
        // The time stamp is taken at construction. The copy constructor keeps the original time.
        this(status, source, netElemName, ipAddress, optionalParams, System.currentTimeMillis());
    }
    
    /**
     * Creates connection event based on data provided, with the given time stamp.
     */
    private ConnectionEvent(ConnectionStatus status, Object source, String netElemName, String ipAddress, Map<String, Object> optionalParams, long timeStamp)
    {
        myConnectionStatus = status;
        mySource = source;
        myNetworkElementName = netElemName;
        myIpAddress = ipAddress;
        myTimeStamp = timeStamp;
        
        // The map is copied, so later changes to the caller's map do not reach this event. A null
        // map stays null instead of becoming empty.
        if (optionalParams != null)
        {
            myOptionalParams = new HashMap<String, Object>(optionalParams);
        }
        else
        {
            myOptionalParams = null;
        }
    }
    
    /**
     * Creates new connection event which is a copy of given event.
     *
     * @param anotherEvent The event which will be cloned.
     */
    public ConnectionEvent(ConnectionEvent anotherEvent)
    {
        // The optional parameters map is copied again and the original time stamp is kept.
        this(anotherEvent.getConnectionStatus(), anotherEvent.getSource(), anotherEvent.getNetworkElementName(),
            anotherEvent.getIpAddress(), anotherEvent.getOptionalParams(), anotherEvent.myTimeStamp);
    }
    
    /**
     * Returns a connection status of this event.
     *
     * @return Connection status related to an event.
     */
    public ConnectionStatus getConnectionStatus()
    {
        return myConnectionStatus;
    }
    
    /**
     * Returns the object which triggered this connection event.
     *
     * @return Object which created this event
     */
    public Object getSource()
    {
        return mySource;
    }
    
    /**
     * Returns name of network element on which connection event occurred.
     *
     * @return Name of network element
     */
    public String getNetworkElementName()
    {
        return myNetworkElementName;
    }
    
    /**
     * Returns ip address of network element on which connection event occurred..
     *
     * @return Ip address of network element
     */
    public String getIpAddress()
    {
        return myIpAddress;
    }
    
    /**
     * Returns map with additional optional parameters of connection event.
     *
     * @return Additional optional parameters connected with connection event or <code>null</code> if there are no
     * additional parameters.
     */
    public Map<String, Object> getOptionalParams()
    {
        // This returns the internal map itself, so callers can change this event's parameters
        // through it.
        return myOptionalParams;
    }
    
    /**
     * Returns information when connection event occurred.
     *
     * @return Date of connection event occurrence.
     */
    public Date getTimeStamp()
    {
        // A new Date is built on each call, so callers cannot change the stored time.
        return new Date(myTimeStamp);
    }
    
    /**
     * Returns string representation of event.
     *
     * @return String representation of event
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("ConnectionEvent");
        buf.append("{myConnectionStatus=").append(myConnectionStatus);
        buf.append(", mySource=").append(mySource);
        buf.append(", myNetworkElementName='").append(myNetworkElementName).append('\'');
        buf.append(", myIpAddress='").append(myIpAddress).append('\'');
        buf.append(", myTimeStamp=").append(new Date(myTimeStamp));
        buf.append(", myOptionalParams=").append(myOptionalParams);
        buf.append('}');
        return buf.toString();
    }
}

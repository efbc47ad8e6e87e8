package com.nokia.em.poseidon.services.conninfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Connection event class. If connection is created, network element Name and IP address should be always
 * set. If connection is closed, final connection status at the time of event triggering has to be set as
 * well. Optional parameters can be given implementation specific dynamic parameters, if connection has been
 * created. Timestamp is set by ConnectionEvent class to match the approximate time of event object creating
 * time.
 */
public class ConnectionEvent {

    protected final ConnectionStatus myConnectionStatus;
    protected final Object mySource;
    protected final String myNetworkElementName;
    protected final String myIpAddress;
    /**
     * Stored as milliseconds so the Date returned by getTimeStamp is a fresh object each time and
     * callers cannot change the event.
     */
    protected final long myTimeStamp;
    protected final Map<String, Object> myOptionalParams;

    /**
     * Constructor.
     *
     * @param connectionStatus Connection status as ENUM. Cannot be null.
     * @param eventSource Event source object. Preferably connection manager object. Cannot be null.
     * @param networkElementName Network element name. Can be null, if connection is closed.
     * @param ipAddress IP address of the closing or creating connection. Can be null, if connection is
     * closed.
     * @param optionalParams Optional parameters. Can be null, if connection is closed. Optional parameters
     * hold field specific key-value pairs. Passed optional parameters are always copied.
     */
    public ConnectionEvent(ConnectionStatus connectionStatus, Object eventSource, String networkElementName,
        String ipAddress, Map<String, Object> optionalParams) {
        // The timestamp is taken now; the copy constructor keeps the original timestamp.
        this(connectionStatus, eventSource, networkElementName, ipAddress, optionalParams,
            System.currentTimeMillis());
    }

    /**
     * Creates the event with the given timestamp.
     */
    private ConnectionEvent(ConnectionStatus connectionStatus, Object eventSource, String networkElementName,
        String ipAddress, Map<String, Object> optionalParams, long timeStamp) {

        myConnectionStatus = connectionStatus;
        mySource = eventSource;
        myNetworkElementName = networkElementName;
        myIpAddress = ipAddress;
        myTimeStamp = timeStamp;

        // The map is copied so later changes to the caller's map do not reach the event; null
        // stays null.
        if (optionalParams != null) {
            myOptionalParams = new HashMap<String, Object>(optionalParams);
        } else {
            myOptionalParams = null;
        }
    }

    /**
     * Constructor used for copying.
     *
     * @param event Connection event, from which copy is created.
     *
     */
    public ConnectionEvent(ConnectionEvent event) {
        // Copies status, source, name, address, timestamp and parameters; the parameter map is
        // copied again, but the source object and map values are shared.
        this(event.getConnectionStatus(), event.getSource(), event.getNetworkElementName(),
            event.getIpAddress(), event.getOptionalParams(), event.myTimeStamp);
    }

    /**
     * Get connection status.
     *
     * @return Connection status of event creating time.
     */
    public ConnectionStatus getConnectionStatus() {
        return myConnectionStatus;
    }

    /**
     * Get event source.
     *
     * @return Object, which created the event.
     */
    public Object getSource() {
        return mySource;
    }

    /**
     * Get network element name from event.
     *
     * @return Network Element name from the event or null.
     */
    public String getNetworkElementName() {
        return myNetworkElementName;
    }

    /**
     * Get IP address from event.
     *
     * @return IP address from the event or null.
     */
    public String getIpAddress() {
        return myIpAddress;
    }

    /**
     * Get optional parameters from event.
     *
     * @return optional parameters from the event or null.
     */
    public Map<String, Object> getOptionalParams() {
        // Returns the internal map itself, so changes by callers are seen by every holder of this
        // event.
        return myOptionalParams;
    }

    /**
     * Get time stamp from event.
     *
     * @return Time stamp, when event was created.
     */
    public Date getTimeStamp() {
        return new Date(myTimeStamp);
    }

    /**
     * Create string representation of event.
     *
     * @return string containing all the fields of the event.
     */
    public String toString() {
        return new StringBuilder("ConnectionEvent{").append("myConnectionStatus=").append(myConnectionStatus)
            .append(", mySource=").append(mySource).append(", myNetworkElementName='").append(
                myNetworkElementName)
            .append('\'').append(", myIpAddress='").append(myIpAddress).append('\'')
            .append(", myTimeStamp=").append(new Date(myTimeStamp)).append(", myOptionalParams=").append(
                myOptionalParams)
            .append('}').toString();
    }

}

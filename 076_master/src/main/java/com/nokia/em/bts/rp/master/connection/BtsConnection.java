package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTypes;
import com.nokia.em.bts.rp.master.message.AbstractMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * Connection to a BTS.
 */
public interface BtsConnection
{
    public static final int PORT = 4000;
    
    boolean sendToBTS(AbstractMessage message);
    
    void destroy();
    
    AbstractMessage receiveFromBTS(int messageId);
    
    AbstractMessage receiveFromBTS(int messageId, long timeout);
    
    /**
     * Adds the given message factory to the list of message factories
     * @param messageFactory message factory to add
     */
    void addMessageFactory(MessageFactory messageFactory);
    
    /**
     * Creates a scenario and returns its ID.
     * 
     * @return the scenario ID
     */
    int createScenario();
    
    /**
     * Creates the scenario with given id.
     * 
     * @param scenarioId scenarioId
     */
    void createScenario(int scenarioId);
    
    /**
     * Creates a scenario and returns its ID.
     * 
     * @param synchronous whether the scenario is synchronous
     * @return the scenario ID
     */
    int createScenario(boolean synchronous);
    
    /**
     * Creates the scenario with given id.
     * 
     * @param scenarioId scenario id
     * @param synchronous whether the scenario is synchronous
     */
    void createScenario(int scenarioId, boolean synchronous);
    
    /**
     * Deletes the scenario.
     * 
     * @param scenarioId scenarioId to be deleted
     */
    void deleteScenario(int scenarioId);
    
    /**
     * Disconnects from the BTS.
     */
    void disconnect();
    
    /**
     * Deletes all temp files older than the given age (in ms).
     * @param ageMs file age in ms
     */
    void deleteTempFiles(long ageMs);
    
    /**
     * Re-establishes a lost connection to the BTS.
     */
    void reEstablishConnection();
    
    /**
     * Subscribes for notifications (message) from the BTS.
     * 
     * @param listener A notification listener implementation.
     */
    void subscribeNotification(BtsNotificationListener listener);
    
    /**
     * Unsubscribes from notifications from the BTS.
     * 
     * @param listener A previously subscribed notification listener.
     */
    void unsubscribeNotification(BtsNotificationListener listener);
    
    /**
     * Check whether we have BTS connection
     * 
     * @return true if connection has been made, false otherwise
     */
    boolean isBTSConnected();
    
    /**
     * Return whether the time offset to BTS has been determined.
     * 
     * @return boolean True if time offset has been determined.
     */
    boolean isTimeOffsetSet();
    
    boolean isNtpTimeExpected();
    
    /**
     * 
     * @return the time offset to the BTS
     */
    long getTimeOffset();
    
	long getTimeDiff1900Century();
    
   /**
    * Return local IP address of connection.
    * @return	IP address of interface used in connection
    */
    String getLocalIPAddress();
    
    /**
     * Interrupts the scenario with the given ID.
     *
     * @param scenarioId ID of scenario to be interrupted
     */
    void interruptScenario(int scenarioId);
    
    /**
     * find Scenario
     * 
     * @param scenarioId scenario id to be found
     *
     * @return PendingRequest, scenario or null
     */
    PendingRequest getScenario(int scenarioId);
    
    /**
     * Connects to the BTS.
     * @param host Hostname or IP address
     * @param port port
     */
    void connect(String host, int port);

	/**
	 * Adds connection info listener for connection.
	 * @param listener
	 */
	void addConnectionInfoListener(ConnectionListener listener);

	
	/* 
	 * Add handshake listener for connection
	 */
	void addHandShakeListener(HandShakeListener listener);

	/* 
	 * Remove handshake listener for connection
	 */
	void removeHandShakeListener(HandShakeListener listener);
	
	/**
	 * Add time zone change listener for connection
	 */
	void addTimeZoneChangeListener(TimeZoneChangeListener listener);
	
	/**
	 * Removes connection info listener from connection.
	 * @param listener
	 */
	void removeConnectionInfoListener(ConnectionListener listener);
	
	/**
	 * Sets the id of the BTS
	 * @param btsId A BTS ID number.
	 */
	void setBTSId(int btsId);
	
	/**
	 * Return BTS id number
	 * 
	 * @return int the BTS ID
	 */
	int getBTSId();
	
	/**
	 * Set the current session Id.
	 * 
	 * @param sessionId
	 *            The session ID
	 */
	void setSessionId(int sessionId);
	
	/**
	 * Get the current session Id.
	 * 
     * @return int A BTS or RP session Id.
	 */
	int getSessionId();
	
	/**
	 * Gets the file transfer message factory used by this connection.
	 * 
	 * @return the messageFactory
	 */
	FileTypes getFileTransferFactory();

	/**
     * Check if the connection is secure.
     * 
	 * @return true if connection is secure
	 */
	boolean isSecureConnection();
	
	void setWriteAccess(boolean yes);

	/**
	 * Reads the next message content from the BTS, waiting until one arrives.
	 *
	 * @return the content read
	 * @throws java.io.IOException if the connection fails or is closed
	 */
	ConnectionInfo readMessage() throws java.io.IOException;

	/**
	 * Closes the connection to the BTS; a reader blocked in readMessage then fails.
	 */
	void close();
	
	boolean hasWriteAccess();
}

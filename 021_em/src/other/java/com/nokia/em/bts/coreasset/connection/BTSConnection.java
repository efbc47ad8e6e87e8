package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferFactory;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;

/**
 * Interface for RAN Connection
 * UI user of the connection uses this interface to create a connection to RAN.
 */
public interface BTSConnection {
 
  /**
  *maximum waiting time when deleting temporary files.
  */
  public static final int MAXIMUM_WAITING_FOR_DELETE_TEMP_FILES = 4000;

  /**
   * Send message to BTS.
   * @param btsMessage message that will be send to BTS
   * @return true if sending was successful
   */
  public boolean sendToBTS(BTSMessage btsMessage);


  /**
    * Read message object from input stream. Wait forever until message is
    * available. No timeout.
    * <code><pre>
    * REMARK:
    * The method will wait forever until a message is available despite of fact
    * that underlying connection could have been closed.
    * <b>In other words:</b> If the connections got closed, this method may be
    * blocked forever.</pre></code>
    * @param intSequenceNumber the sequence Number of desired Message
    * @return <code>BTSMessage</code>, if the message could be read.
    * <code>null</code> else (e.g. communication error).
    */
  public BTSMessage receiveFromBTS(int intSequenceNumber);

  /**
    * Read message object from input stream. Wait until message is available or
    * timeout occurs.<br>
    * <code><pre>
    * REMARK: See remark by method <code>receiveFromBTS(int)</code></pre></code>
    * @param intSequenceNumber the sequence Number of desired Message
    * @param timeout timeout in ms
    * @return <code>BTSMessage</code>, if the message could be read.
    * <code>null</code> else (e.g. communication error).
    */
  public BTSMessage receiveFromBTS(int intSequenceNumber, long timeout);

  /**
   * Creates new BTSScenario
   * @return the sequence number of BTSSscanrio
   */
  public int createScenario();

  /**
   * Creates new BTSScenario with given sequence number
   *
   * @param seqNbr scenario sequence number.
   */
  public void createScenario(int seqNbr);

  /**
   * Creates new BTSScenario
   * @param keepAlive true if scenario is kept alive
   * @return the sequence number of BTSSscanrio
   */
  public int createScenario(boolean keepAlive);

  /**
   * Creates new BTSScenario with given sequence number
   * @param seqNbr scenario sequence number.
   * @param keepAlive true if scenario is kept alive
   */
  public void createScenario(int seqNbr, boolean keepAlive);


  /**
   * Closes BTSScenario with given sequence number
   * @param intSeqNbr scenario sequence number.
   */
  public void deleteScenario(int intSeqNbr);

  /**
   * Use this method if after each send/receive a disconnect is needed
   */
  public void disconnect();

  /**
   * Deletes already re enabled temporary files.
   * @param timeout amount of wait to establish connection and wait
   * for the BTS to enable files for deletion
   */
  public void deleteTempFiles(long timeout);

  /**
   * Re-establish connection based on IP address and port.
   * This method is meant to be used when connection is lost and needs
   * to be re-established.
   */
  public void reEstablishConnection();

  /**
   * Adds BTS listener which listens notifications from BTS side
   * @param btsMessage BTSNotificationListener to add
   */
  public void subscribeNotification(BTSNotificationListener btsMessage);

  /**
   * Removes BTS listener which listens notifications from BTS side
   * @param btsMessage BTSNotificationListener to be removed
   */
  public void unsubscribeNotification(BTSNotificationListener btsMessage);

  /**
   * Test if connection to BTS is established
   * @return boolean true if connection is established, false otherwise
   */
  public boolean isBTSConnected();

  /**
  * @return true if time offset is set
  */
  public boolean isTimeOffsetSet();

  /**
  * @return true if ntp time is expected
  */
  public boolean isNtpTimeExpected();


  /**
   * Returns time offset in ms between BTS and EM
   * @return long time offset in ms between BTS and EM
   */
  public long getTimeOffset();

  /**
   * Returns time difference between 1.1.1900 and 1.1.2000 in ms.
   * Time difference is calculated from this parameter and time offset between
   * BTS and EM
   * @return long time the difference between 1.1.1900 and 1.1.2000 in ms.
   */
  public long getTimeDiff1900Century();

  /**
     * Returns Local IP Address used currently by EM.
     * @return String Local IP Address used currently by EM.
     */
    public String getLocalIPAddress();

  /**
   * Set BTSScenario as interrupted
   * @param seqNbr interrupted BTSScenario sequence number
   */
  public void interruptScenario(int seqNbr);

 

  /**
  * Returns scenario
  */
  public BTSScenario getScenario(int seqNbr);

  /**
     * Method for connecting to BTS.<br>
     * If you try to connect to BTS that is already connected,
     * this operation has no effect.
     * @param strTrafficHost  traffic host
     * @param intTrafficPort  traffic port
     */
    public void connect(String strTrafficHost, int intTrafficPort);

  /**
     * Add Connection Information Listener
     * @param connectionInfoListener connection info listener to be added
     */
    public void addConnectionInfoListener(ConnectionInfoListener connectionInfoListener);

    /**
     * Add handshake listener
     * @param handShakeListener handshake listener to be added
     */
    public void addHandShakeListener(HandShakeListener handShakeListener);

    /**
     * Remove handshake listener
     * @param handShakeListener handshake listener to be removed
     */
    public void removeHandShakeListener(HandShakeListener handShakeListener);

  /**
     * Remove Connection Information Listener
     * @param connectionInfoListener connection info listener to be removed
     */
    public void removeConnectionInfoListener(ConnectionInfoListener connectionInfoListener);

    /**
     * Add time zone change listener
     * @param  timezoneChangeListener time zone change listener that is notified
     * when the time zone changes from EM
     */
    public void addTimeZoneChangeListener(TimeZoneChangeListener timezoneChangeListener);

    /**
     * Ends the session
     * @param connectionInfoListener connection info listener of the session
     */
    public void endSession(ConnectionInfoListener connectionInfoListener);

    /**
     * Sets the BTSId
     * @param btsId id of the BTS
     */
    public void setBTSId(int btsId);

    /**
     * Gives a FileTransferFactory that holds only the specific
     * FileTransfers and FileTransferListeners for this specific BTS
     *
     * @return FileTransferFactory of this BTS
     */
    public FileTransferFactory getFileTransferFactory();

    /**
     * Indicates whether the connection is secure or not
     */
    public boolean isSecureConnection();
}

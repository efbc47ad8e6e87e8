package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferFactory;
import com.nokia.em.bts.coreasset.filetransfer.TempFileStore;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Implements BTSConnection interface to receive data from Snapshot directory
 * received by coreasset.
 */
public class SnapshotBTSConnectionImpl implements BTSConnection, Service {

  /**
   * HandShake listeners with each element of type
   * {@link HandShakeListener}
   */
  private Vector myHandShakeListeners;

  /**
   * Constructor.
   */
  public SnapshotBTSConnectionImpl() {
    super();
  }

  /**
   * Constructor.
   * @param theListener for snapshot
   */
  public SnapshotBTSConnectionImpl(final TimeZoneChangeListener theListener) {
    this();
    myTimeListener = theListener;
  }

  /**
   * getter for myBTSId from outside package.
   * @return BTSId
   */
  public static int getBTSId() {
    return myBTSId;
  }

  /**
   * Instance variable for storing connection status.
   */
  private boolean myConnected = false;

  /**
   * BTS Id instance variable.
   */
  private static int myBTSId = -1;

  /**
   * Contains information about interested information listeners.
   */
  private Vector myConnectionInfoListeners = new Vector();

  /**
   * Time offset value in milliseconds.
   */
  private long myTimeOffset;

  /**
   * Time offset of BTS and EM1900 century.
   */
  private long myTimeDiff1900Century;

  /**
   * Time offset set flag.
   */
  private boolean myTimeOffsetSet;

  /**
  * Listens to timezone change notification.
  */
  private TimeZoneChangeListener myTimeListener;

  /**
   * Logger object.
   */
  private Logger myLogger;

  /**
  * Fetches BTS time diff to 1900 century from snapshot data.
  */
  private void initSnapshotTimeDiff() {
    // The snapshot time difference is read from Time/Time.txt under the snapshot open location.
    // Only the first line is parsed, as a whole number of milliseconds.
    final String activeTestFile = CoreAsset
        .getSnapshotOpenLocation().getFile()
        + CoreAsset.FILE_SEPARATOR + "Time" + CoreAsset.FILE_SEPARATOR
        +    "Time" + ".txt";
    try {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(
              new FileInputStream(new File(activeTestFile))));
        final String line = reader.readLine();
        // A null or non-numeric first line raises NumberFormatException, which is logged at debug
        // level only. In that case the previous value is kept, which is 0 on first use.
        myTimeDiff1900Century = Long.parseLong(line);
        } catch (FileNotFoundException e) {
        myLogger.info("Snapshot file not found, use 0.");
        // A missing file is treated as a zero difference rather than as an error.
        myTimeDiff1900Century = 0;
    } catch (NumberFormatException nfE) {
        myLogger.debug("Timediff was not number,"
                  + " cannot set timediff, time could be wrong.", nfE);
    } catch (Exception ex) {
        myLogger.info("Unknown problem in timediff snapshot opening", ex);
    }
  }

  /**
   * Sets BTS time offset in a separate thread. After a delay a zero
   * offset is reported to the time listener.
   */
  private void setBTSTimeOffset() {

      final CoreAssetThread worker = new CoreAssetThread() {
        protected Object construct() {
          try {
          // The listener is told of a zero offset only after this 5 second delay. An interrupted
          // sleep is logged, and the zero offset is still reported.
          Thread.sleep(5000L);
          } catch (Exception e) {
               myLogger.warn(e);
          }
          // The listener may be null when the no-argument constructor was used and
          // addTimeZoneChangeListener was never called.
          if (myTimeListener != null) {
            myTimeListener.timeOffsetResolved(0);
          }
          return new Boolean(true);
        }
      };
      worker.start();
  }

  /**
   * Sends SBTS disconnection notification to interested listeners.
   */
  private void sendBTSDisconnected() {

    // Listen to a copy of connection info listeners. Thread safe.
    Vector vecListeners;
    synchronized (this) {
      // The list is cloned under the lock so that listeners are called without holding it. A
      // listener may then add or remove listeners during the callback without disturbing this
      // loop.
      vecListeners = (Vector) myConnectionInfoListeners.clone();
    }

    int size = vecListeners.size();
    if (size == 0) {
      return;
    }

    // Go through all listeners and inform about disconnection.
    for (int i = 0; i < size; i++) {
      final ConnectionInfoListener connectionListener = (ConnectionInfoListener)
        vecListeners.elementAt(i);
      connectionListener.btsDisconnected();
    }
  }

  /**
   * Sends SBTS connection notification to interested listeners.
   */
  private void sendBTSConnected() {
    // Every connect or reconnect clears the offset state. After this, isTimeOffsetSet() reports
    // false and getTimeOffset() reports 0.
    myTimeOffsetSet = false;
    myTimeOffset = 0;
    Vector vecListeners;

    // listen to a copy of connection info listeners. Thread safe.
    synchronized (this) {
      vecListeners = (Vector) myConnectionInfoListeners.clone();
    }
    int size = vecListeners.size();

    // go through all listeners and inform about connection
    for (int i = 0; i < size; i++) {
      final ConnectionInfoListener connectionListener =
        (ConnectionInfoListener) vecListeners.elementAt(i);
      connectionListener.btsConnected();
    }
  }

  /**
   * Sends handshake information between BTS and EM.
   * @param information about the handshake
   */
  private void sendHandShakeInformation(final HandShakeInformation information) {
      int intOMMajorVersion = -1;
      int intEMMajorVersion = -1;
      int intOMMinorVersion = -1;
      int intEMMinorVersion = -1;
      int intReason = -1;

    try {
        intOMMajorVersion = Integer.parseInt(information
               .getInterfaceMajorVersion());
        // The local interface version is fixed at 1.0. The OM side's version is compared against
        // these values.
        intEMMajorVersion = Integer.parseInt("1");
        intOMMinorVersion = Integer.parseInt(information
                .getInterfaceMinorVersion());
        intEMMinorVersion = Integer.parseInt("0");
    } catch (NumberFormatException nfe) {
        // A version string that is not a number makes every listener receive interfaceUnknown(1).
        // This check is made after the unknown-interface check, which reports 2.
        intReason = 1;
    }

    for (int i = 0; i < myHandShakeListeners.size(); i++) {
        final HandShakeListener someListener = (HandShakeListener) myHandShakeListeners
                .elementAt(i);
        if (!information.isInterfaceKnown()) {
            someListener.interfaceUnknown(2);
          } else if (intReason == 1) {
            someListener.interfaceUnknown(1);
          } else if (intOMMinorVersion != intEMMinorVersion) {
            if (intOMMajorVersion != intEMMajorVersion) {
                someListener.interfaceMajorVersionMismatch(intOMMajorVersion,
                            intEMMajorVersion);
            } else {
                someListener.interfaceMinorVersionMismatch(intOMMinorVersion,
                            intEMMinorVersion);
            }
          } else if (intOMMajorVersion != intEMMajorVersion) {
            someListener.interfaceMajorVersionMismatch(intOMMajorVersion,
                        intEMMajorVersion);
          }
        // Every listener is told whether authorisation is required, whatever the outcome of the
        // version checks.
        someListener.authorisationRequired(
              information.isAuthorisationRequired());
      }
  }

  /**
   * Set the BTS Id to be able to open the Snapshot corresponding to
   * a BTS.
   * @param intBTSId specifies the BTS ID.
   */
  public void setBTSId(final int intBTSId) {
    // myBTSId is static, so this value is shared by every instance and read through the static
    // getBTSId().
    SnapshotBTSConnectionImpl.myBTSId = intBTSId;
  }

  /**
   * Adds HandShakeListener to the internal cache.
   * @param listener  specifies the BTS Listner.
   */
  public final void addHandShakeListener(final HandShakeListener listener) {

    // Listeners are kept without duplicates. A null listener is ignored. The vector exists only
    // after start() has run.
    if ((myHandShakeListeners.contains(listener)) || (listener == null)) {
      return;
    }
    // Vector is thread safe. Synchronization not needed
    myHandShakeListeners.addElement(listener);
  }

  /**
   * Removes HandShake listener from internal cache.
   * @param listener to be removed
   */
  public final void removeHandShakeListener(
         final HandShakeListener listener) {

    if ((!myHandShakeListeners.contains(listener)) || (listener == null)) {
      return;
    }

    // Vector is thread safe
    myHandShakeListeners.removeElement(listener);
  }

  /**
   * Gets the time offset in milliseconds.
   * @return long value in milliseconds
   */
  public final long getTimeOffset() {
      return myTimeOffset;
  }

  /**
   * Gets the diff of BTS current time to 1900 century.
   * @return long value in milliseconds
   */
  public final long getTimeDiff1900Century() {
      return myTimeDiff1900Century;
  }

  /**
   * Returns time offset set flag state.
   * @return boolean true if timeoffset is set
   */
  public final boolean isTimeOffsetSet() {
      return myTimeOffsetSet;
  }

  /**
   * Cannot send in snapshot.
   * @return true unconditionally
   * @param btsMessage message to send to BTS
   */
  public boolean sendToBTS(final BTSMessage btsMessage) {
    myLogger.error("Cannot send in Snapshot opening mode "
          + btsMessage.getClass());
    // Returns true even though nothing is sent. Callers cannot detect the failure from the return
    // value.
    return true;
  }

  /**
   * Cannot reveive in snapshot opening mode.
   * @return null always
   * @param intSeqNbr scenario sequence number
   */
  public BTSMessage receiveFromBTS(final int intSeqNbr) {
    myLogger.error("Cannot receive in Snapshot opening mode.");
    return null;
  }

  /**
   * Cannot reveive in snapshot opening mode.
   * @return null always
   * @param intSeqNbr scenario sequence number
   * @param timeout time to wait message from the BTS
   */
  public BTSMessage receiveFromBTS(final  int intSeqNbr, final long timeout) {
    myLogger.error("Cannot receive in Snapshot opening mode.");
    return null;
  }

  /**
   * Not implemented in snapshot opening mode.
   * @return 0 always
   */
  public int createScenario() {
    return 0;
  }

  /**
   * Not implemented in snapshot opening mode.
   * @param  intSeqNbr scenario sequence number
   */
  public void createScenario(final int intSeqNbr) {
    return;
  }

  /**
   * Not implemented in snapshot opening mode.
   * @return 0 always
   * @param blnKeepAlive keep alive flag
   */
  public int createScenario(final boolean blnKeepAlive) {
    return 0;
  }

  /**
   * Not implemented in snapshot opening mode.
   * @param  intSeqNbr scenario sequence number
   * @param blnKeepAlive keep alive flag
   */
  public void createScenario(final int intSeqNbr, final boolean blnKeepAlive) {
    return;
  }

  /**
   * Not implemented in snapshot opening mode.
   * @param  intSeqNbr of the scenario to be cleaned
   */
  public void deleteScenario(final int intSeqNbr) {
      return;
  }

  /**
   * Disconnects from the snapshot opening mode.
   * {@inheritDoc}
   */
  public void disconnect() {

    synchronized (this) {
      // Wakes the receiver thread started by connect(), which waits on this same monitor. If
      // disconnect() is called before that thread starts waiting, the wakeup is lost.
      this.notifyAll();
    }
    // This is cleared after notifying. The receiver's finished() step still does the disconnection
    // work when its wait has ended, even if this has already run.
    myConnected = false;
  }

  /**
   * File transfer interface implementation.
   * { @inheritDoc }
   * @param maximumWaitingTime  wait time
   */
  public void deleteTempFiles(final long maximumWaitingTime) {

    // Zero and negative waiting times are replaced by the 4000 ms default.
    if (maximumWaitingTime < 1) {
      // use default value
      TempFileStore.getInstance().deleteTempFiles(4000L);
    } else {
      TempFileStore.getInstance().deleteTempFiles(maximumWaitingTime);
    }
  }

  /**
   * Set AuthEnable block on .
   */
  public void setAuthEnableBlockOn() {

  }

  /**
   * Set AuthEnable block off .
   */
  public void setAuthEnableBlockOff() {

  }

  /**
   * Re-establishes BTS connection. In snapshot opening mode it corresponds
   * sending BTS Connection message.
   * { @inheritDoc }
   */
  public void reEstablishConnection() {
    sendBTSConnected();
  }

  /**
   * Not implemented in snapshot opening mode.
   * @param  btsNotificationListener for notification.
   */
  public void subscribeNotification(
      final BTSNotificationListener btsNotificationListener) {
  }

  /**
   * Not implemented in snapshot opening mode.
   * @param  btsNotificationListener for notification.
   */
  public void unsubscribeNotification(
   final BTSNotificationListener btsNotificationListener) {
  }

  /**
   * Gets the connection status from connection implementation object.
   * { @inheritDoc }
   * @return true if connection to BTS is open
   */
  public final boolean isBTSConnected() {
    return myConnected;
  }

  /**
   * {@inheritDoc}
   * Returns Dummy IPaddress as this is used only for open snapshot purpose.
   * @return IP address in the form of string.
   */
  public String getLocalIPAddress() {
    return "127.0.0.1";
  }

  /**
   * Dummy impl since scenario functionality is not needed in snapshot
   * opening mode.
   * @param seqNbr sequence number of the scenario
   */
  public void interruptScenario(final int seqNbr) {
    return;
 }

  /**
   * Returns always new empty scenario. No real functionality since snapshot
   * operation is not interactive.
   * @param seqNbr sequence number of the scenario to get
   * @return scenario object
   */
   public BTSScenario getScenario(final int seqNbr) {
    // A new scenario is returned on every call. Nothing is kept between calls.
    return new BTSScenario(0, false);
  }

  /**
   * Opens snapshot connection in a new thread and notifies the handshake
   * and connection listeners. The thread waits until disconnect is called,
   * after which the disconnection is sent to the connection listeners.
   * If some error occurs the connection is re-established.
   * { @inheritDoc }
   * @param strIPAddress of the remote host
   * @param intPort port of the remote host where to connect
   */
  public void connect(final String strIPAddress, final int intPort) {

    final CoreAssetThread receiverWorker = new CoreAssetThread() {
      private boolean myWaitEnded = false;

      protected Object construct() {
        try {

          // populate initial values to handshake information.
          final HandShakeInformation handShakeInformation =
                      new HandShakeInformation();
          handShakeInformation.setAuthorisationRequired(false);
          handShakeInformation.setInterfaceMajorVersion("1");
          handShakeInformation.setInterfaceMinorVersion("0");

          // inform that the connection has been created
          // and sending to BTS is possible.
          myConnected = true;
          myLogger.debug("connection created.");
          // The three notifications run on a separate thread in this order: the offset timer, then
          // the handshake, then the connection. The receiver thread can therefore enter wait()
          // without waiting for listener callbacks to finish.
          final CoreAssetThread worker = new CoreAssetThread() {
           protected Object construct() {
             setBTSTimeOffset();
             sendHandShakeInformation(handShakeInformation);
             sendBTSConnected();
             return null;
           }
          };
          worker.start();
          // wait on the connection object, disconnect() notifies it
          synchronized (SnapshotBTSConnectionImpl.this) {
            try {
                // The thread blocks here until disconnect() calls notifyAll(). An interruption
                // also ends the wait and leads to the disconnection steps.
                SnapshotBTSConnectionImpl.this.wait();
            } catch (Exception ex) {
                myLogger.debug("connection wait terminated.", ex);
            }
          }
          myWaitEnded = true;
          myLogger.debug("connection wait notified.");
        } catch (Exception e) {
            myConnected = false;
            myLogger.error("connection not created", e);
            // On any failure, a connection notification is sent again. The receiver thread itself
            // is not restarted.
            reEstablishConnection();
           }
            return new Boolean(true);
          }

         protected void finished() {
           // Temp files are deleted, snapshot savers removed and listeners notified when the wait
           // has ended or while still connected. This happens just once per connection.
           if (myWaitEnded || isBTSConnected()) {
           deleteTempFiles(4000L);
           myLogger.debug("(in finished) connection terminated.");
           myLogger.debug("(in finished) removing active snapshot savers.");
           CoreAsset.removeAllSnapshotSavers();
           sendBTSDisconnected();
           myConnected = false;
           }
        }
      };
    receiverWorker.start();
  }

  /**
   * { @inheritDoc }.
   * @param listener for the BTS status
   */
  public void addConnectionInfoListener(final ConnectionInfoListener listener) {

    if ((myConnectionInfoListeners.contains(listener)) || (listener == null)) {
      return;
    }
    // Vector is thread safe. Synchronization not needed
    myConnectionInfoListeners.addElement(listener);
    // A newly added listener immediately receives the current state, so it does not wait for the
    // next change.
    if (isBTSConnected()) {
      listener.btsConnected();
    } else {
    listener.btsDisconnected();
    }
  }

  /**
   * {@inheritDoc}.
   * @param listener to be removed
   */
  public void removeConnectionInfoListener(
                final ConnectionInfoListener listener) {
    if (listener == null) {
      return;
    }
    if (!myConnectionInfoListeners.contains(listener)) {
      return;
    }
    // Vector is thread safe. Synchronization not needed
    myConnectionInfoListeners.removeElement(listener);
  }

  /**
   * Not implemented in snapshot opening mode.
   * @param resetListener not used
   */
  public void endSession(final ConnectionInfoListener resetListener) {

  }

  /**
   * Timezone change listener is called to correct the timestamps of received
   * messages if the timezone has been changed after the gathering time.
   * @param listener to get information about timezone corrections.
   */
  public void addTimeZoneChangeListener(final TimeZoneChangeListener
        listener) {
    // Only one time listener is held. A later call replaces the one given to the constructor.
    myTimeListener = listener;

  }

  /**
   * setup logger and vectors when instantiated by the platform.
   */
  public void start() {
    // setup logger
    myLogger = Logger.getLogger(getClass());

    // Initialise the Vectors
    myConnectionInfoListeners = new Vector();
    // The handshake vector is created only here. Adding or sending handshake information before
    // start() fails with a null reference.
    myHandShakeListeners =  new Vector();
    // The logger is created above so that the time-diff reader can log its failures.
    initSnapshotTimeDiff();
  }

  /**
   * Nothing to clean up.
   */
  public void stop() {

  }

  /**
   * No file transfers in snapshot opening mode.
   * @return null always.
   */
  public FileTransferFactory getFileTransferFactory() {
      return null;
  }

  /**
   * Returns always true in snapshot opening mode.
   * @return true always.
   */
  public boolean isNtpTimeExpected() {
      return true;
  }

  /**
   * Returns always true in snapshot opening mode.
   * @return true always.
   */
  public boolean isSecureConnection() {
      return true;
  }
}

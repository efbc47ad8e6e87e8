package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.trs.comm.CommunicationStack;
import com.nokia.em.bts.trs.comm.ConnectionInfo;
import com.nokia.em.bts.trs.comm.NotificationListener;
import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * XohComm is the implementation of CommunicationStack interface. XohCmd objects
 * are used to send and receive lower level commands, while XohComm and
 * NotificationHandler are responsible for some connection and notification
 * management.
 * 
 * PUBLIC INTERFACE: <br>
 * - connect <br>
 * - disconnect <br>
 * - send <br>
 * - cancel <br>
 * - isConnected <br>
 * - isCancelRequested <br>
 * - setNotificationListener <br>
 * - setStackProgressListener <br>
 * - getError <br>
 * 
 */
public class XohComm implements CommunicationStack, ConnectionInfoListener {

    /**
     * Logical name of XoHCOMM component for error handling purposes.
     */
    protected static final String COMPONENT_NAME = "XOHCOMM";

    /**
     * Predefined configuration parameter names.
     */
    public static final String PARAM_SECURE_CONNECTION = "SecureConnection";
    public static final String PARAM_BTSCOMM = "BTSConnection";
    public static final String PARAM_LOCAL_IP_ADDERSS = "LocalIpAddress";

    /**
     * List of XohCmds which needs to filter notifications.
     */
    private List<XohCmd> myFilteredCommands = new ArrayList<XohCmd>();

    /**
     * BTS connection object.
     */
    protected BTSConnection myBtsConnection;

    /**
     * Notification handler object.
     */
    private NotificationHandler myNotificationHandler;

    /**
     * Listener receiving notifications.
     */
    private NotificationListener myNotificationListener;

    /**
     * XohConnectionInfo object contains the connection information used for
     * connecting.
     */
    protected XohConnectionInfo myConnectionInfo;

    /**
     * connection state cached for synchronization and effectivity purposes.
     */
    private boolean myIsConnected;

    /**
     * Logger
     */
    protected Logger myLogger;

    /**
     * Listener receiving progress updates.
     */
    private StackProgressListener myProgressListener;

    /**
     * XohCmd object which is currently being sent.
     */
    private XohCmd myCurrentCommand;

    /**
     * Error which occurred during last send.
     */
    private Throwable myError;

    /**
     * Flag to indicate that connection is{@link #notifyConnectionLost
     * lost}.
     * 
     * @see #notifyConnectionLost()
     * @see #isConnectionLost()
     */
    private boolean myIsConnectionLost = false;

    /**
     * Flag to indicate the cancelling.
     * 
     * @see #cancel()
     * @see #isCancelRequested()
     */
    private boolean myIsCancelRequested = false;

    /**
     * Constructor of XohComm.
     */
    public XohComm() {
        // The logger is named after the runtime class, so a subclass logs under its own name
        // rather than under XohComm.
        myLogger = Logger.getLogger(this.getClass());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.comm.CommunicationStack#destroy()
     */
    public void destroy() {

        // The list is set to null after clearing, so any later send or notification filtering
        // after destroy would fail on it; destroy is meant as the final call.
        if (null != myFilteredCommands) {
            myFilteredCommands.clear();
            myFilteredCommands = null;
        }
        myProgressListener = null;
        myCurrentCommand = null;
        myBtsConnection = null;
        myIsConnectionLost = false;
        myIsConnected = false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.trs.comm.CommunicationStack#connect(com.nokia.em.bts
     * .trs .comm.ConnectionInfo)
     */
    public Object connect(ConnectionInfo connectionInfo) {

        // A second connect while connected is refused and reported through getError, not thrown;
        // callers must check for a null result.
        if (isConnected()) {
            myLogger.error("Connection exists already");
            setError(new Error("Connection exists already."));
            return null;
        }
        if (null == connectionInfo) {
            myLogger.error("Missing connection information");
            setError(new Error("Missing connection information"));
            return null;
        }

        // Flags and the error left over from an earlier session are reset before anything else can
        // record a new error.
        myIsCancelRequested = false;
        myIsConnectionLost = false;
        setError(null);
        myLogger.debug("Connecting to NE: " + connectionInfo.toString());
        // A private copy is kept so that later changes to the caller's object do not affect this
        // session. The cast means only XohConnectionInfo is accepted; any other ConnectionInfo
        // throws ClassCastException.
        myConnectionInfo = ((XohConnectionInfo) connectionInfo).getCopy();

        myBtsConnection = myConnectionInfo.getBtsConnection();

        if (null == myBtsConnection) {
            myLogger.error("BTSConnection object missing");
            setError(new Error("BTSConnection object missing"));
            return null;
        }

        // A failure to build the notification handler is only recorded; the error check after the
        // connect steps then tears the attempt down.
        try {
            setNotificationHandler(new NotificationHandler(this));
        } catch (Throwable e) {
            setError(e);
        }
        // The listener is registered before connecting so that a drop during ConnectCmd or
        // LoginCmd is reported; every failure path below must remove it again.
        myBtsConnection.addConnectionInfoListener(this);

        // connectionControlInUse indicates if ConnectCmd and LoginCmd
        // should be executed here.
        if (myConnectionInfo.isConnectionControlInUse()) {
            createBtsConnection();
            // Login runs only if the connect command left no error, because setError overwrites
            // and would hide the first failure.
            if (null == getError()) {
                login();
            }
        } else {
            // Without connection control the link is expected to be up already; it is only
            // checked, never opened here.
            if (!myBtsConnection.isBTSConnected()) {
                myLogger.error("Connection lost during connect operation!");
                setError(new XohConnectionLostException("XohComm.ConnectionLost_Text",
                        2, COMPONENT_NAME));
            }
        }
        // Any error from the steps above ends in a DisconnectCmd that sends no cancel command, to
        // release partial state. myIsConnected stays false, so callers see a null result and the
        // error.
        if (null != getError()) {
            myLogger.debug("Disconnecting");
            DisconnectCmd command = new DisconnectCmd();
            command.setXohComm(this);
            command.setSendCancelCmd(false);
            command.send();
            myConnectionInfo = null;
            myBtsConnection.removeConnectionInfoListener(this);
            return null;
        } else {
            myIsConnected = true;
            myLogger.debug("Connected: " + myConnectionInfo.toString());
            // A fresh copy is returned so the caller cannot change the session's own connection
            // info.
            return myConnectionInfo.getCopy();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.comm.CommunicationStack#disconnect()
     */
    public Object disconnect() {

        // Disconnecting while not connected does nothing and leaves the last error untouched.
        if (!isConnected()) {
            return null;
        }
        myIsCancelRequested = false;
        myLogger.debug("Disconnecting");
        setError(null);
        // The command is stored as the current command while it runs, so btsDisconnected can tell
        // this planned drop from a lost connection and skip the lost-connection notification.
        myCurrentCommand = new DisconnectCmd();
        myCurrentCommand.setXohComm(this);
        // The timeout is set only on this path; the DisconnectCmd sent after a failed connect
        // keeps its default.
        myCurrentCommand.setRequestTimeout(4);

        myCurrentCommand.send();
        myCurrentCommand = null;
        // State is cleared after send whatever the command's result; a failed disconnect still
        // leaves the object disconnected.
        myIsConnected = false;
        myConnectionInfo = null;
        myBtsConnection.removeConnectionInfoListener(this);
        myBtsConnection = null;
        myLogger.debug("Disconnected");

        return null;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.comm.CommunicationStack#send(java.lang.Object)
     */
    public Object send(Object request) {

        if (!isConnected()) {
            myLogger.error("There is no connection to NE.");
            setError(new Error("There is no connection to NE."));
            return null;
        }
        // Only one command may run at a time. myCurrentCommand serves as the busy marker that
        // cancel and btsDisconnected also read.
        if (null != getCurrentCommand()) {
            myLogger.error("There is already an ongoing operation");
            setError(new Error("There is already an ongoing operation."));
            return null;
        }
        // Once the connection is lost, every send fails until a new connect clears the flag.
        if (isConnectionLost()) {
            myLogger.error("Sending failed: connection to NE lost");
            setError(new XohConnectionLostException("XohComm.ConnectionLost_Text",
                    2, COMPONENT_NAME));
            return null;
        }

        Object ret = null;
        myIsCancelRequested = false;
        setError(null);

        if (request instanceof XohCmd) {
            myCurrentCommand = (XohCmd) request;
            myCurrentCommand.setXohComm(this);

            // Filtering is registered before sending so that notifications the command itself
            // causes are already suppressed when they arrive during send.
            addFilteredCommand(myCurrentCommand);
            myLogger.debug("Sending Request: " + myCurrentCommand.getClass().getName());
            ret = myCurrentCommand.send();
            setError(myCurrentCommand.getError());

            // A lost connection seen by the command is also announced to the listener;
            // notifyConnectionLost ignores repeat calls.
            if (getError() != null && getError() instanceof XohConnectionLostException) {
                notifyConnectionLost();
            }
        } else {
            // A null request reaches this branch and throws NullPointerException on getClass.
            myLogger.error("Unsupported operation: " + request.getClass().getName());
            setError(new UnsupportedOperationException(request.getClass().getName()));
        }
        // The busy marker is cleared on every path that gets past the checks, so the next send is
        // allowed.
        myCurrentCommand = null;
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.trs.comm.CommunicationStack#setNotificationListener
     * (com.nokia.em.bts.trs.comm.NotificationListener)
     */
    public void setNotificationListener(NotificationListener listener) {

        myNotificationListener = listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.trs.comm.CommunicationStack#setStackProgressListener
     * (com.nokia.em.bts.trs.comm.StackProgressListener)
     */
    public void setStackProgressListener(StackProgressListener listener) {

        myProgressListener = listener;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.comm.CommunicationStack#isConnected()
     */
    public synchronized boolean isConnected() {
        return myIsConnected;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.trs.comm.CommunicationStack#setConfiguration(java
     * .lang .Object)
     */
    public Object setConfiguration(Object request) {
        return null;
    }

    /**
     * Keys are compared through toString, so any object whose text matches a PARAM_ name works.
     * BTSConnection is returned even when null; the other two keys need a connection, and unknown
     * keys give null.
     */
    public Object getConfiguration(Object request) {
        if (request == null) {
            return null;
        }
        if (request.toString().equals(PARAM_BTSCOMM)) {
            return myBtsConnection;
        }

        if (request.toString().equals(PARAM_LOCAL_IP_ADDERSS) && myBtsConnection != null) {
            return myBtsConnection.getLocalIPAddress();
        }

        if (request.toString().equals(PARAM_SECURE_CONNECTION) && myBtsConnection != null) {
            // The boolean is autoboxed, because the method returns Object.
            return myBtsConnection.isSecureConnection();
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.comm.CommunicationStack#cancel()
     */
    public boolean cancel() {

        final XohCmd currentCmd;

        // The flag is set and the command captured under the lock, so the command cannot be
        // swapped between the null check and the capture.
        synchronized (this) {
            myIsCancelRequested = true;
            // Returns false when nothing is running, but the flag stays set until the next
            // connect, disconnect or send resets it.
            if (null == myCurrentCommand) {
                return false;
            }
            currentCmd = myCurrentCommand;
        }
        myLogger.debug("Cancelling: " + currentCmd.toString());
        // The cancel runs on a pool thread so the caller is not blocked while the running command
        // is stopped.
        TaskExecutor.getInstance().execute(new Runnable() {

            public void run() {
                currentCmd.cancel();

            }
        });

        return true;
    }

    /**
     * Returns the flag indicating whether cancelling was requested or not.
     * 
     * @return true if cancelling was requested, false if not
     * @see #cancel()
     */
    public boolean isCancelRequested() {

        return myIsCancelRequested;
    }

    //
    // Implementation of ConnectionInfoListener interface.
    //
    public void btsConnectionRefused(String refuseReason) {
    }

    public void btsCertificateRejected() {
    }

    public boolean btsRequestUnsecureConnection() {
        // This is called by the connection during connect, so myConnectionInfo must already be
        // set; at other times it may be null.
        return myConnectionInfo.isUnsecuredConnectionAccepted();
    }

    public void btsConnected() {
    }

    public void btsDisconnected() {
        // Drops before connect completes, or after disconnect, are ignored; connect reports those
        // through getError itself.
        if (!myIsConnected) {
            return;
        }
        if ((myCurrentCommand == null) || (!(myCurrentCommand instanceof DisconnectCmd))) {
            myLogger.debug("Connection Lost Event received from BTS-connection ");
            notifyConnectionLost();
        }
    }

    public void disconnectingFailed() {
    }

    public void disconnectingSucceeded() {
    }

    /**
     * Returns the flag indicating whether the connection was lost or not.
     * 
     * @return true if it was lost, false if not
     * @see #notifyConnectionLost()
     */
    public synchronized boolean isConnectionLost() {

        return myIsConnectionLost;
    }

    /**
     * Sets the NotificationHandler object.
     * 
     * @param handler
     */
    void setNotificationHandler(NotificationHandler handler) {
        myNotificationHandler = handler;
    }

    /**
     * Retrieves the NotificationHandler object.
     * 
     * @return handler
     */
    NotificationHandler getNotificationHandler() {
        return myNotificationHandler;
    }

    /**
     * Retrieves BTSConnection object.
     * 
     * @return myBtsConnection
     */

    BTSConnection getBtsConnection() {
        return myBtsConnection;
    }

    /**
     * Sets BTSConnection object.
     * 
     * @param connection
     */

    void setBtsConnectionSession(BTSConnection connection) {
        myBtsConnection = connection;
    }

    /**
     * Notifies the listener of an event.
     * 
     * @param notification
     *            event to be forwarded to the listener
     */

    // if it's instance of RamlNotification then filterNotification is called
    // for each object; filtered objects are not sent.
    void notifyEvent(XohNotification notification) {

        // Nothing is forwarded, or filtered, while no listener is set.
        if (null != myNotificationListener) {

            List<RAMLManagedObject> toNotify = new ArrayList<RAMLManagedObject>();
            if (notification instanceof RamlNotification) {
                for (RAMLManagedObject managedObject : ((RamlNotification) notification)
                        .getRamlObjects()) {
                    if ((null != managedObject) && (!filterNotification(managedObject))) {
                        toNotify.add(managedObject);
                    }
                }
                // A RAML notification whose objects are all filtered or null is dropped entirely
                // rather than sent empty. The list is replaced in place, so the caller's
                // notification object is changed.
                if (0 < toNotify.size()) {
                    myLogger.debug("RAML Notification received");
                    ((RamlNotification) notification).setRamlObjects(toNotify);
                    try {
                        myNotificationListener.notificationReceived(notification);
                    } catch (Throwable e) {
                        myLogger.error("Could not forward notification: Listener failed!", e);
                    }
                } else {
                    myLogger.debug("RAML Notification Ignored");
                }

            } else {
                myLogger.debug("TRS Notification received");
                try {
                    myNotificationListener.notificationReceived(notification);
                } catch (Throwable e) {
                    myLogger.error("Could not forward notification: Listener failed!", e);
                }
            }

        }
    }

    /**
     * Notifies the listener of a progress update.
     * 
     * @param progress
     *            the update to be forwarded to the listener
     */

    void notifyProgressUpdate(Object progress) {

        if (null != myProgressListener) {
            try {
                myProgressListener.progressUpdated(progress);
            } catch (Throwable e) {
                myLogger.error("Could not forward progress update: Listener failed!", e);
            }
        }
    }

    /**
     * Returns XohCmd object which is currently executed.
     * 
     * @return current command
     */
    synchronized XohCmd getCurrentCommand() {

        return myCurrentCommand;
    }

    /**
     * Returns XohConnectionInfo object.
     * 
     * @return myConnectionInfo
     */
    XohConnectionInfo getConnectionInfo() {
        return myConnectionInfo;
    }

    /**
     * Sets error which occurred during last send.
     * 
     * @param throwable
     *            thrown error
     */
    synchronized void setError(Throwable throwable) {

        myError = throwable;
    }

    /**
     * Updates the error which occurred during last send. If the error does not
     * exist, the given error will be stored.
     * 
     * @param throwable
     *            thrown error
     */
    synchronized void updateError(Throwable throwable) {

        if (null == myError) {
            myError = throwable;
        }
    }

    /**
     * Returns error which occurred during last send.
     * 
     * @return current error
     */
    public synchronized Throwable getError() {

        return myError;
    }

    /**
     * Notifies the listener about lost connection. Informs listener about
     * changes that can appear when connection is lost. If connection is already
     * in lost state this method does nothing.
     * 
     * @see #isConnectionLost()
     */

    protected synchronized void notifyConnectionLost() {

        // The listener is notified at most once per connection; the flag is reset only by connect
        // or destroy.
        if (isConnectionLost()) {
            return;
        }

        myIsConnectionLost = true;

        if (null != myNotificationListener) {
            try {
                myNotificationListener
                        .notificationReceived(new XohConnectionLostException(
                                "XohComm.ConnectionLost_Text", 2, null,
                                null, COMPONENT_NAME, "XohComm.ConnectionLostRecActions_Text", null));

            } catch (Exception e) {
                // Listener failures are logged and never passed back, so the caller's own state
                // change always completes.
                myLogger.error("Connection lost notification failed (sent to data model) in XohComm: ", e);
            }
        }
    }

    /**
     * Allows filtering of notifications.
     * 
     * @see XohCmd#filterNotification
     * @param managedObject
     *            managed object to testing the forwarding
     * @return true if the notification should be ignored
     */
    private boolean filterNotification(RAMLManagedObject managedObject) {

        // Working on a snapshot lets outdated entries be removed from the shared list while
        // looping, without ConcurrentModificationException.
        List<XohCmd> currentCommands;
        // Clone list to be able to change it(remove outdated notifications).
        synchronized (myFilteredCommands) {
            currentCommands = new ArrayList<XohCmd>(myFilteredCommands);
        }
        for (XohCmd command : currentCommands) {
            // With the default 8000 ms timeout, a command stamped at time 1000 stops filtering
            // once the clock passes 9000. It is then removed and destroyed, so it can never match
            // again.
            if ((System.currentTimeMillis() - command.getTimestamp()) > myConnectionInfo
                    .getFilteringTimeout()) {
                synchronized (myFilteredCommands) {
                    myLogger.debug("Notification filtering outdated: " + command.toString());
                    myFilteredCommands.remove(command);
                    command.destroy();
                }
                continue;
            }

            // The first matching command suppresses the object; the remaining commands are not
            // checked.
            if (command.filterNotification(managedObject)) {
                myLogger.debug("Notification Ignored: LocalMOID: " + managedObject.getDistName());
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the command to the list of filtered commands.
     * 
     * @see XohCmd#isNotificationFiltered()
     * @param command
     *            to be added
     */
    private void addFilteredCommand(XohCmd command) {

        if (command.isNotificationFiltered()) {
            // remember a time-stamped copy of the command.
            command.setTimestamp(System.currentTimeMillis());
            synchronized (myFilteredCommands) {

                myFilteredCommands.add(command.getCopy());

            }
        }
    }

    /**
     * The command is stored as the current command while it runs, so a drop during it is not
     * treated as a planned disconnect. Only a non-null error is copied, so an earlier error is
     * never cleared.
     */
    private void createBtsConnection() {

        myCurrentCommand = new ConnectCmd();
        myCurrentCommand.setXohComm(this);
        myCurrentCommand.setSendCancelCmd(false);
        myCurrentCommand.send();
        if (null != myCurrentCommand.getError()) {
            setError(myCurrentCommand.getError());
        }
        myCurrentCommand.destroy();
        myCurrentCommand = null;
    }

    private void login() {

        myCurrentCommand = new LoginCmd();
        myCurrentCommand.setXohComm(this);
        myCurrentCommand.setSendCancelCmd(false);
        myCurrentCommand.send();
        if (null != myCurrentCommand.getError()) {
            setError(myCurrentCommand.getError());
        }
        myCurrentCommand.destroy();
        myCurrentCommand = null;
    }

}

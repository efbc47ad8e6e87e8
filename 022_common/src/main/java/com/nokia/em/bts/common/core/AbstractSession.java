/*
 * Base for a connection session: it registers itself with the runtime state manager, owns a
 * ConnectionHandler, keeps the current PState, and moves between disconnected, connect and relogin
 * states by sending PStateEvents. Subclasses supply the connect, failure, progress and UI hooks
 * declared abstract here. It also acts as a snapshot saver that writes the address, mode,
 * security, read-only flag and login history to a session file. Connection timeouts are read once
 * from the class's resource bundle, falling back to built-in defaults.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.LoginHistory;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ReloginState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public abstract class AbstractSession extends Observable implements PPlugin,
        SnapshotSaver, ConnectionProgressNotifier {
    /**
     * Placed between the snapshot directory and the session file name.
     */
    public static final String SEPARATOR = System.getProperty("file.separator");
    protected final Logger myLogger;
    protected final ResourceBundle myRB;

    /**
     * Passed to taskStarted as the snapshot task's timeout value.
     */
    private static final int SNAPSHOT_TIMEOUT = 10000;


    public AbstractSession(ConnectionData cd, BTSApplication application) {
    	// Loaded first because initConnectionTimeValues reads it; getClass() selects the bundle of
    	// the concrete subclass.
    	myRB = I18n.getI18n().getBundle(getClass());

        myConnectionData = cd;
        myBTSApplication = application;
        myBTSApplication.setSession(this);

        myStateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The session joins the state manager as a state holder before any state event names it.
        myStateManager.addStateHolder(this);

        // Until changed, getState and the snapshot's Mode line report this disconnected state.
        myCurrentState = new DisconnectState();

        myConnectionHandler = new ConnectionHandler(this, cd);

        info = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);

        myReconnectScheduler = Executors.newSingleThreadScheduledExecutor();

        myLogger = Logger.getLogger(getClass());
        // Must follow the myRB assignment, since intValue reads the bundle.
        initConnectionTimeValues();
    }

    abstract void handleConnect();

    protected boolean mySessionInterrupted = false;
    
    /**
     * Establishing connection was interrupted or 
     * alternative connection is going to be established
     * @return status of mySessionInterrupted variable
     */
    public boolean isInterrupted() {
        return mySessionInterrupted;
    }
    
    public abstract void connectFailed(String msgType, String headline,
            String message, String details);
    
    public abstract boolean isGuiReady();
    public abstract void closeRequest();
    protected abstract void showBTSCertificateValidationError();

    /**
     * Convenience overload passing empty details.
     */
    public void connectFailed(String msgType, String headline, String message) {
        connectFailed(msgType, headline, message, "");
    }

    public abstract void sendConnectFailedToCL(String isAbort, String msg, String details, String shortDetails);

    /**
     * Convenience overload passing an empty message.
     */
    protected void updateConnectionStatus(PState.Status connectionState, String eventKey) {
        updateConnectionStatus(connectionState, eventKey, "");
    }
    protected abstract void updateConnectionStatus(PState.Status connectionState, String eventKey, String message);

    abstract void completeProgress();

    public abstract void disposeReconnectTimeoutDialog();

    public boolean canChangeState(PState state) {
        // No state change is ever vetoed by this session.
        return true;
    }

    public void relogin() {
        ReloginState relogin = new ReloginState();
        PStateEvent stateEvent = new PStateEvent(this, relogin, this);
        myStateManager.requestStateChange(stateEvent);
    }
    

    /**
     * The handler disconnects first, then the local state becomes a DisconnectState carrying
     * "relogin" error info before the manager is asked, so getState already reflects it.
     */
    public void disconnectForRelogin() {
        myConnectionHandler.disconnect();
        PErrorInfo reloginInfo = new PErrorInfo("relogin", "", "");
        DisconnectState state = new DisconnectState();
        myCurrentState = state;
        state.setErrorInfo(reloginInfo);
        myStateManager.requestStateChange(new PStateEvent(this, state, this));

    }
    
    public void cancelConnect(PErrorInfo errorInfo){
        // Null when no reconnect timeout is scheduled; the monitor must be held because notifyAll
        // without it throws IllegalMonitorStateException, and this wakes any thread waiting on
        // that future.
        if (myReconnectTimeOutHandler != null) {
            synchronized (myReconnectTimeOutHandler) {
                try {
                    myReconnectTimeOutHandler.notifyAll();
                } catch (Exception exc) {
                    myLogger.error(this, exc);
                }
            }
        }
        //Abort search BTS IP address
        StatusListenerHandler.invokeAbort();
        // Cancels a pending ConnectState request before the timer and the connection itself are
        // stopped.
        myStateManager.abortStateChange(new PStateEvent(this, new ConnectState(), this));
        stopReconnectionTimeoutTimer();
        myConnectionHandler.cancelConnection();
        DisconnectState desiredState = new DisconnectState(PState.Status.CURRENT);
        desiredState.setShouldSave(false);
        // if error information has been provided, show it 
        if (errorInfo != null)
        	desiredState.setErrorInfo(errorInfo);        
        PStateManager stateManager =  PoseidonRuntime.getRuntime().getService(PStateManager.class);
        PState currentState =  stateManager.getCurrentState();
        // When already disconnected, such as after disconnectForRelogin, a normal state change is
        // requested; otherwise the desired DisconnectState is only announced through
        // notifyStateChanged.
        if (currentState instanceof DisconnectState){
        // currentState disconnect should be true when relogin
        // After cancel, desiredState should be DisconnectState.
        // then current state will be disconnect not uninitalize
        	myStateManager.requestStateChange(new PStateEvent(this, desiredState, this));
        } else { 
	    	myStateManager.notifyStateChanged(new PStateEvent(this,desiredState , this));
        }
    }

    protected void stopReconnectionTimeoutTimer(){
        // Null-safe; the stop and its debug log happen only while the timer runs.
        if (myReconnectionTimeoutTimer != null) {
            if (myReconnectionTimeoutTimer.isRunning()) {
                myReconnectionTimeoutTimer.stop();
                myLogger.debug("Session: stopReconnectionTimeoutTimer()");
            }
        }
    }

    /**
     * Check if Poseidon was launched in read-only mode.
     * isDefined() of PCmdLineParams can be used.
     */
    public boolean readOnlyRequested() {
        PCmdLineParams cmdParames = PoseidonRuntime.getRuntime().getParameters();
        // Without command-line parameters the session is never read-only.
        if (cmdParames == null)
            return false;
        // A defined readOnly whose first value is "false" in any case gives false; any other value
        // gives true.
        return cmdParames.isDefined("readOnly")
                && !"false".equalsIgnoreCase(cmdParames.getFirstValue("readOnly"));
    }
    
    public BTSFactory getCurrentFactory() {
        return myCurrentFactory;
    }

    @Override
    public PState getState() {
        return myCurrentState;
    }

    @Override
    public AppDescription getAppDescription() {
        return myBTSApplication.getDescription();
    }

    /**
     * Empty, so blocking never throws here.
     */
    public void block(PBlockEvent event) throws PStateException {
    }

    @Override
    public boolean isLocalisationRequired() {
        // This false is passed to every snapshot progress call in save.
        return false;
    }

    /**
     * Reset the flag which indicates, if SCF or/and SW file transferring.
     */
    protected void resetSCFTransferFlag() {
        myLogger.debug("reset SCF/SW file transferring");
        // Uses the first ScfSender registered with the runtime.
        ScfSender sender = PoseidonRuntime.getRuntime().getObjects(ScfSender.class).get(0);
        sender.resetSCFSending();

        SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        swReceiver.resetSWFileTransfer();
    }


    /**
     * Check if password is expired (Has to be changed)
     * @param troubleShooting Error string
     * @return password has expired
     */
    protected boolean isPasswordExpired(String troubleShooting){
        // Case-sensitive match against exactly two troubleshooting codes.
        return ("changePassword".equals(troubleShooting) || "passwordExpired".equals(troubleShooting));
    }

    
    /**
     * Convert password from String to char[]
     * @param password password in String format
     * @return    password in char[] format
     */
    protected char[] parsePassword(String password){
        char[] pwd;
        // A null password becomes an empty array, so callers need no null check.
        if (password == null) {
            pwd = new char[0];
        } else {
            pwd = password.toCharArray();
        }
        return pwd;
    }

    
    public ConnectionHandler getConnectionHandler() {
        return myConnectionHandler;
    }

    public abstract String getConnectionEventText(String key, String descr);

    protected abstract void setStateProperties(AbstractState state);

    /**
     * Called when Authentication of user started.
     */
    public abstract void authenticating();

    public abstract void authenticated(BTSConnection connection);
    
    public boolean isLocalConnection() {
        return myIsLocalConnection;
    }
    
    public ConnectionData getConnectionData() {
        return myConnectionData;
    }
    
    @Override
    public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, SaverProgressListener sp){
        try {
            // Progress is reported as 7 at start, then 8 after writing or 4 on a caught failure;
            // saveCompleted follows in every case.
            sp.taskStarted(getTaskName(), 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
            // A url of "a/b/" gets no extra separator; "a/b" gets File.separator appended.
            String separator = (url.endsWith("\\") || url.endsWith("/") ? "" : File.separator);
            /* create session information directory */
            File dir = new File(url + separator + myRB.getString("Snapshot_SessionDirectory"));    
            // mkdir also returns false when the directory already exists; this is only logged, and
            // the file is still written.
            if( !dir.mkdir() ){
                myLogger.warn("Failed to create session information snapshot directory");                
            }
                        
            /* create session information file */
            File f = new File( url + separator + myRB.getString("Snapshot_SessionDirectory") + SEPARATOR +
                myRB.getString("Snapshot_SessionFileName"));
        
            PrintWriter out = null;
            try { 
                // false opens the file for overwrite rather than append.
                out = new PrintWriter(new FileOutputStream(f, false));
                String snapshotData = getSnapshotData();
                out.println(snapshotData);
            } catch(Exception e){
                sp.taskUpdated(getTaskName(), 4, isLocalisationRequired());
                myLogger.error("Failed to write session information snapshot file");
            } finally {
                    // Runs whether or not the write succeeded.
                    IOUtils.closeQuietly(out);
            }
            sp.taskUpdated(getTaskName(), 8,  isLocalisationRequired()); 
        } catch (Exception e) {
            sp.taskUpdated(getTaskName(), 4,  isLocalisationRequired());
            myLogger.error("Failed to save session information snapshot data : " + e.getMessage());
        }
        
        // Outside both try blocks, so it is reached after success and after any caught failure.
        sp.saveCompleted(this);
    }
    
    /**
     * Builds newline-separated key=value lines, e.g. "IP=<address>", "Mode=<mode>",
     * "SecureConn=false", then optional lines.
     */
    private String getSnapshotData(){
        final String newLine = System.getProperty("line.separator");
        String data = "IP=" + myConnectionData.getAddress() + newLine;
        data += "Mode=" + myCurrentState.getMode().name() + newLine;
        String secureStr = getAppDescription().getStringProperty("statusbarConnectionSecurity");
        // Only the exact text "Secure" yields true; null or any other value yields false.
        if ("Secure".equals(secureStr))
            data += "SecureConn=true" + newLine;
        else
            data += "SecureConn=false" + newLine;
        // LocalIP is written only while the current state is a ConnectState.
        if (myCurrentState instanceof ConnectState)
            data += "LocalIP=" + ((ConnectState)myCurrentState).isLocalIP() + newLine;
        // Only a connection without write access adds a line; "ReadOnly=false" is never written.
        if (myBTSConnection!=null) {
            if (!myBTSConnection.hasWriteAccess())
                data += "ReadOnly=true" + newLine;
        }
        LoginHistory loginHistory = ManagerBundle.getLoginHistory();
        String loginHistStr;
        // With no history object no login lines appear at all.
        if (loginHistory != null) {
            loginHistStr = "";
            // Each pair is written only when both its time and its count are present; e.g. BTS
            // time set but BTS count null skips that pair.
            if (loginHistory.getLastSuccLoginTimeOnBTS() != null && loginHistory.getFailedCountOnBTS() != null) {
                loginHistStr += "LastSuccLoginTimeOnBTS=" + loginHistory.getLastSuccLoginTimeOnBTS() + newLine;
                loginHistStr += "FailedCountOnBTS=" + loginHistory.getFailedCountOnBTS() + newLine;
            }
            if (loginHistory.getLastSuccLoginTimeOnNet() != null && loginHistory.getFailedCountOnNet() != null) {
                loginHistStr += "LastSuccLoginTimeOnNetwork=" + loginHistory.getLastSuccLoginTimeOnNet() + newLine;
                loginHistStr += "FailedCountOnNetwork=" + loginHistory.getFailedCountOnNet() + newLine;
            }
            // A history with neither pair complete is written as Unavailable instead.
            if (loginHistStr.isEmpty()) {
                data += "LoginHistory=Unavailable" + newLine;
            } else {
                data += loginHistStr;
            }
        }

        return data;
    }
    
    @Override
    public int getSavingPriority(){
        return 2;
    }

    protected String getTaskName() {
        return myRB.getString("Snapshot_SessionTask");
    }

    public boolean isCurrentlyConnected() {
        return myConnectionHandler.isCurrentlyConnected();
    }

    @Override
    public void stopProcess(int processId){
        // NOOP
    }

    @Override
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level){
        // A single task, named the same as the one reported by save, so the listener can match
        // progress to it.
        List<String> tasks = new ArrayList<String>();
        tasks.add(getTaskName());

        return tasks;
    }

    @Override
    public void cancel(SaverProgressListener sp){
        // NOOP
    }

    public void setCurrentFactory(BTSFactory factory) {
        myCurrentFactory = factory;
        
    }

    public abstract void siteReady();

    public abstract void modeIndependentDisconnect();

    public abstract void snapshotReadSiteConfFailed();

    /**
     * Null until setCurrentFactory is called.
     */
    protected com.nokia.em.bts.common.factory.BTSFactory myCurrentFactory=null;

    protected BTSApplication myBTSApplication=null;

    protected final PStateManager myStateManager;

    protected BTSConnection myBTSConnection;
    
    protected final ConnectionInfo info;

    /**
     * No code here sets it; isLocalConnection reports it.
     */
    protected boolean myIsLocalConnection = false;

    protected ConnectionData myConnectionData;

    /**
     * CONNECT_TIMEOUT through RECONNECT_DELAY are set once in the constructor through intValue,
     * with defaults 120000, 480, 480000 and 120000.
     */
    protected int CONNECT_TIMEOUT;

    protected int CONNECTION_TIMEOUT;

    protected int RECONNECTION_TIMEOUT;

    protected int RECONNECT_DELAY;

    private void initConnectionTimeValues() {
        
        CONNECT_TIMEOUT = intValue("Connection.connect_timeout",
                120000);
        CONNECTION_TIMEOUT = intValue("Connection.connection_timeout",
                480);
        RECONNECTION_TIMEOUT = intValue("Connection.reconnection_timeout",
                480000);
        RECONNECT_DELAY = intValue("Connection.reconnect_delay",
                120000);
        

    }
    
    private int intValue(String bundleKey, int defaultValue) {
        int returnValue;
        String valueString = myRB.getString(bundleKey);
        // Text that TextUtils.isInteger rejects falls back: "90000" for Connection.reconnect_delay
        // gives 90000, "abc" gives 120000.
        if (TextUtils.isInteger(valueString)) {
            returnValue = Integer.parseInt(valueString);
        } else {
            returnValue = defaultValue;
        }
        return returnValue;
    }


    /**
     * Also used as a monitor in cancelConnect to wake waiting threads.
     */
    protected ScheduledFuture<?> myReconnectTimeOutHandler;

    protected ConnectionHandler myConnectionHandler;

    /** The factory builder of the current connection */
    protected FactoryBuilder myFactoryBuilder;

    
    /**
     * Starts as a DisconnectState; disconnectForRelogin replaces it, and getState and
     * getSnapshotData read it.
     */
    protected PState myCurrentState;

    protected ScheduledExecutorService myReconnectScheduler;
    
    /**
     * A Swing timer that stopReconnectionTimeoutTimer stops, which cancelConnect calls.
     */
    protected Timer myReconnectionTimeoutTimer;
}

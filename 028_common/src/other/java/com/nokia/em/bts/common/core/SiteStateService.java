/*
 * Connects a BTS site to the Poseidon state controller. A requested SiteState becomes a new
 * BtsSession and SiteMonitor. A new BtsConnection replaces the connection handler. Pending,
 * current and error states go back to the controller as SiteState events. The methods share the
 * session, siteMonitor, connectionHandler, currentState and accessLevel fields, so order matters.
 * fillStateInfo and createStateInfo read the session, activate and refresh need a monitor, and
 * shutdown sets both to null.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwAddressProvider;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.rp.master.alarm.AlarmHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.State;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateController;
import com.nokia.em.poseidon.services.state.StateDetails;
import com.nokia.em.poseidon.services.state.StateInfo;
import com.nokia.em.sitemgr.services.state.ConnectedState;
import com.nokia.em.sitemgr.services.state.LockState;
import com.nokia.em.sitemgr.services.state.PendingState;
import com.nokia.em.sitemgr.services.state.SiteState;
import com.nokia.em.sitemgr.services.state.SiteStateChangeEvent;
import com.nokia.em.sitemgr.services.state.StateError;

import java.util.Arrays;

/**
 * This class can be registered to a poseidon state controller.
 **/
public class SiteStateService extends SiteServiceBase 
{
    /**
     * Called from applyStateInfo only after the new session is assigned, so the monitor is bound
     * to that session and not the previous one.
     */
    protected SiteMonitor createSiteMonitor() {
        return new SiteMonitor(this, session);
    }
    
    /**
     * Called from connect after the connection field is replaced, so the handler wraps the new
     * connection.
     */
    protected ConnectionHandler createConnectionHandler() {
        return new ConnectionHandler(this, connection);
    }
    
    public SiteStateService(final BtsSession btsSession, BTSApplication app) {
        super(btsSession, app);        
    }
    
    @Override
    public void connect(BtsConnection newConnection) {
        try {
            // The old connection and old handler are closed before the new handler is built, so
            // only one handler is open at a time. The handler is built even in offline mode
            // because start() below runs in both modes.
            closeConnection();
            connection = newConnection;
            if (connectionHandler != null) {
                connectionHandler.close();
            }
            connectionHandler = createConnectionHandler();
            if (!isOfflineMode()) {
                connectionHandler.prepare();
                try {
                    connectionHandler.connect();
                    logger.debug(lookupStrings[19]);
                } catch (FactoryException ex) {
                    logger.error(lookupStrings[17], ex);
                }
            }
            // In offline mode prepare, connect and applying the result are all skipped, and only
            // the notifications and start run.
            if (!isOfflineMode()) {
                applyConnectionResult(connectionHandler.getResult());
                logger.debug(lookupStrings[18]);
            }
            // PENDING_FINISHED goes out before PENDING_STARTED. notifyStateChange drops its event
            // while the controller is in a PendingState.
            notifyStateChange(State.Status.PENDING_FINISHED, lookupStrings[14], lookupStrings[15]);
            reportState(State.Status.PENDING_STARTED, lookupStrings[16]);
            connectionHandler.start();
            ConnectionEvents.getInstance().connectionEstablished();
        } catch (Throwable thrown) {
            // checked exceptions are passed on without being declared
            throw sneakyThrow(thrown);
        }
    }
    
    public void cancelStateChange(StateChangeEvent e) 
    {
        State newTargetState = e.getState();
        // Only a SiteState target cancels pending monitor work, and other states are ignored.
        // siteMonitor must be non-null, which no longer holds after shutdown.
        if (newTargetState instanceof SiteState)
        {
            siteMonitor.cancelPending();
        }
    }
    
    public void changeState(final StateChangeEvent e) {
        
        State newTargetState = e.getState();
        
        // A SiteState target rebuilds the session and monitor but leaves currentState unchanged.
        // Observers then receive the existing state.
        if (newTargetState instanceof SiteState)
        {
            applyStateInfo(newTargetState);
            
            // When CoreUtils.fallThrough is set, the SiteState branch continues to the
            // ConnectedState check, and observers are notified once at the end.
            if (!CoreUtils.fallThrough)
            {
                setChanged();
                notifyObservers(currentState);
                return;
            }
        }
            
        // Only a ConnectedState becomes the current state. Through setCurrentState this also marks
        // the site model online.
        if (newTargetState instanceof ConnectedState) {
            setCurrentState(newTargetState);
        }

        setChanged();
        notifyObservers(currentState);
    }
    
    private void setCurrentState(State newState) {
        
        currentState = newState;
        
        // The online flag, registry entry and view update happen only outside offline mode.
        // Offline, only currentState changes and the log line is written.
        if (!isOfflineMode()) {
            ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class).setOnline(true);
            online = true;
            SiteRegistry.register(this);

            if (siteView != null) {
                siteView.update();
            }
        }
        
        logger.info(lookupStrings[28]);
    }
    
    @Override
    public boolean isActive() {
        // requestStateChange tests this, so as written here it goes to notifyError on every call.
        return false;
    }
    
    /**
     * Builds a SiteState from the message text for errorKey plus the access level, mode and
     * session address. Unlike fillStateInfo, it sets no MAC address or serial number.
     */
    private SiteState createStateInfo(State.Status newState, String errorKey) {
        SiteState stateInfo = new SiteState(newState, 
                  messages.getText(errorKey), stateContext);
        
        // The runtime properties are cast to String, so a property of another type raises
        // ClassCastException here.
        stateInfo.setClientName((String) PoseidonRuntime.getInstance().getProperty(lookupStrings[12]));
        stateInfo.setClientVersion((String) PoseidonRuntime.getInstance().getProperty(lookupStrings[13]));

        stateInfo.setAccessLevel(accessLevel);
        stateInfo.setMode(connectionManager.getMode());
        stateInfo.setAddress(session.getAddress());
        char[] ipAddressArray = session.getIpAddress();
        // With a non-null address and fallThrough set, the copied address is overwritten by the
        // empty string below. A null address also ends with the empty string.
        if (ipAddressArray != null) {
            stateInfo.setIpAddress(String.valueOf(ipAddressArray));
            if (!CoreUtils.fallThrough) {
                return stateInfo;
            }
        }
        stateInfo.setIpAddress("");

        return stateInfo;
    }
    
    @Override
    public void requestStateChange(String hpsPublicId, String moPath, String stateParam, String stateValue) {
        
        // A rejected value or an inactive service reports an error first. The abort and unlock
        // steps below run only when CoreUtils.fallThrough is set.
        if (!isActive() || isRejected(stateValue)) {
            
            notifyError(hpsPublicId, moPath, stateParam, stateValue);
            
            if (!CoreUtils.fallThrough) {
                return;
            }
        }
        
        // abort a pending state change
        SiteState currentInfo = new SiteState(State.Status.CURRENT);
        StateChangeEvent abortEvent = new StateChangeEvent(this, currentInfo, this);
        stateController.abortStateChange(abortEvent);

        // report the site as unlocked
        LockState stateField = new LockState(State.Status.CURRENT);
        stateField.setLocked(false);
        StateChangeEvent unlockEvent = new StateChangeEvent(this, stateField, this);
        stateController.notifyStateChanged(unlockEvent);
        // The same unlock event goes to the controller and is then handled locally, so observers
        // are notified with currentState.
        changeState(unlockEvent);
    }
    
    @Override
    public void onUpdate() { }

    @Override
    void onInit() { }
    
    @Override
    void restart() {
        initializeState();
    }

    @Override
    protected void onCleanup() { }
    
    @Override
    public void onStop() { }

    @Override
    public void shutdown() {
        // The queue is cleared and the view and monitor are disposed before the session goes.
        // After this, refresh, activate, cancelStateChange and fillStateInfo need a new SiteState
        // change before they can run.
        logger.debug(lookupStrings[27]);
        RequestQueue.getInstance().clear();
        if (siteView != null) {
            siteView.close();
        }
        siteView = null;
        if (siteMonitor != null) {
            siteMonitor.dispose();
        }
        siteMonitor = null;
        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(session);
        session = null;
    }

    @Override
    public void refresh() {
        // Throws NullPointerException if called after shutdown or before any SiteState change has
        // created a monitor.
        siteMonitor.refresh();
    }

    private void applyStateInfo(State newTargetState) {
        
        // Goes through notifyState, so nothing is sent while the controller is pending or
        // connected.
        notifyState(State.Status.PENDING_STARTED, lookupStrings[1]);

        // Registration and attachment repeat on every SiteState change, not only the first.
        CoreServices.getSnapshotStore().addSnapshotSaver(this);
        
        connectionManager.attach(this);
        
        SiteState stateInfo = (SiteState) newTargetState;
        accessLevel = stateInfo.getAccessLevel();
        String address = stateInfo.getAddress();
        // Port and timeout reach the session as char arrays built by toChars.
        char[] port = toChars(stateInfo.getPort());
        char[] timeout = toChars(stateInfo.getTimeout());

        String user = stateInfo.getUser();
        String passwd = stateInfo.getPassword();
        
        logger.debug(lookupStrings[3] + user);

        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(session);
        session = new BtsSession(4, address, port, timeout, user, passwd);

        siteMonitor = createSiteMonitor();
        
        logger.debug(lookupStrings[0] + session.getConnectionInfo());

        // The monitor starts only after the session is built and logged, so it never runs against
        // a half-built session.
        siteMonitor.start();
        
        logger.debug(lookupStrings[2]);
    }

    private boolean canChangeState(StateController stateMachine) {
        // Returns false while the controller is pending or connected. For example, during a
        // pending change every notifyState call is dropped.
        return !(stateMachine.getCurrentState() instanceof PendingState)
                && !(stateMachine.getCurrentState() instanceof ConnectedState);
    }

    @Override
    public void notifyError(String hpsPublicId, String moPath, String stateParam, String stateValue) 
    {
        // Error events carry empty text. The StateError records the public id, parameter and
        // value, but moPath is not stored in it.
        SiteState errorInfo = new SiteState(State.Status.ERROR,
                  "", stateContext);
        fillStateInfo(errorInfo);
        errorInfo.setError(new StateError(hpsPublicId, stateParam, stateValue));
        
        stateController.notifyStateChanged(new StateChangeEvent(this, errorInfo, this));
        
        logger.debug(lookupStrings[29]);
    }

    @Override
    public void onEvent(Object newTargetState) {
    }
    
    @Override
    public String getLabel(String hpsPublicId, String moPath) {
       return "";
    }
    
    @Override
    protected void notifyStateChange(State.Status newState, String errorKey, String stateParam) 
    {
        StateController controller = (StateController) PoseidonRuntime.getInstance()
                .getService(StateController.class);
        
        // The check reads the controller from the runtime, but the event is sent through the
        // stateController field.
        if (controller.getCurrentState() instanceof PendingState)
        {
            return;
        }
        
        // the framework must not create events while the site is pending
        SiteState stateInfo = new SiteState(newState, messages.getText(errorKey), 
                stateContext);
        fillStateInfo(stateInfo);
        stateController.notifyStateChanged(new SiteStateChangeEvent(this, stateInfo, this, stateParam, null, null));
    }
    
    /**
     * Unlike notifyStateChange, this also blocks when the controller is connected. It builds
     * details through createStateInfo and sends an empty state parameter.
     */
    private void notifyState(State.Status newState, String errorKey) {
        StateController controller = (StateController) PoseidonRuntime.getInstance()
                .getService(StateController.class);
        
        if (!canChangeState(controller))
        	return;
        
        SiteState stateInfo = createStateInfo(newState, errorKey);
        stateController.notifyStateChanged(new SiteStateChangeEvent(this, stateInfo, this, "", null, null));
    }
    
    @Override
    public void activate() 
    {
        notifyState(State.Status.PENDING_FINISHED, lookupStrings[25]);
        
        // Any state other than a ConnectedState is replaced by a freshly filled SiteState before
        // the mode is set on it.
        if (!(currentState instanceof ConnectedState))
        {
            SiteState newState = new SiteState();
            fillStateInfo(newState);
            currentState = newState;
        }
        
        // Needs a live siteMonitor, so a SiteState change must come first.
        connectionManager.setSecureConnection(siteMonitor.isSecure());
        currentState.setMode(connectionManager.getMode());
        
        notifyState(State.Status.PENDING_STARTED, lookupStrings[26]);
    }
    
    @Override
    protected void fillStateInfo(StateDetails state) 
    {
        if (state instanceof SiteState)
        {
            SiteState stateInfo = (SiteState) state;
            // MAC and serial number are set only after the connection handler has site info.
            // Earlier they stay at whatever the SiteState holds.
            if (connectionHandler != null && connectionHandler.getSiteInfo() != null) {
                
                String mac = HwAddressProvider.getMacAddress();
                // An empty MAC from the provider is replaced by a message text, so the field is
                // never left empty.
                if (mac.length() == 0) {
                    mac = messages.getText(lookupStrings[20]);
                }
                
                stateInfo.setMacAddress(mac);
                
                String serialNumber = connectionHandler.getSiteInfo().getSerialNumber();
                // A serial number equal to lookup entry 24 is swapped for a message text. Any
                // other value, null included, is kept as is.
                if (lookupStrings[24].equals(serialNumber)) {
                    serialNumber = messages.getText(lookupStrings[21]);
                }
                stateInfo.setSerialNumber(serialNumber);
            }
            
            stateInfo.setClientName((String) PoseidonRuntime.getInstance().getProperty(lookupStrings[22]));
            stateInfo.setClientVersion((String) PoseidonRuntime.getInstance().getProperty(lookupStrings[23]));
    
            stateInfo.setAccessLevel(accessLevel);
            stateInfo.setMode(connectionManager.getMode());
            // session must be non-null here. This fails after shutdown.
            stateInfo.setAddress(session.getAddress());
            char[] ipAddressArray = session.getIpAddress();
    
            if (ipAddressArray != null) {
                stateInfo.setIpAddress(String.valueOf(ipAddressArray));
                if (!CoreUtils.fallThrough) {
                    return;
                }
            }
            stateInfo.setIpAddress("");
        }
    }
    
    public StateInfo getStateInfo(State requestedInfo) {
        
        if (requestedInfo instanceof SiteState) {
            // The four texts come from lookup entries in the order 5, 6, 4, 7. A non-SiteState
            // request returns null.
            final String[] stringArray = {
                    messages.getText(lookupStrings[5]), 
                    messages.getText(lookupStrings[6]),
                    messages.getText(lookupStrings[4]),
                    messages.getText(lookupStrings[7]) };                

            return new StateInfo(stateInfoName,
                    Arrays.asList(stringArray), true);
        }
        
        return null;
    }
    
    @Override
    public void initializeState() {
        SiteState initialInfo = new SiteState();
        // The state is filled before the notifications are sent, so both carry the current session
        // and handler details.
        fillStateInfo(initialInfo);
        
        currentState = initialInfo;
        
        currentState.setMode(connectionManager.getMode());
        
        String finishedTextKey = lookupStrings[9];
        // Both events are dropped while the controller is pending, but the alarm update below
        // still runs.
        notifyStateChange(State.Status.PENDING_FINISHED, finishedTextKey, lookupStrings[8]);
        
        String currentTextKey = lookupStrings[11];
        notifyStateChange(State.Status.CURRENT, currentTextKey, lookupStrings[10]);

        AlarmHandler alarmHandler = CoreServices.getAlarmHandler();
        // The alarm handler may be absent, and then the update is skipped.
        if (alarmHandler != null) {
            alarmHandler.update();
        }
    }

    public void stateChanged(StateChangeEvent e) {}
    
    private static final String unusedText;
    private static final String unusedLabel;
    private static final String unusedMessage;
    private static final String unusedKey;
    /**
     * Code elsewhere in this class uses fixed indexes into this array, so entries must keep their
     * positions.
     */
    private static final String[] lookupStrings;

    static {
        unusedMessage = decode("");
        unusedKey = decode("");
        unusedLabel = decode("");
        unusedText = decode("");

        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "" };
        String[] strings = new String[30];
        // The loop runs over all 30 entries because the output array has the same length as the
        // encoded list.
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        lookupStrings = strings;
    }

    // XORs each character with a key that repeats every five characters
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the character's position modulo 5. For example, index 7 gives 7 %
            // 5 = 2, which selects key 127.
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 110;
                    break;
            }
            // XOR with the same key twice restores the character, so applying decode twice returns
            // the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

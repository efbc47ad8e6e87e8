/*
 * Connects a site to the application and keeps the shared state context up to date as that
 * connection starts, waits, restores, applies and stops. start replaces the startup controller,
 * builds the hardware model and factory, and announces the pending phases. changeState takes
 * incoming state events: a SiteStateInfo2 restores a connection session from the credentials it
 * carries, and a SiteStateMarker is applied as the active state. Most published states are
 * SiteStateInfo2 objects filled by populateState or buildStateInfo and sent through modelContext.
 * The inherited fields connection, startupController, connectionSession, connectionInfo and
 * taskStates hold the state these methods pass between them, and stop clears it.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.rp.master.alarm.AlarmSubscriber;
import com.nokia.em.bts.rp.master.connection.Connection;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.state.ServiceState.StatePhase;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.poseidon.services.state.StateInfo;
import com.nokia.em.poseidon.services.state.StateSnapshot;
import com.nokia.em.sitemgr.services.state.SiteStateBase;
import com.nokia.em.sitemgr.services.state.SiteStateError;
import com.nokia.em.sitemgr.services.state.SiteStateInfo;
import com.nokia.em.sitemgr.services.state.SiteStateInfo2;
import com.nokia.em.sitemgr.services.state.SiteStateMarker;
import com.nokia.em.sitemgr.services.state.SiteStateNotification;

import java.util.Arrays;

/**
 * All text shown to users or logged is looked up in the static messages table by fixed index, so
 * moving entries in that table changes what each call prints.
 */
public class SiteStateService extends ConnectionControllerBase {

    /**
     * Set once, from the first four entries the static initializer produces.
     */
    private static final String BorderInsets;
    private static final String startedTasks;
    private static final String changeListener;
    private static final String ModelSource;

    public SiteStateService(AppCommConnectionInfo info,
            BTSApplication app) {
        super(info, app);
    }

    @Override
    public String getSiteLabel(String message, String text) {
        return "";
    }

    @Override
    public void start(Connection conn) {
        try {

            // The old connection is released before the new one is stored, so the two never
            // overlap in the connection field.
            releaseConnection();
            connection = conn;

            // The old controller's listener is removed before it is replaced, so it stops getting
            // events once the new session takes over.
            if (startupController != null) {
                startupController.removeListener();
            }

            startupController = createSession();

            if (!isReady()) {
                startupController.createHwModel();
                // A failure to create the factory is only logged, so start carries on and still
                // runs the second readiness check and the phase notices.
                try {
                    startupController.createFactory();
                    logger.debug(messages[6]);
                } catch (FactoryException ex) {
                    logger.error(messages[8], ex);
                }
            }
            if (!isReady()) {
                handleEvent(startupController.getFactory());
                logger.debug(messages[7]);
            }

            // The end of the previous pending phase is announced before the next one starts, so
            // listeners see the phases in that order.
            notifyState(StatePhase.PENDING_FINISHED, messages[4], messages[9]);
            notifyPhase(StatePhase.PENDING_STARTED, messages[5]);

            // Building the hardware model comes after the phase notices, and ItemNode is refreshed
            // only once the model has been built.
            startupController.buildHwModel();
            ItemNode.getInstance().refresh();
        } catch (Throwable ex) {
            // factory failures reach the caller unchanged
            throw rethrowUnchecked(ex);
        }
    }

    @Override
    public void enterPending() {
        // Both notices are skipped when the current context state is a SiteStateBase or a
        // SiteStateMarker; see isStateEligible.
        notifyStateWithInfo(StatePhase.PENDING_FINISHED, messages[1]);

        // An existing marker state is kept as it is; any other taskStates value is replaced by a
        // freshly populated SiteStateInfo2.
        if (!(taskStates instanceof SiteStateMarker)) {
            SiteStateInfo2 info = new SiteStateInfo2();
            populateState((StateInfo) info);
            taskStates = info;
        }

        // connectionSession is dereferenced here with no null check, so enterPending expects a
        // session to be open already.
        connectionMode.setSecureConnection(connectionSession.isSecure());
        taskStates.setMode(connectionMode.getMode());
        notifyStateWithInfo(StatePhase.PENDING_STARTED, messages[2]);
    }

    public void cancelStateChange(StateChangeEvent event) {
        // Only a SiteStateInfo2 change cancels the session; cancellations for other state types
        // are ignored.
        if (event.getState() instanceof SiteStateInfo2) {
            connectionSession.cancel();
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onAttach() {
    }

    public void changeState(StateChangeEvent event) {
        ServiceState info = event.getState();
        // A SiteStateInfo2 first restores the connection from its data. If CoreHelper.flowFlag is
        // false, observers are told and the method returns without the marker check below.
        if (info instanceof SiteStateInfo2) {
            restoreSnapshot(info);
            if (!CoreHelper.flowFlag) {
                setChanged();
                notifyObservers(taskStates);
                return;
            }
        }
        // This check runs whether or not a snapshot was restored above, so one event that is both
        // kinds goes through both paths.
        if (info instanceof SiteStateMarker) {
            applyState(info);
        }
        setChanged();
        notifyObservers(taskStates);
    }

    @Override
    public void stop() {
        logger.debug(messages[3]);
        // Teardown order matters: the snapshot saver is cleared first, then the handle is disposed
        // and the session is closed, and last the listener is removed. The listener removal needs
        // connectionInfo, so that field is nulled only after it.
        FileSnapshotSaver.getInstance().clear();
        if (serviceHandle != null) {
            serviceHandle.dispose();
        }
        serviceHandle = null;

        if (connectionSession != null) {
            connectionSession.close();
        }
        connectionSession = null;
        ((AppCommProxy) PoseidonRuntime.getInstance().getService(
                AppCommProxy.class)).removeAppCommListener(connectionInfo);
        connectionInfo = null;
    }

    @Override
    void onDetach() {
    }

    @Override
    public void suspend() {
        // suspend dereferences connectionSession, so calling it after stop, which nulls the
        // session, fails.
        connectionSession.suspend();
    }

    protected SiteStartupController createSession() {
        return new SiteStartupController(this, connection);
    }

    protected ConnectionSession createCommandHandler() {
        // Reads connectionInfo when it runs, so callers must assign that field first, as
        // restoreSnapshot does.
        return new ConnectionSession(this, connectionInfo);
    }

    @Override
    void onPause() {
        initializeState();
    }

    @Override
    protected void onCleanup() {
    }

    @Override
    public void requestStateChange(String username, String apname, String errorMessage,
            String apiErrorCode) {
        // isActive returns false in this class, so the error is reported here unless a subclass
        // overrides isActive. If CoreHelper.flowFlag is false, the method stops after the report.
        if (!isActive() || isRequestBlocked(apiErrorCode)) {
            reportError(username, apname, errorMessage,
                    apiErrorCode);
            if (!CoreHelper.flowFlag) return;

        }
        // The pending SiteStateInfo2 change is aborted first. Then a SiteStateInfo marked invalid
        // is published and passed to changeState, so local observers are also told.
        SiteStateInfo2 info = new SiteStateInfo2(StatePhase.CURRENT);
        StateChangeEvent event = new StateChangeEvent(this, info, this);
        modelContext.abortStateChange(event);

        SiteStateInfo info2 = new SiteStateInfo(StatePhase.CURRENT);
        info2.setValid(false);
        StateChangeEvent event2 = new StateChangeEvent(this, info2, this);
        modelContext.notifyStateChanged(event2);
        changeState(event2);
    }

    @Override
    public void reportError(String username, String apname, String errorMessage,
            String apiErrorCode) {
        // The error state starts with an empty message and the current site label. populateState
        // then adds user, mode and system data before the error details are attached.
        SiteStateInfo2 info = new SiteStateInfo2(StatePhase.ERROR, "",
                this.siteLabel);
        populateState((StateInfo) info);
        info.setError(new SiteStateError(username, errorMessage, apiErrorCode));
        modelContext.notifyStateChanged(new StateChangeEvent(this, info, this));
        logger.debug(messages[0]);
    }

    @Override
    public void initializeState() {

        // A fresh SiteStateInfo2 replaces taskStates whatever it held before, including a marker
        // state kept by enterPending.
        SiteStateInfo2 info2 = new SiteStateInfo2();
        populateState((StateInfo) info2);
        taskStates = info2;
        taskStates.setMode(connectionMode.getMode());

        notifyState(StatePhase.PENDING_FINISHED, messages[18], messages[16]);
        notifyState(StatePhase.CURRENT, messages[15], messages[17]);
        // The alarm subscriber is optional, and update is skipped when none is registered.
        AlarmSubscriber subscriber = CoreAssetRegistry.getCurrentAlarm();
        if (subscriber != null) {
            subscriber.update();
        }
    }

    @Override
    protected void notifyState(StatePhase state, String message, String code) {
        StateContext context = (StateContext) PoseidonRuntime.getInstance().getService(
                    StateContext.class);
        // No notice is sent while the context already holds a SiteStateBase, so an established
        // site state is not overwritten by a phase notice.
        if (context.getCurrentState() instanceof SiteStateBase) {
            return;
        }

        SiteStateInfo2 info = new SiteStateInfo2(state, localizer.getString(message),
                this.siteLabel);
        populateState((StateInfo) info);
        modelContext.notifyStateChanged(new SiteStateNotification(this, info,
                this, code, null, null));
    }

    @Override
    public void handleEvent(Object obj) {
    }

    @Override
    public void onResume() {
    }

    private void notifyStateWithInfo(StatePhase state, String message) {
        if (isStateEligible((StateContext) PoseidonRuntime.getInstance().getService(
                StateContext.class))) {
            SiteStateInfo2 info = buildStateInfo(state, message);
            modelContext.notifyStateChanged(new SiteStateNotification(this,
                    info, this, "", null, null));
        }
    }

    /**
     * Eligible only when the current context state is neither a SiteStateBase nor a
     * SiteStateMarker.
     */
    private boolean isStateEligible(StateContext context) {
        return !(context.getCurrentState() instanceof SiteStateBase)
                && !(context.getCurrentState() instanceof SiteStateMarker);
    }

    private SiteStateInfo2 buildStateInfo(StatePhase state, String message) {
        SiteStateInfo2 info = new SiteStateInfo2(state,
                localizer.getString(message), this.siteLabel);
        // Reads different message keys for the system property and detail than populateState does,
        // so the two builders can carry different system values.
        info.setSystemProperty((String) PoseidonRuntime.getInstance().getProperty(messages[20]));
        info.setSystemDetail((String) PoseidonRuntime.getInstance().getProperty(messages[19]));
        info.setOperatorId(operatorId);
        info.setMode(connectionMode.getMode());
        info.setUser(this.connectionInfo.getUser());
        char[] password = this.connectionInfo.getPassword();
        // A null password becomes an empty string, so the state always holds a non-null password
        // value.
        if (password != null) {
            info.setPassword(String.valueOf(password));
            if (!CoreHelper.flowFlag) return info;
        }
        info.setPassword("");
        return info;
    }

    @Override
    protected void populateState(StateInfo state) {
        // Only SiteStateInfo2 instances are filled in; any other StateInfo is left unchanged.
        if (state instanceof SiteStateInfo2) {
            SiteStateInfo2 info = (SiteStateInfo2) state;
            // Site name and label are set only once the startup controller has a site descriptor.
            // Before that, these fields keep whatever the constructor gave them.
            if (startupController != null && startupController.getSiteDescriptor() != null) {
                String siteName = HWModelChecks.getSiteName();
                // An empty site name from HWModelChecks is replaced by a localized default.
                if (siteName.length() == 0) {
                    siteName = localizer.getString(messages[25]);
                }
                info.setSiteName(siteName);
                String label = startupController.getSiteDescriptor().getLabel();
                // A label equal to messages[23] is swapped for the localized text of messages[22];
                // any other label is used as it is.
                if (messages[23].equals(label)) {
                    label = localizer.getString(messages[22]);
                }
                info.setLabel(label);
            }
            info.setSystemProperty((String) PoseidonRuntime.getInstance().getProperty(messages[21]));
            info.setSystemDetail((String) PoseidonRuntime.getInstance().getProperty(messages[24]));
            info.setOperatorId(operatorId);
            info.setMode(connectionMode.getMode());
            info.setUser(this.connectionInfo.getUser());
            char[] password = this.connectionInfo.getPassword();
            if (password != null) {
                info.setPassword(String.valueOf(password));
                if (!CoreHelper.flowFlag) return;
            }
            info.setPassword("");
        }
    }

    private void applyState(ServiceState state) {
        this.taskStates = state;
        // The steps inside run only while the service is not ready. They mark the site model
        // available, set initialized, register this controller, and tell the service handle if
        // there is one.
        if (!isReady()) {
            ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class)).getSiteModel(SiteModel.class).setAvailable(true);
            initialized = true;
            ConnectionRegistry.register(this);
            if (serviceHandle != null) {
                serviceHandle.onSiteReady();
            }
        }
        logger.info(messages[14]);
    }

    /**
     * The old connectionInfo's listener is removed before the field is replaced. The new session
     * is then created from the new info and opened, and it needs connectionInfo to be assigned
     * first.
     */
    private void restoreSnapshot(ServiceState state) {
        notifyStateWithInfo(StatePhase.PENDING_STARTED, messages[11]);
        CoreAssetRegistry.getInstance().addSnapshotSaver(this);
        connectionMode.addModeListener(this);
        SiteStateInfo2 info = (SiteStateInfo2) state;
        operatorId = info.getOperatorId();
        String host = info.getHost();
        // Both credentials are kept as char arrays, as AppCommConnectionInfo expects.
        char[] firstCredential = toChars(info.getFirstCredential());
        char[] secondCredential = toChars(info.getSecondCredential());
        String siteName = info.getSiteName();
        String user = info.getUser();
        logger.debug(messages[12] + siteName);
        ((AppCommProxy) PoseidonRuntime.getInstance().getService(
                AppCommProxy.class)).removeAppCommListener(connectionInfo);
        connectionInfo = new AppCommConnectionInfo(4, host, firstCredential, secondCredential,
                siteName, user);
        this.connectionSession = createCommandHandler();
        logger.debug(messages[13] + connectionInfo.getDescription());
        this.connectionSession.open();
        logger.debug(messages[10]);
    }

    public void stateChanged(StateChangeEvent event) {
    }

    public StateSnapshot getStateInfo(ServiceState state) {
        // Returns four localized texts in the fixed order 29, 27, 26, 28, with the flag set to
        // true. Any other state type gives null, so callers must check the result.
        if (state instanceof SiteStateInfo2) {
            String[] riMessages = {localizer.getString(messages[29]), localizer.getString(messages[27]),
                    localizer.getString(messages[26]), localizer.getString(messages[28])};

            return new StateSnapshot(this.stateKind, Arrays.asList(riMessages), true);
        }
        return null;
    }

    /**
     * Holds 30 entries, indexed 0 to 29 by the methods above.
     */
    private static final String[] messages;
    static {
        // the four constants come first, then the message table
        String[] constants = new String[4];
        String[] decoded = new String[30];

        // One pass covers all 34 strings. Index i below 4 fills constants[i], and later indexes
        // fill decoded[i - 4]; for example i = 4 goes to decoded[0] and i = 33 to decoded[29].
        for (int i = 0; i < constants.length + decoded.length; i++) {
            String message = "";
            char[] chars = message.toCharArray();
            int length = chars.length;
            int index = 0;
            // stored strings are XOR-masked with a repeating five-value key
            while (length > index) {
                int value = chars[index];
                int xored;
                // The key value depends on the character's position modulo 5. Positions 0, 5, 10
                // and so on use the same value, so the key repeats every five characters.
                switch (index % 5) {
                case 0:
                    xored = 0x77;
                    break;
                case 1:
                    xored = 0x11;
                    break;
                case 2:
                    xored = 0x7c;
                    break;
                case 3:
                    xored = 0x1d;
                    break;
                default:
                    xored = 0x2b;
                    break;
                }
                value ^= xored;
                chars[index] = (char) value;
                index++;
            }
            // Interning makes equal strings share one instance, which the equals check in
            // populateState does not need but does not prevent.
            String output = new String(chars).intern();
            if (i < constants.length) {
                constants[i] = output;
            } else {
                decoded[i - constants.length] = output;
            }
        }
        BorderInsets = constants[0];
        startedTasks = constants[1];
        changeListener = constants[2];
        ModelSource = constants[3];
        messages = decoded;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

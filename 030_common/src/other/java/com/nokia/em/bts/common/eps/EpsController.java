/*
 * Coordinates an EPS session for a site by tracking whether the session is active, holding the
 * running scenario and passing changes on to registered EpsListener objects. Activation requests,
 * site model changes, session notifications, resumed connections and error codes are handed to the
 * current EpsState. That state calls back into this object through the EpsStateMachine methods
 * such as setState, activate, restart, clearScenario and onErrorCode. The active flag and the
 * scenario field are shared by the state callbacks, the connection handlers and the error handler,
 * and several of these paths overwrite them directly. The site model is bound at construction and
 * bound again whenever the hardware model is recreated, and this object listens to its property
 * changes.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eps.state.EpsState;
import com.nokia.em.bts.common.eps.state.IdleState;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel2;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementListener;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class includes all EPS functionalities
 */
public class EpsController extends AbstractModel implements ConnectionListener,
        HwManagementListener, ConfigurationChangeListener, PropertyChangeListener, EpsStateMachine, HWModelListener {
    private static final String sessionKey;
    private static final String stateKey;
    private static final String statusKey;

    private Scenario scenario;

    private boolean active;//current state of eps session
    private EpsState state;//current state of eps state machine
    //Site model
    private AbstractSiteModel siteModel;
    private BTSHwModelService hwModelService;

    private List<EpsListener> listeners = new ArrayList<EpsListener>();

    private final Logger logger = Logger.getLogger(this.getClass());
    private final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(this.getClass());

    /**
     * Every text the class uses is read from this table by index: log messages, property names,
     * node types and message bundle keys.
     */
    private static final String[] texts;

    static {
        sessionKey = decode("");
        statusKey = decode("");
        stateKey = decode("");
        String[] strings = new String[19];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        texts = strings;
    }

    /**
     * Decodes an XOR-encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            // The key repeats every five positions, so the character at index 7 uses the case 2
            // key, the same as index 2.
            switch (position % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        // Interning returns the canonical instance, so equal decoded texts share one String
        // object.
        return new String(chars).intern();
    }

    public EpsController(BTSHwModelService hwModelService) {
        super();
        logger.debug(texts[18]);
        // The state machine starts in the idle state before the site model is bound, so early
        // property change callbacks reach a valid state.
        state = IdleState.INSTANCE;
        this.hwModelService = hwModelService;
        // The hardware model service must already hold a site model, because binding dereferences
        // it.
        bindSiteModel(this.hwModelService.getSiteModel(AbstractSiteModel.class));
        // Computes the active flag from the site's session id; listeners are still empty here, so
        // the notification reaches no one.
        refresh();
    }

    private void bindSiteModel(AbstractSiteModel siteModel) {
        // Detaches from the previously bound model, so a replaced model no longer calls
        // propertyChange on this object.
        if (this.siteModel != null) {
            this.siteModel.removePropertyChangeListener(texts[4], this);
        }

        this.siteModel = siteModel;
        // The argument must be non-null, since it is dereferenced here.
        this.siteModel.addPropertyChangeListener(texts[5], this);
    }

    /**
     * Checks if a scenario is running
     *
     * @return true if a scenario is running
     */
    public boolean hasScenario() {
        return scenario != null;
    }

    /**
     * Requests the given active state from the state machine
     *
     * @param value the active state
     */
    public void applyActive(boolean value) {
        // Whether this starts, stops or ignores activation is decided by the current state, not by
        // this class.
        state.requestActive(this, value);
    }

    /**
     * Refreshes the site matching and notifies the listeners about the state
     */
    public void refresh() {
        isSiteMatch();
        notifyListenersState();
    }

    /**
     * Updates the active flag from the session id of the site model
     *
     * @return true if the active flag was already up to date
     */
    public boolean isSiteMatch() {
        boolean result = false;
        if (siteModel == null) {
            // Without a site model the active flag is left untouched and false is returned.
            return result;
        }

        // Example: active is false and the session id matches texts[10] ignoring case, so result
        // is true; active becomes true and false is returned, and a repeat call then returns true.
        result = texts[10].equalsIgnoreCase(siteModel.getEpsSessionId());
        if (result == active) {
            return true;
        }
        active = result;
        return false;
    }


    /**
     * Calls the listeners to notify about changes in the state.
     */

    private void notifyListenersState() {
        for (EpsListener l : listeners) {
            l.stateRefreshed(active);
        }
    }

    private boolean isExcludedConnection(RamlNode node) {
        // On a local connection, nodes whose type is not texts[6] are excluded; on a remote one,
        // nodes whose type is not texts[7]; if neither check holds, nothing is excluded.
        return (ConnInfoChecker.isLocalConnection() && !texts[6].equals(node.getType()))
                || (ConnInfoChecker.isRemoteConnection() && !texts[7].equals(node.getType()));
    }

    private String getSiteId() {
        CabinetModel2 cabinetModel = siteModel.getActiveCabinet();
        // Yields an empty site id when no cabinet is active; a site model must be bound.
        return cabinetModel != null ? String.valueOf(cabinetModel.getInfo().getSiteId()) : "";
    }

    public void handleStatusText(String statusText) {
        if (statusText == null) {
            return;
        }

        // Status texts are compared against localized bundle messages; any other text leaves the
        // active flag unchanged.
        if (statusText.equals(messages.getString(texts[12]))) {
            active = true;
            return;
        }

        if (statusText.equals(messages.getString(texts[11]))) {
            active = false;
        }
    }


    /*---------------------------------------------------------------------------------------------
     * Getters
     ---------------------------------------------------------------------------------------------*/


    public boolean isActive() {
        return active;
    }


    /**
     * Gets the eps scenario that is currently running on the controller.
     *
     * @return the scenario private field.
     */
    public Scenario getScenario() {
        return scenario;
    }

     /* ---------------------------------------------------------------------------------------------
      * Listeners
      ---------------------------------------------------------------------------------------------*/

    /**
     * EpsListener add.
     */
    public void addListener(EpsListener listner) {
        listeners.add(listner);
    }

    public void notifyActive() {
        for (EpsListener l : listeners) {
            l.activationStarted(this.active);
        }
    }

    public void notifyTransition(boolean active, boolean forced) {
        logger.debug(active ? texts[8] : texts[9]);
        for (EpsListener l : listeners) {
            l.transitionRequested(active, forced);
        }
    }

    public void notifyChanged() {
        for (EpsListener l : listeners) {
            l.restarted(this.active);
        }
    }

    public void notifyStarted() {
        // In silent mode, listeners get no started callback at all.
        if(AppContext.isSilentMode()) {
            return;
        }
        for (EpsListener l : listeners) {
            l.started(this.active);
        }
    }

    public void notifyStopped(){
        for (EpsListener l : listeners) {
            l.stopped();
        }
    }

    @Override
    public void restart() {
        // The active flag is recomputed before notifying, so restarted() receives the refreshed
        // value.
        refresh();
        notifyChanged();
    }

    @Override
    public void setState(EpsState state) {
        this.state = state;
    }

    @Override
    public EpsState getState() {
        return state;
    }

    @Override
    public void clearScenario() {
        // Cleared before notifying, so hasScenario() is already false inside the listener
        // callbacks.
        scenario = null;
        for (EpsListener l : listeners) {
            l.scenarioCleared(this.active);
        }
    }

    @Override
    public boolean isMaster() {
        // Compares the site model's role with the code 37; a site model must be bound.
        return siteModel.getRole() == 37;
    }

    /*---------------------------------------------------------------------------------------------
    * Activation
    ---------------------------------------------------------------------------------------------*/

    @Override
    public void activate(boolean activate) {
        // The flag is stored even when a scenario is already running and the call returns early
        // below.
        this.active = activate;

        if (null != scenario) {
            logger.warn(texts[3]);
            return;
        }
        String siteId = getSiteId();

        // The factory receives the proxy built by CoreUtils.createLockedProxy rather than this
        // object itself, along with the requested direction and the site id.
        scenario = AppContext.getScenarioFactory().createEpsScenario(CoreUtils.createLockedProxy(this), active, siteId);
        scenario.start();
        logger.debug(active ? texts[1] : texts[2]);
        // Listeners hear of the activation only after the scenario has been started.
        notifyActive();
    }

    /*---------------------------------------------------------------------------------------------
    * Listener to site model property change and SCF notifications.
    ---------------------------------------------------------------------------------------------*/
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Every property event is forwarded, whatever its name, and the current state decides how
        // to react.
        state.onSiteModelChanged(this);
    }

    @Override
    public void onScfEvent(MoDeliveryHandler moDeliveryHandler) {
        // Notifications are ignored unless a scenario is running.
        if (scenario == null) {
            return;
        }
        RamlNode node = moDeliveryHandler.getManagedObject();
        if (node == null || isExcludedConnection(node)) {
            return;//do nothing for the excluded managed objects.
        }
        RamlAttribute sessionInfo = node.getAttribute(texts[0]);
        if (sessionInfo == null || sessionInfo.getValue() == null || sessionInfo.getValue().isEmpty()) {
            return;
        }
        // ignore a session state that differs from the requested one
        else if (!Boolean.valueOf(active).equals(Boolean.valueOf(sessionInfo.getValue()))) {
            return;
        }
        state.onSessionNotification(this);
    }


    public void registerSelf() {
        state.register(this);
    }

    /**
     * Synchronized like connectionInterrupted, so the two never run at the same time on one
     * controller; the other methods are not synchronized.
     */
    public synchronized void handleCode(int errorCode) {
        state.handleCode(this, errorCode);
    }

    @Override
    public synchronized boolean connectionInterrupted(ConnectionEvent event) {
        // Clears the session without calling clearScenario, so listeners get stopped() rather than
        // scenarioCleared().
        this.active = false;
        scenario = null;
        notifyStopped();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        state.onConnectionResumed(this);
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    /*---------------------------------------------------------------------------------------------
    Implement HWModelListener
     ---------------------------------------------------------------------------------------------*/

    @Override
    public void hwModelDestroyed() {
        if (siteModel != null) {
            // After this, siteModel is null: isSiteMatch returns false, and isMaster and getSiteId
            // need hwModelCreated to run first.
            this.siteModel.removePropertyChangeListener(texts[17], this);
        }
        siteModel = null;
    }

    @Override
    public void hwModelCreated() {
        // Because siteModel was set to null on destruction, binding here skips the removal step.
        bindSiteModel(hwModelService.getSiteModel(AbstractSiteModel.class));
    }

    /**
     * Direct setters for state classes; they notify no listeners.
     */
    public void setActiveFlag(boolean active) {
        this.active = active;
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    /* ---------------------------------------------------------------------------------------------
    * Error code handling
    ---------------------------------------------------------------------------------------------*/

    @Override
    public void onErrorCode(int errorCode) {
        // The previous value is kept so the transition reports the direction that was in effect;
        // for example, active true with code 68 sets active to false and sends
        // transitionRequested(true, true).
        boolean isActive = active;
        active = !active;
        // The scenario is dropped for every error code, including those that are only logged.
        scenario = null;

        switch (errorCode) {
            case 85:
                logger.error(texts[16] + errorCode);
                break;
            case 68:
                notifyTransition(isActive, true);
                logger.error(texts[14] + errorCode);
                break;
            case 87:
                // no further handling
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                // Codes 27 to 31 report a transition that is not forced, whereas 68 reports a
                // forced one.
                notifyTransition(isActive, false);
                logger.error(texts[15] + errorCode);
                break;

            default:
                // Unlisted codes are logged as warnings; 85 is logged as an error and 87 is only
                // flipped and cleared.
                logger.warn(texts[13] + errorCode);
                break;
        }

    }
}

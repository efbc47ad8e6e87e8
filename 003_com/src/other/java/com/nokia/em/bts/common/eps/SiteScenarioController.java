/*
 * Tracks whether a base-station site scenario is active and routes site, connection,
 * configuration-file and hardware-model events to a replaceable ScenarioState object, which calls
 * back into this controller to change the state, start or clear the scenario and notify listeners.
 * The active flag, current scenario and bound site model are shared by all these paths. The
 * constructor binds the site model and derives the active flag from its status. Destroying the
 * hardware model unbinds and nulls the site model until a later creation event binds a new one.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.eps.state.ScenarioState;
import com.nokia.em.bts.common.eps.state.ScenarioStates;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModelDetails;
import com.nokia.em.bts.common.scf.ConfigurationChangeNotification;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.bts.common.scf.ScfReceiverListener;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.CabinetItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.BaseModel;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * One instance receives connection, configuration, property-change and hardware-model callbacks;
 * most of them only log and hand the decision to the current ScenarioState.
 */
public class SiteScenarioController extends BaseModel implements ConnectionListener, CabinetItem, ScfReceiverListener,
        PropertyChangeListener, GuiActionEvent, HwModelListener, ScfFileListener {
    static {
        unusedStringJ = decode("");
        unusedStringI = decode("");
        unusedStringK = decode("");
        // The table is read by fixed positions throughout the class, so reordering entries changes
        // which text each log call, property registration and status comparison uses.
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode("") };
    }

    private static final String unusedStringI;
    private static final String unusedStringJ;
    private static final String unusedStringK;

    /**
     * A null value means no scenario is running; activate refuses to start a second one while this
     * is set.
     */
    private ScenarioService scenario;
    private boolean active;
    /**
     * Starts as the INITIAL state and is replaced only through setState, usually from inside a
     * state callback.
     */
    private ScenarioState state;
    /**
     * Becomes null after hwModelDestroyed until hwModelCreated binds a new model.
     */
    private AbstractSiteModel siteModel;
    private BTSHwModelService hwModelService;

    /**
     * Listeners are kept in registration order, are never removed, and the list is not
     * synchronized.
     */
    private List<ScenarioListener> listeners = new ArrayList<ScenarioListener>();
    private Logger logger = Logger.getLogger(this.getClass());
    private MessageBundle messages = TranslatorFactory.getInstance().getBundle(this.getClass());

    private static final String[] strings;

    /** Reverses the XOR encoding of the string constants. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by index modulo 5, so index 7 uses
        // the third key; XOR is its own inverse, and interning lets equal results share one
        // instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public SiteScenarioController(BTSHwModelService hwModelService) {
        // The state is set before binding so that refresh has a state to work with; the listener
        // list is still empty here, so refresh notifies no one.
        this.logger.debug(strings[4]);
        this.state = ScenarioStates.INITIAL;
        this.hwModelService = hwModelService;
        // The service must return a non-null model, because bindSiteModel registers on it without
        // a null check.
        bindSiteModel(this.hwModelService.getSiteModel(AbstractSiteModel.class));
        refresh();
    }

    private void bindSiteModel(AbstractSiteModel siteModel) {
        // The old model is detached first so that it no longer triggers propertyChange after being
        // replaced.
        if (this.siteModel != null) {
            this.siteModel.removePropertyChangeListener(strings[23], this);
        }
        this.siteModel = siteModel;
        this.siteModel.addPropertyChangeListener(strings[24], this);
    }

    public boolean hasScenario() {
        return this.scenario != null;
    }

    public void setEnabled(boolean enabled) {
        // The current state decides what enabling or disabling means.
        this.state.setEnabled(this, enabled);
    }

    public void refresh() {
        updateSiteState();
        notifyEnabledChanged();
    }

    /**
     * Returns true only when the flag already matched the status; false means either no model is
     * bound or the flag was just changed. Example: active false and status matching the table
     * entry (case ignored) gives newState true, so active becomes true and false is returned.
     */
    public boolean updateSiteState() {
        final AbstractSiteModel model = this.siteModel;
        if (model == null) {
            return false;
        }
        // Calling equalsIgnoreCase on the constant makes a null status count as not active.
        final boolean newState = strings[8].equalsIgnoreCase(model.getStatus());
        if (newState == this.active) {
            return true;
        }
        this.active = newState;
        return false;
    }

    private void notifyEnabledChanged() {
        for (ScenarioListener l : this.listeners) {
            l.onEnabledChanged(this.active);
        }
    }

    private boolean isRelevantConfig(RamlElement changedElement) {
        // && binds tighter than ||, so the result is true for a primary connection with a type
        // other than the first entry, or for a secondary connection with a type other than the
        // second; with neither connection kind it is false.
        return ConnectionInfo.isPrimaryConnection()
                && !strings[13].equals(changedElement.getType())
                || ConnectionInfo.isSecondaryConnection()
                        && !strings[14].equals(changedElement.getType());
    }

    private String getSiteId() {
        final SiteModelDetails widModel = this.siteModel.getDetails();
        // An empty id is returned when the model has no details.
        if (widModel != null) {
            return String.valueOf(widModel.getSite().getId());
        }
        return "";
    }

    public void onStateMessage(String state) {
        if (state != null) {
            // Both comparisons use translated text; any other message leaves the flag unchanged.
            if (state.equals(this.messages.getText(strings[3]))) {
                this.active = true;
            } else if (state.equals(this.messages.getText(strings[2]))) {
                this.active = false;
            }
        }
    }

    public boolean isActive() {
        return this.active;
    }

    public ScenarioService getScenario() {
        return this.scenario;
    }

    public void addListener(ScenarioListener l) {
        this.listeners.add(l);
    }

    public void notifyStateChanged() {
        for (ScenarioListener l : this.listeners) {
            l.onStateChanged(this.active);
        }
    }

    public void notifyFlagsChanged(boolean oldState, boolean newState) {
        this.logger.debug(oldState ? strings[0] : strings[1]);
        for (ScenarioListener l : this.listeners) {
            l.onFlagsChanged(oldState, newState);
        }
    }

    public void notifyDeactivated() {
        for (ScenarioListener l : this.listeners) {
            l.onDeactivated(this.active);
        }
    }

    public void notifyReady() {
        // Listeners are not told the controller is ready once the session is shutting down.
        if (AppSession.isShuttingDown()) {
            return;
        }
        for (ScenarioListener l : this.listeners) {
            l.onReady(this.active);
        }
    }

    public void notifyReset() {
        for (ScenarioListener l : this.listeners) {
            l.onReset();
        }
    }

    @Override
    public void reloadAndNotify() {
        refresh();
        notifyDeactivated();
    }

    @Override
    public void setState(ScenarioState state) {
        this.state = state;
    }

    @Override
    public ScenarioState getState() {
        return this.state;
    }

    @Override
    public void clearScenario() {
        this.scenario = null;
        for (ScenarioListener l : this.listeners) {
            l.onScenarioCleared(this.active);
        }
    }

    @Override
    public boolean isReadyForDelivery() {
        // With no configuration entry yet, delivery is allowed; otherwise it depends on the site
        // model's status code.
        if (this.getScfReceiver().getSCFEntry() == null) {
            this.logger.debug(strings[20]);
            return true;
        }
        return this.siteModel.getStatusCode() == 37;
    }

    public SCFReceiver getScfReceiver() {
        return (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    }

    @Override
    public void activate(boolean active) {
        // The flag is stored even when the method then returns early because a scenario already
        // exists.
        this.active = active;
        if (null != this.scenario) {
            this.logger.warn(strings[7]);
            return;
        }
        // createScenario reads this.active, so the assignment above must come first.
        this.scenario = this.createScenario(this.getSiteId());
        this.scenario.start();
        this.logger.debug(this.active ? strings[6] : strings[5]);
        this.notifyStateChanged();
    }

    /**
     * Overridable factory; passes the component context, the current active flag and the site id
     * to the session's scenario provider.
     */
    protected ScenarioService createScenario(String siteId) {
        return AppSession.getScenarioProvider().createScenario(ComponentLookup.getContext(this), this.active, siteId);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        this.logger.debug(strings[21]);
        this.state.siteModelChanged(this);
    }

    @Override
    public void configurationChangeNotificationReceived(
            ConfigurationChangeNotification notification) {
        this.handleConfig(notification.getChangedElement());
    }

    private void handleConfig(RamlElement changedConfig) {
        // Configuration changes are ignored while no scenario exists.
        if (this.scenario == null) {
            return;
        }
        // Only elements for which isRelevantConfig is false go on; a null element is ignored.
        if (changedConfig != null && !this.isRelevantConfig(changedConfig)) {
            final RamlAttribute activeAttribute = changedConfig
                    .getAttribute(strings[10]);
            if (activeAttribute == null || activeAttribute.getValue() == null
                    || activeAttribute.getValue().isEmpty()) {
                return;
            }
            // Boolean.valueOf ignores case and treats any other text as false. Example: with
            // active true, "TRUE" matches and is forwarded; with active false, "yes" parses as
            // false and is also forwarded.
            if (!Boolean.valueOf(this.active).equals(Boolean
                    .valueOf(activeAttribute.getValue()))) {
                return;
            }
            this.logger.debug(strings[9]);
            this.state.configurationChanged(this);
        }
    }

    public void requestRefresh() {
        this.logger.debug(strings[11]);
        this.state.refresh(this);
    }

    /**
     * Shares the instance lock with connectionInterrupted; the other methods do not synchronize.
     */
    public synchronized void notifyError(int errorCode) {
        this.logger.debug(strings[12]);
        this.state.handleError(this, errorCode);
    }

    @Override
    public synchronized boolean connectionInterrupted(ConnectionEvent event) {
        // Clears the flag and scenario directly without consulting the state object, then returns
        // true.
        this.active = false;
        this.scenario = null;
        this.logger.debug(strings[15]);
        this.notifyReset();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        this.logger.debug(strings[22]);
        this.state.connectionResumed(this);
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public void hwModelDestroyed() {
        if (this.siteModel != null) {
            this.siteModel.removePropertyChangeListener(strings[25], this);
        }
        // Until hwModelCreated runs, updateSiteState returns false.
        this.siteModel = null;
    }

    @Override
    public void hwModelCreated() {
        this.bindSiteModel(this.hwModelService
                .getSiteModel(AbstractSiteModel.class));
    }

    public void setActiveFlag(boolean value) {
        this.active = value;
    }

    public void setScenario(ScenarioService scenario) {
        this.scenario = scenario;
    }

    @Override
    public void handleCode(int code) {
        final boolean oldState = this.active;
        // The flag is flipped and the scenario dropped before the switch, so every code, including
        // the silently accepted one, has these effects. Example: active true and code 29 sets
        // active false, sends (true, false) to listeners and logs an error.
        this.active = !this.active;
        this.scenario = null;
        // 87 is silently accepted; any code not listed is only logged as a warning
        switch (code) {
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                this.notifyFlagsChanged(oldState, false);
                this.logger.error(strings[16] + code);
                return;
            case 68:
                this.notifyFlagsChanged(oldState, true);
                this.logger.error(strings[19] + code);
                return;
            // Logs an error without notifying listeners.
            case 85:
                this.logger.error(strings[18] + code);
                return;
            case 87:
                return;
            default:
                this.logger.warn(strings[17] + code);
        }
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public void scfDelivered(RamlFile scfFile, String ramlFilePath) {
        // The receiver is looked up again rather than taken from the arguments, and its stored
        // entry's root element is handled instead of scfFile.
        final SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance()
                .getService(SCFReceiver.class);
        final CopiedRamlEntry scf = scfReceiver.getSCFEntry();
        // Proceeds only when a file was received, no transfer is in progress and an entry exists.
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()
                && (scf != null)) {
            this.handleConfig(scf.getRootElement());
        }
    }

    @Override
    public void scfDeliveryFailed(String absolutePath) {
    }

    @Override
    public boolean acceptsSCF(String s) {
        // Every path is accepted.
        return true;
    }

    @Override
    public void nonRAMLFileDelivered(File fileToDelete,
            String subDirectoryInSCF) {
    }
}

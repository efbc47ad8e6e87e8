/*
 * Tracks a site's commissioning status and keeps the latest SCF parameters and non-RAML file so
 * they can be written into a snapshot. The object registers with the SCF receiver, the
 * configuration-change receiver, the hardware model and the connection listeners, and their
 * callbacks all update one shared CommissionStatus and fire status changes. Validation runs a
 * chain of network, cabinet and board checks in which the first check returning true stops the
 * rest, then maps validator results to init states and sub-states. Snapshot calls block on a
 * shared lock until parameters arrive or CCN processing ends, and delivery callbacks, the timeout
 * timer and cancelTransfer wake them. After a failed delivery or read, a timer clears
 * transferPending five seconds later so that getCommissionStatus can retry the transfer.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.TextFormatter;
import com.nokia.em.bts.common.component.module.ModuleAlarm;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.Validator;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlReader;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
import com.nokia.em.sitemgr.services.commission.Alert;
import com.nokia.em.sitemgr.services.commission.AlertEntry;
import com.nokia.em.sitemgr.services.commission.InfoAlert;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.CommissioningView;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.nokia.em.sitemgr.services.state.ConfiguringState;
import com.nokia.em.sitemgr.services.state.OperationalState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Base class that tracks the commissioning status of a site and collects the
 * SCF parameters and non-RAML files for snapshots. Collected files are
 * gathered by an instance of {@link SCFCollector}.
 */
public abstract class CommissioningManager extends CommissioningView implements ScfListener,
        Validator, ConnectionListener, ConfigurationChangeBufferListener {

    /**
     * Package-visible so that RetryResetTask can log through the manager's logger.
     */
    final Logger logger = Logger.getLogger(CommissioningManager.class);

    /**
     * Substring that a delivered file name must contain for acceptsSCF to take it; it is set in
     * the constructor and can be replaced through setScfFilter.
     */
    private String scfFilter;

    /**
     * Shared status changed by every callback and returned by getCommissionStatus. It is only
     * created in registerListeners when isAvailableState holds, so it stays null otherwise.
     */
    private CommissionStatus status;

    /**
     * Parsed parameters of the last delivered SCF. It is null before any delivery and after a
     * failed delivery or read, and requestParameters, collectData and saveFiles branch on it.
     */
    private CommissioningConfig parameters;

    /**
     * Alert that a check last put into status, kept so clearAlarm or
     * updateCommissionStatusAndValidate can remove that exact entry later.
     */
    private AlertEntry pendingAlert;

    /**
     * Raw delivered SCF used by readParamsCopy. Unlike parameters, it is not cleared when a
     * delivery fails.
     */
    private RamlFile ramlFile;

    /**
     * Last non-RAML file delivered. saveFiles copies it only when no parameters are held.
     */
    private File nonRamlFile;

    /**
     * Package-visible so that RetryResetTask can clear it. getCommissionStatus sets it when it
     * starts a retry transfer, and while it is true no further retry is started.
     */
    boolean transferPending = false;

    /**
     * Runs the reset tasks that clear transferPending five seconds after a failed delivery or file
     * read.
     */
    private final Timer timer = new Timer();

    private TimerTask resetTask;

    /**
     * True while requestParameters is blocked on lock, so scfDelivered and cancelTransfer only
     * notify when a thread is waiting.
     */
    private boolean waiting = false;

    /**
     * True while waitForCcnProcessing is blocked on lock;
     * configurationChangeNotificationBufferEmpty and cancelTransfer check it before notifying.
     */
    private boolean ccnWaiting = false;

    /**
     * Single monitor shared by the parameter wait and the CCN wait, so any notifyAll on it wakes
     * both kinds of waiters.
     */
    private final Object lock = new Object();

    /**
     * Bundle looked up for the runtime class, so a subclass reads strings from its own bundle.
     */
    private final MessageBundle i18n;

    /**
     * Set to false only while a failure handler fires its status change. Any getCommissionStatus
     * call made during that notification then reports the failure without starting a new transfer.
     */
    private boolean retryEnabled = true;

    /**
     * Upper bound of each wait in requestParameters. Only started transfers count as attempts, so
     * the loop can wait more than six times 30 s while a transfer is already ongoing.
     */
    private static final int WAIT_TIMEOUT_MS = 30000; // 30
                                                      // seconds

    private Timer transferTimer;

    /**
     * Set by cancelTransfer and reset at the start of each connected takeSnapshot;
     * requestParameters leaves its loop when it sees the flag.
     */
    private boolean cancelled = false;

    /**
     * Updated by connection events. While false, updateCommissionStatus reports UNAVAILABLE and
     * takeSnapshot collects without a timeout timer.
     */
    private boolean connected = true;

    /**
     * True only when the block service's current state is neither a ConfiguringState nor an
     * OperationalState; registerListeners and isSiteUnconfigured depend on this check.
     */
    protected static boolean isAvailableState() {
        final BlockService service =
                (BlockService) PoseidonRuntime.getInstance().getService(BlockService.class);
        return !(service.getCurrentState() instanceof ConfiguringState)
                && !(service.getCurrentState() instanceof OperationalState);
    }

    /**
     * registerListeners is overridable and is called during construction, so an override runs
     * before the subclass's own field initialisers. The manager is also added as a permanent
     * connection listener.
     */
    public CommissioningManager(final String title, final String scfFilter) {
        super();
        this.i18n = MessageBundleFactory.getInstance().getBundle(this.getClass());
        setName(title);
        this.scfFilter = scfFilter;
        registerListeners();
        ConnectionListeners.addPermanentListener(this);
    }

    /**
     * Initialises the view through super.init and, only in an available state, builds the initial
     * status and subscribes to hardware state. It always subscribes to SCF deliveries and
     * configuration-change buffer events.
     */
    protected void registerListeners() {
        super.init();
        if (isAvailableState()) {
            status =
                    new CommissionStatus(CommissionStatus.State.UNAVAILABLE,
                            CommissionStatus.ParamState.PARAMS_UNAVAILABLE,
                            CommissionStatus.InitState.INITIALIZING);
            // Runs after status is assigned because subscribeHwState changes status and fires it.
            subscribeHwState();
        }
        SCFReceiver _scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        _scfReceiver.addSCFDeliveryListener(this);
        ConfigurationChangeReceiver runtime =
                (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        runtime.addConfigurationChangeBufferListener(this);
        // Logs the current status, which is still null when the state was not available.
        logger.debug(getName() + messages[40] + status);
    }

    /**
     * Raises an alarm if the active unit is in the upper position while the
     * inactive unit holds modules.
     * 
     * @return <code>true</code> if an alert is raised and added to the Service.
     */
    private boolean raiseCabinetAlarm() {
        final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        final CabinetModel cabinetModel =
                ((BTSHwModelService) runtime.getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
        final CabinetUnit active = cabinetModel.getActiveUnit();
        final CabinetUnit inactive = cabinetModel.getInactiveUnit();
        final List<HwCell> modules = getModulesForCabinet(cabinetModel);
        // Needs both units present, the active unit in the upper position and at least one module
        // on the inactive unit. getModulesForCabinet already returns an empty list unless the
        // active unit is upper.
        if (active != null && active.isPresent() && active.isUpperPosition()
                && inactive != null && inactive.isPresent() && modules.size() > 0) {
            // Title and message come from the bundle, and the alarm points at the first of the
            // sorted modules.
            final String title = i18n.getString(messages[22]);
            final String message = i18n.getString(messages[23]);
            final ModuleAlarm alarm =
                    new ModuleAlarm(Alert.DisplayMode.ON_PAGE_EXIT, 0, title, message,
                            modules.get(0).getIdentifier());
            // At most one ModuleAlarm is kept registered in the runtime, so the previous one is
            // unregistered before the new one is registered.
            final ModuleAlarm oldAlarm =
                    (ModuleAlarm) runtime.getRegistered(ModuleAlarm.class);
            if (oldAlarm != null) {
                runtime.unregister(oldAlarm);
            }
            runtime.register(alarm);
            // The status alert list is replaced by this single entry rather than extended.
            pendingAlert = new AlertEntry(alarm, "", false);
            final List<AlertEntry> alerts = new ArrayList<AlertEntry>();
            alerts.add(pendingAlert);
            status.setAlerts(alerts);
            return true;
        }
        return false;
    }

    /**
     * Returns the modules of the inactive unit of the specified cabinet model,
     * sorted according to their natural ordering, if the active unit is in the
     * upper position. If the cabinet model has no active unit, an empty list
     * is returned.
     * 
     * @return Sorted list of modules (empty if there are none).
     */
    public List<HwCell> getModulesForCabinet(final CabinetModel model) {
        List<HwCell> modules = new ArrayList<HwCell>();
        final CabinetUnit unit = model.getActiveUnit();

        if (unit == null) {
            return modules;
        }

        // Check if active module is in the upper position
        if (unit.isUpperPosition()) {
            CabinetUnit inactiveUnit = model.getInactiveUnit();
            if (inactiveUnit != null) {
                modules = model.getModules(inactiveUnit.getUnitId());
            }
        }

        // Sorting puts the lowest module first, and raiseCabinetAlarm uses that module as the
        // alarm target. An active unit that is not upper returns the empty list unchanged.
        Collections.sort(modules);
        return modules;
    }

    /**
     * Raises an alarm if the active unit is in the lower position while the
     * inactive unit is in the upper position.
     * 
     * @return <code>true</code> to halt commission checks if alert is added.
     */
    private boolean raiseBoardAlarm() {
        final BTSHwModelService hwModelService =
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        final CabinetModel model = hwModelService.getCabinetModel(CabinetModel.class);
        final CabinetUnit active = model.getActiveUnit();
        final CabinetUnit inactive = model.getInactiveUnit();
        // Fires only for a present lower active unit together with a present upper inactive unit.
        // Unlike the other module alarms, this adds only an InfoAlert to status and registers
        // nothing in the runtime.
        if (active != null && active.isPresent() && active.isLowerPosition()
                && inactive != null && inactive.isPresent() && inactive.isUpperPosition()) {
            // The message is formatted with the inactive unit's display name first and the active
            // unit's second.
            final InfoAlert alarm =
                    new InfoAlert(0, i18n.getString(messages[0]),
                            TextFormatter.format(i18n.getString(messages[1]),
                                    inactive.getDisplayName(), active.getDisplayName()));
            pendingAlert = new AlertEntry(alarm, "", false);
            final List<AlertEntry> alerts = new ArrayList<AlertEntry>();
            alerts.add(pendingAlert);
            status.setAlerts(alerts);
            return true;
        }
        return false;
    }

    /**
     * Only affects acceptsSCF calls made after this one.
     */
    protected void setScfFilter(String filter) {
        this.scfFilter = filter;
    }

    /**
     * Registers this as hardware state listener and updates service state if
     * site is initialized.
     */
    protected void subscribeHwState() {
        // Calls addHWStateListener each time it runs, including from every retry in
        // getCommissionStatus.
        BTSHwModelService hwModelService = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
        hwModelService.addHWStateListener(this);
        // Sets the state to INITIALIZED only when validation results exist and are complete;
        // otherwise the init state is left unchanged.
        if (hwModelService.getCurrentValidationResults() != null
                && hwModelService.getCurrentValidationResults().isComplete()) {
            status.setInitState(CommissionStatus.InitState.INITIALIZED);
        }
        // Always recomputes the commission state and fires a status change.
        updateCommissionStatus();
    }

    /**
     * Checks for missing modules and for units whose modules all match the
     * modules registered for them.
     * 
     * @return <code>true</code> to halt commission checks if alert is added.
     */
    protected boolean checkCabinetConfiguration() {
        final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        final CabinetModel model =
                ((BTSHwModelService) runtime.getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
        // With an empty slot index, any registered module alarm and pending alert are cleared and
        // false is returned, so the validation chain continues.
        if (model.getSlotIndex().isEmpty()) {
            clearAlarm(runtime);
            return false;
        }

        // Missing modules are reported before the per-unit check. The alarm targets the active
        // unit's identifier, so an active unit is required here.
        if (!model.hasAllModules()) { 
            MessageBundle l1i18n = MessageBundleFactory.getInstance().getBundle(this.getClass());
            String title = l1i18n.getString(messages[28]);
            String message = l1i18n.getString(messages[29]);
            final ModuleAlarm alarm =
                    new ModuleAlarm(Alert.DisplayMode.ON_PAGE_EXIT, 0, title, 
                            message, model.getActiveUnit().getIdentifier());
            final ModuleAlarm oldAlarm =
                    (ModuleAlarm) runtime.getRegistered(ModuleAlarm.class);
            if (oldAlarm != null) {
                runtime.unregister(oldAlarm);
            }
            runtime.register(alarm);
            
            // The alert entry carries a second bundle string next to the alarm.
            pendingAlert = new AlertEntry(alarm, l1i18n.getString(messages[25]), false);
            final List<AlertEntry> alerts = new ArrayList<AlertEntry>();
            alerts.add(pendingAlert);
            status.setAlerts(alerts);
            return true;
        } 

        final StringBuilder reversed = new StringBuilder();
        List<HwCell> modules = new ArrayList<HwCell>();

        // A unit is reported when its module list in getModulesByUnit is as long as the model's
        // list for its unit id. The names of all such units are joined into reversed, and their
        // modules are collected.
        for (Map.Entry<CabinetUnit, List<HwCell>> unitEntry: model.getModulesByUnit().entrySet()) {
            if (unitEntry.getValue().size() == model.getModules(unitEntry.getKey().getUnitId()).size()) {
                appendModuleName(reversed, unitEntry.getKey());
                modules.addAll(unitEntry.getValue());
            }
        }

        if (modules.size() > 0) {
            // The text is formatted from the message pattern with a description of all collected
            // modules and the joined unit names, and the alarm targets the first collected module.
            final String alarmText =
                    TextFormatter.format(messages[26],
                            TextFormatter.describe(modules), reversed.toString());
            MessageBundle l1i18n = MessageBundleFactory.getInstance().getBundle(this.getClass());
            String title = l1i18n.getString(messages[27]);
            final ModuleAlarm alarm =
                    new ModuleAlarm(Alert.DisplayMode.ON_PAGE_EXIT, 0, title, alarmText,
                            modules.get(0).getIdentifier());
            // Only this alarm is marked highlighted; it replaces any registered ModuleAlarm the
            // same way as the others.
            alarm.setHighlighted(true);
            final ModuleAlarm oldAlarm = (ModuleAlarm) runtime.getRegistered(ModuleAlarm.class);
            if (oldAlarm != null) {
                runtime.unregister(oldAlarm);
            }
            runtime.register(alarm);

            pendingAlert = new AlertEntry(alarm, l1i18n.getString(messages[30]), false);
            final List<AlertEntry> alerts = new ArrayList<AlertEntry>();
            alerts.add(pendingAlert);
            status.setAlerts(alerts);
            return true;
        } 
        return false;
    }

    /**
     * Returns true when any unit's type matches messages[54], ignoring case. In the validation
     * chain this stops the remaining checks without adding an alert.
     */
    private boolean hasSpecialUnitType() {
        for (CabinetUnit unit : ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class).getUnits()) {
            if (unit != null && messages[54].equalsIgnoreCase(unit.getType())) {
            	return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when no alarm is registered and pendingAlert is null, so repeated calls are
     * harmless.
     */
    private void clearAlarm(final PoseidonRuntime runtime) {
        final ModuleAlarm oldAlarm = (ModuleAlarm) runtime.getRegistered(ModuleAlarm.class);
        if (oldAlarm != null) {
            runtime.unregister(oldAlarm);
        }
        if (pendingAlert != null) {
            status.removeAlert(pendingAlert);
            pendingAlert = null;
        }
    }

    /**
     * A primary unit adds its label and name and returns without a separator. A secondary unit
     * adds messages[19] only when text is already present, then its label. Every other unit adds
     * just a space and its name. For example, a primary then a secondary unit gives "label name" +
     * separator + "label name".
     */
    private void appendModuleName(StringBuilder builder, CabinetUnit unit) {
        if (unit.isPrimaryType()) {
            builder.append(i18n.getString(messages[17]));
            builder.append(" ");
            builder.append(unit.getName());
            return;
        }

        if (unit.isSecondaryType()) {
            if (builder.length() > 0) {
                builder.append(messages[19]);
            }
            builder.append(i18n.getString(messages[18]));
        }
        builder.append(" ");
        builder.append(unit.getName());
    }

    /**
     * Checks that the configuration between BTS controllers is possible.
     * 
     * @return <code>true</code> to halt commission checks if alert is added.
     */
    protected boolean checkNetworkConfiguration() {
        CabinetModel cabinetModel =
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
        CabinetUnit inactive = cabinetModel.getInactiveUnit();
        CabinetUnit active = cabinetModel.getActiveUnit();
        // An inconsistent model with both units present is reported first. This branch adds only
        // an InfoAlert, formatted with the inactive label first, and registers no ModuleAlarm.
        if (active != null && inactive != null && !cabinetModel.isConsistent()) {
            final MessageBundle cbi18n = MessageBundleFactory.getInstance().getBundle(this.getClass());
            String text =
                    TextFormatter.format(messages[12],
                            inactive.getLabel(), active.getLabel());
            final InfoAlert alarm = new InfoAlert(0, cbi18n.getString(messages[15]), text);
            pendingAlert = new AlertEntry(alarm, cbi18n.getString(messages[13]), false);
            final List<AlertEntry> alerts = new ArrayList<AlertEntry>();
            alerts.add(pendingAlert);
            status.setAlerts(alerts);
            return true;
        } else if ((com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker.isMultiCabinet()
                && com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker.isLinkUp()) && (active != null && !active.isHealthy())) {
            // Reached only for a multi-cabinet site with its link up and an unhealthy active unit.
            // It raises a module alarm on the active unit that replaces any registered one.
            final String alarmTitle =
                    i18n.getString(messages[16]);
            final String alarmMessage =
                    i18n.getString(messages[14]);
            final ModuleAlarm alarm =
                    new ModuleAlarm(Alert.DisplayMode.ON_PAGE_EXIT, 0, alarmTitle,
                            alarmMessage, active.getIdentifier());
            pendingAlert =
                    new AlertEntry(alarm,
                            i18n.getString(messages[11]), false);

            final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
            final ModuleAlarm oldAlarm = (ModuleAlarm) runtime.getRegistered(ModuleAlarm.class);
            if (oldAlarm != null) {
                runtime.unregister(oldAlarm);
            }
            runtime.register(alarm);

            final List<AlertEntry> alerts = new ArrayList<AlertEntry>();
            alerts.add(pendingAlert);
            status.setAlerts(alerts);
            return true;
        }
        return false;
    }

    /**
     * Hook for subclasses, called by
     * {@link #updateCommissionStatusAndValidate()} when no earlier check has
     * raised an alert.
     * 
     * @return <code>true</code> to skip the remaining checks
     */
    protected boolean isCommissioningSkipped() {
        // The default keeps the chain going so that raiseCabinetAlarm and hasSpecialUnitType still
        // run.
        return false;
    }

    /**
     * Tests if commissioning has been successful for this type of BTS.
     * 
     * @return <code>true</code> if conditions meet to register a
     *         commissioned
     *         BTS.
     */
    protected abstract boolean isCommissioned();

    protected String getRamlPath() {
        // Path for the current factory mode; scfDelivered and readParamsCopy both parse with it.
        return ConfigUtils.getConfiguration(FactoryMode.getCurrentMode()).getRamlSettings().getPath();
    }

    /**
     * Updates site commission state.
     */
    protected void updateCommissionStatus() {
        // Order matters: a commissioned site wins over an unconfigured one, and a disconnected
        // manager always ends in UNAVAILABLE. Each path fires exactly one status change.
        if (connected && isCommissioned()) {
            status.setState(CommissionStatus.State.COMMISSIONED);
            fireStatusChanged(status);
            return;
        } else if (connected && isSiteUnconfigured()) {
            status.setState(CommissionStatus.State.NOT_COMMISSIONED);
        } else {
            status.setState(CommissionStatus.State.UNAVAILABLE);
        }
        fireStatusChanged(status);
    }

    protected boolean isSiteUnconfigured() {
        // Outside an available state the site counts as unconfigured. Inside one, only a site type
        // of 37 counts.
        boolean unconfigured = true;
        if (isAvailableState()) {
            final BTSHwModelService hwModelService =
                    (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            final SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
            final int siteType = siteModel.getSiteType();
            unconfigured = (siteType == 37);
        }
        return unconfigured;
    }

    public CommissioningConfig getParameters() {
        return parameters;
    }

    /**
     * Called when SCF delivery has failed. Clears the parameters but retains
     * the RAML file.
     */
    @Override
    public void scfDeliveryFailed(String url) {
        // Five seconds later this task clears transferPending, which lets getCommissionStatus
        // start another transfer.
        resetTask = new TimerTask() {
            // The log text is computed once, when the task is created.
            private final String debugMessage = decodeResetMessage("");
            @Override
            public void run() {
                transferPending = false;
                logger.debug(debugMessage);
            }
        };
        timer.schedule(resetTask, 5 * 1000);
        // Only the parsed parameters are dropped; ramlFile stays, so readParamsCopy still works.
        parameters = null;
        logger.debug(url + messages[47] + getName()
                + messages[48]);
        status.setParamState(CommissionStatus.ParamState.PARAMS_UNAVAILABLE);
        // Listeners that call getCommissionStatus inside this notification see PARAMS_UNAVAILABLE
        // without starting a new transfer; the flag is restored right after.
        retryEnabled = false;
        fireStatusChanged(status);
        retryEnabled = true;
    }

    public void handleFileReadFailure(String filePath) {
        // Mirrors scfDeliveryFailed but uses RetryResetTask and marks FILE_READ_FAILED. Each call
        // schedules another task on the same timer.
        resetTask = new RetryResetTask(this);
        timer.schedule(resetTask, 5 * 1000);
        parameters = null;

        logger.debug(filePath
                + messages[35] + getName()
				+ messages[34]);
        status.setParamState(CommissionStatus.ParamState.FILE_READ_FAILED);
        retryEnabled = false;
        fireStatusChanged(status);
        retryEnabled = true;
    }

    public CommissionStatus getCommissionStatus() {
        // This is not a plain getter. While a transfer is running it forces ACQUIRING_PARAMS, and
        // it returns null if status was never created.
        if (status != null) {
            if (getScfReceiver().isSCFTransfeOngoging()) {
                status.setParamState(CommissionStatus.ParamState.ACQUIRING_PARAMS);
                return status;
            }

            // A retry starts only for a commissioned site with retries enabled, parameters
            // unavailable or failed to read, and no retry already pending.
            if (isCommissioned() && retryEnabled &&
                    (status.getParamState().equals(CommissionStatus.ParamState.PARAMS_UNAVAILABLE) || 
                            status.getParamState().equals(CommissionStatus.ParamState.FILE_READ_FAILED))
                            && !transferPending) {
                // transferPending and ACQUIRING_PARAMS are set before subscribeHwState fires its
                // status change, so nested calls cannot start a second transfer.
                transferPending = true;
                status.setParamState(CommissionStatus.ParamState.ACQUIRING_PARAMS);

                subscribeHwState();
                ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).startSCFTransfer();
            }
        }

        return status;
    }

    /**
     * Stores the delivered SCF and passes its parameters to the Service.
     */
    @Override
    public void scfDelivered(RamlFile file, String fileName) {
        // parameters is assigned before the notify, so a woken requestParameters loop sees it
        // non-null and exits.
        ramlFile = file;
        parameters = ConfigUtils.parse(file, getRamlPath());
        if (waiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        logger.debug(fileName + messages[39] + getName()
                + messages[38]);
        status.setParamState(CommissionStatus.ParamState.PARAMS_AVAILABLE);
        fireStatusChanged(status);
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
        // Only the reference is stored. No status change fires and no waiter is woken, so
        // requestParameters keeps waiting for parameters.
        nonRamlFile = file;
        logger.debug(fileName + messages[36] + getName()
                + messages[37]);
    }

    /**
     * ScfListener interface method. Accepts the special marker name and any
     * SCF whose name contains the configured filter.
     * 
     * @param uri Name of the delivered file.
     */
    @Override
    public boolean acceptsSCF(String uri) {
        // A fixed marker name is always accepted. Otherwise a name is accepted when it contains
        // the filter; for example, filter BTS1 accepts site_BTS1.xml but not site_BTS2.xml.
        if (uri.equals(messages[2])) {
            return true;
        }
        return uri.indexOf(scfFilter) > -1;
    }

    @Override
    public void scfDeliveryStarted() {
        // Marks parameters as being acquired until scfDelivered or a failure handler sets the next
        // state.
        status.setParamState(CommissionStatus.ParamState.ACQUIRING_PARAMS);
        fireStatusChanged(status);
    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
        final ConfigurationChangeReceiver runtime = 
          (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        // Nothing happens when the receiver service is not available.
        if (runtime != null) {
            boolean isBufferProcessingComplete = runtime.isCCNBufferProcessingComplete();
            boolean wait = !isBufferProcessingComplete;

            // Only PARAMS_AVAILABLE moves to CCN_UPDATING, and only while the buffer is still
            // being processed. The getCommissionStatus call here can itself start a retry
            // transfer.
            if (getCommissionStatus().getParamState().equals(CommissionStatus.ParamState.PARAMS_AVAILABLE)
                    && wait) {
                logger.debug(messages[3] + getName() + messages[4]);
                status.setParamState(CommissionStatus.ParamState.CCN_UPDATING);
                fireStatusChanged(status);
            }
        }
    }
    
    @Override
    public void configurationChangeNotificationBufferEmpty() {
        // Without parameters there is nothing to restore, so the state is left unchanged.
        if (parameters == null) {
            return;
        }
        // Only CCN_UPDATING is reverted to PARAMS_AVAILABLE, and a thread blocked in
        // waitForCcnProcessing is woken.
        if (getCommissionStatus().getParamState().equals(CommissionStatus.ParamState.CCN_UPDATING)) {
            logger.debug(messages[20] + getName() + messages[21]);
            if (ccnWaiting) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
            status.setParamState(CommissionStatus.ParamState.PARAMS_AVAILABLE);
            fireStatusChanged(status);
        }
    }

    @Override
    public void validate(final ValidatorRegistry registry) {
        // The checks set alerts first, then the validator results set the init state, and a single
        // status change is fired at the end.
        updateCommissionStatusAndValidate();
        applyValidation(registry);
        fireStatusChanged(status);
    }

    /**
     * Runs the configuration checks in order and clears the pending alert
     * when none of them raises one.
     */
    protected void updateCommissionStatusAndValidate() {
        // The || operator short-circuits, so the first check returning true ends the chain and
        // later checks neither run nor add alerts.
        final boolean handled =
                checkNetworkConfiguration()
                        || checkCabinetConfiguration()
                        || raiseBoardAlarm()
                        || isCommissioningSkipped()
                        || raiseCabinetAlarm()
                        || hasSpecialUnitType();
        // When no check handled the state, the registered module alarm and the pending alert are
        // removed.
        if (!handled) {
            final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
            final ModuleAlarm oldAlarm =
                    (ModuleAlarm) runtime.getRegistered(ModuleAlarm.class);
            if (oldAlarm != null) {
                runtime.unregister(oldAlarm);
            }
            status.removeAlert(pendingAlert);
            pendingAlert = null;
        } 
    }

    /**
     * Updates the initialization state and sub-states from the validation
     * results.
     * 
     * @param registry Results of the validators that validate site.
     */
    private void applyValidation(final ValidatorRegistry registry) {
        /*
         * If any one type of validation has failed, the status will be INITIALIZING
         */
        List<CommissionStatus.InitSubState> subStates =
            status.getSubStates(CommissionStatus.InitState.INITIALIZING);
        // The sub-state list was captured before the init state changes. INITIALIZED requires all
        // four validator types to pass and returns without touching sub-states.
        if (registry.isPassed(HWValidator.Type.RADIO) && registry.isPassed(HWValidator.Type.SYSTEM)
                && registry.isPassed(HWValidator.Type.MHA) && registry.isPassed(HWValidator.Type.TILT)) {
            logger.debug(messages[53]);
            status.setInitState(CommissionStatus.InitState.INITIALIZED);
            return;
        } else {
            logger.debug(messages[52]);
            status.setInitState(CommissionStatus.InitState.INITIALIZING);
        }
        // Each failing group adds its sub-state, and a passing group removes its sub-state only if
        // the captured list had it. For example, if RADIO and SYSTEM pass but TILT fails,
        // MHA_AND_TILT_INITIALISING is added and RADIO_MODULES_INITIALISING is removed if it was
        // present.
        if (!registry.isPassed(HWValidator.Type.MHA) || !registry.isPassed(HWValidator.Type.TILT)) {
            logger.debug(messages[49]);
            status.addSubState(CommissionStatus.InitState.INITIALIZING,
                    CommissionStatus.InitSubState.MHA_AND_TILT_INITIALISING);
        } else if (subStates.contains(CommissionStatus.InitSubState.MHA_AND_TILT_INITIALISING)) {
            logger.debug(messages[51]);
            status.removeSubState(CommissionStatus.InitSubState.MHA_AND_TILT_INITIALISING);
        }
        if (!registry.isPassed(HWValidator.Type.RADIO)
                || !registry.isPassed(HWValidator.Type.SYSTEM)) {
            status.addSubState(CommissionStatus.InitState.INITIALIZING, CommissionStatus.InitSubState.RADIO_MODULES_INITIALISING);
        } else if (subStates.contains(CommissionStatus.InitSubState.RADIO_MODULES_INITIALISING)) {
            logger.debug(messages[50]);
            status.removeSubState(CommissionStatus.InitSubState.RADIO_MODULES_INITIALISING);
        }
    }

    /**
     * Parses ramlFile again by writing it to a temporary file and reading that file back. It
     * returns null when no SCF was delivered or when any step throws, since the exception is
     * logged rather than rethrown.
     */
    public CommissioningConfig readParamsCopy() {
        FileOutputStream fos = null;
        FileInputStream is = null;
        File copy = null;
        CommissioningConfig result = null;
        try {
            if (ramlFile == null) {
                logger.debug(messages[43]);
                return null;
            }
            copy = File.createTempFile(messages[45], messages[46]);
            fos = new FileOutputStream(copy);
            ramlFile.writeTo(fos);
            is = new FileInputStream(copy);
            result =
                    ConfigUtils.parse(RamlReader.read(is),
                            getRamlPath());
        } catch (Exception e) {
            logger.error(messages[44], e);
        } finally {
            FileUtil.closeQuietly(fos);
            FileUtil.closeQuietly(is);
            // The temporary file is removed on every path; if deleting it fails, it is deleted
            // when the JVM exits.
            if (copy != null) {
                if (!copy.delete()) {
                    copy.deleteOnExit();
                }
            }
        }
        return result;
    }

    private SCFReceiver getScfReceiver() {
        return ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class));
    }

    /**
     * Cancels the transfer of SCF and parameters. Used by the timer that
     * started the data collection.
     */
    public void cancelTransfer() {
        // cancelled is set before notifying, so a woken requestParameters loop exits at its next
        // check. A CCN waiter returns once woken.
        cancelled = true;
        if (ccnWaiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        if (waiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        logger.debug(messages[24]);
    }

    /**
     * Collects data from Service as part of data snapshot taking that is
     * requested by a listener.
     * 
     * @param listener snapshot listener that calls this method.
     * @throws Exception when the SCF or non-RAML file cannot be saved.
     */
    public void takeSnapshot(SnapshotListener listener,
            int timeoutMs, String ssnId) throws Exception {
        // A disconnected manager collects straight away, with no timer and no reset of cancelled.
        if (!connected) {
            collectData(listener, ssnId);
            return;
        }
        cancelled = false;
        // Any earlier timer is cancelled first. The new one calls cancelTransfer after timeoutMs,
        // and the finally block stops it even when collection throws.
        if (transferTimer != null) {
            transferTimer.cancel();
            this.transferTimer = null;
        }
        transferTimer = new Timer();
        transferTimer.schedule(new CancelTransferTask(
                this), timeoutMs);
        try {
            // ssnId is passed on as the snapshot directory that the files are saved into.
            collectData(listener, ssnId);
        } finally {
            transferTimer.cancel();
            this.transferTimer = null;
        }
    }

    public void collectData(SnapshotListener listener, String snapshotDirFull)
            throws Exception {
        // A transfer is requested only when neither parameters nor a non-RAML file is held;
        // otherwise the method waits for CCN processing before saving.
        if (parameters == null && nonRamlFile == null) {
            requestParameters(listener);
        } else {
            waitForCcnProcessing();
        }
        saveFiles(snapshotDirFull);
    }

    /**
     * Request and wait for collection of data.
     * 
     * @param snapshotListener object that wishes to start snapshot operation
     */
    protected void requestParameters(SnapshotListener snapshotListener) {
        int attempts = 0;
        SCFReceiver receiver =
                (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        // The loop stops once parameters arrive, after six started transfers, on cancellation or
        // on disconnection.
        while (attempts < MAX_TRANSFER_ATTEMPTS && parameters == null) {
            if (cancelled) {
                break;
            }
            if (!connected) {
                break;
            }

            snapshotListener.reportProgress(
                    BTSCommissionable.SNAPSHOT_STEP, 5, false);
            // Only starting a transfer counts as an attempt; while one is already running, the
            // loop just waits again.
            if (!receiver.isSCFTransfeOngoging()) {
                receiver.startSCFTransfer();
                attempts++;
                logger.debug(messages[5] + attempts);
            } else {
                logger.debug(messages[6]);
            }

            synchronized (lock) {
                try {
                    waiting = true;
                    // This timed wait returns on a notify from scfDelivered or cancelTransfer, or
                    // after 30 s, and the loop condition is then checked again.
                    lock.wait(WAIT_TIMEOUT_MS); // timeout for parameters
                    logger.debug(messages[7]);
                    waiting = false;
                } catch (InterruptedException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Wait for processing of configuration change notifications.
     */
    protected void waitForCcnProcessing() {
        ConfigurationChangeReceiver recevier =
          (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        boolean isReceiverProcessingComplete = recevier.isCCNBufferProcessingComplete();
        // Returns at once when the buffer is already processed.
        if (isReceiverProcessingComplete) {
            return;
        }

        synchronized (lock) {
            try {
                ccnWaiting = true;
                logger.debug(messages[42]);
                // This wait has no timeout, so it returns only after a notify on lock, from
                // configurationChangeNotificationBufferEmpty or cancelTransfer.
                lock.wait();
                logger.debug(messages[41]);
                ccnWaiting = false;
            } catch (InterruptedException e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    public void saveFiles(String snapshotDirFull) throws Exception {
        // Parameters take priority: when they are present, only the SCF is exported and the
        // non-RAML file is not written.
        if (parameters != null) {
            exportScf(snapshotDirFull);
            logger.debug(messages[55]);
            return;
        }
        if (nonRamlFile != null) {
            writeNonRamlFile(snapshotDirFull);
            logger.debug(messages[56]);
        }
    }

    private void writeNonRamlFile(String snapshotDirFull) throws IOException {
        try {
            // The target file name comes from messages[31]. An IOException is logged and rethrown
            // to the snapshot caller.
            File targetFile =
                    new File(snapshotDirFull, messages[31]);
            logger.debug(getName() + messages[33] + targetFile.getAbsolutePath());
            FileUtils.copy(targetFile, nonRamlFile);
        } catch (IOException e) {
            logger.error(messages[32], e);
            throw e;
        }
    }

    private void exportScf(String snapshotDirFull) throws Exception {
        SCFCollector scfCollector = null;
        try {
            // The collector is asked for files for a one-element list holding the current
            // parameters, and the first result is the SCF copied into the snapshot.
            scfCollector = (SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class);
            List<CommissioningConfig> commissioningConfigs = new ArrayList<CommissioningConfig>();
            commissioningConfigs.add(parameters);
            File scfFile = (File) scfCollector.collectSCF(commissioningConfigs).get(0);
            String parameterFileVersion = parameters.getInfo().getVersion();
            // The target name joins a bundle string, text taken from the parameter file's version
            // and the messages[10] suffix.
            String apisFileName =
                    "";
            if (parameterFileVersion.contains("")) {
                apisFileName = parameterFileVersion.substring(parameterFileVersion.indexOf("") + 1,
                        parameterFileVersion.indexOf(""));
            } else {
                apisFileName = parameterFileVersion.substring(parameterFileVersion.indexOf("") + 1);
            }
            FileUtils.copy(new File(snapshotDirFull,
                    i18n.getString(messages[8]) + "" + apisFileName + messages[10]), scfFile);
        } catch (Exception e) {
            // Errors are logged and rethrown. Once the collector has been obtained, its temporary
            // files are cleared on every path.
            logger.error(messages[9], e);
            throw e;
        } finally {
            if (scfCollector != null) {
                scfCollector.clearTempFiles();
            }
        }
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {
        // The flag is cleared first, so the recomputed status becomes UNAVAILABLE.
        connected = false;
        updateCommissionStatus();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Setting the flag before recomputing lets the status return to COMMISSIONED or
        // NOT_COMMISSIONED.
        connected = true;
        updateCommissionStatus();
    }

    /** Decodes an obfuscated string constant of this class. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so applying
        // the method twice gives back the input. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Decodes the obfuscated message logged by the transfer reset task. */
    private static String decodeResetMessage(String encoded) {
        // Works like decode but with its own five keys, again chosen by index modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Caps how many transfers requestParameters starts during one request.
     */
    private static final int MAX_TRANSFER_ATTEMPTS = 6;

    /**
     * Filled once by the static initialiser below. Every index used in this class refers to these
     * entries, so their order must not change.
     */
    private static final String[] messages = new String[57];
    static {
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
        messages[5] = decode("");
        messages[6] = decode("");
        messages[7] = decode("");
        messages[8] = decode("");
        messages[9] = decode("");
        messages[10] = decode("");
        messages[11] = decode("");
        messages[12] = decode("");
        messages[13] = decode("");
        messages[14] = decode("");
        messages[15] = decode("");
        messages[16] = decode("");
        messages[17] = decode("");
        messages[18] = decode("");
        messages[19] = decode("");
        messages[20] = decode("");
        messages[21] = decode("");
        messages[22] = decode("");
        messages[23] = decode("");
        messages[24] = decode("");
        messages[25] = decode("");
        messages[26] = decode("");
        messages[27] = decode("");
        messages[28] = decode("");
        messages[29] = decode("");
        messages[30] = decode("");
        messages[31] = decode("");
        messages[32] = decode("");
        messages[33] = decode("");
        messages[34] = decode("");
        messages[35] = decode("");
        messages[36] = decode("");
        messages[37] = decode("");
        messages[38] = decode("");
        messages[39] = decode("");
        messages[40] = decode("");
        messages[41] = decode("");
        messages[42] = decode("");
        messages[43] = decode("");
        messages[44] = decode("");
        messages[45] = decode("");
        messages[46] = decode("");
        messages[47] = decode("");
        messages[48] = decode("");
        messages[49] = decode("");
        messages[50] = decode("");
        messages[51] = decode("");
        messages[52] = decode("");
        messages[53] = decode("");
        messages[54] = decode("");
        messages[55] = decode("");
        messages[56] = decode("");
    }

}

/*
 * Tracks whether the site can be commissioned and whether its site configuration (SCF) parameters
 * are on hand, and publishes one shared CommissioningState to listeners through notifyListeners.
 * Callbacks from the SCF receiver, the configuration-change (CCN) buffer, the hardware model and
 * the connection monitor each update that state and then push it out. Hardware checks run in a
 * fixed order, and each raise method replaces the state's alarm list with a single pending entry.
 * A snapshot run calls runWithTimeout or runCommissioning, which block on a shared lock until
 * those callbacks deliver parameters or drain the CCN buffer, then write the collected files into
 * a target directory. ResetTimerTask clears the transfer flag a few seconds after a failed read.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.PageAlarm;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlReader;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.file.StreamUtils;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;
import com.nokia.em.sitemgr.services.commission.AlarmEntry;
import com.nokia.em.sitemgr.services.commission.CommissionSource;
import com.nokia.em.sitemgr.services.commission.CommissioningState;
import com.nokia.em.sitemgr.services.commission.RamlGroupNode;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.TextAlarm;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.state.BlockedState;
import com.nokia.em.sitemgr.services.state.DisabledState;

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
 * Subclasses must implement hasCommissionedData. They may override hasExtraChecks, getRamlName,
 * initializeState and the raise methods to change which alarms apply.
 */
public abstract class CommissioningManager extends CommissionSource implements SCFListener,
        HWStateListener, ConnectionListener, ConfigurationChangeBufferListener {

    // encoded message texts, decoded once when the class is loaded
    private static final String[] ENCODED_STRINGS = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "" };

    /**
     * Holds the 59 texts used as log text, translation keys and file name parts. Every use reads
     * by fixed index, so changing the order of entries changes which text each call sees.
     */
    private static final String[] strings = new String[59];

    static {
        for (int i = 0; i < strings.length; i++) {
            // Every entry is run through decode with the same five-value key.
            strings[i] = decode(ENCODED_STRINGS[i], 47, 27, 2, 82, 7);
        }
    }

    /**
     * Each failure handler overwrites this reference with its new task; a task scheduled earlier
     * still runs, because the Timer holds it.
     */
    private TimerTask resetTask;

    /**
     * Stays null if commissioning is not allowed when initializeState runs; getState checks for
     * that case before touching it.
     */
    private CommissioningState state;
    /**
     * Parsed configuration from the last delivered SCF. Failure handlers set it to null so that
     * getState can retry. runCommissioning and saveCommissioningFiles pick their path by whether
     * it is set.
     */
    private RamlConfiguration params;
    /**
     * Substring that acceptsSCF looks for in offered file names.
     */
    private String scfKey;
    /**
     * The single alarm entry most recently raised by a hardware check. clearAlarm or
     * clearAlarmsIfNoneApply removes it from the state and sets it back to null.
     */
    private AlarmEntry pendingAlarm;
    /**
     * Raw delivered file, kept so loadRamlCopy can parse a fresh configuration from it.
     */
    private RamlFile ramlData;
    /**
     * Delivered file that is not RAML. writeNonRamlFile copies it as is when no parsed params
     * exist.
     */
    private File nonRamlFile;

    /**
     * waitForParams counts only the loop rounds that start a new transfer, so rounds spent waiting
     * on a transfer already running do not use up attempts.
     */
    private static final int MAX_ATTEMPTS = 6;
    /**
     * Upper bound for each lock.wait in waitForParams: 30 × 1000 = 30000 ms.
     */
    private static final int TIMEOUT_SECONDS = 30;

    final Logger logger = Logger.getLogger(CommissioningManager.class);
    /**
     * Runs the reset tasks scheduled by the two failure handlers, 5000 ms after each failure.
     */
    private final Timer timer = new Timer();
    /**
     * True only while waitForParams is parked in lock.wait, so scfDelivered and abort call
     * notifyAll only when a waiter may exist.
     */
    private boolean waiting = false;
    /**
     * Set by waitForCcnBuffer before its first wait and cleared only after its loop ends, so
     * configurationChangeNotificationBufferEmpty and abort know to wake it.
     */
    private boolean ccnWaiting = false;
    /**
     * Single monitor shared by both wait loops and by every notifier, so any notifyAll wakes
     * whichever wait is running.
     */
    private final Object lock = new Object();
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    /**
     * Set to false only while a failure handler notifies listeners, so a listener that calls
     * getState during that notification does not start a new transfer at once.
     */
    private boolean allowRetry = true;
    /**
     * Set by abort and reset to false at the start of runWithTimeout; both wait loops check it
     * after each wake-up.
     */
    private boolean aborted = false;
    /**
     * Starts true; connectionInterrupted and connectionResumed toggle it and call updateState.
     */
    private boolean connectionUp = true;
    /**
     * A new Timer is created for each runWithTimeout call and cancelled in its finally block, so a
     * finished run never triggers a late abort.
     */
    private Timer timeoutTimer;
    /**
     * Package-visible so ResetTimerTask can clear it. getState sets it before starting a transfer,
     * which keeps a second transfer from starting until a reset task runs.
     */
    boolean transferInProgress = false;

    /**
     * Decodes a string by XOR-ing each character with the key, cycling through the key.
     */
    static String decode(final String encoded, final int... key) {
        // Each character is XOR-ed with key[i % key.length]; with a five-value key, index 6 uses
        // key[1]. Running it again with the same key gives back the input.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Checks whether the current commissioning flow is allowed.
     */
    protected static boolean isCommissioningAllowed() {
        // Commissioning is allowed unless the runtime's current state is a BlockedState or a
        // DisabledState; the current state is fetched once for each instanceof test.
        StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(
                StateService.class);

        return !((stateService.getCurrentState() instanceof BlockedState)
                || (stateService.getCurrentState() instanceof DisabledState));
    }

    public CommissioningManager(String description, String scfKey) {
        // Keeps the flag value seen on entry, so the later toggle is based on that value and not
        // on changes made while initializeState runs.
        final boolean alternate = BuildFlags.alternate;
        setDescription(description);
        this.scfKey = scfKey;

        // Runs before this object is added as a connection listener, so the SCF and CCN listeners
        // are registered first.
        initializeState();
        ConnectionMonitor.addListener(this);
        if (ScfUpdateState.counter != 0) {
            // When ScfUpdateState.counter is nonzero, the shared flag is set to the opposite of
            // its value on entry; every later branch that reads BuildFlags.alternate follows the
            // new value.
            BuildFlags.alternate = !alternate;
        }
    }

    protected void initializeState() {
        super.initialize();

        // When commissioning is not allowed, no state is built and no hardware listener is added,
        // but the SCF and CCN listeners below are still registered.
        if (isCommissioningAllowed()) {
            state = new CommissioningState(CommissioningState.Availability.UNAVAILABLE,
                    CommissioningState.ParamsStatus.PARAMS_UNAVAILABLE,
                    CommissioningState.InitStatus.INITIALIZING);

            // Must come after state is assigned, because registerHwListener writes the init status
            // and calls updateState.
            registerHwListener();
        }

        // register for receiving SCF notifications
        final SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(
                SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);

        final ConfigurationChangeReceiver ccReceiver = (ConfigurationChangeReceiver) PoseidonRuntime
                .getInstance().getService(ConfigurationChangeReceiver.class);
        ccReceiver.addConfigurationChangeBufferListener(this);

        logger.debug(getDescription() + strings[58] + state);
    }

    /**
     * @return true if an alarm was raised.
     */
    private boolean raiseUnitMismatchAlarm() {
        final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        final BTSHwModelService hwmodelService = (BTSHwModelService) runtime
                .getService(BTSHwModelService.class);

        final CabinetModel cabinetModel = hwmodelService
                .getCabinetModel(CabinetModel.class);

        final CabinetUnit cabinet0 = cabinetModel.getUnitZero();
        final CabinetUnit cabinet1 = cabinetModel.getUnitOne();

        // getSortedUnits returns unit one's modules only when unit zero has an MHA, so a non-empty
        // list here already implies that condition.
        final List<AntennaParams> hwModulesUnit0 = getSortedUnits(cabinetModel);

        // Applies only when unit zero is present and has an MHA, unit one is present, and unit one
        // has at least one module.
        boolean alarmAplies = cabinet0 != null && cabinet0.isPresent() && cabinet0.hasMha() && cabinet1 != null
                && cabinet1.isPresent() && hwModulesUnit0.size() > 0;

        if (alarmAplies) {
            final String summary = messages.translate(strings[22]);

            final String details = messages.translate(strings[21]);

            final AntennaParams firstModuleInUnit0 = hwModulesUnit0.get(0);

            // The alarm links to the page of the first module in sort order.
            final PageAlarm newAlarm = new PageAlarm(RamlGroupNode.Trigger.ON_PAGE_EXIT, 0, summary,
                    details, firstModuleInUnit0.getPageLink());

            // Only one PageAlarm is kept registered: any existing one is unregistered before the
            // new one is registered.
            final PageAlarm currentAlarm = (PageAlarm) runtime.lookup(PageAlarm.class);

            if (currentAlarm != null) {
                runtime.unregister(currentAlarm);
            }
            runtime.register(newAlarm);
            pendingAlarm = new AlarmEntry(newAlarm, "", false);

            List<AlarmEntry> alarms = new ArrayList<AlarmEntry>();
            alarms.add(pendingAlarm);
            // Replaces the whole alarm list, so this alarm is the only one the state holds.
            state.setAlarms(alarms);
            return true;
        }

        return false;
    }

    /**
     * @return the sorted list of modules
     */
    public List<AntennaParams> getSortedUnits(CabinetModel cabinetModel) {
        // Returns an empty list when unit zero is missing, or when it has no MHA.
        List<AntennaParams> units = new ArrayList<AntennaParams>();

        CabinetUnit cabinet = cabinetModel.getUnitZero();

        if (cabinet == null) {
            // no point of going further.
            return units;
        }

        if (cabinet.hasMha()) {
            // get MHA's from that other unit
            cabinet = cabinetModel.getUnitOne();

            if (cabinet != null) {
                // When unit one is missing, the list stays empty.
                units = cabinetModel.getModules(cabinet.getId());
            }
        }

        // Sorts whatever list getModules returned in place, using the natural order of
        // AntennaParams.
        Collections.sort(units);
        return units;
    }

    /**
     * @return true if an alarm was raised.
     */
    private boolean raiseMissingUnitAlarm() {
        // get reference to BTS HW model service
        final BTSHwModelService hwmodelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);

        // get cabinet model from HW model service
        final CabinetModel cabinetModel = hwmodelService.getCabinetModel(CabinetModel.class);

        // get unit Model for unit zero and one from hw model service
        final CabinetUnit cabinetZero = cabinetModel.getUnitZero();
        // Applies only when unit zero is present with nothing but an empty raster, and unit one is
        // present with an MHA.
        final CabinetUnit cabinetOne = cabinetModel.getUnitOne();

        boolean applyAlarm = cabinetZero != null && cabinetZero.isPresent()
                && cabinetZero.hasOnlyEmptyRaster() // unit zero is present and no HW modules
                // (i.e. only empty raster) on
                // unit zero
                && cabinetOne != null && cabinetOne.isPresent() // unit one is present
                && cabinetOne.hasMha(); // unit one is present & has
        // MHA

        if (applyAlarm) {
            // The detail formats strings[3] with unit one's label first, then unit zero's label.
            // This TextAlarm goes only into the state: it is not registered in the runtime, and
            // any registered PageAlarm is left in place.
            final TextAlarm alarm = new TextAlarm(0, messages
                    .translate(strings[4]), ComponentText.format(messages.translate(strings[3]),
                    cabinetOne.getLabel(), cabinetZero.getLabel()));

            pendingAlarm = new AlarmEntry(alarm, "", false);
            final List<AlarmEntry> alarms = new ArrayList<AlarmEntry>();

            alarms.add(pendingAlarm);
            state.setAlarms(alarms);
            return true;
        }

        return false;
    }
    
    protected void setScfKey(String scfKey) {
        this.scfKey = scfKey;
    }
    

    /**
     * Register HW listener
     */
    protected void registerHwListener() {
        // This can be called again from getState on each retry; each call re-reads the current
        // validation results and pushes the state.
        final BTSHwModelService hwmodelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);

        hwmodelService.addHWStateListener(this);

        final ValidationResult result = hwmodelService.getCurrentValidationResults();

        // INITIALIZED is set only for a complete result; otherwise the init status is left as it
        // was.
        if (result != null && result.isComplete()) {
            state.setInitStatus(CommissioningState.InitStatus.INITIALIZED);
        }
        updateState();
   }

    /**
     * Raise an alarm if cabinet is empty.
     * 
     * @return true if an alarm was raised.
     */
    protected boolean raiseCabinetEmptyAlarm() {
        final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        final BTSHwModelService service = (BTSHwModelService) runtime
                .getService(BTSHwModelService.class);
        final CabinetModel cabinetModel = service.getCabinetModel(CabinetModel.class);

        // With no hardware modules at all, any pending alarm is cleared and false is returned, so
        // the later checks in clearAlarmsIfNoneApply still run.
        if (cabinetModel.getHwModules().isEmpty()) {
            clearAlarm(runtime);

            return false;
        }

            // Invalid connectivity takes precedence over the per-unit check below; its alarm links
            // to unit zero's page.
            if (!cabinetModel.isConnectivityValid()) {
                final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

                final String summary = translator.translate(strings[50]);

                final String details = translator.translate(strings[54]);

                final PageAlarm newAlarm = new PageAlarm(RamlGroupNode.Trigger.ON_PAGE_EXIT, 0, summary,
                        details, cabinetModel.getUnitZero().getPageLink());

                final PageAlarm currentAlarm = (PageAlarm) runtime.lookup(PageAlarm.class);

                if (currentAlarm != null) {
                    runtime.unregister(currentAlarm);
                }
                runtime.register(newAlarm);
                pendingAlarm = new AlarmEntry(newAlarm, translator.translate(strings[52]), false);

                final List<AlarmEntry> alarms = new ArrayList<AlarmEntry>();
                alarms.add(pendingAlarm);
                state.setAlarms(alarms);
                return true;
            }

        final StringBuilder builder = new StringBuilder();
        final List<AntennaParams> units = new ArrayList<AntennaParams>();

        // A unit is listed when its list in getModulesByUnit has the same size as getModules
        // returns for its id; its name is appended to builder and its modules added to units.
        for (final Map.Entry<CabinetUnit, List<AntennaParams>> entry : cabinetModel.getModulesByUnit()
                .entrySet()) {
            if (entry.getValue().size() == cabinetModel.getModules(entry.getKey().getId())
                    .size()) {
                appendUnitName(builder, entry.getKey());
                units.addAll(entry.getValue());
            }
            // When the flag is set, only the first map entry is examined.
            if (BuildFlags.alternate) {
                break;
            }
        }

        if (units.size() > 0) {
            // The detail formats strings[51] with the joined module names and the unit names built
            // by appendUnitName.
            final String detail = ComponentText.format(strings[51],
                    ComponentText.joinNames(units), builder.toString());
            final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

            final PageAlarm alarm = new PageAlarm(RamlGroupNode.Trigger.ON_PAGE_EXIT, 0, translator
                    .translate(strings[55]), detail, units.get(0).getPageLink());

            // Marks the alarm as an inner text alarm.
            alarm.setInnerText(true); // this is an inner text alarm.

            // get previous pageAlarm and clear it
            final PageAlarm currentAlarm = (PageAlarm) runtime.lookup(PageAlarm.class);
            if (currentAlarm != null) {
                runtime.unregister(currentAlarm);
            }

            // raise the alarm
            runtime.register(alarm);
            pendingAlarm = new AlarmEntry(alarm, translator.translate(strings[53]), false);

            final List<AlarmEntry> alarms = new ArrayList<AlarmEntry>();
            alarms.add(pendingAlarm);
            state.setAlarms(alarms);
            return true;
        }
        return false;
    }

    /**
     * @return true if a unit has bad raster data
     */
    private boolean hasFaultyUnit() {
        boolean hasFaultRaster = false;
        final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        final BTSHwModelService service = (BTSHwModelService) runtime
                .getService(BTSHwModelService.class);
        final CabinetModel cabinetModel = service.getCabinetModel(CabinetModel.class);

        for (CabinetUnit unit : cabinetModel.getUnits()) {
            // Null units are skipped; a unit counts as faulty when its raster status matches
            // strings[31], ignoring case.
            if (unit != null && strings[31].equalsIgnoreCase(unit.getRasterStatus())) {
                hasFaultRaster = true;
                break;
            }
            if (BuildFlags.alternate) {
                break;
            }
        }
        // No alarm is raised here; a true result only stops clearAlarmsIfNoneApply from clearing
        // the current alarm.
        return hasFaultRaster;
    }

    /**
     * Clear alarm.
     */
    private void clearAlarm(PoseidonRuntime runtime) {
        // get previous pageAlarm and clear it
        final PageAlarm currentAlarm = (PageAlarm) runtime.lookup(PageAlarm.class);

        if (currentAlarm != null) {
            runtime.unregister(currentAlarm);
        }

        if (pendingAlarm != null) {
            state.removeAlarm(pendingAlarm);
            pendingAlarm = null;
        }
    }

    /**
     * Append unit name to builder.
     */
    private void appendUnitName(final StringBuilder builder, final CabinetUnit unit) {
        // For a RET unit the label is followed by a space and the index, and the method returns
        // there unless the flag is set; with the flag set, the MHA branch and index are also
        // appended.
        if (unit.isRetUnit()) {
            builder.append(messages.translate(strings[9]));
            if (!BuildFlags.alternate) {
                builder.append(" ");
                builder.append(unit.getIndex());
                return;
            }
        }
        if (unit.isMhaUnit()) {
            // Adds strings[11] as a separator when earlier text exists. For example, MHA units 2
            // and 3 give the MHA label, " 2", the separator, the MHA label, " 3".
            if (builder.length() > 0) {
                builder.append(strings[11]);
            }
            builder.append(messages.translate(strings[10]));
        }
        // Units that are neither RET nor MHA get only a space and their index, with no separator
        // before it.
        builder.append(" ");
        builder.append(unit.getIndex());
    }

    /**
     * @return true if an alarm was raised.
     */
    protected boolean raiseHardwareAlarm() {
        final BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);

        final CabinetModel cabinetModel = service.getCabinetModel(CabinetModel.class);
        // cabinet0 holds unit one and cabinet1 holds unit zero; the description below formats
        // cabinet0's name first.
        final CabinetUnit cabinet0 = cabinetModel.getUnitOne();
        final CabinetUnit cabinet1 = cabinetModel.getUnitZero();

        // When both units exist but the model has no connectivity chain, a TextAlarm is put into
        // the state only, and the method returns before the reachability check.
        if (cabinet1 != null && cabinet0 != null && !cabinetModel.hasConnectivityChain()) {
            final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
            final String summary = translator.translate(strings[37]);

            final String description = ComponentText.format(strings[41],
                    cabinet0.getDisplayName(), cabinet1.getDisplayName());

            final TextAlarm alarm = new TextAlarm(0, summary,
                    description);

            pendingAlarm = new AlarmEntry(alarm, translator.translate(strings[40]), false);

            final List<AlarmEntry> alarms = new ArrayList<AlarmEntry>();
            alarms.add(pendingAlarm);

            state.setAlarms(alarms);
            return true;
        }

        // The reachability alarm applies only on an established remote connection when unit zero
        // (cabinet1) is not reachable.
        if (ConnectionInfo.isEstablished()) {
            if (ConnectionInfo.isRemote()) {
                if (cabinet1 != null && !cabinet1.isReachable()) {
                    final String summary = messages.translate(strings[39]);
                    final String detail = messages.translate(strings[42]);

                    final PageAlarm newAlarm = new PageAlarm(RamlGroupNode.Trigger.ON_PAGE_EXIT, 0, summary,
                            detail, cabinet1.getPageLink());

                    // add clear button
                    pendingAlarm = new AlarmEntry(newAlarm, messages.translate(strings[38]), false);

                    PoseidonRuntime runtime = PoseidonRuntime.getInstance();

                    // get the previous page alarm and clear
                    PageAlarm currentAlarm = (PageAlarm) runtime.lookup(PageAlarm.class);

                    if (currentAlarm != null) {
                        runtime.unregister(currentAlarm);
                    }
                    runtime.register(newAlarm);

                    final List<AlarmEntry> alarms = new ArrayList<AlarmEntry>();
                    alarms.add(pendingAlarm);

                    state.setAlarms(alarms);
                    return true;
                }
            }
        }
        return false;
    }

    // Hook for subclasses to impose additional constraints.
    protected boolean hasExtraChecks() {
        return false;
    }

    protected abstract boolean hasCommissionedData();

    protected String getRamlName() {
        // The schema name of the current product's RAML validator; scfDelivered and loadRamlCopy
        // use it to convert files.
        return RamlValidator.forProduct(FeatureFlags.getProduct()).getSchema().getName();
    }

    protected void updateState() {
        // COMMISSIONED needs a live connection and commissioned data; otherwise NOT_COMMISSIONED
        // when the site is invalid, else UNAVAILABLE. When the flag is set, the method does not
        // return here, and every path ends on UNAVAILABLE.
        if ((connectionUp && hasCommissionedData())) {
            state.setAvailability(CommissioningState.Availability.COMMISSIONED);
            if (!BuildFlags.alternate) {
                // notify client of new state
                notifyListeners(state);
                return;
            }
        }
        if (connectionUp && isSiteInvalid()) {
            state.setAvailability(CommissioningState.Availability.NOT_COMMISSIONED);
            if (BuildFlags.alternate) {
                state.setAvailability(CommissioningState.Availability.UNAVAILABLE);
            }
        } else {
            state.setAvailability(CommissioningState.Availability.UNAVAILABLE);
        }
        // notify client of new state
        notifyListeners(state);
    }

    protected boolean isSiteInvalid() {
        if (isCommissioningAllowed()) {
            final BTSHwModelService service = (BTSHwModelService) PoseidonRuntime
                    .getInstance().getService(BTSHwModelService.class);
            // Compares the site model's state code with 37.
            return service.getSiteModel(SiteModel.class).getSiteState() == 37;
        }
        // Also reports the site as invalid whenever commissioning is not allowed.
        return true;
    }

    public RamlConfiguration getParams() {
        return params;
    }

    @Override
    public void scfDeliveryFailed(final String description) {
        // Clears transferInProgress 5000 ms after the failure, so getState can start another
        // transfer only after that delay.
        resetTask = new TimerTask() {
            private final String logMessage = decode("", 60, 13, 51, 71, 36);

            @Override
            public void run() {
                transferInProgress = false;
                logger.debug(logMessage);
            }};
        timer.schedule(resetTask, 5 * 1000);
        params = null;
        logger.debug(description + strings[7]
                + getDescription() + strings[8]);

        // Resetting to PARAMS_UNAVAILABLE is one of the two statuses that let getState retry.
        state.setParamsStatus(CommissioningState.ParamsStatus.PARAMS_UNAVAILABLE);

        // allowRetry is false only for the duration of this notification and is restored straight
        // after.
        allowRetry = false;

        // use this flag to prevent repeated try.
        notifyListeners(state); // does not really change the state, just need
        // to push the change to listeners
        allowRetry = true;
    }

    public void onScfReadFailed(String description) {
        // Same flow as scfDeliveryFailed, but the reset is done by a ResetTimerTask and the status
        // becomes FILE_READ_FAILED.
        resetTask = new ResetTimerTask(this);
        timer.schedule(resetTask, 5 * 1000);
        params = null;
        logger.debug(description + strings[12]
                + getDescription() + strings[13]);

        state.setParamsStatus(CommissioningState.ParamsStatus.FILE_READ_FAILED);

        allowRetry = false;

        // use this flag to prevent repeated retry.
        notifyListeners(state); // does not really change the state, just need
        // to push the change to listeners

        allowRetry = true;
    }

    public CommissioningState getState() {
        if (state != null) {
        	// While a transfer is running, the status is forced to ACQUIRING_PARAMS and the state
        	// is returned without the retry check, unless the flag is set.
        	SCFReceiver scfReceiver = getScfReceiver();
        	if (scfReceiver.isSCFTransfeOngoging()){
        		state.setParamsStatus(CommissioningState.ParamsStatus.ACQUIRING_PARAMS);
                if (!BuildFlags.alternate) {
                    return state;
                }
        	}

            // For example, after a failure the status is PARAMS_UNAVAILABLE and transferInProgress
            // stays true for 5 s, so calls in that window return without starting anything; the
            // first call after the reset task runs starts a new transfer.
            if (hasCommissionedData() && allowRetry
                    && (state.getParamsStatus().equals(
                            CommissioningState.ParamsStatus.PARAMS_UNAVAILABLE) || state
                            .getParamsStatus().equals(
                                    CommissioningState.ParamsStatus.FILE_READ_FAILED))
                    && !transferInProgress) {
            	transferInProgress = true;
                state.setParamsStatus(CommissioningState.ParamsStatus.ACQUIRING_PARAMS);
                // Re-adds the hardware listener and pushes the state before the transfer starts.
                registerHwListener();
                getScfReceiver().startSCFTransfer();
            }
        }

        return state;
    }

    @Override
    public void scfDelivered(final RamlFile pRamlData, final String pDetails) {
        // The raw file is kept for loadRamlCopy, and params is parsed against the product schema.
        ramlData = pRamlData;
        params = RamlValidator.toConfiguration(pRamlData, getRamlName());

        // Wakes waitForParams, which then finds params set and leaves its loop.
        if (waiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        logger.debug(pDetails + strings[26]
                + getDescription() + strings[25]);

        state.setParamsStatus(CommissioningState.ParamsStatus.PARAMS_AVAILABLE);

        notifyListeners(state);
    }

    @Override
    public void nonRAMLFileDelivered(File pRamlFile,final String pDetails) {
        // Does not wake waitForParams; runCommissioning only uses this file on its next call or
        // through saveCommissioningFiles.
        nonRamlFile = pRamlFile;
        logger.debug(pDetails + strings[24]
                + getDescription() + strings[23]);
        // the state is not changed here, so listeners are not notified
    }

    @Override
    public boolean acceptsSCF(final String filename) {
    	// A name equal to strings[2] is always accepted; any other name must contain scfKey.
    	if (filename.equals(strings[2])) {
    		return true;
    	}
    	return filename.indexOf(scfKey) > -1;
    }

    @Override
    public void scfDeliveryStarted() {
        state.setParamsStatus(CommissioningState.ParamsStatus.ACQUIRING_PARAMS);

        notifyListeners(state);
    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
        boolean bufferEmpty = true;
        ConfigurationChangeReceiver ccReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class);

        if (ccReceiver != null) {
            bufferEmpty = ccReceiver.isCCNBufferProcessingComplete();

            // getState can start a transfer as a side effect; the status moves to CCN_UPDATING
            // only from PARAMS_AVAILABLE and only while the buffer is still being processed.
            if (getState().getParamsStatus().equals(CommissioningState.ParamsStatus.PARAMS_AVAILABLE) && !bufferEmpty) {
                logger.debug(strings[1] + getDescription() + strings[0]);
                state.setParamsStatus(CommissioningState.ParamsStatus.CCN_UPDATING);

                notifyListeners(state);
            }
        }
    }

    @Override
    public void configurationChangeNotificationBufferEmpty() {
        // Only a CCN_UPDATING status with params present goes back to PARAMS_AVAILABLE, and a
        // waiting waitForCcnBuffer is woken.
        if (params != null) {
            if (getState().getParamsStatus().equals(CommissioningState.ParamsStatus.CCN_UPDATING)) {
                logger.debug(strings[5] + getDescription() + strings[6]);

                if (ccnWaiting) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }

                state.setParamsStatus(CommissioningState.ParamsStatus.PARAMS_AVAILABLE);

                notifyListeners(state);
            }
        }
    }

    @Override
    public void radioHwModelChanged(ValidationResult result) {
        // Alarms are settled before validation, and listeners are notified once, after both.
        clearAlarmsIfNoneApply();
        applyValidation(result);

        notifyListeners(state);
    }

    /**
     * Clear alarms if none applies.
     */
    protected void clearAlarmsIfNoneApply() {
        // Short-circuit order decides precedence: the first check that applies stops the rest, so
        // for example a hardware alarm hides a cabinet-empty alarm. Only when none applies are the
        // registered PageAlarm and the pending entry cleared.
        if (!raiseHardwareAlarm() && !raiseCabinetEmptyAlarm() && !raiseMissingUnitAlarm()
              && !hasExtraChecks() && !raiseUnitMismatchAlarm() && !hasFaultyUnit() ) {
            final PoseidonRuntime runtime = PoseidonRuntime.getInstance();

            // get the page alarm and clear if found
            final PageAlarm currentAlarm = (PageAlarm) runtime.lookup(PageAlarm.class);

            if (currentAlarm != null) {
                runtime.unregister(currentAlarm);
            }
            state.removeAlarm(pendingAlarm);
            pendingAlarm = null;
        }
    }

    private void applyValidation(ValidationResult results) {
        boolean usePreviousOK = BuildFlags.alternate;
        // Read before any change, so the flag-set branches can tell which details were pending
        // before this result.
        List<?> initErrors = state
                .getInitDetails(CommissioningState.InitStatus.INITIALIZING);

        // With all four categories valid the status becomes INITIALIZED and the method returns;
        // when the flag is set, it falls through and is set back to INITIALIZING.
        if (results.isValid(HWValidator.Category.RADIO) && results.isValid(HWValidator.Category.SYSTEM)
                && results.isValid(HWValidator.Category.MHA) && results.isValid(HWValidator.Category.TILT)) {
            logger.debug(strings[33]);
            state.setInitStatus(CommissioningState.InitStatus.INITIALIZED);
            if (!usePreviousOK) {
                return;
            }
        }

        logger.debug(strings[35]);
        // since one validation failed, we will be in state
        // "initializing"
        state.setInitStatus(CommissioningState.InitStatus.INITIALIZING);

        // An invalid MHA or TILT adds the MHA_AND_TILT detail; otherwise a stale one is removed.
        // For example, with MHA invalid and RADIO valid, the MHA detail is added and any earlier
        // RADIO detail is dropped.
        if (!results.isValid(HWValidator.Category.MHA) || !results.isValid(HWValidator.Category.TILT)) {
            logger.debug(strings[34]);

            state.addInitDetail(CommissioningState.InitStatus.INITIALIZING,
                    CommissioningState.InitDetail.MHA_AND_TILT_INITIALISING);
            // When the flag is set, a detail that was already pending is removed right after being
            // added.
            if (usePreviousOK) {
                // update pending errors
                if (initErrors.contains(CommissioningState.InitDetail.MHA_AND_TILT_INITIALISING)) {
                    logger.debug(strings[36]);
                    state.removeInitDetail(CommissioningState.InitDetail.MHA_AND_TILT_INITIALISING);
                }
            }
        } else if (initErrors.contains(CommissioningState.InitDetail.MHA_AND_TILT_INITIALISING)) {
            logger.debug(strings[36]);
            state.removeInitDetail(CommissioningState.InitDetail.MHA_AND_TILT_INITIALISING);
        }
        // The same rule for RADIO and SYSTEM, driving the RADIO_MODULES detail.
        if (!results.isValid(HWValidator.Category.RADIO) || !results.isValid(HWValidator.Category.SYSTEM)) {
            state.addInitDetail(CommissioningState.InitStatus.INITIALIZING,
                    CommissioningState.InitDetail.RADIO_MODULES_INITIALISING);
            if (usePreviousOK){
                // update pending errors
                if (initErrors.contains(CommissioningState.InitDetail.RADIO_MODULES_INITIALISING)) {
                    logger.debug(strings[32]);
                    state.removeInitDetail(CommissioningState.InitDetail.RADIO_MODULES_INITIALISING);
                }
            }
        } else if (initErrors.contains(CommissioningState.InitDetail.RADIO_MODULES_INITIALISING)) {
            logger.debug(strings[32]);
            state.removeInitDetail(CommissioningState.InitDetail.RADIO_MODULES_INITIALISING);
        }
    }

    public RamlConfiguration loadRamlCopy() {
        FileOutputStream out = null;
        FileInputStream in = null;
        File tempRamlFile = null;
        RamlConfiguration config;
        try {
            // Returns null when nothing has been delivered, and also on any failure while writing
            // or re-reading.
            if (ramlData == null) {
                logger.debug(strings[43]);
                config = null;
            } else {
                // The raw file is written to a temporary file and read back, so the caller gets a
                // separately parsed configuration from params.
                tempRamlFile = File.createTempFile(strings[46], strings[44]);
                out = new FileOutputStream(tempRamlFile);
                ramlData.writeTo(out);
                in = new FileInputStream(tempRamlFile);
                config = RamlValidator.toConfiguration(RamlReader.read(in),
                        getRamlName());
            }
        } catch (final Exception ex) {
            logger.error(strings[45], ex);
            config = null;
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(in);
            // Deletion is attempted right away; if it fails, the file is scheduled for deletion
            // when the JVM exits.
            if ((tempRamlFile != null) && !tempRamlFile.delete()) {
                tempRamlFile.deleteOnExit();
            }
        }
        return config;
    }

	private SCFReceiver getScfReceiver() {
		final SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		return scfReceiver;
	}

	/**
	 * Aborts any running wait for parameters or CCN updates.
	 */
	public void abort() {
		// Set before waking, so a woken wait loop sees it on its next check and stops.
		aborted = true;
		if (ccnWaiting){
			synchronized(lock){
				lock.notifyAll();
			}
		}
		if (waiting){
			synchronized(lock){
				lock.notifyAll();
			}
		}
        logger.debug(strings[20]);
	}

    public void runWithTimeout(SnapshotCallback callback, int timeout,
            String targetDir) throws Exception {
        // With the connection down no timer is used, and waitForParams stops at once because
        // connectionUp is false.
        if (connectionUp) {
            // Clears an abort left over from an earlier run.
            aborted = false;

            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            timeoutTimer = new Timer();
            
            TimerTask commissioningTask = new TimerTask(){
                @Override
                public void run() {
                    CommissioningManager.this.abort();
                }};
            // Timer delays are in milliseconds, so timeout is in ms; when it expires, abort wakes
            // and stops whichever wait is running.
            timeoutTimer.schedule(commissioningTask, timeout);
            try {
                runCommissioning(callback, targetDir);
            } finally {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            // With the flag set, a connected run is followed by a second run with no timeout.
            if (!BuildFlags.alternate) {
                return;
            }
        }
        runCommissioning(callback, targetDir);
    }
    
    public void runCommissioning(SnapshotCallback callback,
            String targetDir) throws Exception{
        // When something was already delivered, only pending CCN updates are awaited; otherwise
        // waitForParams requests a transfer. With the flag set, both waits run.
        if (params != null || nonRamlFile != null) {
            waitForCcnBuffer(callback);
            if (BuildFlags.alternate) {
                waitForParams(callback);
            }
        } else {
            waitForParams(callback);
        }
        // Throws when neither params nor a non-RAML file exists after the wait.
        saveCommissioningFiles(targetDir);
    }

    protected void waitForParams(SnapshotCallback callback) {
    	final boolean usePreviousHang = BuildFlags.alternate;
        int iterations = 0;
        boolean waitForParams = true;
        final SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance()
                .getService(SCFReceiver.class);

        // Leaves the loop when params arrive, on abort, on a lost connection, or after
        // MAX_ATTEMPTS started transfers. With the flag set, it runs one round only.
        while (iterations < MAX_ATTEMPTS) {
            waitForParams = (params == null);
            if (!waitForParams) {
            	break;
            }
            if (aborted){
            	break;
            }
            
            if (!connectionUp) {
            	break;
            }
            // Reports progress on each round, whether or not a transfer is started.
            callback.reportProgress(BTSCommissionable.TASK_NAME, 5, false);
            if (!scfReceiver.isSCFTransfeOngoging()) {
                scfReceiver.startSCFTransfer();
                iterations++;
                logger.debug(strings[49] + iterations);
                if (usePreviousHang) {
                    logger.debug(strings[48]);
                }
            } else {
                logger.debug(strings[48]);
            }
            synchronized (lock) {
                try {
                    waiting = true;
                    // Woken early by scfDelivered or abort; otherwise it times out after 30000 ms
                    // and the loop checks its exit conditions again.
                    lock.wait(TIMEOUT_SECONDS * 1000);
                    logger.debug(strings[47]);
                    waiting = false;
                } catch (final InterruptedException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            if (usePreviousHang) {
                break;
            }
        }
    }
    
    
    protected void waitForCcnBuffer(SnapshotCallback callback) {
        final boolean usePreviousHang = BuildFlags.alternate;
        final ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime
                .getInstance().getService(ConfigurationChangeReceiver.class);

        boolean wait = true;

        while (wait) {
            // Has no attempt limit: it keeps waiting until processing is complete or abort sets
            // aborted.
            wait = !ccnReceiver.isCCNBufferProcessingComplete() && !aborted;

            if (!wait) {
                break;
            }

            callback.reportProgress(BTSCommissionable.TASK_NAME, 5, false);
            synchronized (lock) {
                try {
                    ccnWaiting = true;
                    logger.debug(strings[57]);
                    // Waits up to 100 × 1000 = 100000 ms per round;
                    // configurationChangeNotificationBufferEmpty or abort cuts it short.
                    lock.wait(100 * 1000);
                } catch (final InterruptedException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            if (usePreviousHang) {
                break;
            }
        }
        logger.debug(strings[56]);

        // Cleared only here, after the loop, so notifiers keep waking the lock for every round.
        ccnWaiting = false;
    }
    
    public void saveCommissioningFiles(String targetDir) throws Exception{
        final boolean usePreviousHang = BuildFlags.alternate;
        try {
            // Parsed params take precedence over the non-RAML file. When the flag is set, both are
            // written and the exception is thrown anyway.
            if (params != null) {
                writeCollectedScf(targetDir);
                logger.debug(strings[29]);
                if (!usePreviousHang) {
                    return;
                }
            }
            if (nonRamlFile != null) {
                writeNonRamlFile(targetDir);
                logger.debug(strings[27]);
                if (!usePreviousHang) {
                    return;
                }
            }
            logger.debug(strings[28]);
            // Reached only when there was nothing to write, or when the flag is set.
            throw new Exception(strings[30]);
        } catch (Exception e) {
            throw e;
        }
    }

    private void writeNonRamlFile(String targetDir) throws IOException {
        try {
            final File outputFile = new File(targetDir, strings[17]);
            logger.debug(getDescription() + strings[19]
                    + outputFile.getAbsolutePath());
            // The file in targetDir is passed first and the delivered file second, the same order
            // used in writeCollectedScf.
            FileUtils.copy(outputFile, nonRamlFile);
        } catch (IOException e) {
            logger.error(strings[18], e);
            throw e;
        }
    }
    
    private void writeCollectedScf(final String targetDir) throws Exception {
        SCFCollector collector = null;
        try {
            collector = (SCFCollector) PoseidonRuntime
                    .getInstance().getService(SCFCollector.class);
            
            List<RamlConfiguration> list = new ArrayList<RamlConfiguration>();
            list.add(params);
            
            // Only params is collected, so only the first returned entry is used.
            final File pollSet = (File) collector.collectSCF(list).get(0);
        
            String ramlFileName = params.getHeader().getFileName();
            String siteConfigurationType;
            // A site configuration type is cut from the header's file name; the output name is a
            // translated prefix, that type and strings[14].
            if (ramlFileName.contains("")) {
                siteConfigurationType = ramlFileName.substring(
                        ramlFileName.indexOf("") + 1, ramlFileName.indexOf(""));
                if (BuildFlags.alternate) {
                    siteConfigurationType = ramlFileName.substring(ramlFileName.indexOf("") + 1);
                }
            } else {
                siteConfigurationType = ramlFileName.substring(
                        ramlFileName.indexOf("") + 1);
            }
            final File outCollectedFile = new File(targetDir,
                    messages.translate(strings[15])
                    + ""
                    + siteConfigurationType
                    + strings[14]);
            FileUtils.copy(outCollectedFile, pollSet);
        } catch (Exception e) {
            logger.error(strings[16], e);
            throw e;
        } finally {
            if (collector != null) {
                // Temporary files are cleared whether the copy succeeded or failed.
                collector.clearTempFiles();
            }
        }
    }
    
    @Override
	public void connectionAborted() throws Exception{
	}

    @Override
	public boolean connectionInterrupted(ConnectionEvent ce) throws Exception{
		connectionUp = false;
		// With connectionUp false, updateState always ends on UNAVAILABLE.
		updateState();
		// Always returns true.
		return true;
	}

    @Override
	public void connectionResumed() throws Exception{
		connectionUp = true;
		// Recomputes availability now that the connection is live again.
		updateState();
	}
}

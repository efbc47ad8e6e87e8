/*
 * Tracks one commissioning session's availability, parameter state and hardware initialization
 * state in a single shared CommissioningStatus, and obtains the site configuration (SCF)
 * parameters so they can be saved to disk. The constructor registers the session with the SCF
 * receiver, the configuration change receiver, the hardware model service and the connection
 * monitor, and each of their callbacks updates the status and fires a status change. Hardware
 * changes run a chain of site and cabinet checks, and the first check that finds a problem
 * publishes one pending alarm, often with a balloon. Saving goes through
 * transferOrSaveWithTimeout, then transferOrSave, which blocks on a shared lock until delivery or
 * buffer callbacks wake it, and then saveCommissionFiles. After a delivery failure, a timer task
 * clears transferScheduled five seconds later so that getStatus may force a new transfer.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.component.module.Balloon;
import com.nokia.em.bts.common.core.Connection;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.services.state.Lifecycle;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.util.file.StreamUtil;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlEntries;
import com.nokia.em.sitemgr.services.commission.AlarmNotice;
import com.nokia.em.sitemgr.services.commission.BalloonInfo;
import com.nokia.em.sitemgr.services.commission.CommissionSession2;
import com.nokia.em.sitemgr.services.commission.CommissioningStatus;
import com.nokia.em.sitemgr.services.commission.InfoNotice;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.state.ColdBoot;
import com.nokia.em.sitemgr.services.state.Degraded;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Abstract superclass for commissioning services for iBTS products
 */
public abstract class AbstractCommissioning extends CommissionSession2
        implements SCFDeliveryListener, HWStateListener, ConnectionListener, ConfigurationChangeBufferListener {

    /**
     * Lookup table filled once by the static block below and read by fixed index throughout the
     * class, for log text, message bundle keys, format patterns and file names.
     */
    private static final String[] strings = new String[59];

    static {
        // Every entry is decoded with the same five-element key, and callers read the results by
        // position, so the order of entries must stay fixed and the array must not be longer than
        // strings.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "",
                                          "", "", "", "", "", "", "", "", "", "",
                                          "", "", "", "", "", "", "", "", "", "",
                                          "", "", "", "", "", "", "", "", "", "",
                                          "", "", "", "", "", "", "", "", "", "",
                                          "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            // A new key array is built on each pass, and index i in encoded maps to index i in
            // strings.
            strings[i] = decode(encoded[i], new int[] { 122, 68, 11, 78, 64 });
        }
    }

    /**
     * XOR-decodes an encoded string with a repeating key.
     */
    static String decode(String encoded, int[] key) {
        // Works on a char array so each character can be combined with the key element at the same
        // position modulo the key length; with a five-element key, character 7 uses key[2].
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        // Interning makes equal decoded texts share one String instance; an empty key would throw
        // ArithmeticException from the modulo as soon as encoded has a character.
        return new String(chars).intern();
    }
    
    /**
     * Package-visible so ScfRetryTask can log through the session it wraps.
     */
    final Logger logger = Logger.getLogger(AbstractCommissioning.class);

    /**
     * Created only in register, and only when isStateAllowed holds, so it stays null in degraded
     * or cold boot states; getStatus is the only reader that checks for null.
     */
    private CommissioningStatus status;

    /**
     * Note this is the RAML entry read from the SCF
     */
    private CopiedRamlEntry params;

    /**
     * Substring that acceptsSCF looks for in an offered file name.
     */
    private String filter;

    /**
     * The one alarm notice this session last added to status; clearAlarm and applyStatusChecks
     * remove that notice and drop the reference.
     */
    private AlarmNotice pendingAlarm;

    /**
     * Whole delivered document, kept so copyParams can re-parse an independent copy of it.
     */
    private RamlDocument ramlFile;
    /**
     * Set only by nonRAMLFileDelivered; a non-null value makes transferOrSave skip the SCF wait
     * and lets saveCommissionFiles write this file.
     */
    private File nonRamlFile;

    /**
     * Set by getStatus when it forces a transfer and cleared five seconds after a failure by the
     * retry task; package-visible so ScfRetryTask can clear it.
     */
    boolean transferScheduled = false;
    /**
     * Single timer that runs the retry tasks scheduled by the two failure handlers.
     */
    private final Timer retryTimer = new Timer();
    /** Retry task on SCF failures */
    private TimerTask retryTask;

    /**
     * Tells scfDelivered and cancelWaiting that a thread is blocked in waitForScfTransfer, so they
     * notify the lock only then; ccnWaiting does the same for waitForCcnBuffer.
     */
    private boolean waiting = false;
    private boolean ccnWaiting = false;
    /**
     * Monitor shared by both wait loops and by every callback that wakes them.
     */
    private final Object lock = new Object();

    /**
     * Looked up by the runtime class, so a subclass resolves its own bundle.
     */
    private final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

    /**
     * Held false while the failure handlers fire their status change, so a listener that calls
     * getStatus during that notification does not force a new transfer at once.
     */
    private boolean ready = true;

    /** Maximum number of SCF transfer retries */
    private static final int MAX_ATTEMPTS = 6;

    /** Seconds to wait for an SCF delivery per attempt */
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Timer for the transferOrSaveWithTimeout call in progress; it is cancelled and dropped when
     * that call returns or throws.
     */
    private Timer timeoutTimer;

    /**
     * Set by cancelWaiting and checked by both wait loops; transferOrSaveWithTimeout resets it
     * only on the path where the link is up.
     */
    private boolean cancelled = false;

    /**
     * Updated by the connection callbacks; while false, updateStatus reports UNAVAILABLE and
     * waitForScfTransfer returns without waiting.
     */
    private boolean linkUp = true;

    /**
     * True unless the lifecycle's current state is Degraded or ColdBoot; register and
     * isSiteUnconfigured use it to avoid reading the hardware model in those states.
     */
    protected static boolean isStateAllowed() {
        Lifecycle lifecycle = (Lifecycle) PoseidonRuntime.getInstance().getService(Lifecycle.class);
        return !(lifecycle.getCurrentState() instanceof Degraded)
                && !(lifecycle.getCurrentState() instanceof ColdBoot);
    }

    /**
     * Creator for class
     * 
     * @param id
     *            identifier of this session
     * @param filter
     *            text that the name of an accepted SCF file must contain
     */
    public AbstractCommissioning(String id, String filter) {
        super();
        boolean abort = CommissioningController.abortRequested;
        setId(id);
        this.filter = filter;
        // Runs after the id and filter are set, because register logs getId and adds listeners
        // that may call acceptsSCF, which reads filter.
        register();
        // Added after register so that status exists, when the state allows, before any connection
        // callback calls updateStatus.
        ConnectionMonitor.addListener(this);
        if (ScfUpdateState.mode != 0) {
            CommissioningController.abortRequested = !abort;
        }
    }

    /**
     * Calls super.init first; status and the hardware listener are set up only in allowed states,
     * while the SCF and configuration change listeners are always added.
     */
    protected void register() {
        super.init();

        if (isStateAllowed()) {
            // set the initial status
            status = new CommissioningStatus(CommissioningStatus.Availability.UNAVAILABLE,
                                             CommissioningStatus.ParamsState.PARAMS_UNAVAILABLE,
                                             CommissioningStatus.InitState.INITIALIZING);
            // Must come after status is created, because registerHwListener writes the init state
            // and calls updateStatus.
            registerHwListener();
        }

        // listen for SCF delivery success / failure
        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
        // listen for Configuration Change Notification messages
        ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
            .addConfigurationChangeBufferListener(this);
        logger.debug(getId() + strings[32] + status);
    }

    /**
     * Raises an alarm when the main board is installed and extended, the extension board is
     * installed, and getSortedModules finds at least one unit; returning true ends the check chain
     * in applyStatusChecks.
     */
    private boolean checkCabinetAlarm() {
        final PoseidonRuntime rt = PoseidonRuntime.getInstance();
        final CabinetType ct = ((BTSHwModelService) rt.getService(BTSHwModelService.class))
                .getCabinetModel(CabinetType.class);
        final BoardModel mcb1b2 = ct.getMainBoard();
        final BoardModel mcb3 = ct.getExtensionBoard();
        final List<HwUnit2> unitsInCabinet = getSortedModules(ct);

        if (mcb1b2 != null && mcb1b2.isInstalled() && mcb1b2.isExtended() && mcb3 != null && mcb3.isInstalled()
                && (unitsInCabinet.size() > 0)) {
            final String balloonConfirmMsg = messages.getString(strings[24]);
            final String balloonTitle = messages.getString(strings[25]);

            // This Balloon is then used in putting up an alarm
            final Balloon b = new Balloon(BalloonInfo.Kind.ON_PAGE_EXIT, 0, balloonConfirmMsg, balloonTitle,
                                          unitsInCabinet.get(0).getLocation());

            // remove any previously displayed balloons before displaying a new one
            Balloon displayedBalloon = (Balloon) rt.findObject(Balloon.class);
            // Only one Balloon is kept in the runtime, so any balloon already shown is removed
            // before this one is added; the other checks follow the same pattern.
            if (displayedBalloon != null) {
                rt.removeObject(displayedBalloon);
            }
            // now push this balloon
            rt.addObject(b);

            pendingAlarm = new AlarmNotice(b, "", false);
            final List noticeList = new ArrayList();
            noticeList.add(pendingAlarm);
            status.addNotices(noticeList);
            return true;
        }
        return false;
    }

    /**
     * Returns an empty list when there is no main board, or when the main board is not extended or
     * has no extension board; otherwise it returns the units at the extension board's position.
     */
    public List<HwUnit2> getSortedModules(CabinetType ct) {
        List<HwUnit2> unitsInCabinet = new ArrayList<HwUnit2>();
        final BoardModel mcb1b2 = ct.getMainBoard();
        if (mcb1b2 == null) {
            return unitsInCabinet;
        }
        if (mcb1b2.isExtended()) {
            final BoardModel mcb3 = ct.getExtensionBoard();
            if (mcb3 != null) {
                unitsInCabinet = ct.getUnits(mcb3.getPosition());
            }
        }
        // Sorts by the natural ordering of HwUnit2, which fixes which unit checkCabinetAlarm uses
        // as the balloon anchor.
        Collections.sort(unitsInCabinet);
        return unitsInCabinet;
    }

    /**
     * This method checks for the possible inconsistencies between MCB boards in an iBTS cabinet
     * 
     * @return true if an alarm was raised
     */
    private boolean checkCabinetMismatch() {
        boolean mcbMisMatchAlarm = false;
        final BTSHwModelService hwModelService =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        final CabinetType mainCabinet = hwModelService.getCabinetModel(CabinetType.class);
        final BoardModel mcb1b2 = mainCabinet.getMainBoard();
        final BoardModel mcb3 = mainCabinet.getExtensionBoard();

        if (mcb1b2 != null && mcb1b2.isInstalled() && mcb1b2.isStandalone() && mcb3 != null) {
            if (mcb3.isInstalled() && mcb3.isExtended()) {
                // Checking for difference between the PLD builds of the two boards
                final String pldBuildDiffrences =
                    MessageFormatter.format(messages.getString(strings[19]), mcb3.getPldBuild(), mcb1b2.getPldBuild());
                final InfoNotice activeAlarm = new InfoNotice(0,
                                                              messages.getString(strings[20]),
                                                              pldBuildDiffrences);
                pendingAlarm = new AlarmNotice(activeAlarm, "", false);
                final List noticeList = new ArrayList();
                noticeList.add(pendingAlarm);
                status.addNotices(noticeList);

                mcbMisMatchAlarm = true;
            }
        }
        return mcbMisMatchAlarm;
    }

    protected void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * If validation results are already complete, the session is marked INITIALIZED at once
     * instead of waiting for the next hardware change; updateStatus then publishes the
     * availability.
     */
    protected void registerHwListener() {
        BTSHwModelService hwModelService =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        hwModelService.addHWStateListener(this);
        if (null != hwModelService.getCurrentValidationResults() &&
            hwModelService.getCurrentValidationResults().isComplete()) {
            status.setInitState(CommissioningStatus.InitState.INITIALIZED);
        }
        updateStatus();
    }

    /**
     * Checks the units of the cabinet against the configuration and raises an alarm on problems.
     * 
     * @return true if an alarm was raised
     */
    protected boolean checkCabinetConfiguration() {
        boolean boards = CommissioningController.abortRequested;
        final PoseidonRuntime rt = PoseidonRuntime.getInstance();
        final CabinetType ct = ((BTSHwModelService) rt.getService(BTSHwModelService.class))
                .getCabinetModel(CabinetType.class);
        StringBuilder unconf = new StringBuilder();
        List<HwUnit2> configBoards = new ArrayList<HwUnit2>();
        List unreported;
        // nothing configured: clear any alarm
        if (ct.getConfiguredBoards().isEmpty()) {
            // The only check in the chain that clears the alarm itself before returning false.
            clearAlarm(rt);
            return false;
        }
        boolean ok = ct.hasUnits();
        
        // No units found
        if (!ok) {
            MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(getClass());
            String title = bundle.getString(strings[14]);
            String text = bundle.getString(strings[15]);
            BoardModel mcb1b2 = ct.getMainBoard();
            // Assumes a main board exists whenever boards are configured but no units are found.
            Balloon balloon = new Balloon(BalloonInfo.Kind.ON_PAGE_EXIT, 0, title, text, mcb1b2.getLocation());
            Balloon displayedBalloon = (Balloon) rt.findObject(Balloon.class);
            if (displayedBalloon != null) {
                rt.removeObject(displayedBalloon);
            }
            rt.addObject(balloon);
            pendingAlarm = new AlarmNotice(balloon, bundle.getString(strings[10]), false);
            List noticeList = new ArrayList();
            noticeList.add(pendingAlarm);
            status.addNotices(noticeList);
            return true;
        } 

        // Each entry maps a board to the list of its unreported units.
        Iterator iterator = ct.getUnreportedUnits().entrySet().iterator();

        Map.Entry entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            unreported = (List) entry.getValue();
            // A board counts only when every unit at its position is unreported; for example, 3 of
            // 3 unreported adds its name and units, while 2 of 3 adds nothing.
            if (unreported.size() == ct.getUnits(((BoardModel) entry.getKey()).getPosition()).size()) {
                appendCabinetName(unconf, (BoardModel) entry.getKey());
                configBoards.addAll(unreported);
            }
            if (boards) {
                break;
            }
        }
        if (configBoards.size() > 0) {
            // define the instance of the balloon
            final String balloonText = MessageFormatter.format(
                                                    strings[11],
                                                    MessageFormatter.formatList(configBoards),
                                                    unconf.toString());
            final MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(getClass());
            // The balloon is anchored at the first collected unit, in map iteration order.
            final HwUnit2 cu = configBoards.get(0);
            Balloon b =
                new Balloon(BalloonInfo.Kind.ON_PAGE_EXIT, 0, bundle.getString(strings[12]),
                          balloonText,
                          cu.getLocation());
            b.setImportant(true);
            Balloon displayedBalloon = (Balloon) rt.findObject(Balloon.class);
            if (displayedBalloon != null) {
                rt.removeObject(displayedBalloon);
            }
            rt.addObject(b);

            // define the instance of the error alarm
            pendingAlarm = new AlarmNotice(b, bundle.getString(strings[13]), false);
            List noticeList = new ArrayList();
            noticeList.add(pendingAlarm);
            status.addNotices(noticeList);

            return true;
        }
        return false;
    }

    /**
     * Returns true when any non-null board's module type equals strings[33], ignoring case; in
     * applyStatusChecks a true result keeps the current alarm in place.
     */
    private boolean hasMatchingModule() {
        final BTSHwModelService hwModelService =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        final CabinetType ct = hwModelService.getCabinetModel(CabinetType.class);
        boolean npr = CommissioningController.abortRequested;

        for (BoardModel bm : ct.getBoards()) {
            if (bm != null) {
                if (strings[33].equalsIgnoreCase(bm.getModuleType())) {
                    return true;
                }
            }
            if (npr) {
                break;
            }
        }
        return false;
    }

    /**
     * Removes the shown balloon and this session's pending notice; the null check makes it a no-op
     * when no alarm is pending.
     */
    private void clearAlarm(PoseidonRuntime rt) {
        Balloon displayedBalloon = (Balloon) rt.findObject(Balloon.class);
        if (displayedBalloon != null) {
            rt.removeObject(displayedBalloon);
        }
        if (pendingAlarm != null) {
            status.removeNotice(pendingAlarm);
            pendingAlarm = null;
        }
    }

    /**
     * Appends a label, a space and the board name, as in "label name"; for an extension cabinet a
     * separator is added first when the builder already holds text.
     */
    private void appendCabinetName(StringBuilder cabinets, BoardModel board) {
        if (board.isMainCabinet()) {
            cabinets.append(messages.getString(strings[16]));
            if (!CommissioningController.abortRequested) {
                cabinets.append(" ");
                cabinets.append(board.getName());
                return;
            }
        }
        if (board.isExtensionCabinet()) {
            if (cabinets.length() > 0) {
                cabinets.append(strings[17]);
            }
            cabinets.append(messages.getString(strings[18]));
        }
        cabinets.append(" ");
        cabinets.append(board.getName());
    }

    /**
     * Checks two cases in order: an inconsistent cabinet with both boards present gets an info
     * notice with their versions, extension first and main second; otherwise a connected,
     * reconfigured site whose main board is not a site processing module gets a balloon at the
     * main board.
     */
    protected boolean checkSiteConfiguration() {
        final BTSHwModelService hwModelService =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        final CabinetType mainCabinet = hwModelService.getCabinetModel(CabinetType.class);
        final BoardModel mcb3 = mainCabinet.getExtensionBoard();
        final BoardModel mcb1b2 = mainCabinet.getMainBoard();
        if (null != mcb1b2 && null != mcb3 && !mainCabinet.isConsistent()) {
            final String msg = MessageFormatter.format(
                                                    strings[9],
                                                    mcb3.getVersion(),
                                                    mcb1b2.getVersion());
            final MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(getClass());
            InfoNotice activeInformation = new InfoNotice(0, bundle.getString(strings[6]), msg);
            pendingAlarm = new AlarmNotice(activeInformation, bundle.getString(strings[4]), false);
            final List noticeList = new ArrayList();
            noticeList.add(pendingAlarm);
            status.addNotices(noticeList);
            return true;
        }
        else if (ConnectionInfo.isConnected() &&
                  ConnectionInfo.isReconfigured() &&
                  mcb1b2 != null && !mcb1b2.isSiteProcessingModule()) {
            final String balloonConfirmMsg = messages.getString(strings[8]);
            final String balloonTitle = messages.getString(strings[7]);

            // define the instance of the balloon
            final Balloon b = new Balloon(BalloonInfo.Kind.ON_PAGE_EXIT, 0, balloonConfirmMsg, balloonTitle,
                                          mcb1b2.getLocation());
            // The alarm is built before the old balloon is replaced, but the notice is added only
            // after the new balloon is shown.
            pendingAlarm = new AlarmNotice(b, messages.getString(strings[5]), false);

            // remove any previously displayed balloons before displaying a new one
            final PoseidonRuntime rt = PoseidonRuntime.getInstance();
            Balloon displayedBalloon = (Balloon) rt.findObject(Balloon.class);
            if (displayedBalloon != null) {
                rt.removeObject(displayedBalloon);
            }
            rt.addObject(b);
            final List noticeList = new ArrayList();
            noticeList.add(pendingAlarm);
            status.addNotices(noticeList);
            return true;
        }
        return false;
    }

    /**
     * Subclasses can override this; returning true keeps the current alarm in place.
     * 
     * @return false by default
     */
    protected boolean isAlarmSuppressed() {
        // default no suppression
        return false;
    }

    /**
     * Decides whether updateStatus reports COMMISSIONED and whether getStatus may force an SCF
     * transfer.
     */
    protected abstract boolean isCommissionedState();

    /**
     * @return the RAML entry to read from or write to
     * 
     */
    protected String getRamlName() {
        // Root entry name from the current product's RAML descriptor; scfDelivered and copyParams
        // use it to pick the entry that is copied.
        return RamlEntries.getDescriptor(
         BTSFactory.getCurrentProduct())
            .getRootEntry().getName();
    }

    /**
     * Checks in priority order: link down means UNAVAILABLE, commissioned means COMMISSIONED,
     * unconfigured means NOT_COMMISSIONED, and anything else means UNAVAILABLE; every path fires
     * exactly one status change, even when nothing changed.
     */
    protected void updateStatus() {
        boolean allowed = CommissioningController.abortRequested;
        if (linkUp && isCommissionedState()) {
            status.setAvailability(CommissioningStatus.Availability.COMMISSIONED);
            if (!allowed) {
                fireStatusChanged(status);
                return;
            }
        }
        if (linkUp && isSiteUnconfigured()) {
            status.setAvailability(CommissioningStatus.Availability.NOT_COMMISSIONED);
            if (allowed) {
                status.setAvailability(CommissioningStatus.Availability.UNAVAILABLE);
            }
            fireStatusChanged(status);
            return;
        }
        status.setAvailability(CommissioningStatus.Availability.UNAVAILABLE);
        fireStatusChanged(status);
    }

    /**
     * @return true if site is not configured.
     */
    protected boolean isSiteUnconfigured() {
        // In degraded or cold boot states the site is reported unconfigured without querying the
        // hardware model.
        if (isStateAllowed()) {
            SiteModel sm = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                                   .getSiteModel(SiteModel.class);
    
            return (sm.getConfigurationState() == 37);
        }
        return true;
    }

    public CopiedRamlEntry getParams() {
        return params;
    }

    /**
     * Schedules a task that clears transferScheduled after 5000 ms, so getStatus will not force
     * another transfer during that gap; for example, with a failure at 0 s, a commissioned
     * session's getStatus at 2 s starts nothing, while one at 6 s forces a transfer.
     */
    @Override
    public void scfDeliveryFailed(String aisgDevice) {
        retryTask = new TimerTask() {

            private final String logMessage = decode("", new int[] { 83, 19, 30, 82, 62 });

            @Override
            public void run() {
                transferScheduled = false;
                logger.debug(logMessage);
            }
        };
        retryTimer.schedule(retryTask, 5000);

        // Clearing params keeps waitForScfTransfer looping, and PARAMS_UNAVAILABLE is one of the
        // two states in which getStatus forces a transfer.
        params = null;
        logger.debug(aisgDevice + strings[42] + getId() +
                         strings[41]);

        status.setParamsState(CommissioningStatus.ParamsState.PARAMS_UNAVAILABLE);
        ready = false;
        fireStatusChanged(status);
        ready = true;
    }

    /**
     * Same flow as scfDeliveryFailed, but it uses ScfRetryTask to clear the flag and sets
     * FILE_READ_FAILED, the other state in which getStatus forces a transfer.
     */
    public void onTransferFailed(String aisgDevice) {
        retryTask = new ScfRetryTask(this);
        retryTimer.schedule(retryTask, 5000);

        params = null;
        logger.debug(aisgDevice + strings[52] + getId() +
                         strings[51]);

        status.setParamsState(CommissioningStatus.ParamsState.FILE_READ_FAILED);
        ready = false;
        fireStatusChanged(status);
        ready = true;
    }

    /**
     * Not a plain getter: while a transfer is in progress it marks ACQUIRING_PARAMS; otherwise a
     * commissioned, ready session with unavailable or failed parameters and no scheduled transfer
     * starts one. It returns the shared object, which may be null.
     */
    public CommissioningStatus getStatus() {
        if (null != status) {
            if (getScfReceiver().isSCFTransfeOngoging()) {
                status.setParamsState(CommissioningStatus.ParamsState.ACQUIRING_PARAMS);
                if (!CommissioningController.abortRequested) {
                    return status;
                }
            }
            boolean admin = isCommissionedState();
            if (admin && ready) {
                if (status.getParamsState().equals(CommissioningStatus.ParamsState.PARAMS_UNAVAILABLE) ||
                    status.getParamsState().equals(CommissioningStatus.ParamsState.FILE_READ_FAILED)) {
                    if (!transferScheduled) {
                        transferScheduled = true;
                        status.setParamsState(CommissioningStatus.ParamsState.ACQUIRING_PARAMS);
                        // Registers the hardware listener again and re-reads the init state and
                        // availability before the forced transfer starts.
                        registerHwListener();
                        // force the transfer
                        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).startSCFTransfer();
                    }
                }
            }
        }
        return status;
    }

    @Override
    public void scfDelivered(RamlDocument aisgDevice, String filename) {
        // Keeps the whole document for copyParams and a copy of the root entry as the parameters.
        ramlFile = aisgDevice;
        params = RamlEntries.copyEntry(aisgDevice, getRamlName());
        // Wakes waitForScfTransfer only when a thread has flagged that it is waiting; the loop
        // then sees non-null params and ends.
        if (waiting) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        logger.debug(filename + strings[31] + getId() +
                         strings[30]);

        status.setParamsState(CommissioningStatus.ParamsState.PARAMS_AVAILABLE);
        fireStatusChanged(status);
    }

    @Override
    public void nonRAMLFileDelivered(File nonRaml, String filename) {
        // Only stores and logs the file: it changes no status and does not wake a waiting thread,
        // because transferOrSave looks at nonRamlFile only before choosing which wait to run.
        nonRamlFile = nonRaml;

        logger.debug(filename + strings[2] + getId() +
                         strings[3]);
    }

    @Override
    public boolean acceptsSCF(String filename) {
        // Accepts an exact match with strings[37] or any name that contains filter; String.indexOf
        // throws on a null filter, so filter must be set before other names arrive.
        return filename.equals(strings[37]) ||
               filename.indexOf(filter) > -1;
    }

    @Override
    public void scfDeliveryStarted() {
        status.setParamsState(CommissioningStatus.ParamsState.ACQUIRING_PARAMS);
        fireStatusChanged(status); // notify listeners that status has changed
    }

    /**
     * Switches PARAMS_AVAILABLE to CCN_UPDATING only while the receiver still has buffered
     * notifications to process.
     */
    @Override
    public void configurationChangeNotificationMessageReceived() {

        ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) 
            PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        if (ccnReceiver != null) {
            boolean wait = !ccnReceiver.isCCNBufferProcessingComplete();

            // The state is read through getStatus, which may itself set ACQUIRING_PARAMS or start
            // a transfer before the comparison.
            if (getStatus().getParamsState().equals(CommissioningStatus.ParamsState.PARAMS_AVAILABLE) && wait) {
                logger.debug(strings[43] + getId() + strings[44]);

                status.setParamsState(CommissioningStatus.ParamsState.CCN_UPDATING);
                fireStatusChanged(status);
            }
        }

    }

    @Override
    public void configurationChangeNotificationBufferEmpty() {

        // Acts only when parameters exist and a change notification earlier moved the state to
        // CCN_UPDATING; it then wakes waitForCcnBuffer and restores PARAMS_AVAILABLE.
        if (null != params && getStatus().getParamsState().equals(CommissioningStatus.ParamsState.CCN_UPDATING)) {
            logger.debug(strings[57] + getId() + strings[58]);

            if (ccnWaiting) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
            status.setParamsState(CommissioningStatus.ParamsState.PARAMS_AVAILABLE);
            fireStatusChanged(status);
        }

    }

    @Override
    public void hwStateChanged(ValidationResults notification) {
        // Runs the alarms first and the init state second, then fires a single status change
        // covering both.
        applyStatusChecks();
        updateInitializationStatus(notification);
        fireStatusChanged(status);
    }

    protected void applyStatusChecks() {
        // The || chain short-circuits, so the first check that returns true stops the rest and at
        // most one check raises an alarm per call; only when every check returns false are the
        // balloon and pending notice removed. A true isAlarmSuppressed skips the last two checks
        // and keeps the alarm.
        if (!(checkSiteConfiguration() || checkCabinetConfiguration() || checkCabinetMismatch() || isAlarmSuppressed() || 
              checkCabinetAlarm() || hasMatchingModule())) {
            final PoseidonRuntime rt = PoseidonRuntime.getInstance();
            Balloon balloonToBeRemoved = (Balloon) rt.findObject(Balloon.class);
            if (null != balloonToBeRemoved) {
                rt.removeObject(balloonToBeRemoved);
            }
            status.removeNotice(pendingAlarm);
            pendingAlarm = null;
        }
    }

    private void updateInitializationStatus(ValidationResults notification) {
        boolean bud = CommissioningController.abortRequested;
        // The detail list is read before any changes below, so the removals compare against
        // details present at the start of this call.
        List ins = status.getInitDetails((Object) CommissioningStatus.InitState.INITIALIZING);
      
        // check if initialization is finished or other modules are still initializing
        if (notification.isValid(HWValidator.Category.RADIO) &&
            notification.isValid(HWValidator.Category.SYSTEM) &&
            notification.isValid(HWValidator.Category.MHA) &&
            notification.isValid(HWValidator.Category.TILT)) {
            logger.debug(strings[46]);

            status.setInitState(CommissioningStatus.InitState.INITIALIZED);
            if (!bud) {
                return;
            }
        }
        logger.debug(strings[49]);

        status.setInitState(CommissioningStatus.InitState.INITIALIZING);
        // one or both of MHAs and TMAs are still initializing
        if (!notification.isValid(HWValidator.Category.MHA) || !notification.isValid(HWValidator.Category.TILT)) {
            logger.debug(strings[48]);

            // set InitializedDetail to show progress on MHAs and TMAs
            status.addInitDetail(CommissioningStatus.InitState.INITIALIZING,
                                 CommissioningStatus.InitDetail.MHA_AND_TILT_INITIALISING);
            if (bud) {
                if (ins.contains(CommissioningStatus.InitDetail.MHA_AND_TILT_INITIALISING)) {
                    logger.debug(strings[50]);

                    status.removeInitDetail(CommissioningStatus.InitDetail.MHA_AND_TILT_INITIALISING);
                }
            }
        } else if (ins.contains(CommissioningStatus.InitDetail.MHA_AND_TILT_INITIALISING)) {
            // MHAs and TMAs are now initialized
            logger.debug(strings[50]);
            
            status.removeInitDetail(CommissioningStatus.InitDetail.MHA_AND_TILT_INITIALISING);
        }
      
        // radio modules are still initializing
        if (!notification.isValid(HWValidator.Category.RADIO) || !notification.isValid(HWValidator.Category.SYSTEM)) {
            // Update InitializationStatus to show progress on radio modules
            status.addInitDetail(CommissioningStatus.InitState.INITIALIZING,
                                 CommissioningStatus.InitDetail.RADIO_MODULES_INITIALISING);
            if (bud) {
                if (ins.contains(CommissioningStatus.InitDetail.RADIO_MODULES_INITIALISING)) {
                    logger.debug(strings[47]);

                    status.removeInitDetail(CommissioningStatus.InitDetail.RADIO_MODULES_INITIALISING);
                }
            }
        } else if (ins.contains(CommissioningStatus.InitDetail.RADIO_MODULES_INITIALISING)) {
            // radio modules are now initialized
            logger.debug(strings[47]);
            
            status.removeInitDetail(CommissioningStatus.InitDetail.RADIO_MODULES_INITIALISING);
        }
    }

    /**
     * Make a copy of parameters for safe keeping
     * 
     * @return the copied entry, or null if none is available
     */
    public CopiedRamlEntry copyParams() {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        File f = null;
        try {
            if (ramlFile == null) {
                logger.debug(strings[27]);
                return null;
            }
            // Use a temporary file
            f = File.createTempFile(strings[29], strings[26]);
            fos = new FileOutputStream(f);
            ramlFile.writeTo(fos);
            fis = new FileInputStream(f);

            return RamlEntries.copyEntry(RamlParser.parse(fis), getRamlName());
        } catch (Exception e) {
            logger.error(strings[28], e);
            return null;
        } finally {
            // Closes both streams and deletes the temporary file, or schedules its deletion at
            // exit if deleting now fails.
            StreamUtil.closeQuietly(fos);
            StreamUtil.closeQuietly(fis);
            if (f != null) {
                if (!f.delete()) {
                    f.deleteOnExit();
                }
            }
        }
       
    }

    private SCFReceiver getScfReceiver() {
        return ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class));
    }

    /**
     * Sets cancelled and then wakes whichever wait loop has flagged itself, so that loop sees the
     * flag on its next check; a cancel issued before transferOrSaveWithTimeout starts is reset by
     * it when the link is up.
     */
    public void cancelWaiting() {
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
        logger.debug(strings[45]);

    }

    /**
     * @param snapshot
     *            snapshot to wait on
     * @param tmo
     *            delay before the timeout task runs
     * @param dir
     *            directory to save commission files to
     * @throws Exception
     */
    public void transferOrSaveWithTimeout(Snapshot snapshot, int tmo, String dir) throws Exception {
        // With the link down there is no timer and cancelled is not reset; waitForScfTransfer then
        // returns at once, so the call goes almost straight to saving.
        if (!linkUp) {
            transferOrSave(snapshot, dir);
            return;
        }
        cancelled = false;
        // Replace any existing timer with a fresh task
        if (null != timeoutTimer) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TransferTimeoutTask(this), tmo);
        try {
            transferOrSave(snapshot, dir);
        } finally {
            // The timer is cancelled even when transferOrSave throws, so a late timeout cannot run
            // after this call has finished.
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (CommissioningController.abortRequested) {
            transferOrSave(snapshot, dir);
            return;
        }
    }

    public void transferOrSave(Snapshot snapshot, String saveDirectory) throws Exception {
        // When nothing has been received it waits for an SCF delivery; otherwise it waits only for
        // pending change notifications to finish. In both cases saveCommissionFiles throws if
        // nothing is available to save.
        if (params == null && nonRamlFile == null) {
            waitForScfTransfer(snapshot);
        } else {
            waitForCcnBuffer(snapshot);
            if (CommissioningController.abortRequested) {
                waitForScfTransfer(snapshot);
            }
        }
        saveCommissionFiles(saveDirectory);
    }

    /**
     * @param snapshot
     */
    protected void waitForScfTransfer(Snapshot snapshot) {
        boolean allowed = CommissioningController.abortRequested;
        // Do not abort if parameter aren't received, simply retry SCF transfer
        int retries = 0;
        SCFReceiver scfReceiver = ((SCFReceiver) PoseidonRuntime.getInstance()
                                                                .getService(SCFReceiver.class));
        // Counts only forced starts, so it ends after six starts with no delivery; while the
        // receiver reports a transfer in progress, retries does not grow and the loop can continue
        // for as long as that lasts.
        while (retries < MAX_ATTEMPTS && params == null) {
            // Cancellation and link loss are checked once per pass, before any waiting, so they
            // take effect after the current lock wait ends or is woken.
            if (cancelled) {
                return;
            }
            if (false == linkUp) {
                return;
            }
            snapshot.waitForObjects(BTSCommissionable.TYPE, 5, false);
            // If the SCF transfer is not ongoing then force a transfer
            if (!scfReceiver.isSCFTransfeOngoging()) {
                scfReceiver.startSCFTransfer();
                retries++;
                logger.debug(strings[36] + retries);
                if (allowed) {
                    logger.debug(strings[35]);
                }
            } else {
                logger.debug(strings[35]);
            }

            synchronized (lock) {
                try {
                    waiting = true;
                    // Waits up to 30 000 ms per pass; with no deliveries and no transfer ever in
                    // progress, six passes give up to 180 s of lock waits in addition to the
                    // snapshot waits. scfDelivered or cancelWaiting can end a wait early.
                    lock.wait(TIMEOUT_SECONDS * 1000L);
                    logger.debug(strings[34]);
                    waiting = false;
                } catch (InterruptedException e2) {
                    logger.error(e2.getMessage(), e2);
                }
            }
            if (allowed) {
                return;
            }

        }
    }

    /**
     * @param snapshot
     */
    protected void waitForCcnBuffer(Snapshot snapshot) {
        boolean permission = CommissioningController.abortRequested;
        ConfigurationChangeReceiver ccnRx = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class);
        // Ends when the receiver reports the buffer processed or when cancelWaiting sets
        // cancelled; each pass waits up to 100 000 ms and can be woken early by
        // configurationChangeNotificationBufferEmpty.
        while (!ccnRx.isCCNBufferProcessingComplete() && !cancelled) {
            snapshot.waitForObjects(BTSCommissionable.TYPE, 5, false);
            synchronized (lock) {
                try {
                    ccnWaiting = true;
                    logger.debug(strings[0]);
      
                    lock.wait(100 * 1000);
                } catch (InterruptedException e2) {
                    logger.error(e2.getMessage(), e2);
                }
            }
            if (permission) {
                break;
            }
        }
        logger.debug(strings[1]);
        // Cleared only after the loop, so a notifier sees the flag set for the whole time this
        // method is waiting.
        ccnWaiting = false;
    }

    /**
     * The SCF parameters take priority: if present, that file is saved and the method returns;
     * otherwise a delivered non-RAML file is saved; with neither, it throws so the caller knows
     * nothing was written.
     */
    public void saveCommissionFiles(String saveDirectory) throws Exception {
        boolean permission = CommissioningController.abortRequested;
        if (params != null) {
            saveScfFile(saveDirectory);
            logger.debug(strings[55]);
            if (!permission) {
                return;
            }
        }

        if (nonRamlFile != null) {
            saveNonRamlFile(saveDirectory);
            logger.debug(strings[56]);
            if (!permission) {
                return;
            }
        }
        logger.debug(strings[53]);
        throw new Exception(strings[54]);
    }

    /**
     * Save a non-RAML file
     * 
     * @param saveDir
     *            directory to save to
     * @throws IOException
     */
    private void saveNonRamlFile(String saveDir) throws IOException {
        try {
            // The target is a fixed name inside saveDir; it is passed first, with the delivered
            // file second, the same order that saveScfFile uses.
            File file = new File(saveDir, strings[21]);
            logger.debug(getId() + strings[23] + file.getAbsolutePath());
            FileUtil.copy(file, nonRamlFile);
        } catch (IOException e) {
            logger.error(strings[22], e);
            // The error is logged here and rethrown, so saveCommissionFiles and its callers still
            // see the failure.
            throw e;
        }
    }

    /**
     * Save the SCF file
     * 
     * @param saveDir
     *            directory that files should be saved to
     * @throws Exception
     */
    private void saveScfFile(String saveDir) throws Exception {

        SCFCollector collector = null;
        try {
            collector = ((SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class));
            // The local list shadows the field, so the field is reached through this.params; only
            // the first collected file is used.
            final List<CopiedRamlEntry> params = new ArrayList<CopiedRamlEntry>();
            params.add(this.params);

            File collected = (File) collector.collectSCF(params).get(0);

            String bundleFileDifferentiatingString = "";
            String buildNumberIdentifier = "";
            final String scfLocation = this.params.getSource().getPath();
            if (scfLocation
                .contains(bundleFileDifferentiatingString)) {
                buildNumberIdentifier =
                    scfLocation.substring(scfLocation
                        .indexOf(bundleFileDifferentiatingString) + 1,
                        scfLocation.indexOf(bundleFileDifferentiatingString));

                if (CommissioningController.abortRequested) {
                    buildNumberIdentifier =
                        scfLocation.substring(scfLocation
                            .indexOf(bundleFileDifferentiatingString) + 1);
                }
            } else {

                buildNumberIdentifier =
                    scfLocation.substring(scfLocation
                        .indexOf(bundleFileDifferentiatingString) + 1);
            }

            FileUtil.copy(new File(saveDir, messages
                                               .getString(strings[39]) + bundleFileDifferentiatingString +
                                               buildNumberIdentifier + strings[38]), collected);
        } catch (Exception e) {
            logger.error(strings[40], e);
            throw e;
        } finally {
            // The collector's temporary files are cleared whether or not the copy succeeded.
            if (collector != null) {
                collector.clearTempFiles();
            }
        }
    }

    @Override
    public void connectionAborted() throws Exception {}

    @Override
    public boolean connectionInterrupted(Connection conn) throws Exception {
        // Marking the link down before updateStatus makes availability UNAVAILABLE, and any
        // running waitForScfTransfer returns at its next check.
        linkUp = false;
        updateStatus();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Marking the link up lets updateStatus compute the commissioned or unconfigured state
        // again.
        linkUp = true;
        updateStatus();
    }
}

package com.jalsalor.sb.frameworks;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.sb.frameworks.alarm.AlarmModel;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.connection.SiteEMReader;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.frameworks.operation.BTSLogLevelOperation;
import com.jalsalor.sb.frameworks.operation.ExecutableOperation;
import com.jalsalor.sb.frameworks.operation.GetPMFilesOperation;
import com.jalsalor.sb.frameworks.operation.Operation;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.frameworks.operation.OperationFactory;
import com.jalsalor.sb.frameworks.operation.OperationGroup;
import com.jalsalor.sb.frameworks.operation.OperationParameters;
import com.jalsalor.sb.frameworks.operation.SendFaultLogTriggersOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendLegacySCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendSCFOperation;
import com.jalsalor.sb.frameworks.progress.history.ProgressHistory;
import com.jalsalor.sb.ui.block.BlockUnblockCellItem;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.jalsalor.sb.ui.testreport.TestReportModel;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A site of the site browser's network, one for each address of the address list: what its
 * description (SiteEM.xml) and its operations report, its state, and its operations run on a
 * Connection (the managers' BTS connection started through CoreAsset) to the site.
 */
public class SiteNodeImpl extends SiteNodeAdapter {

    /** Port of the managers' BTS connection, as the command-line tools connect. */
    private static final int BTS_PORT = 12000;

    private final String myIPAddress;
    private final SiteEMReader mySiteEMReader = new SiteEMReader(this);
    private final ProgressHistory myHistory = new ProgressHistory();
    private final TestReportModel myTestReport = new TestReportModel();
    /**
     * Observers and alarms are iterated on scan, operation and UI threads while others add or
     * remove; each loop walks a snapshot, so it never throws ConcurrentModificationException.
     */
    private final List<ModelObserver> myObservers = new CopyOnWriteArrayList<ModelObserver>();
    private final List<AlarmModel> myAlarms = new CopyOnWriteArrayList<AlarmModel>();
    /**
     * Written by scan and operation threads and read by the UI; volatile makes each write visible,
     * but related fields (icon state and state) are not updated together atomically.
     */
    private volatile SiteModel mySiteModel;
    private volatile String mySWVersion;
    private volatile String myReleaseVersion;
    private volatile int[] myInterfaceVersion;
    private volatile SiteType.Manager myType;
    private volatile String myBTSIPAddress;
    private volatile ProcessIconState myIconState = ProcessIconState.NONE;
    private volatile String myState;
    private volatile String myAlternativePropertiesView;
    private volatile boolean mySelected;
    private volatile boolean myHighLighted;
    /**
     * Guarded by this node's lock: only getConnection and disconnect touch it.
     */
    private Connection myConnection;

    /**
     * The address is both the node's name and the BTS address until setBTSIpAddress gives another.
     */
    public SiteNodeImpl(String ipAddress) {
        myIPAddress = ipAddress;
    }

    /**
     * Reads the site's description in the background; a base station (not an AXC or a standalone
     * FTM, whose description gives their state and version) is then scanned by the scanner
     * operations, each a co-operation of the others, so the last to end sets the site's state.
     */
    @Override
    public void scan() {
        // Reading the description and any connecting happen on this thread, not the caller's.
        Thread scan = new Thread(() -> {
            // The type is tested only after readSiteEM returns true; AXC and standalone FTM sites,
            // or a failed read, get no scanner operations.
            if (mySiteEMReader.readSiteEM() && myType != SiteType.Manager.AXCMGR && myType != SiteType.Manager.STANDALONEFTMMGR) {
                Operation[] scanner = {OperationFactory.createOperation(this, ExecutableOperation.HW_MODEL, null),
                    OperationFactory.createOperation(this, ExecutableOperation.SW_VERSION, null),
                    OperationFactory.createOperation(this, ExecutableOperation.ALARMS, null)};
                // Each of the three operations gets the other two as co-operations (6 links in
                // all), never itself.
                for (Operation operation : scanner)
                    for (Operation coOperation : scanner)
                        if (coOperation != operation)
                            operation.addCoOperation(coOperation);
                // The group shares the node's one connection, which is opened here if none is open
                // yet.
                new OperationGroup(this, "Scan", scanner).execute(getConnection());
            }
        }, "Scan " + myIPAddress);
        // Daemon, so a scan still in progress does not keep the application from exiting.
        scan.setDaemon(true);
        scan.start();
    }

    @Override
    public void reset() {
        // Runs with empty parameters.
        run(ExecutableOperation.RESET, new OperationParameters());
    }

    @Override
    public void commission(File file, String btsId) {
        OperationParameters parameters = new OperationParameters();
        parameters.setParameter(OperationBase.OPERATION_FILE, file);
        parameters.setParameter(SendSCFOperation.BTS_ID, btsId);
        run(ExecutableOperation.COMMISSIONING, parameters);
    }

    @Override
    public void legacyCommission(File scfFile, int configurationVersion) {
        OperationParameters parameters = new OperationParameters();
        parameters.setParameter(OperationBase.OPERATION_FILE, scfFile);
        parameters.setParameter(SendLegacySCFOperation.CONFIGURATION_VERSION_PARAM_KEY, configurationVersion);
        run(ExecutableOperation.LEGACY_COMMISSIONING, parameters);
    }

    /** Builds the hardware model anew, then blocks or unblocks its cells (BlockUnblockHwOperation). */
    @Override
    public void blockUnblock(List<BlockUnblockCellItem> blocked) {
        // The cells travel as positional parameters of OperationParameters; blocked must not be
        // null, since toArray is called on it.
        run(ExecutableOperation.HW_MODEL_SCAN, new OperationParameters(blocked.toArray()));
    }

    @Override
    public void getPMFiles(File destination) {
        OperationParameters parameters = new OperationParameters();
        parameters.setParameter(GetPMFilesOperation.DESTINATION_FOLDER_PARAM_KEY, destination);
        run(ExecutableOperation.GET_PM_FILES, parameters);
    }

    @Override
    public void sendFaultLogTriggers(BTSLogSettingsModel.Validity defaultRule, Map<Integer, Integer> logTriggers) {
        OperationParameters parameters = new OperationParameters();
        parameters.setParameter(SendFaultLogTriggersOperation.VALIDITY_PARAM_KEY, defaultRule);
        parameters.setParameter(SendFaultLogTriggersOperation.TRIGGERS_PARAM_KEY, logTriggers);
        run(ExecutableOperation.SEND_FAULT_LOG_TRIGGERS, parameters);
    }

    @Override
    public void sendBTSLogLevel(BTSLogSettingsModel.Validity defaultRule, List<RadParam> overwrites) {
        OperationParameters parameters = new OperationParameters();
        parameters.setParameter(BTSLogLevelOperation.VALIDITY_PARAM_KEY, defaultRule);
        parameters.setParameter(BTSLogLevelOperation.RAD_PARAMS_PARAM_KEY, overwrites);
        run(ExecutableOperation.SEND_BTS_LOG_LEVEL, parameters);
    }

    /** Runs an operation on the site's connection, opened when first needed. */
    private void run(ExecutableOperation operation, OperationParameters parameters) {
        // getConnection may open the connection, so the first operation connects on the calling
        // thread.
        OperationFactory.createOperation(this, operation, parameters).execute(this, getConnection());
    }

    /**
     * Created once and then reused; synchronized so concurrent first calls share one Connection.
     * The BTS address is read only at creation, so a later setBTSIpAddress applies after
     * disconnect.
     */
    protected synchronized Connection getConnection() {
        if (myConnection == null) {
            myConnection = new Connection(getBTSIPAddress(), BTS_PORT);
        }
        return myConnection;
    }

    @Override
    public synchronized void disconnect() {
        // The description reader is aborted before the connection is dropped; the next
        // getConnection opens a new one.
        mySiteEMReader.abort();
        if (myConnection != null) {
            myConnection.disconnect();
            myConnection = null;
        }
    }

    @Override
    public void setState(ProcessIconState iconState, String state) {
        myIconState = iconState;
        myState = state;
        // Every state, final or not, goes into the history before observers hear of it.
        myHistory.addEntry(state);
        modelUpdated(this);
    }

    @Override
    public void setState(ProcessIconState iconState, String state, String status) {
        // The status text is dropped; only icon state and state are kept.
        setState(iconState, state);
    }

    @Override
    public void setFinalState(ProcessIconState iconState, String state) {
        // A final state is stored like any other state.
        setState(iconState, state);
    }

    @Override
    public void setFinalState(ProcessIconState iconState, String state, String status) {
        setState(iconState, state);
    }

    /** The node's observers hear of a new hardware model (HWOperation) and of ended operations. */
    @Override
    public void modelUpdated(Model model) {
        for (ModelObserver observer : myObservers) {
            // Observers always get this node, not the model passed in, so NetworkModel receives a
            // SiteNode.
            observer.modelUpdated(this);
        }
    }

    @Override
    public void addObserver(ModelObserver observer) {
        myObservers.add(observer);
    }

    @Override
    public void removeObserver(ModelObserver observer) {
        myObservers.remove(observer);
    }

    @Override public String getIPAddress() { return myIPAddress; }
    @Override public String getName() { return myIPAddress; }
    @Override public String getBTSIPAddress() { return myBTSIPAddress == null ? myIPAddress : myBTSIPAddress; }
    @Override public void setBTSIpAddress(String ipAddress) { myBTSIPAddress = ipAddress; }
    @Override public void setSiteModel(SiteModel siteModel) { mySiteModel = siteModel; }
    @Override public SiteModel getSiteModel() { return mySiteModel; }
    /**
     * Null until a hardware model has been set.
     */
    @Override public String getBTSId() { return mySiteModel == null ? null : mySiteModel.getBTSId(); }
    /**
     * The live list is returned, not a copy.
     */
    @Override public List<AlarmModel> getAlarms() { return myAlarms; }
    @Override public void addAlarm(AlarmModel alarm) { myAlarms.add(alarm); }
    @Override public void removeAlarm(AlarmModel alarm) { myAlarms.remove(alarm); }
    @Override public SiteEMReader getSiteEMReader() { return mySiteEMReader; }
    @Override public ProgressHistory getHistory() { return myHistory; }
    @Override public TestReportModel getTestFailureReportModel() { return myTestReport; }
    @Override public void setSWVersion(String swVersion) { mySWVersion = swVersion; }
    @Override public String getSWVersion() { return mySWVersion; }
    @Override public void setReleaseVersion(String releaseVersion) { myReleaseVersion = releaseVersion; }
    @Override public String getReleaseVersion() { return myReleaseVersion; }
    /**
     * The array is stored and returned as given, without copying.
     */
    @Override public void setInterfaceVersion(int[] version) { myInterfaceVersion = version; }
    @Override public int[] getInterfaceVersion() { return myInterfaceVersion; }
    @Override public void setBTSType(SiteType.Manager type) { myType = type; }
    @Override public String getBTSType() { return myType == null ? null : myType.getType(); }
    @Override public ProcessIconState getProcessIconState() { return myIconState; }
    @Override public String getState() { return myState; }
    @Override public void setAlternativePropertiesView(String properties) { myAlternativePropertiesView = properties; }
    @Override public String getAlternativePropertiesView() { return myAlternativePropertiesView; }
    @Override public void setSelected(boolean selected) { mySelected = selected; }
    @Override public boolean isSelected() { return mySelected; }
    @Override public void setHighLighted(boolean highLighted) { myHighLighted = highLighted; }
    @Override public boolean isHighLighted() { return myHighLighted; }
}

/*
 * Builds the Scenario objects that ScenarioSource promises: each create method constructs one
 * concrete scenario around the BtsConnection held by this factory and, in most cases, the
 * factory's current target type. Both values are read when a scenario is built, so setConnection
 * and setMessageType only affect scenarios created after the call. One PerformanceFileFetcher is
 * built lazily, shared by every performance import task from the same factory, and stopped and
 * rebound by setConnection. Transfer settings are static and so shared by all instances. A table
 * of strings decoded once at class load supplies the fixed names handed to BtsScenario.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulRequest;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.RetryBackhaulScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaResetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSettings;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTestScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaToggleTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCommand;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCommandTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDevice;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDeviceTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeLimit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMeasurement;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMeasurementTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOptions;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRequestTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSequence;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSequenceTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ValueEntry;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationListener;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupSettings;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupTask;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsInitScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsQuery;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsQueryScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStartupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestOptions;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestOptionsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestController;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestItem;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitorListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitorScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningConfig;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileCopyListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileCopyScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileDeleteListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileDeleteScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileReadListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileReadScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifference;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCheck;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSample;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSampleRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSetupTask;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceStep;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTask;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsCommand;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsControlScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsResetScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsTarget;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconfDisableScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnClearScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsHwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwAddress;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwAddressListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwAddressScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCheckRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInfoListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInfoScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwOperation;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwOperationTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPairRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQuery;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResetScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSimpleRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSimpleTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwVerifyListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwVerifyScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceCallback;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInstallScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario2;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileFetchListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileResolver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.LoadProgressListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileFetcher;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceImporter;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteRestartRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteRestartScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestOptions;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestSimple;
import com.nokia.em.bts.coreasset.scenario.reset.FullResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.RetryResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountCredentials;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountTask;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountType;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndListener;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareInstallScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.FileSetScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.SnapshotItem;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.SnapshotListScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.SnapshotListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.SnapshotScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollectListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollectScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogDownloadScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilterScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogStatusListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogStatusScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

public class ConnectionScenarioFactory implements ScenarioSource {

    /**
     * Connection handed to every scenario this factory builds. Neither constructor nor
     * setConnection checks it for null, so a null value reaches each scenario constructor
     * unchanged.
     */
    private BtsConnection btsConnection;
    /**
     * Target type passed to most scenarios; it starts as BTS and the one-argument constructor
     * keeps that default. Some create methods below do not pass it at all, so changing it has no
     * effect on those scenarios.
     */
    private BtsMessage.TargetType connection = BtsMessage.TargetType.BTS;
    /**
     * Built on first use by a createPerformanceTask overload and reused after that, so all
     * importers from this factory receive the same fetcher instance; it stays null until one of
     * those methods runs.
     */
    private PerformanceFileFetcher connectionScenario;
    /**
     * Static, so a value stored through setTransferSettings is seen by every factory instance, not
     * only the one that stored it.
     */
    private static FileTransferInfo factory;
    public static boolean toggleFlag;
    /**
     * Filled exactly once by the static initializer below; the create methods read fixed indexes
     * from it, from 0 up to 21.
     */
    private static final String[] lookupStrings;

    // Lookup strings are stored XOR-encoded and decoded when the class is loaded.
    static {
        // Every index read by the create methods, up to 21, must exist here; a shorter array makes
        // the method that reads the missing index throw ArrayIndexOutOfBoundsException instead of
        // failing at class load.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "" };
        // The result array is sized from the encoded array, so entries keep the same index before
        // and after decoding.
        lookupStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            lookupStrings[index] = decode(encoded[index]);
        }
    }

    /**
     * Works on a char copy of the input, so the argument string itself is left as it is. Each
     * character is XORed with one of five keys chosen by its position modulo 5, so the key
     * sequence repeats every five characters. Because XOR with the same key undoes itself, running
     * the routine twice on a string returns the original text.
     */
    private static String decode(final String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Key choice depends only on position: index 7 gives 7 % 5 = 2 and uses the third key,
            // and index 10 gives 0 and uses the first key again.
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 5;
                    break;
            }
            // XOR of two values that each fit in 16 bits stays within 16 bits, so the cast back to
            // char loses nothing.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object;
        // createBtsTestStep still compares with equals, so it does not rely on this.
        return new String(chars).intern();
    }

    /**
     * Leaves the target type at its BTS default. The fetcher is not built here but on the first
     * performance task.
     */
    public ConnectionScenarioFactory(BtsConnection aConnection) {
        this.btsConnection = aConnection;
    }

    /**
     * Sets connection and target type together, so scenarios built later carry aType without a
     * separate setMessageType call.
     */
    public ConnectionScenarioFactory(BtsConnection aConnection, BtsMessage.TargetType aType) {
        this.btsConnection = aConnection;
        this.connection = aType;
    }

    /**
     * Scenarios built earlier were given the old connection when they were constructed; this
     * method replaces only the reference used for new scenarios and moves the shared fetcher.
     */
    public void setConnection(BtsConnection aConnection) {
        this.btsConnection = aConnection;
        // The fetcher exists only after a performance task has been created; before that there is
        // nothing to rebind.
        if (this.connectionScenario != null) {
            // The fetcher is stopped before it is pointed at the new connection, so it is not left
            // running on the old one while being rebound.
            this.connectionScenario.stop();
            this.connectionScenario.setConnection(this.btsConnection);
        }

    }

    public BtsMessage.TargetType getMessageType() {
        return this.connection;
    }

    /**
     * Only scenarios created after this call get the new type; existing ones were given the
     * previous value at construction.
     */
    public void setMessageType(final BtsMessage.TargetType aType) {
        this.connection = aType;
    }

    /**
     * Stores the reference as given, without copying, in a static field shared by all instances;
     * passing null clears it.
     */
    public static void setTransferSettings(final FileTransferInfo aSettings) {
        ConnectionScenarioFactory.factory = aSettings;
    }

    /**
     * Returns null when nothing is stored. Otherwise it builds a new FileTransferInfo from the
     * stored host, port, user name and password, so the caller receives a separate object rather
     * than the stored one.
     */
    public static FileTransferInfo getTransferSettings() {
        return (ConnectionScenarioFactory.factory == null) ? null
            : new FileTransferInfo(ConnectionScenarioFactory.factory.getHost(),
                ConnectionScenarioFactory.factory.getPort(),
                ConnectionScenarioFactory.factory.getUserName(), ConnectionScenarioFactory.factory.getPassword());
    }

    /**
     * Builds a commissioning scenario from the config and connection only; the target type is not
     * passed.
     */
    @Override
    public final Scenario createCommissioning(final CommissioningConfig aConfig) {
        return new CommissioningScenario(aConfig, this.btsConnection);
    }

    /**
     * Differs from the next overload only by the explicit Source; both build a
     * FrequencyDifferenceStep with the factory's connection and target type.
     */
    @Override
    public final Scenario createFrequencyDifference(final FrequencyDifference aData,
        final FrequencyDifference.Band aBand, final FrequencyDifference.Mode aMode,
        final FrequencyDifference.Source aSource) {
        return new FrequencyDifferenceStep(this.btsConnection, aData, aBand, aMode, aSource, this.connection);
    }

    /**
     * Same as the overload above without a Source argument; how the step behaves without one is
     * decided inside FrequencyDifferenceStep.
     */
    @Override
    public final Scenario createFrequencyDifference(final FrequencyDifference aData,
        final FrequencyDifference.Band aBand, final FrequencyDifference.Mode aMode) {
        return new FrequencyDifferenceStep(this.btsConnection, aData, aBand, aMode, this.connection);
    }

    /**
     * The two address ints are passed through unchanged and in the same order, high then low, with
     * the phase after them.
     */
    @Override
    public final Scenario createHwOperationTask(final HwOperation aOperation, final HwOperation.Mode aMode,
        final int aAddressHigh, final int aAddressLow, final HwOperation.Phase aPhase) {
        return new HwOperationTask(this.btsConnection, aOperation, aMode, aAddressHigh, aAddressLow, aPhase,
            this.connection);
    }

    /**
     * Whatever the method name suggests, the scenario built is an AutoconfDisableScenario carrying
     * the query and the boolean flag.
     */
    @Override
    public final Scenario createHwQuery(final HwQuery aQuery, final boolean aAutoConf) {
        return new AutoconfDisableScenario(this.btsConnection, aQuery, aAutoConf, this.connection);
    }

    /**
     * The GpsCommand overload builds a GpsControlScenario and passes the target type; the
     * GpsTarget overload below builds a GpsResetScenario and does not.
     */
    @Override
    public final Scenario createGpsTask(final GpsCommand aCommand, final int aMask, final boolean aOption) {
        return new GpsControlScenario(this.btsConnection, aCommand, aMask, aOption, this.connection);
    }

    /**
     * No target type is passed here, unlike the GpsCommand overload above.
     */
    @Override
    public final Scenario createGpsTask(final GpsTarget aTarget, final int aLength) {
        return new GpsResetScenario(this.btsConnection, aTarget, aLength);
    }

    /**
     * Builds a RaeDeviceTask from the connection, device and code only; the target type is not
     * passed.
     */
    @Override
    public Scenario createRaeTask(final RaeDevice aDevice, final int aCode) {
        return new RaeDeviceTask(this.btsConnection, aDevice, aCode);
    }

    /**
     * Builds a TechLogFileScenario for one named log file with a map of ranges; the map is passed
     * on as given, with no copy or check here.
     */
    @Override
    public final Scenario createLogRequest(final LogRequest aLogRequest, final String aLogFile,
        final int aLogType, final Map<Long, Long> aRanges) {
        return new TechLogFileScenario(this.btsConnection, aLogRequest, aLogFile, aLogType, aRanges,
            this.connection);
    }

    /**
     * Takes a list of entries in place of a file name and range map; the scenario class is the
     * same one used by the other log overloads.
     */
    @Override
    public final Scenario createLogRequest(final LogRequest aLogRequest, final int aLogType,
        final List<LogEntry> aEntries) {
        return new TechLogFileScenario(this.btsConnection, aLogRequest, aLogType, aEntries, this.connection);
    }

    /**
     * The only log overload that passes neither a file name nor the target type.
     */
    @Override
    public final Scenario createLogTask(final LogRequest aLogRequest) {
        return new TechLogFileScenario(this.btsConnection, aLogRequest);
    }

    /**
     * Adds a file name and the target type to the request-only overload above.
     */
    @Override
    public final Scenario createLogTask(final LogRequest aLogRequest, final String aLogFile) {
        return new TechLogFileScenario(this.btsConnection, aLogRequest, aLogFile, this.connection);
    }

    /**
     * Builds a FileSetScenario, not a TechLogFileScenario, so createTechLogFile and createLogTask
     * with the same arguments build different scenarios.
     */
    @Override
    public final Scenario createTechLogFile(final LogRequest aLogRequest, final String aLogFile) {
        return new FileSetScenario(this.btsConnection, aLogRequest, aLogFile, this.connection);
    }

    /**
     * The argument order to FileSetScenario differs from the overload above: the target type comes
     * before the file name here, followed by the list of log types.
     */
    @Override
    public final Scenario createTechLogFile(final LogRequest aLogRequest, final String aLogFile,
        final List<Integer> aLogTypes) {
        return new FileSetScenario(this.btsConnection, aLogRequest, this.connection, aLogFile, aLogTypes);
    }

    /**
     * Passes the file name before the target type; the list overload below reverses that order.
     */
    @Override
    public final Scenario createSetRnd(final SetRndListener aListener, final String aFileName) {
        return new SetRndScenario(this.btsConnection, aListener, aFileName, this.connection);
    }

    /**
     * In this overload the target type comes before the file name, followed by the file list.
     */
    @Override
    public final Scenario createSetRnd(final SetRndListener aListener, final String aFileName,
        final List<Integer> aFiles) {
        return new SetRndScenario(this.btsConnection, aListener, this.connection, aFileName, aFiles);
    }

    /**
     * With only a count, the result is an AntennaQueryScenario; adding altitude and gain in the
     * next overload builds an AntennaConfigScenario instead.
     */
    @Override
    public final Scenario createAntennaTask(final AntennaSettings aSettings, final int aCount) {
        return new AntennaQueryScenario(this.btsConnection, aSettings, aCount, this.connection);
    }

    /**
     * Altitude and gain are passed as given, after the count, to an AntennaConfigScenario.
     */
    @Override
    public final Scenario createAntennaTask(final AntennaSettings aSettings, final int aCount,
        final float aAltitude, final float aGain) {
        return new AntennaConfigScenario(this.btsConnection, aSettings, aCount, aAltitude, aGain, this.connection);
    }

    /**
     * The on/off flag is passed straight to AntennaToggleTask, which builds the scenario for
     * either state.
     */
    @Override
    public final Scenario createAntennaToggleTask(final AntennaSettings aSettings, final int aCount,
        final boolean aOn) {
        return new AntennaToggleTask(this.btsConnection, aSettings, aCount, aOn, this.connection);
    }

    /**
     * Overload resolution picks this version when the frequency is a boxed Float and the fourth
     * argument is a Byte array; a null fourth argument also lands here because it cannot bind to a
     * primitive float.
     */
    @Override
    public final Scenario createAntennaCalibration(final ScenarioCallback aCallback, final int aAntennaIndex,
        final Float aFrequency, final Byte[] aCalibrationData) {
        return new AntennaUpdateScenario(this.btsConnection, aCallback, aAntennaIndex, aFrequency,
            aCalibrationData, this.connection);
    }

    /**
     * Chosen when both trailing arguments are primitive floats; it builds the same scenario class
     * as the Byte array overload.
     */
    @Override
    public final Scenario createAntennaCalibration(final ScenarioCallback aCallback, final int aAntennaIndex,
        final float aFrequency, final float aMode) {
        return new AntennaUpdateScenario(this.btsConnection, aCallback, aAntennaIndex, aFrequency, aMode,
            this.connection);
    }

    /**
     * Without a retilt value this builds an AntennaTestScenario; the overload with a float retilt
     * builds an AntennaResetScenario.
     */
    @Override
    public final Scenario createAntennaTest(final ScenarioCallback aCallback, final int aAntennaIndex,
        final int aMode) {
        return new AntennaTestScenario(this.btsConnection, aCallback, aAntennaIndex, aMode, this.connection);
    }

    /**
     * Adding the float retilt changes the scenario class to AntennaResetScenario while keeping the
     * callback, index and mode.
     */
    @Override
    public final Scenario createAntennaTest(final ScenarioCallback aCallback, final int aAntennaIndex,
        final int aMode, final float aRetilt) {
        return new AntennaResetScenario(this.btsConnection, aCallback, aAntennaIndex, aMode, aRetilt,
            this.connection);
    }

    /**
     * Reuses the shared fetcher, or builds it on first use with the current connection. This
     * overload sets neither a filter nor a listener on it, so whatever an earlier overload set
     * stays on the fetcher.
     */
    @Override
    public final Scenario createPerformanceTask(final LoadProgressListener aProgressListener,
        final FileTransferListener2 aFileListener, final String aFileName, final Map aProperties,
        final boolean aRequestAll) {
        // Lazy creation ties the fetcher to the connection current at this moment; later
        // connection changes reach it only through setConnection.
        if (this.connectionScenario == null) {
            this.connectionScenario = new PerformanceFileFetcher(this.btsConnection);
        }
        return new PerformanceImporter(this.btsConnection, aProgressListener, aFileListener,
            this.connectionScenario, aFileName, aProperties, aRequestAll, this.connection);
    }

    @Override
    public final Scenario createPerformanceTask(final FileResolver aFileResolver,
        final LoadProgressListener aProgressListener, final FileTransferListener2 aFileListener,
        final String aFileName, final Map aProperties, final boolean aRequestAll) {
        final boolean previousToggle = toggleFlag;
        // Same lazy build as the other performance overloads, so whichever overload runs first
        // creates the single shared fetcher.
        if (this.connectionScenario == null) {
            this.connectionScenario = new PerformanceFileFetcher(this.btsConnection);
        }
        // The resolver is set on the shared fetcher instance, not on a per-call copy, so every
        // importer holding that fetcher sees the same object.
        this.connectionScenario.setFileFilter(aFileResolver);
        Scenario scenario = new PerformanceImporter(this.btsConnection, aProgressListener, aFileListener,
            this.connectionScenario, aFileName, aProperties, aRequestAll, this.connection);
        if (CoreAssetUtil.flag) {
            toggleFlag = !previousToggle;
        }
        return scenario;
    }

    @Override
    public final Scenario createPerformanceTask(final FileFetchListener aFetchListener,
        final FileResolver aFileResolver, final LoadProgressListener aProgressListener,
        final FileTransferListener2 aFileListener, final String aFileName, final Map aProperties,
        final boolean aRequestAll) {
        final boolean previousToggle = toggleFlag;
        // The fetcher is created before it is configured, so the setter calls below never run on
        // null.
        if (this.connectionScenario == null) {
            this.connectionScenario = new PerformanceFileFetcher(this.btsConnection);
        }
        // Both the filter and the fetch listener are set on the shared fetcher before the importer
        // is built, so the importer receives an already configured instance.
        this.connectionScenario.setFileFilter(aFileResolver);
        this.connectionScenario.setListener(aFetchListener);
        // The fetch listener goes both to the fetcher and to the importer, between the progress
        // listener and the file listener.
        Scenario scenario = new PerformanceImporter(this.btsConnection, aProgressListener, aFetchListener,
            aFileListener, this.connectionScenario, aFileName, aProperties, aRequestAll, this.connection);
        if (previousToggle) {
            CoreAssetUtil.flag = !CoreAssetUtil.flag;
        }
        return scenario;
    }

    /**
     * The arguments reach FrequencyDifferenceScenario in a different order from this method: the
     * file listener comes before the frequency-difference listener.
     */
    @Override
    public final Scenario createFrequencyDifferenceSetup(final FrequencyDifferenceListener aListener,
        final FileTransferListener2 aFileListener) {
        return new FrequencyDifferenceScenario(this.btsConnection, aFileListener, aListener, this.connection);
    }

    /**
     * The File object and the firmware flag are passed unchanged to SoftwareInstallScenario; no
     * checks on the file are made here.
     */
    @Override
    public final Scenario createSoftwareInstall(final FileTransferListener2 aListener, final File aFile,
        final boolean aLoadFw) {
        return new SoftwareInstallScenario(this.btsConnection, aListener, aFile, aLoadFw, this.connection);
    }

    /**
     * Same as the overload above, with a ResultHandler placed between the listener and the file.
     */
    @Override
    public final Scenario createSoftwareInstall(final FileTransferListener2 aListener,
        final ResultHandler aHandler, final File aFile, final boolean aLoadFw) {
        return new SoftwareInstallScenario(this.btsConnection, aListener, aHandler, aFile, aLoadFw,
            this.connection);
    }

    /**
     * Builds a SoftwareTask that holds only the transfer listener, connection and target type.
     */
    @Override
    public final Scenario createSoftwareTask(final FileTransferListener2 aListener) {
        return new SoftwareTask(this.btsConnection, aListener, this.connection);
    }

    /**
     * Install uses its own class; the query and remove methods below use LicenceScenario and
     * LicenceScenario2.
     */
    @Override
    public final Scenario createLicenceInstall(final LicenceCallback aListener, final String aLicenceKey) {
        return new LicenceInstallScenario(this.btsConnection, aListener, aLicenceKey, this.connection);
    }

    /**
     * Fills only the id slot and passes null as the key, so this overload and the two below differ
     * only in which of key and id is supplied.
     */
    @Override
    public final Scenario createLicenceTask(final LicenceCallback aListener, final long aLicenceId) {
        return new LicenceScenario(this.btsConnection, aListener, null, aLicenceId, this.connection);
    }

    /**
     * Supplies the key and puts -1L in the id slot, the same value the no-argument overload uses.
     */
    @Override
    public final Scenario createLicenceTask(final LicenceCallback aListener, final String aLicenceKey) {
        return new LicenceScenario(this.btsConnection, aListener, aLicenceKey, -1L, this.connection);
    }

    /**
     * Passes null as the key and -1L as the id together, the combination used when the caller
     * gives neither.
     */
    @Override
    public final Scenario createLicenceTask(final LicenceCallback aListener) {
        return new LicenceScenario(this.btsConnection, aListener, null, -1L, this.connection);
    }

    /**
     * Removal goes to LicenceScenario2 with a licence name rather than a key or id.
     */
    @Override
    public final Scenario createLicenceRemove(final LicenceCallback aListener, final String aLicenceName) {
        return new LicenceScenario2(this.btsConnection, aListener, aLicenceName, this.connection);
    }

    /**
     * Task, check and setup each wrap the same request type in a different scenario class; only
     * setup adds a timeout.
     */
    @Override
    public final Scenario createFrequencyDifferenceTask(final FrequencyDifferenceRequest aRequest) {
        return new FrequencyDifferenceTask(this.btsConnection, aRequest, this.connection);
    }

    @Override
    public final Scenario createFrequencyDifferenceCheck(final FrequencyDifferenceRequest aRequest) {
        return new FrequencyDifferenceCheck(this.btsConnection, aRequest, this.connection);
    }

    /**
     * The int timeout is passed as given to FrequencyDifferenceSetupTask; it is not checked for
     * range here.
     */
    @Override
    public final Scenario createFrequencyDifferenceSetup(final FrequencyDifferenceRequest aRequest,
        final int aTimeout) {
        return new FrequencyDifferenceSetupTask(this.btsConnection, aRequest, aTimeout, this.connection);
    }

    /**
     * The longest ScenarioRunner form, carrying separate vectors for used and disabled plugins,
     * used and disabled steps, and setup steps. The raw Vectors are passed on without copying, so
     * later changes a caller makes to them are made to the same objects the runner holds.
     */
    @Override
    public final Scenario createBtsTest(final BtsTestListener aListener, final int aSlot, final float aTestMode,
        final Vector aUsedPlugins, final Vector aDisabledPlugins, final Vector aUsedSteps,
        final Vector aDisabledSteps, final Vector aSetupSteps, final boolean aSaveReport, final String aReportPath,
        final int aMaxActivityCount, final int aMaxPlugins) {
        return new ScenarioRunner(this.btsConnection, aListener, aSlot, aTestMode, aUsedPlugins, aDisabledPlugins,
            aUsedSteps, aDisabledSteps, aSetupSteps, aSaveReport, aReportPath, aMaxActivityCount, aMaxPlugins,
            this.connection);
    }

    /**
     * Takes a float test mode and a test name but none of the disabled or step vectors of the
     * overload above.
     */
    @Override
    public Scenario createBtsTest(final BtsTestListener aListener, final int aSlot, final float aTestMode,
        final Vector aUsedPlugins, final boolean aSaveReport, final String aReportPath,
        final int aMaxActivityCount, final int aMaxPlugins, final String aTestName) {
        return new ScenarioRunner(this.btsConnection, aListener, aSlot, aTestMode, aUsedPlugins, aSaveReport,
            aReportPath, aMaxActivityCount, aMaxPlugins, aTestName, this.connection);
    }

    /**
     * Drops the float test mode from the overload above and keeps the save-report flag.
     */
    @Override
    public Scenario createBtsTest(final BtsTestListener aListener, final int aSlot, final Vector aUsedPlugins,
        final boolean aSaveReport, final String aReportPath, final int aMaxActivityCount, final int aMaxPlugins,
        final String aTestName) {
        return new ScenarioRunner(this.btsConnection, aListener, aSlot, aUsedPlugins, aSaveReport, aReportPath,
            aMaxActivityCount, aMaxPlugins, aTestName, this.connection);
    }

    /**
     * Differs from the next overload only in parameter order, slot before the plugin vector; Java
     * picks between the two by that order, and they call different ScenarioRunner constructors.
     */
    @Override
    public Scenario createBtsTest(final BtsTestListener aListener, final int aSlot, final Vector aUsedPlugins,
        final String aReportPath, final int aMaxActivityCount, final int aMaxPlugins, final String aTestName) {
        return new ScenarioRunner(this.btsConnection, aListener, aSlot, aUsedPlugins, aReportPath,
            aMaxActivityCount, aMaxPlugins, aTestName, this.connection);
    }

    /**
     * The plugin vector comes before the slot here; swapping a caller's argument order silently
     * switches to this overload.
     */
    @Override
    public Scenario createBtsTest(final BtsTestListener aListener, final Vector aUsedPlugins, final int aSlot,
        final String aReportPath, final int aMaxActivityCount, final int aMaxPlugins, final String aTestName) {
        return new ScenarioRunner(this.btsConnection, aListener, aUsedPlugins, aSlot, aReportPath,
            aMaxActivityCount, aMaxPlugins, aTestName, this.connection);
    }

    /**
     * Builds BtsTestScenario2, a different class from the BtsTestScenario built by the
     * createBtsTestStep overloads.
     */
    @Override
    public final Scenario createBtsTestTask(final BtsTest aTest, final String aTestName, final int aSlot) {
        return new BtsTestScenario2(this.btsConnection, aTest, aTestName, aSlot, this.connection);
    }

    /**
     * The phase passed here is the TestController's own nested Phase type.
     */
    @Override
    public final Scenario createBtsCheck(final TestController aTest, final TestController.Phase aPhase,
        final String aTestName) {
        return new BtsStartupScenario(this.btsConnection, aTest, aPhase, aTestName, this.connection);
    }

    /**
     * Neither RfTest overload passes the target type; this one takes a list of items, the next a
     * single item.
     */
    @Override
    public final Scenario createRfTest(final RfTest aTest, final RfTest.Mode aMode, final List<RfTestItem> aItems) {
        return new RfTestScenario(this.btsConnection, aTest, aMode, aItems);
    }

    /**
     * Single-item form of the overload above, with the same scenario class and no target type.
     */
    @Override
    public final Scenario createRfTest(final RfTest aTest, final RfTest.Mode aMode, final RfTestItem aItem) {
        return new RfTestScenario(this.btsConnection, aTest, aMode, aItem);
    }

    /**
     * Builds a TechLogScenario with the control, the long timeout and the plugin string in that
     * order.
     */
    @Override
    public final Scenario createBtsLongCheck(final TestController aControl, final long aTimeout,
        final String aPlugin) {
        return new TechLogScenario(this.btsConnection, aControl, aTimeout, aPlugin, this.connection);
    }

    @Override
    public final Scenario createBtsQuery(final BtsQuery aQuery) {
        return new BtsQueryScenario(this.btsConnection, aQuery, this.connection);
    }

    /**
     * The options object is passed as given, with the listener before it.
     */
    @Override
    public final Scenario createBtsOptionsTask(final BtsTestListener aListener, final BtsTestOptions aOptions) {
        return new BtsTestOptionsScenario(this.btsConnection, aListener, aOptions, this.connection);
    }

    /**
     * Carries repeat count, wait time, wait level and success count in addition to the test and
     * its state, and passes the target type last.
     */
    @Override
    public final Scenario createBtsTestStep(final BtsTestListener aTestCallback, final BtsTest aTest,
        final int aTestState, final int aRepeatCount, final int aWaitTime, final long aWaitLevel,
        final int aSuccessCount) {
        return new BtsTestScenario(this.btsConnection, aTestCallback, aTest, aTestState, aRepeatCount, aWaitTime,
            aWaitLevel, aSuccessCount, this.connection);
    }

    /**
     * Builds a BtsHwScenario from the handler and the int flags, passed unchanged.
     */
    @Override
    public final Scenario createHwUnitTask(final HwResultHandler aHandler, final int aFlags) {
        return new BtsHwScenario(this.btsConnection, aHandler, aFlags, this.connection);
    }

    /**
     * The slot comes before the state and the name comes last here; the overload further down
     * takes slot, name, state, so argument order picks between them.
     */
    @Override
    public final Scenario createBtsTestStep(final BtsTestListener aTestCallback, final BtsTest aTest,
        final int aSlot, final int aTestState, final String aTestName, final int aRepeatCount) {
        // Calling equals on the test name means a null name throws NullPointerException. A name
        // matching lookup entry 11 builds a BtsScenario named by entry 12 and ignores the test
        // object and repeat count.
        if (aTestName.equals(ConnectionScenarioFactory.lookupStrings[11])) {
            return new BtsScenario(this.btsConnection, aTestCallback, ConnectionScenarioFactory.lookupStrings[12],
                aSlot, aTestState);
        }
        // Any other name builds a BtsTestScenario with the original arguments; this path does not
        // pass the target type.
        return new BtsTestScenario(this.btsConnection, aTestCallback, aTest, aSlot, aTestState, aTestName,
            aRepeatCount);
    }

    /**
     * Each createBtsLoop, createBtsLoop2 and createBtsLoop3 overload hands BtsScenario its own
     * lookup entry as a name, so the entry index, not only the argument list, tells them apart.
     * This one uses entry 9 and passes null in the slot where its sibling passes the cell-check
     * flag.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, int aRepeatCount, int aProgress,
        int aSuccessCount, long aResult, long aWaitTime) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[9],
            aRepeatCount, aProgress, aSuccessCount, aResult, aWaitTime, null, this.connection);
    }

    /**
     * Same numbers as the overload above, but uses entry 7 and passes the flag boxed with
     * Boolean.valueOf in place of null.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, int aRepeatCount, int aProgress,
        int aSuccessCount, long aResult, long aWaitTime, boolean aCheckCell) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[7],
            aRepeatCount, aProgress, aSuccessCount, aResult, aWaitTime, Boolean.valueOf(aCheckCell),
            this.connection);
    }

    /**
     * Adds an int iteration limit and a reader string and uses entry 18, with null in the flag
     * slot.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, int aRepeatCount, int aProgress,
        int aSuccessCount, long aResult, long aWaitTime, int aMaxIter, String aReader) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[18],
            aRepeatCount, aProgress, aSuccessCount, aResult, aWaitTime, aMaxIter, aReader, null, this.connection);
    }

    /**
     * Flagged form of the overload above, using entry 21 and the boxed check-cell flag.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, int aRepeatCount, int aProgress,
        int aSuccessCount, long aResult, long aWaitTime, int aMaxIter, String aReader, boolean aCheckCell) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[21],
            aRepeatCount, aProgress, aSuccessCount, aResult, aWaitTime, aMaxIter, aReader,
            Boolean.valueOf(aCheckCell), this.connection);
    }

    /**
     * The float tolerance separates this from the all-long overloads: a call like
     * createBtsLoop(sink, 1, 2, 3, 4L, 0.5f, 5L) binds here. A fixed 3L is inserted before the
     * tolerance, and entry 16 names the scenario.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, int aRepeatCount, int aProgress,
        int aSuccessCount, long aResult, float aTolerance, long aWaitTime) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[16],
            aRepeatCount, aProgress, aSuccessCount, aResult, 3L, aTolerance, aWaitTime, null, this.connection);
    }

    /**
     * Flagged form of the tolerance overload above, using entry 17 and the same fixed 3L.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, int aRepeatCount, int aProgress,
        int aSuccessCount, long aResult, float aTolerance, long aWaitTime, boolean aCheckCell) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[17],
            aRepeatCount, aProgress, aSuccessCount, aResult, 3L, aTolerance, aWaitTime,
            Boolean.valueOf(aCheckCell), this.connection);
    }

    /**
     * Same parameter types as createBtsLoop at the top of this group, so only the method name
     * decides between entry 9 and entry 10.
     */
    @Override
    public Scenario createBtsLoop2(final BtsTestListener aSink, int aRepeatCount, int aProgress,
        int aSuccessCount, long aResult, long aMaxIter) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[10],
            aRepeatCount, aProgress, aSuccessCount, aResult, aMaxIter, null, this.connection);
    }

    /**
     * Flagged form of the createBtsLoop2 overload above, using entry 6.
     */
    @Override
    public Scenario createBtsLoop2(final BtsTestListener aSink, int aRepeatCount, int aProgress,
        int aSuccessCount, long aResult, long aMaxIter, boolean aCheckCell) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[6],
            aRepeatCount, aProgress, aSuccessCount, aResult, aMaxIter, Boolean.valueOf(aCheckCell),
            this.connection);
    }

    /**
     * Here the lookup entry, number 20, is passed after the numeric arguments instead of right
     * after the sink, which calls a different BtsScenario constructor.
     */
    @Override
    public Scenario createBtsLoop3(final BtsTestListener aSink, int aRepeatCount, int aProgress,
        int aSuccessCount, long aResult, long aMaxAvoidCount) {
        return new BtsScenario(this.btsConnection, aSink, aRepeatCount, aProgress, aSuccessCount, aResult,
            aMaxAvoidCount, ConnectionScenarioFactory.lookupStrings[20], this.connection);
    }

    /**
     * Three trailing longs select this overload; with only two the call binds to the first
     * createBtsLoop. For example createBtsLoop(sink, 1, 2, 3, 4L, 5L, 6L) lands here and uses
     * entry 5.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, int aRepeatCount, int aIndex,
        int aMaxAvoidCount, long aResult, long aWaitTime, long aMaxIter) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[5],
            aRepeatCount, aIndex, aMaxAvoidCount, aResult, aWaitTime, aMaxIter, null, this.connection);
    }

    /**
     * Flagged form of the three-long overload, using entry 15 and the boxed flag.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, int aRepeatCount, int aIndex,
        int aMaxAvoidCount, long aResult, long aWaitTime, long aMaxIter, boolean aAllowZeroTolerance) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[15],
            aRepeatCount, aIndex, aMaxAvoidCount, aResult, aWaitTime, aMaxIter,
            Boolean.valueOf(aAllowZeroTolerance), this.connection);
    }

    /**
     * Carries KPI, measurement periods, results per measurement, a KPI wait count and a wait
     * message, with entry 4 and null in the flag slot.
     */
    @Override
    public Scenario createBtsLoop2(final BtsTestListener aSink, final int aRepeatCount,
        final int aToleranceIndex, final int aKpi, final long aWaitTime, final long aMsrmntPeriods,
        final long aResultsPerMsrmnt, final int aWaitForKpi, String aWaitMsg) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[4],
            aRepeatCount, aToleranceIndex, aKpi, aWaitTime, aMsrmntPeriods, aResultsPerMsrmnt, aWaitForKpi,
            aWaitMsg, null, this.connection);
    }

    /**
     * Same as the overload above with a KPI selection flag, using entry 0.
     */
    @Override
    public Scenario createBtsLoop2(final BtsTestListener aSink, final int aRepeatCount,
        final int aToleranceIndex, final int aKpi, final long aWaitTime, final long aMsrmntPeriods,
        final long aResultsPerMsrmnt, final int aWaitForKpi, String aWaitMsg, boolean aSelectKpi) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[0],
            aRepeatCount, aToleranceIndex, aKpi, aWaitTime, aMsrmntPeriods, aResultsPerMsrmnt, aWaitForKpi,
            aWaitMsg, Boolean.valueOf(aSelectKpi), this.connection);
    }

    /**
     * Same parameter list as the createBtsLoop2 KPI form above; the method name is the only
     * difference and switches the name to entry 13.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, final int aRepeatCount,
        final int aToleranceIndex, final int aKpi, final long aWaitTime, final long aMsrmntPeriods,
        final long aResultsPerMsrmnt, final int aWaitForKpi, String aWaitMsg) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[13],
            aRepeatCount, aToleranceIndex, aKpi, aWaitTime, aMsrmntPeriods, aResultsPerMsrmnt, aWaitForKpi,
            aWaitMsg, null, this.connection);
    }

    /**
     * Flagged createBtsLoop KPI form, using entry 1; its createBtsLoop2 twin uses entry 0.
     */
    @Override
    public Scenario createBtsLoop(final BtsTestListener aSink, final int aRepeatCount,
        final int aToleranceIndex, final int aKpi, final long aWaitTime, final long aMsrmntPeriods,
        final long aResultsPerMsrmnt, final int aWaitForKpi, String aWaitMsg, boolean aSelectKpi) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[1],
            aRepeatCount, aToleranceIndex, aKpi, aWaitTime, aMsrmntPeriods, aResultsPerMsrmnt, aWaitForKpi,
            aWaitMsg, Boolean.valueOf(aSelectKpi), this.connection);
    }

    /**
     * The short KPI form without wait count or message, using entry 14 and null in the flag slot.
     */
    @Override
    public Scenario createBtsLoop2(final BtsTestListener aSink, final int aRepeatCount,
        final int aToleranceIndex, final int aKpi, final long aWaitTime, final long aMsrmntPeriods,
        final long aResultsPerMsrmnt) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[14],
            aRepeatCount, aToleranceIndex, aKpi, aWaitTime, aMsrmntPeriods, aResultsPerMsrmnt, null,
            this.connection);
    }

    /**
     * Flagged short KPI form, using entry 8 and the boxed selection flag.
     */
    @Override
    public Scenario createBtsLoop2(final BtsTestListener aSink, final int aRepeatCount,
        final int aToleranceIndex, final int aKpi, final long aWaitTime, final long aMsrmntPeriods,
        final long aResultsPerMsrmnt, boolean aSelectKpi) {
        return new BtsScenario(this.btsConnection, aSink, ConnectionScenarioFactory.lookupStrings[8],
            aRepeatCount, aToleranceIndex, aKpi, aWaitTime, aMsrmntPeriods, aResultsPerMsrmnt,
            Boolean.valueOf(aSelectKpi), this.connection);
    }

    /**
     * The int and string are passed as given, named by entry 19.
     */
    @Override
    public Scenario createBtsNamedTask(final BtsTestListener aListener, final int aGuard, final String aSubTest) {
        return new BtsScenario(this.btsConnection, aListener, ConnectionScenarioFactory.lookupStrings[19], aGuard,
            aSubTest, this.connection);
    }

    /**
     * Adds a state int, naming the scenario by entry 2; the next overload adds a count and uses
     * entry 3.
     */
    @Override
    public Scenario createBtsNamedTask(final BtsTestListener aListener, final int aSlot, final String aTest,
        final int aState) {
        return new BtsScenario(this.btsConnection, aListener, ConnectionScenarioFactory.lookupStrings[2], aSlot,
            aTest, aState, this.connection);
    }

    @Override
    public Scenario createBtsNamedTask(final BtsTestListener aListener, final int aSlot, final String aTest,
        final int aState, final int aCount) {
        return new BtsScenario(this.btsConnection, aListener, ConnectionScenarioFactory.lookupStrings[3], aSlot,
            aTest, aState, aCount, this.connection);
    }

    /**
     * Takes slot, name, state, unlike the earlier overload that takes slot, state, name; this one
     * never consults the lookup table and passes the target type.
     */
    @Override
    public Scenario createBtsTestStep(final BtsTestListener aTestCallback, final BtsTest aTest, final int aSlot,
        final String aTestName, final int aTestState, final int aRepeatCount) {
        return new BtsTestScenario(this.btsConnection, aTestCallback, aTest, aSlot, aTestName, aTestState,
            aRepeatCount, this.connection);
    }

    /**
     * Adds a wait time but, unlike the overload above, does not pass the target type.
     */
    @Override
    public Scenario createBtsTestStep(final BtsTestListener aTestCallback, final BtsTest aTest, final int aSlot,
        final String aTestName, final int aTestState, final int aRepeatCount, final int aWaitTime) {
        return new BtsTestScenario(this.btsConnection, aTestCallback, aTest, aSlot, aTestName, aTestState,
            aRepeatCount, aWaitTime);
    }

    /**
     * The map is handed over as given, with no copy and no key checks here.
     */
    @Override
    public Scenario createBtsMapTask(final Map<String, Object> aInfo) {
        return new BtsTestScenario(this.btsConnection, aInfo);
    }

    /**
     * The widest BtsTestScenario form; all round, retry and tolerance values and the file name are
     * passed unchanged, and the target type is not passed.
     */
    @Override
    public Scenario createBtsTestStep(final BtsTestListener aTestCallback, final BtsTest aTest, final int aSlot,
        final String aTestName, final int aTestState, final int aRepeatCount, final int aWaitTime,
        boolean aTestFailed, int aExtraTolerance, int aMaxRounds, int aMinRounds, int aRetryCount,
        String aFileName) {
        return new BtsTestScenario(this.btsConnection, aTestCallback, aTest, aSlot, aTestName, aTestState,
            aRepeatCount, aWaitTime, aTestFailed, aExtraTolerance, aMaxRounds, aMinRounds, aRetryCount, aFileName);
    }

    /**
     * The nullable Boolean is passed boxed, so null reaches BtsInitScenario as a distinct third
     * value.
     */
    @Override
    public Scenario createBtsFlagTask(final BtsResetListener aListener, final Boolean aCurrentThroughput) {
        return new BtsInitScenario(this.btsConnection, aListener, aCurrentThroughput, this.connection);
    }

    /**
     * Builds the battery backup task from the connection and settings only.
     */
    @Override
    public Scenario createBatteryBackup(final BatteryBackupSettings aSettings) {
        return new BatteryBackupTask(this.btsConnection, aSettings);
    }

    @Override
    public Scenario createFrequencyDifferenceSample(final FrequencyDifferenceSampleRequest aRequest) {
        return new FrequencyDifferenceSample(this.btsConnection, aRequest, this.connection);
    }

    @Override
    public Scenario createSoftwareCheck(final FileTransferListener2 aListener) {
        return new SoftwareManagementScenario2(this.btsConnection, aListener, this.connection);
    }

    /**
     * Retry is a boxed Boolean, so a null is passed through unchanged rather than read as false.
     */
    @Override
    public Scenario createResetTask(final BtsResetListener aListener, final Boolean aRetry) {
        return new RetryResetScenario(this.btsConnection, aListener, aRetry, this.connection);
    }

    @Override
    public Scenario createResetBasic(final BtsResetListener aListener) {
        return new ResetScenario(this.btsConnection, aListener, this.connection);
    }

    /**
     * Passes -1 where the overload below passes the caller's VLAN value, so the two full-reset
     * forms build the same class.
     */
    @Override
    public Scenario createResetFull(final BtsResetListener aListener, final boolean aExternal,
        final boolean aFactory, final boolean aLpu) {
        return new FullResetScenario(this.btsConnection, aListener, this.connection, aExternal, aFactory, aLpu, -1);
    }

    @Override
    public Scenario createResetFull(final BtsResetListener aListener, final boolean aExternal,
        final boolean aFactory, final boolean aLpu, final int aKeepVlan) {
        return new FullResetScenario(this.btsConnection, aListener, this.connection, aExternal, aFactory, aLpu,
            aKeepVlan);
    }

    /**
     * The delay overload keeps the basic reset class and adds the int delay before the target
     * type.
     */
    @Override
    public Scenario createResetBasic(final BtsResetListener aListener, final int aDelay) {
        return new ResetScenario(this.btsConnection, aListener, aDelay, this.connection);
    }

    @Override
    public Scenario createHwInfoTask(final HwInfoListener aListener) {
        return new HwInfoScenario(this.btsConnection, aListener, this.connection);
    }

    /**
     * All seven ints are passed positionally in the order received; swapping two at a call site is
     * not caught here.
     */
    @Override
    public Scenario createCabinetTest(final CabinetTestListener aListener, final int aSlot, final boolean aEnabled,
        final int aFirst, final int aSecond, final int aThird, final int aFourth, final int aFifth,
        final int aSixth, final int aSeventh) {
        return new CabinetTestScenario(this.btsConnection, aListener, aSlot, aEnabled, aFirst, aSecond, aThird,
            aFourth, aFifth, aSixth, aSeventh, this.connection);
    }

    /**
     * Neither file-read overload passes the target type; the second adds an explicit length after
     * the offset.
     */
    @Override
    public Scenario createFileReadTask(final FileReadListener aListener, final int aTypeId, final long aOffset) {
        return new FileReadScenario(this.btsConnection, aListener, aTypeId, aOffset);
    }

    @Override
    public Scenario createFileReadTask(final FileReadListener aListener, final int aTypeId, final long aOffset,
        final long aLength) {
        return new FileReadScenario(this.btsConnection, aListener, aTypeId, aOffset, aLength);
    }

    /**
     * Across the int-based createFileTask overloads the target type moves: after the type id here,
     * before the node id in the next one, after the node id in the one after, and absent in the
     * file-name form.
     */
    @Override
    public Scenario createFileTask(final FileOperationCallback aCallback, final int aTypeId) {
        return new FileOperationScenario(this.btsConnection, aCallback, aTypeId, this.connection);
    }

    @Override
    public Scenario createFileTask(final FileOperationCallback aCallback, final int aTypeId, final int aNodeId,
        final int aTotalSteps) {
        return new FileOperationScenario(this.btsConnection, aCallback, aTypeId, this.connection, aNodeId,
            aTotalSteps);
    }

    @Override
    public Scenario createFileTask(final FileOperationCallback aCallback, final int aTypeId, final int aNodeId) {
        return new FileOperationScenario(this.btsConnection, aCallback, aTypeId, aNodeId, this.connection);
    }

    /**
     * Includes a file name and step count but does not pass the target type.
     */
    @Override
    public Scenario createFileTask(final FileOperationCallback aCallback, final int aTypeId,
        final String aFileName, final int aNodeId, final int aTotalSteps) {
        return new FileOperationScenario(this.btsConnection, aCallback, aTypeId, aFileName, aNodeId, aTotalSteps);
    }

    /**
     * Overwrite defaults to true here; the four-argument overload lets the caller choose.
     */
    @Override
    public Scenario createFileCopyTask(final FileCopyListener aListener, final int aTypeId, final String aPath) {
        return new FileCopyScenario(this.btsConnection, aListener, aTypeId, aPath, Boolean.valueOf(true),
            this.connection);
    }

    /**
     * Passes -1L in the size slot where the overload with an explicit size passes the caller's
     * value.
     */
    @Override
    public Scenario createFileCopyTask(final FileCopyListener aListener, final int aTypeId, final String aPath,
        final boolean aOverwrite, final String aFirstName, final String aSecondName, final String aThirdName) {
        return new FileCopyScenario(this.btsConnection, aListener, aTypeId, aPath, Boolean.valueOf(aOverwrite),
            aFirstName, aSecondName, aThirdName, -1L, this.connection);
    }

    /**
     * The only copy overload that takes a boxed Boolean and does not pass the target type; a null
     * overwrite value goes through unchanged.
     */
    @Override
    public Scenario createFileCopyTask(final FileCopyListener aListener, final int aTypeId, final String aPath,
        final Boolean aOverwrite, final int aNodeId, final int aTotalSteps) {
        return new FileCopyScenario(this.btsConnection, aListener, aTypeId, aPath, aOverwrite, aNodeId,
            aTotalSteps);
    }

    /**
     * Same as the three-name overload above, with the caller's size in place of -1L.
     */
    @Override
    public Scenario createFileCopyTask(final FileCopyListener aListener, final int aTypeId, final String aPath,
        final boolean aOverwrite, final String aFirstName, final String aSecondName, final String aThirdName,
        final long aSize) {
        return new FileCopyScenario(this.btsConnection, aListener, aTypeId, aPath, Boolean.valueOf(aOverwrite),
            aFirstName, aSecondName, aThirdName, aSize, this.connection);
    }

    @Override
    public Scenario createFileCopyTask(final FileCopyListener aListener, final int aTypeId, final String aPath,
        final boolean aOverwrite) {
        return new FileCopyScenario(this.btsConnection, aListener, aTypeId, aPath, Boolean.valueOf(aOverwrite),
            this.connection);
    }

    @Override
    public Scenario createAntennaFileTask(final FileTransferListener2 aListener, final File aFile) {
        return new AntennaFileScenario(this.btsConnection, aListener, aFile, this.connection);
    }

    /**
     * The three HwConfigScenario overloads take an index, a name, or both.
     */
    @Override
    public Scenario createHwConfigTask(final HwScenarioCallback aCallback, final int aIndex, final String aName) {
        return new HwConfigScenario(this.btsConnection, aCallback, aIndex, aName, this.connection);
    }

    @Override
    public Scenario createHwConfigTask(final HwScenarioCallback aCallback, final int aIndex) {
        return new HwConfigScenario(this.btsConnection, aCallback, aIndex, this.connection);
    }

    @Override
    public Scenario createHwConfigTask(final HwScenarioCallback aCallback, final String aName) {
        return new HwConfigScenario(this.btsConnection, aCallback, aName, this.connection);
    }

    @Override
    public Scenario createHwUnitActionTask(final HwUnitListener aListener, final HwUnitListener.Action aAction) {
        return new HwUnitScenario(this.btsConnection, aListener, aAction, this.connection);
    }

    @Override
    public Scenario createHwStateTask(final HwStateRequest aState, final String aName) {
        return new HwStateTask(this.btsConnection, aState, aName, this.connection);
    }

    @Override
    public final Scenario createHwVerifyTask(final HwVerifyListener aListener, final boolean aEnabled,
        final String aName) {
        return new HwVerifyScenario(this.btsConnection, aListener, aEnabled, aName, this.connection);
    }

    /**
     * The HwAddress object is passed after the index and name, unchanged.
     */
    @Override
    public Scenario createHwAddressTask(final HwAddressListener aListener, final int aIndex, final String aName,
        final HwAddress aAddress) {
        return new HwAddressScenario(this.btsConnection, aListener, aIndex, aName, aAddress, this.connection);
    }

    /**
     * The list form defaults the snapshot flag to false; the next overload lets the caller set it.
     */
    @Override
    public Scenario createTechLogCollect(final TechLogCollectListener aListener,
        final FileTransferListener2 aFileListener, final String aSourcePath, final String aTargetPath,
        final boolean aCompress, final List<String> aFiles) {
        return new TechLogCollectScenario(this.btsConnection, aListener, aFileListener, aSourcePath, aTargetPath,
            aCompress, aFiles, false, this.connection);
    }

    @Override
    public Scenario createTechLogCollect(final TechLogCollectListener aListener,
        final FileTransferListener2 aFileListener, final String aSourcePath, final String aTargetPath,
        final boolean aCompress, final List<String> aFiles, final boolean aSnapshot) {
        return new TechLogCollectScenario(this.btsConnection, aListener, aFileListener, aSourcePath, aTargetPath,
            aCompress, aFiles, aSnapshot, this.connection);
    }

    /**
     * Without a file list, snapshot again defaults to false.
     */
    @Override
    public Scenario createTechLogCollect(final TechLogCollectListener aListener,
        final FileTransferListener2 aFileListener, final String aSourcePath, final String aTargetPath,
        final boolean aCompress) {
        return new TechLogCollectScenario(this.btsConnection, aListener, aFileListener, aSourcePath, aTargetPath,
            aCompress, false, this.connection);
    }

    @Override
    public Scenario createTechLogCollect(final TechLogCollectListener aListener,
        final FileTransferListener2 aFileListener, final String aSourcePath, final String aTargetPath,
        final boolean aCompress, final boolean aSnapshot) {
        return new TechLogCollectScenario(this.btsConnection, aListener, aFileListener, aSourcePath, aTargetPath,
            aCompress, aSnapshot, this.connection);
    }

    /**
     * The file list comes before the compress flag here, the reverse of the collect overloads.
     */
    @Override
    public Scenario createTechLogDownload(final TechLogCollectListener aListener,
        final FileTransferListener2 aFileListener, final String aSourcePath, final String aTargetPath,
        final List<String> aFiles, final boolean aCompress) {
        return new TechLogDownloadScenario(this.btsConnection, aListener, aFileListener, aSourcePath, aTargetPath,
            aFiles, aCompress, this.connection);
    }

    @Override
    public Scenario createTechLogDownload(final TechLogFileRequest aRequest) {
        return new TechLogDownloadScenario(this.btsConnection, aRequest, this.connection);
    }

    /**
     * The predicate is passed after the target type; the overload below builds the same class
     * without one.
     */
    @Override
    public Scenario createTechLogFilter(final TechLogFileRequest aRequest,
        final BiPredicate<String, Integer> aPredicate) {
        return new TechLogFilterScenario(this.btsConnection, aRequest, this.connection, aPredicate);
    }

    @Override
    public Scenario createTechLogFilter(final TechLogFileRequest aRequest) {
        return new TechLogFilterScenario(this.btsConnection, aRequest, this.connection);
    }

    @Override
    public Scenario createSnapshot(final SnapshotListener aListener, final List<SnapshotItem> aItems) {
        return new SnapshotScenario(this.btsConnection, aListener, aItems, this.connection);
    }

    @Override
    public Scenario createSnapshotList(final SnapshotListener aListener) {
        return new SnapshotListScenario(this.btsConnection, aListener, this.connection);
    }

    /**
     * Uses the fixed type id 121, the same id the file-name createFileTask overload passes.
     */
    @Override
    public Scenario createFileDeleteTask(final FileDeleteListener aListener, final List<String> aFiles) {
        return new FileDeleteScenario(this.btsConnection, aListener, 121, aFiles, this.connection);
    }

    @Override
    public Scenario createTechLogStatus(final TechLogStatusListener aListener) {
        return new TechLogStatusScenario(this.btsConnection, aListener, this.connection);
    }

    /**
     * Fixed type id 121 again, with a remote name and a local File; the target type is not passed.
     */
    @Override
    public Scenario createFileTask(final FileOperationCallback aCallback, final String aFileName,
        final File aFile) {
        return new FileOperationScenario(this.btsConnection, aCallback, 121, aFileName, aFile);
    }

    @Override
    public Scenario createSfpDataMonitor(final SfpDataMonitorListener aListener) {
        return new SfpDataMonitorScenario(this.btsConnection, aListener, this.connection);
    }

    /**
     * The id list is passed as given; the second overload adds an interval before the listener.
     */
    @Override
    public Scenario createVswrMonitor(final List<Integer> ltIds, final VswrListener aListener) {
        return new VswrMonitor(this.btsConnection, ltIds, aListener, this.connection);
    }

    @Override
    public Scenario createVswrMonitor(final List<Integer> ltIds, final int aInterval,
        final VswrListener aListener) {
        return new VswrMonitor(this.btsConnection, ltIds, aInterval, aListener, this.connection);
    }

    /**
     * A pair request builds an HwResetScenario with the hardware config.
     */
    @Override
    public Scenario createHwPairTask(final HwPairRequest aRequest, final HardwareConfig aConfig) {
        return new HwResetScenario(this.btsConnection, aRequest, aConfig, this.connection);
    }

    @Override
    public Scenario createHwSimpleTask(final HwSimpleRequest aRequest) {
        return new HwSimpleTask(this.btsConnection, aRequest);
    }

    /**
     * The check overloads build AutoconnClearScenario; the three booleans in the second one select
     * product info, hardware units and observed units.
     */
    @Override
    public Scenario createHwCheck(final HwCheckRequest aListener) {
        return new AutoconnClearScenario(this.btsConnection, aListener, this.connection);
    }

    @Override
    public Scenario createHwCheck(final HwCheckRequest aListener, final boolean aProductInfo,
        final boolean aHwUnits, final boolean aObservedHwUnits) {
        return new AutoconnClearScenario(this.btsConnection, aListener, this.connection, aProductInfo, aHwUnits,
            aObservedHwUnits);
    }

    @Override
    public Scenario createSoftwareManagement(final SoftwareManagementListener aListener) {
        return new SoftwareManagementScenario(this.btsConnection, aListener, this.connection);
    }

    /**
     * User name and password are passed as given; no target type.
     */
    @Override
    public Scenario createAuthentication(final AuthenticationListener aListener, final String aUserName,
        final String aPassword) {
        return new AuthenticationScenario(this.btsConnection, aListener, aUserName, aPassword);
    }

    @Override
    public Scenario createServiceAccount(final ServiceAccountType aServiceAccount,
        final ServiceAccountCredentials aCredentials) {
        return new ServiceAccountTask(this.btsConnection, aServiceAccount, aCredentials);
    }

    /**
     * A boolean retry builds RetryBackhaulScenario, while a BackhaulParams argument builds
     * BackhaulScenario.
     */
    @Override
    public Scenario createBackhaulParams(final BackhaulRequest aRequest, final boolean aRetry) {
        return new RetryBackhaulScenario(this.btsConnection, aRequest, aRetry);
    }

    @Override
    public Scenario createBackhaulParams(final BackhaulRequest aRequest, final BackhaulParams aParams) {
        return new BackhaulScenario(this.btsConnection, aRequest, aParams);
    }

    /**
     * The four createRaeTask overloads below and the RaeDevice one are told apart by their first
     * argument type, and none passes the target type.
     */
    @Override
    public Scenario createRaeTask(final RaeCommand aCommand, final int aCode) {
        return new RaeCommandTask(this.btsConnection, aCommand, aCode);
    }

    @Override
    public Scenario createRaeTask(final RaeRequest aRequest, final int aCode, final ValueEntry aData) {
        return new RaeRequestTask(this.btsConnection, aRequest, aCode, aData);
    }

    @Override
    public Scenario createRaeTask(final RaeSequence aSequence, final int aSlot, final ValueEntry aEntry,
        final RaeOptions aOptions) {
        return new RaeSequenceTask(this.btsConnection, aSequence, aSlot, aEntry, aOptions);
    }

    @Override
    public Scenario createRaeTask(final RaeMeasurement aMeasurement, final int aSlot, final ValueEntry aEntry,
        final RaeLimit aLowLimit, final RaeLimit aHighLimit) {
        return new RaeMeasurementTask(this.btsConnection, aMeasurement, aSlot, aEntry, aLowLimit, aHighLimit);
    }

    /**
     * None of the three remote self-test methods pass the target type; each wraps its one request
     * or options object with the connection.
     */
    @Override
    public Scenario createRemoteSelfTestSimple(final RemoteSelfTestRequest aRequest) {
        return new RemoteSelfTestSimple(this.btsConnection, aRequest);
    }

    @Override
    public Scenario createRemoteRestart(final RemoteRestartRequest aRequest, final String aReason) {
        return new RemoteRestartScenario(this.btsConnection, aRequest, aReason);
    }

    @Override
    public Scenario createRemoteSelfTestRun(final RemoteSelfTestOptions aOptions) {
        return new RemoteSelfTest(this.btsConnection, aOptions);
    }

}

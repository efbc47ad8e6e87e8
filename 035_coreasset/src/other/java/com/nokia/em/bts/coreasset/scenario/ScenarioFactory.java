/*
 * Builds scenario objects for a base-station connection: each create method constructs a new
 * scenario from the caller's arguments plus the connection this factory holds, and in most cases
 * the current message target, then returns it typed as Scenario. The connection and message target
 * are read at the moment of each create call, so setConnection and setMessageType only affect
 * scenarios built afterwards. One performance notification handler is created lazily and shared by
 * every performance scenario from the same factory; setConnection releases it and then rebinds it.
 * Static state is shared by all instances: the file transfer settings, the public counterToggle
 * flag and a table of lookup keys. The keys are decoded once when the class loads and are passed
 * as the identifying key to the BtsScenarioB variants.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsListener;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCalibrationScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaHandler;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaMeasurementScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSetupScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaResetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaToggleScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCalibrationListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCalibrationResult;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCalibrationScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfigListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDevice;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDeviceScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeModeListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeModeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValue;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationListener;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsInitialisationScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsRestartScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsRunScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsRunType;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioB;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSequenceScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStatusListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStatusScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestNotifier;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener2;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestSuite;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitor;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationHandler;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationKind;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario2;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTimedScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.TimedFileOperationListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataCloseScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataOpenScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataOptions;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataStepScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTask;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsQueryListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsQueryScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsResetListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsResetScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigureListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigureScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareQueryCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareQueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareResetRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareResetScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwFlagSet;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwFlagSetScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInfoListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInfoScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementMode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementModeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementTarget;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQueryListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwShutdownListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwShutdownScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.QueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario2;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario3;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFilter;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceNotificationHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceObserver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSettings;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestCommandListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestCommandScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestResultListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestResultScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ExtendedResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.RetryResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccount;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountListener;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRandomScenario;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTaskListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTaskScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareUploadScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareVersionScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.TransferResultCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogBtsScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollectionScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCommand;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileDownload;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileItem;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTransfer;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogNotificationListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario5;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario6;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSettings;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Factory that creates scenarios bound to a BTS connection.
 */
public class ScenarioFactory implements ScenarioBuilder {
    /**
     * Passed to the constructor of every scenario this factory builds. Replacing it through
     * setConnection does not reach scenarios created earlier, because they already hold the
     * reference they were given.
     */
    private BtsConnection connection;
    /**
     * Defaults to MessageTarget.BTS, and the one-argument constructor leaves that default in
     * place. Many create methods pass it on, but several build their scenario without it (for
     * example commissioning, GPS query, RF test, battery backup, status, authentication and the
     * RAE ones), so setMessageType does not affect those.
     */
    private MessageTarget messageType = MessageTarget.BTS;
    /**
     * Static, so one value is shared by every ScenarioFactory in the class loader. It stays null
     * until setFileTransferSettings is called and is read only by copyFileTransferSettings.
     */
    private static FileTransferRequest fileTransferSettings = null;
    /**
     * Stays null until the first createPerformanceScenario call. After that it is reused, so all
     * performance scenarios from this factory share one handler and whatever filter or observer
     * was set on it most recently.
     */
    private PerformanceNotificationHandler performanceCollector;
    /**
     * Public, static and mutable, so it is shared by all instances and can be written from
     * outside. The second createPerformanceScenario overload may flip it, and the third reads it
     * to decide whether to increment CoreAssetFactory.callCount.
     */
    public static boolean counterToggle = false;
    /**
     * Written once in the static initialiser and only read afterwards. The BtsScenarioB factory
     * methods each use a fixed index into it, and the four-value createBtsSequenceScenario
     * compares the caller's testType against index 5.
     */
    private static final String[] lookupStrings;

    static {
        // Lookup keys are stored XOR-encoded and decoded once at class load
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Gets the same length as the source array, so entry i of the result is always
        // decode(encoded[i]). The table has 22 entries and indices 0 to 21 are each used at
        // exactly one call site in this class, so a shorter array would throw
        // ArrayIndexOutOfBoundsException at the first create call that reaches a missing index.
        lookupStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Runs once, during class initialisation. An exception thrown here would make class
            // loading fail, and every later use of ScenarioFactory would fail with it.
            lookupStrings[index] = decode(encoded[index]);
        }
    }

    /**
     * Returns a new interned string in which each character is XORed with one of five masks,
     * chosen by its position. toCharArray works on a separate array, so the argument is not
     * altered. XOR is its own inverse, so decode(decode(s)) returns a string equal to s.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        // An empty input skips the loop and returns an empty interned string.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every five characters. Positions 0, 5, 10 use 36; positions 1, 6,
            // 11 use 47; 2 and 7 use 17; 3 and 8 use 106; 4 and 9 use 98. For example, position 7
            // gives 7 % 5 = 2, which selects 17.
            switch (index % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 106;
                    break;
                default:
                    mask = 98;
                    break;
            }
            // Every mask is below 128, so only the low seven bits of a character can change and
            // its upper bits pass through untouched. The cast back to char keeps the result in 16
            // bits.
            chars[index] = (char) (chars[index] ^ mask);
        }
        // intern returns the pooled canonical instance, so equal keys share one object. The
        // comparison in createBtsSequenceScenario still uses equals, so it does not depend on
        // this.
        return new String(chars).intern();
    }

    /**
     * Stores both values. The given target replaces the MessageTarget.BTS default for every
     * scenario that receives a message target.
     */
    public ScenarioFactory(BtsConnection connection, MessageTarget messageTarget) {
        this.connection = connection;
        this.messageType = messageTarget;
    }

    /**
     * Leaves messageType at its MessageTarget.BTS default.
     */
    public ScenarioFactory(BtsConnection connection) {
        this.connection = connection;
    }

    /**
     * The field changes for later create calls only. If a performance handler already exists,
     * release is called on it first and only then is it given the new connection. Scenarios built
     * earlier keep their old connection reference but still share this rebound handler. If no
     * performance scenario has been created yet, the handler is null and is later created with the
     * new connection.
     */
    public void setConnection(BtsConnection connection) {
        this.connection = connection;
        if (this.performanceCollector != null) {
            this.performanceCollector.release();
            this.performanceCollector.setConnection(connection);
        }
    }

    /**
     * Returns the target that will be passed to scenarios created from now on.
     */
    public MessageTarget getMessageType() {
        return this.messageType;
    }

    /**
     * Affects only scenarios created after this call; scenarios already built keep the target they
     * were given.
     */
    public void setMessageType(MessageTarget messageType) {
        this.messageType = messageType;
    }

    /**
     * Stores the caller's object itself, not a copy, in the static field shared by all instances.
     * Passing null makes copyFileTransferSettings return null again.
     */
    public static void setFileTransferSettings(FileTransferRequest fileTransferRequest){
        fileTransferSettings= fileTransferRequest;
    }

    /**
     * Returns null when nothing is stored. Otherwise it builds a fresh FileTransferRequest from
     * the stored address, port, user name and password. Changes a caller makes to the returned
     * object therefore do not reach the shared settings, although the values are read anew from
     * the stored object on each call.
     */
    public static FileTransferRequest copyFileTransferSettings(){
        if (fileTransferSettings == null) {
            return null;
        }
        return new FileTransferRequest(fileTransferSettings.getAddress(), fileTransferSettings.getPort(), fileTransferSettings.getUserName(), fileTransferSettings.getPassword());
    }

    @Override
    public final Scenario createCommissioningScenario(CommissioningCallback callback) {
        // Built with the connection and callback only; no message target is passed.
        return new CommissioningScenario(callback, this.connection);
    }

    @Override
    public final Scenario createFrequencyDifferenceTask(FrequencyDataSource source, FrequencyDataSource.Mode mode, FrequencyDataSource.Filter filter, FrequencyDataSource.Limit limit) {
        // The three FrequencyDifferenceTask overloads differ only in whether a limit, nothing
        // extra, or a path is added. All three pass the current message target.
        return new FrequencyDifferenceTask(this.connection, source, mode, filter, limit, this.messageType);
    }

    @Override
    public final Scenario createFrequencyDifferenceTask(FrequencyDataSource source, FrequencyDataSource.Mode mode, FrequencyDataSource.Filter filter) {
        return new FrequencyDifferenceTask(this.connection, source, mode, filter, this.messageType);
    }

    @Override
    public final Scenario createFrequencyDifferenceTask(FrequencyDataSource source, FrequencyDataSource.Mode mode, String path, FrequencyDataSource.Filter filter) {
        return new FrequencyDifferenceTask(this.connection, source, mode, path, filter, this.messageType);
    }

    @Override
    public final Scenario createBtsScenario(HwController btsController, HwController.Mode mode, int cabinetId, int sectorCarrierId, HwController.ResetType rruResetType) {
        // Forwards the controller, mode, cabinet and sector-carrier ids and the reset type
        // unchanged, together with the message target.
        return new BtsScenario(this.connection, btsController, mode, cabinetId, sectorCarrierId, rruResetType, this.messageType);
    }

    @Override
    public final Scenario createHwManagementScenario(HwManagementTarget hwTarget, boolean extendedTimeout) {
        // extendedTimeout is forwarded as given; this method adds nothing to it.
        return new HwManagementScenario(this.connection, hwTarget, extendedTimeout, this.messageType);
    }

    @Override
    public final Scenario createGpsResetScenario(GpsResetListener devicePath, int operationCode, boolean hardReset) {
        // The listener, operation code and hardReset flag pass straight through, and the message
        // target is added.
        return new GpsResetScenario(connection, devicePath,operationCode, hardReset, this.messageType);
    }

    @Override
    public final Scenario createGpsQueryScenario(GpsQueryListener devicePath, int operationCode) {
        // Unlike the GPS reset method above, no message target is passed here.
        return new GpsQueryScenario(connection, devicePath, operationCode);
    }

    @Override
    public Scenario createRaeDeviceScenario(RaeDevice devicePath, int operationCode) {
        // No message target is passed. This method is not final, so a subclass may override it,
        // unlike the final create methods around it.
        return new RaeDeviceScenario(connection, devicePath, operationCode);
    }

    @Override
    public final Scenario createTechLogScenario(TechLogRequest status, String devicePath, int operationCode, Map<Long, Long> params) {
        // Of the four TechLogScenario overloads, this map-based form, the item-list form and the
        // error-handling form pass the message target; the single-argument form does not.
        return new TechLogScenario(this.connection, status, devicePath, operationCode, params, this.messageType);
    }

    @Override
    public final Scenario createTechLogScenario(TechLogRequest params, int operationCode, List<TechLogFileItem> deviceState) {
        return new TechLogScenario(this.connection, params, operationCode, deviceState, this.messageType);
    }

    @Override
    public final Scenario createTechLogScenario(TechLogRequest params) {
        // Only the connection and request are passed, so this scenario does not follow
        // setMessageType.
        return new TechLogScenario(connection, params);
    }

    @Override
    public final Scenario createTechLogScenario(TechLogRequest tlRequest, String errorHandling) {
        // errorHandling is a plain string forwarded without checks.
        return new TechLogScenario(connection, tlRequest, errorHandling, this.messageType);
    }

    @Override
    public final Scenario createTechLogScenario6(TechLogRequest tlRequest, String errorHandling) {
        // Both TechLogScenario6 overloads pass the message target. In the list form it sits before
        // errorHandling in the constructor arguments, while here it comes last.
        return new TechLogScenario6(this.connection, tlRequest, errorHandling, this.messageType);
    }

    @Override
    public final Scenario createTechLogScenario6(TechLogRequest tlRequest, String errorHandling, List<Integer> deviceState) {
        // The device-state list is passed as the same reference the caller holds.
        return new TechLogScenario6(this.connection, tlRequest, this.messageType, errorHandling, deviceState);
    }

    @Override
    public final Scenario createSetRandomScenario(SetRndListener target, String errorHandling) {
        // Mirrors the TechLogScenario6 pair. In the list overload below, the message target moves
        // ahead of errorHandling in the constructor call.
        return new SetRandomScenario(connection, target, errorHandling, this.messageType);
    }

    @Override
    public final Scenario createSetRandomScenario(SetRndListener target, String errorHandling, List<Integer> deviceState) {
        return new SetRandomScenario(connection, target, this.messageType, errorHandling, deviceState);
    }

    @Override
    public final Scenario createAntennaResetScenario(AntennaHandler antennaHandler, int devicePath){
        // Forwards the antenna handler and the integer argument unchanged and adds the message
        // target.
        return new AntennaResetScenario(this.connection, antennaHandler, devicePath, this.messageType);
    }

    @Override
    public final Scenario createAntennaSetupScenario(AntennaHandler antennaHandler, int deviceState, float setting, float setting2){
        // The two floats reach the constructor in the order given.
        return new AntennaSetupScenario(this.connection, antennaHandler, deviceState, setting, setting2, this.messageType);
    }

    @Override
    public final Scenario createAntennaToggleScenario(AntennaHandler antennaHandler, int setting, boolean setting2){
        // The int and boolean settings are passed through as given.
        return new AntennaToggleScenario(this.connection, antennaHandler, setting, setting2, this.messageType);
    }

    @Override
    public final Scenario createAntennaCalibrationScenario(AntennaListener setting, int setting2, Float setting3, Byte[] txPower){
        // Java picks this overload when the third argument is a Float object and the fourth is a
        // Byte array. A null Float or null array is forwarded as is. With two primitive floats the
        // overload below is chosen instead.
        return new AntennaCalibrationScenario(this.connection, setting, setting2, setting3, txPower, this.messageType);
    }

    @Override
    public final Scenario createAntennaCalibrationScenario(AntennaListener setting, int setting2, float setting3, float setting4){
        // Primitive-float counterpart of the overload above; a call such as (listener, 1, 2.5f,
        // 3.0f) resolves here.
        return new AntennaCalibrationScenario(this.connection, setting, setting2, setting3, setting4, this.messageType);
    }

    @Override
    public final Scenario createAntennaMeasurementScenario(AntennaListener setting, int setting2, int setting3){
        // Two integer settings plus the message target.
        return new AntennaMeasurementScenario(this.connection, setting, setting2, setting3, this.messageType);
    }

    @Override
    public final Scenario createAntennaConfigScenario(AntennaListener setting, int setting2, int setting3, float power){
        // power is forwarded as a primitive float, next to the two integer settings.
        return new AntennaConfigScenario(this.connection, setting, setting2, setting3, power, this.messageType);
    }

    @Override
    public final Scenario createPerformanceScenario(PerformanceSettings setting, FileTransferCallback settings, String filter, Map params, boolean assertParams){
        // Creates the shared handler with the connection current at this moment if none exists.
        // This overload sets no filter or observer on it, so the scenario uses whatever an earlier
        // call of another overload left on the handler.
        if (this.performanceCollector == null) {
            this.performanceCollector = new PerformanceNotificationHandler(this.connection);
        }
        // The same handler instance is given to every performance scenario from this factory.
        return new PerformanceScenario(this.connection, setting, settings, this.performanceCollector, filter, params, assertParams, this.messageType);
    }

    @Override
    public final Scenario createPerformanceScenario(PerformanceFilter filter, PerformanceSettings setting, FileTransferCallback settings, String filter1, Map params, boolean assertParams){
        // Saved before any change, so the flip below is based on the value at entry.
        boolean previousCounterToggle = counterToggle;

        if (this.performanceCollector == null) {
            this.performanceCollector = new PerformanceNotificationHandler(this.connection);
        }
        // Because the handler is shared, this new filter also applies to performance scenarios
        // built earlier by this factory.
        this.performanceCollector.setFilter(filter);
        final Scenario result = new PerformanceScenario(this.connection, setting, settings, this.performanceCollector, filter1, params, assertParams, this.messageType);
        // Runs after the scenario is built. It inverts counterToggle whenever
        // CoreAssetFactory.callCount is non-zero. For example, callCount 3 with the toggle false
        // leaves the toggle true; with callCount 0 the toggle keeps its value.
        if (CoreAssetFactory.callCount != 0) {
            counterToggle = !previousCounterToggle;
        }
        return result;
    }

    @Override
    public final Scenario createPerformanceScenario(PerformanceObserver observer, PerformanceFilter filter, PerformanceSettings setting, FileTransferCallback fileTransfer, String filter1, Map params, boolean assertParams){
        // Read on entry and used only for the increment decision at the end.
        boolean previousCounterToggle = counterToggle;

        if (this.performanceCollector == null) {
            this.performanceCollector = new PerformanceNotificationHandler(this.connection);
        }

        // Filter and observer are both set on the shared handler, and the observer is also passed
        // to the scenario directly.
        this.performanceCollector.setFilter(filter);
        this.performanceCollector.setObserver(observer);
        final Scenario result = new PerformanceScenario(this.connection, setting, observer, fileTransfer, this.performanceCollector, filter1, params, assertParams, this.messageType);
        // When counterToggle was true on entry, CoreAssetFactory.callCount grows by one, and the
        // toggle itself is left unchanged. So after the overload above has set the toggle to true,
        // each call here raises callCount, for example from 3 to 4.
        if ( previousCounterToggle ) {
            CoreAssetFactory.callCount++;
        }
        return result;
    }

    @Override
    public final Scenario createFrequencyDifferenceScenario(FrequencyDifferenceListener notifier, FileTransferCallback fileTransferCallback){
        // The constructor takes the callback before the notifier, the reverse of this method's
        // parameter order.
        return new FrequencyDifferenceScenario(this.connection, fileTransferCallback, notifier, this.messageType);
    }

    @Override
    public final Scenario createSoftwareUploadScenario(FileTransferCallback fileTransferCallback, File softwareFile, boolean responseRequired) {
        // With no result callback, this overload uses the shorter constructor; responseRequired
        // passes through unchanged.
        return new SoftwareUploadScenario(this.connection, fileTransferCallback, softwareFile, responseRequired, this.messageType);
    }

    @Override
    public final Scenario createSoftwareUploadScenario(FileTransferCallback fileTransferCallback, TransferResultCallback transferResultCallback, File softwareFile, boolean responseRequired) {
        // Same as the overload above but with the transfer result callback added.
        return new SoftwareUploadScenario(this.connection, fileTransferCallback, transferResultCallback, softwareFile, responseRequired, this.messageType);
    }

    @Override
    public final Scenario createSoftwareVersionScenario(FileTransferCallback fileTransferCallback) {
        // Only the transfer callback and message target are needed.
        return new SoftwareVersionScenario(this.connection, fileTransferCallback, this.messageType);
    }

    @Override
    public final Scenario createLicenceScenario(LicenceListener devicePath, String errorHandling) {
        // errorHandling is forwarded as given.
        return new LicenceScenario(this.connection, devicePath, errorHandling, this.messageType);
    }

    @Override
    public final Scenario createLicenceScenario2(LicenceListener devicePath, long errorHandling) {
        // Passes a null path together with the given long. Calling this with -1 produces the same
        // arguments as createLicenceScenario2(listener): a null path and -1L.
        return new LicenceScenario2(this.connection, devicePath, (String) null, errorHandling, this.messageType);
    }

    @Override
    public final Scenario createLicenceScenario2(LicenceListener listener, String filePath) {
        // The path overload pairs the given path with -1L. Passing a null path gives the same
        // arguments as the one-argument overload below.
        return new LicenceScenario2(this.connection, listener, filePath, -1L, this.messageType);
    }

    @Override
    public final Scenario createLicenceScenario2(LicenceListener devicePath) {
        // Fixed null path and -1L; equivalent to the two overloads above called with their
        // defaults.
        return new LicenceScenario2(this.connection, devicePath, (String) null, -1L, this.messageType);
    }

    @Override
    public final Scenario createLicenceScenario3(LicenceListener devicePath, String errorHandling) {
        // errorHandling is forwarded as given.
        return new LicenceScenario3(this.connection, devicePath, errorHandling, this.messageType);
    }

    @Override
    public final Scenario createFrequencyDataOpenScenario(FrequencyDataRequest statusServerId) {
        // The open, close and step FrequencyData scenarios all take the same request object plus
        // the message target.
        return new FrequencyDataOpenScenario(this.connection, statusServerId, this.messageType);
    }

    @Override
    public final Scenario createFrequencyDataCloseScenario(FrequencyDataRequest statusServerId) {
        return new FrequencyDataCloseScenario(this.connection, statusServerId, this.messageType);
    }

    @Override
    public final Scenario createFrequencyDataStepScenario(FrequencyDataRequest statusServerId, int resultCode) {
        // resultCode is forwarded unchanged.
        return new FrequencyDataStepScenario(this.connection, statusServerId, resultCode, this.messageType);
    }

    @Override
    public final Scenario createBtsTestScenario2(BtsTestListener statusType, int allowedValue, float userName, Vector statusData, Vector apProvision, Vector apRemote, Vector apResult, Vector apStatus, boolean isOfflineUser, String exceptProperties, int apProvisionCount, int apRemoteCount) {
        // The Vector arguments are passed as the caller's own references, and both counts are
        // forwarded as given.
        return new BtsTestScenario2(this.connection, statusType, allowedValue, userName, statusData, apProvision, apRemote, apResult, apStatus, isOfflineUser, exceptProperties, apProvisionCount, apRemoteCount, this.messageType);
    }

    @Override
    public Scenario createBtsTestScenario2(BtsTestListener statusType, int allowedValue, float userName, Vector statusData, boolean isOfflineUser, String exceptProperties, int apProvisionCount, int apRemoteCount, String apProvisionList) {
        // This overload and the next three build BtsTestScenario2 from shrinking argument lists;
        // the argument order is kept as given, and each passes the message target.
        return new BtsTestScenario2(this.connection, statusType, allowedValue, userName, statusData, isOfflineUser, exceptProperties, apProvisionCount, apRemoteCount, apProvisionList, this.messageType);
    }

    @Override
    public Scenario createBtsTestScenario2(BtsTestListener statusType, int allowedValue, Vector statusData, boolean isOfflineUser, String exceptProperties, int apProvisionCount, int apRemoteCount, String apProvisionList) {
        return new BtsTestScenario2(this.connection, statusType, allowedValue, statusData, isOfflineUser, exceptProperties, apProvisionCount, apRemoteCount, apProvisionList, this.messageType);
    }

    @Override
    public Scenario createBtsTestScenario2(BtsTestListener statusType, int allowedValue, Vector statusData, String exceptProperties, int apProvisionCount, int apRemoteCount, String apProvisionList) {
        // Uses the constructor without the isOfflineUser flag.
        return new BtsTestScenario2(this.connection, statusType, allowedValue, statusData, exceptProperties, apProvisionCount, apRemoteCount, apProvisionList, this.messageType);
    }

    @Override
    public Scenario createBtsTestScenario2(BtsTestListener statusType, Vector statusData, int allowedValue, String exceptProperties, int apProvisionCount, int apRemoteCount, String apProvisionList){
        // The Vector comes before the int here, matching a separate constructor.
        return new BtsTestScenario2(this.connection, statusType, statusData, allowedValue, exceptProperties, apProvisionCount, apRemoteCount, apProvisionList, this.messageType);
    }

    @Override
    public final Scenario createScenarioRunner(ScenarioListener2 statusServerId, String userName, int extraData) {
        // Listener, user name and extra integer pass straight through.
        return new ScenarioRunner(this.connection, statusServerId, userName, extraData, this.messageType);
    }

    @Override
    public final Scenario createBtsInitialisationScenario(BtsTestNotifier request, BtsTestNotifier.Command command, String extraData) {
        // The command and extra string are forwarded with the message target.
        return new BtsInitialisationScenario(this.connection, request, command, extraData, this.messageType);
    }

    @Override
    public final Scenario createRfTestScenario(RfTestSuite suite, RfTestSuite.Kind kind, List<RfTestCase> testCases) {
       // Both RF test overloads pass no message target; this one takes a list of cases and the
       // next a single case.
       return new RfTestScenario(this.connection, suite, kind, testCases);
    }

    @Override
    public final Scenario createRfTestScenario(RfTestSuite suite, RfTestSuite.Kind kind, RfTestCase testCase) {
        return new RfTestScenario(this.connection, suite, kind, testCase);
    }

    @Override
    public final Scenario createBtsTestScenario(BtsTestNotifier btsNotifier, long value1, String testName) {
        // value1 and testName are forwarded unchanged.
        return new BtsTestScenario(this.connection, btsNotifier, value1, testName, this.messageType);
    }

    @Override
    public final Scenario createBtsStatusScenario(BtsStatusListener testType) {
        // Only the listener and message target are needed.
        return new BtsStatusScenario(this.connection, testType, this.messageType);
    }

    @Override
    public final Scenario createBtsRunScenario(BtsTestListener eventListener, BtsRunType testType) {
        // The run type selects nothing here; it is forwarded to the scenario as given.
        return new BtsRunScenario(this.connection, eventListener, testType, this.messageType);
    }

    @Override
    public final Scenario createBtsSequenceScenario(BtsTestListener eventListener, ScenarioListener2 scenarioListener2, int value1, int value2, int value3, long value4, int value6) {
        // Five numeric settings are passed in order, with value4 as a long.
        return new BtsSequenceScenario(this.connection, eventListener, scenarioListener2, value1, value2, value3, value4, value6, this.messageType);
    }

    @Override
    public final Scenario createHardwareManagementScenario(HwUnitListener hwUnit, int devicePath) {
        // devicePath is an int forwarded unchanged.
        return new HardwareManagementScenario(this.connection, hwUnit, devicePath, this.messageType);
    }

    @Override
    public final Scenario createBtsSequenceScenario(BtsTestListener eventListener, ScenarioListener2 scenarioListener2, int value1, int value2, String testType, int value4) {
        // testType.equals is called on the argument, so a null testType throws
        // NullPointerException. When it equals key 5, a BtsScenarioB is built with key 6 and only
        // value1 and value2; scenarioListener2 and value4 are not used, and no message target is
        // passed.
        if (testType.equals(lookupStrings[5])) {
            return new BtsScenarioB(this.connection, eventListener, lookupStrings[6], value1, value2);
        }
        // Every other testType goes to BtsSequenceScenario, which also receives no message target.
        return new BtsSequenceScenario(this.connection, eventListener, scenarioListener2, value1, value2, testType, value4);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5) {
        // The overloads without a trailing boolean pass a null Boolean, so the scenario gets no
        // value at all rather than false. The boolean-taking overloads box the flag with
        // Boolean.valueOf.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[19], value1, value2, value3, value4, value5, (Boolean) null, this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, boolean value6) {
        // Same arguments as the previous method but with key 4 and the boxed flag.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[4], value1, value2, value3, value4, value5, Boolean.valueOf(value6), this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, int value6, String callbackType) {
        // Adds an int and a callback string after the two longs; the Boolean is null.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[8], value1, value2, value3, value4, value5, value6, callbackType, (Boolean) null, this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, int value6, String callbackType, boolean value8) {
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[3], value1, value2, value3, value4, value5, value6, callbackType, Boolean.valueOf(value8), this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, float value5, long value6) {
        // Inserts the fixed long 3L before the float, so callers of the two float overloads cannot
        // choose that value.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[1], value1, value2, value3, value4, 3L, value5, value6, (Boolean) null, this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, float value5, long value6, boolean value8) {
        // Same shape as the overload above, with key 16 and the boxed flag.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[16], value1, value2, value3, value4, 3L, value5, value6, Boolean.valueOf(value8), this.messageType);
    }

    @Override
    public Scenario createBtsTestVariant(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5) {
        // The createBtsTestVariant methods mirror the createBtsTest ones but each uses its own key
        // index.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[15], value1, value2, value3, value4, value5, (Boolean) null, this.messageType);
    }

    @Override
    public Scenario createBtsTestVariant(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, boolean value6) {
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[18], value1, value2, value3, value4, value5, Boolean.valueOf(value6), this.messageType);
    }

    @Override
    public Scenario createBtsTestTrailingKey(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5) {
        // The only variant that passes the key last, after the numbers, matching a different
        // BtsScenarioB constructor.
        return new BtsScenarioB(this.connection, eventListener, value1, value2, value3, value4, value5, lookupStrings[0], this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, long value6) {
        // A third long joins the two before it; no flag is given, so the Boolean is null.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[14], value1, value2, value3, value4, value5, value6, (Boolean) null, this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, long value6, boolean value8) {
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[17], value1, value2, value3, value4, value5, value6, Boolean.valueOf(value8), this.messageType);
    }

    @Override
    public Scenario createBtsTestVariant(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, long value6, int value8, String callbackType) {
        // The trailing underscore parameter in the next overload is the boolean; here it is absent
        // and null is passed.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[20], value1, value2, value3, value4, value5, value6, value8, callbackType, (Boolean) null, this.messageType);
    }

    @Override
    public Scenario createBtsTestVariant(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, long value6, int value8, String callbackType, boolean value8_) {
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[13], value1, value2, value3, value4, value5, value6, value8, callbackType, Boolean.valueOf(value8_), this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, long value6, int value8, String callbackType) {
        // Key 7 with three longs, an int and a callback string.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[7], value1, value2, value3, value4, value5, value6, value8, callbackType, (Boolean) null, this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, long value6, int value8, String callbackType, boolean value8_) {
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[2], value1, value2, value3, value4, value5, value6, value8, callbackType, Boolean.valueOf(value8_), this.messageType);
    }

    @Override
    public Scenario createBtsTestVariant(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, long value6) {
        // Key 12; as in the other non-flag variants, the Boolean is null.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[12], value1, value2, value3, value4, value5, value6, (Boolean) null, this.messageType);
    }

    @Override
    public Scenario createBtsTestVariant(BtsTestListener eventListener, int value1, int value2, int value3, long value4, long value5, long value6, boolean value8) {
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[9], value1, value2, value3, value4, value5, value6, Boolean.valueOf(value8), this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value2, String callbackType) {
        // This short form and the next two take one to three ints plus a string, each with its own
        // key and the message target.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[21], value2, callbackType, this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value2, String callbackType, int value3) {
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[11], value2, callbackType, value3, this.messageType);
    }

    @Override
    public Scenario createBtsTest(BtsTestListener eventListener, int value3, String stepType, int value4, int value5) {
        // stepType sits between value3 and value4, as the constructor expects.
        return new BtsScenarioB(this.connection, eventListener, lookupStrings[10], value3, stepType, value4, value5, this.messageType);
    }

    @Override
    public Scenario createBtsSequenceScenario(BtsTestListener eventListener, ScenarioListener2 scenarioListener2, int numberOfSteps, String testIndex, int timeout, int value1) {
        // The only one of these four createBtsSequenceScenario overloads that passes the message
        // target.
        return new BtsSequenceScenario(this.connection, eventListener, scenarioListener2, numberOfSteps, testIndex, timeout, value1, this.messageType);
    }

    @Override
    public Scenario createBtsSequenceScenario(BtsTestListener eventListener, ScenarioListener2 scenarioListener2, int numberOfSteps, String testIndex, int value1, int value2, int value3) {
        // No message target here; three ints follow the test index.
        return new BtsSequenceScenario(this.connection, eventListener, scenarioListener2, numberOfSteps, testIndex, value1, value2, value3);
    }

    @Override
    public Scenario createBtsSequenceScenario(Map<String, Object> stringObjectMap) {
        // The map is handed over as the caller's own reference, and the constructor alone
        // interprets its entries.
        return new BtsSequenceScenario(this.connection, stringObjectMap);
    }

    @Override
    public Scenario createBtsSequenceScenario(BtsTestListener eventListener, ScenarioListener2 scenarioListener2, int numberOfSteps, String testIndex, int carrierIndex, int value1, int value2, boolean flagValue, int value3, int value4, int value5, int value6, String prefixString) {
        // The longest sequence overload, forwarded unchanged and without a message target.
        return new BtsSequenceScenario(this.connection, eventListener, scenarioListener2, numberOfSteps, testIndex, carrierIndex, value1, value2, flagValue, value3, value4, value5, value6, prefixString);
    }

    @Override
    public Scenario createBtsRestartScenario(BtsResetListener target, Boolean value1) {
        // A null Boolean is accepted by the signature and forwarded as is.
        return new BtsRestartScenario(this.connection, target, value1, this.messageType);
    }

    @Override
    public Scenario createBatteryBackupScenario(BatteryBackupListener cabinetTester) {
        // The battery backup scenario gets only the connection and listener.
        return new BatteryBackupScenario(this.connection, cabinetTester);
    }

    @Override
    public Scenario createFrequencyDataScenario(FrequencyDataOptions searchOptions) {
        return new FrequencyDataScenario(this.connection, searchOptions, this.messageType);
    }

    @Override
    public Scenario createFrequencyDataScenario(FrequencyDataOptions searchOptions, String extraData) {
        // extraData is placed after the message target in the constructor call.
        return new FrequencyDataScenario(this.connection, searchOptions, this.messageType, extraData);
    }

    @Override
    public Scenario createSoftwareManagementScenario(FileTransferCallback callback) {
        // The transfer callback is forwarded with the message target.
        return new SoftwareManagementScenario(this.connection, callback, this.messageType);
    }

    @Override
    public Scenario createRetryResetScenario(BtsResetListener target, Boolean value1) {
        // Same argument shape as createBtsRestartScenario, but builds a RetryResetScenario.
        return new RetryResetScenario(this.connection, target, value1, this.messageType);
    }

    @Override
    public Scenario createResetScenario(BtsResetListener target) {
        // The one-argument reset leaves any count to the constructor; the int overload below
        // supplies one.
        return new ResetScenario(this.connection, target, this.messageType);
    }

    @Override
    public Scenario createExtendedResetScenario(BtsResetListener target, boolean value1, boolean value2, boolean value3) {
        // Supplies -1 as the last argument, so this equals the five-argument overload called with
        // value4 = -1.
        return new ExtendedResetScenario(this.connection, target, this.messageType, value1, value2, value3, -1);
    }

    @Override
    public Scenario createExtendedResetScenario(BtsResetListener target, boolean value1, boolean value2, boolean value3, int value4) {
        // All three flags and value4 are forwarded in order, after the message target.
        return new ExtendedResetScenario(this.connection, target, this.messageType, value1, value2, value3, value4);
    }

    @Override
    public Scenario createResetScenario(BtsResetListener target, int value1) {
        return new ResetScenario(this.connection, target, value1, this.messageType);
    }

    @Override
    public Scenario createQueryScenario(HwQueryListener request) {
        // The query listener and message target are all it needs.
        return new QueryScenario(this.connection, request, this.messageType);
    }

    @Override
    public Scenario createCabinetTestScenario(CabinetTestListener callback, int numberOfTests, boolean value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8) {
        // The eight integers and the flag are forwarded in order after the test count.
        return new CabinetTestScenario(this.connection, callback, numberOfTests, value1, value2, value3, value4, value5, value6, value7, value8, this.messageType);
    }

    @Override
    public Scenario createFileOperationTimedScenario(TimedFileOperationListener action, int duration, long value1) {
        // Neither timed file operation overload passes a message target; the second adds one more
        // long.
        return new FileOperationTimedScenario(this.connection, action, duration, value1);
    }

    @Override
    public Scenario createFileOperationTimedScenario(TimedFileOperationListener action, int duration, long value1, long value2) {
        return new FileOperationTimedScenario(this.connection, action, duration, value1, value2);
    }

    @Override
    public Scenario createFileOperationScenario2(FileOperationHandler target, int value1) {
        // The FileOperationScenario2 overloads place the message target in different positions, or
        // omit it, to match separate constructors. Argument order matters when changing them.
        return new FileOperationScenario2(this.connection, target, value1, this.messageType);
    }

    @Override
    public Scenario createFileOperationScenario2(FileOperationHandler target, int flags2, int value2, int value3) {
        // Here the message target comes before value2 and value3.
        return new FileOperationScenario2(this.connection, target, flags2, this.messageType, value2, value3);
    }

    @Override
    public Scenario createFileOperationScenario2(FileOperationHandler target, int flags2, int value2) {
        return new FileOperationScenario2(this.connection, target, flags2, value2, this.messageType);
    }

    @Override
    public Scenario createFileOperationScenario2(FileOperationHandler target, int flags2, String value2, int value3, int value4) {
        // The string-based overload passes no message target.
        return new FileOperationScenario2(this.connection, target, flags2, value2, value3, value4);
    }

    @Override
    public Scenario createFileTransferScenario(FileOperationListener fileOperationListener, int timeout, String remoteFilePath) {
        // Passes true for the upload flag, so it builds exactly what
        // createFileTransferScenario(listener, timeout, path, true) builds.
        return new FileTransferScenario(this.connection, fileOperationListener, timeout, remoteFilePath, true, this.messageType);
    }

    @Override
    public Scenario createFileTransferScenario(FileOperationListener fileOperationListener, int flagsVal, String localFile, boolean flagsVal2, String remoteFilePath, String filePath, String remoteFilePathWithWeb) {
        // Supplies -1L as the time value, making it equal to the eight-argument overload below
        // called with timeInSeconds -1.
        return new FileTransferScenario(this.connection, fileOperationListener, flagsVal, localFile, flagsVal2, remoteFilePath, filePath, remoteFilePathWithWeb, -1L, this.messageType);
    }

    @Override
    public Scenario createFileTransferScenario(FileOperationListener fileOperationListener, int timeOutHours, String localFilePrefix, Boolean flags, int portHttp, int portHttps) {
        // The boxed flag and both port numbers pass through; no message target is sent.
        return new FileTransferScenario(this.connection, fileOperationListener, timeOutHours, localFilePrefix, flags, portHttp, portHttps);
    }

    @Override
    public Scenario createFileTransferScenario(FileOperationListener fileOperationListener, int timeOutHours, String localFilePrefix, boolean flags, String remoteFilePath, String filePath, String remoteFilePathWithWeb, long timeInSeconds) {
        // Full form; every argument reaches the constructor in the same order.
        return new FileTransferScenario(this.connection, fileOperationListener, timeOutHours, localFilePrefix, flags, remoteFilePath, filePath, remoteFilePathWithWeb, timeInSeconds, this.messageType);
    }

    @Override
    public Scenario createFileTransferScenario(FileOperationListener fileOperationListener, int timeOut, String remoteFilePath, boolean uploadToDestination) {
        // The caller chooses the upload flag; the three-argument form fixes it to true.
        return new FileTransferScenario(this.connection, fileOperationListener, timeOut, remoteFilePath, uploadToDestination, this.messageType);
    }

    @Override
    public Scenario createAntennaFileScenario(FileTransferCallback callback, File softwareImageFile) {
        // The image file is handed to the scenario unchanged, together with the callback.
        return new AntennaFileScenario(this.connection, callback, softwareImageFile, this.messageType);
    }

    @Override
    public Scenario createHwRequestScenario(ScenarioListener listener, int movementDuration, String payload) {
        // The three HwRequestScenario overloads differ only in carrying a duration and payload, a
        // timeout, or a notification id.
        return new HwRequestScenario(this.connection, listener, movementDuration, payload, this.messageType);
    }

    @Override
    public Scenario createHwRequestScenario(ScenarioListener listener, int timeOut) {
        return new HwRequestScenario(this.connection, listener, timeOut, this.messageType);
    }

    @Override
    public Scenario createHwRequestScenario(ScenarioListener listener, String notificationId) {
        return new HwRequestScenario(this.connection, listener, notificationId, this.messageType);
    }

    @Override
    public Scenario createHwFlagSetScenario(HwFlagSet hwFlagSetType, HwFlagSet.Flags aUpgradeSwImages) {
        // The flag set and its flags object are forwarded with the message target.
        return new HwFlagSetScenario(this.connection, hwFlagSetType, aUpgradeSwImages, this.messageType);
    }

    @Override
    public Scenario createHwShutdownScenario(HwShutdownListener hw, String shutdownOrRestartExecutionInstant){
        // The execution-instant string is forwarded without parsing.
        return new HwShutdownScenario(this.connection, hw, shutdownOrRestartExecutionInstant, this.messageType);
    }

    @Override
    public final Scenario createHwManagementModeScenario(HwManagementMode hwManagementMode, boolean startNow, String externalReference) {
        // Final, so subclasses cannot change how this scenario is built.
        return new HwManagementModeScenario(this.connection, hwManagementMode, startNow, externalReference, this.messageType);
    }

    @Override
    public Scenario createHardwareQueryScenario(HardwareType hwType, int hwState, String resetOrExecution, HardwareQueryCallback resetOrExecution3) {
        // Type, state, string and callback are forwarded in order.
        return new HardwareQueryScenario(this.connection, hwType, hwState, resetOrExecution, resetOrExecution3, this.messageType);
    }

    @Override
    public Scenario createTechLogCollectionScenario(TechLogCommand techLogCommand, FileTransferCallback callback, String fileName, String path, boolean flag, List<String> ids) {
        // Uses false as the extra boolean; equal to the seven-argument overload below called with
        // false.
        return new TechLogCollectionScenario(this.connection, techLogCommand, callback, fileName, path, flag, ids, false, this.messageType);
    }

    @Override
    public Scenario createTechLogCollectionScenario(TechLogCommand techLogCommand, FileTransferCallback callback, String fileName, String path, boolean flag, List<String> ids, boolean value) {
        // Passes the caller's id list reference unchanged.
        return new TechLogCollectionScenario(this.connection, techLogCommand, callback, fileName, path, flag, ids, value, this.messageType);
    }

    @Override
    public Scenario createTechLogCollectionScenario(TechLogCommand techLogCommand, FileTransferCallback callback, String fileName, String path, boolean flag) {
        // The list-free form likewise uses false by default, matching the next overload with value
        // false.
        return new TechLogCollectionScenario(this.connection, techLogCommand, callback, fileName, path, flag, false, this.messageType);
    }

    @Override
    public Scenario createTechLogCollectionScenario(TechLogCommand techLogCommand, FileTransferCallback callback, String fileName, String path, boolean flag, boolean value) {
        return new TechLogCollectionScenario(this.connection, techLogCommand, callback, fileName, path, flag, value, this.messageType);
    }

    @Override
    public Scenario createTechLogFileDownload(TechLogCommand techLogCommand, FileTransferCallback callback, String fileName, String path, List<String> ids, boolean flag){
        // The id list and flag follow the path in the constructor.
        return new TechLogFileDownload(this.connection, techLogCommand, callback, fileName, path, ids, flag, this.messageType);
    }

    @Override
    public Scenario createTechLogFileDownload(TechLogSettings settings){
        // Builds from a settings object alone, plus the message target.
        return new TechLogFileDownload(this.connection, settings, this.messageType);
    }

    @Override
    public Scenario createTechLogFileTransfer(TechLogSettings settings, BiPredicate<String, Integer> filter) {
        // The filter predicate is passed after the message target; the overload below omits it.
        return new TechLogFileTransfer(this.connection, settings, this.messageType, filter);
    }

    @Override
    public Scenario createTechLogFileTransfer(TechLogSettings settings) {
        return new TechLogFileTransfer(this.connection, settings, this.messageType);
    }

    @Override
    public Scenario createTechLogScenario2(TechLogNotificationListener techLogNotification, List<TechLogFile> file) {
        // The file list is forwarded as the caller's reference.
        return new TechLogScenario2(this.connection, techLogNotification, file, this.messageType);
    }

    @Override
    public Scenario createTechLogBtsScenario(TechLogNotificationListener techLogNotification) {
        return new TechLogBtsScenario(this.connection, techLogNotification, this.messageType);
    }

    @Override
    public Scenario createFileOperationScenario(FileOperationKind fileOperationKind, List<String> listFile) {
        // Inserts the fixed int 121 between the kind and the file list.
        return new FileOperationScenario(this.connection, fileOperationKind, 121, listFile, this.messageType);
    }

    @Override
    public Scenario createTechLogScenario5(TechLogListener techlog) {
        return new TechLogScenario5(this.connection, techlog, this.messageType);
    }

    @Override
    public Scenario createFileOperationScenario2(FileOperationHandler techLogCommand, String fileName, File file) {
        // Also inserts 121, but uses a FileOperationScenario2 constructor that takes no message
        // target.
        return new FileOperationScenario2(this.connection, techLogCommand, 121, fileName, file);
    }

    @Override
    public Scenario createSfpDataMonitor(SfpDataListener handler) {
        // The monitor gets the handler and message target only.
        return new SfpDataMonitor(this.connection, handler, this.messageType);
    }

    @Override
    public Scenario createVswrMonitor(List<Integer> antennas, VswrListener handler) {
        // The monitored antennas are given as a list; the next overload adds an integer threshold.
        return new VswrMonitor(this.connection, antennas, handler, this.messageType);
    }

    @Override
    public Scenario createVswrMonitor(List<Integer> enabledAntennas, int swrThreshold, VswrListener handler) {
        return new VswrMonitor(this.connection, enabledAntennas, swrThreshold, handler, this.messageType);
    }

    @Override
    public Scenario createHwConfigScenario(HwConfigListener listener, HwConfig config) {
        return new HwConfigScenario(this.connection, listener, config, this.messageType);
    }

    @Override
    public Scenario createStatusScenario(StatusListener listener) {
        // No message target is passed, so this status scenario does not follow setMessageType.
        return new StatusScenario(this.connection, listener);
    }

    @Override
    public Scenario createConfigureScenario(ConfigureListener handler){
        return new ConfigureScenario(this.connection, handler, this.messageType);
    }

    @Override
    public Scenario createConfigureScenario(ConfigureListener handler, boolean flag1, boolean flag2, boolean flag3){
        // The three flags come after the message target.
        return new ConfigureScenario(this.connection, handler, this.messageType, flag1, flag2, flag3);
    }

    @Override
    public Scenario createSoftwareTaskScenario(SoftwareTaskListener callback) {
        return new SoftwareTaskScenario(this.connection, callback, this.messageType);
    }

    @Override
    public Scenario createAuthenticationScenario(AuthenticationListener path, String userName, String password) {
        // The user name and password are forwarded as given, with no message target.
        return new AuthenticationScenario(this.connection, path, userName, password);
    }

    @Override
    public Scenario createServiceAccountScenario(ServiceAccountListener method, ServiceAccount notification) {
        return new ServiceAccountScenario(this.connection, method, notification);
    }

    @Override
    public Scenario createBackhaulParamsScenario(BackhaulParamsListener limitType, boolean hiBandEnabled){
        // This scenario and every one below it, covering backhaul, RAE, self-test, hardware info
        // and hardware reset, are built with the connection and their own arguments only, without
        // a message target.
        return new BackhaulParamsScenario(this.connection, limitType, hiBandEnabled);
    }

    @Override
    public Scenario createBackhaulParamsUpdateScenario(BackhaulParamsListener limitType, BackhaulParams value) {
        return new BackhaulParamsUpdateScenario(this.connection, limitType, value);
    }

    @Override
    public Scenario createRaeStatusScenario(RaeStatusListener listener, int id) {
        return new RaeStatusScenario(this.connection, listener, id);
    }

    @Override
    public Scenario createRaeConfigScenario(RaeConfigListener listener, int id, RaeConfig config) {
        return new RaeConfigScenario(this.connection, listener, id, config);
    }

    @Override
    public Scenario createRaeCalibrationScenario(RaeCalibrationListener listener, int id, RaeConfig config, RaeCalibrationResult result) {
        // The config and result objects are forwarded as the caller's references.
        return new RaeCalibrationScenario(this.connection, listener, id, config, result);
    }

    @Override
    public Scenario createRaeModeScenario(RaeModeListener mode, int filterMax, RaeConfig config, RaeValue value1, RaeValue value2){
        // filterMax and both RaeValue objects are passed in the order received.
        return new RaeModeScenario(this.connection, mode, filterMax, config, value1, value2);
    }

    @Override
    public Scenario createSelfTestScenario(SelfTestListener listener) {
        return new SelfTestScenario(this.connection, listener);
    }

    @Override
    public Scenario createSelfTestCommandScenario(SelfTestCommandListener channelConfig, String cableConfig) {
        // The string argument is forwarded unchanged.
        return new SelfTestCommandScenario(this.connection, channelConfig, cableConfig);
    }

    @Override
    public Scenario createSelfTestResultScenario(SelfTestResultListener listener) {
        return new SelfTestResultScenario(this.connection, listener);
    }

    @Override
    public Scenario createHwInfoScenario(HwInfoListener target) {
        return new HwInfoScenario(this.connection, target);
    }

    @Override
    public Scenario createHardwareResetScenario(HardwareResetRequest queryRequestHardwareResetState) {
        // Last factory method; the reset request alone defines what the scenario receives.
        return new HardwareResetScenario(this.connection, queryRequestHardwareResetState);
    }
}

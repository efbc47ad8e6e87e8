/*
 * Builds Scenario objects for the ScenarioOperations interface. Every create method passes the
 * factory's current BtsConnection, and most also pass its current MessageTarget, to a new scenario
 * instance and returns it. All performance scenarios from one factory share a single
 * PerformanceFileReceiver that is created on first use and re-pointed by setConnection. Static
 * state is shared by every instance: a stored FileTransferRequest handed out as new request
 * objects, a public toggle that two performance overloads read and change together with
 * CoreAssetFactory.invocationCount, and a table of 22 strings, built once at class load, that
 * supplies the fixed name each NamedBtsTestScenario overload passes. Changing connection or
 * messageType does not alter the references already given to existing scenarios, except that the
 * shared receiver is handed the new connection.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCalibration;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaManagementScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSetupScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTuning;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AckListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.Range;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAckScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeLimit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOptions;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeResultListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeResultScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.StatusListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulConfig;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.RetryingBackhaulScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCheckScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsListenerScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsMode;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsParamScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSetupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSimpleScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.Lifecycle;
import com.nokia.em.bts.coreasset.scenario.btstests.NamedBtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStatus;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestStep;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitor;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataSettings;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileCommandCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileCommandScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationMode;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTask;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTimedScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationType;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceConfig;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCountScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceOptions;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceQueryScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRun;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceStatusScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyFileListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsCallback;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsHandler;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareCommandScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareRequestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigSource;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceInfo;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwLevel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwLevelScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPowerRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPowerScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResetRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResetScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelectFlowScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelectMode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelectScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSelector;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSetupParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSetupScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatus;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptibleHwScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFileScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceRequestScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.ResultListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileSelector;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceCallback;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileReceiver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceOptions;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.StepListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.TestCallback;
import com.nokia.em.bts.coreasset.scenario.reset.ExtendedResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.RetryResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountCallback;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndConfig;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareDownloadScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareInstallScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementRequest;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareSource;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTransferScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogTransferListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioProgressReporter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogController;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogControllerScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileInfo;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogProgressScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSessionScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransferScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Implementation class of ScenarioOperations methods.
 */
public class ScenarioFactory implements ScenarioOperations {
    /**
     * Connection given to every scenario built here. It is replaced only by the constructors or
     * setConnection, and scenarios created earlier keep the instance they were given.
     */
    private BtsConnection connection;
    /**
     * Defaults to MessageTarget.BTS when the one-argument constructor is used. Most scenario
     * constructors receive it, but several below get only the connection and ignore this value,
     * among them the GPS status, RAE, RF test, battery backup, authentication and remote test
     * scenarios.
     */
    private MessageTarget messageType = MessageTarget.BTS;
    /**
     * Static, so one value is shared by every factory instance. Callers read it through
     * getSharedFileTransferInfo, which returns a new request built from its parts instead of this
     * object.
     */
    private static FileTransferRequest sharedFileTransferInfo;
    /**
     * Created by the first performance scenario request and then reused. All performance scenarios
     * of this factory therefore share one receiver, and whichever overload last set its file
     * resolver or callback decides what every one of them uses.
     */
    private PerformanceFileReceiver performanceHelper;
    /**
     * Public static flag that the FileSelector performance overload flips and the callback
     * overload reads, both together with CoreAssetFactory.invocationCount. It is shared by all
     * instances, and any class may write it.
     */
    public static boolean counterToggle = false;
    /**
     * Holds 22 strings filled once by the static initializer. The named BTS test factory methods
     * select entries 0 to 21 by index, so reordering the array changes which name each overload
     * passes.
     */
    private static final String[] TEXTS;

    static {
        // Runs once when the class loads and before any constructor, so TEXTS is ready for every
        // factory method. Each entry passes through decodeText and is stored as an interned
        // String.
        TEXTS = new String[] {
                decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
                decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
                decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
                decodeText(""), decodeText(""), decodeText(""), decodeText("")
        };
    }

    // Reverses the XOR encoding applied to the string constants.
    private static String decodeText(String encoded) {
        // Works on a new character array, so the argument string itself is left unchanged.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The position modulo 5 selects one of five fixed keys, so the key sequence repeats
            // every five characters. For example, positions 2 and 7 both take the case 2 key, and
            // positions 4, 9 and 14 fall to the default branch.
            switch (index % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 82;
                    break;
            }
            // XOR is its own inverse, so applying the same key sequence twice restores the
            // starting characters. Any change to the five keys or their order must match how the
            // constants were encoded.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // intern returns the canonical String instance, so equal decoded texts share one object.
        // The comparison in createBtsTestScenarioByName still uses equals, so it does not depend
        // on this.
        return new String(chars).intern();
    }

    /**
     * Leaves messageType at its MessageTarget.BTS default.
     */
    public ScenarioFactory(BtsConnection connection){
        this.connection = connection;
    }

    /**
     * Lets the caller choose the target passed to each scenario constructor that takes a
     * MessageTarget.
     */
    public ScenarioFactory(BtsConnection connection, MessageTarget messageType){
        this.connection = connection;
        this.messageType = messageType;
    }

    /**
     * Replaces the connection used by scenarios created after this call. An existing performance
     * receiver is first disposed and then given the new connection, and the same receiver object
     * is kept rather than replaced, so performance scenarios built earlier that hold it work
     * through the new connection as well.
     */
    public void setConnection(BtsConnection btsConnection) {
        this.connection = btsConnection;
        // When no receiver exists yet, nothing is disposed, and the next performance overload
        // creates one from the new connection.
        if(this.performanceHelper!=null){
            this.performanceHelper.dispose();
            this.performanceHelper.setConnection(this.connection);
        }
    }

    public MessageTarget getMessageType() {
        return this.messageType;
    }

    /**
     * Affects only scenarios created after this call, and only those whose constructors take a
     * MessageTarget. Scenarios already built keep the target they were given.
     */
    public void setMessageType(MessageTarget messageType) {
        this.messageType = messageType;
    }

    /**
     * Stores the reference as given and overwrites any earlier value for all factory instances.
     * Passing null clears it, and the getter then returns null.
     */
    public static void setSharedFileTransferInfo(FileTransferRequest info) {
        sharedFileTransferInfo = info;
    }

    /**
     * Returns null when nothing is stored. Otherwise it returns a new FileTransferRequest built
     * from the stored source, destination, mode and options, so each call yields a distinct
     * request object. The four values are passed on exactly as the getters return them.
     */
    public static FileTransferRequest getSharedFileTransferInfo() {
        if (sharedFileTransferInfo == null) {
            return null;
        } else {
            return new FileTransferRequest(sharedFileTransferInfo.getSource(), sharedFileTransferInfo
                                           .getDestination(), sharedFileTransferInfo.getMode(), sharedFileTransferInfo
                                           .getOptions());
        }
    }

    /**
     * Builds a commissioning scenario from the callback and the connection only. The message
     * target is not passed.
     */
    @Override
    public final Scenario commission(CommissioningCallback callback) {
        return new CommissioningScenario(callback, connection);
    }

    /**
     * Full variant that includes options. The three-argument overload below uses a constructor
     * without options, and both pass messageType last.
     */
    @Override
    public final Scenario createFrequencyDifferenceRun(FrequencyDifferenceConfig frequencyDifferenceConfig,
            FrequencyDifferenceConfig.Input input, FrequencyDifferenceConfig.Output output, FrequencyDifferenceConfig.Options options) {
        return new FrequencyDifferenceRun(connection, frequencyDifferenceConfig, input, output, options, messageType);
    }

    @Override
    public final Scenario createFrequencyDifferenceRun(FrequencyDifferenceConfig frequencyDifferenceConfig,
            FrequencyDifferenceConfig.Input input, FrequencyDifferenceConfig.Output output) {
        return new FrequencyDifferenceRun(connection, frequencyDifferenceConfig, input, output, messageType);
    }

    /**
     * Forwards both int values in the given order, followed by the listener and the message
     * target.
     */
    @Override
    public final Scenario createHwConfigScenario(HwConfigSource hwConfigSource, HwConfigSource.Option option, int firstValue, int secondValue, HwConfigSource.Listener listener) {
        return new HwConfigScenario(connection, hwConfigSource, option, firstValue, secondValue, listener, messageType);
    }

    @Override
    public final Scenario createInterruptibleHwScenario(HwDeviceInfo hwDeviceInfo, boolean interruptible) {
        return new InterruptibleHwScenario(connection, hwDeviceInfo, interruptible, messageType);
    }

    /**
     * Forwards value and isEmulated unchanged in the given order.
     */
    @Override
    public final Scenario createGpsManagementScenario(GpsCallback callback, int value, boolean isEmulated) {
        return new GpsManagementScenario(connection, callback, value, isEmulated, messageType);
    }

    /**
     * Passes only connection, handler and t, so messageType does not reach this scenario.
     */
    @Override
    public final Scenario createGpsStatusScenario(GpsHandler handler, int t) {
        return new GpsStatusScenario(connection, handler, t);
    }

    /**
     * Not final, unlike most methods of this factory, so a subclass may override it. The scenario
     * receives no message target.
     */
    @Override
    public Scenario createRaeQueryScenario(RaeQueryListener listener, int queryId) {
        return new RaeQueryScenario(connection, listener, queryId);
    }

    /**
     * Variant with a tag, an expected log count and a map of long pairs, all forwarded with
     * messageType.
     */
    @Override
    public final Scenario createTechLogSession(TechLogCallback callback, String tag, int expectedLogCount, Map<Long, Long> map) {
        return new TechLogSessionScenario(connection, callback, tag, expectedLogCount, map, messageType);
    }

    /**
     * Variant with a list of ScenarioParam instead of a tag and map. The list is passed as given.
     */
    @Override
    public final Scenario createTechLogSession(TechLogCallback callback, int expectedLogCount, List<ScenarioParam> scenarioParams) {
        return new TechLogSessionScenario(connection, callback, expectedLogCount, scenarioParams, messageType);
    }

    /**
     * The single-callback variant is the only TechLogSessionScenario overload here that does not
     * pass messageType.
     */
    @Override
    public final Scenario createTechLogSession(TechLogCallback callback) {
        return new TechLogSessionScenario(connection, callback);
    }

    @Override
    public final Scenario createTechLogSession(TechLogCallback callback, String tag) {
        return new TechLogSessionScenario(connection, callback, tag, messageType);
    }

    /**
     * Passes messageType after sessionId. The list overload below uses a constructor that expects
     * messageType before sessionId.
     */
    @Override
    public final Scenario createTechLogFileTask(TechLogCallback callback, String sessionId) {
        return new TechLogFileTask(connection, callback, sessionId, messageType);
    }

    /**
     * Passes messageType ahead of sessionId and the file id list, following this constructor's
     * order.
     */
    @Override
    public final Scenario createTechLogFileTask(TechLogCallback callback, String sessionId, List<Integer> fileIdList) {
        return new TechLogFileTask(connection, callback, messageType, sessionId, fileIdList);
    }

    /**
     * Same argument order as the one-id TechLogFileTask overload, with messageType last.
     */
    @Override
    public final Scenario createSetRndScenario(SetRndConfig setRndConfig, String sessionId) {
        return new SetRndScenario(connection, setRndConfig, sessionId, messageType);
    }

    /**
     * As with the TechLogFileTask list overload, messageType comes before sessionId and
     * fileIdList.
     */
    @Override
    public final Scenario createSetRndScenario(SetRndConfig setRndConfig, String sessionId, List<Integer> fileIdList) {
        return new SetRndScenario(connection, setRndConfig, messageType, sessionId, fileIdList);
    }

    @Override
    public final Scenario createAntennaQueryScenario(AntennaCallback callback, int t) {
        return new AntennaQueryScenario(connection, callback, t, messageType);
    }

    /**
     * Forwards value and the two floats in the given order.
     */
    @Override
    public final Scenario createAntennaManagementScenario(AntennaCallback callback, int value, float first, float second) {
        return new AntennaManagementScenario(connection, callback, value, first, second, messageType);
    }

    /**
     * Forwards pollingInterval and isTilt unchanged.
     */
    @Override
    public final Scenario createAntennaScenario(AntennaCallback callback, int pollingInterval, boolean isTilt) {
        return new AntennaScenario(connection, callback, pollingInterval, isTilt, messageType);
    }

    /**
     * The boxed Float and Byte array are forwarded unchanged. The float-pair overload below
     * selects a different constructor.
     */
    @Override
    public final Scenario createAntennaCalibration(AntennaTarget antennaTarget, int i, Float f, Byte[] byteArray) {
        return new AntennaCalibration(connection, antennaTarget, i, f, byteArray, messageType);
    }

    /**
     * Primitive float-pair variant of the calibration factory.
     */
    @Override
    public final Scenario createAntennaCalibration(AntennaTarget antennaTarget, int t, float first, float second) {
        return new AntennaCalibration(connection, antennaTarget, t, first, second, messageType);
    }

    @Override
    public final Scenario createAntennaSetup(AntennaTarget antennaTarget, int i, int j) {
        return new AntennaSetupScenario(connection, antennaTarget, i, j, messageType);
    }

    /**
     * Forwards both ints, then floatValue and the message target.
     */
    @Override
    public final Scenario createAntennaTuning(AntennaTarget antennaTarget, int i, int j, float floatValue) {
        return new AntennaTuning(connection, antennaTarget, i, j, floatValue, messageType);
    }

    /**
     * Creates the shared receiver from the current connection on first use and then builds the
     * scenario around it. Unlike the other two overloads, it leaves the receiver's file resolver
     * and callback as they were last set.
     */
    @Override
    public final Scenario createPerformanceScenario(PerformanceOptions options, FileTransferListener fileTransferListener, String id, Map map, boolean flag) {
        if (this.performanceHelper == null) {
            this.performanceHelper = new PerformanceFileReceiver(connection);
        }
        return new PerformanceScenario(connection, options, fileTransferListener, this.performanceHelper, id, map, flag, messageType);
    }

    @Override
    public final Scenario createPerformanceScenario(FileSelector fileSelector, PerformanceOptions options, FileTransferListener fileTransferListener, String id, Map map, boolean flag) {
        // Captures the toggle's value on entry. The flip below is computed from this copy, so any
        // change made to counterToggle in the meantime is overwritten.
        boolean tmp = counterToggle;
        if (this.performanceHelper == null) {
            this.performanceHelper = new PerformanceFileReceiver(connection);
        }
        // Sets the resolver on the shared receiver, so it also applies to earlier performance
        // scenarios that hold the same receiver.
        this.performanceHelper.setFileResolver(fileSelector);
        PerformanceScenario ps = new PerformanceScenario(connection, options, fileTransferListener, this.performanceHelper, id, map, flag, messageType);
        // Flips the shared toggle while the shared invocation counter is non-zero.
        if(CoreAssetFactory.invocationCount != 0){
            // Example: the toggle is false on entry and invocationCount is 3, so the toggle ends
            // up true. With invocationCount at 0, the toggle stays false.
            counterToggle = !tmp;
        }
        return ps;
    }

    @Override
    public final Scenario createPerformanceScenario(PerformanceCallback callback, FileSelector fileSelector, PerformanceOptions options, FileTransferListener fileTransferListener, String id, Map map, boolean flag) {
        // Same capture as in the FileSelector overload. This overload only reads the toggle and
        // never writes it.
        boolean tmp = counterToggle;
        if (this.performanceHelper == null) {
            this.performanceHelper = new PerformanceFileReceiver(connection);
        }
        // Resolver and callback are both set on the shared receiver before the scenario is built.
        // The callback is also passed directly to the constructor.
        this.performanceHelper.setFileResolver(fileSelector);
        this.performanceHelper.setCallback(callback);
        PerformanceScenario ps = new PerformanceScenario(connection, options, callback, fileTransferListener, this.performanceHelper, id, map, flag, messageType);
        // Counts the call in the shared invocation counter while the toggle is set.
        if(tmp) {
            // Example: the toggle is true on entry and invocationCount is 0, so invocationCount
            // becomes 1. The next call to the FileSelector overload then sees a non-zero count and
            // flips the toggle. With the toggle false on entry, the counter is not touched.
            CoreAssetFactory.invocationCount++; }
        return ps;
    }

    /**
     * The constructor takes fileTransferListener before frequencyFileListener, the reverse of this
     * method's parameter order.
     */
    @Override
    public final Scenario createFrequencyDifferenceScenario(FrequencyFileListener frequencyFileListener, FileTransferListener fileTransferListener) {
        return new FrequencyDifferenceScenario(connection, fileTransferListener, frequencyFileListener, messageType);
    }

    /**
     * Forwards the file and the flag with no software source.
     */
    @Override
    public final Scenario createSoftwareDownloadScenario(FileTransferListener  fileTransferListener, File file, boolean flag) {
        return new SoftwareDownloadScenario(connection, fileTransferListener, file, flag, messageType);
    }

    /**
     * Adds the software source between the listener and the file.
     */
    @Override
    public final Scenario createSoftwareDownloadScenario(FileTransferListener  fileTransferListener,  SoftwareSource softwareSource, File file, boolean flag) {
        return new SoftwareDownloadScenario(connection, fileTransferListener, softwareSource, file, flag, messageType);
    }

    @Override
    public final Scenario createSoftwareInstallScenario(FileTransferListener  fileTransferListener) {
        return new SoftwareInstallScenario(connection, fileTransferListener, messageType);
    }

    /**
     * Forwards the string s unchanged.
     */
    @Override
    public final Scenario createLicenceRequestScenario(ResultListener  listener, String s) {
        return new LicenceRequestScenario(connection, listener, s, messageType);
    }

    /**
     * Passes null as the destination together with the caller's value.
     */
    @Override
    public final Scenario createLicenceScenario(ResultListener listener, long value) {
        return new LicenceScenario(connection, listener, null, value, messageType);
    }

    /**
     * Passes -1L in the numeric slot alongside the destination.
     */
    @Override
    public final Scenario createLicenceScenario(ResultListener listener, String destination) {
        return new LicenceScenario(connection, listener, destination, -1L, messageType);
    }

    /**
     * Fills both slots itself, with a null destination and -1L, so the two overloads above each
     * differ from it in one argument.
     */
    @Override
    public final Scenario createLicenceScenario(ResultListener listener) {
        return new LicenceScenario(connection, listener, null, -1L, messageType);
    }

    @Override
    public final Scenario createLicenceFileScenario(ResultListener  listener, String destination) {
        return new LicenceFileScenario(connection, listener, destination, messageType);
    }

    /**
     * Query, status and count scenarios share the same request argument. Only the count variant
     * adds an int.
     */
    @Override
    public final Scenario createFrequencyDifferenceQueryScenario(FrequencyDifferenceRequest frequencyDifferenceRequest) {
        return new FrequencyDifferenceQueryScenario(connection, frequencyDifferenceRequest, messageType);
    }

    @Override
    public final Scenario createFrequencyDifferenceStatusScenario(FrequencyDifferenceRequest frequencyDifferenceRequest) {
        return new FrequencyDifferenceStatusScenario(connection, frequencyDifferenceRequest, messageType);
    }

    @Override
    public final Scenario createFrequencyDifferenceCountScenario(FrequencyDifferenceRequest frequencyDifferenceRequest, int t) {
        return new FrequencyDifferenceCountScenario(connection, frequencyDifferenceRequest, t, messageType);
    }

    /**
     * Forwards the four Vectors and the scenario Vector unchanged, plus runSilent and the caller's
     * method, flags and id, in the given order. This is the only final BtsTestScenario overload.
     */
    @Override
    public final Scenario createBtsTestScenario(ScenarioStatus scenarioStatus, int retryCount, float timeout, Vector byteCodes, Vector taskAnswerDAO, Vector taskAnswerDAOs, Vector moreTaskAnswerDAOs, Vector scenarios, boolean runSilent, String callerMethod, int callerFlags, int callerId) {
        return new BtsTestScenario(connection, scenarioStatus, retryCount, timeout, byteCodes, taskAnswerDAO, taskAnswerDAOs, moreTaskAnswerDAOs, scenarios, runSilent, callerMethod, callerFlags, callerId, messageType);
    }

    /**
     * Drops the four Vectors but keeps timeout and adds callerClass.
     */
    @Override
    public Scenario createBtsTestScenario(ScenarioStatus scenarioStatus, int retryCount, float timeout, Vector byteCodes, boolean runSilent, String callerMethod, int callerFlags, int callerId, String callerClass) {
        return new BtsTestScenario(connection, scenarioStatus, retryCount, timeout, byteCodes, runSilent, callerMethod, callerFlags, callerId, callerClass, messageType);
    }

    /**
     * Like the overload above but without timeout.
     */
    @Override
    public Scenario createBtsTestScenario(ScenarioStatus scenarioStatus, int retryCount, Vector byteCodes, boolean runSilent, String callerMethod, int callerFlags, int callerId, String callerClass) {
        return new BtsTestScenario(connection, scenarioStatus, retryCount, byteCodes, runSilent, callerMethod, callerFlags, callerId, callerClass, messageType);
    }

    /**
     * Also drops runSilent, leaving status, retry count, byte codes and the caller fields.
     */
    @Override
    public Scenario createBtsTestScenario(ScenarioStatus scenarioStatus, int retryCount, Vector byteCodes, String callerMethod, int callerFlags, int callerId, String callerClass) {
        return new BtsTestScenario(connection, scenarioStatus, retryCount, byteCodes, callerMethod, callerFlags, callerId, callerClass, messageType);
    }

    /**
     * The Vector comes before retryCount here, which selects a separate constructor.
     */
    @Override
    public Scenario createBtsTestScenario(ScenarioStatus scenarioStatus, Vector information, int retryCount, String callerMethod, int callerFlags, int callerId, String callerClass) {
        return new BtsTestScenario(connection, scenarioStatus, information, retryCount, callerMethod, callerFlags, callerId, callerClass, messageType);
    }

    /**
     * Forwards s and t after the listener.
     */
    @Override
    public final Scenario createBtsListenerScenario(BtsListener btsListener, String s, int t) {
        return new BtsListenerScenario(connection, btsListener, s, t, messageType);
    }

    /**
     * Forwards the lifecycle, its test level and s.
     */
    @Override
    public final Scenario createBtsSetupScenario(Lifecycle lifecycle, Lifecycle.TestLevel testLevel, String s) {
        return new BtsSetupScenario(connection, lifecycle, testLevel, s, messageType);
    }

    /**
     * Neither RfTestScenario overload passes a message target. This one takes a list of steps.
     */
    @Override
    public final Scenario createRfTestScenario(RfTestCase rfTestCase, RfTestCase.Level level, List<RfTestStep> list) {
        return new RfTestScenario(connection, rfTestCase, level, list);
    }

    /**
     * Single-step variant.
     */
    @Override
    public final Scenario createRfTestScenario(RfTestCase rfTestCase, RfTestCase.Level level, RfTestStep rfTestStep) {
        return new RfTestScenario(connection, rfTestCase, level, rfTestStep);
    }

    /**
     * Forwards timeoutMS in milliseconds as given, followed by s and the target.
     */
    @Override
    public final Scenario createResetTestScenario(Lifecycle lifecycle, long timeoutMS, String s) {
        return new ResetTestScenario(connection, lifecycle, timeoutMS, s, messageType);
    }

    @Override
    public final Scenario createBtsSimpleScenario(BtsMode btsMode) {
        return new BtsSimpleScenario(connection, btsMode, messageType);
    }

    /**
     * Forwards the status and test case with the target.
     */
    @Override
    public final Scenario createBtsCheckScenario(ScenarioStatus scenarioStatus, BtsTestCase btsTestCase) {
        return new BtsCheckScenario(connection, scenarioStatus, btsTestCase, messageType);
    }

    /**
     * Passes the three ints, the long and the last int in the given order, then messageType.
     */
    @Override
    public final Scenario createBtsParamScenario(ScenarioStatus scenarioStatus, BtsListener btsListener, int callerId, int t, int value, long longValue, int i) {
        return new BtsParamScenario(connection, scenarioStatus, btsListener, callerId, t, value, longValue, i, messageType);
    }

    @Override
    public final Scenario createHwSelectScenario(HwSelector hwSelector, int t) {
        return new HwSelectScenario(connection, hwSelector, t, messageType);
    }

    /**
     * s must not be null, because equals is called on it. When s equals TEXTS[9], the result is a
     * NamedBtsTestScenario named by TEXTS[10] and built from status, callerId and t only, so
     * btsListener and value are dropped. Any other s becomes a BtsParamScenario that takes s
     * itself. Neither branch passes messageType.
     */
    @Override
    public final Scenario createBtsTestScenarioByName(ScenarioStatus scenarioStatus, BtsListener btsListener, int callerId, int t, String s, int value) {
        if (s.equals(TEXTS[9])) {
            return new NamedBtsTestScenario(connection, scenarioStatus, TEXTS[10], callerId, t);
        }
        return new BtsParamScenario(connection, scenarioStatus, btsListener, callerId, t, s, value);
    }

    /**
     * Each NamedBtsTestScenario overload below passes its own fixed TEXTS entry as the name. Each
     * overload without applyFilter passes null in the slot where its applyFilter twin passes the
     * flag, and otherwise keeps the same argument order. This one uses entry 11.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay) {
        return new NamedBtsTestScenario(connection, status, TEXTS[11], taskId, integer, bscPort, timeout, delay, null, messageType);
    }

    /**
     * Applies the caller's filter flag and uses entry 0.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, boolean applyFilter) {
        return new NamedBtsTestScenario(connection, status, TEXTS[0], taskId, integer, bscPort, timeout, delay, applyFilter, messageType);
    }

    /**
     * Bench id and class name go after delay and before the null filter slot. The name comes from
     * entry 7.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, int benchId, String benchClassName) {
        return new NamedBtsTestScenario(connection, status, TEXTS[7], taskId, integer, bscPort, timeout, delay, benchId, benchClassName, null, messageType);
    }

    /**
     * Bench variant with the caller's filter flag and entry 15.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, int benchId, String benchClassName, boolean applyFilter) {
        return new NamedBtsTestScenario(connection, status, TEXTS[15], taskId, integer, bscPort, timeout, delay, benchId, benchClassName, applyFilter, messageType);
    }

    /**
     * Inserts a fixed 3L between timeout and the caller's float, with the caller's delay after it.
     * The name comes from entry 14.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, float f, long delay) {
        return new NamedBtsTestScenario(connection, status, TEXTS[14], taskId, integer, bscPort, timeout, 3L, f, delay, null, messageType);
    }

    /**
     * Same fixed 3L and argument order as above, with the filter flag and entry 5.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, float f, long delay, boolean applyFilter) {
        return new NamedBtsTestScenario(connection, status, TEXTS[5], taskId, integer, bscPort, timeout, 3L, f, delay, applyFilter, messageType);
    }

    /**
     * Same arguments as the six-value named overload, but the name comes from entry 3 instead of
     * 11.
     */
    @Override
    public Scenario createAlternateNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay) {
        return new NamedBtsTestScenario(connection, status, TEXTS[3], taskId, integer, bscPort, timeout, delay, null, messageType);
    }

    /**
     * Twin of the applyFilter named overload, with entry 17 instead of 0.
     */
    @Override
    public Scenario createAlternateNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, boolean applyFilter) {
        return new NamedBtsTestScenario(connection, status, TEXTS[17], taskId, integer, bscPort, timeout, delay, applyFilter, messageType);
    }

    /**
     * Uses a constructor that takes the name last, after delay, with no filter slot. The name
     * comes from entry 21.
     */
    @Override
    public Scenario createTaggedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay) {
        return new NamedBtsTestScenario(connection, status, taskId, integer, bscPort, timeout, delay, TEXTS[21], messageType);
    }

    /**
     * Adds the caller's long t after delay. The name comes from entry 8.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, long t) {
        return new NamedBtsTestScenario(connection, status, TEXTS[8], taskId, integer, bscPort, timeout, delay, t, null, messageType);
    }

    /**
     * Filter twin of the overload above, using entry 1.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, long t, boolean applyFilter) {
        return new NamedBtsTestScenario(connection, status, TEXTS[1], taskId, integer, bscPort, timeout, delay, t, applyFilter, messageType);
    }

    /**
     * Same shape as the named overload with t, bench id and class name, but with entry 4 instead
     * of 13.
     */
    @Override
    public Scenario createAlternateNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, long t, int benchId, String benchClassName) {
        return new NamedBtsTestScenario(connection, status, TEXTS[4], taskId, integer, bscPort, timeout, delay, t, benchId, benchClassName, null, messageType);
    }

    /**
     * Alternate filter variant with bench data, using entry 16 where the named one uses 6.
     */
    @Override
    public Scenario createAlternateNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, long t, int benchId, String benchClassName, boolean applyFilter) {
        return new NamedBtsTestScenario(connection, status, TEXTS[16], taskId, integer, bscPort, timeout, delay, t, benchId, benchClassName, applyFilter, messageType);
    }

    /**
     * Uses entry 13, with null in the filter slot.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, long t, int benchId, String benchClassName) {
        return new NamedBtsTestScenario(connection, status, TEXTS[13], taskId, integer, bscPort, timeout, delay, t, benchId, benchClassName, null, messageType);
    }

    /**
     * Uses entry 6 and the caller's filter flag.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, long t, int benchId, String benchClassName, boolean applyFilter) {
        return new NamedBtsTestScenario(connection, status, TEXTS[6], taskId, integer, bscPort, timeout, delay, t, benchId, benchClassName, applyFilter, messageType);
    }

    /**
     * Alternate of the overload with t, using entry 18 instead of 8.
     */
    @Override
    public Scenario createAlternateNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, long t) {
        return new NamedBtsTestScenario(connection, status, TEXTS[18], taskId, integer, bscPort, timeout, delay, t, null, messageType);
    }

    /**
     * Alternate filter twin, using entry 19 instead of 1.
     */
    @Override
    public Scenario createAlternateNamedBtsTestScenario(ScenarioStatus status, int taskId, int integer, int bscPort, long timeout, long delay, long t, boolean applyFilter) {
        return new NamedBtsTestScenario(connection, status, TEXTS[19], taskId, integer, bscPort, timeout, delay, t, applyFilter, messageType);
    }

    /**
     * The caller's string follows taskId. The name comes from entry 2.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, String str) {
        return new NamedBtsTestScenario(connection, status, TEXTS[2], taskId, str, messageType);
    }

    /**
     * Adds one int and uses entry 12.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, String str, int i) {
        return new NamedBtsTestScenario(connection, status, TEXTS[12], taskId, str, i, messageType);
    }

    /**
     * Adds two ints and uses entry 20.
     */
    @Override
    public Scenario createNamedBtsTestScenario(ScenarioStatus status, int taskId, String str, int i, int j) {
        return new NamedBtsTestScenario(connection, status, TEXTS[20], taskId, str, i, j, messageType);
    }

    /**
     * Passes messageType last. The benchId overload below calls a constructor without it.
     */
    @Override
    public Scenario createBtsParamScenario(ScenarioStatus scenarioStatus, BtsListener btsListener, int callerId, String s, int callerFlags, int flags) {
        return new BtsParamScenario(connection, scenarioStatus, btsListener, callerId, s, callerFlags, flags, messageType);
    }

    /**
     * Adds benchId but does not pass a message target.
     */
    @Override
    public Scenario createBtsParamScenario(ScenarioStatus scenarioStatus, BtsListener btsListener, int callerId, String s, int callerFlags, int flags, int benchId) {
        return new BtsParamScenario(connection, scenarioStatus, btsListener, callerId, s, callerFlags, flags, benchId);
    }

    /**
     * Forwards only the map and the connection.
     */
    @Override
    public Scenario createBtsParamScenario(Map<String, Object> map) {
        return new BtsParamScenario(connection, map);
    }

    /**
     * Widest overload. It forwards every argument in order, from the filter flag through the four
     * ints to inputFilePath, and passes no message target.
     */
    @Override
    public Scenario createBtsParamScenario(ScenarioStatus scenarioStatus, BtsListener btsListener, int callerId, String s, int callerFlags, int flags, int benchId, boolean applyFilter, int i, int j, int k, int l, String inputFilePath) {
        return new BtsParamScenario(connection, scenarioStatus, btsListener, callerId, s, callerFlags, flags, benchId, applyFilter, i, j, k, l, inputFilePath);
    }

    /**
     * The boxed Boolean is forwarded as given, null included, since nothing here checks it.
     */
    @Override
    public Scenario createBtsScenario(ScenarioCallback scenarioCallback, Boolean useVersions) {
        return new BtsScenario(connection, scenarioCallback, useVersions, messageType);
    }

    /**
     * The battery backup scenario receives no message target.
     */
    @Override
    public Scenario createBatteryBackupScenario(BatteryBackupRequest batteryBackupRequest) {
        return new BatteryBackupScenario(connection, batteryBackupRequest);
    }

    @Override
    public Scenario createFrequencyDifferenceDataScenario(FrequencyDifferenceOptions frequencyDifferenceOptions) {
        return new FrequencyDifferenceDataScenario(connection, frequencyDifferenceOptions, messageType);
    }

    @Override
    public Scenario createSoftwareTransferScenario(FileTransferListener fileTransferListener) {
        return new SoftwareTransferScenario(connection, fileTransferListener, messageType);
    }

    /**
     * Forwards the boxed shutdownBts flag unchanged.
     */
    @Override
    public Scenario createRetryResetScenario(ScenarioCallback scenarioCallback, Boolean shutdownBts) {
        return new RetryResetScenario(connection, scenarioCallback, shutdownBts, messageType);
    }

    @Override
    public Scenario createResetScenario(ScenarioCallback scenarioCallback) {
        return new ResetScenario(connection, scenarioCallback, messageType);
    }

    /**
     * The three flags follow messageType in the given order.
     */
    @Override
    public Scenario createExtendedResetScenario(ScenarioCallback scenarioCallback, boolean first, boolean second, boolean third){
        return new ExtendedResetScenario(connection, scenarioCallback, messageType, first, second, third);
    }

    /**
     * Adds a time value, passed in its given units, ahead of the target.
     */
    @Override
    public Scenario createResetScenario(ScenarioCallback scenarioCallback, int time) {
        return new ResetScenario(connection,  scenarioCallback, time, messageType);
    }

    @Override
    public Scenario createHwPowerScenario(HwPowerRequest hwPowerRequest) {
        return new HwPowerScenario(connection, hwPowerRequest, messageType);
    }

    /**
     * After isLoopback, forwards the seven ints i through o in order, then the target.
     */
    @Override
    public Scenario createCabinetScenario(ScenarioListener scenarioListener, int callerId, boolean isLoopback, int i, int j, int k, int l, int m, int n, int o) {
        return new CabinetScenario(connection, scenarioListener, callerId, isLoopback, i, j, k, l, m, n, o, messageType);
    }

    /**
     * Neither timed file operation overload passes messageType. This one takes a single long.
     */
    @Override
    public Scenario createFileOperationTimed(FileOperationMode fileOperationMode, int t, long value) {
        return new FileOperationTimedScenario(connection, fileOperationMode, t, value);
    }

    /**
     * Two-long variant.
     */
    @Override
    public Scenario createFileOperationTimed(FileOperationMode fileOperationMode, int t, long firstValue, long secondValue) {
        return new FileOperationTimedScenario(connection, fileOperationMode, t, firstValue, secondValue);
    }

    @Override
    public Scenario createFileCommandScenario(FileCommandCallback callback, int t) {
        return new FileCommandScenario(connection, callback, t, messageType);
    }

    /**
     * Passes messageType before first and second, unlike the single-value overload, which places
     * it last.
     */
    @Override
    public Scenario createFileCommandScenario(FileCommandCallback callback, int t, int first, int second) {
        return new FileCommandScenario(connection, callback, t, messageType, first, second);
    }

    @Override
    public Scenario createFileCommandScenario(FileCommandCallback callback, int t, int value) {
        return new FileCommandScenario(connection,  callback, t, value, messageType);
    }

    /**
     * Forwards text and the two ints but no message target.
     */
    @Override
    public Scenario createFileCommandScenario(FileCommandCallback callback, int t, String text, int first, int second) {
        return new FileCommandScenario(connection, callback, t, text, first, second);
    }

    /**
     * Fixes the flag to true. The four-argument overload takes the flag from the caller instead.
     */
    @Override
    public Scenario createFileOperationTask(FileOperationListener fileOperationListener, int t, String text) {
        return new FileOperationTask(connection, fileOperationListener, t, text, true, messageType);
    }

    /**
     * Passes -1L in the value slot. The eight-argument overload forwards the caller's value
     * instead.
     */
    @Override
    public Scenario createFileOperationTask(FileOperationListener fileOperationListener, int t, String text, boolean flag, String first, String second, String third) {
        return new FileOperationTask(connection, fileOperationListener, t, text, flag, first, second, third, -1L, messageType);
    }

    /**
     * The boxed Boolean flag and the two ints are forwarded. This constructor gets no message
     * target.
     */
    @Override
    public Scenario createFileOperationTask(FileOperationListener fileOperationListener, int t, String text, Boolean flag, int first, int second) {
        return new FileOperationTask(connection, fileOperationListener, t, text, flag, first, second);
    }

    @Override
    public Scenario createFileOperationTask(FileOperationListener fileOperationListener, int t, String text, boolean flag, String first, String second, String third, long value) {
        return new FileOperationTask(connection, fileOperationListener, t, text, flag, first, second, third, value, messageType);
    }

    @Override
    public Scenario createFileOperationTask(FileOperationListener fileOperationListener, int t, String text, boolean flag) {
        return new FileOperationTask(connection, fileOperationListener, t, text, flag, messageType);
    }

    /**
     * Forwards the file and the listener with the target.
     */
    @Override
    public Scenario createAntennaFileScenario(FileTransferListener  fileTransferListener, File file) {
        return new AntennaFileScenario(connection, fileTransferListener, file, messageType);
    }

    /**
     * The three hardware request overloads differ only in passing an int, a string or both.
     */
    @Override
    public Scenario createHardwareRequestScenario(HardwareCallback hardwareCallback, int t, String text) {
        return new HardwareRequestScenario(connection, hardwareCallback, t, text, messageType);
    }

    @Override
    public Scenario createHardwareRequestScenario(HardwareCallback hardwareCallback, int t) {
        return new HardwareRequestScenario(connection, hardwareCallback, t, messageType);
    }

    @Override
    public Scenario createHardwareRequestScenario(HardwareCallback hardwareCallback, String text) {
        return new HardwareRequestScenario(connection, hardwareCallback, text, messageType);
    }

    /**
     * Forwards the request and its action together.
     */
    @Override
    public Scenario createHwManagementScenario(HwManagementRequest hwManagementRequest, HwManagementRequest.Action action) {
        return new HwManagementScenario(connection, hwManagementRequest, action, messageType);
    }

    @Override
    public Scenario createHwSelectFlowScenario(HwSelectMode hwSelectMode, String s) {
        return new HwSelectFlowScenario(connection, hwSelectMode, s, messageType);
    }

    @Override
    public final Scenario createHwStatusScenario(HwStatus hwStatus, boolean isEnabled, String s) {
        return new HwStatusScenario(connection, hwStatus, isEnabled, s, messageType);
    }

    /**
     * Forwards timeoutMS, hwPath and the handler in the given order.
     */
    @Override
    public Scenario createHwLevelScenario(HwLevel hwLevel, int timeoutMS, String hwPath, HwHandler hwHandler) {
        return new HwLevelScenario(connection, hwLevel,  timeoutMS, hwPath, hwHandler, messageType);
    }

    /**
     * Passes false for the trailing flag. The seven-argument overload forwards the caller's flag
     * instead.
     */
    @Override
    public Scenario createTechLogFilesScenario(LogTransferListener  logTransferListener, FileTransferListener  fileTransferListener, String first, String second, boolean isVolatile, List<String> list) {
        return new TechLogFilesScenario(connection, logTransferListener, fileTransferListener, first, second, isVolatile, list, false, messageType);
    }

    @Override
    public Scenario createTechLogFilesScenario(LogTransferListener logTransferListener, FileTransferListener  fileTransferListener, String first, String second, boolean isVolatile, List<String> list, boolean flag) {
        return new TechLogFilesScenario(connection, logTransferListener, fileTransferListener, first, second, isVolatile, list, flag, messageType);
    }

    /**
     * Variant without the list, again passing false for the flag.
     */
    @Override
    public Scenario createTechLogFilesScenario(LogTransferListener logTransferListener, FileTransferListener  fileTransferListener, String first, String second, boolean isVolatile) {
        return new TechLogFilesScenario(connection, logTransferListener, fileTransferListener, first, second, isVolatile, false, messageType);
    }

    /**
     * Without the list, forwarding the caller's flag.
     */
    @Override
    public Scenario createTechLogFilesScenario(LogTransferListener logTransferListener, FileTransferListener  fileTransferListener, String first, String second, boolean isVolatile, boolean flag) {
        return new TechLogFilesScenario(connection, logTransferListener, fileTransferListener, first, second, isVolatile, flag, messageType);
    }

    /**
     * Forwards both listeners, both strings, the list and the flag.
     */
    @Override
    public Scenario createTechLogFileScenario(LogTransferListener logTransferListener, FileTransferListener  fileTransferListener, String first, String second, List<String> list, boolean flag) {
        return new TechLogFileScenario(connection, logTransferListener, fileTransferListener, first, second, list, flag, messageType);
    }

    @Override
    public Scenario createTechLogFileScenario(TechLogFileInfo info) {
        return new TechLogFileScenario(connection, info, messageType);
    }

    /**
     * Passes the BiPredicate after the target. The single-argument overload below uses a
     * constructor without it.
     */
    @Override
    public Scenario createTechLogTransferScenario(TechLogFileInfo info, BiPredicate<String, Integer> biPredicate) {
        return new TechLogTransferScenario(connection, info, messageType, biPredicate);
    }

    @Override
    public Scenario createTechLogTransferScenario(TechLogFileInfo info) {
        return new TechLogTransferScenario(connection, info, messageType);
    }

    /**
     * Forwards the controller and the entry list as given.
     */
    @Override
    public Scenario createTechLogScenario(TechLogController controller, List<TechLogEntry> fileList) {
        return new TechLogScenario(connection, controller, fileList, messageType);
    }

    @Override
    public Scenario createTechLogControllerScenario(TechLogController controller) {
        return new TechLogControllerScenario(connection, controller, messageType);
    }

    /**
     * Passes the fixed int 121 where other file scenarios take the caller's int. The File-based
     * file command overload uses the same value.
     */
    @Override
    public Scenario createFileOperationScenario(FileOperationType type, List<String> fileList) {
        return new FileOperationScenario(connection, type, 121, fileList, messageType);
    }

    @Override
    public Scenario createTechLogProgressScenario(ScenarioProgressReporter reporter) {
        return new TechLogProgressScenario(connection, reporter, messageType);
    }

    /**
     * Uses the fixed 121 in the int slot and forwards s and the file, with no message target.
     */
    @Override
    public Scenario createFileCommandScenario(FileCommandCallback callback, String s, File file) {
        return new FileCommandScenario(connection, callback, 121, s, file);
    }

    @Override
    public Scenario createSfpDataMonitor(SfpDataSettings sfpDataSettings) {
        return new SfpDataMonitor(connection, sfpDataSettings, messageType);
    }

    /**
     * Uses a constructor without an int. The overload below inserts t between the list and the
     * listener.
     */
    @Override
    public Scenario createVswrMonitoringScenario(List<Integer> list, VswrMonitoringListener listener) {
        return new VswrMonitoringScenario(connection, list, listener, messageType);
    }

    @Override
    public Scenario createVswrMonitoringScenario(List<Integer> list, int t, VswrMonitoringListener listener) {
        return new VswrMonitoringScenario(connection, list, t, listener, messageType);
    }

    /**
     * Forwards the listener and state with the target.
     */
    @Override
    public Scenario createHardwareCommandScenario(HardwareEventListener hardwareEventListener, HwManagementState hwManagementState) {
        return new HardwareCommandScenario(connection, hardwareEventListener, hwManagementState, messageType);
    }

    /**
     * The setup scenario receives no message target.
     */
    @Override
    public Scenario createHwSetupScenario(HwSetupParams hwSetupParams) {
        return new HwSetupScenario(connection, hwSetupParams);
    }

    @Override
    public Scenario createHwResetScenario(HwResetRequest hwResetRequest) {
        return new HwResetScenario(connection, hwResetRequest, messageType);
    }

    /**
     * The three flags follow messageType in the given order.
     */
    @Override
    public Scenario createHwResetScenario(HwResetRequest hwResetRequest, boolean first, boolean second, boolean third) {
        return new HwResetScenario(connection, hwResetRequest, messageType, first, second, third);
    }

    @Override
    public Scenario createSoftwareManagementScenario(SoftwareManagementRequest softwareManagementRequest) {
        return new SoftwareManagementScenario(connection, softwareManagementRequest, messageType);
    }

    /**
     * Forwards admin and s unchanged. No message target is passed.
     */
    @Override
    public Scenario createAuthenticationScenario(AuthenticationRequest authenticationRequest, String admin, String s) {
        return new AuthenticationScenario(connection, authenticationRequest, admin, s);
    }

    /**
     * Request and callback only, with no message target.
     */
    @Override
    public Scenario createServiceAccountScenario(ServiceAccountRequest serviceAccountRequest, ServiceAccountCallback serviceAccountCallback) {
        return new ServiceAccountScenario(connection, serviceAccountRequest, serviceAccountCallback);
    }

    /**
     * Neither backhaul scenario receives a message target.
     */
    @Override
    public Scenario createRetryingBackhaulScenario(BackhaulConfig config, boolean isEnable) {
        return new RetryingBackhaulScenario(connection, config, isEnable);
    }

    @Override
    public Scenario createBackhaulScenario(BackhaulConfig config, BackhaulParams params) {
        return new BackhaulScenario(connection, config, params);
    }

    /**
     * None of the RAE scenarios from here down receives a message target.
     */
    @Override
    public Scenario createRaeScenario(RaeScenarioListener raeScenarioListener, int value) {
        return new RaeScenario(connection, raeScenarioListener, value);
    }

    @Override
    public Scenario createRaeAckScenario(AckListener ackListener, int value, Range range) {
        return new RaeAckScenario(connection, ackListener, value, range);
    }

    @Override
    public Scenario createRaeStatusScenario(StatusListener statusListener, int value, Range range, RaeOptions raeOptions) {
        return new RaeStatusScenario(connection, statusListener, value, range, raeOptions);
    }

    /**
     * Passes the two limits in the given order after the range.
     */
    @Override
    public Scenario createRaeResultScenario(RaeResultListener resultListener, int value, Range range, RaeLimit firstLimit, RaeLimit secondLimit) {
        return new RaeResultScenario(connection, resultListener, value, range, firstLimit, secondLimit);
    }

    /**
     * None of the three remote and self test scenarios receives a message target.
     */
    @Override
    public Scenario createRemoteSelfTestScenario(RemoteSelfTestRequest remoteSelfTestRequest) {
        return new RemoteSelfTestScenario(connection, remoteSelfTestRequest);
    }

    @Override
    public Scenario createRemoteTestScenario(StepListener stepListener, String s) {
        return new RemoteTestScenario(connection, stepListener, s);
    }

    @Override
    public Scenario createSelfTestScenario(TestCallback testCallback) {
        return new SelfTestScenario(connection, testCallback);
    }
}

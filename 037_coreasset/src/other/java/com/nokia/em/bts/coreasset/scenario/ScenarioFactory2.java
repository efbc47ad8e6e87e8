/*
 * Builds the Scenario objects a caller runs against one BTS connection, with one create method per
 * ScenarioFactory entry point that constructs a concrete scenario and hands it this factory's
 * current connection and, in most cases, its current message target. Connection and target are
 * read when each scenario is built, so setConnection and setMessageType only change scenarios
 * created afterwards. The three performance builders share one lazily created
 * PerformanceFileHandler, which setConnection closes and rebinds, so it is the one piece of state
 * that older scenarios and this factory still share. A table of 22 strings, unmasked once when the
 * class loads, supplies the fixed string argument of the BtsTestScenario3 builders and the key
 * compared in createBtsTestByName. The static file-transfer settings and alternatingFlag are
 * shared by every instance in the JVM.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Config8021xScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Config8021xScenario2;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Config8021xSpec;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigSource;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsSetScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.StatusReporter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCalibrationScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaIndexedScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSetupScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaEventListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAntennaParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeFaultHandler;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOptions;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeReportListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeReportScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRequestScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeResultListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeResultScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusRequestScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.Reporter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationSpec;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCheckRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCheckScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsInitScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStatusReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario3;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario4;
import com.nokia.em.bts.coreasset.scenario.btstests.CoreAssetScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.RequestSource;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback2;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.TestRunScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestItem;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitorListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitorScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningOptions;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationHandler;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationSpec;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTarget;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferHandler;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario2;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferSpec;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyBatchScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSpec;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyLookupSpec;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyQueryScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyReportScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyReportSpec;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRemoveScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRequestTarget;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.CarrierScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareRangeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCheckParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCheckScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommand;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigSettings;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementOptions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNotifier;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResponder;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSimpleParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSimpleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusOptions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusScenario2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ReleaseScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsTarget;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceOptions;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSource;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestOptions;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestSpec;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestTask;
import com.nokia.em.bts.coreasset.scenario.reset.FlaggedResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario2;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountOptions;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountSpec;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRandomOptions;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRandomScenario;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoOptions;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoScenario;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoSpec;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioReporter;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareFileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BtsControl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileService;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParams;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequestScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario4;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSpec;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSpecScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTask;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceTransferScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenseManagementScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Each create method reads the connection and messageType fields at the moment of the call, and
 * none of them checks its arguments, so null or out-of-range values go straight to the scenario
 * constructors. Methods not marked final, such as createRaeAntenna and most BTS test builders, can
 * be overridden in a subclass while the final ones cannot.
 */
public class ScenarioFactory2 implements ScenarioFactory
{

    /**
     * Filled once by the static initializer and never reassigned. Each of its 22 entries is used
     * by exactly one call site in this class: the comparison and fallback in createBtsTestByName
     * and the fixed string argument of each BtsTestScenario3 builder.
     */
    final private static String[] lookupStrings;
    static {
        // Masked source text for lookupStrings; the decoded entry at index n comes from the
        // literal at index n, so reordering or inserting literals shifts which builder gets which
        // string.
        String[] encodedStrings = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // The size must equal the number of encoded literals: more literals would throw
        // ArrayIndexOutOfBoundsException during class initialization, which surfaces as
        // ExceptionInInitializerError and leaves the class unusable, and fewer would leave
        // trailing null entries.
        String[] decodedStrings = new String[22];

        // each string is XOR-masked with a repeating five-value key
        for (int index = 0; index < encodedStrings.length; index++)
        {
            // toCharArray returns a new array, so masking it in place leaves the interned literal
            // untouched.
            char[] chars = encodedStrings[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;

                // The key depends only on the character's position, cycling through five values
                // with period 5; for example positions 0, 5 and 10 all use 27, and position 13
                // uses 13 % 5 = 3, giving 127.
                switch (pos % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 46;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 99;
                }
                // XOR with the same key undoes itself, so running this loop over decoded text
                // would give back the masked form. Every key is below 128, so only the low seven
                // bits of each char can change and the cast back to char loses nothing.
                chars[pos] = (char) (chars[pos] ^ key);
            }

            // Interning makes equal decoded values share the JVM's canonical String instance, the
            // same one an equal string literal elsewhere would use.
            decodedStrings[index] = new String(chars).intern();
        }
        // Published only after every entry is decoded, so no create method can see a partly filled
        // table.
        lookupStrings = decodedStrings;
    }
    /**
     * Static, so one value is shared by every factory in the JVM. It stays null until
     * setFileTransferConfig is called.
     */
    private static FileTransferInfo fileTransferConfig = null;
    /**
     * Passed to every scenario this class builds. Both constructors assign it from their argument,
     * and setConnection replaces it.
     */
    private BtsConnection connection = null;
    /**
     * Defaults to BTS, which the single-argument constructor keeps. Most builders pass it on, but
     * several do not, and for those this setting has no effect.
     */
    private BtsMessage.MessageTarget messageType = BtsMessage.MessageTarget.BTS;
    
    /**
     * Created on the first call to any of the three createPerformance methods and reused by every
     * later one, so scenarios from this factory share one handler. setConnection closes it and
     * moves it to the new connection.
     */
    private PerformanceFileHandler performanceSession;

    
    /**
     * Leaves messageType at its BTS default.
     */
    public ScenarioFactory2(BtsConnection connection)
    {
        this.connection = connection;
    }

    /**
     * Use this when the scenarios built should address a target other than the BTS default.
     */
    public ScenarioFactory2(BtsConnection connection, BtsMessage.MessageTarget messageType)
    {
        this.connection = connection;
        this.messageType = messageType;
    }


    /**
     * Scenarios built earlier keep the connection reference they were given, but the shared
     * performance session is closed and then bound to the new connection, in that order. If no
     * performance scenario has been created yet, there is no session, and only the field changes.
     */
    public void setConnection(BtsConnection connection) {
        this.connection = connection;
    	if (performanceSession != null) {
            performanceSession.close();
            performanceSession.setConnection(connection);
    	}
    }


    /**
     * Returns the target that the next scenario built here will receive.
     */
    public BtsMessage.MessageTarget getMessageType() {
        return messageType;
    }


    /**
     * Has no effect on scenarios that already exist, because each one got the value when it was
     * constructed.
     */
    public void setMessageType(BtsMessage.MessageTarget messageType) {
        this.messageType = messageType;
    }


    /**
     * Affects every factory instance because the field is static. Passing null clears it, and the
     * getter then returns null.
     */
    public static void setFileTransferConfig(FileTransferInfo config) {
        fileTransferConfig = config;
    }
    
    /**
     * Returns null when nothing has been set. Otherwise it builds a new FileTransferInfo from the
     * stored host, port, user and password, so each call yields a separate object rather than the
     * stored instance.
     */
    public static FileTransferInfo getFileTransferConfig() {
    	if (fileTransferConfig == null)
            return null;
    	else
            return new FileTransferInfo(fileTransferConfig.getHost(), fileTransferConfig.getPort(), fileTransferConfig.getUser(), fileTransferConfig.getPassword());
    }

// General commands

    @Override
    public final Scenario createCommissioning(CommissioningOptions options) {
        // Unlike most builders, this one does not pass messageType, and the options argument comes
        // before the connection.
        return new CommissioningScenario(options, connection);
    }

// Frequency difference processing


    @Override
    public final Scenario createFrequencyDifferenceFull(FrequencyDifferenceSpec spec, FrequencyDifferenceSpec.FrequencyRange range, 
                                                        FrequencyDifferenceSpec.FrequencyOptions options, FrequencyDifferenceSpec.FrequencyTarget target)
    {
        // The three frequency-difference builders all construct FrequencyDifferenceRequest; this
        // one adds a target, createFrequencyDifferenceNamed adds an id string, and the plain
        // variant passes neither.
        return new FrequencyDifferenceRequest(connection, spec, range, options, target, messageType);
    }
    @Override
    public final Scenario createFrequencyDifference(FrequencyDifferenceSpec spec, FrequencyDifferenceSpec.FrequencyRange range,
                                                    FrequencyDifferenceSpec.FrequencyOptions options)
    {
        return new FrequencyDifferenceRequest(connection, spec, range, options, messageType);
    }
    
    @Override
    public final Scenario createFrequencyDifferenceNamed(FrequencyDifferenceSpec spec, FrequencyDifferenceSpec.FrequencyRange range, String id,
                                                FrequencyDifferenceSpec.FrequencyOptions options)
    {
        // The id is placed between range and options, which selects the constructor overload that
        // takes a String.
        return new FrequencyDifferenceRequest(connection, spec, range, id, options, messageType);
    }

// Hardware and GPS processing

    @Override
    public final Scenario createHardwareRange(HardwareItem hwItem, HardwareItem.HwRange hwRange, int i, int j, HardwareItem.HwRangeOption hwOption)
    {
        // i and j are passed through unchecked, in this order, after the range.
        return new HardwareRangeScenario(connection, hwItem, hwRange, i, j, hwOption, messageType);
    }

    @Override
    public final Scenario createHardwareFlagged(HwResponder responder, boolean flag)
    {
        // The flag is forwarded unchanged.
        return new HwRequestScenario(connection, responder, flag, messageType);
    }

    @Override
    public final Scenario createGpsStatus(GpsStatusListener listener, int i, boolean flag)
    {
        // Passes messageType, while the GPS position builder below uses GpsManagementScenario2,
        // which does not receive it.
        return new GpsManagementScenario(connection, listener, i, flag, messageType);
    }

    @Override
    public final Scenario createGpsPosition(GpsListener listener, int i)
    {
        // Does not pass messageType, so setMessageType has no effect on this scenario.
        return new GpsManagementScenario2(connection, listener, i);
    }

// RAE antenna processing

    @Override
    public Scenario createRaeAntenna(RaeCallback callbackObj, int i)
    {
        // Not final and does not pass messageType; the callback and int go straight to
        // RaeStatusScenario.
        return new RaeStatusScenario(connection, callbackObj, i);
    }

// Tech log processing

    @Override
    public final Scenario createTechLogMapped(TechLogRequest request, String keyName, int logType, Map<Long, Long> params)
    {
        // All four tech-log builders that use TechLogRequestScenario choose a constructor by
        // argument shape; this one passes a key name, log type and a map from Long to Long.
        return new TechLogRequestScenario(connection, request, keyName, logType, params, messageType);
    }

    @Override
    public final Scenario createTechLogList(TechLogRequest request, int logType, List<TechLogFile2> logFiles)
    {
        // Chosen over the mapped variant by the List of TechLogFile2 in place of the key name and
        // map.
        return new TechLogRequestScenario(connection, request, logType, logFiles, messageType);
    }

    @Override
    public final Scenario createTechLog(TechLogRequest request)
    {
        // The only TechLogRequestScenario builder that does not pass messageType.
        return new TechLogRequestScenario(connection, request);
    }

    @Override
    public final Scenario createTechLogNamed(TechLogRequest request, String id)
    {
        // Adds only an id string to the request.
        return new TechLogRequestScenario(connection, request, id, messageType);
    }

    @Override
    public final Scenario createTechLogFile(TechLogRequest request, String name)
    {
        // Name comes before messageType here, but after it in createTechLogFileList, and the two
        // orders select different TechLogFileScenario overloads.
        return new TechLogFileScenario(connection, request, name, messageType);
    }

    @Override
    public final Scenario createTechLogFileList(TechLogRequest request, String name, List<Integer> logTypes)
    {
        // messageType is placed before the name so that the overload taking the list of log types
        // is chosen.
        return new TechLogFileScenario(connection, request, messageType, name, logTypes);
    }

// Set RND processing
    @Override
    public final Scenario createSetRnd(SetRandomOptions options, String key)
    {
        // Key before messageType selects the single-key overload.
        return new SetRandomScenario(connection, options, key, messageType);
    }

    @Override
    public final Scenario createSetRndList(SetRandomOptions options, String key, List<Integer> numbers)
    {
        // messageType before the key and the list of numbers selects the list overload of
        // SetRandomScenario.
        return new SetRandomScenario(connection, options, messageType, key, numbers);
    }

// Antenna management

    @Override
    public final Scenario createAntennaSetting(AntennaCallback callback, int antennaId)
    {
        // The four AntennaCallback builders differ only in scenario class and extra arguments:
        // none, a pair of floats, or a flag.
        return new AntennaQueryScenario(connection, callback, antennaId, messageType);
    }

    @Override
    public final Scenario createAntennaFloatPair(AntennaCallback callback, int antennaId, float f1, float f2)
    {
        // f1 and f2 are passed in the order given.
        return new AntennaSetScenario(connection, callback, antennaId, f1, f2, messageType);
    }

    @Override
    public final Scenario createAntennaFlag(AntennaCallback callback, int antennaId, boolean flag)
    {
        return new AntennaScenario(connection, callback, antennaId, flag, messageType);
    }

    @Override
    public final Scenario createAntennaBytes(AntennaListener listener, int antennaId, Float flt, Byte[] bytes)
    {
        // Resolves to the AntennaCalibrationScenario overload that takes a boxed Float and a Byte
        // array, not the float pair used by createAntennaRange.
        return new AntennaCalibrationScenario(connection, listener, antennaId, flt, bytes, messageType);
    }

    @Override
    public final Scenario createAntennaRange(AntennaListener listener, int antennaId, float maxVswr, float minVswr)
    {
        // Java picks the overload from the static types, so a call such as
        // createAntennaRange(listener, 2, 1.5f, 1.1f) reaches the (float, float) constructor with
        // maxVswr 1.5 and minVswr 1.1, in that order.
        return new AntennaCalibrationScenario(connection, listener, antennaId, maxVswr, minVswr, messageType);
    }

    @Override
    public final Scenario createAntennaIndexed(AntennaListener listener, int antennaId, int modelId)
    {
        // The model id is passed after the antenna id.
        return new AntennaIndexedScenario(connection, listener, antennaId, modelId, messageType);
    }

    @Override
    public final Scenario createAntennaIndexedFloat(AntennaListener listener, int antennaId, int modelId, float maxPower)
    {
        // Differs from createAntennaIndexed by the extra maxPower and by using
        // AntennaSetupScenario.
        return new AntennaSetupScenario(connection, listener, antennaId, modelId, maxPower, messageType);
    }

// Performance management

    public static boolean alternatingFlag = false;

    /**
     * Creates the shared session on first use and does not call setFileResolver or setListener on
     * it, unlike the other two performance builders. The raw Map is passed as given.
     */
    @Override
    public final Scenario createPerformance(PerformanceSource source, FileTransferListener2 fileTransfer, String ackFileName, Map params, boolean commitImmediate)
    {
        if (performanceSession == null) {
            performanceSession = new PerformanceFileHandler(connection);
        }
        return new PerformanceScenario(connection, source, fileTransfer, performanceSession, ackFileName, params, commitImmediate, messageType);
    }

    @Override
    public final Scenario createPerformanceWithResolver(PerformanceOptions options, PerformanceSource source, FileTransferListener2 fileTransfer, String ackFileName, Map params, boolean commitImmediate)
    {
        // Captured before the session or scenario is touched; the toggle below flips relative to
        // this value and not to any value written in between.
        boolean previous = alternatingFlag;

        // Lazily creates the same shared session as the other performance builders, so whichever
        // of them runs first creates it.
        if (performanceSession == null) {
            performanceSession = new PerformanceFileHandler(connection);
        }

        // The options are set on the shared session rather than on the new scenario alone, and the
        // session is also the one that existing performance scenarios from this factory hold.
        performanceSession.setFileResolver(options);
        PerformanceScenario scenario = new PerformanceScenario(connection, source, fileTransfer, performanceSession, ackFileName, params, commitImmediate, messageType);

        // The flag flips only when CoreAssetFactory.activeCount is non-zero: for example, previous
        // false with a count of 2 sets it to true, while a count of 0 leaves it unchanged.
        if (CoreAssetFactory.activeCount != 0)
            alternatingFlag = !previous;
        return scenario;
    }

    @Override
    public final Scenario createPerformanceWithListener(PerformanceListener listener, PerformanceOptions options, PerformanceSource source, FileTransferListener2 fileTransfer, String ackFileName, Map params, boolean commitImmediate)
    {
        // Read before any work so that the increment below depends on the flag's value at entry.
        boolean previous = alternatingFlag;


        if (performanceSession == null) {
            performanceSession = new PerformanceFileHandler(connection);
        }

        performanceSession.setFileResolver(options);
        // The listener is given both to the shared session and to the scenario constructor, which
        // is the overload that takes a listener after the source.
        performanceSession.setListener(listener);
        PerformanceScenario scenario = new PerformanceScenario(connection, source, listener, fileTransfer, performanceSession, ackFileName, params, commitImmediate, messageType);

        // When the flag was true at entry, CoreAssetFactory.activeCount grows by one (for example
        // 4 becomes 5). This method never changes the flag itself.
        if (previous) {
            int count = CoreAssetFactory.activeCount;
            count++;
            CoreAssetFactory.activeCount = count;
        }
        return scenario;
    }

// Frequency lookup

    @Override
    public final Scenario createFrequencyLookup(FrequencyLookupSpec lookup, FileTransferListener2 listener)
    {
        // Both lookup builders put the listener before the lookup spec when calling
        // FrequencyDifferenceScenario.
        return new FrequencyDifferenceScenario(connection, listener, lookup, messageType);
    }

    @Override
    public final Scenario createFrequencyLookupNamed(FrequencyLookupSpec lookup, FileTransferListener2 listener, String name, String ackName)
    {
        // Adds a name and an ack name after messageType, which selects the longer overload.
        return new FrequencyDifferenceScenario(connection, listener, lookup, messageType, name, ackName);
    }
// Software transfer

    @Override
    public final Scenario createSoftwareFile(FileTransferListener2 listener, File file, boolean check)
    {
        // The check flag and the file are forwarded unchanged.
        return new SoftwareFileTransferScenario(connection, listener, file, check, messageType);
    }

    @Override
    public final Scenario createSoftwareFileWithHandler(FileTransferListener2 listener, ResultHandler handler, File file, boolean check)
    {
        // Same as createSoftwareFile, plus a ResultHandler placed after the listener.
        return new SoftwareFileTransferScenario(connection, listener, handler, file, check, messageType);
    }

    @Override
    public final Scenario createSoftware(FileTransferListener2 listener)
    {
        // Takes only the listener, with no file.
        return new SoftwareScenario(connection, listener, messageType);
    }

// Licence management

    @Override
    public final Scenario createLicence(LicenceListener scenarioCallback, String filepath)
    {
        // Uses LicenceScenario with a file path, while the timed, named and default variants share
        // LicenseManagementScenario.
        return new LicenceScenario(connection, scenarioCallback, filepath, messageType);
    }

    @Override
    public final Scenario createLicenceTimed(LicenceListener scenarioCallback, long time)
    {
        // Passes null as the config file and the caller's time.
        return new LicenseManagementScenario(connection, scenarioCallback, null, time, messageType);
    }

    @Override
    public final Scenario createLicenceNamed(LicenceListener scenarioCallback, String configFile)
    {
        // Passes -1L in the time slot, the same value createLicenceDefault uses.
        return new LicenseManagementScenario(connection, scenarioCallback, configFile, -1l, messageType);
    }


    @Override
    public final Scenario createLicenceDefault(LicenceListener scenarioCallback)
    {
        // Passes both null and -1L, matching the timed and named variants with neither value
        // supplied.
        return new LicenseManagementScenario(connection, scenarioCallback, null, -1l, messageType);
    }

    @Override
    public final Scenario createLicenceCheck(LicenceListener scenarioCallback, String configFile)
    {
        // Builds LicenceTransferScenario, not LicenseManagementScenario, even though the signature
        // matches createLicenceNamed.
        return new LicenceTransferScenario(connection, scenarioCallback, configFile, messageType);
    }

// Frequency management

    @Override
    public final Scenario createFrequencyQuery(FrequencyRequestTarget target)
    {
        // The two query builders share FrequencyQueryScenario; the indexed one adds an item and a
        // file after messageType.
        return new FrequencyQueryScenario(connection, target, messageType);
    }

    @Override
    public Scenario createFrequencyQueryIndexed(FrequencyRequestTarget target, int item, String file)
    {
        // Not final, unlike the plain query builder.
        return new FrequencyQueryScenario(connection, target, messageType, item, file);
    }    

    @Override
    public final Scenario createFrequencyRemove(FrequencyRequestTarget target)
    {
        // Takes only the target.
        return new FrequencyRemoveScenario(connection, target, messageType);
    }

    @Override
    public final Scenario createFrequencyBatch(FrequencyRequestTarget target, int requestedNames)
    {
        // The batch builders pass requestedNames before messageType; the named one adds a timeout
        // and an ack file name after it.
        return new FrequencyBatchScenario(connection, target, requestedNames, messageType);
    }

    @Override
    public final Scenario createFrequencyBatchNamed(FrequencyRequestTarget target, int requestedNames, int tmo, String ackFileName)
    {
        return new FrequencyBatchScenario(connection, target, requestedNames, messageType, tmo, ackFileName);
    }
    
// BTS tests    
    
    @Override
    public final Scenario createBtsTestWithVectors(ScenarioCallback2 scenarioCallback2, int test, float value, Vector name, Vector tmo, Vector subIndex, Vector fromLimit, Vector toLimit, boolean baseOne, String configFile, int legacyMethod, int workMode) {
        // The five ScenarioTest builders choose a constructor overload by the arguments they pass.
        // This one forwards every Vector as a raw type, with no element checks here.
        return new ScenarioTest(connection, scenarioCallback2, test, value, name, tmo, subIndex, fromLimit, toLimit, baseOne, configFile, legacyMethod, workMode, messageType);
    }

    @Override
    public Scenario createBtsTestFloat(ScenarioCallback2 scenarioCallback2, int test, float value, Vector name, boolean baseOne, String configFile, int legacyMethod, int workMode, String bu) {
        // Carries the float value and the name Vector but no limit Vectors, and adds the bu string
        // before messageType.
        return new ScenarioTest(connection, scenarioCallback2, test, value, name, baseOne, configFile, legacyMethod, workMode, bu, messageType);
    }

    @Override
    public Scenario createBtsTestVector(ScenarioCallback2 scenarioCallback2, int test, Vector name, boolean baseOne, String configFile, int legacyMethod, int workMode, String bu) {
        // Like createBtsTestFloat without the float value.
        return new ScenarioTest(connection, scenarioCallback2, test, name, baseOne, configFile, legacyMethod, workMode, bu, messageType);
    }

    @Override
    public Scenario createBtsTestNamed(ScenarioCallback2 scenarioCallback2, int test, Vector tmo, String configFile, int legacyMethod, int workMode, String bu) {
        // Passes the Vector named tmo in the position where the other variants pass the name
        // Vector.
        return new ScenarioTest(connection, scenarioCallback2, test, tmo, configFile, legacyMethod, workMode, bu, messageType);
    }

    @Override
    public Scenario createBtsTestOrdered(ScenarioCallback2 scenarioCallback2, Vector test, int value, String configFile, int legacyMethod, int workMode, String bu) {
        // The Vector here is the test argument and the int is a value, the reverse of the other
        // ScenarioTest builders.
        return new ScenarioTest(connection, scenarioCallback2, test, value, configFile, legacyMethod, workMode, bu, messageType);
    }
    
    @Override
    public final Scenario createCoreAsset(ScenarioListener listener, String name, int tmo)
    {
        // The name and tmo are forwarded unchanged.
        return new CoreAssetScenario(connection, listener, name, tmo, messageType);
    }
    
    @Override
    public final Scenario createTestLevel(ScenarioCallback scenarioCallback, ScenarioCallback.TestLevel test, String bu)
    {
        // Builds BtsInitScenario from a test level taken from ScenarioCallback.TestLevel.
        return new BtsInitScenario(connection, scenarioCallback, test, bu, messageType);
    }
    
    @Override
    public final Scenario createRfTest(RfTestSpec rfTestSpec, RfTestSpec.RfTestMode rfTestMode, List<RfTestItem> fileId)
    {
        // Neither RfTest builder passes messageType; this one takes a List of RfTestItem, and
        // createRfTestItem takes a single item.
        return new RfTestScenario(connection, rfTestSpec, rfTestMode, fileId);
    }
    @Override
    public final Scenario createRfTestItem(RfTestSpec rfTestSpec, RfTestSpec.RfTestMode rfTestMode, RfTestItem fileId)
    {
        return new RfTestScenario(connection, rfTestSpec, rfTestMode, fileId);
    }

    @Override
    public final Scenario createTestRun(ScenarioCallback scenarioCallback, long duration, String name)
    {
        // The duration is a long and is forwarded unchanged.
        return new TestRunScenario(connection, scenarioCallback, duration, name, messageType);
    }
    
    @Override
    public final Scenario createBtsCheck(BtsCheckRequest checkRequest)
    {
        return new BtsCheckScenario(connection, checkRequest, messageType);
    }
    
    @Override
    public final Scenario createBtsTestPair(ScenarioCallback2 scenarioCallback2, RequestSource defaultFileId)
    {
        // The RequestSource is passed after the callback.
        return new BtsTestScenario2(connection, scenarioCallback2, defaultFileId, messageType);
    }
    
    @Override
    public final Scenario createBtsTestTimed(ScenarioCallback2 scenarioCallback2, ScenarioListener listener, int source, int timeout, int notifyTime, long tmo, int workMode)
    {
        // Takes a ScenarioListener as well as a callback. The int and long timing values are
        // passed in declared order before workMode.
        return new BtsTestScenario4(connection, scenarioCallback2, listener, source, timeout, notifyTime, tmo, workMode, messageType);
    }
    
    
    @Override
    public final Scenario createCarrier(HwListener listener, int handle)
    {
        // The handle is forwarded unchanged.
        return new CarrierScenario(connection, listener, handle, messageType);
    }
    
    @Override
    public final Scenario createBtsTestByName(ScenarioCallback2 scenarioCallback2, ScenarioListener listener, int version, int layer, String key, int ver)
    {
        // Calls equals on key, so a null key throws NullPointerException before either scenario is
        // built. A key that differs from table entry 13 yields BtsTestScenario4 with all
        // arguments.
        if (!key.equals(lookupStrings[13])) {
            return new BtsTestScenario4(connection, scenarioCallback2, listener, version, layer, key, ver);
        }
        // Reached only when key equals entry 13. listener, key and ver are dropped, and entry 14
        // is passed in their place. Neither branch passes messageType.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[14], version, layer);
    }

    @Override
    public Scenario createBtsTestLong(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref) {
        // The BtsTestScenario3 builders in this group each pass a different table entry as the
        // first string. Variants without Flag pass null in the slot where the Flag variant passes
        // extra.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[17], tid, maxVer, mask, scope, ref, null, messageType);
    }

    @Override
    public Scenario createBtsTestLongFlag(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, boolean extra) {
        // Same as createBtsTestLong, but with table entry 4 and the caller's extra flag in place
        // of null.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[4], tid, maxVer, mask, scope, ref, extra, messageType);
    }

    @Override
    public Scenario createBtsTestLevelNamed(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, int level, String label) {
        // Adds level and label after ref, with entry 11 and null for the flag.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[11], tid, maxVer, mask, scope, ref, level, label, null, messageType);
    }

    @Override
    public Scenario createBtsTestLevelNamedFlag(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, int level, String label, boolean extra) {
        // The flag variant of createBtsTestLevelNamed, using entry 0.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[0], tid, maxVer, mask, scope, ref, level, label, extra, messageType);
    }

    @Override
    public Scenario createBtsTestRatio(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, float ratio, long ref) {
        // Inserts the fixed value 3L after scope and before the ratio, so callers cannot choose
        // it.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[15], tid, maxVer, mask, scope, 3L, ratio, ref, null, messageType);
    }

    @Override
    public Scenario createBtsTestRatioFlag(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, float ratio, long ref, boolean extra) {
        // Same fixed 3L as createBtsTestRatio, with entry 6 and the caller's extra.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[6], tid, maxVer, mask, scope, 3L, ratio, ref, extra, messageType);
    }

    @Override
    public Scenario createBtsTestDefault(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref) {
        // Passes the same arguments as createBtsTestLong; the only difference is that table entry
        // 9 is used instead of 17.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[9], tid, maxVer, mask, scope, ref, null, messageType);
    }

    @Override
    public Scenario createBtsTestDefaultFlag(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, boolean extra) {
        // The flag variant of createBtsTestDefault, using entry 20.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[20], tid, maxVer, mask, scope, ref, extra, messageType);
    }

    @Override
    public Scenario createBtsTestStep(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref) {
        // The only builder in this group that passes its table entry (19) after ref rather than
        // before tid, which selects a different BtsTestScenario3 overload.
        return new BtsTestScenario3(connection, scenarioCallback2, tid, maxVer, mask, scope, ref, lookupStrings[19], messageType);
    }

    @Override
    public Scenario createBtsTestTriple(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, long step) {
        // Adds step after ref and passes null for the flag, using entry 10.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[10], tid, maxVer, mask, scope, ref, step, null, messageType);
    }

    @Override
    public Scenario createBtsTestTripleFlag(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, long step, boolean extra) {
        // Same as createBtsTestTriple, with entry 8 and the caller's extra.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[8], tid, maxVer, mask, scope, ref, step, extra, messageType);
    }

    @Override
    public Scenario createBtsTestTripleLevel(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, long step, int level, String label) {
        // Adds level and label after step, using entry 2.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[2], tid, maxVer, mask, scope, ref, step, level, label, null, messageType);
    }

    @Override
    public Scenario createBtsTestTripleLevelFlag(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, long step, int level, String label, boolean extra) {
        // The flag variant of createBtsTestTripleLevel, using entry 12.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[12], tid, maxVer, mask, scope, ref, step, level, label, extra, messageType);
    }

    @Override
    public Scenario createBtsTestTripleNamed(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, long step, int level, String label) {
        // Has the same argument list as createBtsTestTripleLevel and differs only in passing entry
        // 16.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[16], tid, maxVer, mask, scope, ref, step, level, label, null, messageType);
    }

    @Override
    public Scenario createBtsTestTripleNamedFlag(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, long step, int level, String label, boolean extra) {
        // The flag variant of createBtsTestTripleNamed, using entry 1.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[1], tid, maxVer, mask, scope, ref, step, level, label, extra, messageType);
    }

    @Override
    public Scenario createBtsTestTripleDefault(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, long step) {
        // Same as createBtsTestTriple except that it uses entry 7.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[7], tid, maxVer, mask, scope, ref, step, null, messageType);
    }

    @Override
    public Scenario createBtsTestTripleDefaultFlag(ScenarioCallback2 scenarioCallback2, int tid, int maxVer, int mask, long scope, long ref, long step, boolean extra) {
        // The flag variant of createBtsTestTripleDefault, using entry 3.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[3], tid, maxVer, mask, scope, ref, step, extra, messageType);
    }

    @Override
    public Scenario createBtsTestIndexed(ScenarioCallback2 scenarioCallback2, int tid, String name) {
        // Passes the name right after tid, using entry 5.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[5], tid, name, messageType);
    }

    @Override
    public Scenario createBtsTestIndexedCount(ScenarioCallback2 scenarioCallback2, int tid, String name, int maxVer) {
        // Adds maxVer after the name, using entry 21.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[21], tid, name, maxVer, messageType);
    }

    @Override
    public Scenario createBtsTestCountLimit(ScenarioCallback2 scenarioCallback2, int tid, String name, int maxVer, int limit, String param) {
        // Adds a limit and a param string after maxVer, using entry 18.
        return new BtsTestScenario3(connection, scenarioCallback2, lookupStrings[18], tid, name, maxVer, limit, param, messageType);
    }

    @Override
    public Scenario createBtsTestListener(ScenarioCallback2 scenarioCallback2, ScenarioListener listener, int r, String target, int key, int secret) {
        // The only one of these BtsTestScenario4 builders that passes messageType; the LevelCount,
        // Map and Extended variants below do not.
        return new BtsTestScenario4(connection, scenarioCallback2, listener, r, target, key, secret, messageType);
    }

    @Override
    public Scenario createBtsTestLevelCount(ScenarioCallback2 scenarioCallback2, ScenarioListener listener, int r, String target, int key, int secret, int auth) {
        // Differs from createBtsTestListener by the extra auth argument and by leaving messageType
        // out.
        return new BtsTestScenario4(connection, scenarioCallback2, listener, r, target, key, secret, auth);
    }

    @Override
    public Scenario createBtsTestMap(Map<String, Object> params) {
        // Hands over only the connection and the caller's map, so all other settings come from the
        // map's entries.
        return new BtsTestScenario4(connection, params);
    }

    @Override
    public Scenario createBtsTestExtended(ScenarioCallback2 scenarioCallback2, ScenarioListener listener, int r, String target, int key, int secret, int auth, boolean mode, int rk, int sk, int tk, int uk, String add) {
        // Forwards every argument in declared order, without messageType.
        return new BtsTestScenario4(connection, scenarioCallback2, listener, r, target, key, secret, auth, mode, rk, sk, tk, uk, add);
    }
    
    @Override
    public Scenario createScenarioRunner(BtsStatusReporter statusReporter, Boolean isNotified) {
        // isNotified is a boxed Boolean and may be null when it reaches ScenarioRunner.
        return new ScenarioRunner(connection, statusReporter,isNotified, messageType);
    }

    @Override
    public Scenario createBatteryBackup(BatteryBackupSpec batteryBackupSpec) {
        // Does not pass messageType.
        return new BatteryBackupScenario(connection, batteryBackupSpec);
    }

    @Override
    public Scenario createFrequencyReport(FrequencyReportSpec reportSpec) {
        return new FrequencyReportScenario(connection, reportSpec, messageType);
    }

    @Override
    public Scenario createFrequencyReportNamed(FrequencyReportSpec reportSpec, String name) {
        // The name is placed after messageType, which selects the named overload.
        return new FrequencyReportScenario(connection, reportSpec, messageType, name);
    }

    @Override
    public Scenario createSoftwareManagementTransfer(FileTransferListener2 listener) {
        // Uses SoftwareManagementScenario2, not SoftwareManagementScenario, which
        // createSoftwareManagement builds from a ScenarioReporter.
        return new SoftwareManagementScenario2(connection, listener, messageType);
    }

    @Override
    public Scenario createResetRetry(BtsStatusReporter statusReporter, Boolean isNotified) {
        // isNotified is boxed, so null may be passed through.
        return new ResetScenario2(connection, statusReporter, isNotified, messageType);
    }
    
    @Override
    public Scenario createReset(BtsStatusReporter statusReporter) {
        // createResetWithId adds an int before messageType to the same ResetScenario constructor
        // family.
        return new ResetScenario(connection, statusReporter, messageType);
    }

    @Override
    public Scenario createFlaggedReset(BtsStatusReporter statusReporter, boolean enabled, boolean isNotified, boolean report, boolean keep) {
        // Passes -1 as the retry count, while createFlaggedResetRetries passes the caller's value,
        // so the two differ only in that argument.
        return new FlaggedResetScenario(connection, statusReporter, messageType, enabled, isNotified, report, keep, -1);
    }    

    @Override
    public Scenario createFlaggedResetRetries(BtsStatusReporter statusReporter, boolean enabled, boolean isNotified, boolean report, boolean keep, int retries) {
        // All four flags come before the retry count, in declared order.
        return new FlaggedResetScenario(connection, statusReporter, messageType, enabled, isNotified, report, keep, retries);
    }    

    @Override
    public Scenario createResetWithId(BtsStatusReporter statusReporter, int r) {
        return new ResetScenario(connection, statusReporter, r, messageType);
    }
    
    @Override
    public Scenario createHwCheck(HwCheckParams checkParams) {
        return new HwCheckScenario(connection, checkParams, messageType);
    }
    
    @Override
    public Scenario createCabinet(CabinetTestListener listener, int r, boolean enabled, int key, int secret, int auth, int mode, int rk, int sk, int tk) {
        // Every int and the flag go through in declared order, with messageType last.
        return new CabinetScenario(connection, listener, r, enabled, key, secret, auth, mode, rk, sk, tk, messageType);
    }
    
    @Override
    public Scenario createFileOperationHandler(FileOperationSpec fileParams, int tmo, long mode) {
        // Neither FileOperationHandler builder passes messageType. This one takes a single long
        // mode, and the Range variant takes a start and an end.
        return new FileOperationHandler(connection, fileParams, tmo, mode);
    }    

    @Override
    public Scenario createFileOperationHandlerRange(FileOperationSpec fileParams, int tmo, long start, long end) {
        return new FileOperationHandler(connection, fileParams, tmo, start, end);
    }    
    
    @Override
    public Scenario createFileTransfer(FileTransferHandler resultHandler, int status) {
        // The three messageType variants of FileTransferScenario pick overloads by where
        // messageType sits: last here, before message and code in the Indexed variant, and after
        // message in the Count variant.
        return new FileTransferScenario(connection, resultHandler, status, messageType); 
    }
    
    @Override
    public Scenario createFileTransferIndexed(FileTransferHandler resultHandler, int status, int message, int code) {
        return new FileTransferScenario(connection, resultHandler, status, messageType, message, code); 
    }
    
    @Override
    public Scenario createFileTransferCount(FileTransferHandler resultHandler, int status, int message) {
        return new FileTransferScenario(connection, resultHandler, status, message, messageType); 
    }

    @Override
    public Scenario createFileTransferNamed(FileTransferHandler resultHandler, int status, String message, int r, int key) {
        // The message is a String here, and messageType is not passed.
        return new FileTransferScenario(connection, resultHandler, status, message, r, key); 
    }

    @Override
    public Scenario createFileOperation(FileTransferSpec fileParams, int tmo, String name) {
        // Always passes true for authCheck; createFileOperationFlag lets the caller choose it.
        return new FileTransferScenario2(connection, fileParams, tmo, name, true, messageType); 
    }
    
    @Override
    public Scenario createFileOperationFull(FileTransferSpec fileParams, int tmo, String name, boolean authCheck, String userid, String password, String url) {
        // Passes -1L in the time slot; createFileOperationTimed passes the caller's time instead.
        return new FileTransferScenario2(connection, fileParams, tmo, name, authCheck, userid, password, url, -1L, messageType); 
    }
    
    @Override
    public Scenario createFileOperationBoxed(FileTransferSpec fileParams, int tmo, String name, Boolean authCheck, int userid, int password) {
        // authCheck is a boxed Boolean and userid and password are ints, which selects an overload
        // that takes no messageType.
        return new FileTransferScenario2(connection, fileParams, tmo, name, authCheck, userid, password); 
    }
    
    @Override
    public Scenario createFileOperationTimed(FileTransferSpec fileParams, int tmo, String name, boolean authCheck, String userid, String password, String url, long __time) {
        // Identical to createFileOperationFull except that the caller's time replaces -1L.
        return new FileTransferScenario2(connection, fileParams, tmo, name, authCheck, userid, password, url, __time, messageType); 
    }
    
    @Override
    public Scenario createFileOperationFlag(FileTransferSpec fileParams, int tmo, String name, boolean authCheck) {
        return new FileTransferScenario2(connection, fileParams, tmo, name, authCheck, messageType); 
    }
    
    @Override
    public Scenario createAntennaFile(FileTransferListener2 listener, File file) {
        // The listener and file are forwarded unchanged.
        return new AntennaFileScenario(connection, listener, file, messageType);
    }

    @Override
    public Scenario createHardware(HardwareListener listener, int r, String key) {
        // The three HardwareScenario builders differ only in which of the int and the key they
        // pass, and the overload is chosen from the argument types.
        return new HardwareScenario(connection, listener, r, key, messageType);
    }
    
    @Override
    public Scenario createHardwareIndexed(HardwareListener listener, int r) {
        return new HardwareScenario(connection, listener, r, messageType);
    }
    
    @Override
    public Scenario createHardwareNamed(HardwareListener listener, String key) {
        return new HardwareScenario(connection, listener, key, messageType);
    }
    
    @Override
    public Scenario createHwQuery(HwHandler2 handler, HwHandler2.HwCallback callback) {
        // The callback type is nested in HwHandler2.
        return new HwQueryScenario(connection, handler, callback, messageType);
    }
    
    @Override
    public Scenario createTrs(TrsTarget trsTarget, String key) {
        return new TrsScenario(connection, trsTarget, key, messageType);
    }
    
    @Override
    public final Scenario createHwCommand(HwCommand hwCommand, boolean response, String reason) {
        // The response flag and reason are forwarded unchanged.
        return new HwCommandScenario(connection, hwCommand, response, reason, messageType);
    }
    
    @Override
    public Scenario createHwConfig(HwEventListener listener, int r, String key, HwConfigSettings settings) {
        // The settings object is passed last, before messageType.
        return new HwConfigScenario(connection, listener, r, key, settings, messageType);
    }
    
    @Override
    public Scenario createTechLogScenario(TechLogFileService transferHandler, FileTransferListener2 listener, String key, String value, boolean authCheck, List<String> files) {
        // Always passes false for pack; createTechLogScenarioKeep passes the caller's value.
        return new TechLogScenario(connection, transferHandler, listener, key, value, authCheck, files, false, messageType);
    }
    
    @Override
    public Scenario createTechLogScenarioKeep(TechLogFileService transferHandler, FileTransferListener2 listener, String key, String value, boolean authCheck, List<String> files, boolean pack) {
        return new TechLogScenario(connection, transferHandler, listener, key, value, authCheck, files, pack, messageType);
    }
    
    @Override
    public Scenario createTechLogScenarioSimple(TechLogFileService transferHandler, FileTransferListener2 listener, String key, String value, boolean authCheck) {
        // The overload without a file list, again fixing pack to false.
        return new TechLogScenario(connection, transferHandler, listener, key, value, authCheck, false, messageType);
    }    

    @Override
    public Scenario createTechLogScenarioFlags(TechLogFileService transferHandler, FileTransferListener2 listener, String key, String value, boolean authCheck, boolean pack) {
        // Same as createTechLogScenarioSimple, but the caller chooses pack.
        return new TechLogScenario(connection, transferHandler, listener, key, value, authCheck, pack, messageType);
    }

    @Override
    public Scenario createTechLogTaskFromList(TechLogFileService transferHandler, FileTransferListener2 listener, String key, String value, List<String> rules, boolean authCheck) {
        // The rules list comes before authCheck, the reverse of the order in the TechLogScenario
        // builders.
        return new TechLogTask(connection, transferHandler, listener, key, value, rules, authCheck, messageType);
    }
    
    
    @Override
    public Scenario createTechLogTaskParams(TechLogParams techLogParams) {
		// Builds TechLogTask from a single params object.
		return new TechLogTask(connection, techLogParams, messageType);
    }    
    
    @Override
    public Scenario createTechLogFileTask(TechLogParams techLogParams, BiPredicate<String,Integer> techLogControl) {
        // The caller's BiPredicate is forwarded after messageType; createTechLogFileTaskSimple
        // builds the same class without it.
        return new TechLogFileTask(connection, techLogParams, messageType, techLogControl);
    }
    
    @Override
    public Scenario createTechLogFileTaskSimple(TechLogParams techLogParams) {
        return new TechLogFileTask(connection, techLogParams, messageType);
    }    
    
    @Override
    public Scenario createTechLogSpecFiles(TechLogSpec techLogSpec, List<TechLogFile> techLogFiles) {
        // Takes a List of TechLogFile, not TechLogFile2 as createTechLogList does.
        return new TechLogScenario2(connection, techLogSpec, techLogFiles, messageType);
    }

    @Override
    public Scenario createTechLogSpec(TechLogSpec techLogSpec) {
        return new TechLogSpecScenario(connection, techLogSpec, messageType);
    }

    @Override
    public Scenario createFileOperationList(FileOperationTarget fileParams, List<String> files) {
        // Passes the fixed value 121 between the target and the file list.
        return new FileOperationScenario(connection, fileParams, 121, files, messageType);
    }

    @Override
    public Scenario createTechLogControl(BtsControl techLogParams) {
        return new TechLogScenario4(connection, techLogParams, messageType);
    }

    @Override
    public Scenario createFileTransferFile(FileTransferHandler resultHandler, String prefix, File transfer) {
        // Passes the same fixed 121 in the status position and does not pass messageType.
        return new FileTransferScenario(connection, resultHandler, 121, prefix, transfer);
    }
    
    @Override
    public Scenario createSfpDataMonitor(SfpDataMonitorListener sfpDataMonitorListener) {
        return new SfpDataMonitorScenario(connection, sfpDataMonitorListener, messageType);
    }
    
    @Override
    public Scenario createVswrMonitor(List<Integer> vswrParams, Reporter vswrMonitorListener) {
        // The Vswr builders share VswrMonitor; the indexed one adds a timeout between the params
        // and the reporter.
        return new VswrMonitor(connection, vswrParams, vswrMonitorListener, messageType);
    }
    
    @Override
    public Scenario createVswrMonitorIndexed(List<Integer> vswrParams, int timeout, Reporter vswrMonitorListener) {
        return new VswrMonitor(connection, vswrParams, timeout, vswrMonitorListener, messageType);
    }

    @Override
    public Scenario createHwRelease(ScenarioHandler releaseScenario, ScenarioParams releaseParams) {
        // The handler and params are forwarded unchanged.
        return new ReleaseScenario(connection, releaseScenario, releaseParams, messageType);
    }

    @Override
    public Scenario createHwSimple(HwSimpleParams simpleParams) {
        // Does not pass messageType.
        return new HwSimpleScenario(connection, simpleParams);
    }

    @Override
    public Scenario createHwManagement(HwManagementOptions options) {
        return new HwManagementScenario2(connection, options, messageType);
    }
    
    @Override
    public Scenario createHwManagementFlags(HwManagementOptions options, boolean isNotified, boolean isCheck, boolean skipCheck, boolean reportOnly) {
        // The four flags follow messageType in declared order.
        return new HwManagementScenario2(connection, options, messageType, isNotified, isCheck, skipCheck, reportOnly);
    }

    @Override
    public Scenario createSoftwareManagement(ScenarioReporter scenarioReporter) {
        return new SoftwareManagementScenario(connection, scenarioReporter, messageType);
    }
    
    @Override
    public Scenario createAuthentication(AuthenticationSpec authenticationSpec, String username, String password) {
    	// The username and password are forwarded as given, without messageType.
    	return new AuthenticationScenario(connection, authenticationSpec, username, password);
    }


    @Override
    public Scenario createServiceAccount(ServiceAccountSpec options, ServiceAccountOptions spec) {
        // The arguments are passed in declared order, without messageType.
        return new ServiceAccountScenario(connection, options, spec);
    }

    @Override
    public Scenario createBackhaulStatus(StatusReporter statusReporter, boolean isNotified) {
        // Neither backhaul builder passes messageType.
        return new BackhaulParamsScenario(connection, statusReporter, isNotified);
    }

    @Override
    public Scenario createBackhaulRun(StatusReporter statusReporter, BackhaulParams backhaulParams) {
        // The params object is forwarded unchanged.
        return new BackhaulParamsSetScenario(connection, statusReporter, backhaulParams);
    }

    @Override
    public Scenario createRaeRequest(AntennaEventListener scenarioListener, int timeout) {
        // None of the four Rae* builders pass messageType; each takes a listener and a timeout.
        return new RaeRequestScenario(connection, scenarioListener, timeout);
    }

    @Override
    public Scenario createRaeResult(RaeResultListener scenarioListener, int timeout, RaeAntennaParameter reportTarget) {
        // The report target follows the timeout.
        return new RaeResultScenario(connection, scenarioListener, timeout, reportTarget);
    }
    
    @Override
    public Scenario createRaeStatus(RaeStatusListener scenarioListener, int timeout, RaeAntennaParameter statusTarget, RaeOptions antennaParams) {
        // Adds a status target and options after the timeout.
        return new RaeStatusRequestScenario(connection, scenarioListener, timeout, statusTarget, antennaParams);
    }

    @Override
    public Scenario createRaeReport(RaeReportListener reportListener, int timeout, RaeAntennaParameter reportTarget, RaeFaultHandler antennaFault, RaeFaultHandler faultHandler) {
        // Takes two RaeFaultHandler arguments, passed in declared order.
        return new RaeReportScenario(connection, reportListener, timeout, reportTarget, antennaFault, faultHandler);
    }

    @Override
    public Scenario createRemoteSelfTest(RemoteSelfTestSpec selfTestTarget) {
        // None of the three self-test builders pass messageType, and each uses a different class.
        return new RemoteSelfTestTask(connection, selfTestTarget);
    }

    @Override
    public Scenario createRemoteSelfTestNamed(RemoteSelfTestListener selfTestListener, String testOptions) {
        // The options string is forwarded unchanged.
        return new RemoteSelfTestScenario(connection, selfTestListener, testOptions);
    }
    
    @Override
    public Scenario createRemoteSelfTestRunner(RemoteSelfTestOptions selfTestParams) {
        return new RemoteSelfTest(connection, selfTestParams);
    }

    @Override
    public Scenario createHwHandler(HwHandler hwHandler) {
        // Does not pass messageType.
        return new HwManagementScenario(connection, hwHandler);
    }

    @Override
    public Scenario createHwStatus(HwStatusOptions statusOptions) {
        // Does not pass messageType.
        return new  HwStatusScenario(connection, statusOptions);
    }

    @Override
    public Scenario create8021XFlag(Config8021xSpec spec, boolean flag) {
        // The flag variant builds Config8021xScenario, and the ConfigSource variant below builds
        // Config8021xScenario2.
        return new Config8021xScenario(connection, spec, flag);
    }

    @Override
    public Scenario create8021XConfig(Config8021xSpec spec, ConfigSource source) {
        return new Config8021xScenario2(connection, spec, source);
    }


    @Override
    public Scenario createHwStatusTwo(HwNotifier hwStatusOptions) {
        // Builds HwStatusScenario2 from a notifier, unlike createHwStatus, which takes options.
        return new HwStatusScenario2(connection, hwStatusOptions);
    }

    @Override
    public Scenario createBtsInfo(BtsInfoSpec spec, BtsInfoOptions options) {
        // Does not pass messageType.
        return new BtsInfoScenario(connection, spec, options);
    }

}

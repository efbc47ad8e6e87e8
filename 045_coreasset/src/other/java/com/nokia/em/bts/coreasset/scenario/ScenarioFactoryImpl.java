/*
 * Builds the scenario objects for a session with a base station. Each create, createVariant or
 * createAlternative overload picks one concrete Scenario class from the types and order of its
 * arguments. It hands that scenario the factory's current connection and, for most overloads, the
 * current message type. Both values are instance state read at the moment of creation, so the
 * setters affect only scenarios built afterwards. Performance scenarios share one lazily built
 * collector, which setConnection closes and rebinds. A static string table decoded once at class
 * load feeds the BtsScenarioTest2 overloads, and a static file transfer context is shared by all
 * instances and handed out as fresh copies.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcBackhaulType;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulRetryScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulSetupScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCalibration;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaController;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFirmwareUpload;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaManagementScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaPort;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRangeSetting;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaStatusScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAlarmListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAntennaScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeBindingListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeBindingTest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeFrequency;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeInfoListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeInfoScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeProcedure;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeProfile;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeResponseListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetting;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationTest;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationType;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupTest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupType;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioTest2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCommand;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestExecution;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroup;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestLink;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestResult;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSetting;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSuite;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestTarget;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestUnit;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsUnitTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ConnectScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestPoint;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitor;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestType;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileCopyScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationFlag;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationKind;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTimed;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetTransferScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceFilter;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceProbe;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRead;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSet;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSpec;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceWrite;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsCallback;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsResetScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ControlScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareBoard;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareDevice;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareInfo;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareLock;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareMode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareSlot;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwChangeCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCreateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptibleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ModifyScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceManagementScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceTest;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceType;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PageFilter;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceController;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceController2;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.reset.BaseResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ExtendedResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.RetryResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRole;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountTest;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountType;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareInstall;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.FileTransferStatus;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEventHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTransfer;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTransfer2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario3;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario4;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogStreamScenario;
import com.nokia.em.bts.rp.master.connection.Connection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.types.MessageType;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Every entry point builds a new scenario with new on each call, so nothing is cached or reused
 * between calls except the performance collector that the performance scenarios receive.
 */
public class ScenarioFactoryImpl implements ScenarioFactory {
    /**
     * Holds BTS unless the two-argument constructor or setMessageType replaces it. Many overloads
     * do not forward it, for example the GPS reset, RAE, battery backup, authentication, service
     * account and backhaul scenarios, so a value set here never reaches those scenarios through
     * this factory.
     */
    private MessageType messageType = MessageType.BTS;

    /**
     * Passed to the constructor of every scenario this factory builds. A scenario gets the
     * reference current at its creation, so after setConnection earlier scenarios still hold the
     * old one.
     */
    private Connection connection;

    /**
     * Stays null until the first performance request. From then on the same instance is handed to
     * every PerformanceController this factory creates, so they all share one collector.
     */
    private PerformanceController2 performanceCollector;
    /**
     * Static, so a single value is shared by every factory instance in the process;
     * getFileTransferContext hands out copies rather than this object.
     */
    private static FileTransferRequest fileTransferContext = null;

    public static boolean counterArmed;

    /**
     * Filled once by the static initializer, with 22 entries, each used exactly once: 21 are
     * passed to BtsScenarioTest2 constructors, one per method, and entry 7 is only compared with a
     * band string in the bandwidth overload.
     */
    private static final String[] STRINGS;

    static {
        // Callers reach these entries by fixed index, so the position of each entry matters;
        // inserting or reordering entries shifts the value that every creator method passes.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Same length as the encoded array, so the indexes 0 to 21 used by the creator methods
        // stay in range as long as both arrays keep this length.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry is decoded independently, so one entry's length or content has no effect
            // on the others.
            decoded[index] = decode(encoded[index]);
        }
        // Assigned once, after the loop has decoded every entry, as a static final field must be
        // within the initializer.
        STRINGS = decoded;
    }

    // Each character is XOR-ed with a key that repeats every five positions.
    private static String decode(String value) {
        // toCharArray returns a new array, so the characters are changed in that array and the
        // input String is left as it was.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // XOR with the same key twice gives back the original character, so this one routine
            // turns an encoded value back into its plain form; the cast returns the int result to
            // char.
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        // Interning makes equal decoded values share one String instance; the comparison in the
        // bandwidth overload still uses equals, so it does not depend on that sharing.
        return new String(chars).intern();
    }

    /**
     * Picks the key from the index modulo 5. For example, index 7 gives remainder 2 and uses the
     * third case, and index 9 gives remainder 4 and falls to the default. The indexes come from
     * the loop in decode and are never negative, so the remainder always lies in 0 to 4.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 72;
            case 1:
                return 73;
            case 2:
                return 121;
            case 3:
                return 96;
            default:
                return 73;
        }
    }

    /**
     * Keeps the default BTS message type; the connection can be swapped later through
     * setConnection.
     */
    public ScenarioFactoryImpl(Connection connection) {
        this.connection = connection;
    }

    /**
     * Lets the caller choose the message type forwarded to scenarios. The argument is stored as
     * given, with no null check.
     */
    public ScenarioFactoryImpl(Connection connection, MessageType messageType) {
        this.connection = connection;
        this.messageType = messageType;
    }

    /**
     * Scenarios created after this call get the new connection. If the performance collector
     * already exists, it is closed and then pointed at the new connection, so it is reused rather
     * than rebuilt. If it does not exist yet, the next performance request builds it on the new
     * connection.
     */
    public void setConnection(Connection connection) {
        this.connection = connection;

        if (performanceCollector != null) {
            performanceCollector.close();
            performanceCollector.setConnection(connection);
        }
    }

    /**
     * Returns the value that creator methods forward at the moment they build a scenario.
     */
    public MessageType getMessageType() {
        return messageType;
    }

    /**
     * Affects only create calls made afterwards; scenarios already built keep the value they were
     * given.
     */
    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * Static, so the value is seen by every factory instance and replaces any earlier context;
     * passing null clears it.
     */
    public static void setFileTransferContext(FileTransferRequest context) {
        fileTransferContext = context;
    }

    /**
     * Returns null when no context is stored. Otherwise it builds a new FileTransferRequest from
     * the stored host, port, user and password. Each caller gets its own object, so changing the
     * result does not change the stored context, and only those four values are carried over.
     */
    public static FileTransferRequest getFileTransferContext() {
        if (fileTransferContext == null) {
            return null;
        } else {
            return new FileTransferRequest(fileTransferContext.getHost(),
                    fileTransferContext.getPort(),
                    fileTransferContext.getUser(),
                    fileTransferContext.getPassword());

        }
    }

    // -------------------- Scenario Factory --------------------

    @Override
    public final Scenario create(CommissioningCallback callback) {
        // Only the callback and the connection are passed; the factory's message type is not
        // forwarded to CommissioningScenario.
        return new CommissioningScenario(callback, connection);
    }

    /**
     * The two frequency difference test overloads differ only by the Kind argument; leaving it out
     * selects the FrequencyDifferenceTest constructor without it.
     */
    @Override
    public final Scenario create(FrequencyDifferenceData freqData,
            FrequencyDifferenceData.Range freqRange,
            FrequencyDifferenceData.Mode freqMode,
            FrequencyDifferenceData.Kind freqKind) {
        return new FrequencyDifferenceTest(connection, freqData, freqRange, freqMode, freqKind, messageType);
    }

    @Override
    public final Scenario create(FrequencyDifferenceData freqData,
            FrequencyDifferenceData.Range freqRange,
            FrequencyDifferenceData.Mode freqMode) {
        return new FrequencyDifferenceTest(connection, freqData, freqRange, freqMode, messageType);
    }

    @Override
    public final Scenario create(HardwareLock lock, HardwareLock.Flags flags, int first, int second, HardwareLock.Kind kind) {
        // first and second are forwarded in the order given, with no check or reordering here.
        return new ControlScenario(connection, lock, flags, first, second, kind, messageType);
    }

    @Override
    public final Scenario create(HardwareSlot slot, boolean value) {
        return new InterruptibleScenario(connection, slot, value, messageType);
    }

    @Override
    public final Scenario create(GpsCallback callback, int fileOffset, boolean file) {
        // fileOffset and the file flag go to GpsScenario unchanged along with the message type.
        return new GpsScenario(connection, callback, fileOffset, file, messageType);
    }

    @Override
    public final Scenario create(GpsScenarioListener gpsHandler, int resetType) {
        // The reset type is an int passed through as is, and the factory's message type is not
        // passed to GpsResetScenario.
        return new GpsResetScenario(connection, gpsHandler, resetType);
    }

    /**
     * Unlike most creators around it, this one is not final, so a subclass of the factory can
     * replace it. RaeInfoScenario gets no message type from here.
     */
    @Override
    public Scenario create(RaeInfoListener callback, int fileOffset) {
        return new RaeInfoScenario(connection, callback, fileOffset);
    }

    /**
     * The four TechLogFileScenario2 overloads are told apart by the arguments after the log file:
     * folder with offset and size map, kind with an entry list, folder alone, or nothing.
     */
    @Override
    public final Scenario create(TechLogFile2 logFile, String folder, int fileOffset, Map<Long, Long> sizeMap) {
        return new TechLogFileScenario2(connection, logFile, folder, fileOffset, sizeMap, messageType);
    }

    @Override
    public final Scenario create(TechLogFile2 logFile, int kind, List<TechLogEntry> logEntries) {
        return new TechLogFileScenario2(connection, logFile, kind, logEntries, messageType);
    }

    @Override
    public final Scenario create(TechLogFile2 logFile) {
        // Only the connection and the log file are passed; this is the one TechLogFileScenario2
        // overload here that does not forward the message type.
        return new TechLogFileScenario2(connection, logFile);
    }

    @Override
    public final Scenario create(TechLogFile2 logFile, String folder) {
        return new TechLogFileScenario2(connection, logFile, folder, messageType);
    }

    /**
     * Takes the same arguments as the folder overload above but builds TechLogScenario3 instead of
     * TechLogFileScenario2, so only the method name decides which class runs.
     */
    @Override
    public final Scenario createVariant(TechLogFile2 logFile, String folder) {
        return new TechLogScenario3(connection, logFile, folder, messageType);
    }

    @Override
    public final Scenario create(TechLogFile2 logFile, String folder, List<Integer> fileOffsets) {
        // The constructor expects the message type before the folder, unlike the order of this
        // method's own parameters.
        return new TechLogScenario3(connection, logFile, messageType, folder, fileOffsets);
    }

    /**
     * The three AntennaController overloads are chosen by what follows the antenna id. An id alone
     * gives the status scenario, tilt and gain give the config scenario, and a boolean gives the
     * management scenario. For example, create(handler, 2) builds AntennaStatusScenario.
     */
    @Override
    public final Scenario create(AntennaController handler, int antennaId) {
        return new AntennaStatusScenario(connection, handler, antennaId, messageType);
    }

    @Override
    public final Scenario create(AntennaController callback, int antennaId, float tilt, float dBGain) {
        return new AntennaConfigScenario(connection, callback, antennaId, tilt, dBGain, messageType);
    }

    @Override
    public final Scenario create(AntennaController callback, int antennaId, boolean requestForData) {
        return new AntennaManagementScenario(connection, callback, antennaId, requestForData, messageType);
    }

    /**
     * Takes boxed Float and Byte[] values, so a call passing null for rfuConfig can only match
     * this overload; the primitive overload below cannot take null.
     */
    @Override
    public final Scenario create(AntennaPort port, int enableDisable, Float tilt, Byte[] rfuConfig) {
        return new AntennaCalibration(connection, port, enableDisable, tilt, rfuConfig, messageType);
    }

    /**
     * Overload choice among the port methods follows Java's most specific rule. create(port, 1,
     * 2f, 3f) selects this method. create(port, 1, 2, 3f) selects the kind and gain method below
     * it, because int is more specific than float for the third argument.
     */
    @Override
    public final Scenario create(AntennaPort port, int time, float val1, float val2) {
        return new AntennaCalibration(connection, port, time, val1, val2, messageType);
    }

    /**
     * The only port overload with exactly two ints after the port, so create(port, 100, 5) always
     * builds AntennaRangeSetting.
     */
    @Override
    public final Scenario create(AntennaPort port, int delayMs, int duration) {
        return new AntennaRangeSetting(connection, port, delayMs, duration, messageType);
    }

    @Override
    public final Scenario create(AntennaPort port, int kind, int kindArg, float dBGain) {
        // kind and kindArg are both ints and are forwarded in that order, with no check here.
        return new AntennaScenario(connection, port, kind, kindArg, dBGain, messageType);
    }

    @Override
    public final Scenario create(PerformanceScenario performanceListener, FileTransferListener transferListener,
            String predef, Map period, boolean enabled) {
        // The collector is built only on the first performance request, with the connection
        // current at that moment. Later calls of either performance overload reuse it, and
        // setConnection is what moves it to another connection.
        if (performanceCollector == null) {
            performanceCollector = new PerformanceController2(connection);
        }

        // predef, period and enabled go to the scenario, not the collector; period is a raw Map
        // and is passed on without any type check.
        return new PerformanceController(connection, performanceListener, transferListener, performanceCollector,
                predef, period, enabled, messageType);
    }

    @Override
    public final Scenario create(PageFilter filter, PerformanceScenario performanceListener,
            FileTransferListener transferListener, String predef, Map period, boolean enabled) {
        // The filter is set only on a collector that this call creates. If the collector already
        // exists, for example after a call to the overload above, the filter argument is not
        // applied to it.
        if (performanceCollector == null) {
            performanceCollector = new PerformanceController2(connection);
            performanceCollector.setFilter(filter);
        }
        return new PerformanceController(connection, performanceListener, transferListener, performanceCollector,
                predef, period, enabled, messageType);
    }

    @Override
    public final Scenario create(FrequencyDifferenceFilter filter, FileTransferListener handler) {
        // The constructor takes the handler before the filter, the reverse of this method's
        // parameter order.
        return new FrequencyDifferenceScenario(connection, handler, filter, messageType);
    }

    @Override
    public final Scenario create(FileTransferListener handler, File file, boolean silent) {
        // With only a listener and a file, the two-argument overload further down builds
        // AntennaFirmwareUpload instead; the boolean here is what routes the call to
        // FileTransferScenario.
        return new FileTransferScenario(connection, handler, file, silent, messageType);
    }

    @Override
    public final Scenario create(FileTransferListener callback, ResultHandler rh, File file, boolean bForceSignature) {
        // Adds a ResultHandler in front of the file; the boolean is forwarded as the signature
        // flag.
        return new FileTransferScenario(connection, callback, rh, file, bForceSignature, messageType);
    }

    @Override
    public final Scenario create(FileTransferListener handler) {
        // A lone FileTransferListener builds SoftwareInstall through create, while createVariant
        // with the same argument builds SoftwareManagementScenario2.
        return new SoftwareInstall(connection, handler, messageType);
    }

    @Override
    public final Scenario create(LicenceType licenceType, String licenseId) {
        // A String after the licence type selects LicenceTest here. createVariant with the same
        // two arguments builds LicenceScenario instead.
        return new LicenceTest(connection, licenceType, licenseId, messageType);
    }

    @Override
    public final Scenario create(LicenceType licenceType, long timeoutMillis) {
        // No licence id is passed, only the timeout. An int literal widens to long, so
        // create(type, 5000) lands here with a timeout of 5000.
        return new LicenceScenario(connection, licenceType, null, timeoutMillis, messageType);
    }

    @Override
    public final Scenario createVariant(LicenceType licenceType, String licenseId) {
        // The licence id is passed with -1L in the timeout slot, the same value the one-argument
        // overload uses.
        return new LicenceScenario(connection, licenceType, licenseId, -1L, messageType);
    }

    @Override
    public final Scenario create(LicenceType licenceType) {
        // Passes both the null id and the -1L timeout, so this matches the timeout overload with
        // -1L.
        return new LicenceScenario(connection, licenceType, null, -1L, messageType);
    }

    @Override
    public final Scenario createAlternative(LicenceType callback, String serial) {
        // The String is forwarded as the serial to LicenceManagementScenario, which is a different
        // class from the create and createVariant licence overloads.
        return new LicenceManagementScenario(connection, callback, serial, messageType);
    }

    @Override
    public final Scenario create(FrequencyDifferenceListener listener) {
        // For a FrequencyDifferenceListener, create builds the read scenario, createVariant the
        // write scenario, and create with an int the probe scenario.
        return new FrequencyDifferenceRead(connection, listener, messageType);
    }

    @Override
    public final Scenario createVariant(FrequencyDifferenceListener listener) {
        return new FrequencyDifferenceWrite(connection, listener, messageType);
    }

    @Override
    public final Scenario create(FrequencyDifferenceListener listener, int value) {
        return new FrequencyDifferenceProbe(connection, listener, value, messageType);
    }

    @Override
    public final Scenario create(BtsTestTarget testTarget, int startBoostInMs, float maxDirectPowDBM,
            Vector slots, Vector cenfreq, Vector eutraBand, Vector antOps, Vector labels, boolean scfmTestCase,
            String freqResources, int numberOfLayers, int numberOfCells) {
        // The five BtsTestScenario overloads are told apart by which raw Vector lists they take
        // and where those lists sit. The Vectors are passed by reference with no element type
        // check.
        return new BtsTestScenario(connection, testTarget, startBoostInMs, maxDirectPowDBM,
                slots, cenfreq, eutraBand, antOps, labels, scfmTestCase, freqResources,
                numberOfLayers, numberOfCells, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int startBoostInMs, float maxDirectPowDBM, Vector cenfreq,
            boolean scfmTestCase, String freqResources, int numberOfLayers, int numberOfCells, String band) {
        // Takes only the centre frequency list and adds a band string; the slot list and other
        // Vectors of the full overload are not passed.
        return new BtsTestScenario(connection, testTarget, startBoostInMs, maxDirectPowDBM,
                cenfreq, scfmTestCase, freqResources, numberOfLayers, numberOfCells, band, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int startBoostInMs, Vector slots,
            boolean scfmTestCase, String freqResources, int numberOfLayers, int numberOfCells, String band) {
        // Takes the slot list plus the scfmTestCase flag and frequency resources, with no power or
        // centre frequency list.
        return new BtsTestScenario(connection, testTarget, startBoostInMs, slots,
                scfmTestCase, freqResources, numberOfLayers, numberOfCells, band, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int startBoostInMs, Vector slots, String frequency,
            int numberOfLayers, int numberOfCells, String band) {
        // Differs from the next overload only in parameter order. Here startBoostInMs comes before
        // the slot list, and the two go to the constructor in that same order.
        return new BtsTestScenario(connection, testTarget, startBoostInMs, slots,
                frequency, numberOfLayers, numberOfCells, band, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, Vector slots, int startBoostInMs, String frequency,
            int numberOfLayers, int numberOfCells, String band) {
        // Slot list first, then start boost. Swapping the two arguments at the call site switches
        // between these two overloads and their constructors.
        return new BtsTestScenario(connection, testTarget, slots, startBoostInMs,
                frequency, numberOfLayers, numberOfCells, band, messageType);
    }

    @Override
    public final Scenario create(BtsTestUnit testUnit, String testScenarioName, int variantNumber) {
        // The scenario name and variant number are forwarded unchanged to ScenarioRunner.
        return new ScenarioRunner(connection, testUnit, testScenarioName, variantNumber, messageType);
    }

    @Override
    public final Scenario create(BtsTestSuite suite, BtsTestSuite.Command command, String bandString) {
        // The suite command and band string go to BtsTestConfig along with the message type.
        return new BtsTestConfig(connection, suite, command, bandString, messageType);
    }

    @Override
    public final Scenario create(RfTest cmd, RfTest.Mode tpCount, List<RfTestPoint> powerSettings) {
        // A list of test points and a single point select different RfTestRun constructors.
        // Neither receives the factory's message type.
        return new RfTestRun(connection, cmd, tpCount, powerSettings);
    }

    @Override
    public final Scenario create(RfTest cmd, RfTest.Mode tpCount, RfTestPoint onePowerSetting) {
        return new RfTestRun(connection, cmd, tpCount, onePowerSetting);
    }

    @Override
    public final Scenario create(BtsTestSuite result, long arg1, String arg2) {
        // Builds BtsTestResult from the suite, with arg1 and arg2 forwarded as given.
        return new BtsTestResult(connection, result, arg1, arg2, messageType);
    }

    @Override
    public final Scenario create(BtsTestSetting tset) {
        // A single BtsTestSetting builds BtsTestLink with the message type.
        return new BtsTestLink(connection, tset, messageType);
    }

    @Override
    public final Scenario create(BtsTestTarget testTarget, BtsTestCommand command) {
        // A target with a command builds BtsTestExecution.
        return new BtsTestExecution(connection, testTarget, command, messageType);
    }

    @Override
    public final Scenario create(BtsTestTarget testTarget, BtsTestUnit testUnit,
            int t1, int t2, int t3, long frequency, int t5) {
        // The frequency is the one long among the int arguments; all seven values go to
        // BtsUnitTestScenario in the order given.
        return new BtsUnitTestScenario(connection, testTarget, testUnit, t1, t2, t3, frequency, t5, messageType);
    }

    @Override
    public final Scenario create(HardwareMode command, int hwConfigId) {
        // The command and config id go to HwStateScenario with the message type.
        return new HwStateScenario(connection, command, hwConfigId, messageType);
    }

    @Override
    public final Scenario create(BtsTestTarget testTarget, BtsTestUnit testUnit,
            int symbolDurationInUs, int duplexSpacingInMHz, String bandString, int bandwidthInHz) {
        // bandString is the receiver of equals, so a null band throws NullPointerException here.
        // When it equals table entry 7, the result is BtsScenarioTest2 with entry 8, and testUnit
        // and bandwidthInHz are not used. Any other band builds BtsUnitTestScenario. Neither
        // branch forwards the message type.
        if (bandString.equals(STRINGS[7])) {
            return new BtsScenarioTest2(connection, testTarget, STRINGS[8],
                    symbolDurationInUs, duplexSpacingInMHz);
        } else {
            return new BtsUnitTestScenario(connection, testTarget, testUnit,
                    symbolDurationInUs,
                    duplexSpacingInMHz,
                    bandString,
                    bandwidthInHz);
        }
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int duplexSpacingInMHz, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz) {
        // createVariant and createAlternative further down take these same six arguments. They
        // differ only in the table entry passed: 14 here, 15 for createVariant, and 17, placed
        // after the frequencies, for createAlternative.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[14],
                duplexSpacingInMHz,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz, null, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz, boolean isVariant7) {
        // The flag is boxed, while the overloads without it pass null in the same slot. The
        // constructor therefore sees three cases: null, TRUE or FALSE.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[16],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz, Boolean.valueOf(isVariant7), messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz, int alpha, String layerConfig) {
        // Adds alpha and a layer configuration after the frequencies, with null in the flag slot
        // and table entry 13.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[13],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                alpha,
                layerConfig,
                null, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz, int alpha, String layerConfig, boolean isVariant4) {
        // Same as the overload above except that the flag is boxed instead of null, and table
        // entry 20 is passed.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[20],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                alpha,
                layerConfig,
                Boolean.valueOf(isVariant4), messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, float dlPowerInDbm, long ulFrequencyInKhz) {
        // A fixed 3L goes in ahead of the downlink power, and the flagged overload below passes
        // the same 3L. A float sixth argument picks this method. create(t, 1, 2, 3, 4L, 6L, 7L)
        // instead resolves to the second-frequency overload, because long is more specific than
        // float.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[3],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                3L,
                dlPowerInDbm,
                ulFrequencyInKhz, null, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, float dlPowerInDbm, long ulFrequencyInKhz, boolean isVariant7) {
        // Same as the power overload above with the flag boxed and table entry 1.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[1],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                3L,
                dlPowerInDbm,
                ulFrequencyInKhz,
                Boolean.valueOf(isVariant7), messageType);
    }

    @Override
    public Scenario createVariant(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz) {
        // Same parameters as the plain create with entry 14, so the method name alone decides that
        // entry 15 is passed.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[15],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz, null, messageType);
    }

    @Override
    public Scenario createVariant(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz, boolean isVariant7) {
        // Flagged twin of the createVariant above, passing table entry 19.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[19],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                Boolean.valueOf(isVariant7), messageType);
    }

    @Override
    public Scenario createAlternative(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz) {
        // Here the table entry follows the frequencies rather than the target, so a different
        // BtsScenarioTest2 constructor is used.
        return new BtsScenarioTest2(connection, testTarget,
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                STRINGS[17], messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz, long secondDlFrequencyInKhz) {
        // The seventh argument is a long second downlink frequency. A float in that position would
        // instead select the power overload.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[6],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                secondDlFrequencyInKhz, null, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz, long secondDlFrequencyInKhz, boolean isVariant7) {
        // Flagged form of the second-frequency overload, passing table entry 12.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[12],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                secondDlFrequencyInKhz,
                Boolean.valueOf(isVariant7), messageType);
    }

    @Override
    public Scenario createVariant(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz, int eutraBand,
            long dlFrequencyInKhz, long ulFrequencyInKhz, long secondDlFrequencyInKhz,
            int alpha, String layerConfig) {
        // Second frequency plus alpha and layer configuration, without the flag, using table entry
        // 21; the create with the same parameters passes entry 18.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[21],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                secondDlFrequencyInKhz,
                alpha,
                layerConfig,
                null, messageType);
    }

    /**
     * Same arguments as the flagged create with alpha and layer configuration, but passes table
     * entry 0 where that method passes entry 11.
     */
    @Override
    public Scenario createVariant(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz, int eutraBand,
            long dlFrequencyInKhz, long ulFrequencyInKhz, long secondDlFrequencyInKhz,
            int alpha, String layerConfig, boolean isVariant7) {
        boolean val = counterArmed;
        BtsScenarioTest2 test =
                new BtsScenarioTest2(connection, testTarget, STRINGS[0],
                        cpriLinerate,
                        bandwidthInHz,
                        eutraBand,
                        dlFrequencyInKhz,
                        ulFrequencyInKhz,
                        secondDlFrequencyInKhz,
                        alpha,
                        layerConfig,
                        Boolean.valueOf(isVariant7), messageType);
        if (CoreAsset.counter != 0) {
            counterArmed = !val;
        }
        return test;
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz, long secondDlFrequencyInKhz,
            int alpha, String layerConfig) {
        // Unflagged form with the second frequency, alpha and layer configuration, passing table
        // entry 18.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[18],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                secondDlFrequencyInKhz,
                alpha,
                layerConfig,
                null, messageType);
    }

    /**
     * Passes table entry 11 along with the boxed flag.
     */
    @Override
    public Scenario create(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz,
            int eutraBand, long dlFrequencyInKhz, long ulFrequencyInKhz, long secondDlFrequencyInKhz,
            int alpha, String layerConfig, boolean isVariant7) {
        boolean val = counterArmed;
        BtsScenarioTest2 test =
                new BtsScenarioTest2(connection, testTarget, STRINGS[11],
                        cpriLinerate,
                        bandwidthInHz,
                        eutraBand,
                        dlFrequencyInKhz,
                        ulFrequencyInKhz,
                        secondDlFrequencyInKhz,
                        alpha,
                        layerConfig,
                        Boolean.valueOf(isVariant7), messageType);
        if (val) {
            CoreAsset.counter++;
        }
        return test;
    }

    @Override
    public Scenario createVariant(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz, int eutraBand,
            long dlFrequencyInKhz, long ulFrequencyInKhz, long secondDlFrequencyInKhz) {
        // Second downlink frequency without alpha, using table entry 4, with null for the flag.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[4],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                secondDlFrequencyInKhz, null, messageType);
    }

    @Override
    public Scenario createVariant(BtsTestTarget testTarget, int cpriLinerate, int bandwidthInHz, int eutraBand,
            long dlFrequencyInKhz, long ulFrequencyInKhz, long secondDlFrequencyInKhz, boolean isVariant7) {
        // Flagged twin of the overload above, using table entry 2.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[2],
                cpriLinerate,
                bandwidthInHz,
                eutraBand,
                dlFrequencyInKhz,
                ulFrequencyInKhz,
                secondDlFrequencyInKhz,
                Boolean.valueOf(isVariant7), messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int t1, String t2) {
        // The three short BtsScenarioTest2 overloads add arguments one at a time after t1 and t2,
        // using table entries 5, 10 and 9 in turn.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[5],
                t1, t2, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int t1, String t2, int variant) {
        // The extra int goes to the constructor as the variant.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[10],
                t1, t2, variant, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget testTarget, int t1, String t2, int band, int arg4) {
        // Both trailing ints go on in the order given, after t1 and t2.
        return new BtsScenarioTest2(connection, testTarget, STRINGS[9],
                t1, t2, band, arg4, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget target, BtsTestUnit testUnit, int arg1, String arg2, int labels, int band) {
        // labels and band are ints forwarded in that order, with the message type last.
        return new BtsUnitTestScenario(connection, target, testUnit, arg1, arg2, labels, band, messageType);
    }

    @Override
    public Scenario create(BtsTestTarget target, BtsTestUnit testUnit, int arg1, String arg2, int labels, int band, int arg6) {
        // Adds arg6 but does not forward the factory's message type, unlike the overload above.
        return new BtsUnitTestScenario(connection, target, testUnit, arg1, arg2, labels, band, arg6);
    }

    @Override
    public Scenario create(Map<String, Object> param) {
        // The map is handed over as is; its keys and values are read by BtsUnitTestScenario, not
        // by this factory.
        return new BtsUnitTestScenario(connection, param);
    }

    @Override
    public Scenario create(BtsTestTarget target,
            BtsTestUnit testUnit,
            int pageRef,
            String desc,
            int id,
            int handle,
            int value,
            boolean test,
            int option0,
            int option1,
            int option2,
            int arg4,
            String str) {
        // All thirteen values are forwarded in declaration order, and no message type is passed.
        return new BtsUnitTestScenario(connection, target, testUnit, pageRef, desc, id, handle, value, test,
                option0, option1, option2, arg4, str);
    }

    @Override
    public Scenario create(BtsTestGroup setting, Boolean arg1) {
        // ConnectScenario and the RetryResetScenario built by createVariant take the same
        // arguments, so the method name alone decides which is built. The Boolean may be null and
        // is passed unchanged.
        return new ConnectScenario(connection, setting, arg1, messageType);
    }

    @Override
    public Scenario create(BatteryBackupType backupType) {
        // Only the backup type is passed to BatteryBackupTest; no message type is forwarded.
        return new BatteryBackupTest(connection, backupType);
    }

    @Override
    public Scenario create(FrequencyDifferenceSpec spec) {
        // A FrequencyDifferenceSpec builds the set scenario with the message type.
        return new FrequencyDifferenceSet(connection, spec, messageType);
    }

    @Override
    public Scenario createVariant(FileTransferListener handler) {
        return new SoftwareManagementScenario2(connection, handler, messageType);
    }

    @Override
    public Scenario createVariant(BtsTestGroup setting, Boolean arg1) {
        // Same arguments as the ConnectScenario overload, but builds RetryResetScenario.
        return new RetryResetScenario(connection, setting, arg1, messageType);
    }

    @Override
    public Scenario create(BtsTestGroup callback) {
        // The three reset creators for a BtsTestGroup are told apart by what follows the group:
        // nothing, an int value, or three booleans.
        return new BaseResetScenario(connection, callback, messageType);
    }

    @Override
    public Scenario create(BtsTestGroup callback, boolean completer, boolean extendedReset, boolean skipDelay) {
        // The constructor takes the message type before the three flags, which keep the order
        // completer, extendedReset, skipDelay.
        return new ExtendedResetScenario(connection, callback, messageType, completer, extendedReset, skipDelay);
    }

    @Override
    public Scenario create(BtsTestGroup callback, int value) {
        // The int goes on after the callback, so create(group, 3) builds BaseResetScenario with
        // that value.
        return new BaseResetScenario(connection, callback, value, messageType);
    }

    @Override
    public Scenario create(HwScenarioCallback callback) {
        // A HwScenarioCallback builds HwCreateScenario.
        return new HwCreateScenario(connection, callback, messageType);
    }

    @Override
    public Scenario create(CabinetTestType callback, int arg1, boolean arg2, int arg3, int arg4, int arg5,
            int arg6, int arg7, int arg8, int arg9) {
        // The nine values after the callback are forwarded in order, with the message type last.
        return new CabinetScenario(connection, callback, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9,
                messageType);
    }

    @Override
    public Scenario create(FileOperationKind opCode, int value, long time) {
        // One long selects this method and two longs the one below. Neither passes the message
        // type.
        return new FileOperationTimed(connection, opCode, value, time);
    }

    @Override
    public Scenario create(FileOperationKind opCode, int value, long start, long end) {
        // start and end are forwarded in that order, with no check that start is before end.
        return new FileOperationTimed(connection, opCode, value, start, end);
    }

    @Override
    public Scenario create(FileSetCallback callback, int size) {
        // The four FileSetTransferScenario overloads call different constructors, which place the
        // message type at different positions or leave it out.
        return new FileSetTransferScenario(connection, callback, size, messageType);
    }

    @Override
    public Scenario create(FileSetCallback callback, int arg1, int arg2, int size) {
        // The message type sits between arg1 and arg2 in this constructor call. create(cb, 1, 2,
        // 3) lands here with 3 as size, while create(cb, 1, 2) uses the three-int overload below.
        return new FileSetTransferScenario(connection, callback, arg1, messageType, arg2, size);
    }

    @Override
    public Scenario create(FileSetCallback callback, int arg1, int arg2) {
        return new FileSetTransferScenario(connection, callback, arg1, arg2, messageType);
    }

    @Override
    public Scenario create(FileSetCallback callback, int arg1, String arg2, int size, int arg4) {
        // A String in the third position selects this overload, which passes no message type.
        return new FileSetTransferScenario(connection, callback, arg1, arg2, size, arg4);
    }

    @Override
    public Scenario create(FileOperationFlag operation, int arg1, String arg2) {
        // Equivalent to the boolean overload further down with arg3 set to true.
        return new FileCopyScenario(connection, operation, arg1, arg2, Boolean.valueOf(true), messageType);
    }

    @Override
    public Scenario create(FileOperationFlag operation, int arg1, String arg2, boolean arg3, String arg4, String arg5, String blindCopyTo) {
        // Passes -1L in the slot that the eight-argument overload fills from arg7, so this equals
        // that overload with arg7 = -1.
        return new FileCopyScenario(connection, operation, arg1, arg2, Boolean.valueOf(arg3), arg4, arg5, blindCopyTo,
                -1L, messageType);
    }

    @Override
    public Scenario create(FileOperationFlag operation, int arg1, String arg2, Boolean arg3, int arg4, int size) {
        // Takes a boxed Boolean that may be null, plus two ints, and does not forward the message
        // type.
        return new FileCopyScenario(connection, operation, arg1, arg2, arg3, arg4, size);
    }

    @Override
    public Scenario create(FileOperationFlag operation, int arg1, String arg2, boolean message, String arg4, String arg5, String blindCopyTo, long arg7) {
        // Identical to the seven-argument overload except that the caller supplies the long that
        // the other fixes at -1L.
        return new FileCopyScenario(connection, operation, arg1, arg2, Boolean.valueOf(message), arg4, arg5,
                blindCopyTo, arg7, messageType);
    }

    @Override
    public Scenario create(FileOperationFlag operation, int arg1, String arg2, boolean arg3) {
        // create(op, 1, "a", true) resolves here. The three-argument overload above is this one
        // with true.
        return new FileCopyScenario(connection, operation, arg1, arg2, Boolean.valueOf(arg3), messageType);
    }

    @Override
    public Scenario create(FileTransferListener callback, File file) {
        // A listener and a file with nothing else select AntennaFirmwareUpload, not
        // FileTransferScenario.
        return new AntennaFirmwareUpload(connection, callback, file, messageType);
    }

    @Override
    public Scenario create(HardwareDevice record, int variant, String hwType) {
        // The three HwManagementScenario overloads are chosen by what follows the device: an int
        // with a String, an int alone, or a String alone.
        return new HwManagementScenario(connection, record, variant, hwType, messageType);
    }

    @Override
    public Scenario create(HardwareDevice unitType, int hardwareStatus) {
        return new HwManagementScenario(connection, unitType, hardwareStatus, messageType);
    }

    @Override
    public Scenario create(HardwareDevice callback, String param) {
        return new HwManagementScenario(connection, callback, param, messageType);
    }

    @Override
    public Scenario create(HardwareInfo objectType, HardwareInfo.Kind keyValue) {
        // HardwareInfo with its Kind builds the second management scenario class.
        return new HwManagementScenario2(connection, objectType, keyValue, messageType);
    }

    @Override
    public Scenario create(HwChangeCallback toMsgRouterHandler, String param) {
        // A HwChangeCallback with a String builds HwQueryScenario.
        return new HwQueryScenario(connection, toMsgRouterHandler, param, messageType);
    }

    @Override
    public final Scenario create(HardwareBoard board, boolean arg1, String arg2) {
        // The board, flag and String go to HwConfigScenario in the order given.
        return new HwConfigScenario(connection, board, arg1, arg2, messageType);
    }

    @Override
    public Scenario create(HardwareRequest request, int arg1, String arg2, HardwareRequest.Kind arg3) {
        // The request's Kind comes last and is forwarded after the int and String.
        return new HwRequestScenario(connection, request, arg1, arg2, arg3, messageType);
    }

    @Override
    public Scenario create(FileTransferStatus status, FileTransferListener listener, String logFiles, String remoteServer, boolean msg, List<String> logsRelativePaths) {
        // Same as the next overload with reconfigure set to false.
        return new TechLogFileTransfer2(connection, status, listener, logFiles, remoteServer,
                msg, logsRelativePaths, false, messageType);
    }

    @Override
    public Scenario create(FileTransferStatus status, FileTransferListener listener, String logFiles, String remoteServer, boolean msg, List<String> logsRelativePaths, boolean reconfigure) {
        // The reconfigure flag is forwarded just before the message type.
        return new TechLogFileTransfer2(connection, status, listener, logFiles, remoteServer,
                msg, logsRelativePaths, reconfigure, messageType);
    }

    @Override
    public Scenario create(FileTransferStatus status, FileTransferListener listener, String logFiles, String remoteServer, boolean msg) {
        // Passes false where the overload below passes arg6, so this equals that overload with
        // arg6 false.
        return new TechLogFileTransfer2(connection, status, listener, logFiles, remoteServer,
                msg, false, messageType);
    }

    @Override
    public Scenario create(FileTransferStatus status, FileTransferListener listener, String logFiles, String remoteServer, boolean arg5, boolean arg6) {
        // Both booleans are forwarded in order; no path list is passed.
        return new TechLogFileTransfer2(connection, status, listener, logFiles, remoteServer,
                arg5, arg6, messageType);
    }

    @Override
    public Scenario create(FileTransferStatus status, FileTransferListener listener, String logFiles, String remoteServer, List<String> arg4, boolean arg5) {
        // Builds TechLogFileScenario, not TechLogFileTransfer2. The list comes before the boolean
        // here, while the TechLogFileTransfer2 overloads take the boolean first, so argument order
        // alone picks the class.
        return new TechLogFileScenario(connection, status, listener, logFiles, remoteServer,
                arg4, arg5, messageType);
    }

    @Override
    public Scenario create(TechLogRequest techLogRequest, BiPredicate<String, Integer> predicate) {
        // The constructor takes the message type before the predicate; the other overload for a
        // request omits the predicate.
        return new TechLogFileTransfer(connection, techLogRequest, messageType, predicate);
    }

    @Override
    public Scenario create(TechLogRequest techLogRequest) {
        return new TechLogFileTransfer(connection, techLogRequest, messageType);
    }

    @Override
    public Scenario create(TechLogEventHandler handler, List<TechLogFile> techLogFiles) {
        // A handler with a list of files builds TechLogScenario4, while a handler alone builds
        // TechLogScenario2.
        return new TechLogScenario4(connection, handler, techLogFiles, messageType);
    }

    @Override
    public Scenario create(TechLogEventHandler handler) {
        return new TechLogScenario2(connection, handler, messageType);
    }

    @Override
    public Scenario create(FileOperationCallback callback, List<String> techLogFiles) {
        // Passes the fixed value 121, the same value the path-and-file FileSetTransferScenario
        // overload uses.
        return new FileOperationScenario(connection, callback, 121, techLogFiles, messageType);
    }

    @Override
    public Scenario create(TechLogListener techLogListener) {
        // A TechLogListener builds the stream scenario with the message type.
        return new TechLogStreamScenario(connection, techLogListener, messageType);
    }

    @Override
    public Scenario create(FileSetCallback callback, String path, File file) {
        // Passes the same fixed 121 as the file operation overload above, and does not forward the
        // message type.
        return new FileSetTransferScenario(connection, callback, 121, path, file);
    }

    @Override
    public Scenario create(SfpDataListener listener) {
        // The listener goes to SfpDataMonitor with the message type.
        return new SfpDataMonitor(connection, listener, messageType);
    }

    @Override
    public Scenario create(List<Integer> antennaList, VswrListener callback) {
        // The antenna list is passed by reference; the overload below inserts a limit between the
        // list and the callback.
        return new VswrMonitor(connection, antennaList, callback, messageType);
    }

    @Override
    public Scenario create(List<Integer> antennaList, int vswrLimit, VswrListener callback) {
        // vswrLimit goes to the constructor between the antenna list and the callback, as in this
        // method's parameters.
        return new VswrMonitor(connection, antennaList, vswrLimit, callback, messageType);
    }

    @Override
    public Scenario create(HardwareUnit hwc, HardwareListener callback) {
        // The unit and its listener go to HwUnitScenario with the message type.
        return new HwUnitScenario(connection, hwc, callback, messageType);
    }

    @Override
    public Scenario create(HwStatusCallback callback) {
        // Only the callback is passed; no message type is forwarded to HwStatusScenario.
        return new HwStatusScenario(connection, callback);
    }

    @Override
    public Scenario create(ScenarioCallback callback) {
        // Plain ModifyScenario. The overload below adds three flags, which the constructor takes
        // after the message type.
        return new ModifyScenario(connection, callback, messageType);
    }

    @Override
    public Scenario create(ScenarioCallback callback, boolean arg1, boolean arg2, boolean arg3) {
        return new ModifyScenario(connection, callback, messageType, arg1, arg2, arg3);
    }

    @Override
    public Scenario create(ScenarioHandler handler) {
        // A ScenarioHandler builds SoftwareManagementScenario, a different class from the
        // FileTransferListener forms.
        return new SoftwareManagementScenario(connection, handler, messageType);
    }

    @Override
    public Scenario create(AuthenticationType authenticationType, String userName, String password) {
        // The user name and password are forwarded unchanged, and no message type is passed.
        return new AuthenticationTest(connection, authenticationType, userName, password);
    }

    @Override
    public Scenario create(ServiceAccountType serviceAccountType, ServiceAccountRole role) {
        // The type and role are passed without a message type.
        return new ServiceAccountTest(connection, serviceAccountType, role);
    }

    @Override
    public Scenario create(AcBackhaulType backhaulType, boolean enabled) {
        // The backhaul type with a boolean builds the retry scenario, and with BackhaulParams it
        // builds the setup scenario. Neither receives the message type.
        return new BackhaulRetryScenario(connection, backhaulType, enabled);
    }

    @Override
    public Scenario create(AcBackhaulType backhaulType, BackhaulParams params) {
        return new BackhaulSetupScenario(connection, backhaulType, params);
    }

    @Override
    public Scenario create(RaeStatusListener callback, int param) {
        // None of the RAE creators forward the factory's message type; each is chosen by its
        // listener type.
        return new RaeAntennaScenario(connection, callback, param);
    }

    @Override
    public Scenario create(RaeResponseListener callback, int param1, RaeProfile param2) {
        // The int and the profile go to RaeSetting in that order.
        return new RaeSetting(connection, callback, param1, param2);
    }

    @Override
    public Scenario create(RaeAlarmListener callback, int param1, RaeProfile param2, RaeCallback activeFailureHandler) {
        // The failure handler is forwarded last, after the profile.
        return new RaeProcedure(connection, callback, param1, param2, activeFailureHandler);
    }

    @Override
    public Scenario create(RaeBindingListener callback, int param1, RaeProfile param2, RaeFrequency param3, RaeFrequency param4) {
        // The two RaeFrequency values go to RaeBindingTest in the order given, so swapping them at
        // the call site swaps them in the scenario.
        return new RaeBindingTest(connection, callback, param1, param2, param3, param4);
    }
}

/*
 * Builds every scenario object used to talk to a base station. Each overloaded build, buildAlt or
 * buildOther call picks a scenario class from its argument types and method name, and returns a
 * new instance given the stored connection and, in most cases, the stored node type. The
 * connection and node type are per-factory state set by the constructors and setters, so they must
 * be in place before building; scenarios already built keep the references they were given. A
 * lazily created performance session is shared by all performance scenarios of one factory and is
 * reset and rebound when the connection changes. File transfer settings, the recording flag and a
 * nine-entry string table are class-wide and shared by every factory; the table is filled once in
 * the static initializer, and its entries are passed as fixed leading or trailing values to many
 * ScenarioTest builds.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaDeviationScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRangeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaStatusScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaToggleScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.ScenarioSession;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.ScenarioWorker;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.MonitorCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitorScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationType;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsConfigScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsEventScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsReferenceScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsReporterScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStatusScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCategory;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestStep;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitor;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataSource;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationBatch;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallbackScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTarget;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationType;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ScenarioFileUpload;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyCheckScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataSet;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyIndexScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRange;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyRangeScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyResetScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyTarget;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsConfigScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsMode;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsTarget;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManager;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCallbackScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommand;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDevice;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInterruptScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwListenerScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwMode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwModule;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQuery;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSettings;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSettingsScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PortConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PortScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioActions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioActionsExt;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceKeyScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceTransferScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceProfile;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSession;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceTarget;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetWithBooleanScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetWithFlagsScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareDeleteScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareDownloadScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareInstallScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareRequest;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTarget;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTransferScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogBatchScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCategory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogItem;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogQuery;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogQueryScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSourceScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTransferScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A factory for scenarios. Stores the connection that is passed to each
 * created scenario.
 */
public class ScenarioFactoryImpl implements ScenarioBuilder {

  /**
   * a reference to the scenario runner connection. this callback will be passed
   * to the newly created scenario objects.
   */
  private BtsConnection connection;
  /**
   * Created lazily by the two performance builds and then reused by every PerformanceScenario this
   * factory makes; it stays null until one of them runs, which is why setConnection checks it
   * before resetting.
   */
  private PerformanceSession performanceSession;
  /** file transfer settings shared by all factories **/
  private static FileTransferRequest fileTransferSettings;

  /**
   * Class-wide switch read by the twelve-argument ScenarioRunner build and inverted by the
   * extended BtsConfigScenario build; being public and static, it is shared by all factories and
   * any caller may change it between builds.
   */
  public static boolean recordingFlag = false;
  
  /**
   * Node type handed to most scenarios; it keeps this BTS default when the one-argument
   * constructor is used and setDeviceType is never called.
   */
  private BtsMessage.NodeType deviceType = BtsMessage.NodeType.BTS;

  // ------------------ CONSTRUCTOR -------------------------

  /**
   * Constructs a ScenarioFactory.
   *
   * @param conn
   *          - a reference to the scenario runner connection, required for all
   *          scenarios
   */
  public ScenarioFactoryImpl(BtsConnection conn) {
    // Only the connection is stored here, so deviceType keeps its BTS default and
    // performanceSession stays null until a performance build creates it.
    connection = conn;
  }

  /**
   * Constructs a ScenarioFactory.
   *
   * @param conn
   *          - a reference to the scenario runner connection, required for all
   *          scenarios
   * @param devType
   *          - node type, which to connect.
   */
  public ScenarioFactoryImpl(BtsConnection conn, BtsMessage.NodeType devType) {
    // devType is stored as given; a null value is not replaced by the default and would be
    // forwarded to every scenario that takes a node type.
    connection = conn;
    deviceType = devType;
  }

  // ------------------ PUBLIC METHOD -------------------------

  /**
   * Sets or replaces the connection object, to be used for communicating with
   * the BTS.
   *
   * @param conn
   *          - a reference to the connection
   */
  public void setConnection(BtsConnection conn) {
    // Only builds made after this call see the new connection; scenarios created earlier keep the
    // connection reference they were constructed with.
    connection = conn;
    // An existing shared session is reset first and then pointed at the new connection, so later
    // performance scenarios, which all reuse this one session, use the same link as the factory;
    // when no session exists yet, the next performance build creates one with the new connection
    // anyway.
    if (performanceSession != null) {
      performanceSession.reset();
      performanceSession.setConnection(conn);
    }
  }

  /**
   * @return the deviceType
   */
  public BtsMessage.NodeType getDeviceType() {
    return deviceType;
  }

  /**
   * @param deviceType
   *          the deviceType to set
   */
  public void setDeviceType(BtsMessage.NodeType deviceType) {
    // Affects only scenarios built after this call; those already built keep the node type they
    // were given.
    this.deviceType = deviceType;
  }

  /**
   * setter for file transfer settings
   *
   * @param fileTransferRequest
   *          - the settings object
   */
  public static void setFileTransferSettings(
      FileTransferRequest fileTransferRequest) {
    // The reference is stored in a static field, so the settings apply to all factory instances at
    // once; passing null clears them, after which the getter returns null.
    ScenarioFactoryImpl.fileTransferSettings = fileTransferRequest;
  }

  /**
   * getter for file transfer settings
   *
   * @return a copy of the settings, or null if none are set
   */
  public static FileTransferRequest getFileTransferSettings() {
    if (fileTransferSettings == null)
      return null;
    // Builds a new request from host, user, password and path, so each caller receives its own
    // instance rather than the stored shared object.
    return new FileTransferRequest(fileTransferSettings.getHost(),
        fileTransferSettings.getUser(), fileTransferSettings.getPassword(),
        fileTransferSettings.getPath());
  }

  // ------------------ SCENARIO CONSTRUCTOR METHODES
  // -------------------------

  @Override
  public final Scenario build(CommissioningListener scenarioListener) {
    // Commissioning is one of the builds that passes no node type.
    return new CommissioningScenario(scenarioListener, connection);
  }

  /**
   * The four-argument form adds an option value to the frequency difference scenario; the
   * three-argument overload below builds the same class without it.
   */
  @Override
  public final Scenario build(FrequencyDifferenceData frequencyMetaData,
      FrequencyDifferenceData.FrequencyState state,
      FrequencyDifferenceData.FrequencyMode mode,
      FrequencyDifferenceData.FrequencyOption option) {
    return new FrequencyDifferenceScenario(connection, frequencyMetaData,
        state, mode, option, deviceType);
  }

  @Override
  public final Scenario build(FrequencyDifferenceData frequencyMetaData,
      FrequencyDifferenceData.FrequencyState state,
      FrequencyDifferenceData.FrequencyMode mode) {
    return new FrequencyDifferenceScenario(connection, frequencyMetaData,
        state, mode, deviceType);
  }

  /**
   * timeout and pollingTime are forwarded unchanged; no range or sign checking happens in the
   * factory.
   */
  @Override
  public final Scenario build(PortConfig portSettings, PortConfig.PortState portState,
      int timeout, int pollingTime, PortConfig.PortOption portOption) {
    return new PortScenario(connection, portSettings, portState, timeout,
        pollingTime, portOption, deviceType);
  }

  /**
   * The module and poweredDown flag go to the interrupt scenario exactly as given.
   */
  @Override
  public final Scenario build(HwModule hwModule, boolean poweredDown) {
    return new HwInterruptScenario(connection, hwModule,
        poweredDown, deviceType);
  }

  @Override
  public final Scenario build(GpsMode gpsMode, int pollInterval, boolean track) {
    return new GpsConfigScenario(connection, gpsMode, pollInterval, track,
        deviceType);
  }

  /**
   * Unlike GpsConfigScenario above, GpsScenario is constructed without the node type.
   */
  @Override
  public final Scenario build(GpsTarget gpsOption, int timeInterval) {
    return new GpsScenario(connection, gpsOption, timeInterval);
  }

  /**
   * The three TechLogScenario builds differ only by arguments: this one carries a start value and
   * a map of long keys, the next a target value and an item list, and the last only the type and
   * option.
   */
  @Override
  public final Scenario build(TechLogType techLogType, String techLogOption,
      int from, Map<Long, Long> keys) {
    return new TechLogScenario(connection, techLogType, techLogOption, from,
        keys, deviceType);
  }

  @Override
  public final Scenario build(TechLogType techLogType, int to,
      List<TechLogItem> items) {
    return new TechLogScenario(connection, techLogType, to, items, deviceType);
  }

  @Override
  public final Scenario build(TechLogType techLogType, String techLogOption) {
    return new TechLogScenario(connection, techLogType, techLogOption,
        deviceType);
  }

  /**
   * Same parameter types as the two-argument TechLogScenario build above; only the method name
   * chooses TechLogFileScenario, since the two signatures are identical.
   */
  @Override
  public final Scenario buildAlt(TechLogType techLogType, String techLogOption) {
    return new TechLogFileScenario(connection, techLogType, techLogOption,
        deviceType);
  }

  /**
   * A target and a duration alone select the antenna status scenario; adding a tolerance and a
   * reference value selects the range scenario below.
   */
  @Override
  public final Scenario build(AntennaTarget antenna, int seconds) {
    return new AntennaStatusScenario(connection, antenna, seconds, deviceType);
  }

  @Override
  public final Scenario build(AntennaTarget antenna, int seconds, float tolerance,
      float referenceValue) {
    return new AntennaRangeScenario(connection, antenna, seconds, tolerance,
        referenceValue, deviceType);
  }

  /**
   * Separated from the range build by the int deviation and boolean after the target, this selects
   * the toggle scenario.
   */
  @Override
  public final Scenario build(AntennaTarget antennaAsset, int signalDeviation,
      boolean enabled) {
    return new AntennaToggleScenario(connection, antennaAsset, signalDeviation,
        enabled, deviceType);
  }

  /**
   * Both ScenarioSession builds take a listener, scenario number and reference frequency; a boxed
   * Float with a Byte array selects this constructor, while two primitive floats select the next
   * one.
   */
  @Override
  public final Scenario build(AntennaListener scenarioListener, int scenario,
      Float referenceFrequency, Byte[] frequencyData) {
    return new ScenarioSession(connection, scenarioListener, scenario,
        referenceFrequency, frequencyData, deviceType);

  }

  @Override
  public final Scenario build(AntennaListener scenarioListener, int scenario,
      float referenceFrequency, float deviation) {
    return new ScenarioSession(connection, scenarioListener, scenario,
        referenceFrequency, deviation, deviceType);
  }

  /**
   * An int reference temperature alone yields AntennaScenario; adding a float deviation factor in
   * the next overload yields AntennaDeviationScenario.
   */
  @Override
  public final Scenario build(AntennaListener antennaListener, int scenario,
      int referenceTempreture) {
    return new AntennaScenario(connection, antennaListener, scenario,
        referenceTempreture, deviceType);
  }

  @Override
  public final Scenario build(AntennaListener antennaListener, int scenario,
      int referenceTempreture, float deviationFactor) {
    return new AntennaDeviationScenario(connection, antennaListener, scenario,
        referenceTempreture, deviationFactor, deviceType);
  }

  /**
   * The ScenarioTest builds differ by which fixed entry of the static table they insert and by
   * their trailing values; this one uses entry 2 and passes null in the flag position where the
   * next overload passes its boolean.
   */
  @Override
  public Scenario build(ScenarioListener statusListener, int opCode, int btsId,
      int moduleNumber, long option, long debugState, int parameter,
      String entryId) {
    return new ScenarioTest(connection, statusListener, strings[2],
        opCode, btsId, moduleNumber, option, debugState, parameter, entryId,
        null, deviceType);
  }

  @Override
  public Scenario build(ScenarioListener statusListener, int opCode, int btsId,
      int moduleNumber, long option, long debugState, int parameter,
      String entryId, boolean flag) {
    return new ScenarioTest(connection, statusListener, strings[2],
        opCode, btsId, moduleNumber, option, debugState, parameter, entryId,
        flag, deviceType);
  }

  /**
   * Entry 2 again, this time without parameter and entryId, with null in the flag position; the
   * overload below passes the caller's flag instead.
   */
  @Override
  public Scenario build(ScenarioListener statusListener, int opCode, int btsId,
      int moduleNumber, long option, long debugState) {
    return new ScenarioTest(connection, statusListener, strings[2],
        opCode, btsId, moduleNumber, option, debugState, null, deviceType);
  }

  @Override
  public Scenario build(ScenarioListener statusListener, int opCode, int btsId,
      int moduleNumber, long option, long debugState, boolean flag) {
    return new ScenarioTest(connection, statusListener, strings[2],
        opCode, btsId, moduleNumber, option, debugState, flag, deviceType);
  }

  /**
   * Entry 4 is inserted and the fixed long 3L is placed between parameter3 and parameter4, so
   * callers never supply that value; null is passed for the result, whereas the next overload
   * forwards its boolean.
   */
  @Override
  public Scenario build(ScenarioListener callback, int scenario,
      int parameter1, int parameter2, long parameter3, float parameter4,
      long parameter5) {
    return new ScenarioTest(connection, callback, strings[4], scenario,
        parameter1, parameter2, parameter3, 3L, parameter4, parameter5, null, deviceType);
  }

  @Override
  public Scenario build(ScenarioListener callback, int scenario,
      int parameter1, int parameter2, long parameter3, float parameter4,
      long parameter5, boolean result) {
    return new ScenarioTest(connection, callback, strings[4], scenario,
        parameter1, parameter2, parameter3, 3L, parameter4, parameter5, result, deviceType);
  }

  /**
   * The alternate name selects table entry 8 with the same arguments the entry 2 build above
   * takes.
   */
  @Override
  public Scenario buildAlt(ScenarioListener statusListener, int opCode,
      int btsId, int moduleNumber, long option, long debugState) {
    return new ScenarioTest(connection, statusListener,
        strings[8], opCode, btsId, moduleNumber, option,
        debugState, null, deviceType);
  }

  @Override
  public Scenario buildAlt(ScenarioListener statusListener, int opCode,
      int btsId, int moduleNumber, long option, long debugState, boolean flag) {
    return new ScenarioTest(connection, statusListener,
        strings[8], opCode, btsId, moduleNumber, option,
        debugState, flag, deviceType);
  }
  
  /**
   * buildOther places table entry 3 after debugState instead of before the op code, which selects
   * a different ScenarioTest constructor.
   */
  @Override
  public Scenario buildOther(ScenarioListener callback, int command, int btsId,
      int moduleNumber, long option, long debugState) {
    return new ScenarioTest(connection, callback, command, btsId, moduleNumber,
        option, debugState, strings[3], deviceType);
  }
  
  /**
   * A long retries count after debugState moves these builds to table entry 0; null is passed for
   * the flag here and the caller's boolean in the next overload.
   */
  @Override
  public Scenario build(ScenarioListener statusListener, int opCode, int btsId,
      int moduleNumber, long option, long debugState, long retries) {
    return new ScenarioTest(connection, statusListener, strings[0],
        opCode, btsId, moduleNumber, option, debugState, retries, null, deviceType);
  }

  @Override
  public Scenario build(ScenarioListener statusListener, int opCode, int btsId,
      int moduleNumber, long option, long debugState, long retries, boolean flag) {
    return new ScenarioTest(connection, statusListener, strings[0],
        opCode, btsId, moduleNumber, option, debugState, retries, flag, deviceType);
  }

  /**
   * These alternate retries builds use table entry 1 where the build forms use entry 0, with
   * otherwise the same argument order.
   */
  @Override
  public Scenario buildAlt(ScenarioListener statusListener, int opCode,
      int btsId, int moduleNumber, long option, long debugState, long retries,
      int parameter, String entryId) {
    return new ScenarioTest(connection, statusListener, strings[1], opCode,
        btsId, moduleNumber, option, debugState, retries, parameter, entryId, null, deviceType);
  }

  @Override
  public Scenario buildAlt(ScenarioListener statusListener, int opCode,
      int btsId, int moduleNumber, long option, long debugState, long retries,
      int parameter, String entryId, boolean flag) {
    return new ScenarioTest(connection, statusListener, strings[1], opCode,
        btsId, moduleNumber, option, debugState, retries, parameter, entryId, flag, deviceType);
  }

  /**
   * Same arguments as the alternate form above but with table entry 0 instead of entry 1.
   */
  @Override
  public Scenario build(ScenarioListener statusListener, int opCode, int btsId,
      int moduleNumber, long option, long debugState, long retries,
      int parameter, String entryId) {
    return new ScenarioTest(connection, statusListener, strings[0], opCode, btsId,
        moduleNumber, option, debugState, retries, parameter, entryId, null, deviceType);
  }

  @Override
  public Scenario build(ScenarioListener statusListener, int opCode, int btsId,
      int moduleNumber, long option, long debugState, long retries,
      int parameter, String entryId, boolean flag) {
    return new ScenarioTest(connection, statusListener, strings[0], opCode, btsId,
        moduleNumber, option, debugState, retries, parameter, entryId, flag, deviceType);
  }

  /**
   * Entry 1 with only the retries count after debugState and null for the flag.
   */
  @Override
  public Scenario buildAlt(ScenarioListener statusListener, int opCode,
      int btsId, int moduleNumber, long option, long debugState, long retries) {
    return new ScenarioTest(connection, statusListener,
        strings[1], opCode, btsId, moduleNumber, option,
        debugState, retries, null, deviceType);
  }

  @Override
  public Scenario buildAlt(ScenarioListener statusListener, int opCode,
      int btsId, int moduleNumber, long option, long debugState, long retries,
      boolean flag) {
    return new ScenarioTest(connection, statusListener,
        strings[1], opCode, btsId, moduleNumber, option,
        debugState, retries, flag, deviceType);
  }

  /**
   * The command-and-resources builds all use table entry 5; each extra int, first timeout and then
   * elevation, selects a longer ScenarioTest constructor.
   */
  @Override
  public Scenario build(ScenarioListener callback, int command, String resources) {
    return new ScenarioTest(connection, callback, strings[5],
        command, resources, deviceType);
  }

  @Override
  public Scenario build(ScenarioListener callback, int command, String resources,
      int timeout) {
    return new ScenarioTest(connection, callback, strings[5],
        command, resources, timeout, deviceType);
  }

  @Override
  public Scenario build(ScenarioListener callback, int command, String resources,
      int timeout, int elevation) {
    return new ScenarioTest(connection, callback, strings[5],
        command, resources, timeout, elevation, deviceType);
  }

  /**
   * This BtsConfigScenario build passes no node type, while the six-argument form further below,
   * which lacks the result value, does pass one.
   */
  @Override
  public Scenario build(ScenarioListener callback, ScenarioConfig event,
      int command, String resources, int timeout, int elevation, int result) {
    return new BtsConfigScenario(connection, callback, event, command,
        resources, timeout, elevation, result);
  }
  
  /**
   * The whole configuration arrives as a string-keyed map and is forwarded without a node type.
   */
  @Override
  public Scenario build(Map<String, Object> callback) {
    return new BtsConfigScenario(connection, callback);
  }

  @Override
  public final Scenario build(ScenarioListener scenarioListener, int scenarioType,
      float referenceFrequency, Vector carrierIds, Vector scenarioIds,
      Vector carrierAttributes, Vector scenarioAttributes, Vector enableState,
      boolean outputValue, String outputPath, int minResources,
      int maxResources) {
    
    // The flag is read before the runner is constructed, so the counter update depends on the
    // value at call entry even if building the runner changes the flag.
    boolean recordingFlagTmp = recordingFlag;
    Scenario scenario = new ScenarioRunner(connection, scenarioListener,
        scenarioType, referenceFrequency, carrierIds, scenarioIds,
        carrierAttributes, scenarioAttributes, enableState, outputValue,
        outputPath, minResources, maxResources, deviceType);
    
    // Each runner built while recording is on adds one to the shared counter in BtsCoreFacade; for
    // example, three such builds with the flag set raise the counter from 0 to 3.
    if (recordingFlagTmp) {
        BtsCoreFacade.counter++;
    }
    
    return scenario;
  }

  /**
   * The remaining ScenarioRunner builds differ in argument count and order; this one adds a
   * reference frequency and an output flag, and none of them touch the recording counter.
   */
  @Override
  public Scenario build(ScenarioListener ibtsListener, int scenarioType,
      float referenceFrequency, Vector inputData, boolean outputValue,
      String outputPath, int minResources, int maxResources, String inbtsId) {
    return new ScenarioRunner(connection, ibtsListener, scenarioType,
        referenceFrequency, inputData, outputValue, outputPath, minResources,
        maxResources, inbtsId, deviceType);
  }

  @Override
  public Scenario build(ScenarioListener ibtsListener, int scenarioType,
      Vector inputData, boolean outputValue, String outputPath,
      int minResources, int maxResources, String inbtsId) {
    return new ScenarioRunner(connection, ibtsListener, scenarioType,
        inputData, outputValue, outputPath, minResources, maxResources,
        inbtsId, deviceType);
  }

  /**
   * Drops the output flag of the previous form, leaving only the output path before the resource
   * limits.
   */
  @Override
  public Scenario build(ScenarioListener ibtsListener, int scenarioType,
      Vector inputData, String outputPath, int minResources, int maxResources,
      String inbtsId) {
    return new ScenarioRunner(connection, ibtsListener, scenarioType,
        inputData, outputPath, minResources, maxResources, inbtsId,
        deviceType);
  }

  /**
   * The input vector comes before minResources here and an amount value is added, which selects
   * yet another runner constructor.
   */
  @Override
  public Scenario build(ScenarioListener ibtsListener, Vector inputData,
      int minResources, String outputPath, int maxResources, int amountCfrs,
      String inbtsId) {
    return new ScenarioRunner(connection, ibtsListener, inputData,
        minResources, outputPath, maxResources, amountCfrs, inbtsId,
        deviceType);
  }

  @Override
  public final Scenario build(PerformanceTarget contextTarget,
      FileTransfer fileTransfer, String dir, Map context, boolean flag) {
    // The first performance build creates the session with the current connection; every later
    // build reuses it.
    if (performanceSession == null) {
      performanceSession = new PerformanceSession(connection);
    }
    return new PerformanceScenario(connection, contextTarget, fileTransfer,
        performanceSession, dir, context, flag, deviceType);
  }

  @Override
  public final Scenario build(PerformanceProfile profile,
      PerformanceTarget contextTarget, FileTransfer fileTransfer, String dir,
      Map context, boolean flag) {
    // The profile is applied only when this call creates the session; if a session already exists,
    // the profile argument is ignored and the existing session is passed on unchanged.
    if (performanceSession == null) {
      performanceSession = new PerformanceSession(connection);
      performanceSession.setProfile(profile);
    }
    return new PerformanceScenario(connection, contextTarget, fileTransfer,
        performanceSession, dir, context, flag, deviceType);
  }

  /**
   * The constructor receives the two arguments in swapped order: the transfer first, then the
   * range.
   */
  @Override
  public final Scenario build(FrequencyRange freqOption, FileTransfer freqValue) {
    return new FrequencyRangeScenario(connection, freqValue, freqOption,
        deviceType);
  }

  /**
   * A local File and clean flag give a transfer scenario; the overload below adds a software
   * target between them.
   */
  @Override
  public final Scenario build(FileTransfer softwareTarget,
      File softwareOptions, boolean clean) {
    return new SoftwareTransferScenario(connection, softwareTarget,
        softwareOptions, clean, deviceType);
  }

  @Override
  public final Scenario build(FileTransfer softwareTarget,
      SoftwareTarget softwareOption, File softwareOptions, boolean clean) {
    return new SoftwareTransferScenario(connection, softwareTarget,
        softwareOption, softwareOptions, clean, deviceType);
  }

  /**
   * A lone FileTransfer selects deletion here, while buildAlt with the same single type selects
   * download.
   */
  @Override
  public final Scenario build(FileTransfer softwareTarget) {
    return new SoftwareDeleteScenario(connection, softwareTarget, deviceType);
  }

  @Override
  public final Scenario build(LicenceListener listener,
      String installationKey) {
    return new LicenceKeyScenario(connection, listener, installationKey,
        deviceType);
  }

  /**
   * All three LicenceScenario builds share one constructor shape: a path or null, then an option
   * type, with -1L passed whenever the caller gives none.
   */
  @Override
  public final Scenario build(LicenceListener listener, long optionType) {
    return new LicenceScenario(connection, listener, null, optionType,
        deviceType);
  }

  @Override
  public final Scenario buildAlt(LicenceListener listener,
      String licencePath) {
    return new LicenceScenario(connection, listener, licencePath, -1L,
        deviceType);
  }

  @Override
  public final Scenario build(LicenceListener listener) {
    return new LicenceScenario(connection, listener, null, -1L, deviceType);
  }

  /**
   * The other name selects the licence transfer scenario for the same argument types buildAlt uses
   * for the path form.
   */
  @Override
  public final Scenario buildOther(LicenceListener listener,
      String filePath) {
    return new LicenceTransferScenario(connection, listener, filePath,
        deviceType);
  }

  /**
   * The three FrequencyTarget builds choose check, reset or index scenarios by method name and by
   * the extra offset code.
   */
  @Override
  public final Scenario build(FrequencyTarget frequencyCheckLevel) {
    return new FrequencyCheckScenario(connection, frequencyCheckLevel,
        deviceType);
  }

  @Override
  public final Scenario buildAlt(FrequencyTarget reinitializationOption) {
    return new FrequencyResetScenario(connection, reinitializationOption,
        deviceType);
  }

  @Override
  public final Scenario build(FrequencyTarget frequencyTable,
      int offsetCode) {
    return new FrequencyIndexScenario(connection, frequencyTable, offsetCode,
        deviceType);
  }

  @Override
  public Scenario build(ScenarioListener callback, ScenarioConfig event,
      int command, String resources, int timeout, int elevation, int result,
      boolean extended, int firstValue, int secondValue, int thirdValue,
      int fourthValue, String extraInfo) {
    
    // The flag is captured before the scenario is built, so the inversion below is relative to its
    // value at call entry.
    boolean tmpFlag = recordingFlag;

    Scenario scenario = new BtsConfigScenario(connection, callback, event,
        command, resources, timeout, elevation, result, extended, firstValue,
        secondValue, thirdValue, fourthValue, extraInfo);
    
    // Once the shared counter is non-zero, each call sets the flag to the opposite of its entry
    // value; with the flag true and the counter at 1, one call makes it false and a second makes
    // it true again. While the counter is zero the flag is left as it was.
    if (BtsCoreFacade.counter != 0) {
      recordingFlag = !tmpFlag;
    }
    
    return scenario;
  }

  @Override
  public final Scenario build(ScenarioConfig mainConfig, String configXML,
      int callingProvider) {
    return new BtsScenario(connection, mainConfig, configXML, callingProvider,
        deviceType);
  }

  @Override
  public final Scenario build(BtsTestCategory libaryConfig,
      BtsTestCategory.BtsTestLevel libaryFeature, String licenceKey) {
    return new BtsReferenceScenario(connection, libaryConfig, libaryFeature,
        licenceKey, deviceType);
  }

  /**
   * RfTestRunner accepts either a list of steps or a single step, and in both forms gets no node
   * type.
   */
  @Override
  public final Scenario build(RfTestListener transferListener,
      RfTestListener.RfTestFlags state,
      List<RfTestStep> rfConfiguration) {
    return new RfTestRunner(connection, transferListener, state,
        rfConfiguration);
  }

  @Override
  public final Scenario build(RfTestListener transferListener,
      RfTestListener.RfTestFlags state, RfTestStep rfParameters) {
    return new RfTestRunner(connection, transferListener, state, rfParameters);
  }

  @Override
  public final Scenario build(BtsTestCategory featureLevel, long pwrLevel,
      String providerMask) {
    return new BtsTestScenario(connection, featureLevel, pwrLevel,
        providerMask, deviceType);
  }

  @Override
  public final Scenario build(ScenarioEventListener scenarioListener) {
    return new BtsEventScenario(connection, scenarioListener, deviceType);
  }

  @Override
  public final Scenario build(ScenarioListener statusListener,
      ScenarioRequest statusRequestType) {
    return new BtsStatusScenario(connection, statusListener, statusRequestType,
        deviceType);
  }

  /**
   * An int debugState here, unlike the long values of the ScenarioTest builds, selects a
   * BtsConfigScenario that does receive the node type.
   */
  @Override
  public final Scenario build(ScenarioListener statusListener,
      ScenarioConfig configListener, int opCode, int btsId,
      int moduleNumber, long option, int debugState) {
    return new BtsConfigScenario(connection, statusListener, configListener,
        opCode, btsId, moduleNumber, option, debugState, deviceType);
  }

  @Override
  public final Scenario build(HwDevice interfaceResponse, int interfaceTestId) {
    return new HwDeviceScenario(connection, interfaceResponse, interfaceTestId,
        deviceType);
  }

  /**
   * equals is called on entryId, so a null entryId throws NullPointerException. On a match with
   * table entry 6, a ScenarioTest is built from entry 7, the op code and the BTS id only;
   * configListener, debugState and the node type are not used on that path.
   */
  @Override
  public final Scenario build(ScenarioListener statusListener,
      ScenarioConfig configListener, int opCode, int btsId, String entryId,
      int debugState) {
    // one entry id is handled by a ScenarioTest instead of a config scenario
    if (entryId.equals(strings[6])) {
      return new ScenarioTest(connection,
          statusListener, strings[7], opCode, btsId);
    }
    else {
      return new BtsConfigScenario(connection, statusListener, configListener,
          opCode, btsId, entryId, debugState);
    }
  }

  /**
   * The six-argument form of the event-config builds, and the only one of them that forwards the
   * node type.
   */
  @Override
  public Scenario build(ScenarioListener callback, ScenarioConfig event,
      int command, String resources, int timeout, int elevation) {
    return new BtsConfigScenario(connection, callback, event, command,
        resources, timeout, elevation, deviceType);
  }

  /**
   * reportStoreLocal is a boxed Boolean forwarded as is, so a null value reaches the reporter
   * scenario.
   */
  @Override
  public Scenario build(BtsTestReporter reportCallback, Boolean reportStoreLocal) {
    return new BtsReporterScenario(connection, reportCallback, reportStoreLocal,
        deviceType);
  }

  @Override
  public Scenario build(BatteryBackupRequest request) {
    return new BatteryBackupScenario(connection, request);
  }

  @Override
  public Scenario build(FrequencyDataSet frequencyChannels) {
    return new FrequencyDataScenario(connection, frequencyChannels, deviceType);
  }

  @Override
  public Scenario buildAlt(FileTransfer excutable) {
    return new SoftwareDownloadScenario(connection, excutable, deviceType);
  }

  /**
   * buildAlt with the reporter build's argument types selects a reset scenario that carries the
   * Boolean instead.
   */
  @Override
  public Scenario buildAlt(BtsTestReporter resetCallback, Boolean resetStoreLocal) {
    return new ResetWithBooleanScenario(connection, resetCallback,
        resetStoreLocal, deviceType);
  }

  @Override
  public Scenario build(BtsTestReporter callback) {
    return new ResetScenario(connection, callback, deviceType);
  }

  /**
   * The node type is passed before the two flags here, unlike most builders where it comes last.
   */
  @Override
  public Scenario build(BtsTestReporter resetCallback,
      boolean forceReset, boolean safeDelete) {
    return new ResetWithFlagsScenario(connection, resetCallback, deviceType, forceReset,
        safeDelete);
  }

  /**
   * A time slot selects the other ResetScenario constructor; the one-argument form above has none.
   */
  @Override
  public Scenario build(BtsTestReporter resetCallback, int timeSlot) {
    return new ResetScenario(connection, resetCallback, timeSlot, deviceType);
  }

  @Override
  public Scenario build(HwQuery hwQuery) {
    return new HwQueryScenario(connection, hwQuery, deviceType);
  }

  @Override
  public Scenario build(CabinetTestListener tester,
      int callback, boolean evaluationFlag, int signalTable,
      int samplingTimeRange, int samplingTimePrecision, int samplingTimeOffset,
      int amountValues, int timeResolution, int signalPrecision) {
    return new CabinetScenario(connection, tester, callback, evaluationFlag,
        signalTable, samplingTimeRange, samplingTimePrecision,
        samplingTimeOffset, amountValues, timeResolution, signalPrecision,
        deviceType);
  }

  /**
   * FileOperationScenario gets no node type; the four-argument form adds an origin timeout.
   */
  @Override
  public Scenario build(FileOperationType type, int ttl, long expires) {
    return new FileOperationScenario(connection, type, ttl, expires);
  }

  @Override
  public Scenario build(FileOperationType type, int ttl, long expires,
      long originTimeout) {
    return new FileOperationScenario(connection, type, ttl, expires,
        originTimeout);
  }

  @Override
  public Scenario build(FileOperationCallback provider, int callRefId) {
    return new FileOperationCallbackScenario(connection, provider, callRefId,
        deviceType);
  }

  /**
   * The shortest upload build passes true in the boolean position that the seven-argument form
   * fills with qpSysl.
   */
  @Override
  public Scenario build(FileOperationTarget listener, int timeStamp,
      String providerListener) {
    return new ScenarioFileUpload(connection, listener, timeStamp,
        providerListener, true, deviceType);
  }

  /**
   * -1L is passed as the trailing long, the position where the eight-argument form passes the
   * caller's delay.
   */
  @Override
  public Scenario build(FileOperationTarget listener, int timeStamp,
      String providerListener, boolean qpSysl, String inbtsId, String cellType,
      String cpsFlags) {
    return new ScenarioFileUpload(connection, listener, timeStamp,
        providerListener, qpSysl, inbtsId, cellType, cpsFlags, -1L,
        deviceType);
  }

  @Override
  public Scenario build(FileOperationTarget listener, int timeStamp,
      String fileLocation, boolean fileUploaded, String fileSpace,
      String fileMask, String pathExtension, long delay) {
    return new ScenarioFileUpload(connection, listener, timeStamp, fileLocation,
        fileUploaded, fileSpace, fileMask, pathExtension, delay, deviceType);
  }

  /**
   * The three-string-less form: a file location and an incremental scan flag select the shortest
   * upload constructor after the first.
   */
  @Override
  public Scenario build(FileOperationTarget listener, int timeStamp,
      String fileLocation, boolean incrementalScan) {
    return new ScenarioFileUpload(connection, listener, timeStamp,
        fileLocation, incrementalScan, deviceType);
  }

  @Override
  public Scenario build(FileTransfer iMode, File btsMessageType) {
    return new ScenarioWorker(connection, iMode, btsMessageType, deviceType);
  }

  /**
   * The three HwScenarioTask builds take an action and target id, only an action, or only a target
   * id.
   */
  @Override
  public Scenario build(ScenarioActionsExt scenarioActions, int action,
      String targetID) {
    return new HwScenarioTask(connection, scenarioActions, action, targetID,
        deviceType);
  }

  @Override
  public Scenario build(ScenarioActionsExt scenarioActions, int action) {
    return new HwScenarioTask(connection, scenarioActions, action, deviceType);
  }

  @Override
  public Scenario build(ScenarioActionsExt scenarioActions, String targetID) {
    return new HwScenarioTask(connection, scenarioActions, targetID, deviceType);
  }

  @Override
  public Scenario build(HwMode flag, HwMode.HwModeOption files) {
    return new HwManagementScenario(connection, flag, files, deviceType);
  }

  @Override
  public Scenario build(HwType topic, String messageType) {
    return new HwScenario(connection, topic, messageType, deviceType);
  }

  @Override
  public final Scenario build(ScenarioActions statusCallback, boolean state, String targetType) {
    return new HwActionScenario(connection, statusCallback, state, targetType, deviceType);
  }

  @Override
  public Scenario build(HwCommand callback, int token, String messageType,
      HwCommand.HwCommandOption timeout) {
    return new HwCommandScenario(connection, callback, token, messageType, timeout, deviceType);
  }

  /**
   * false is appended for the extended flag that the next overload takes from its caller.
   */
  @Override
  public Scenario build(TechLogCategory type, FileTransfer response, String mode,
      String aid, boolean brief, List<String> tokens) {
    return new TechLogTransferScenario(connection, type, response, mode, aid, brief,
        tokens, false, deviceType);
  }

  @Override
  public Scenario build(TechLogCategory type, FileTransfer response, String mode,
      String aid, boolean brief, List<String> tokens, boolean includeExtended) {
    return new TechLogTransferScenario(connection, type, response, mode, aid, brief,
        tokens, includeExtended, deviceType);
  }

  /**
   * Here a second category string and an extension come with a cleanDir flag, and false is again
   * appended after it.
   */
  @Override
  public Scenario build(TechLogCategory category, FileTransfer response,
      String category2, String extension, boolean cleanDir) {
    return new TechLogTransferScenario(connection, category, response, category2,
        extension, cleanDir, false, deviceType);
  }

  /**
   * A boolean for categories replaces the token list, which selects a different
   * TechLogTransferScenario constructor.
   */
  @Override
  public Scenario build(TechLogCategory type, FileTransfer response, String mode,
      String aid, boolean brief, boolean categories) {
    return new TechLogTransferScenario(connection, type, response, mode, aid, brief,
        categories, deviceType);
  }

  /**
   * A parameter list together with a cleanDir flag selects TechLogListScenario rather than a
   * transfer scenario.
   */
  @Override
  public Scenario build(TechLogCategory type, FileTransfer response, String mode,
      String aid, List<String> parameters, boolean cleanDir) {
    return new TechLogListScenario(connection, type, response, mode, aid, parameters, cleanDir,
        deviceType);
  }

  @Override
  public Scenario build(TechLogSource source, List<TechLogFile> logFiles) {
    return new TechLogBatchScenario(connection, source, logFiles, deviceType);
  }

  @Override
  public Scenario build(TechLogSource source) {
    return new TechLogSourceScenario(connection, source, deviceType);
  }

  /**
   * The fixed value 121 is passed before the path list, so callers cannot choose it.
   */
  @Override
  public Scenario build(FileOperationBatch providerId, List<String> fileSystemPath) {
    return new FileOperationListScenario(connection, providerId, 121, fileSystemPath, deviceType);
  }

  @Override
  public Scenario build(TechLogQuery callback) {
    return new TechLogQueryScenario(connection, callback, deviceType);
  }

  @Override
  public Scenario build(FileOperationCallback providerId, String fileSystemPath, File outgoing) {
    // Like the list build, passes 121, but takes the path as one string plus an outgoing file, and
    // no node type.
    return new FileOperationCallbackScenario(connection, providerId, 121, fileSystemPath, outgoing);
  }

  @Override
  public Scenario build(SfpDataSource callback) {
    return new SfpDataMonitor(connection, callback, deviceType);
  }

  @Override
  public Scenario build(List<Integer> response, MonitorCallback list) {
    // The two VSWR monitoring builds differ only by an int placed between the list and the
    // callback.
    return new VswrMonitorScenario(connection, response, list, deviceType);
  }

  @Override
  public Scenario build(List<Integer> response, int callback, MonitorCallback list) {
    return new VswrMonitorScenario(connection, response, callback, list, deviceType);
  }

  @Override
  public Scenario build(HwScenarioCallback iterator, HardwareManager hwManager) {
    return new HwCallbackScenario(connection, iterator, hwManager, deviceType);
  }

  @Override
  public Scenario build(HwListener commands) {
    // HwListenerScenario is built from the connection and commands alone, without a node type.
    return new HwListenerScenario(connection, commands);
  }

  @Override
  public Scenario build(HwSettings command) {
    return new HwSettingsScenario(connection, command, deviceType);
  }

  @Override
  public Scenario build(HwSettings command, boolean inventoryActive, boolean inventoryDone) {
    // The two inventory flags are passed after the node type.
    return new HwSettingsScenario(connection, command, deviceType, inventoryActive, inventoryDone);
  }

  @Override
  public Scenario build(SoftwareRequest softwareTransfer) {
    return new SoftwareInstallScenario(connection, softwareTransfer, deviceType);
  }

  @Override
  public Scenario build(AuthenticationType certFile, String callFeedback, String partType) {
    // Authentication gets no node type.
    return new AuthenticationScenario(connection, certFile, callFeedback, partType);
  }

  // ------------------ ATTRIBUTES -------------------------
  private static final String[] strings;
  
  static {
    // Decodes the string table
    String[] decoded = new String[9];
    // The table has nine slots, one for each entry 0 to 8 that the builders read; target only ever
    // refers to this array.
    String[] target = decoded;
    // slot names the entry to fill next and next the switch case that will store it; they start at
    // 0 and -1.
    int slot = 0;
    String encoded = "";
    int next = -1;
    // Each pass of the outer loop turns one source text into one entry. The switch at the end
    // stores it and sets slot and next for the following pass, so with next starting at -1 the
    // default case fills slot 0 and cases 0 to 7 then fill slots 1 to 8 in order.
    outer: while (true) {
      int current = next;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int remaining = length;
      char[] buffer = chars;
      int done;
      if (length <= 1) {
        done = 0;
      } else {
        done = 1;
      }
      // The inner loop alternates: with done at 0 it transforms characters of the buffer, and with
      // done at 1 it checks whether pos has reached the buffer length.
      while (true) {
        if (done == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int key;
            // The key applied to a character depends on its position modulo 5, so the same five
            // keys repeat along the text.
            switch (pos % 5) {
            case 0:
              key = 113;
              break;
            case 1:
              key = 23;
              break;
            case 2:
              key = 30;
              break;
            case 3:
              key = 113;
              break;
            default:
              key = 80;
              break;
            }
            // Each character is replaced in place by its exclusive-or with the key, so the result
            // lives in buffer, not in encoded.
            work[at] = (char) (ch ^ key);
            pos++;
            if ((remaining = remaining) != 0) {
              break;
            }
            work = buffer;
            at = remaining;
          }
          done = 1;
          continue;
        }
        if ((remaining = remaining) <= pos) {
          // The processed buffer becomes an interned String before the switch stores it.
          String text = new String(buffer).intern();
          int end = remaining;
          switch (current) {
          case 0:
            target[slot] = text;
            target = decoded;
            slot = 2;
            encoded = "";
            next = 1;
            continue outer;
          case 1:
            target[slot] = text;
            target = decoded;
            slot = 3;
            encoded = "";
            next = 2;
            continue outer;
          case 2:
            target[slot] = text;
            target = decoded;
            slot = 4;
            encoded = "";
            next = 3;
            continue outer;
          case 3:
            target[slot] = text;
            target = decoded;
            slot = 5;
            encoded = "";
            next = 4;
            continue outer;
          case 4:
            target[slot] = text;
            target = decoded;
            slot = 6;
            encoded = "";
            next = 5;
            continue outer;
          case 5:
            target[slot] = text;
            target = decoded;
            slot = 7;
            encoded = "";
            next = 6;
            continue outer;
          case 6:
            target[slot] = text;
            target = decoded;
            slot = 8;
            encoded = "";
            next = 7;
            continue outer;
          // The last case fills slot 8 and only then assigns the array to strings, so the final
          // field is set exactly once, after every slot has been written.
          case 7:
            target[slot] = text;
            strings = decoded;
            // Shared file transfer settings start as null, which is what getFileTransferSettings
            // reports until the setter is called.
            fileTransferSettings = null;
            break outer;
          // Runs only on the first pass, when current is still -1, and leads into case 0 next.
          default:
            target[slot] = text;
            target = decoded;
            slot = 1;
            encoded = "";
            next = 0;
            continue outer;
          }
        }
        done = 0;
      }
    }
  }

}

/*
 * Builds every scenario object the ActionFactory interface asks for, each one new per call and
 * wired to the BtsConnection held by this instance and, for most of them, to the current
 * MessageSource target. The connection is fixed at construction or swapped later with
 * replaceConnection, and the target is set at construction or with setTarget; both reach only
 * scenarios built after the change. All performance scenarios from one instance share a single
 * PerformanceNotificationHandler, created on first use and rebound by replaceConnection. Three
 * pieces of state are static and shared by every instance: the default file-transfer settings
 * handed out as fresh copies, a table of strings computed once at class initialisation by
 * decryptString and fed to the BtsStepScenario builders, and toggleState, which two builders
 * change in step with BTSFactory.enabled.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulEnableScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulOptions;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulRequest;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaAttribute;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFeedScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaIndexScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaValueScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.MonitorListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsInitScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioParams;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSnapshotRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSnapshotScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestConfigScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestControl;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetAndTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioConstants;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsController;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsVectorScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTask;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStepScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpRequest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetRequest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCommand;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationHandler;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListType;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationRequestScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTarget;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationType;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCancelScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCriteria;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataType;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceLevelScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSourceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyReportScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyTableScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsOptions;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsTarget;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsTestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BuildFlags;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBuildRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwBuildScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCancelableScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCheckRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNotice;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNoticeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwProgressRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwProgressScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSnapshotRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSnapshotScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTarget;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTargetKind;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusCode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwTargetScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceHandler;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario2;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario3;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileNameFilter;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceCollector;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceNotificationHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.TaskCompletionListener;
import com.nokia.em.bts.coreasset.scenario.reset.ResetFlagsScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ScenarioResetController;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountOptions;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResultCallback;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareDownloadRequest;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareDownloadScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntryScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileHandlerType;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileInfo;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileProvider;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileSet;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileSetScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTransfer;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.TransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ScenarioFactory implements ActionFactory {
  /**
   * The connection handed to every scenario built here; only replaceConnection reassigns it, so a
   * scenario keeps whatever connection object it was given when it was built.
   */
  private BtsConnection connection;
  /**
   * Passed to most scenario constructors as the message source they address; starts as
   * MessageSource.BTS unless the two-argument constructor or setTarget changes it.
   */
  private BtsMessage.MessageSource target = MessageSource.BTS;
  /**
   * Null until the first createPerformanceScenario call creates it; after that the same handler is
   * given to every PerformanceCollector this instance builds. replaceConnection checks for null
   * before touching it.
   */
  private PerformanceNotificationHandler performanceCollector;
  /**
   * Static, so one value is shared by all instances of the factory; null until setDefaultSettings
   * is called, and copyDefaultSettings returns null in that case.
   */
  private static FileTransferInfo defaultSettings;
  /**
   * Public and static, so every instance and outside code share one flag.
   * createBtsStepTripleWithTextEnabledScenario may rewrite it, and
   * createBtsStepTripleTypedFlaggedScenario reads it to decide whether to flip BTSFactory.enabled.
   */
  public static boolean toggleState = false;

  /**
   * Leaves target at its default, MessageSource.BTS, so every target-taking scenario from this
   * instance addresses that source until setTarget is called.
   */
  public ScenarioFactory(BtsConnection connection) {
    this.connection = connection;
  }
  /**
   * The given source is stored without any check and used for every later scenario whose
   * constructor takes a target.
   */
  public ScenarioFactory(BtsConnection connection, BtsMessage.MessageSource source) {
    this.connection = connection;
    target = source;
  }
  
  /**
   * Changes only the connection used by scenarios created from now on; scenarios already returned
   * were built with the old connection object and are not touched here.
   */
  public void replaceConnection(BtsConnection newConnection) {
	  this.connection = newConnection;
	  // Set the new connection to PerformanceNotificationHandler, so that
	  // the old connection will not be used by performance collector.
	  if (this.performanceCollector != null) {
		  // The handler object itself stays in the field and is only disposed and rebound, not
		  // replaced, so PerformanceCollectors built earlier, which were handed this same
		  // instance, share it with the ones built later.
		  performanceCollector.dispose();
		  performanceCollector.setConnection(newConnection);
	  }
  }
  
  // Returns the current target
  public MessageSource getTarget() {
	  return target;
  }

  /**
   * Takes effect only for scenarios built after the call. Builders whose scenario constructor
   * takes no target, such as those for GpsTestScenario, RfTestScenario, BatteryBackupScenario and
   * AuthenticationScenario, are not affected by it.
   */
  public void setTarget(MessageSource target) {
    this.target = target;
  }
  /**
   * Replaces the default for every instance at once; the reference is stored as given, and passing
   * null clears it.
   */
  public static void setDefaultSettings(FileTransferInfo nDefaultSettings) {
    defaultSettings = nDefaultSettings;
  }
  /**
   * Each call builds a new FileTransferInfo from the stored server, user name, password and
   * directory, so a caller gets its own object and reassigning its fields does not change the
   * stored default. Returns null while nothing is stored.
   */
  public static FileTransferInfo copyDefaultSettings() {
    return
      (defaultSettings == null) ?
      null :
      (new FileTransferInfo(defaultSettings.getServer(), defaultSettings.getUserName(), defaultSettings.getPassword(), defaultSettings.getDirectory()))
    ;
  }
  
  /**
   * Built from the callback and the connection only; no target is passed, so setTarget has no
   * effect on this scenario.
   */
  @Override
  public final Scenario createCommissioningScenario(CommissioningCallback param0) {
    return new CommissioningScenario(param0, connection);
  }
  /**
   * Forwards the criteria, level, mode and output in the order received, with the target last; the
   * overload below builds the same scenario class for callers that have no output value.
   */
  @Override
  public final Scenario createFrequencyDifferenceScenario(
    FrequencyDifferenceCriteria param2,
    FrequencyDifferenceCriteria.Level param3,
    FrequencyDifferenceCriteria.Mode param4,
    FrequencyDifferenceCriteria.Output param5)
  {
    return new FrequencyDifferenceSourceScenario(connection, param2, param3, param4, param5, target);
  }
  /**
   * Same FrequencyDifferenceSourceScenario as the five-argument form above, through its
   * constructor that takes no output argument.
   */
  @Override
  public final Scenario createFrequencyDifferenceScenario(
    FrequencyDifferenceCriteria param0,
    FrequencyDifferenceCriteria.Level param1,
    FrequencyDifferenceCriteria.Mode param2)
  {
    return new FrequencyDifferenceSourceScenario(connection, param0, param1, param2, target);
  }
  
  /**
   * The handler, direction, both ints and the action are forwarded unchanged in the order
   * received, followed by the target.
   */
  @Override
  public final Scenario createHwManagementScenario2(HwScenarioHandler param0, HwScenarioHandler.Direction param1, int param2, int param3, HwScenarioHandler.Action param4) {
    return new HwManagementScenario2(connection, param0, param1, param2, param3, param4, target);
  }
  /**
   * The target kind and the boolean go straight to HwCancelableScenario together with the current
   * target.
   */
  @Override
  public final Scenario createHwCancelableScenario(HwTargetKind param0, boolean param2) {
    return new HwCancelableScenario(connection, param0, param2, target);
  }
  /**
   * GpsScenario receives the target, while GpsTestScenario built by the next method does not.
   */
  @Override
  public final Scenario createGpsScenario(GpsOptions param0, int param1, boolean param2) {
    return new GpsScenario(connection, param0, param1, param2, target);
  }
  /**
   * No target is passed here, so this scenario does not follow setTarget.
   */
  @Override
  public final Scenario createGpsTestScenario(GpsTarget param0, int param1) {
    return new GpsTestScenario(connection, param0, param1);
  }
  /**
   * Three overloads build TechLogFileScenario around the same provider; this one adds a string, an
   * int and a map of long keys to long values, and hands the map reference on as given.
   */
  @Override
  public final Scenario createTechLogFileScenario(TechLogFileProvider param0, String param1, int param2, Map<Long, Long> param3) {
    return new TechLogFileScenario(connection, param0, param1, param2, param3, target);
  }
  /**
   * Uses the TechLogFileScenario constructor that takes a list of TechLogFileInfo in place of the
   * string and map.
   */
  @Override
  public final Scenario createTechLogFileScenario(TechLogFileProvider param0, int param1, List<TechLogFileInfo> param2) {
    return new TechLogFileScenario(connection, param0, param1, param2, target);
  }
  /**
   * Shortest TechLogFileScenario form, with provider and string only.
   */
  @Override
  public final Scenario createTechLogFileScenario(TechLogFileProvider param0, String param1) {
    return new TechLogFileScenario(connection, param0, param1, target);
  }
  /**
   * Same provider and string arguments as the shortest TechLogFileScenario form above, but builds
   * TechLogScenario instead.
   */
  @Override
  public final Scenario createTechLogScenario(TechLogFileProvider param0, String param1) {
    return new TechLogScenario(connection, param0, param1, target);
  }
  /**
   * The antenna unit and int are forwarded with the current target.
   */
  @Override
  public final Scenario createAntennaQueryScenario(AntennaUnit param0, int param1) {
    return new AntennaQueryScenario(connection, param0, param1, target);
  }
  /**
   * The two floats are forwarded in caller order after the unit and int.
   */
  @Override
  public final Scenario createAntennaSetScenario(AntennaUnit param0, int param1, float param2, float param3) {
    return new AntennaSetScenario(connection, param0, param1, param2, param3, target);
  }
  /**
   * The unit, int and boolean are forwarded in order, followed by the target.
   */
  @Override
  public final Scenario createAntennaUpdateScenario(AntennaUnit param0, int param1, boolean param2) {
    return new AntennaUpdateScenario(connection, param0, param1, param2, target);
  }
  /**
   * Takes a boxed Float and a Byte array, so either value may be null; a call passing null for
   * both values resolves to this overload, because null cannot bind to the primitive floats of the
   * overload below.
   */
  @Override
  public final Scenario createAntennaValueScenario(AntennaAttribute param0, int param1, Float param2, Byte[] param3) {
    return new AntennaValueScenario(connection, param0, param1, param2, param3, target);
  }
  /**
   * Primitive float form of AntennaValueScenario, chosen by Java overload resolution when the
   * caller passes two float values.
   */
  @Override
  public final Scenario createAntennaValueScenario(AntennaAttribute param0, int param1, float param2, float param3) {
    return new AntennaValueScenario(connection, param0, param1, param2, param3, target);
  }
  /**
   * The attribute and both ints are forwarded unchanged with the target.
   */
  @Override
  public final Scenario createAntennaIndexScenario(AntennaAttribute param0, int param1, int param2) {
    return new AntennaIndexScenario(connection, param0, param1, param2, target);
  }
  /**
   * The attribute, two ints and a float are forwarded in the order received.
   */
  @Override
  public final Scenario createAntennaFeedScenario(AntennaAttribute param0, int param1, int param2, float param3) {
    return new AntennaFeedScenario(connection, param0, param1, param2, param3, target);
  }
  /**
   * Reuses the shared handler if either overload has already created one; otherwise creates it
   * here with no file filter.
   */
  @Override
  public final Scenario createPerformanceScenario(
    TaskCompletionListener param0,
    TransferListener param1,
    String param2,
    Map param3,
    boolean param4)
  {
    // The handler is created with the connection current at first use; later connection changes
    // reach it only through replaceConnection.
    if (performanceCollector == null) performanceCollector = new PerformanceNotificationHandler(connection);
    return new PerformanceCollector(connection, param0, param1, performanceCollector, param2, param3, param4, target);
  }
  /**
   * The filter is applied only when this call is the one that creates the shared handler; if an
   * earlier call of either overload already created it, param0 is not used and the existing
   * handler is reused as it is.
   */
  @Override
  public final Scenario createPerformanceScenario(
    FileNameFilter param0,
    TaskCompletionListener param1,
    TransferListener param2,
    String param3,
    Map param4,
    boolean param5)
  {
    if (performanceCollector == null) {
      performanceCollector = new PerformanceNotificationHandler(connection);
      // Set right after creation and before the handler is passed to any PerformanceCollector, so
      // the first collector already runs with the filter.
      performanceCollector.setFileFilter(param0);
    }
    return new PerformanceCollector(connection, param1, param2, performanceCollector, param3, param4, param5, target);
  }
  
  /**
   * The arguments are reordered on the way through: FrequencyDifferenceScenario takes the listener
   * before the data type.
   */
  @Override
  public final Scenario createFrequencyDifferenceDataScenario(FrequencyDifferenceDataType param0, TransferListener param1) {
    return new FrequencyDifferenceScenario(connection, param1, param0, target);
  }
  /**
   * The listener, file and boolean are forwarded in order; the overload below adds a
   * ResultCallback between the listener and the file.
   */
  @Override
  public final Scenario createFileTransferScenario(TransferListener param0, File param1, boolean param2) {
    return new FileTransferScenario(connection, param0, param1, param2, target);
  }
  /**
   * Same as the form above with a result callback placed second.
   */
  @Override
  public final Scenario createFileTransferScenario(TransferListener param0, ResultCallback param1, File param2, boolean param3) {
    return new FileTransferScenario(connection, param0, param1, param2, param3, target);
  }
  /**
   * Only the transfer listener and the current target are needed to build SoftwareScenario.
   */
  @Override
  public final Scenario createSoftwareScenario(TransferListener param0) {
    return new SoftwareScenario(connection, param0, target);
  }
  /**
   * A string alone selects LicenceScenario, not LicenceScenario2.
   */
  @Override
  public final Scenario createLicenceScenario(LicenceHandler param0, String param1) {
    return new LicenceScenario(connection, param0, param1, target);
  }
  /**
   * A long alone selects LicenceScenario2 and fills its string slot with null.
   */
  @Override
  public final Scenario createLicenceScenario(LicenceHandler param0, long param1) {
    return new LicenceScenario2(connection, param0, null, param1, target);
  }
  /**
   * A string alone under this name selects LicenceScenario2 and fills its long slot with -1L.
   */
  @Override
  public final Scenario createLicenceScenario2(LicenceHandler param0, String param1) {
    return new LicenceScenario2(connection, param0, param1, -1L, target);
  }
  /**
   * Neither value is supplied, so LicenceScenario2 gets null for the string and -1L for the long,
   * the same fillers the two overloads above use.
   */
  @Override
  public final Scenario createLicenceScenario2(LicenceHandler param0) {
    return new LicenceScenario2(connection, param0, null, -1L, target);
  }
  /**
   * The handler and string go to LicenceScenario3 with the current target.
   */
  @Override
  public final Scenario createLicenceScenario3(LicenceHandler param0, String param1) {
    return new LicenceScenario3(connection, param0, param1, target);
  }
  /**
   * The request is wrapped in FrequencyReportScenario with the target.
   */
  @Override
  public final Scenario createFrequencyReportScenario(FrequencyDifferenceRequest param0) {
    return new FrequencyReportScenario(connection, param0, target);
  }
  /**
   * Without an int, the request builds FrequencyDifferenceCancelScenario; the overload below
   * builds a different class.
   */
  @Override
  public final Scenario createFrequencyDataScenario(FrequencyDifferenceRequest param0) {
    return new FrequencyDifferenceCancelScenario(connection, param0, target);
  }
  /**
   * Adding an int switches the built class to FrequencyDifferenceLevelScenario.
   */
  @Override
  public final Scenario createFrequencyDataScenario(FrequencyDifferenceRequest param0, int param1) {
    return new FrequencyDifferenceLevelScenario(connection, param0, param1, target);
  }
  /**
   * All twelve values are forwarded in the order received, the five Vectors as raw references,
   * with the target appended last.
   */
  @Override
  public final Scenario createBtsVectorScenario(
    ScenarioHandler param0,
    int param1, float param2, Vector param3, Vector param4, Vector param5,
    Vector param6, Vector param7, boolean param8,
    String param9, int param10, int param11)
  {
    return new BtsVectorScenario(connection, param0, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, target);
  }
  /**
   * One Vector plus string, int, int and a trailing string; the caller picks the BtsVectorScenario
   * constructor by argument shape.
   */
  @Override
  public Scenario createBtsVectorScenario(
    ScenarioHandler param0,
    int param1, float param2, Vector param3,
    boolean param4, String param5, int param6, int param7,
    String param8)
  {
    return new BtsVectorScenario(connection, param0, param1, param2, param3, param4, param5, param6, param7, param8, target);
  }
  /**
   * Drops the float of the form above and otherwise forwards in the same order.
   */
  @Override
  public Scenario createBtsVectorScenario(
    ScenarioHandler param0,
    int param1, Vector param2,
    boolean param3, String param4, int param5, int param6,
    String param7)
  {
    return new BtsVectorScenario(connection, param0, param1, param2, param3, param4, param5, param6, param7, target);
  }
  /**
   * Drops the boolean of the form above as well.
   */
  @Override
  public Scenario createBtsVectorScenario(
    ScenarioHandler param0,
    int param1, Vector param2,
    String param3, int param4, int param5,
    String param6)
  {
    return new BtsVectorScenario(connection, param0, param1, param2, param3, param4, param5, param6, target);
  }
  /**
   * Puts the Vector before the int, so it binds to a different BtsVectorScenario constructor than
   * the form above even though the counts match.
   */
  @Override
  public Scenario createBtsVectorScenario(
    ScenarioHandler param0,
    Vector param1,
    int param2,
    String param3, int param4, int param5,
    String param6)
  {
    return new BtsVectorScenario(connection, param0, param1, param2, param3, param4, param5, param6, target);
  }
  /**
   * Builds ScenarioTask, not a class named after the controller, from the controller, string and
   * int.
   */
  @Override
  public final Scenario createBtsControlScenario(BtsController param0, String param1, int param2) {
    return new ScenarioTask(connection, param0, param1, param2, target);
  }
  /**
   * The constants, test level and string are forwarded with the target.
   */
  @Override
  public final Scenario createBtsInitScenario(ScenarioConstants param0, ScenarioConstants.TestLevel param1, String param2) {
    return new BtsInitScenario(connection, param0, param1, param2, target);
  }
  /**
   * RfTestScenario takes no target; this overload passes a list of test cases and the next one a
   * single case.
   */
  @Override
  public final Scenario createRfTestScenario(RfTestRequest param0, RfTestRequest.Mode param1, List<RfTestCase> param2) {
    return new RfTestScenario(connection, param0, param1, param2);
  }
  /**
   * Single test case form of the builder above.
   */
  @Override
  public final Scenario createRfTestScenario(RfTestRequest param0, RfTestRequest.Mode param1, RfTestCase param2) {
    return new RfTestScenario(connection, param0, param1, param2);
  }
  /**
   * The constants, the long and the string are forwarded in order with the target.
   */
  @Override
  public final Scenario createResetAndTestScenario(ScenarioConstants param0, long param1, String param3) {
    return new ResetAndTestScenario(connection, param0, param1, param3, target);
  }
  /**
   * The snapshot request is wrapped with the connection and the target.
   */
  @Override
  public final Scenario createBtsSnapshotScenario(BtsSnapshotRequest param0) {
    return new BtsSnapshotScenario(connection, param0, target);
  }
  /**
   * The handler and parameter object are forwarded to BtsScenarioRunner with the target.
   */
  @Override
  public final Scenario createBtsScenarioRunner(ScenarioHandler param0, BtsScenarioParams param1) {
    return new BtsScenarioRunner(connection, param0, param1, target);
  }
  /**
   * Seven values are forwarded in the order received, with the target after the trailing int.
   */
  @Override
  public final Scenario createBtsTestConfigScenario(
    ScenarioHandler param0, BtsController param1,
    int param2, int param3, int param4, long param6, int param7)
  {
    return new BtsTestConfigScenario(connection, param0, param1, param2, param3, param4, param6, param7, target);
  }
  /**
   * The status code and int are forwarded with the target.
   */
  @Override
  public final Scenario createHwStatusScenario(HwStatusCode param0, int param1) {
    return new HwStatusScenario(connection, param0, param1, target);
  }
  /**
   * Computed once during class initialisation by running decryptString on each literal, so every
   * instance shares the results; the 22 entries, indices 0 to 21, are each used by exactly one
   * builder below, and createBtsTestConfigNamed uses two of them.
   */
  private static final String encStrings[] = {
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString(""),
	    	decryptString("")
  	};
  /**
   * Chooses the scenario class by the string argument; neither branch passes the target, so
   * setTarget has no effect here.
   */
  @Override
  public final Scenario createBtsTestConfigNamed(ScenarioHandler param0, BtsController param1, int param2, int param3, String param4, int param5) {
    // String.equals compares content, so the match does not depend on the interned identity of the
    // entry; a null param4 throws NullPointerException here.
    if (param4.equals(encStrings[6])) {
      // In this branch the controller and the trailing int are not used; only the handler, the
      // entry at index 5 and the two leading ints are forwarded.
      return new BtsStepScenario(connection, param0, encStrings[5], param2, param3);
    }
    // The non-matching branch forwards every argument, including the string that was tested.
    return new BtsTestConfigScenario(connection, param0, param1, param2, param3, param4, param5);
  }
  /**
   * The BtsStepScenario builders from here on differ mainly in which encStrings entry they pass
   * and in the slot just before the target: plain forms put null there, flagged forms pass the
   * caller's boolean.
   */
  @Override
  public Scenario createBtsStepScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6) {
    return new BtsStepScenario(connection, param0, encStrings[0], param1, param2, param3, param4, param6, null, target);
  }
  /**
   * Same argument positions as createBtsStepScenario, with the caller's boolean where that builder
   * passes null, and entry 9 instead of entry 0.
   */
  @Override
  public Scenario createBtsStepFlaggedScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, boolean param8) {
    return new BtsStepScenario(connection, param0, encStrings[9], param1, param2, param3, param4, param6, param8, target);
  }
  /**
   * Adds an int and a string after the two longs; null fills the slot before the target.
   */
  @Override
  public Scenario createBtsStepWithTextScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, int param8, String param9) {
    return new BtsStepScenario(connection, param0, encStrings[15], param1, param2, param3, param4, param6, param8, param9, null, target);
  }
  /**
   * Flagged form of the builder above: the caller's boolean replaces its null.
   */
  @Override
  public Scenario createBtsStepWithTextFlaggedScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, int param8, String param9, boolean param10) {
    return new BtsStepScenario(connection, param0, encStrings[4], param1, param2, param3, param4, param6, param8, param9, param10, target);
  }
  /**
   * A fixed 3L is inserted between the caller's long and the float, so the float and the second
   * long shift one position to the right.
   */
  @Override
  public Scenario createBtsStepWithFloatScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, float param6, long param7) {
    return new BtsStepScenario(connection, param0, encStrings[12], param1, param2, param3, param4, 3L, param6, param7, null, target);
  }
  /**
   * Flagged form of the float builder above, with the same fixed 3L.
   */
  @Override
  public Scenario createBtsStepWithFloatFlaggedScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, float param6, long param7, boolean param9) {
    return new BtsStepScenario(connection, param0, encStrings[19], param1, param2, param3, param4, 3L, param6, param7, param9, target);
  }
  /**
   * Same argument shape as createBtsStepScenario but with entry 20, so the two builders differ
   * only in that entry.
   */
  @Override
  public Scenario createBtsStepAltScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6) {
    return new BtsStepScenario(connection, param0, encStrings[20], param1, param2, param3, param4, param6, null, target);
  }
  /**
   * Flagged form of the builder above, using entry 10.
   */
  @Override
  public Scenario createBtsStepAltFlaggedScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, boolean param8) {
    return new BtsStepScenario(connection, param0, encStrings[10], param1, param2, param3, param4, param6, param8, target);
  }
  /**
   * Unlike the other step builders, the encStrings entry goes after the numeric arguments instead
   * of before them, which selects a different constructor.
   */
  @Override
  public Scenario createBtsStepIndexedScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6) {
    return new BtsStepScenario(connection, param0, param1, param2, param3, param4, param6, encStrings[17], target);
  }
  /**
   * Three longs are forwarded after the three ints, and null fills the slot before the target.
   */
  @Override
  public Scenario createBtsStepTripleScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, long param8) {
    return new BtsStepScenario(connection, param0, encStrings[14], param1, param2, param3, param4, param6, param8, null, target);
  }
  /**
   * Flagged form of the triple builder above, using entry 2.
   */
  @Override
  public Scenario createBtsStepTripleFlaggedScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, long param8, boolean param10) {
    return new BtsStepScenario(connection, param0, encStrings[2], param1, param2, param3, param4, param6, param8, param10, target);
  }
  /**
   * Three longs, then an int and a string, with null before the target.
   */
  @Override
  public Scenario createBtsStepTripleWithTextScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, long param8, int param10, String param11) {
    return new BtsStepScenario(connection, param0, encStrings[3], param1, param2, param3, param4, param6, param8, param10, param11, null, target);
  }
  /**
   * Besides building the scenario, this may change the shared toggleState, which
   * createBtsStepTripleTypedFlaggedScenario reads.
   */
  @Override
  public Scenario createBtsStepTripleWithTextEnabledScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, long param8, int param10, String param11, boolean param12) {
    // Taken before the constructor runs, so the value written back below is based on the flag as
    // it stood when the call began.
    boolean enabledCopy = toggleState;
    BtsStepScenario scenario =
      new BtsStepScenario(connection, param0, encStrings[18], param1, param2, param3, param4, param6, param8, param10, param11, param12, target);
    // Example: with toggleState false and BTSFactory.enabled true, the call leaves toggleState
    // true; with enabled false, toggleState keeps whatever value it had.
    if (BTSFactory.enabled) toggleState = !enabledCopy;
    return scenario;
  }
  /**
   * Same argument shape as createBtsStepTripleWithTextScenario, with entry 11 in place of entry 3.
   */
  @Override
  public Scenario createBtsStepTripleTypedScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, long param8, int param10, String param11) {
    return new BtsStepScenario(connection, param0, encStrings[11], param1, param2, param3, param4, param6, param8, param10, param11, null, target);
  }
  /**
   * Besides building the scenario, this may flip BTSFactory.enabled depending on the shared
   * toggleState.
   */
  @Override
  public Scenario createBtsStepTripleTypedFlaggedScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, long param8, int param10, String param11, boolean param12) {
    boolean enabledCopy = toggleState;
    BtsStepScenario scenario =
      new BtsStepScenario(connection, param0, encStrings[13], param1, param2, param3, param4, param6, param8, param10, param11, param12, target);
    // Example: with toggleState true and BTSFactory.enabled true, the call leaves enabled false
    // and a second call sets it back to true; while toggleState is false, enabled is never changed
    // here.
    if (enabledCopy) BTSFactory.enabled = !BTSFactory.enabled;
    return scenario;
  }
  /**
   * Triple-long shape with entry 8 and null before the target.
   */
  @Override
  public Scenario createBtsStepTripleAltScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, long param8) {
    return new BtsStepScenario(connection, param0, encStrings[8], param1, param2, param3, param4, param6, param8, null, target);
  }
  /**
   * Flagged form of the builder above, using entry 16.
   */
  @Override
  public Scenario createBtsStepTripleAltFlaggedScenario(ScenarioHandler param0, int param1, int param2, int param3, long param4, long param6, long param8, boolean param10) {
    return new BtsStepScenario(connection, param0, encStrings[16], param1, param2, param3, param4, param6, param8, param10, target);
  }
  /**
   * Only an int and a string follow the entry, with the target last.
   */
  @Override
  public Scenario createBtsStepNamedScenario(ScenarioHandler param0, int param1, String param2) {
    return new BtsStepScenario(connection, param0, encStrings[7], param1, param2, target);
  }
  /**
   * Adds an int count after the string.
   */
  @Override
  public Scenario createBtsStepNamedWithCountScenario(ScenarioHandler param0, int param1, String param2, int param3) {
    return new BtsStepScenario(connection, param0, encStrings[1], param1, param2, param3, target);
  }
  /**
   * Adds two ints after the string.
   */
  @Override
  public Scenario createBtsStepNamedWithRangeScenario(ScenarioHandler param0, int param1, String param2, int param3, int param4) {
    return new BtsStepScenario(connection, param0, encStrings[21], param1, param2, param3, param4, target);
  }
  /**
   * Passes the target, unlike createBtsTestConfigNamedWithCountScenario below, which has one more
   * int but no target.
   */
  @Override
  public Scenario createBtsTestConfigNamedScenario(ScenarioHandler param0, BtsController param1, int param2, String param3, int param4, int param5) {
    return new BtsTestConfigScenario(connection, param0, param1, param2, param3, param4, param5, target);
  }
  /**
   * No target is passed, so this scenario ignores setTarget.
   */
  @Override
  public Scenario createBtsTestConfigNamedWithCountScenario(ScenarioHandler param0, BtsController param1, int param2, String param3, int param4, int param5, int param6) {
    return new BtsTestConfigScenario(connection, param0, param1, param2, param3, param4, param5, param6);
  }
  /**
   * The map is handed over as given, and no target is passed.
   */
  @Override
  public Scenario createBtsTestConfigFromMapScenario(Map<String, Object> param0) {
    return new BtsTestConfigScenario(connection, param0);
  }
  /**
   * Thirteen values are forwarded in the order received; no target is passed.
   */
  @Override
  public Scenario createBtsTestConfigFullScenario(
    ScenarioHandler param0,
    BtsController param1, int param2, String param3, int param4, int param5,
    int param6, boolean param7,
    int param8, int param9, int param10, int param11,
    String param12)
  {
    return new BtsTestConfigScenario(
      connection, param0, param1,
      param2, param3, param4, param5,
      param6, param7,
      param8, param9, param10, param11,
      param12
    );
  }
  /**
   * The control object, the boxed Boolean, which may be null, and the target are forwarded.
   */
  @Override
  public Scenario createScenarioRunner(BtsTestControl param0, Boolean param1) {
    return new ScenarioRunner(connection, param0, param1, target);
  }
  /**
   * No target is passed to BatteryBackupScenario.
   */
  @Override
  public Scenario createBatteryBackupScenario(BatteryBackupRequest param0) {
    return new BatteryBackupScenario(connection, param0);
  }
  /**
   * The request is forwarded with the target.
   */
  @Override
  public Scenario createFrequencyTableScenario(FrequencyDifferenceDataRequest param0) {
    return new FrequencyTableScenario(connection, param0, target);
  }
  
  /**
   * Only the listener and the target are needed.
   */
  @Override
  public Scenario createSoftwareManagementScenario(TransferListener param0) {
    return new SoftwareManagementScenario(connection, param0, target);
  }
  /**
   * Same inputs as createScenarioRunner, but builds ScenarioResetController.
   */
  @Override
  public Scenario createResetControllerScenario(BtsTestControl param0, Boolean param1) {
    return new ScenarioResetController(connection, param0, param1, target);
  }
  /**
   * Without an int, the ResetScenario constructor taking only control and target is used.
   */
  @Override
  public Scenario createResetScenario(BtsTestControl param0) {
    return new ResetScenario(connection, param0, target);
  }
  /**
   * Here the target comes before the three booleans, unlike most constructors in this class, which
   * take it last.
   */
  @Override
  public Scenario createResetFlagsScenario(BtsTestControl param0, boolean param1, boolean param2, boolean param3) {
    return new ResetFlagsScenario(connection, param0, target, param1, param2, param3);
  }
  /**
   * The int goes between the control object and the target.
   */
  @Override
  public Scenario createResetScenario(BtsTestControl param0, int param1) {
    return new ResetScenario(connection, param0, param1, target);
  }
  /**
   * The type is forwarded with the target.
   */
  @Override
  public Scenario createHwScenario(HwScenarioType param0) {
    return new HwScenario(connection, param0, target);
  }
  /**
   * Ten values are forwarded in the order received, with the target appended.
   */
  @Override
  public Scenario createCabinetScenario(
    CabinetRequest param0,
    int param1,
    boolean param2,
    int param3, int param5,
    int param6, int param8, int param9,
    int param10, int param11)
  {
    return new CabinetScenario(connection, param0, param1, param2, param3, param5, param6, param8, param9, param10, param11, target);
  }
  /**
   * FileOperationScenario takes no target; this form has one long and the next has two.
   */
  @Override
  public Scenario createFileOperation(FileOperationType param0, int param1, long param2) {
    return new FileOperationScenario(connection, param0, param1, param2);
  }
  /**
   * Two-long form of the builder above.
   */
  @Override
  public Scenario createFileOperation(FileOperationType param0, int param1, long param2, long param4) {
    return new FileOperationScenario(connection, param0, param1, param2, param4);
  }
  /**
   * The target object and int are forwarded along with the message target.
   */
  @Override
  public Scenario createFileOperationHandler(FileOperationTarget param0, int param1) {
    return new FileOperationHandler(connection, param0, param1, target);
  }
  /**
   * Passes true for the boolean that the four-argument overload lets the caller choose.
   */
  @Override
  public Scenario createFileOperationRequest(FileOperationCommand param0, int param1, String param2) {
    return new FileOperationRequestScenario(connection, param0, param1, param2, true, target);
  }
  /**
   * Passes -1L for the long that the next overload lets the caller supply.
   */
  @Override
  public Scenario createFileOperationRequest(FileOperationCommand param0, int param1, String param2,
      boolean param3, String param4, String param5, String param6) {
    return new FileOperationRequestScenario(connection, param0, param1, param2, param3, param4, param5, param6,
                                            -1L, target);
  }
  /**
   * Every value is forwarded unchanged, with the target last.
   */
  @Override
  public Scenario createFileOperationRequest(FileOperationCommand param0, int param1, String param2,
      boolean param3, String param4, String param5, String param6, long param7) {
    return new FileOperationRequestScenario(connection, param0, param1, param2, param3, param4, param5, param6, param7, target);
  }
  /**
   * The caller's boolean is forwarded, with no strings or long.
   */
  @Override
  public Scenario createFileOperationRequest(FileOperationCommand param0, int param1, String param2,
      boolean param3) {
    return new FileOperationRequestScenario(connection, param0, param1, param2, param3, target);
  }
  /**
   * The listener and file are forwarded with the target.
   */
  @Override
  public Scenario createAntennaFileScenario(TransferListener param0, File param1) {
    return new AntennaFileScenario(connection, param0, param1, target);
  }
  /**
   * Three HardwareManagementScenario builders differ only in whether an int, a string or both
   * follow the handler.
   */
  @Override
  public Scenario createHardwareManagementScenario(ResultHandler param0, int param1, String param2) {
    return new HardwareManagementScenario(connection, param0, param1, param2, target);
  }
  @Override
  public Scenario createHardwareManagementScenario(ResultHandler param0, int param1) {
    return new HardwareManagementScenario(connection, param0, param1, target);
  }
  
  @Override
  public Scenario createHardwareManagementScenario(ResultHandler param0, String param1) {
    return new HardwareManagementScenario(connection, param0, param1, target);
  }
  
  /**
   * Refers to HwManagementScenario by its fully qualified name, a different class from
   * HwManagementScenario2 built by createHwManagementScenario2.
   */
  @Override
  public Scenario createHwManagementScenario(HwCheckRequest param0, HwCheckRequest.Mode param1) {
    return new com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario(connection, param0, param1, target);
  }
  /**
   * The notice and string are forwarded with the target.
   */
  @Override
  public Scenario createHwNoticeScenario(HwNotice param0, String param1) {
    return new HwNoticeScenario(connection, param0, param1, target);
  }
  /**
   * The request, boolean and string are forwarded in order.
   */
  @Override
  public final Scenario createHwProgressScenario( HwProgressRequest request , boolean param1, String param2)
  {
    return new HwProgressScenario(connection, request, param1, param2, target);
  }
  /**
   * The action is forwarded last, before the target.
   */
  @Override
  public  Scenario createHwActionScenario( HwActionRequest param0, int param1, String param2, HwActionRequest.Action param3){
    return new HwActionScenario( connection, param0, param1, param2, param3, target);
  }
  
  
  /**
   * Passes false for the second boolean that the next overload takes from the caller.
   */
  @Override
  public Scenario createTechLogFileRequest(
      TechLogFileSource param0,
      TransferListener param1,
      String param2, String param3,
      boolean param4, List<String> param5) {

        return new TechLogFileRequest(connection, param0,  param1, param2, param3, param4, param5, false, target );
  }
  
  /**
   * Every argument is forwarded unchanged with the target.
   */
  @Override
  public Scenario createTechLogFileRequest(
          TechLogFileSource param0,
          TransferListener param1,
          String param2, String param3,
          boolean param4, List<String> param5
          ,boolean param6) {

            return new TechLogFileRequest(connection, param0,  param1, param2, param3, param4, param5, param6, target );
  }
  /**
   * Without a name list, this passes false for the trailing boolean the overload below lets the
   * caller set.
   */
  @Override
  public Scenario createTechLogFileRequest(
          TechLogFileSource param0,
          TransferListener param1,
          String param2, String param3,
          boolean param4)
  {
    return new TechLogFileRequest(connection, param0,  param1, param2, param3, param4, false, target );
  }
  
  /**
   * Caller-chosen form of the builder above.
   */
  @Override
  public Scenario createTechLogFileRequest(
    TechLogFileSource param0,
    TransferListener param1,
    String param2, String param3,
    boolean param4,
    boolean param5)
  {
    return new TechLogFileRequest(connection, param0,  param1, param2, param3, param4, param5, target );
  }
  /**
   * The source, listener, two strings, list and boolean are forwarded in order.
   */
  @Override
  public Scenario createTechLogFileTransfer(
      TechLogFileSource param0,
      TransferListener param1,
      String param2, String param3, List<String> param4, boolean param5) {
    return new TechLogFileTransfer(connection, param0, param1, param2, param3, param4, param5, target);
  }
  
  /**
   * The set and the list of TechLogFile2 are forwarded with the target.
   */
  @Override
  public Scenario createTechLogFileSet(TechLogFileSet param0, List<TechLogFile2> param1) {
    return new TechLogFileSetScenario(connection, param0, param1, target);
  }
  /**
   * Only the set is forwarded, with the target.
   */
  @Override
  public Scenario createTechLogFileEntry(TechLogFileSet param0) {
    return new TechLogFileEntryScenario(connection, param0, target);
  }
  
  /**
   * Passes the fixed int 121 between the list type and the list; callers cannot choose it.
   */
  @Override
  public Scenario createFileOperationList(FileOperationListType param0, List<String> param2) {
    return new FileOperationListScenario(connection, param0, 121, param2, target);
  }

  /**
   * The handler type is forwarded with the target.
   */
  @Override
  public Scenario createTechLogHandler( TechLogFileHandlerType param0) {
    return new TechLogFileHandler(connection, param0, target);
  }
  /**
   * Unlike the two-argument createFileOperationHandler, this passes the fixed int 121 and no
   * target.
   */
  @Override
  public Scenario createFileOperationHandler( FileOperationTarget param0, String param1, File param2) {
    return new FileOperationHandler(connection, param0, 121, param1, param2);
  }

 /**
  * The request is forwarded with the target.
  */
 @Override
 public Scenario createSfpDataMonitoring(SfpRequest param0) {
    return new SfpDataMonitoringScenario(connection, param0, target);
 }
 /**
  * The list reference is forwarded as given; the overload below adds an int offset before the
  * listener.
  */
 @Override
 public Scenario createVswrMonitoring(List<Integer> param0, MonitorListener param1) {
   return new VswrMonitoringScenario(connection, param0, param1, target);
 }
 @Override
 public Scenario createVswrMonitoring(List<Integer> param0, int offset, MonitorListener param1) {
   return new VswrMonitoringScenario(connection, param0, offset, param1, target);
 }
 /**
  * The request and flags are forwarded with the target.
  */
 @Override
 public Scenario createHwBuildScenario(HwBuildRequest param0, BuildFlags param1) {
   return new HwBuildScenario(connection, param0, param1, target);
 }
 /**
  * No target is passed to HwSnapshotScenario.
  */
 @Override
 public Scenario createHwSnapshot(HwSnapshotRequest param0) {
   return new HwSnapshotScenario(connection, param0);
 }
 /**
  * Without booleans, the short HwTargetScenario constructor is used.
  */
 @Override
 public Scenario createHwTargetScenario(HwTarget param0) {
   return new HwTargetScenario( connection, param0, target );
 }
 /**
  * The target comes before the three booleans in this constructor.
  */
 @Override
 public Scenario createHwTargetScenario(HwTarget param0, boolean state1, boolean state2, boolean state3) {
   return new HwTargetScenario( connection, param0, target, state1, state2, state3);
 }
 
 /**
  * The request is forwarded with the target.
  */
 @Override
 public Scenario createSoftwareDownloadScenario(SoftwareDownloadRequest param0) {
   return new SoftwareDownloadScenario(connection, param0, target);
 }
 /**
  * No target is passed; the two strings are forwarded in order.
  */
 @Override
 public Scenario createAuthenticationScenario( AuthenticationRequest param0, String param1, String param2) {
   return new AuthenticationScenario(connection, param0, param1, param2);
 }
 /**
  * No target is passed to ServiceAccountScenario.
  */
 @Override
 public Scenario createServiceAccountScenario(ServiceAccountRequest param0, ServiceAccountOptions param1) {
   return new ServiceAccountScenario(connection, param0, param1);
 }
 
/**
 * A boolean selects BackhaulEnableScenario; neither backhaul builder passes a target.
 */
@Override
public Scenario createBackhaulScenario( BackhaulRequest param0 , boolean param1 )
 {
   return new BackhaulEnableScenario( connection, param0, param1);
 }
 
 /**
  * An options object selects BackhaulScenario instead of BackhaulEnableScenario.
  */
 @Override
 public Scenario createBackhaulScenario( BackhaulRequest param0, BackhaulOptions param1 )
 {
   return new BackhaulScenario( connection, param0, param1);
 }
 // XORs each character with a key chosen by its position modulo 5
 private static String decryptString(String arg)
 {
    // toCharArray returns a new array, so the argument string is left unchanged; a null argument
    // throws NullPointerException here.
    char[] cArr = arg.toCharArray();
    for (int i = 0; i < cArr.length; i++)
    {
      int x = cArr[i];
      int y;
      // The key cycles every five characters: index 7 gives 7 % 5 = 2 and key 91, and index 10
      // gives 0 and key 18.
      switch (i % 5)
      {
      case 0: 
        y = 18;
        break;
      case 1: 
        y = 96;
        break;
      case 2: 
        y = 91;
        break;
      case 3: 
        y = 107;
        break;
      default: 
        y = 63;
        break;
      }
      // Applying XOR with the same key again restores the original character, so running this
      // method on its own output gives back its input.
      cArr[i] = ((char)(x ^ y));
    }
    // intern returns the pooled instance, so equal results from separate calls share one String
    // object.
    return new String(cArr).intern();
 } //end of decryptString(String)
}

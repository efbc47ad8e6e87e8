/*
 * Declares a large set of operations, nearly all named apply with some update and replace forms,
 * each taking its own mix of listener, callback, configuration and primitive parameters and
 * returning a Scenario. Java picks the overload at compile time from the static argument types, so
 * the parameter list, not the method name, usually decides which implementation body runs. There
 * is no state and no default method; every method is implicitly public and abstract, and an
 * implementing class must supply all of them.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpConfig;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AckListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAction;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMode;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.Range;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.StatusListener;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationParams;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupParams;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestParams;
import com.nokia.em.bts.coreasset.scenario.btstests.Lifecycle;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStatus;
import com.nokia.em.bts.coreasset.scenario.cabinettests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningTask;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationBatch;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationData;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceConfig;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsCallback;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareAction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareEntry;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareInfo;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareName;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareReport;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareSelector;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareSetting;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareSettings;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareStatus;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementState;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.ResultListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileSelector;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceReport;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestParams;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.StepListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.TestCallback;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccount;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRole;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndParams;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwarePackage;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareSettings;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogTransferListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioProgressReporter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogController;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Scenario resolves from this same package, so it needs no import; the final modifier on these
 * abstract parameters places no limit on implementations.
 */
public interface ScenarioOperations {

  Scenario commission(final CommissioningTask task);

  /**
   * Shares its first three parameter types with the next overload, which leaves out the direction,
   * so the argument count picks between them.
   */
  Scenario apply(final FrequencyDifferenceConfig config, final FrequencyDifferenceConfig.Band band, final FrequencyDifferenceConfig.Antenna antenna, final FrequencyDifferenceConfig.Direction direction);

  Scenario apply(final FrequencyDifferenceConfig config, final FrequencyDifferenceConfig.Band band, final FrequencyDifferenceConfig.Antenna antenna);

  /**
   * Both positions are plain ints, so swapping unitPosition and sfpPosition at a call site still
   * compiles.
   */
  Scenario apply(final HardwareUnit unit, final HardwareUnit.UnitType unitType, final int unitPosition, final int sfpPosition, final HardwareUnit.UnitMode unitMode);

  Scenario apply(final HardwareEntry entry, final boolean present);

  /**
   * Several overloads start with TechLogCallback and are told apart by count and by the types that
   * follow, e.g. (callback, 8080, list) reaches the int/List form and (callback, "a", ids) the
   * String/List form.
   */
  Scenario apply(final TechLogCallback callback, final String host, final int port, final Map<Long, Long> jobs);

  Scenario apply(final TechLogCallback callback, final int port, final List<ScenarioParam> scenarios);

  Scenario apply(final TechLogCallback callback);
  
  /**
   * Has the same parameter types as the update just below, so only the method name chooses between
   * the two.
   */
  Scenario apply(final TechLogCallback callback, final String filename);

  Scenario update(final TechLogCallback callback, final String filename);

  Scenario apply(final TechLogCallback callback, final String filename, final List<Integer> scenarios);

  Scenario apply(final SetRndParams setRndParams, final String s);

  Scenario apply(final SetRndParams setRndParams, final String s, final List<Integer> indexes);

  Scenario apply(final AntennaCallback antennaCallback, final int antennaPosition);

  Scenario apply(final AntennaCallback antennaCallback, final int taskId, final float taskTimerVal, final float measIntBtw);

  Scenario apply(final AntennaCallback antennaCallback, final int taskId, final boolean isPortDeviceOpened);

  /**
   * Float and Byte[] are wrapper types, so null, or an array holding null elements, can be passed
   * here, unlike the primitive float overloads that follow.
   */
  Scenario apply(final AntennaUnit antennaUnit, final int antennaPosition, final Float Float, final Byte[] measPat);

  /**
   * Against the (int, int, float) overload, the third argument decides: apply(unit, 1, 2, 3f) goes
   * there as the more specific match, while apply(unit, 1, 2.0f, 3f) lands here.
   */
  Scenario apply(final AntennaUnit antennaUnit, final int values, final float step, final float duration);

  Scenario apply(final AntennaUnit antennaUnit, final int reportId, final int debugLevel);

  Scenario apply(final AntennaUnit antennaUnit, final int bandClass, final int channel, final float rsrpMeasurement);

  /**
   * The raw Map accepts a map of any key and value types; these three overloads grow by prepending
   * a FileSelector and then a PerformanceRequest.
   */
  Scenario apply(final PerformanceReport performanceReport, final FileTransferListener fileTransferListener, final String clearPmCounters, final Map ipAddress, final boolean reportType);

  Scenario apply(final FileSelector fileSelector, final PerformanceReport performanceReport, final FileTransferListener fileTransferListener, final String clearPmCounters, final Map ipAddress, final boolean reportType);

  Scenario apply(final PerformanceRequest performanceRequest, final FileSelector fileSelector, final PerformanceReport performanceReport, final FileTransferListener fileTransferListener, final String clearPmCounters, final Map ipAddress, final boolean reportType);

  Scenario apply(final FrequencyDifferenceListener performanceRequest, final FileTransferListener fileTransferListener);

  Scenario apply(final FileTransferListener fileTransferListener, final File sourceDirectory, final boolean softwareTransferListener);

  Scenario apply(final FileTransferListener fileTransferListener, final SoftwarePackage softwarePackValid, final File licenseDirConfig, final boolean inventoryListener);

  Scenario apply(final FileTransferListener fileTransferListener);

  /**
   * Among the two-argument ResultListener apply forms, a null second argument reaches this String
   * version because a long cannot be null, while an int such as 5 widens to the long version.
   */
  Scenario apply(final ResultListener resultListener, final String configFile);

  Scenario apply(final ResultListener resultListener, final long configFileData);
  
  /**
   * update and replace repeat the (ResultListener, String) parameter list of apply, so the name is
   * the only selector.
   */
  Scenario update(final ResultListener resultListener, final String configFile);
  
  Scenario apply(final ResultListener resultListener);
  
  Scenario replace(final ResultListener resultListener, final String configFile);

  Scenario apply(final FrequencyDifferenceRequest frequencyDifferenceRequest);

  Scenario update(final FrequencyDifferenceRequest frequencyDifferenceRequest);

  Scenario apply(final FrequencyDifferenceRequest frequencyDifferenceListener, final int vswrLevel);

  /**
   * The raw Vector parameters accept vectors of any element type; nothing in these signatures
   * restricts what they hold.
   */
  Scenario apply(final ScenarioStatus scenarioStatus, final int ampParamsTestCase, final float numFreqs, final Vector numDpd, final Vector numPowers, final Vector numFftRequests, final Vector numFftParts, final Vector minFftLvls, final boolean measVswr, final String passThreshold, final int ampParamMode, final int verbLevel);

  Scenario apply(final ScenarioStatus scenarioStatus, final int rfCalTestCase, final float rfCalFrequency, final Vector rfBandwidth, final boolean band, final String rfBand, final int rfBandClassNum, final int subBand, final String arfcn);

  Scenario apply(final ScenarioStatus scenarioStatus, final int fftAAffectTestCase, final Vector fftNumFreqs, final boolean measVswr, final String fftMeasPeriod, final int fftThreshold, final int fftMaxResults, final String bandPath);

  Scenario apply(final ScenarioStatus scenarioStatus, final int testCase, final Vector frequencies, final String band, final int bblIndex, final int wgLooping, final String corrId);

  /**
   * Starts with a Vector where the overload above has an int, which is all that separates the two
   * at the same arity.
   */
  Scenario apply(final ScenarioStatus scenarioStatus, final Vector intfMitigationTestCase, final int intfDetectionTime, final String Band, final int bblIndex, final int wgLooping, final String corrId);

  Scenario apply(final BtsListener btsListener, final String btstestcase, final int hwConfigNSFileType);

  Scenario apply(final Lifecycle adpNFailureReport, final Lifecycle.TestLevel testLevelBtsOnly, final String linuxCmd);

  /**
   * The RfTest types are written fully qualified; this overload takes a List of test cases, while
   * the next takes a single RfTestCase.
   */
  Scenario apply(final com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest commissioningNsHwConfig, final com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest.Mode testMode, final List<com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase> testCase);

  Scenario apply(final com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest input, final com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest.Mode mode, final com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase modulo);

  Scenario apply(final Lifecycle metaInfoType, final long swpackConfigPath, final String reportType);

  Scenario apply(final BtsTestParams btsTestParams);

  Scenario apply(final ScenarioStatus scenarioStatus, final BtsTestCase btsTestCase);

  Scenario apply(final ScenarioStatus scenarioStatus, final BtsListener btsListener, final int sfpPosition, final int serialNumberLen, final int partNumberLen, final long swPackSize, final int delta);

  Scenario apply(final HardwareItem period, final int sfpPosition);

  Scenario apply(final HardwareInfo hardwareInfo, final int sfpPosition, final String strControlResponse, final HardwareAction hardwareAction);

  /**
   * The update and replace declared further down repeat this int, int, int, long, long list after
   * ScenarioStatus, so the method name decides among them.
   */
  Scenario apply(final ScenarioStatus scenarioStatus, final int serialNum, final int partNum, final int ntOverdue, final long actualClassRequest, final long workingState);

  Scenario apply(final ScenarioStatus scenarioStatus, final int partNumLen, final int serialLen, final int fstPartNum, final long resp, final long inventoryItem, final boolean hardwareConstraint);

  /**
   * Many apply and update forms come in pairs that differ only by one trailing boolean, as here
   * and on the next line; leaving that argument out selects the shorter form.
   */
  Scenario apply(final ScenarioStatus scenarioStatus, final int files, final int timestamp, final int osemE, final long usableChannels, final long nbrOfFiles, final int feature, final String vlan);

  Scenario apply(final ScenarioStatus scenarioStatus, final int files, final int timestamp, final int osemE, final long usableChannels, final long nbrOfFiles, final int feature, final String vlan, final boolean bytesTransferred);

  Scenario apply(final ScenarioStatus scenarioStatus, final int softwarePkgIndex, final int swReserv, final int itemLen, final long itemNumLo, final float lastElmLen, final long itemNumHi);

  Scenario apply(final ScenarioStatus scenarioStatus, final int softwarePkgIndex, final int swReserv, final int itemLen, final long itemNumLo, final float lastElmLen, final long itemNumHi, final boolean itemBWidth);

  Scenario update(final ScenarioStatus scenarioStatus, final int filesDeleted, final int filesFailed, final int totalFiles, final long totalFileSize, final long bytesTransferred);

  /**
   * Matches the parameter types of the apply above that ends in a boolean after two longs, so the
   * name alone separates them.
   */
  Scenario update(final ScenarioStatus scenarioStatus, final int files, final int timestamp, final int osemE, final long usableChannels, final long nbrOfFiles, final boolean feature);

  Scenario replace(final ScenarioStatus scenarioStatus, final int filesDeleted, final int filesFailed, final int totalFiles, final long totalFileSize, final long bytesTransferred);

  Scenario apply(final ScenarioStatus scenarioStatus, final int numWga, final int dataBoardIndex, final int slotIndex, final long size, final long free, final long reserved);

  Scenario apply(final ScenarioStatus scenarioStatus, final int numWga, final int dataBoardIndex, final int slotIndex, final long size, final long free, final long reserved, final boolean used);

  Scenario apply(final ScenarioStatus scenarioStatus, final int filesTransferred, final int bytesTransferred, final int filesDeleted, final long totalFiles, final long totalFileSize, final long bytesTransferred1, final int firstTimestamp, final String lastTimestamp);

  Scenario apply(final ScenarioStatus scenarioStatus, final int filesTransferred, final int bytesTransferred, final int filesDeleted, final long totalFiles, final long totalFileSize, final long bytesTransferred1, final int firstTimestamp, final String lastTimestamp, final boolean progress);

  /**
   * Four update forms extend one six-value prefix: two add a long, an int and a String, and two
   * add a long alone, and each of these pairs comes with and without a trailing boolean.
   */
  Scenario update(final ScenarioStatus scenarioStatus, final int filesDeleted, final int filesFailed, final int totalFiles, final long totalFileSize, final long bytesTransferred, final long bytesRemaining, final int estimatedTimeToCompletion, final String referenceTimestamp);

  Scenario update(final ScenarioStatus scenarioStatus, final int filesDeleted, final int filesFailed, final int totalFiles, final long totalFileSize, final long bytesTransferred, final long bytesRemaining, final int estimatedTimeToCompletion, final String referenceTimestamp, final boolean extendedLogTranferReq);

  Scenario update(final ScenarioStatus scenarioStatus, final int filesDeleted, final int filesFailed, final int totalFiles, final long totalFileSize, final long bytesTransferred, final long bytesRemaining);

  Scenario update(final ScenarioStatus scenarioStatus, final int filesDeleted, final int filesFailed, final int totalFiles, final long totalFileSize, final long bytesTransferred, final long bytesRemaining, final boolean caFperIsReset);

  /**
   * taskId and errorStatus lead all three forms, and the trailing ints separate them, so
   * apply(status, 1, "e", 2) goes to the fileName form.
   */
  Scenario apply(final ScenarioStatus scenarioStatus, final int taskId, final String errorStatus);

  Scenario apply(final ScenarioStatus scenarioStatus, final int taskId, final String errorStatus, final int fileName);

  Scenario apply(final ScenarioStatus scenarioStatus, final int taskId, final String errorStatus, final int temp, final int prevTemp);

  Scenario apply(final ScenarioStatus scenarioStatus, final BtsListener btsListener, final int scenarioType, final String filepath, final int hostTestCmd, final int alarmId);

  /**
   * Has the same leading types as the overload above plus one more int; hostTestCmd and
   * scenarioType sit in swapped positions between the two.
   */
  Scenario apply(final ScenarioStatus scenarioStatus, final BtsListener btsListener, final int hostTestCmd, final String dirPath, final int scenarioType, final int alarmId, final int sysResVal);

  /**
   * Generics are invariant, so a Map<String, String> cannot be passed here without a copy into a
   * Map<String, Object>.
   */
  Scenario apply(final Map<String, Object> scenario_type);

  Scenario apply(final ScenarioStatus scenarioStatus, final BtsListener btsListener, final int alarmId, final String recipeArg, final int rfModuleResetType, final int rfModuleNumber, final int alarmStatus, final boolean value, final int invocationId, final int moduleId, final int confVersion, final int temp, final String vlan);

  /**
   * The boxed Boolean lets callers pass null; the update further down shares this exact parameter
   * list.
   */
  Scenario apply(final com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback scenarioCallbackObj, final Boolean response);

  Scenario apply(final BatteryBackupParams batteryBackupParams);

  Scenario apply(final FrequencyDifferenceInfo frequencyDifferenceInfo);

  Scenario apply(final LogTransferListener logTransferListener, final FileTransferListener scenarioInputParams, final String nwliscenarioregression, final String elementId, final boolean scenarioInfo);

  Scenario apply(final LogTransferListener logTransferListener, final FileTransferListener scenarioInputParams, final String nwliscenarioregression, final String elementId, final boolean scenarioInfo, final boolean bCompleteTechLogsReq);

  Scenario update(final FileTransferListener techLogFileManager);

  Scenario update(final com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback scenarioCallbackObj, final Boolean response);

  Scenario apply(final com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback scenarioCallbackObj);

  Scenario apply(final com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback bbScenarioCallBack, final boolean bMcu, final boolean includePmCounter, final boolean appendTestCaseName);

  Scenario apply(final com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback scenarioCallBack, final int completionCount);

  Scenario apply(final HardwareStatus hardwareStatus);

  /**
   * Nine primitive parameters follow in a row, eight of them int, so argument order is the only
   * thing keeping values in their places.
   */
  Scenario apply(final ScenarioListener setArfcn, final int sctpPort, final boolean sctpTestType, final int postPhaseBuffer, final int mmlPort, final int numSimultaneousPings, final int sourcePort, final int commonRecipeFp, final int bandwidth, final int channel);

  Scenario apply(final ScenarioStatus scenarioStatus, final BtsListener btsListener, final int band, final int gain, final String topologyType, final int postPhaseBuffer);

  Scenario apply(final GpsCallback gpsRequestEventHandler, final int serialQueueSize, final boolean isGpsExternalReq);

  Scenario apply(final GpsHandler gpsReceiverHandler, final int gpsInfo);

  /**
   * Unqualified ScenarioCallback resolves to the raemanagement import, unlike the btstests and
   * fileoperation types that this interface spells out in full.
   */
  Scenario apply(final ScenarioCallback scenarioCallbackHandler, final int attempt);

  /**
   * The fileoperation ScenarioCallback forms differ by count and kind of the trailing arguments:
   * one int, two ints, three ints, or int, String, int, int.
   */
  Scenario apply(final com.nokia.em.bts.coreasset.scenario.fileoperation.ScenarioCallback scenarioCallbackObj, final int fileMapLine);

  Scenario apply(final com.nokia.em.bts.coreasset.scenario.fileoperation.ScenarioCallback scenarioCallbackObj, final int fileEntryIndex, final int xmlRequestFailureReason);

  Scenario apply(final com.nokia.em.bts.coreasset.scenario.fileoperation.ScenarioCallback scenarioCallbackObj, final int fileEntryIndex, final int operationType, final int errorMap);

  Scenario apply(final com.nokia.em.bts.coreasset.scenario.fileoperation.ScenarioCallback scenarioCallbackObj, final int fileEntryIndex, final String szOriginalFileName, final int errorMap, final int fileSize);

  Scenario apply(final FileOperationListener callbackEventHandler, final int argNum, final String srcBlockInfo);

  Scenario apply(final FileOperationListener fileOperationListener, final int decompressedFileIndex, final String fileEntryFilename, final boolean isDirectory);

  Scenario apply(final FileOperationListener callbackEventHandler, final int errorMap, final String includeFileUpdateOperationTransferFileNames, final boolean rebootReq, final String configFileName, final String nrScenarioregressionSrc, final String nrCapabilityFilesSrc);

  /**
   * A call such as (data, 1, 2L) lands here, and one with another long argument lands on the next
   * line.
   */
  Scenario apply(final FileOperationData scenarioCallbackObj, final int errorMap, final long recipeSize);

  Scenario apply(final FileOperationData scenarioCallbackObj, final int maxWriteTime, final long totalResetCount, final long totalCompletedScenariosCount);

  Scenario apply(final FileTransferListener fileTransferSocket, final File sBtsConfigFile);

  Scenario apply(final FileOperationListener scenarioCallbackObj, final int errorStatus, final String recipeFileName, final boolean isRequired, final String configFileName, final String rempteFileStorageDir, final String recipeXmlSchemaVersion, final long workingRecipeDir);

  Scenario apply(final FileOperationListener scenarioCallbackObj, final int scenarioReportResult, final String szFileName, final Boolean isReportCreated, final int configFileStatus, final int errorInfo);

  Scenario apply(final HardwareCallback hwConfigNsEventHandler, final int errorMap, final String includeFileUpdateOperationInsertFileNames);

  /**
   * For (handler, null) the compiler picks the String-only form below, since null cannot bind to
   * this int.
   */
  Scenario apply(final HardwareCallback hwConfigNsEventHandler, final int errorMap);

  Scenario apply(final HardwareCallback hwConfigNsEventHandler, final String excludeFileUpdateOperationUpdateFileNames);

  Scenario apply(final HardwareSetting callbackEventHandlerObj, final HardwareSetting.Type transferType);

  Scenario apply(final HardwareName hwConfigNsEventHandler, final String includeFileUpdateOperationUpdateFileNames);

  Scenario apply(final HardwareReport hwConfigNsEventHandler, final boolean upgradeSw, final String imageLoadSpecRevision);

  /**
   * For (ltl, ftl, s, s, true, null) this List form wins over the earlier form ending in two
   * booleans, since null cannot bind to a primitive boolean.
   */
  Scenario apply(final LogTransferListener logTransferListener, final FileTransferListener scenarioInputParams, final String nwliscenarioregression, final String elementId, final boolean scenarioInfo, final List<String> commandResults);

  Scenario apply(final LogTransferListener scenarioCallbackObj, final FileTransferListener fileManager, final String nwliscenarioregression, final String elementId, final boolean scenarioInfo, final List<String> commandResults, final boolean bCompleteTechLogsReq);

  /**
   * Puts the List before the final boolean, so (ltl, ftl, s, s, list, true) comes here while (ltl,
   * ftl, s, s, true, list) goes to the form above.
   */
  Scenario apply(final LogTransferListener logTransferListener, final FileTransferListener scenarioInputParams, final String nwliscenarioregression, final String elementId, final List<String> commandResults, final boolean completeTechLogsReq);

  Scenario apply(final TechLogFileInfo log);

  Scenario update(final TechLogFileInfo log);

  /**
   * A lambda such as (name, n) -> n > 0 fits the BiPredicate<String, Integer>, with n unboxed from
   * Integer.
   */
  Scenario apply(final TechLogFileInfo techLogFileInfo, final BiPredicate<String, Integer> fileInfo);

  Scenario apply(final TechLogController techLogController, final List<TechLogFile2> fileInfoList);

  Scenario apply(final TechLogController callbackEventHandler);

  Scenario apply(final FileOperationBatch fileOperation, final List<String> scenarioCallbackObj);

  Scenario apply(final ScenarioProgressReporter techLogFileInfo);

  Scenario apply(final com.nokia.em.bts.coreasset.scenario.fileoperation.ScenarioCallback scenarioCallbackObj, final String recipeFileName, final File szIgnoreParameter);

  Scenario apply(final com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitor userInput);

  /**
   * The task List comes first in both VswrMonitor overloads; the second adds an int between the
   * list and the monitor.
   */
  Scenario apply(final List<Integer> taskId, final com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor taskIdList);

  Scenario apply(final List<Integer> scenarioParam, final int taskId, final com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor scenarioInfoListener);

  Scenario apply(final HardwareEventListener hwScenarioListener, final HwManagementState hwMgmtTaskId);

  Scenario apply(final HardwareSelector hwConfigNSReader);

  /**
   * Three booleans follow in a row, so the compiler cannot catch a swapped order at a call site.
   */
  Scenario apply(final HardwareSettings hardwareSettingsListener, final boolean applicationSpecificCommand, final boolean scenarioConfigType, final boolean hardwareSettings);

  Scenario apply(final HardwareSettings hwManagementUpm);

  Scenario apply(final SoftwareSettings commissioningTask);

  Scenario apply(final AuthenticationParams authenticationParams, final String scenarioStatus, final String time);

  Scenario apply(final ServiceAccount serviceAccount, final ServiceAccountRole resetServiceAccountPinRole);

  Scenario apply(final AcNonOpConfig mark, final boolean mcs);

  Scenario apply(final AcNonOpConfig acNonOpConfig, final BackhaulParams expectedBackhaulParams);

  Scenario apply(final RaeScenarioListener scenarioListenerFactory, final int expectedRoutingNodeRelationId);

  Scenario apply(final AckListener scenarioResultListener, final int mcsScenario, final Range gpsConfiguration);

  Scenario apply(final StatusListener taskIdList, final int scenarioType, final Range scenarioRange, final RaeAction scenarioParam);

  /**
   * ResultListener here is the raemanagement type, not the imported licencemanagement one; the two
   * RaeMode parameters share a type, so swapping them still compiles.
   */
  Scenario apply(final com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ResultListener raeStateMachine, final int reason, final Range scenarioRange, final RaeMode scenarioSpecificStatusListener, final RaeMode roleRequest);

  Scenario apply(final RemoteSelfTestParams remoteSelfTestParams);

  Scenario apply(final StepListener gpsManagerCallbackHandler, final String type);

  Scenario apply(final TestCallback remoteSelfTestListener);

}

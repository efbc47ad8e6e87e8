/*
 * Declares a builder contract whose abstract methods each take a domain object (a callback,
 * listener, observer, controller, handler, request, config or sink) together with scalar options,
 * and each return a Scenario. Many methods come in families that share leading parameters and
 * differ only in their trailing ones. For example, an Enabled variant appends a boolean, a
 * Labelled variant appends an int and a String, and a Limited or Counted variant appends one more
 * int. Several signatures use raw Map and Vector types or boxed Boolean, Float and Byte values.
 * Positional order varies between members of a family, so callers and implementations must match
 * each signature exactly.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ScenarioResultSink;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaHandler;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaManagementScenarioController;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeHandler;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeLevel;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOptions;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeResult;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSettings;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTask;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthCredentials;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioObserver;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestSuite;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ScenarioEventHandler;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationBatch;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationSpec;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataRecord;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GPSScenarioController;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.Callback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareFlagSet;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInventoryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwOperationOptions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSwitch;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioController;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceController;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceContext;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioReporter;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccount;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountOptions;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.TransferResultCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BtsController;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogCollector;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.StatusSink;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogConfig;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileItem;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Every member returns Scenario, so callers get a Scenario object back whichever overload they
 * choose.
 */
public interface ScenarioBuilder {

   public Scenario startCommissioning(CommissioningCallback cb);

   /**
    * Takes the same test, band and mode as runFrequencyDifferenceTest plus a trailing Options
    * value; Band, Mode and Options are nested types of FrequencyDifferenceTest.
    */
   public Scenario runFrequencyDifferenceTestWithOptions(FrequencyDifferenceTest test, FrequencyDifferenceTest.Band band, FrequencyDifferenceTest.Mode mode, FrequencyDifferenceTest.Options context);

   public Scenario runFrequencyDifferenceTest(FrequencyDifferenceTest test, FrequencyDifferenceTest.Band band, FrequencyDifferenceTest.Mode mode);

   /**
    * The name sits between band and mode here, unlike the other two frequency-difference methods,
    * where mode directly follows band.
    */
   public Scenario runNamedFrequencyDifferenceTest(FrequencyDifferenceTest test, FrequencyDifferenceTest.Band band, String name, FrequencyDifferenceTest.Mode mode);

   /**
    * Mode and Event are nested types of ScenarioController; priority and flags are plain ints with
    * no range given in the signature.
    */
   public Scenario startHwController(ScenarioController controller, ScenarioController.Mode mode, int priority, int flags, ScenarioController.Event event);

   public Scenario setHwEventListenerEnabled(HwEventListener listener, boolean enabled);

   /**
    * The config map uses boxed Long for both keys and values.
    */
   public Scenario requestTechLog(TechLogRequest request,
                                  String mountPath,
                                  int requestId,
                                  Map<Long, Long> config);

   /**
    * Takes requestId like requestTechLog but replaces the mount path and map with a list of
    * TechLogFileItem.
    */
   public Scenario requestTechLogItems(TechLogRequest request, int requestId, List<TechLogFileItem> lefItems);

   public Scenario submitTechLog(TechLogRequest request);

   public Scenario submitTechLogNamed(TechLogRequest request, String mountPath);

   public Scenario cancelTechLog(TechLogRequest request, String mountPath);

   /**
    * The uids are a list of boxed Integer.
    */
   public Scenario fetchTechLog(TechLogRequest request, String mountPath, List<Integer> uids);

   public Scenario applySetRnd(SetRndRequest request, String password);

   /**
    * Same as applySetRnd with an extra trailing list of boxed Integer ids.
    */
   public Scenario applySetRndWithIds(SetRndRequest request, String password, List<Integer> ids);

   public Scenario startAntennaHandler(AntennaHandler handler,
                                       int maxRetries);

   public Scenario setAntennaHandlerRange(AntennaHandler handler, int groupId, float maxPower, float minPower);

   public Scenario setAntennaEnabled(AntennaHandler handler,
                                     int timeoutSeconds,
                                     boolean enabled);

   /**
    * power and data are boxed types (Float and Byte[]) rather than primitives.
    */
   public Scenario sendAntennaCommand(AntennaManagementScenarioController controller,
                                      int version,
                                      Float power,
                                      Byte[] data);

   public Scenario setAntennaControllerRange(AntennaManagementScenarioController controller, int power, float maxPower, float minPower);

   public Scenario setAntennaControllerValue(AntennaManagementScenarioController controller, int feGroupId, int attenuation);

   /**
    * Adds a float scale after the group id and power; compare setAntennaControllerValue, which
    * takes two ints.
    */
   public Scenario setAntennaControllerScale(AntennaManagementScenarioController controller,
                                             int txRxFeGroupId,
                                             int power,
                                             float scale);

   /**
    * params is a raw Map, so keys and values are unchecked at compile time.
    */
   public Scenario startPerformance(PerformanceRequest req, FileTransferCallback cb, String path, Map params, boolean enabled);

   /**
    * Prefixes the startPerformance arguments with a PerformanceContext; the trailing Map is again
    * raw.
    */
   public Scenario startPerformanceWithContext(PerformanceContext context, PerformanceRequest req, FileTransferCallback cb, String path, Map metadata, boolean compress);

   /**
    * Adds a leading PerformanceScenario in front of the startPerformanceWithContext parameter
    * list.
    */
   public Scenario startPerformanceScenario(PerformanceScenario scenario, PerformanceContext context, PerformanceRequest req, FileTransferCallback cb, String path, Map metadata, boolean compress);

   public Scenario startFrequencyDataCallback(FrequencyScenarioCallback cb, FileTransferCallback fileCb);

   public Scenario transferFileWithFlag(FileTransferCallback cb, File file, boolean flag);

   /**
    * Same as transferFileWithFlag with a TransferResultCallback placed after the
    * FileTransferCallback.
    */
   public Scenario transferSoftware(FileTransferCallback cb, TransferResultCallback resultCallback, File file, boolean flag);

   public Scenario startFileTransfer(FileTransferCallback cb);

   public Scenario activateLicence(LicenceController lc, String token);

   public Scenario setLicenceTimeout(LicenceController lc, long duration);

   public Scenario deactivateLicence(LicenceController lc, String token);

   public Scenario checkLicence(LicenceController lc);

   public Scenario queryLicence(LicenceController lc, String info);

   public Scenario cancelFrequencyData(FrequencyDataRequest request);

   public Scenario requestFrequencyData(FrequencyDataRequest request);

   /**
    * Adds an int deviceId to requestFrequencyData.
    */
   public Scenario requestFrequencyDataLimited(FrequencyDataRequest request, int deviceId);

   /**
    * Takes five raw Vector parameters in the order head, tail, middle, side, footer, followed by
    * flag, tag, variant and mode.
    */
   public Scenario runCallbackMultiVectorScenario(ScenarioCallback cb, int eventCode, float value, Vector head, Vector tail, Vector middle, Vector side, Vector footer, boolean flag, String tag, int variant, int mode);

   /**
    * Differs from runCallbackVectorScenario only by the float value placed after eventCode.
    */
   public Scenario runCallbackScenarioWithVector(ScenarioCallback cb, int eventCode, float value, Vector vector, boolean status, String swVersion, int upgradeId, int timeout, String moduleName);

   public Scenario runCallbackVectorScenario(ScenarioCallback cb, int eventCode, Vector vector, boolean status, String swVersion, int upgradeId, int timeout, String moduleName);

   /**
    * Drops the boolean status of runCallbackVectorScenario but keeps the other parameters in the
    * same order.
    */
   public Scenario runCallbackVectorLabelled(ScenarioCallback cb, int eventCode, Vector vector, String swVersion, int upgradeId, int timeout, String moduleName);

   /**
    * Swaps the order of vector and eventCode relative to runCallbackVectorLabelled, so arguments
    * must be passed positionally to match.
    */
   public Scenario runCallbackVectorIndexed(ScenarioCallback cb, Vector vector, int eventCode, String swVersion, int upgradeId, int timeout, String moduleName);

   public Scenario startListenerScenario(ScenarioObserver observer, String name, int version);

   public Scenario startBtsTest(BtsTestRequest request, BtsTestRequest.Kind kind, String error);

   public Scenario startRfTestSuite(RfTestSuite rfTestSuite, RfTestSuite.Mode mode, List<RfTestCase> rfTestCases);

   public Scenario startRfTestCase(RfTestSuite context, RfTestSuite.Mode mode, RfTestCase rfTestCase);

   /**
    * Takes a long id and a String type instead of the Kind and error of startBtsTest.
    */
   public Scenario startBtsTestWithId(BtsTestRequest request, long id, String type);

   public Scenario startBtsTestScenario(BtsTestScenario scenario);

   public Scenario runBtsTest(ScenarioCallback cb, BtsTest test);

   public Scenario runListenerScenario(ScenarioCallback callback, ScenarioObserver observer, int value, int param, int port, long timestamp, int mode);

   public Scenario setHwController(HwController controller, int priority);

   public Scenario startHwScenario(HwScenarioRequest request, int timeout, String error, HwParams params);

   /**
    * Base of a callback family that always starts with cb, eventCode, serialNumber, configVersion
    * and imsi; the methods below add timing, labels or a trailing boolean enabled.
    */
   public Scenario runCallbackScenario(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp);

   public Scenario runCallbackScenarioEnabled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, boolean enabled);

   /**
    * Appends an int id and a String name to runCallbackScenario.
    */
   public Scenario runCallbackScenarioLabelled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, int id, String name);

   public Scenario runCallbackScenarioLabelledEnabled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, int id, String name, boolean enabled);

   /**
    * Replaces the timestamp of runCallbackScenario with a float factor and a long value.
    */
   public Scenario runCallbackFloatScenario(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, float factor, long value);

   public Scenario runCallbackFloatScenarioEnabled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, float factor, long value, boolean enabled);

   /**
    * Same leading parameters as runCallbackScenario, with a long interval in the last position.
    */
   public Scenario scheduleCallbackScenario(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long interval);

   public Scenario scheduleCallbackScenarioEnabled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long interval, boolean enabled);

   /**
    * Same parameter list as scheduleCallbackScenario; only the method name tells them apart.
    */
   public Scenario repeatCallbackScenario(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long interval);

   /**
    * Adds a long duration after timestamp.
    */
   public Scenario runCallbackTimedScenario(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, long duration);

   public Scenario runCallbackTimedScenarioEnabled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, long duration, boolean enabled);

   /**
    * Adds delay, retryCount and scenarioName after timestamp; the scheduled and Enabled variants
    * below keep this order.
    */
   public Scenario runCallbackTimedScenarioLabelled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, long delay, int retryCount, String scenarioName);

   public Scenario runCallbackTimedScenarioLabelledEnabled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, long delay, int retryCount, String scenarioName, boolean enabled);

   public Scenario scheduleCallbackTimedScenarioLabelled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, long delay, int retryCount, String scenarioName);

   public Scenario scheduleCallbackTimedScenarioLabelledEnabled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, long delay, int retryCount, String scenarioName, boolean enabled);

   /**
    * Same as runCallbackTimedScenario's leading parameters but names the last long delay rather
    * than duration.
    */
   public Scenario scheduleCallbackTimedScenario(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, long delay);

   public Scenario scheduleCallbackTimedScenarioEnabled(ScenarioCallback cb, int eventCode, int serialNumber, int configVersion, long imsi, long timestamp, long delay, boolean enabled);

   public Scenario runCallbackNamedScenario(ScenarioCallback cb, int eventCode, String mountPath);

   /**
    * Adds attemptCount to runCallbackNamedScenario; the Limited form below appends backoffTime
    * after it.
    */
   public Scenario runCallbackNamedScenarioCounted(ScenarioCallback cb, int eventCode, String mountPath, int attemptCount);

   public Scenario runCallbackNamedScenarioCountedLimited(ScenarioCallback cb, int eventCode, String mountPath, int attemptCount, int backoffTime);

   public Scenario runListenerNamedScenario(ScenarioCallback callback, ScenarioObserver observer, int code, String name, int size, int option);

   /**
    * Same as runListenerNamedScenario with a trailing int variant.
    */
   public Scenario runListenerNamedScenarioLimited(ScenarioCallback callback, ScenarioObserver observer, int code, String name, int size, int option, int variant);

   /**
    * Values are typed Object, so implementations must cast each parameter they read.
    */
   public Scenario startWithParameters(Map<String, Object> parameters);

   /**
    * Takes thirteen parameters, with name last after the int run x, y, z and z1.
    */
   public Scenario runListenerComplexScenario(ScenarioCallback callback, ScenarioObserver observer, int idx, String tag, int size, int count, int mode, boolean flag, int x, int y, int z, int z1, String name);

   /**
    * flag is a boxed Boolean, as in clearListenerFlag.
    */
   public Scenario setListenerFlag(ScenarioListener listener, Boolean flag);

   public Scenario startBatteryBackup(BatteryBackupScenario scenario);

   public Scenario startFrequencyDataRecord(FrequencyDataRecord record);

   public Scenario startFrequencyDataRecordNamed(FrequencyDataRecord record, String fileType);

   public Scenario startLogCollection(LogCollector options, FileTransferCallback cb, String path, String label, boolean enabled);

   /**
    * Same as startLogCollection with one more trailing boolean.
    */
   public Scenario startLogCollectionWithFlag(LogCollector options, FileTransferCallback cb, String path, String label, boolean enabled, boolean flag);

   public Scenario cancelFileTransfer(FileTransferCallback cb);

   public Scenario clearListenerFlag(ScenarioListener listener, Boolean flag);

   public Scenario startListener(ScenarioListener listener);

   /**
    * Takes three booleans in fixed order; the WithCode form appends an int code.
    */
   public Scenario startListenerFlags(ScenarioListener listener, boolean flag1, boolean flag2, boolean flag3);

   public Scenario startListenerFlagsWithCode(ScenarioListener listener, boolean flag1, boolean flag2, boolean flag3, int code);

   public Scenario startListenerWithCode(ScenarioListener listener, int code);

   public Scenario startHwRequest(HwRequest request);

   /**
    * Takes ten parameters, all ints apart from the boolean in second place, which must be passed
    * in the exact order of the signature.
    */
   public Scenario runCabinetTest(CabinetTestCallback cb, int testType, boolean enabled, int start, int end, int step, int count, int interval, int timeout, int retries);

   public Scenario runListenerStringScenario(ScenarioCallback callback, ScenarioObserver observer, int id, int size, String data, int option);

   public Scenario startGpsHandler(ScenarioHandler handler, int variant, boolean flag);

   public Scenario startGpsController(GPSScenarioController controller, int variant);

   public Scenario startRaeHandler(RaeHandler handler, int maxRetries);

   public Scenario startHwItem(HwItem item);

   public Scenario startHwInventory(HwInventoryScenario inventory);

   public Scenario startFileOperation(FileOperationRequest request, int batchSize);

   /**
    * uid follows batchSize here, but in startFileOperationWithRange and startFileOperationNamed
    * uid comes before batchSize.
    */
   public Scenario startFileOperationWithIndex(FileOperationRequest request, int batchSize, int uid);

   public Scenario startFileOperationWithRange(FileOperationRequest request, int uid, int batchSize, int pageSize);

   /**
    * scenarioName sits between uid and batchSize.
    */
   public Scenario startFileOperationNamed(FileOperationRequest request, int uid, String scenarioName, int batchSize, int pageSize);

   public Scenario runFileOperation(FileOperationListener listener, int operationId, String sourcePath);

   public Scenario runFileOperationWithFlag(FileOperationListener listener, int operationId, String sourcePath, boolean flag);

   /**
    * Extends runFileOperationWithFlag with checksum, ipAddress and username strings;
    * runFileOperationDetailedWithSize adds a long size after them.
    */
   public Scenario runFileOperationDetailed(FileOperationListener listener, int operationId, String sourcePath, boolean flag, String checksum, String ipAddress, String username);

   /**
    * pageSize is a long here, unlike the int pageSize of the FileOperationRequest overloads.
    */
   public Scenario startFileOperationSpec(FileOperationSpec spec, int batchSize, long pageSize);

   /**
    * Adds a long offset after pageSize.
    */
   public Scenario startFileOperationSpecRange(FileOperationSpec spec, int batchSize, long pageSize, long offset);

   public Scenario transferFile(FileTransferCallback cb, File file);

   public Scenario runFileOperationDetailedWithSize(FileOperationListener listener, int operationId, String sourcePath, boolean flag, String checksum, String ipAddress, String username, long size);

   /**
    * The flag here is a boxed Boolean followed by two ints.
    */
   public Scenario runFileOperationFlagged(FileOperationListener listener, int operationId, String sourcePath, Boolean flag, int x, int y);

   /**
    * Takes both unitId and name; the two overloads below take one of them each.
    */
   public Scenario startHwUnit(HwUnitController controller, int unitId, String name);

   public Scenario startHwUnitById(HwUnitController controller, int unitId);

   public Scenario startHwUnitByName(HwUnitController controller, String name);

   /**
    * Flags is a nested type of HardwareFlagSet.
    */
   public Scenario startHardwareFlags(HardwareFlagSet flagSet, HardwareFlagSet.Flags flags);

   public Scenario startHwHandler(HwHandler handler, String error);

   public Scenario setHwSwitch(HwSwitch switchObj, boolean enabled, String error);

   /**
    * Adds a list of category strings after enabled; the ListFlag form appends one more boolean.
    */
   public Scenario startLogCollectionWithList(LogCollector options, FileTransferCallback cb, String path, String label, boolean enabled, List<String> categories);

   public Scenario startLogCollectionWithListFlag(LogCollector options, FileTransferCallback cb, String path, String label, boolean enabled, List<String> categories, boolean flag);

   /**
    * Here the string list comes before enabled, the reverse of startLogCollectionWithList.
    */
   public Scenario startLogCollectionFiles(LogCollector options, FileTransferCallback cb, String path, String label, List<String> requested, boolean enabled);

   public Scenario startTechLogConfig(TechLogConfig config);

   public Scenario cancelTechLogConfig(TechLogConfig config);

   /**
    * The predicate tests a String and a boxed Integer together.
    */
   public Scenario filterTechLogConfig(TechLogConfig config, BiPredicate<String, Integer> predicate);

   public Scenario startBtsControllerFiles(BtsController controller, List<TechLogFile> files);

   public Scenario startBtsController(BtsController controller);

   public Scenario runFileOperationBatch(FileOperationBatch batch, List<String> fileList);

   public Scenario startStatusSink(StatusSink sink);

   public Scenario startFileOperationFile(FileOperationRequest request, String scenarioName, File sourceFile);

   public Scenario startSfpDataMonitoring(ScenarioEventHandler handler);

   /**
    * The Integer list comes first and the monitor last.
    */
   public Scenario startVswrMonitoring(List<Integer> requestIds, VswrMonitor monitor);

   /**
    * Inserts an int timeoutSeconds between the list and the monitor.
    */
   public Scenario startVswrMonitoringWithIndex(List<Integer> retries, int timeoutSeconds, VswrMonitor monitoringTask);

   public Scenario startResultHwConfig(ResultListener listener, HwConfig config);

   public Scenario startHwCallback(Callback callback);

   /**
    * Takes three booleans after the options; startHwOperationOptions takes the options alone.
    */
   public Scenario startHwOperation(HwOperationOptions options, boolean flag1, boolean flag2, boolean flag3);

   public Scenario startHwOperationOptions(HwOperationOptions options);

   public Scenario startSoftwareListener(SoftwareListener listener);

   public Scenario startAuthentication(AuthCredentials credentials, String username, String password);

   public Scenario startServiceAccount(ServiceAccount serviceAccount, ServiceAccountOptions options);

   public Scenario startScenarioResultSink(ScenarioResultSink sink, boolean enabled);

   public Scenario startScenarioResultSinkWithParams(ScenarioResultSink sink, BackhaulParams params);

   public Scenario startRaeUnit(RaeUnit unit, int timeoutSeconds);

   public Scenario startRaeConfig(RaeConfig config, int result, RaeOptions options);

   /**
    * Takes an int timeout, RaeOptions and a RaeResult, in that order.
    */
   public Scenario startRaeTask(RaeTask task, int timeout, RaeOptions options, RaeResult result);

   /**
    * Takes two RaeLevel values after the options.
    */
   public Scenario startRaeSettings(RaeSettings settings, int timeout, RaeOptions options, RaeLevel level1, RaeLevel level2);

   public Scenario startRemoteSelfTest(RemoteSelfTest test);

   public Scenario startRemoteListener(RemoteSelfTestListener listener, String name);

   public Scenario startRemoteReporter(ScenarioReporter reporter);
}

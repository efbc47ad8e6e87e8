/*
 * Declares a factory contract in which each method takes a domain object, such as a request,
 * listener, item, callback or FileTransfer, plus scalar settings, and returns a Scenario. The
 * interface holds no state and fixes no call order. Callers reach a variant through Java overload
 * resolution on argument count and types. Variants that would share one parameter list carry the
 * separate names buildAlt or buildOther, because Java cannot overload on identical lists.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaItem;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaLineItem;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.MonitorCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthCredentials;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestItem;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestStep;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitor;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestItem;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationData;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationItem;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataSet;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyItem;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyLimit;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsItem;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManager;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDefinition;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInfo;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwModule;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPort;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQuery;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSlot;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioActions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioActionsExt;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceGroup;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceItem;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwarePackage;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogBundle;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogPart;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogQuery;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * No method has a default body, so each implementing class must define every one; adding an
 * abstract method here stops all implementers compiling until they add it.
 */
public abstract interface ScenarioBuilder
{
  /**
   * Differs from 223 only in where the boolean and the List sit: a call (req, ft, a, b, true,
   * list) binds here, while (req, ft, a, b, list, true) binds there.
   */
  public abstract Scenario build(TechLogRequest paramTechLogRequest, FileTransfer paramFileTransfer, String paramString1, String paramString2, boolean paramBoolean, List<String> paramList);

  /**
   * The trailing boolean is what separates this variant from 219; leaving it out selects 219.
   */
  public abstract Scenario build(TechLogRequest paramTechLogRequest, FileTransfer paramFileTransfer, String paramString1, String paramString2, boolean paramBoolean1, List<String> paramList, boolean paramBoolean2);

  public abstract Scenario build(TechLogRequest paramTechLogRequest, FileTransfer paramFileTransfer, String paramString1, String paramString2, List<String> paramList, boolean paramBoolean);

  public abstract Scenario build(ScenarioActions paramScenarioActions, boolean paramBoolean, String paramString);

  public abstract Scenario build(HwModule paramHwModule, String paramString);

  public abstract Scenario build(HwDefinition paramHwDefinition, HwDefinition.Option paramOption);

  public abstract Scenario build(ScenarioActionsExt paramScenarioActionsExt, String paramString);

  /**
   * A char or short argument widens to int and lands here rather than on the String variant at
   * 231.
   */
  public abstract Scenario build(ScenarioActionsExt paramScenarioActionsExt, int paramInt);

  public abstract Scenario build(ScenarioActionsExt paramScenarioActionsExt, int paramInt, String paramString);

  public abstract Scenario build(FileTransfer paramFileTransfer, File paramFile);

  /**
   * The FileOperationItem variants here and at 245, 249 and 251 take eight, seven, four and three
   * arguments, so the argument count alone picks one.
   */
  public abstract Scenario build(FileOperationItem paramFileOperationItem, int paramInt, String paramString1, boolean paramBoolean, String paramString2, String paramString3, String paramString4, long paramLong);

  /**
   * An int third argument widens to long, so build(data, 1, 5) reaches this variant and
   * build(data, 1, 5, 7) reaches the four-argument one at 243.
   */
  public abstract Scenario build(FileOperationData paramFileOperationData, int paramInt, long paramLong);

  public abstract Scenario build(FileOperationData paramFileOperationData, int paramInt, long paramLong1, long paramLong2);

  public abstract Scenario build(FileOperationItem paramFileOperationItem, int paramInt, String paramString1, boolean paramBoolean, String paramString2, String paramString3, String paramString4);

  public abstract Scenario build(FileOperationRequest paramFileOperationRequest, List<String> paramList);

  public abstract Scenario build(FileOperationItem paramFileOperationItem, int paramInt, String paramString1, boolean paramBoolean);

  public abstract Scenario build(FileOperationItem paramFileOperationItem, int paramInt, String paramString);

  /**
   * Its parameter list matches build(FileTransfer) at 379, which is why it needs a separate name;
   * callers must write buildAlt to reach it.
   */
  public abstract Scenario buildAlt(FileTransfer paramFileTransfer);

  public abstract Scenario build(FileOperationCallback paramFileOperationCallback, String paramString, File paramFile);

  public abstract Scenario build(FileOperationCallback paramFileOperationCallback, int paramInt);

  public abstract Scenario build(GpsItem paramGpsItem, int paramInt);

  public abstract Scenario build(GpsRequest paramGpsRequest, int paramInt, boolean paramBoolean);

  /**
   * Uses the same six parameter types as 293 in a different order: (l, c, 1, 2, "x", 3) binds
   * here, while (l, c, 1, "x", 2, 3) binds at 293.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, ScenarioConfig paramScenarioConfig, int paramInt1, int paramInt2, String paramString, int paramInt3);

  /**
   * After the item come nine positional values, seven of them consecutive ints, so two swapped
   * ints still compile; keep call sites in the declared order.
   */
  public abstract Scenario build(CabinetTestItem paramCabinetTestItem, int paramInt1, boolean paramBoolean, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8);

  public abstract Scenario build(HwRequest paramHwRequest);

  /**
   * A boolean cannot convert to int, so build(reporter, true) skips this variant and, after
   * boxing, binds to the Boolean one at 285; a char or short argument still reaches here.
   */
  public abstract Scenario build(BtsTestReporter paramBtsTestReporter, int paramInt);

  /**
   * Shares its parameter list with 285, so only the name tells them apart.
   */
  public abstract Scenario buildAlt(BtsTestReporter paramBtsTestReporter, Boolean paramBoolean);

  public abstract Scenario build(BtsTestReporter paramBtsTestReporter);

  /**
   * Both flags are primitive, so neither may be null, unlike the single Boolean at 285.
   */
  public abstract Scenario build(BtsTestReporter paramBtsTestReporter, boolean paramBoolean1, boolean paramBoolean2);

  /**
   * Takes two booleans and no List. Compared with 219, a List in the sixth place picks 219 and a
   * boolean there picks this variant.
   */
  public abstract Scenario build(TechLogRequest paramTechLogRequest, FileTransfer paramFileTransfer, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2);

  public abstract Scenario build(TechLogRequest paramTechLogRequest, FileTransfer paramFileTransfer, String paramString1, String paramString2, boolean paramBoolean);

  public abstract Scenario build(FrequencyDataSet paramFrequencyDataSet);

  public abstract Scenario build(BatteryBackupRequest paramBatteryBackupRequest);

  /**
   * Null cannot become an int, so build(reporter, null) binds here and not to 269.
   */
  public abstract Scenario build(BtsTestReporter paramBtsTestReporter, Boolean paramBoolean);

  /**
   * Generic types are invariant, so a Map<String, String> is rejected here; callers need a
   * Map<String, Object>.
   */
  public abstract Scenario build(Map<String, Object> paramMap);

  /**
   * Takes thirteen positional arguments, including eight int slots, so a swapped pair of ints
   * still compiles and only the declared order guards against it.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, ScenarioConfig paramScenarioConfig, int paramInt1, String paramString, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean, int paramInt5, int paramInt6, int paramInt7, int paramInt8, String paramString2);

  public abstract Scenario build(ScenarioListener paramScenarioListener, ScenarioConfig paramScenarioConfig, int paramInt1, String paramString, int paramInt2, int paramInt3, int paramInt4);

  public abstract Scenario build(ScenarioListener paramScenarioListener, ScenarioConfig paramScenarioConfig, int paramInt1, String paramString, int paramInt2, int paramInt3);

  /**
   * Uses the same types as 297 with the Vector and the first int swapped: (l, vec, 1, ...) binds
   * here, while (l, 1, vec, ...) binds at 297.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, Vector paramVector, int paramInt1, String paramString, int paramInt2, int paramInt3, String paramString2);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, Vector paramVector, String paramString, int paramInt2, int paramInt3, String paramString2);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, Vector paramVector, boolean paramBoolean, String paramString, int paramInt2, int paramInt3, String paramString2);

  /**
   * An int in the float slot widens to float, so this variant also accepts a whole number passed
   * there.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, float paramFloat, Vector paramVector, boolean paramBoolean, String paramString, int paramInt2, int paramInt3, String paramString2);

  /**
   * The five Vector parameters share one type, so passing them in another order still compiles;
   * the declared order is the only guide.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, float paramFloat, Vector paramVector1, Vector paramVector2, Vector paramVector3, Vector paramVector4, Vector paramVector5, boolean paramBoolean, String paramString1, int paramInt2, int paramInt3);

  public abstract Scenario build(ScenarioConfig paramScenarioConfig, String paramString, int paramInt);

  /**
   * A single RfTestStep binds here and a List<RfTestStep> binds at 309, so one step wrapped in a
   * list reaches the list variant instead.
   */
  public abstract Scenario build(RfTestListener paramRfTestListener, RfTestListener.RfTestFlags paramRfTestFlags, RfTestStep paramRfTestStep);

  public abstract Scenario build(RfTestListener paramRfTestListener, RfTestListener.RfTestFlags paramRfTestFlags, List<RfTestStep> paramList);

  public abstract Scenario build(BtsTestItem paramBtsTestItem, long paramLong, String paramString);

  public abstract Scenario build(ScenarioEventListener paramScenarioEventListener);

  public abstract Scenario build(ScenarioListener paramScenarioListener, ScenarioRequest paramScenarioRequest);

  /**
   * A long cannot be null, so build(item, null, s) resolves here rather than at 311.
   */
  public abstract Scenario build(BtsTestItem paramBtsTestItem, BtsTestItem.Mode paramMode, String paramString);

  public abstract Scenario build(ScenarioListener paramScenarioListener, ScenarioConfig paramScenarioConfig, int paramInt1, int paramInt2, int paramInt3, long paramLong, int paramInt4);

  /**
   * The Float and Byte[] parameters are boxed, so both accept null, and a primitive byte[] does
   * not convert to Byte[]; callers must supply boxed elements.
   */
  public abstract Scenario build(AntennaLineItem paramAntennaLineItem, int paramInt1, Float paramFloat, Byte[] paramArrayOfByte);

  public abstract Scenario build(HwSlot paramHwSlot, int paramInt);

  public abstract Scenario build(AntennaItem paramAntennaItem, int paramInt);

  /**
   * Has the same shape as 329 but for AntennaItem, so the type of the first argument alone picks
   * between them.
   */
  public abstract Scenario build(AntennaItem paramAntennaItem, int paramInt, float paramFloat1, float paramFloat2);

  public abstract Scenario build(AntennaLineItem paramAntennaLineItem, int paramInt, float paramFloat1, float paramFloat2);

  /**
   * An int in the float slot widens, so (line, 1, 2, 3) binds here while (line, 1, 2) binds at
   * 333.
   */
  public abstract Scenario build(AntennaLineItem paramAntennaLineItem, int paramInt1, int paramInt2, float paramFloat);

  public abstract Scenario build(AntennaLineItem paramAntennaLineItem, int paramInt1, int paramInt2);

  public abstract Scenario build(HwPort paramHwPort, int paramInt1, String paramString, HwPort.Mode paramMode);

  /**
   * Starts the ScenarioListener group that takes three ints followed by longs. Its members differ
   * by arity, by a boolean, int or String tail, or by a float in the sixth place, and identical
   * lists are split across the names build, buildAlt and buildOther.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2);

  public abstract Scenario build(AntennaItem paramAntennaItem, int paramInt, boolean paramBoolean);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, int paramInt4, String paramString);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, long paramLong3, int paramInt4, String paramString);

  /**
   * An int passed for any long widens, so (l, 1, 2, 3, 4, 5, 6) lands here and not on the boolean
   * variant at 363.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, long paramLong3);

  public abstract Scenario buildAlt(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, long paramLong3);

  public abstract Scenario buildAlt(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, long paramLong3, int paramInt4, String paramString, boolean paramBoolean);

  public abstract Scenario buildAlt(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, long paramLong3, int paramInt4, String paramString);

  public abstract Scenario buildAlt(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, long paramLong3, boolean paramBoolean);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt, String paramString);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, String paramString, int paramInt2);

  public abstract Scenario buildAlt(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2);

  /**
   * Has the same list as 337 and 359, so the caller chooses among the three by name and overload
   * resolution never decides.
   */
  public abstract Scenario buildOther(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, boolean paramBoolean);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, long paramLong3, boolean paramBoolean);

  public abstract Scenario buildAlt(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, boolean paramBoolean);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, long paramLong3, int paramInt4, String paramString, boolean paramBoolean);

  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, long paramLong2, int paramInt4, String paramString, boolean paramBoolean);

  /**
   * Follows the same rule as 375 does against 345, here against 365: a long sixth argument also
   * fits float, so 365 wins as the more specific method, and only a float reaches this one.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, float paramFloat, long paramLong2, boolean paramBoolean);

  /**
   * When the sixth argument is a long, this variant competes with 345, because long widens to
   * float. Both apply, but long is the more specific type, so 345 wins; only a float there, such
   * as 5f, reaches this variant.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, int paramInt2, int paramInt3, long paramLong1, float paramFloat, long paramLong2);

  public abstract Scenario build(FileTransfer paramFileTransfer, File paramFile, boolean paramBoolean);

  public abstract Scenario build(FileTransfer paramFileTransfer);

  public abstract Scenario build(LicenceListener paramLicenceListener, String paramString);

  /**
   * An int widens to long and lands here, while build(listener, null) can only match the String
   * variant at 381.
   */
  public abstract Scenario build(LicenceListener paramLicenceListener, long paramLong);

  public abstract Scenario buildAlt(LicenceListener paramLicenceListener, String paramString);

  public abstract Scenario build(LicenceListener paramLicenceListener);

  /**
   * The (LicenceListener, String) list appears three times, at 381, 385 and here, and only the
   * method name separates them.
   */
  public abstract Scenario buildOther(LicenceListener paramLicenceListener, String paramString);

  public abstract Scenario build(FileTransfer paramFileTransfer, SoftwarePackage paramSoftwarePackage, File paramFile, boolean paramBoolean);

  public abstract Scenario build(PerformanceItem paramPerformanceItem, FileTransfer paramFileTransfer, String paramString, Map paramMap, boolean paramBoolean);

  /**
   * Adds a leading PerformanceGroup to the shape at 393. The Map is raw, so maps of any key and
   * value types compile.
   */
  public abstract Scenario build(PerformanceGroup paramPerformanceGroup, PerformanceItem paramPerformanceItem, FileTransfer paramFileTransfer, String paramString, Map paramMap, boolean paramBoolean);

  public abstract Scenario build(FrequencyLimit paramFrequencyLimit, FileTransfer paramFileTransfer);

  /**
   * The int between the List and the callback selects this variant, and leaving it out selects
   * 401. Under invariant generics a List<Long> does not match List<Integer>.
   */
  public abstract Scenario build(List<Integer> paramList, int paramInt, MonitorCallback paramMonitorCallback);

  public abstract Scenario build(List<Integer> paramList, MonitorCallback paramMonitorCallback);

  public abstract Scenario build(HwScenarioCallback paramHwScenarioCallback, HardwareManager paramHardwareManager);

  public abstract Scenario build(HwQuery paramHwQuery);

  public abstract Scenario build(HwInfo paramHwInfo);

  public abstract Scenario build(FrequencyItem paramFrequencyItem, int paramInt);

  public abstract Scenario build(FrequencyItem paramFrequencyItem);

  /**
   * Shares its list with 411, while an int second argument selects 409 instead.
   */
  public abstract Scenario buildAlt(FrequencyItem paramFrequencyItem);

  public abstract Scenario build(CommissioningRequest paramCommissioningRequest);

  public abstract Scenario build(HwInfo paramHwInfo, boolean paramBoolean1, boolean paramBoolean2);

  public abstract Scenario build(SoftwareRequest paramSoftwareRequest);

  /**
   * Generic invariance means only a Map<Long, Long> fits; a Map<Long, Integer> is rejected.
   */
  public abstract Scenario build(TechLogEntry paramTechLogEntry, String paramString, int paramInt, Map<Long, Long> paramMap);

  public abstract Scenario build(TechLogEntry paramTechLogEntry, int paramInt, List<TechLogPart> paramList);

  public abstract Scenario build(TechLogQuery paramTechLogQuery);

  public abstract Scenario build(TechLogEntry paramTechLogEntry, String paramString);

  public abstract Scenario build(TechLogBundle paramTechLogBundle);

  public abstract Scenario build(TechLogBundle paramTechLogBundle, List<TechLogFile> paramList);

  /**
   * Shares its (TechLogEntry, String) list with 427 and is reached only by name.
   */
  public abstract Scenario buildAlt(TechLogEntry paramTechLogEntry, String paramString);

  public abstract Scenario build(AuthCredentials paramAuthCredentials, String paramString1, String paramString2);

  public abstract Scenario build(FrequencyData paramFrequencyData, FrequencyData.FrequencyState paramFrequencyState, FrequencyData.FrequencyMode paramFrequencyMode);

  /**
   * A fourth FrequencyOption argument selects this variant over 437, whose first three parameter
   * types are the same.
   */
  public abstract Scenario build(FrequencyData paramFrequencyData, FrequencyData.FrequencyState paramFrequencyState, FrequencyData.FrequencyMode paramFrequencyMode, FrequencyData.FrequencyOption paramFrequencyOption);

  public abstract Scenario build(SfpDataMonitor paramSfpDataMonitor);

  /**
   * The two int values sit between State and Mode, so swapping them still compiles; keep the
   * declared order.
   */
  public abstract Scenario build(HwUnit paramHwUnit, HwUnit.State paramState, int paramInt1, int paramInt2, HwUnit.Mode paramMode);

  public abstract Scenario build(HwItem paramHwItem, boolean paramBoolean);

  /**
   * Adds one more int to the shape at 357, which itself extends 355 by one int, so argument count
   * picks among the three.
   */
  public abstract Scenario build(ScenarioListener paramScenarioListener, int paramInt1, String paramString, int paramInt2, int paramInt3);
}

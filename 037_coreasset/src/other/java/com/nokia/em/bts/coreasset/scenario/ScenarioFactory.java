/*
 * Declares a factory contract in which every method returns a Scenario and most take a handler,
 * listener, callback or parameter object as their first argument, followed by call-specific
 * values. Methods cluster by that first argument type, and variants of one operation are told
 * apart by a name suffix: no two methods share a name, so Java overloading plays no part in
 * choosing a call. Several stop and restart methods take exactly the parameter list of a start
 * method, so the arguments used to start can be reused. No method has a body, so all behaviour,
 * including how null arguments are treated, belongs to the implementing class.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Dot1xParams;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Dot1xParamsHandler;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParamsHandler;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEventListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameters;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeReportCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeReportListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeResultListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStatusListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationHandler;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackup;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStatusReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSource;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestItem;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitor;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestsListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationBatch;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationHandler;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationParams;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCalc;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSpec;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoData;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoHandler;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCallbackHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventData;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwIdentifier;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInfo;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNotifier;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResponder;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSettings;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatus;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceCallback;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceResult;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestInfo;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestParams;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountHandler;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountParams;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndParams;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareReporter;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTransferResult;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogBatch;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogControl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileInfo;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileService;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParams;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * All members are implicitly public and abstract, so an implementing class must supply every one;
 * adding a method here breaks each existing implementation unless it is given a default body.
 */
public interface ScenarioFactory {
   Scenario startCommissioning(CommissioningService commissioningService);

   /**
    * Mode, Unit and Options are nested types of FrequencyDifferenceCalc; the Default variant below
    * drops only the trailing Options argument and keeps the first three in the same order.
    */
   Scenario startFrequencyDifferenceCalc(FrequencyDifferenceCalc calc, FrequencyDifferenceCalc.Mode mode, FrequencyDifferenceCalc.Unit unit, FrequencyDifferenceCalc.Options options);

   Scenario startFrequencyDifferenceCalcDefault(FrequencyDifferenceCalc calc, FrequencyDifferenceCalc.Mode mode, FrequencyDifferenceCalc.Unit unit);

   /**
    * Unlike its two siblings, this variant places the uid String between mode and unit, so a
    * positional call copied from them must be reordered.
    */
   Scenario startFrequencyDifferenceCalcNamed(FrequencyDifferenceCalc calc, FrequencyDifferenceCalc.Mode mode, String uid, FrequencyDifferenceCalc.Unit unit);

   /**
    * firstValue and secondValue are both int, so passing them in swapped order still compiles; the
    * Level argument comes last, after both ints.
    */
   Scenario startHwSettings(HwSettings hwSettings, HwSettings.Mode mode, int firstValue, int secondValue, HwSettings.Level level);

   Scenario startHwResponder(HwResponder hwResponder, boolean notify);

   /**
    * options is keyed and valued by Long, so primitive long keys are autoboxed on put, and a
    * lookup with an Integer key never matches a Long key.
    */
   Scenario startTechLogRequest(TechLogRequest techLogRequest, String text, int value, Map<Long, Long> options);

   Scenario startTechLogRequestFiles(TechLogRequest techLogRequest, int value, List<TechLogFileInfo> techLogFiles);

   Scenario startTechLog(TechLogRequest techLogRequest);

   /**
    * startTechLog takes only the request, while this variant adds one String.
    */
   Scenario startTechLogNamed(TechLogRequest techLogRequest, String text);

   /**
    * Takes the same two parameters as startTechLogNamed, so the arguments used to start can be
    * passed here unchanged.
    */
   Scenario stopTechLog(TechLogRequest techLogRequest, String text);

   /**
    * ids holds Integer, not int, so an element may be null, and code that unboxes such an element
    * to int throws NullPointerException.
    */
   Scenario startTechLogIds(TechLogRequest techLogRequest, String text, List<Integer> ids);

   Scenario startSetRnd(SetRndParams setRndParams, String text);

   /**
    * Has the same text and Integer-list shape as startTechLogIds, but with SetRndParams as the
    * first argument.
    */
   Scenario startSetRndIds(SetRndParams setRndParams, String text, List<Integer> ids);

   Scenario startAntennaCallback(AntennaCallback antennaCallback, int value);

   /**
    * firstFloat and secondFloat share a type, so only their position fixes their order; the same
    * float pair appears in startAntennaListenerRange.
    */
   Scenario startAntennaCallbackRange(AntennaCallback antennaCallback, int value, float firstFloat, float secondFloat);

   Scenario startAntennaCallbackFlag(AntennaCallback antennaCallback, int value, boolean flag);

   /**
    * floatValue and data use the boxed Float and Byte types, so a caller may pass null for the
    * float or for any array element, which the primitive float variants cannot receive.
    */
   Scenario startAntennaListenerData(AntennaListener antennaListener, int value, Float floatValue, Byte[] data);

   Scenario startAntennaListenerRange(AntennaListener antennaListener, int value, float firstFloat, float secondFloat);

   /**
    * Both indices are plain int and adjacent; the IndexValue variant adds one float after them
    * without changing their order.
    */
   Scenario startAntennaListenerIndex(AntennaListener antennaListener, int firstValue, int secondValue);

   Scenario startAntennaListenerIndexValue(AntennaListener antennaListener, int firstValue, int secondValue, float floatValue);

   /**
    * parameters is a raw Map, so the compiler checks neither key nor value types; the next two
    * methods extend this list by prepending one argument each, first a PerformanceListener and
    * then a PerformanceResult.
    */
   Scenario startPerformanceRequest(PerformanceRequest performanceRequest, FileTransferListener fileTransferListener, String text, Map parameters, boolean flag);

   Scenario startPerformanceListener(PerformanceListener performanceListener, PerformanceRequest performanceRequest, FileTransferListener fileTransferListener, String text, Map parameters, boolean flag);

   Scenario startPerformanceResult(PerformanceResult performanceResult, PerformanceListener performanceListener, PerformanceRequest performanceRequest, FileTransferListener fileTransferListener, String text, Map parameters, boolean flag);

   Scenario startFrequencyDifferenceRequest(FrequencyDifferenceRequest request, FileTransferListener fileTransferListener);

   /**
    * text and uid are adjacent String parameters, so swapping them does not cause a compile error.
    */
   Scenario startFrequencyDifferenceRequestNamed(FrequencyDifferenceRequest request, FileTransferListener fileTransferListener, String text, String uid);

   /**
    * flag follows the File; the WithResult variant inserts a SoftwareTransferResult between the
    * listener and the file.
    */
   Scenario startFileTransfer(FileTransferListener fileTransferListener, File file, boolean flag);

   Scenario startFileTransferWithResult(FileTransferListener fileTransferListener, SoftwareTransferResult result, File file, boolean flag);

   Scenario startFileTransferListener(FileTransferListener fileTransferListener);

   /**
    * This method, stopScenarioCallback and restartScenarioCallback all take a LicenceCallback and
    * one String, so a single pair of arguments serves all three.
    */
   Scenario startScenarioCallback(LicenceCallback licenceCallback, String text);

   Scenario startScenarioCallbackTimeout(LicenceCallback licenceCallback, long longValue);

   Scenario stopScenarioCallback(LicenceCallback licenceCallback, String text);

   Scenario startScenarioCallbackDefault(LicenceCallback licenceCallback);

   Scenario restartScenarioCallback(LicenceCallback licenceCallback, String text);

   Scenario startFrequencyDifferenceData(FrequencyDifferenceData frequencyDifferenceData);

   /**
    * The With variant adds an int and then a String after the data object.
    */
   Scenario startFrequencyDifferenceDataWith(FrequencyDifferenceData frequencyDifferenceData, int value, String text);

   /**
    * Takes only the data object, the same single argument as startFrequencyDifferenceData.
    */
   Scenario stopFrequencyDifferenceData(FrequencyDifferenceData frequencyDifferenceData);

   /**
    * Index adds one int; Indexed adds two ints and ends with the rsrpThresholdsDbmArray String.
    */
   Scenario startFrequencyDifferenceDataIndex(FrequencyDifferenceData frequencyDifferenceData, int value);

   /**
    * rsrpThresholdsDbmArray is typed as one String rather than an array or list, so the compiler
    * checks nothing about its contents; the same String parameter ends several
    * BtsTestScenarioCallback methods below.
    */
   Scenario startFrequencyDifferenceDataIndexed(FrequencyDifferenceData frequencyDifferenceData, int firstValue, int secondValue, String rsrpThresholdsDbmArray);

   /**
    * Five raw Vector parameters in a row look identical to the compiler, so only their position
    * sets their order, and any element type is accepted without a check.
    */
   Scenario startScenarioCallback2Vectors(BtsTestScenarioCallback callback, int firstValue, float floatValue, Vector firstValues, Vector secondValues, Vector thirdValues, Vector fourthValues, Vector fifthValues, boolean flag, String text, int secondValue, int thirdValue);

   Scenario startScenarioCallback2Float(BtsTestScenarioCallback callback, int firstValue, float floatValue, Vector values, boolean flag, String text, int secondValue, int thirdValue, String rsrpThresholdsDbmArray);

   /**
    * The Vector variants differ in which of firstValue, the float and the flag they take, and in
    * where firstValue sits: in VectorFirst it follows the Vector rather than preceding it.
    */
   Scenario startScenarioCallback2Vector(BtsTestScenarioCallback callback, int firstValue, Vector values, boolean flag, String text, int secondValue, int thirdValue, String rsrpThresholdsDbmArray);

   Scenario startScenarioCallback2VectorName(BtsTestScenarioCallback callback, int firstValue, Vector values, String text, int secondValue, int thirdValue, String rsrpThresholdsDbmArray);

   Scenario startScenarioCallback2VectorFirst(BtsTestScenarioCallback callback, Vector values, int firstValue, String text, int secondValue, int thirdValue, String rsrpThresholdsDbmArray);

   /**
    * Takes its String before its int, the reverse of startScenarioCallback2Text, which takes the
    * int first and then the String.
    */
   Scenario startScenarioListener(BtsTestListener listener, String text, int value);

   /**
    * level uses the nested BtsTestCallback.TestLevel type; startScenarioCallbackId, which also
    * takes a BtsTestCallback, takes a long in its place.
    */
   Scenario startScenarioCallbackLevel(BtsTestCallback btsTestCallback, BtsTestCallback.TestLevel level, String text);

   /**
    * The List variant takes a List of RfTestItem and the Item variant takes a single item; both
    * take the nested RfTest.Mode type as their second argument.
    */
   Scenario startRfTestList(RfTest rfTest, RfTest.Mode mode, List<RfTestItem> items);

   Scenario startRfTestItem(RfTest rfTest, RfTest.Mode mode, RfTestItem item);

   Scenario startScenarioCallbackId(BtsTestCallback btsTestCallback, long longValue, String text);

   Scenario startBtsTestRequest(BtsTestRequest btsTestRequest);

   Scenario startScenarioCallback2Source(BtsTestScenarioCallback callback, BtsTestSource source);

   /**
    * Four int values and one long are interleaved, with the long between thirdValue and
    * fourthValue, so the arguments cannot be passed in groups by type.
    */
   Scenario startScenarioCallback2Listener(BtsTestScenarioCallback callback, BtsTestListener listener, int firstValue, int secondValue, int thirdValue, long longValue, int fourthValue);

   Scenario startHwListener(HwListener hwListener, int value);

   /**
    * Takes an int, then a String, then an HwEventData, in that order.
    */
   Scenario startHwEventListener(HwEventListener hwEventListener, int value, String text, HwEventData eventData);

   /**
    * Across the Counts family the three ints and two longs keep one order; the Flag suffix appends
    * a boolean, Name appends an int and a String, and NameFlag appends all three.
    */
   Scenario startScenarioCallback2Counts(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong);

   Scenario startScenarioCallback2CountsFlag(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, boolean flag);

   Scenario startScenarioCallback2CountsName(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, int fourthValue, String text);

   Scenario startScenarioCallback2CountsNameFlag(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, int fourthValue, String text, boolean flag);

   /**
    * The float sits between firstLong and secondLong rather than at the end, unlike the other
    * additions in this family.
    */
   Scenario startScenarioCallback2CountsFloat(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, float floatValue, long secondLong);

   Scenario startScenarioCallback2CountsFloatFlag(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, float floatValue, long secondLong, boolean flag);

   /**
    * stopScenarioCallback2Counts and restartScenarioCallback2Counts take exactly the parameters of
    * startScenarioCallback2Counts, and the Flag stop variant matches the Flag start variant.
    */
   Scenario stopScenarioCallback2Counts(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong);

   Scenario stopScenarioCallback2CountsFlag(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, boolean flag);

   Scenario restartScenarioCallback2Counts(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong);

   /**
    * The Longs family adds a third long after secondLong to the Counts shape; its Flag, Name and
    * NameFlag suffixes append the same trailing arguments as in Counts.
    */
   Scenario startScenarioCallback2Longs(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, long thirdLong);

   Scenario startScenarioCallback2LongsFlag(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, long thirdLong, boolean flag);

   Scenario startScenarioCallback2LongsName(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, long thirdLong, int fourthValue, String text);

   Scenario startScenarioCallback2LongsNameFlag(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, long thirdLong, int fourthValue, String text, boolean flag);

   /**
    * Each stop method in this block takes the parameter list of the start method with the same
    * suffix, so callers can reuse the start arguments.
    */
   Scenario stopScenarioCallback2LongsName(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, long thirdLong, int fourthValue, String text);

   Scenario stopScenarioCallback2LongsNameFlag(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, long thirdLong, int fourthValue, String text, boolean flag);

   Scenario stopScenarioCallback2Longs(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, long thirdLong);

   Scenario stopScenarioCallback2LongsFlag(BtsTestScenarioCallback callback, int firstValue, int secondValue, int thirdValue, long firstLong, long secondLong, long thirdLong, boolean flag);

   Scenario startScenarioCallback2Text(BtsTestScenarioCallback callback, int value, String text);

   /**
    * TextCount appends a second int after the String; TextCountName also appends a third int and
    * the rsrpThresholdsDbmArray String.
    */
   Scenario startScenarioCallback2TextCount(BtsTestScenarioCallback callback, int firstValue, String text, int secondValue);

   Scenario startScenarioCallback2TextCountName(BtsTestScenarioCallback callback, int firstValue, String text, int secondValue, int thirdValue, String rsrpThresholdsDbmArray);

   Scenario startScenarioCallback2ListenerText(BtsTestScenarioCallback callback, BtsTestListener listener, int firstValue, String text, int secondValue, int thirdValue);

   /**
    * Extends the ListenerText parameter list with one trailing int, fourthValue.
    */
   Scenario startScenarioCallback2ListenerTextCount(BtsTestScenarioCallback callback, BtsTestListener listener, int firstValue, String text, int secondValue, int thirdValue, int fourthValue);

   /**
    * request maps String keys to Object values, so the compiler checks the keys but not the
    * values, and a value of the wrong type shows up only when code casts it.
    */
   Scenario startMapRequest(Map<String, Object> request);

   /**
    * Takes thirteen parameters, eight of them int, with the boolean between fourthValue and
    * fifthValue; an int argument shifted by one position still compiles.
    */
   Scenario startScenarioCallback2Full(BtsTestScenarioCallback callback, BtsTestListener listener, int firstValue, String firstText, int secondValue, int thirdValue, int fourthValue, boolean flag, int fifthValue, int sixthValue, int seventhValue, int eighthValue, String secondText);

   /**
    * flag is a boxed Boolean here and in stopBtsStatusReporter, which takes the same two
    * parameters, so null is legal at the type level; the Flags variants below take primitive
    * booleans.
    */
   Scenario startBtsStatusReporter(BtsStatusReporter reporter, Boolean flag);

   Scenario startBatteryBackup(BatteryBackup batteryBackup);

   Scenario startFrequencyDifferenceSpec(FrequencyDifferenceSpec spec);

   Scenario startFrequencyDifferenceSpecNamed(FrequencyDifferenceSpec spec, String text);

   /**
    * The Flags variant appends a second boolean, and firstText and secondText stay adjacent in
    * both.
    */
   Scenario startTechLogFileService(TechLogFileService service, FileTransferListener fileTransferListener, String firstText, String secondText, boolean flag);

   Scenario startTechLogFileServiceFlags(TechLogFileService service, FileTransferListener fileTransferListener, String firstText, String secondText, boolean firstFlag, boolean secondFlag);

   Scenario stopFileTransfer(FileTransferListener fileTransferListener);

   Scenario stopBtsStatusReporter(BtsStatusReporter reporter, Boolean flag);

   /**
    * The Only variant takes just the reporter, while the Count variant adds a single int.
    */
   Scenario startBtsStatusReporterOnly(BtsStatusReporter reporter);

   /**
    * The four booleans share a type and are told apart only by position; FlagsCount adds
    * intraLinkCount as a trailing int and keeps the flags in the same order.
    */
   Scenario startBtsStatusReporterFlags(BtsStatusReporter reporter, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag);

   Scenario startBtsStatusReporterFlagsCount(BtsStatusReporter reporter, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, int intraLinkCount);

   Scenario startBtsStatusReporterCount(BtsStatusReporter reporter, int value);

   Scenario startHwInfo(HwInfo hwInfo);

   /**
    * Eight int parameters, with one boolean after the first; the compiler cannot catch a
    * transposed pair among them.
    */
   Scenario startCabinetTestsListener(CabinetTestsListener listener, int firstValue, boolean flag, int secondValue, int thirdValue, int fourthValue, int fifthValue, int sixthValue, int seventhValue, int eighthValue);

   /**
    * text sits between secondValue and thirdValue here, whereas in ListenerText it follows
    * firstValue.
    */
   Scenario startScenarioCallback2ListenerTextPair(BtsTestScenarioCallback callback, BtsTestListener listener, int firstValue, int secondValue, String text, int thirdValue);

   /**
    * Takes a trailing boolean that the GpsListener variant does not.
    */
   Scenario startGpsScenarioListener(GpsScenarioListener listener, int value, boolean flag);

   Scenario startGpsListener(GpsListener listener, int value);

   Scenario startRaeCallback(RaeCallback raeCallback, int value);

   Scenario startHwHandler(HwHandler hwHandler);

   Scenario startHwRequest(HwRequest hwRequest);

   /**
    * Pair and Triple add int arguments after the first one; Text inserts a String after
    * firstValue, followed by two more ints.
    */
   Scenario startFileOperationListener(FileOperationListener listener, int value);

   Scenario startFileOperationListenerPair(FileOperationListener listener, int firstValue, int secondValue);

   Scenario startFileOperationListenerTriple(FileOperationListener listener, int firstValue, int secondValue, int thirdValue);

   Scenario startFileOperationListenerText(FileOperationListener listener, int firstValue, String text, int secondValue, int thirdValue);

   /**
    * Info, InfoFlag and InfoFull share the handler, the int and the first String; InfoFull adds a
    * boolean and three more Strings, and InfoFullLong appends a long to that list.
    */
   Scenario startFileOperationInfo(FileOperationHandler handler, int value, String text);

   Scenario startFileOperationInfoFlag(FileOperationHandler handler, int value, String text, boolean flag);

   Scenario startFileOperationInfoFull(FileOperationHandler handler, int value, String firstText, boolean flag, String secondText, String thirdText, String fourthText);

   Scenario startFileOperationParams(FileOperationParams params, int value, long longValue);

   /**
    * Replaces the single long of startFileOperationParams with two longs after the int.
    */
   Scenario startFileOperationParamsRange(FileOperationParams params, int value, long firstLong, long secondLong);

   /**
    * Takes the listener and then the File, without the trailing boolean that startFileTransfer
    * takes.
    */
   Scenario startFileTransferFile(FileTransferListener fileTransferListener, File file);

   Scenario startFileOperationInfoFullLong(FileOperationHandler handler, int value, String firstText, boolean flag, String secondText, String thirdText, String fourthText, long longValue);

   /**
    * Among the FileOperationHandler methods, only this variant takes a boxed Boolean, so it alone
    * can receive null for the flag.
    */
   Scenario startFileOperationInfoBoxed(FileOperationHandler handler, int firstValue, String text, Boolean flag, int secondValue, int thirdValue);

   /**
    * Of the HardwareListener methods, one takes an int and a String, Code takes an int only, and
    * Text takes a single String named fileName and no int.
    */
   Scenario startHardwareListener(HardwareListener listener, int value, String text);

   Scenario startHardwareListenerCode(HardwareListener listener, int value);

   Scenario startHardwareListenerText(HardwareListener listener, String fileName);

   /**
    * Callback is a nested type of HwCallbackHandler; this method takes an HwCallbackHandler, while
    * startHwHandler takes an HwHandler.
    */
   Scenario startHwHandler2(HwCallbackHandler handler, HwCallbackHandler.Callback callback);

   Scenario startHwIdentifier(HwIdentifier identifier, String text);

   /**
    * Takes the boolean before the String.
    */
   Scenario startHwState(HwState state, boolean flag, String text);

   /**
    * The list variants differ in where names and the booleans fall: List puts names after one
    * flag, ListFlag puts names between two flags, and ListNoFlag still takes one boolean, placed
    * after names.
    */
   Scenario startTechLogFileServiceList(TechLogFileService service, FileTransferListener fileTransferListener, String firstText, String secondText, boolean flag, List<String> names);

   Scenario startTechLogFileServiceListFlag(TechLogFileService service, FileTransferListener fileTransferListener, String firstText, String secondText, boolean firstFlag, List<String> names, boolean secondFlag);

   Scenario startTechLogFileServiceListNoFlag(TechLogFileService service, FileTransferListener fileTransferListener, String firstText, String secondText, List<String> names, boolean flag);

   Scenario startTechLogParams(TechLogParams params);

   /**
    * Takes the same single TechLogParams argument as startTechLogParams.
    */
   Scenario stopTechLogParams(TechLogParams params);

   /**
    * filter is a BiPredicate over a String and an Integer, and its test method returns a boolean
    * for each such pair.
    */
   Scenario startTechLogParamsFilter(TechLogParams params, BiPredicate<String, Integer> filter);

   /**
    * Also takes a List of TechLogFile, the same type that TechLogFormatter.formatRecord turns into
    * a String; BatchOnly takes just the batch.
    */
   Scenario startTechLogBatch(TechLogBatch batch, List<TechLogFile> techLogFiles);

   Scenario startTechLogBatchOnly(TechLogBatch batch);

   /**
    * names is a List of String, the same type as the names lists in the TechLogFileService
    * variants.
    */
   Scenario startFileOperationBatch(FileOperationBatch batch, List<String> names);

   Scenario startBtsControl(TechLogControl control);

   Scenario startFileOperationListenerFile(FileOperationListener listener, String text, File file);

   Scenario startSfpDataMonitor(SfpDataMonitor monitor);

   /**
    * The List of antennaArrayIndices comes first here and the listener comes last; the Index
    * variant inserts an int between them.
    */
   Scenario startVswrReporter(List<Integer> antennaArrayIndices, VswrMonitoringListener listener);

   Scenario startVswrReporterIndex(List<Integer> antennaArrayIndices, int value, VswrMonitoringListener listener);

   Scenario startScenarioHandler(HwScenarioHandler handler, HwScenarioCallback callback);

   Scenario startHwStatus(HwStatus hwStatus);

   /**
    * HwConfigOnly takes just the config, while this variant adds four booleans that only their
    * position tells apart.
    */
   Scenario startHwConfig(HwConfig hwConfig, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag);

   Scenario startHwConfigOnly(HwConfig hwConfig);

   Scenario startScenarioReporter(SoftwareReporter reporter);

   /**
    * firstText and secondText are adjacent String parameters, so only their position fixes their
    * order.
    */
   Scenario startAuthentication(AuthenticationHandler handler, String firstText, String secondText);

   Scenario startServiceAccount(ServiceAccountHandler handler, ServiceAccountParams params);

   /**
    * Both StatusReporter methods take a NonOpBackhaulParamsHandler, one with a boolean and one
    * with a NonOpBackhaulParams object; the Dot1x pair below splits the same way.
    */
   Scenario startStatusReporter(NonOpBackhaulParamsHandler handler, boolean flag);

   Scenario startStatusReporterBackhaul(NonOpBackhaulParamsHandler handler, NonOpBackhaulParams params);

   Scenario startDot1xParams(Dot1xParamsHandler handler, boolean useDot1xOverLastMileNonOpBh);

   Scenario startDot1xParamsSource(Dot1xParamsHandler handler, Dot1xParams params);

   /**
    * Despite the Antenna prefix, takes a RaeEventListener, like the Rae methods that follow.
    */
   Scenario startAntennaEventListener(RaeEventListener listener, int value);

   /**
    * The Result, Status and Report listeners share the int and RaeParameters prefix; Status
    * appends one RaeStatusCallback, and Report appends two RaeReportCallback arguments of the same
    * type, ordered only by position.
    */
   Scenario startRaeResultListener(RaeResultListener listener, int value, RaeParameters parameters);

   Scenario startRaeStatusListener(RaeStatusListener listener, int value, RaeParameters parameters, RaeStatusCallback callback);

   Scenario startRaeReportListener(RaeReportListener listener, int value, RaeParameters parameters, RaeReportCallback firstCallback, RaeReportCallback secondCallback);

   Scenario startRemoteSelfTestParams(RemoteSelfTestParams params);

   /**
    * Of the RemoteSelfTest methods, only this Listener variant adds a String.
    */
   Scenario startRemoteSelfTestListener(RemoteSelfTestListener listener, String text);

   Scenario startRemoteSelfTestInfo(RemoteSelfTestInfo info);

   Scenario startBtsInfo(BtsInfoHandler handler, BtsInfoData data);

   /**
    * Takes only the notifier, like the other single-argument starters such as startHwInfo and
    * startHwStatus.
    */
   Scenario startHwNotifier(HwNotifier notifier);
}

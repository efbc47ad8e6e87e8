package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdListener;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GPSTakeOverModeListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *Scenario managers heart... All the external requests will be from here through API.
 */
public interface ScenarioManager {

    //Hardware management
    Scenario getGetCommissioningScenario(SCFTransferListener listener);

    /**
     * Creates a scenario that moves the given clock into the given enabled state.
     */
    Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener listener, ClockEnabledStateListener.Clock clock, ClockEnabledStateListener.State state);

    /**
     * Creates a scenario that changes the state of one EAC input, chosen by type, unit id and EAC
     * id.
     */
    Scenario getEACStateChangeScenario(EACStateChangeListener listener, EACStateChangeListener.EAC_TYPE type, int unitId, int eacId, EACStateChangeListener.EAC_STATE state);

    /**
     * Creates a scenario that switches direct access on or off.
     */
    Scenario getChangeDirectAccessStatusScenario(DirectAccessStatusListener listener, boolean status);

    /**
     * Creates Hardware management tech log files Radio operation parameters
     * get/set scenario.
     *
     * @param listener interface to receive notifications on scenario progress.
     * @param unitType to be operated with.
     * @param addr of the network element
     * @param params to be set
     * @return created scenario.
     */
    Scenario getRadParamsSetScenario(RadParamsListener listener, String unitType, int addr, Map<Integer, Integer> params);

    /**
     * Creates Hardware management tech log files Radio operation parameters
     * get/set scenario.
     *
     * @param listener interface to receive notifications on scenario progress.
     * @param subrackId id of the subrack to be operated with.
     * @param params to be set
     * @return created scenario.
     */
    Scenario getRadParamsSetScenenario(RadParamsListener listener, int subrackId, List<RadParam> params);

    /**
     * Creates Hardware management tech log files Radio operation parameters
     * get/set scenario.
     *
     * @param listener interface to receive notifications on scenario progress.
     * @param unitType to be operated with.
     * @return created scenario.
     */
    Scenario getRadParamsGetScenario(RadParamsListener listener, String unitType);

    /**
     * Vswr Threshold Tuning Start 
     * @param listener interface to receive notifications on scenario progress.
     * @param unitId unique unitId
     * @return created scenario.
     */
    Scenario getVSWRThresholdTuningStartScenario(VSWRThresholdListener listener, int unitId);

    /**
     * Vswr Threshold Tuning 
     * @param listener interface to receive notifications on scenario progress.
     * @param unitId unique unitId
     * @param lowThreshold low VSWR threshold value
     * @param highThreshold high VSWR threshold value
     * @return created scenario.
     */
    Scenario getVSWRThresholdSetScenario(VSWRThresholdListener listener, int unitId, float lowThreshold, float highThreshold);

    /**
     * Vswr Threshold Tuning Stop 
     * @param listener interface to receive notifications on scenario progress.
     * @param unitId unique unitId
     * @param commit if true the tuning results are commited to the unit else the tuning is canceled
     * @return created scenario.
     */
    Scenario getVSWRThresholdTuningStopScenario(VSWRThresholdListener listener, int unitId, boolean commit);

    /**
     * Change the antenna tilt angle range
     * @param listener interface to receive notifications on scenario progress.
     * @param configObjectId antenna tilting configuration object id.
     * @param mechanicalTiltAngle tilt angle range.
     * @param deviceData  data
     * @return created scenario.
     */
    Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener, int configObjectId, Float mechanicalTiltAngle, Byte[] deviceData);

    /**
     * Change the antenna tilt angle range
     * @param listener interface to receive notifications on scenario progress.
     * @param configObjectId antenna tilting configuration object id.
     * @param tiltAngleMin minimum tilt angle in 0.1 degrees.
     * @param tiltAngleMax maximum tilt angle in 0.1 degrees.
     * @return created scenario.
     */
    Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener, int configObjectId, float tiltAngleMin, float tiltAngleMax);

    /**
     * Send antenna tilt calibration command to antenna
     * @param listener interface to receive notifications on scenario progress.
     * @param configObjectId antenna tilting configuration object id.
     * @param btsType Gsm or Wcdma
     * @return created scenario.
     */
    Scenario getAntennaTiltCalibrateScenario(AntennaTiltListener listener, int configObjectId, int btsType);

    /**
     * Send antenna tilt change command to antenna
     * @param listener interface to receive notifications on scenario progress.
     * @param configObjectId antenna tilting configuration object id.
     * @param electricalTiltAngle electrical tilt angel
     * @return created scenario.
     */
    Scenario getAntennaTiltSetScenario(AntennaTiltListener listener, int configObjectId, int electricalTiltAngle, float mechanicalTiltAngle);

    //File transfer
    Scenario getPerformanceDataScenario(PerformanceDataListener perf, FileTransferListener fileTransferListener, String folderPath, Map counterMap, boolean snapshotFileTransfer);

    /**
     * @param myFrequencyDifferenceDataListener Gives FDD scenario related info.
     * @param myFileTransferListener Gives progress info whether file transfer have succeeded or failed.
     * @return Frequency difference data scenario.
     */
    Scenario getFrequencyDifferenceDataScenario(FrequencyDifferenceDataListener myFrequencyDifferenceDataListener, FileTransferListener myFileTransferListener);

    /**
     *
     * @param myFileTransferListener File transfer progress info
     * @param myUpdateScenarioFile File to be updated.
     * @param activate Whether to activate right away.
     * @return Software update scenario.
     */
    Scenario getSWUpdateScenario(FileTransferListener myFileTransferListener, File myUpdateScenarioFile, boolean activate);

    /**
     *
     * @param myFileTransferListener File transfer progress info
     * @param myResetCoverageListener update without transmitter restart
     * @param myUpdateScenarioFile File to be updated.
     * @param activate Whether to activate right away.
     * @return Software update scenario.
     */
    Scenario getSWUpdateScenario(FileTransferListener myFileTransferListener, ResetCoverageListener myResetCoverageListener, File myUpdateScenarioFile, boolean activate);

    /**
     * @param myFileTransferListener Gives info on sw version query.
     * @return Software update report scenario.
     */
    Scenario getSWUpdateReportScenario(FileTransferListener myFileTransferListener);

    /**
     *
     * @param myListener Listens to licence scenario.
     * @param myLicenceId The licence id string which to delete. If empty all licence information will be deleted.
     * @return Delete licence scenario.
     */
    Scenario getDeleteLicenceScenario(LicenceListener myListener, String myLicenceId);

    /**
     *
     * @param myListener Listens to licence scenario.
     * @param myLicenceId The licence id integer which to be queued. If empty all licence information will be queued.
     * @return Query licence scenario.
     */
    Scenario getQueryLicenceScenario(LicenceListener myListener, int myLicenceId);

    /**
     *
     * @param myListener Listens to licence scenario.
     * @param myLicenceId The licence id string which to be queued. If empty all licence information will be queued.
     * @return Query licence scenario.
     */
    Scenario getQueryLicenceScenario(LicenceListener myListener, String myLicenceId);

    /**
     *
     * @param myListener Listens to licence scenario.
     * @return Query licence scenario.
     */
    Scenario getQueryLicenceScenario(LicenceListener myListener);

    /**
     *
     * @param myListener Listens to licence scenario.
     * @param myLicenceFilename Filename whickh contains licence information.
     * @return Update licence scenario.
     */
    Scenario getUpdateLicenceScenario(LicenceListener myListener, String myLicenceFilename);

    //FTS

    /**
     *
     * @param myListener listens to scenario progress.
     * @return Get DAC word scenario
     */
    Scenario getReadDACWordScenario(DACWordListener myListener);

    /**
     *
     * @param myListener listens to scenario progress.
     * @return Save DAC word scenario
     */
    Scenario getSaveDACWordScenario(DACWordListener myListener);

    /**
     *
     * @param myListener listens to scenario progress.
     * @param myDACWord new DAC word value.
     * @return Change DAC word scenario
     */
    Scenario getChangeDACWordScenario(DACWordListener myListener, int myDACWord);

    //BTS tests
    Scenario getWcdmaLoopTestScenario(TestListener myListener, int testAntennaCount, float expectedPath, Vector lowerThresholdList, Vector interferingCellIdList, Vector totalPowerList, Vector interferingPowerList, Vector pathReductionList, boolean pathAttenuationCheck, String rfModuleType, int rfFilter, int commonPrimaryCell);

    Scenario getWcdmaLoopTestScenario(TestListener myListener, int testAntennaCount, float pathAttenuationTimeout, Vector ignoreFailureAntennaList, boolean pathAttenuationCheck, String rfModuleType, int rfFilter, int externalLAN, String antennaSubunit);

    /**
     * Variant keyed by a test id sequence number, with an explicit path attenuation check flag and
     * no timeout.
     */
    Scenario getWcdmaLoopTestScenario(TestListener myListener, int testIdSeqNumber, Vector ignoreFailureAntennaList, boolean pathAttenuationCheck, String rfModuleType, int rfFilter, int externalLAN, String antennaSubunit);

    /**
     * Same as the variant above but without the path attenuation check flag.
     */
    Scenario getWcdmaLoopTestScenario(TestListener myListener, int testIdSeqNumber, Vector ignoreFailureAntennaList, String rfModuleType, int rfFilter, int externalLAN, String antennaSubunit);

    /**
     * Same parameters as the variant above with the first two in the other order; overload
     * resolution depends on that order, so swapping arguments picks the other method.
     */
    Scenario getWcdmaLoopTestScenario(TestListener myListener, Vector ignoreFailureAntennaList, int testIdSeqNumber, String rfModuleType, int rfFilter, int externalLAN, String antennaSubunit);

    /**
     * Creates a scenario that fetches WCDMA test results for one antenna subunit and test case.
     */
    Scenario getWcdmaTestResultsScenario(TestReportListener testReportListener, String antennaSubunit, int testCase);

    /**
     * Creates a scenario that reports the tests currently active, through the test control
     * listener.
     */
    Scenario getActiveTestsScenario(TestControlListener testControlListener);

    /**
     * Creates a scenario that aborts the given running test.
     */
    Scenario getTestAbortScenario(TestListener testListener, BtsTest test);

    /**
     * Creates a BER test scenario; the test listener gets progress and the report listener gets
     * results.
     */
    Scenario getBerTestScenario(TestListener testListener, TestReportListener testReportListener, int antennaOutputSignal, int testTime, int measurePeriod, int testAntennaNumber, int powerStep);

    /**
     * Test model scenarios share test sequence, unit antenna, pattern, unit type and address;
     * later models add their own extra parameters.
     */
    Scenario getTestModel1Scenario(TestListener testListener, int testSequence, int unitAntennaNumber, int testPattern, int typarmUnitType, int typarmAddress);

    /**
     * MIMO variant of test model 1 that also takes a test antenna number and a port given as a
     * string.
     */
    Scenario getTestModel1MIMOScenario(TestListener testListener, int testSequence, int unitAntennaNumber, int testPattern, int typarmUnitType, int typarmAddress, int testAntennaNumber, String typarmPort);

    /**
     * Test model 2 adds a chirp power value and the antenna for the jamming signal.
     */
    Scenario getTestModel2Scenario(TestListener testListener, int testSequence, int unitAntennaNumber, int testPattern, int typarmUnitType, int typarmAddress, float sepChirpPower, int jammingSignalAntenna);

    Scenario getTestModel3Scenario(TestListener testListener, int testSequence, int unitAntennaNumber, int testPattern, int typarmUnitType, int typarmAddress);

    Scenario getTestModel4Scenario(TestListener testListener, int testSequence, int unitAntennaNumber, int testPattern, int typarmUnitType, int typarmAddress);

    Scenario getTestModel5Scenario(TestListener testListener, int testSequence, int unitAntennaNumber, int testPattern, int typarmUnitType, int typarmAddress, int testAntennaNumber);

    /**
     * MIMO variant of test model 5; here the port is an int and the port input a separate string.
     */
    Scenario getTestModel5MIMOScenario(TestListener testListener, int testSequence, int unitAntennaNumber, int testPattern, int typarmUnitType, int typarmAddress, int testAntennaNumber, int typarmPort, String typarmPortInput);

    Scenario getTestModel6Scenario(TestListener testListener, int testSequence, int unitAntennaNumber, int testPattern, int typarmUnitType, int typarmAddress, int testAntennaNumber);

    /**
     * Creates an LTE downlink test model scenario for the given antenna mapping and subunit.
     */
    Scenario getLTEDLTestModelScenario(TestListener testListener, int txAntennaMapping, String hsrbSubunit);

    /**
     * Creates an LTE uplink BER test scenario for one RF input and subunit.
     */
    Scenario getLTEUplinkTPBerTestScenario(TestListener testListener, TestReportListener testReportListener, int mcBts2ULRfInput, String hsrbSubunit, int measurePeriod, int testTime);

    /**
     * LTE uplink BER test run in chunks, with loop count, delays between chunks and neighbour unit
     * settings.
     */
    Scenario getLTEUplinkCCMBerTestScenario(TestListener testListener, TestReportListener testReportListener, int mcBts2ULRfInput, String hsrbSubunit, int measurePeriod, int numberOfLoops, int chunkDelayTime, boolean scenarioAbortReq, int delayTimeChunkSendNeighbourUnit, int neighbourUnitCount, int neighbourUnitIndex, int triggedSubunitsArrSize, String triggedSubunits);

    /**
     * Creates a reset into the test dedicated state; the flag tells whether the call comes from
     * FTS.
     */
    Scenario getResetToTestDedicatedStateScenario(ResetListener resetListener, Boolean isCalledFromFTS);

    //Tools
    Scenario getBatteryBackupTimeScenario(BatteryBackupListener myListener);

    /**
     * Creates a clock operation scenario whose progress goes to the fast tuning listener.
     */
    Scenario getClockOperationScenario(FastTuningListener myListener);

    //TechLog files
    Scenario getRequestTechLogFilesScenario(BTSLogListener myListener, FileTransferListener myFileTransferListener, String myLogFile, String myFolderPath, boolean myFileTransfer);

    /**
     * Creates a scenario that queries the software version, reported through the file transfer
     * listener.
     */
    Scenario getSWVersionScenario(FileTransferListener myFileTransferListener);

    //Manager functions
    Scenario getResetScenario(ResetListener myResetListener, Boolean restarting);

    /**
     * Creates a scenario that changes the BTS mode.
     */
    Scenario getChangeModeScenario(ChangeModeListener myListener);

    //Cabinet tests
    Scenario getCabinetTestScenario(CabinetTestListener myListener, int myLocalSeqno, boolean myIsTimerTestMode, int mySubunitId, int myTestCase, int myBrdPort, int myAntPort, int myQueries, int mySpread, int myStableSignalCount);

    /**
     * Creates a WiMAX test model scenario for the given output signal, port and subunits, run for
     * the given duration.
     */
    Scenario getWimaxTestModelScenario(TestListener myTestListener, TestReportListener testReportListener, int myAntennaOutputSignal, int typarmPort, String wbbpSubUnits, int myWimaxTestDuration);

    //GPS management
    Scenario getChangeGPSTakeOverModeScenario(GPSTakeOverModeListener myListener, int mySubrackId, boolean mySlaveMode);

    /**
     * Creates a scenario that resets the module in the given subrack.
     */
    Scenario getResetModuleScenario(ResetModuleListener myListener, int mySubrackId);

    //File OM
    Scenario getGetFileFromBTSScenario(GetFileFromBTSListener myListener, int myFileType);

    /**
     * Shortest overload for sending a file to the BTS; the longer ones add download mode, server
     * and credentials, and length.
     */
    Scenario getSendFileToBTSScenario(SendFileToBTSListener myListener, int myFileType, String myFileName);

    Scenario getSendFileToBTSScenario(SendFileToBTSListener myListener, int myFileType, String myFileName, boolean myFileDownload);

    Scenario getSendFileToBTSScenario(SendFileToBTSListener myListener, int myFileType, String myFileName, boolean myFileDownload, String myServerAddress, String myUsername, String myPassword);

    /**
     * Creates a scenario that activates the BTS file of the given type and id.
     */
    Scenario getFileActivationScenario(FileActivationListener myListener, int myFileType, long myFileId);

    /**
     * Creates a scenario that sends a scanned antenna interfaces file to the BTS over FTP.
     */
    Scenario getSendScannedAntennaInterfacesScenario(FileTransferListener myListener, File myFile);

    /**
     * Longest send overload; like the one above it but also carries the file length.
     */
    Scenario getSendFileToBTSScenario(SendFileToBTSListener myListener, int myFileType, String myFileName, boolean myFileDownload, String myServerAddress, String myUsername, String myPassword, long myLength);

    //EM bts auto configuration
    Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener listener, int updateType, String param1);

    /**
     * Overload without the string parameter of the variant above.
     */
    Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener listener, int updateType);

    /**
     * Overload that selects the update by auto ATP type instead of update type.
     */
    Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener listener, String autoAtpType);

    /**
     * Creates a scenario that enables or disables autoconfiguration.
     */
    Scenario getChangeAutoconfEnabledStateScenario(ChangeAutoconfStateListener listener, ChangeAutoconfStateListener.EnabledState autoconfAction);

    //EM bts certificate enrollment
    Scenario getDownloadCertificatesScenario(DownloadCertificatesListener listener, String certType);
}

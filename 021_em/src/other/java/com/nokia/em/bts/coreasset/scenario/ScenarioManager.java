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
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EthernetSecurityStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltageListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener;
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
 * Interface class for ScenarioManager.
 *
 */
public interface ScenarioManager
{
    /**
     * Creates Scenario for Get Commissioning.
     */
	public Scenario getGetCommissioningScenario(SCFTransferListener aSCFTransferListener);

	/**
	 * Creates Scenario for Change Clock Enabled State.
	 */
	public Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener aClockEnabledStateListener,
												       ClockEnabledStateListener.Clock aClock, 
												       ClockEnabledStateListener.State aState,
												       ClockEnabledStateListener.AutomaticActivation anAutomaticActivation);
	
	/**
	 * Creates Scenario for Change Clock Enabled State.
	 */
	public Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener aClockEnabledStateListener,
												       ClockEnabledStateListener.Clock aClock, 
												       ClockEnabledStateListener.State aState);
	
	/**
	 * Creates Scenario for Change EAC State.
	 */
	public Scenario getEACStateChangeScenario(EACStateChangeListener anEACStateChangeListener, 
											  EACStateChangeListener.EAC_TYPE anEacType, int anObjectID,
											  int anEacID, EACStateChangeListener.EAC_STATE aState);	

	/**
	 * Creates Scenario for Change Direct Access Status.
	 */
	public Scenario getChangeDirectAccessStatusScenario(DirectAccessStatusListener aListener, boolean aEnabled);

	/**
	 * Creates Scenario for RadParamsSetRequest.
	 */
	public Scenario getRadParamsSetScenario(RadParamsListener aRadParamsListener, String aCfgFileName,
									 		int aRadParamCount, Map<Integer, Integer> aRadParamNamesAndValuesMap);

	/**
	 * Creates Scenario for RadParamsSetRequest.
	 */
	public Scenario getRadParamsSetScenenario(RadParamsListener aRadParamsListener, int aRadParamCount,
											  List<RadParam> aRadParamList);
	
    /**
     * Creates Scenario for RadParamsResetRequest Scenario.
     */
    public Scenario getRadParamsResetScenario(RadParamsListener aRadParamsListener, String aConfigurationFile);

    /**
     * Creates Scenario for RadParamsGetRequest Scenario.
     */
    public Scenario getRadParamsGetScenario(RadParamsListener aRadParamsListener, String aConfigurationFile);

    /**
     * Creates Scenario for Start VSWR Threshold Tuning.
     */
	public Scenario getVSWRThresholdTuningStartScenario(VSWRThresholdListener aVSWRThresholdListener, int aConfigObjectId);

	/**
     * Creates Scenario for Set VSWR Threshold.
     */
	public Scenario getVSWRThresholdSetScenario(VSWRThresholdListener aVSWRThresholdListener,
												int aConfigObjectId, float aMajorThreshold, float aMinorThreshold);

	/**
     * Creates Scenario for Stop VSWR Threshold Tuning.
     */
	public Scenario getVSWRThresholdTuningStopScenario(VSWRThresholdListener aVSWRThresholdListener, int aConfigObjectId,
													   boolean aSaveNewThresholdValues);

	/**
	* Creates Scenario for  Antenna Tilt Configuration . 
	*/
	
	public Scenario getAntennaTiltConfigureScenario(AntennaTiltListener aListener,int anObjectId,Float aNut,Byte[] aBckpFiledata);
	
	/**
	  * Creates Scenario for  Antenna Tilt Configuration . 
	  */
	
	public Scenario getAntennaTiltConfigureScenario(AntennaTiltListener aListener,int anObjectId,float aNutSize,float aYokeLength);
	
    /**
     * Creates Scenario for Antenna Tilt Calibration Scenario
     */
    public Scenario getAntennaTiltCalibrateScenario(AntennaTiltListener listener, int objectId, int calibrationMode);
    
	/**
     * Creates Scenario for Set Antenna Tilt.
     */
	public Scenario getAntennaTiltSetScenario(AntennaTiltListener aListener, int objectId, int actionCode, float anglePosition);

	/**
	 * Creates Scenario for Performance Data.
	 */
	public Scenario getPerformanceDataScenario(PerformanceDataListener aPerformanceDataListener,
											  FileTransferListener aFileTransferListener,
											  String aMeasurementsMask,
											  Map aMeasurements,
											  boolean aReportCurrentValues);

	/**
	 * Creates Scenario for Frequency Difference Data.
	 */
	public Scenario getFrequencyDifferenceDataScenario(FrequencyDifferenceDataListener aFrequencyDifferenceDataListener,
											   FileTransferListener aFileTransferListener);

	/**
	 * Creates Scenario for SW Update.
	 */
	public Scenario getSWUpdateScenario(FileTransferListener aFileTransferListener,
										   File aSWObject,
										   boolean anActivationIndication);
	/**
	 * Creates Scenario for SW Update with the possibility to reset the FTP server.
	 */
	public Scenario getSWUpdateScenario(FileTransferListener aFileTransferListener, ResetCoverageListener aResetCoverageListener,
										   File aSWObject,
										   boolean anActivationIndication);

	/**
	 * Creates Scenario for SW Update Report.
	 */
	public Scenario getSWUpdateReportScenario(FileTransferListener aFileTransferListener);

	/**
	 * Creates Scenario for Delete SBTS Licence.
	 */
	public Scenario getDeleteLicenceScenario(LicenceListener aLicenceListener, String aLicenceKeyName);

	/**
	 * Creates Scenario for Query SBTS Licence.
	 */
	public Scenario getQueryLicenceScenario(LicenceListener aLicenceListener, int aLicenceId);

	/**
	 * Creates Scenario for Query SBTS Licence.
	 */
	public Scenario getQueryLicenceScenario(LicenceListener aLicenceListener, String aLicenceKeyName);

    /**
     * Creates Scenario for Query All Licences.
     */
    public Scenario getQueryLicenceScenario(LicenceListener aLicenceListener);

	/**
	 * Creates Scenario for Update SBTS Licence.
	 */
	public Scenario getUpdateLicenceScenario(LicenceListener aLicenceListener, String aLicenceKeyName);

	/**
	 * Creates Scenario for Read DAC Word.
	 */
	public Scenario getReadDACWordScenario(DACWordListener aDACWordListener);

	/**
	 * Creates Scenario for Save DAC Word.
	 */
	public Scenario getSaveDACWordScenario(DACWordListener aDACWordListener);

	/**
	 * Creates Scenario for Change DAC Word.
	 */
	public Scenario getChangeDACWordScenario(DACWordListener aDACWordListener, int aWord);


	/**
	 * Creates Scenario for WCDMA Loop Test
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener aTestListener, int anObjectId, float aTotalPower,
    										 Vector aRxAntennaList, Vector aSpreadingCodes,
    										 Vector aPowerLevels, Vector aRadioLinkStartingSequenceNumbers,
    										 Vector aRadioLinkStartingHyperFrames,
    										 boolean aUsePowerResource, String aCellId,
    										 int aRepetitionInterval, int aRepetitions);

    /**
	 * Creates Scenario for WCDMA Loop Test
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener aTestListener, int anObjectId, float aTotalPower,
    										 Vector mimoSelectors, boolean usePowerResource,
    										 String aCellId, int aRepetitionInterval,
    										 int aRepetitions, String cellGroup);

    /**
	 * Creates Scenario for WCDMA Loop Test
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener aTestListener, int anObjectId,
    										 Vector mimoSelectors, boolean usePowerResource,
    										 String aCellId, int aRepetitionInterval,
    										 int aRepetitions, String cellGroup);
	

	/**
	 * Creates Scenario for WCDMA Loop Test
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener aTestListener, int anObjectId,
    										 Vector mimoSelectors,
    										 String aCellId, int aRepetitionInterval,
    										 int aRepetitions, String cellGroup);
	
	/**
	 * Creates Scenario for WCDMA Loop Test
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener aTestListener, 
    										 Vector mimoSelectors, int anObjectId,
    										 String aCellId, int aRepetitionInterval,
    										 int aRepetitions, String cellGroup);	
	

	/**
	 * Creates Scenario for WCDMA Test Results Query
	 */
	public Scenario getWcdmaTestResultsScenario(TestReportListener aReportListener, String aCellId, int aTestResultType);

	/**
	 * Creates Scenario for Active Tests Query
	 */
	public Scenario getActiveTestsScenario(TestControlListener aControlListener);

	/**
	 * Creates Scenario for Test Abort
	 */
	public Scenario getTestAbortScenario(TestListener aListener, BtsTest aTest);

	/**
	 * Creates Scenario for BER Test
	 */
	public Scenario getBerTestScenario(TestListener aListener,
									   TestReportListener aReportListener,
									   int aRepetitionInterval,
									   int aRepetitions,
									   int aRadioLinkSequenceId,
									   int aTestSignalPatternType,
									   int aTestSignalPatternLength);

	/**
	 * Creates Scenario for Power Line Monitoring
	 */
	public Scenario getInputVoltageMonitoringScenario(InputVoltageListener aInputVoltageListener, int aRepetitionInterval);

	/**
	 * Creates Scenario for Power Control
	 */
	public Scenario getPowerControlScenario(PowerControlListener aPowerControlListener, int aSelectionAction, String aFirmwareDataFileName, PowerControlListener.PowerLineState aPowerLineState);

	/**
	 * Create Scenario for WCDMA Loop Test Model 1.
	 */
	public Scenario getTestModel1Scenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval);

	/**
	 * Create Scenario for WCDMA Loop Test Model 1.
	 */
	public Scenario getTestModel1Scenario(TestListener aListener,
										  int aCellId,
										  int aRxAntennaFilter,
										  int aSpreadingCodeNumber,
										  int aPower,
										  int aRepetitionInterval,
										  boolean aCommonMeasurement);

	/**
	 * Create Scenario for WCDMA MIMO Loop Test Model 1.
	 */
	public Scenario getTestModel1MIMOScenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval,
			   							  int mimoSelectors,
			   							  String cellGroup);

	/**
	 * Create Scenario for WCDMA MIMO Loop Test Model 1.
	 */
	public Scenario getTestModel1MIMOScenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval,
			   							  int mimoSelectors,
			   							  String cellGroup,
			   							  boolean usePowerResource);

	/**
	 * Create Scenario for WCDMA Loop Test Model 2.
	 */
	public Scenario getTestModel2Scenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval,
			   							  float aCpichPowerRatio,
			   							  int aStartSequenceNumber);

	/**
	 * Create Scenario for WCDMA Loop Test Model 2.
	 */
	public Scenario getTestModel2Scenario(TestListener aListener,
										  int aCellId,
										  int aRxAntennaFilter,
										  int aSpreadingCodeNumber,
										  int aPower,
										  int aRepetitionInterval,
										  float aCpichPowerRatio,
										  int aStartSequenceNumber,
										  boolean aCommonMeasurement);

	/**
	 * Create Scenario for WCDMA Loop Test Model 3.
	 */
	public Scenario getTestModel3Scenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval);

	/**
	 * Create Scenario for WCDMA Loop Test Model 3.
	 */
	public Scenario getTestModel3Scenario(TestListener aListener,
										  int aCellId,
										  int aRxAntennaFilter,
										  int aSpreadingCodeNumber,
										  int aPower,
										  int aRepetitionInterval,
										  boolean aCommonMeasurement);

	/**
	 * Create Scenario for WCDMA Loop Test Model 4.
	 */
	public Scenario getTestModel4Scenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval);

	/**
	 * Create Scenario for WCDMA Loop Test Model 5.
	 */
	public Scenario getTestModel5Scenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval,
			   							  int aNumberOfSpreadingCodes);

	/**
	 * Create Scenario for WCDMA Loop Test Model 5.
	 */
	public Scenario getTestModel5Scenario(TestListener aListener,
										  int aCellId,
										  int aRxAntennaFilter,
										  int aSpreadingCodeNumber,
										  int aPower,
										  int aRepetitionInterval,
										  int aNumberOfSpreadingCodes,
										  boolean aCommonMeasurement);

	/**
	 * Create Scenario for WCDMA MIMO Loop Test Model 5.
	 */
	public Scenario getTestModel5MIMOScenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval,
			   							  int aNumberOfSpreadingCodes,
			   							  int mimoSelectors,
			   							  String cellGroup);

	/**
	 * Create Scenario for WCDMA MIMO Loop Test Model 5.
	 */
	public Scenario getTestModel5MIMOScenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval,
			   							  int aNumberOfSpreadingCodes,
			   							  int mimoSelectors,
			   							  String cellGroup,
			   							  boolean usePowerResource);

	/**
	 * Creates Scenario for WCDMA Loop Test Model 6 MIMO.
	 */
	public Scenario getTestModel6MIMOScenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval,
			   							  int aNumberOfSpreadingCodes,
			   							  int aMIMOSelectors,
			   							  String aCellGroup);

	/**
	 * Creates Scenario for WCDMA Loop Test Model 6 MIMO.
	 */
	public Scenario getTestModel6MIMOScenario(TestListener aListener,
			   							  int aCellId,
			   							  int aRxAntennaFilter,
			   							  int aSpreadingCodeNumber,
			   							  int aPower,
			   							  int aRepetitionInterval,
			   							  int aNumberOfSpreadingCodes,
			   							  int aMimoSelectors,
			   							  String aCellGroup,
			   							  boolean aCommonMeasurement);

	/**
	 * Create Scenario for WCDMA Loop Test Model 6.
	 */
	public Scenario getTestModel6Scenario(TestListener aListener,
										  int aCellId,
										  int aRxAntennaFilter,
										  int aSpreadingCodeNumber,
										  int aPower,
										  int aRepetitionInterval,
										  int aNumberOfSpreadingCodes);

	/**
	 * Create Scenario for WCDMA Loop Test Model 6.
	 */
	public Scenario getTestModel6Scenario(TestListener aListener,
										  int aCellId,
										  int aRxAntennaFilter,
										  int aSpreadingCodeNumber,
										  int aPower,
										  int aRepetitionInterval,
										  int aNumberOfSpreadingCodes,
										  boolean aCommonMeasurement);

	/**
	 * Create Scenario for LTE DL Test Model.
	 */
	public Scenario getLTEDLTestModelScenario(TestListener aListener,
									  int aCellId,
									  String aTestModel);

	/**
	 * Create Scenario for LTE UL BER Test with third party terminal.
	 */
	public Scenario getLTEUplinkTPBerTestScenario(TestListener aListener,
									  TestReportListener aReportListener,
									  int aCellId,
									  String aPattern,
									  int aPrbNum,
									  int aModulation);

	/**
	 * Create Scenario for LTE UL BER Test with CELLULAR CHANNEL MODEL.
	 */
	public Scenario getLTEUplinkCCMBerTestScenario(TestListener aListener,
									  TestReportListener aReportListener,
									  int aCellId,
									  String aPattern,
									  int aPrbNum,
									  int aModulation,
									  int aFrameSchedulerType,
									  boolean aLowPowerReceiverUsed,
									  int aNumberOfReceivers,
									  int aNumberOfFullReceivers,
									  int aNumberOfReducedReceivers,
									  int aReducedReceiverAttenutationg,
									  String aFading);

	/**
	 * Create Scenario for ResetToTestDedicatedState
	 */
	public Scenario getResetToTestDedicatedStateScenario(ResetListener aListener,
												Boolean aSynchronousReset);

    /**
     * Create Scenario for BatteryBackupTime
     */
    public Scenario getBatteryBackupTimeScenario(BatteryBackupListener aListener);

    /**
     * Create Scenario for ClockOperation
     */
    public Scenario getClockOperationScenario(FastTuningListener aListener);

    /**
	 * Creates Scenario for Request Technology Log Files.
	 */
	public Scenario getRequestTechLogFilesScenario(BTSLogListener aBTSLogListener,
												  FileTransferListener aFileTransferListener,
												  String aFileId,
												  String aServerAddress,
												  boolean aEntireBTSLog);

	/**
	 * Creates Scenario for SWVersion File Transfer.
	 */
	public Scenario getSWVersionScenario(FileTransferListener aFileTransferListener);

	/**
	 * Creates Scenario for Reset.
	 */
	public Scenario getResetScenario(ResetListener aListener, Boolean aSynchronous);

    /**
     * Create Scenario for Configuration Reset
     */
    public Scenario getConfigurationResetScenario(ResetListener aListener);

    /**
     * Create Scenario for Configuration Reset
     */
    public Scenario getConfigurationResetScenario(ResetListener aListener, int anObjectId);

	/**
	 * Create Scenario for Change Mode
	 */
	public Scenario getChangeModeScenario(ChangeModeListener aListener);

	/**
	 * Create Scenario for Cabinet Test
	 */
	public Scenario getCabinetTestScenario(CabinetTestListener aCabinetTestListener,
										   int anObjectId,
										   boolean aFastTuningAllowed,
										   int anOperationMode,
										   int aPowerLimit,
										   int aNumberOfSpreadingCodes,
										   int aSpreadingCodeIndex,
										   int aPrimaryScramblingCode,
										   int aColourCodeIndex,
										   int aRepetitionInterval);

	/**
	 * Create Scenario for Wimax Test Model
	 */
	public Scenario getWimaxTestModelScenario(TestListener aListener,
											  TestReportListener aReportListener,
			  								  int aCellId,
			  								  int aBandwidth,
			  								  String aTestModel,
			  								  int aRatio);

	/**
	 * Create Scenario for Change GPS Takeover Mode
	 */
	public Scenario getChangeGPSTakeOverModeScenario(GPSTakeOverModeListener aListener,
			  										 int aGpsModuleId,
			  										 boolean aGPSTakeOverModeEnabled);

    /**
     * Create Scenario for Reset GPS Module
     */
    public Scenario getResetModuleScenario(ResetModuleListener aListener, int aModuleId);

    /**
     * Creates Scenario for Get File From BTS.
     */
    public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener aGetFileFromBTSListener, int aFileId);

    /**
     * Creates Scenario for Send File To BTS.
     */
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aSendFileToBTSListener,
    										 int aFileId,
    										 String aFileName);

    /**
     * Creates Scenario for Send File To BTS.
     */
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aSendFileToBTSListener,
    										 int aFileId,
    										 String aFileName,
    										 boolean aActivationIndication);

    /**
     * Creates Scenario for Send File To BTS for FTP transfer.
     */
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aSendFileToBTSListener,
    										 int aFileId,
    										 String aFileName,
    										 boolean aActivationIndication,
    										 String aServerAddress,
    										 String aUserName,
    										 String aPassword);


    /**
     * Creates Scenario for File Activation.
     */
    public Scenario getFileActivationScenario(FileActivationListener aFileActivationListener, int aFileId, long aActivationTime);

    /**
     * Creates Scenario for File Activation.
     */
    public Scenario getFileActivationScenario(FileActivationListener aFileActivationListener, int aFileId, long aFileVersion, long aActivationTime);

    /**
     * Creates Scenario for Send Scanned Antenna Interfaces.
     */
    public Scenario getSendScannedAntennaInterfacesScenario(FileTransferListener aFileTransferListener, File aFile);

    /**
     * Creates Scenario for Send File To BTS for FTP transfer.
     */
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aSendFileToBTSListener,
                                                int aFileId,
                                                String aFileVersion,
                                                boolean aActivationIndication,
                                                String aServerAddress,
                                                String aUserName,
                                                String aPassword,
                                                long aSendDelay);

    /**
     * Creates Scenario for Update Auto Connection Paratemers.
     */
    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener aUpdateListener, int anActionCode, String aSerialNumber);

    /**
     * Creates Scenario for Update Auto Connection Paratemers.
     */
    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener aUpdateListener, int anActionCode);

    /**
     * Creates Scenario for Update Auto Connection Paratemers.
     */
    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener aUpdateListener, String aSerialNumber);

    /**
     * Creates Scenario for Change Autoconf Enabled State.
     */
    public Scenario getChangeAutoconfEnabledStateScenario(ChangeAutoconfStateListener aChangeAutoconfStateListener, ChangeAutoconfStateListener.EnabledState aState);

    /**
     * Creates Scenario for Download Certificates.
     */
    public Scenario getDownloadCertificatesScenario(DownloadCertificatesListener aDownloadCertListener, String aFileId);

	/**
	 * Creates Scenario for Change Ethernet Security.
	 */
	public Scenario getChangeEthernetSecurityStatusScenario(EthernetSecurityStatusListener aEthernetSecurityListener,
			   												boolean anActivate,
			   												String aCredentialName);
}

package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Get8021XParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PIMMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEBeamData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetBeamDataScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetDirectionDataScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetWeightDataScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEPropertiesScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEWeightBeamData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ResetFactoryListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VSWRMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.authentication.UserAuthenticationScenarioListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.UserAuthenticationQueryListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.UserAuthenticationUpdateListener;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticDataMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.DeleteFilesFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.CollectBtsInfoDataFileBean;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.CollectBtsInfoDataFileListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GPSTakeOverModeListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnTrsParamsUpdateListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearAutoconnParamsListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EthernetSecurityStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.GetAutoconnTrsParamsListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltageListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.MultipleCoreAvailabilityCheckListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.MultipleCorePrepareListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TemperatureReportListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceMonitoringScenarioListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestActiveTestListScenarioListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestReportScenarioListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestStartTestScenarioListener;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessCallBack;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessPasswordCredentials;
import com.nokia.em.bts.coreasset.scenario.setrnd.GetRNDParamsListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWRollbackListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.CreateTroubleShootingDataScenarioInfo;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ExtendedLoggingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogCollectingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Interface for managing scenario instances. Scenario is active as long as a listener to it is not
 * freed. Scenario executors can return references to themselves so that they are not garbage
 * collected while in use.
 */
public interface ScenarioManager {

	/**
	 * Returns scenario instance for SCF Transfer scenario
	 * 
	 * @param listener
	 *            for receiving notifications from SCF Transfer
	 * @return scenario instance
	 */
	public Scenario getGetCommissioningScenario(SCFTransferListener listener);

	/**
	 * Returns scenario instance for Change Clock Enabled State scenario
	 * 
	 * @param listener
	 *            for receiving notifications from Change Clock Enabled State
	 * @return scenario instance
	 */
	public Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener listener,
													   ClockEnabledStateListener.Clock clock,
													   ClockEnabledStateListener.State state,
													   ClockEnabledStateListener.AutomaticActivation automaticActivation);

	/**
	 * Returns scenario instance for Change Clock Enabled State scenario
	 * 
	 * @param listener
	 *            for receiving notifications from Change Clock Enabled State
	 * @return scenario instance
	 */
	public Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener listener,
													   ClockEnabledStateListener.Clock clock,
													   ClockEnabledStateListener.State state);

    /**
	 * Returns scenario instance for Change Clock Enabled State scenario
	 * 
	 * @param listener
	 *            for receiving notifications from Change Clock Enabled State
	 * @return scenario instance
	 */
	public Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener listener,
													   ClockEnabledStateListener.Clock clock,
													   String unitId,
													   ClockEnabledStateListener.State state);

	/**
	 * Returns scenario instance for Change EAC State scenario
	 * 
	 * @param listener
	 *            for receiving notifications from Change EAC State
	 * @return scenario instance
	 */
	public Scenario getEACStateChangeScenario(EACStateChangeListener listener,
											  EACStateChangeListener.EAC_TYPE type, int eacId,
											  int unitId, EACStateChangeListener.EAC_STATE state);

	/**
	 * Returns scenario instance for Change Direct Access Status scenario
	 * 
	 * @param listener
	 *            for receiving notifications from Change Direct Access Status
	 * @return scenario instance
	 */
	public Scenario getChangeDirectAccessStatusScenario(DirectAccessStatusListener listener,
			boolean newAccessStatus);

	/**
	 * Returns scenario instance for Set RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario
	 * @param settingType
	 *            in bts enviroment
	 * @param btsSwUnitId
	 *            identifier of managed object
	 * @param paramsMap
	 *            map of the set radparams
	 * @return scenario instance
	 */
	public Scenario getRadParamsSetScenario(RadParamsListener listener, String btsSwUnitId, int settingType,
			Map<Long, Long> paramsMap);

	/**
	 * Returns scenario instance for Set RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario
	 * @param settingType
	 *            in bts environment
	 * @param radParams
	 *            one (ore more) rad params for setting
	 * @return scenario instance
	 */
	public Scenario getRadParamsSetScenenario(RadParamsListener listener, int settingType,
			List<RadParam> radParams);

	/**
	 * Returns scenario instance for reset all RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario with factory values
	 * @return
	 */
	public Scenario getRadParamsResetAllScenario(RadParamsListener listener);

	/**
	 * Returns scenario instance for reset RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario
	 * @param radParamsBtsSwUnitId
	 *            identifier of managed object
	 * @return
	 */
	public Scenario getRadParamsResetScenario(RadParamsListener listener, String radParamsBtsSwUnitId);
	
	
	/**
	 * Returns scenario instnace for GET RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario
	 * @param radParamsBtsSwUnitId
	 *            identifier of managed object
	 * @return
	 */
	public Scenario getRadParamsGetScenario(RadParamsListener listener, String radParamsBtsSwUnitId);

	/**
	 * Returns scenario instance for GET RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario
	 * @param radParamsBtsSwUnitId
	 *            identifier of managed object
	 * @param radParamsIndexNumbers
	 *            identifiers for parameters which will be fetched
	 * @return
	 */
	public Scenario getRadParamsGetScenario(RadParamsListener listener, String radParamsBtsSwUnitId,
			List<Integer> radParamsIndexNumbers);

	/**
	 * Returns scenario instance for GET radParamsRangeDetection scenario
	 * 
	 * @param listener
	 *            for receiving notifications from GetRNDParamsScenario
	 * @param radParamsBtsSwUnitId
	 *            which are needed for fetching data
	 * @return scenario instance
	 */
	public Scenario getGetRNDParamsScenario(GetRNDParamsListener listener, String radParamsBtsSwUnitId);

	/**
	 * Returns scenario instance for GET radParamsRangeDetection scenario
	 * 
	 * @param listener
	 *            for receiving notifications from GetRNDParamsScenario
	 * @param radParamsBtsSwUnitId
	 *            which are needed for fetching data
	 * @param radParamsIndexNumbers
	 *            identifiers for parameters which will be fetched
	 * @return scenario instance
	 */
	public Scenario getGetRNDParamsScenario(GetRNDParamsListener listener, String radParamsBtsSwUnitId,
			List<Integer> radParamsIndexNumbers);

	/**
	 * Returns scenario instance for Tuning Start vswr Threshold scenario
	 * 
	 * @param listener
	 *            for receiving notifications from VSWR Threshold
	 * @param id
	 *            identifier of the managed object
	 * @return scenario instance
	 */
	public Scenario getVSWRThresholdTuningStartScenario(VSWRThresholdListener listener, int id);

	/**
	 * Returns scenario instance for Set vswr Threshold scenario
	 * 
	 * @param listener
	 *            for receiving notifications from Set VSWR Threshold
	 * @param id
	 *            identifier of the managed object
	 * @param vswrThresholdMajor
	 *            limit value
	 * @param vswrThresholdMinor
	 *            limit value
	 * @return scenario instance
	 */
	public Scenario getVSWRThresholdSetScenario(VSWRThresholdListener listener, int id,
			float vswrThresholdMajor, float vswrThresholdMinor);

	/**
	 * Returns scenario instance for Tuning Stop vswr Threshold scenario
	 * 
	 * @param listener
	 *            for receiving notifications from VSWR Threshold
	 * @param id
	 *            identifier of the managed object
	 * @param useNewVSWRThresholds
	 *            determine if tuning procedure is successful
	 * @return scenario instance
	 */
	public Scenario getVSWRThresholdTuningStopScenario(VSWRThresholdListener listener, int id,
			boolean useNewVSWRThresholds);

	/**
	 * Returns scenario instance for Antenna Tilt Configure scenario
	 * 
	 * @param listener
	 *            for receiving notifications from AntennaTilt
	 * @param id
	 * @param alTilt
	 * @param deviceData
	 * @return scenario instance
	 */
	public Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener, int id,
			Float alTilt, Byte[] deviceData);

	/**
	 * Returns scenario instance for Antenna Tilt Configure scenario
	 * 
	 * @param listener
	 * @param id
	 * @param minTilt
	 * @param maxTilt
	 * @return scenario instance
	 */
	public Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener, int id,
			float minTilt, float maxTilt);

	/**
	 * Returns scenario instance for Antenna Tilt Calibrate scenario
	 * 
	 * @param listener
	 * @param id
	 * @param btsType
	 * @return scenario instance
	 */
	public Scenario getAntennaTiltCalibrateScenario(AntennaTiltListener listener, int id, int btsType);

	/**
	 * Returns scenario instance for Antenna Tilt Set scenario
	 * 
	 * @param listener
	 *            for receiving notifications from AntennaTilt
	 * @param id
	 *            of the managed object
	 * @param btsType
	 *            coresponding to scale file value
	 * @param tiltAngle
	 *            tilt angle value
	 * @return scenario instance
	 */
	public Scenario getAntennaTiltSetScenario(AntennaTiltListener listener, int id, int btsType,
			float tiltAngle);

	/**
	 * Returns PM data scenario instance
	 * 
	 * @param performanceDataListener
	 *            for receiving notifications from PM Data scenario
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * @param counterType
	 *            of chosen folder for storing PM data
	 * @param pmGroupsMap
	 * @param storeOldResults
	 * @return scenario instance
	 */
	public Scenario getPerformanceDataScenario(PerformanceDataListener performanceDataListener,
			FileTransferListener fileTransferListener, String counterType,
			Map pmGroupsMap, boolean storeOldResults);

	/**
	 * Returns PM data scenario instance
	 * 
	 * @param pmFileHandler
	 *            for parsing PM Data
	 * @param performanceDataListener
	 *            for receiving notifications from PM Data scenario
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * @param counterType
	 *            of chosen folder for storing PM data
	 * @param pmGroupsMap
	 * @param storeOldResults
	 * @return scenario instance
	 */
	public Scenario getPerformanceDataScenario(PMFileHandler pmFileHandler,
			PerformanceDataListener performanceDataListener,
			FileTransferListener fileTransferListener, String counterType,
			Map pmGroupsMap, boolean storeOldResults);

	/**
	 * Returns PM data scenario instance
	 * 
	 * @param performanceMonitoringScenarioListener
	 *            for notifying about History Collaction Timer
	 * @param pmFileHandler
	 *            for parsing PM Data
	 * @param performanceDataListener
	 *            for receiving notifications from PM Data scenario
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * @param counterType
	 *            of chosen folder for storing PM data
	 * @param pmGroupsMap
	 * @param storeOldResults
	 * @return scenario instance
	 */
	public Scenario getPerformanceDataScenario(
			PerformanceMonitoringScenarioListener performanceMonitoringScenarioListener,
			PMFileHandler pmFileHandler, PerformanceDataListener performanceDataListener,
			FileTransferListener fileTransferListener, String counterType,
			Map pmGroupsMap, boolean storeOldResults);

	/**
	 * Returns Frequency Difference data scenario instance
	 * 
	 * @param frequencyDifferenceDataListener
	 *            for receiving notifications about frequency difference data
	 * @param fileTransferListener
	 *            for receiving notifications about file transfers
	 * @return scenario instance
	 */
	public Scenario getFrequencyDifferenceDataScenario(
			FrequencyDifferenceDataListener frequencyDifferenceDataListener,
			FileTransferListener fileTransferListener);

	/**
	 * Returns Frequency Difference data scenario instance
	 * 
	 * @param frequencyDifferenceDataListener
	 *            for receiving notifications about frequency difference data
	 * @param fileTransferListener
	 *            for receiving notifications about file transfers
	 * @param unitId
	 *            to be used form the BTS
	 * @param unitName
	 *            is needed before report generation.
	 * @return scenario instance
	 */
	public Scenario getFrequencyDifferenceDataScenario(
			FrequencyDifferenceDataListener frequencyDifferenceDataListener,
			FileTransferListener fileTransferListener, String unitId, String unitName);

	/**
	 * Returns SW Update scenario instance
	 * 
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * @param swFile
	 *            SW packet file
	 * @param activate
	 *            software after it is transfered to BTS
	 * @return scenario instance
	 */
	public Scenario getSWUpdateScenario(FileTransferListener fileTransferListener,
			File swFile, boolean activate);

	/**
	 * Returns SW Update scenario instance
	 * 
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * @param resetCoverageListener
	 *            handler for User Message after SW Activation
	 * @param swFile
	 *            SW packet file
	 * @param activate
	 *            software after it is transfered to BTS
	 * @return scenario instance
	 */
	public Scenario getSWUpdateScenario(FileTransferListener fileTransferListener,
			ResetCoverageListener resetCoverageListener, File swFile, boolean activate);

	/**
	 * Returns SW Update Report scenario instance
	 * 
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * 
	 * @return scenario instance
	 */
	public Scenario getSWUpdateReportScenario(FileTransferListener fileTransferListener);

	/**
	 * Returns Delete Module Licence scenario instance
	 * 
	 * @param licenceListener
	 *            notified about the current state of execution
	 * @param moduleId
	 *            module identification of the licence to be deleted
	 * @return scenario instance
	 */
	public Scenario getDeleteLicenceScenario(LicenceListener licenceListener, String moduleId);

	/**
	 * Returns Query Licence scenario instance for a single licence
	 * 
	 * @param licenceListener
	 *            notified about the current state of execution
	 * @param liceneId
	 *            identification of the licence which will be queried
	 * @return scenario instance
	 */
	public Scenario getQueryLicenceScenario(LicenceListener licenceListener, long liceneId);

	/**
	 * Returns Query Licence scenario instance for a module
	 * 
	 * @param licenceListener
	 *            notified about the current state of execution
	 * @param moduleId
	 *            module identification for the licence which will be queried
	 * @return scenario instance
	 */
	public Scenario getQueryLicenceScenario(LicenceListener licenceListener, String moduleId);

	/**
	 * Returns Query Licence scenario instance for all licences
	 * 
	 * @param licenceListener
	 *            notified about the current state of execution
	 * @return scenario instance
	 */
	public Scenario getQueryLicenceScenario(LicenceListener licenceListener);

	/**
	 * Returns Update Licence management scenario instance
	 * 
	 * @param licenceListener
	 *            notified about the current state of execution
	 * @param moduleId
	 *            module identification for the licence which will be updated
	 * @return scenario instance
	 */
	public Scenario getUpdateLicenceScenario(LicenceListener licenceListener, String moduleId);

	/**
	 * To read the DAC word value from the BTS.
	 * 
	 * @param dacWordListener
	 * @return scenario instance
	 */
	public Scenario getReadDACWordScenario(DACWordListener dacWordListener);

	/**
	 * To read the DAC word value from the pumilia
	 * 
	 * @param dacWordListener
	 *            to notify the response
	 * @param unitId
	 * @param name
	 * @return
	 */
	public Scenario getReadDACWordScenario(DACWordListener dacWordListener, int unitId, String name);

	/**
	 * To persist the DAC word value
	 * 
	 * @param dacWordListener
	 * @return scenario instance
	 */
	public Scenario getSaveDACWordScenario(DACWordListener dacWordListener);

	/**
	 * To change/set the DAC word value
	 * 
	 * @param dacWordListener
	 * @param dacWord
	 * @return scenario instance
	 */
	public Scenario getChangeDACWordScenario(DACWordListener dacWordListener, int dacWord);

	/**
	 * To change/set the DAC word value to the pumilia
	 * 
	 * @param dacWordListener
	 * @param newDACWord
	 * @param unitId
	 * @param unitName
	 * @return
	 */
	public Scenario getChangeDACWordScenario(DACWordListener dacWordListener, int newDACWord,
			int unitId, String unitName);

	/**
	 * Return the new scenario for WCDMA loop Test
	 * 
	 * @param testListener
	 * @param numberOfSequences
	 * @param userDataRate
	 * @param wamCoverage
	 * @param trxCoverage
	 * @param atmCoverage
	 * @param wspCoverage
	 * @param dspCoverage
	 * @param optimizedVariation
	 * @param reportFile
	 * @param reportFilter
	 * @param reportingInterval
	 * @return
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, int numberOfSequences,
			float userDataRate, Vector wamCoverage, Vector trxCoverage, Vector atmCoverage, Vector wspCoverage,
			Vector dspCoverage, boolean optimizedVariation, String reportFile, int reportFilter, int reportingInterval);

	/**
	 * Return the new scenario for WCDMA loop Test in HSxPA mode
	 * 
	 * @param testListener
	 * @param numberOfSequence
	 * @param userDataRate
	 * @param coverageModule
	 * @param optimizedVariation
	 * @param reportFile
	 * @param reportFilter
	 * @param reportingInterval
	 * @param testType
	 * @return
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, int numberOfSequence,
			float userDataRate, Vector coverageModule, boolean optimizedVariation, String reportFile, int reportFilter,
			int reportingInterval, String testType);

	/**
	 * Return the new scenario for WCDMA loop Test in DCxPA mode
	 * 
	 * @param testListener
	 * @param duration
	 * @param coverageModule
	 * @param optimizedVariation
	 * @param reportFile
	 * @param reportFilter
	 * @param reportingInterval
	 * @param testType
	 * @return
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, int duration,
			Vector coverageModule, boolean optimizedVariation, String reportFile, int reportFilter, int reportingInterval,
			String testType);

	/**
	 * Return the new scenario for WCDMA loop Test in DCxPA mode
	 * 
	 * @param testListener
	 * @param coverageModule
	 * @param unitId
	 * @param reportFile
	 * @param reportFilter
	 * @param reportingInterval
	 * @param loopTestMode
	 * @return
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, Vector coverageModule,
			int unitId, String reportFile, int reportFilter, int reportingInterval, String loopTestMode);

	/**
	 * Loop test of the given coverage modules run for the given duration in the given loop test
	 * mode.
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, int duration,
			Vector coverageModule, String reportFile, int reportFilter, int reportingInterval,
			String loopTestMode);

	/**
	 * Executes new scenario with the tag of "TM" and saves the response of the scenario as
	 * TestReport
	 * 
	 * @param testReportListener
	 * @param reportFile
	 * @param filter
	 * @return
	 */
	public Scenario getWcdmaTestResultsScenario(TestReportListener testReportListener,
			String reportFile, int filter);

	/**
	 * To initiate the self test at the remote site
	 * 
	 * @param selfTestListener
	 * @param testLevel
	 * @param dspSwUnitId
	 * @return scenario instance
	 */
	public Scenario getSelfTestInitScenario(SelfTestListener selfTestListener,
			SelfTestListener.DSPPostFlag testLevel, String dspSwUnitId);

	/**
	 * Executes new scenario with the tag of "TM"
	 * 
	 * @param rfTestListener
	 * @param testInfo
	 * @param testList
	 * @return
	 */
	public Scenario getRFTestScenario(RFTestListener rfTestListener, RFTestListener.TestInfo testInfo,
			List<RFTest> testList);

	/**
	 * Executes new scenario with the tag of "TM"
	 * 
	 * @param rfTestListener
	 * @param testInfo
	 * @param rftest
	 * @return
	 */
	public Scenario getRFTestScenario(RFTestListener rfTestListener, RFTestListener.TestInfo testInfo,
			RFTest rftest);

	/**
	 * To activate the self test at the remote site
	 * 
	 * @param selfTestListener
	 * @param dspPostFlag
	 * @param dspSwUnitId
	 * @return scenario instance
	 */
	public Scenario getSelfTestTestingScenario(SelfTestListener selfTestListener,
			long dspPostFlag, String dspSwUnitId);

	/**
	 * To query the list of active tests
	 * 
	 * @param listener
	 * @return scenario instance
	 */
	public Scenario getActiveTestsScenario(TestControlListener listener);

	/**
	 * Abort test from list of active tests.
	 * 
	 * @param testListener
	 * @param btsTest
	 * @return
	 */
	public Scenario getTestAbortScenario(TestListener testListener, BtsTest btsTest);

	/**
	 * Sets threshold which BER test will use while testing
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param scramblingCode
	 * @param interval
	 * @param duration
	 * @param uarfcn
	 * @param lcrId
	 * @return
	 */
	public Scenario getBerTestScenario(TestListener testListener,
			TestReportListener testReportListener, int lcrId, int uarfcn, int duration,
			long scramblingCode, int interval);

	/**
	 * 
	 * @param inputVoltageListener
	 * @param btsId
	 * @return
	 */
	public Scenario getInputVoltageMonitoringScenario(InputVoltageListener inputVoltageListener,
			int btsId);

	/**
	 * 
	 * @param listener
	 * @param smId
	 * @param powerLine
	 * @param state
	 * @return
	 */
	public Scenario getPowerControlScenario(PowerControlListener listener, int smId,
			String powerLine, PowerLineState state);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel1Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param vamDedicated
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel1Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, boolean vamDedicated);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param mimoStream
	 * @return
	 */
	public Scenario getTestModel1MIMOScenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, int mimoPhase, String mimoStream);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param mimoStream
	 * @return
	 */
	public Scenario getTestModel1MIMOScenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, int mimoPhase, String mimoStream, boolean vamDedicated);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param dlTxPower
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel2Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, float tpcDlStepSize, long dlTxPower);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param dlTxPower
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param vamDedicated
	 * @return
	 */
	public Scenario getTestModel2Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, float tpcDlStepSize, long dlTxPower, boolean vamDedicated);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel3Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param vamDedicated
	 * @return
	 */
	public Scenario getTestModel3Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, boolean vamDedicated);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param txPowerOfPrimaryCcpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel4Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long txPowerOfPrimaryCcpch);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param numberOfHsPdch
	 * @return
	 */
	public Scenario getTestModel5Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, long numberOfHsPdch);
	
	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param numberOfHsPdch
	 * @return
	 */
	public Scenario getTestModel5Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, long numberOfHsPdch, boolean vamDedicated);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param numberOfHsPdch
	 * @return
	 */
	public Scenario getTestModel5MIMOScenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, long numberOfHsPdch, int mimoPhase, String mimoStream);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param numberOfHsPdch
	 * @return
	 */
	public Scenario getTestModel5MIMOScenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, long numberOfHsPdch, int mimoPhase, String mimoStream,
			boolean vamDedicated);
	
	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param numberOfHsPdch
	 * @return
	 */
	public Scenario getTestModel6MIMOScenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, long numberOfHsPdch, int mimoPhase, String mimoStream);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param numberOfHsPdch
	 * @return
	 */
	public Scenario getTestModel6MIMOScenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, long numberOfHsPdch, int mimoPhase, String mimoStream, boolean vamDedicated);
	
	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param numberOfHsPdch
	 * @return
	 */
	public Scenario getTestModel6Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, long numberOfHsPdch);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param numberOfDpch
	 * @param primaryScramblingCode
	 * @param duration
	 * @param txrfcn
	 * @param lcrId
	 * @param numberOfHsPdch
	 * @param vamDedicated
	 * @return
	 */
	public Scenario getTestModel6Scenario(TestListener testListener, int lcrId, int txrfcn,
			int duration, long primaryScramblingCode, long numberOfDpch, long numberOfHsPdch, boolean vamDedicated);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param lcrId
	 * @param testModelId
	 * @return
	 */
	public Scenario getLTEDLTestModelScenario(TestListener testListener, int lcrId,
			String testModelId);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param lcrId
	 * @param testModelId
	 * @param earfcn
	 * @return
	 */
	public Scenario getLTEDLTestModelScenario(TestListener testListener, int lcrId,
			String testModelId, int earfcn);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param lcrId
	 * @param testModelId
	 * @param earfcn
	 * @param phyCellId
	 * @param laaPatternId
	 * @return
	 */
	public Scenario getLTEDLTestModelScenario(TestListener testListener, int lcrId,
			String testModelId, int earfcn, int phyCellId, String laaPatternId);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param startPUSCHRB
	 * @param reportingInterval
	 * @param frcId
	 * @param lcrId
	 * @return
	 */
	public Scenario getLTEUplinkTPBerTestScenario(TestListener testListener,
			TestReportListener testReportListener, int lcrId, String frcId, int startPUSCHRB,
			int reportingInterval);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param startPUSCHRB
	 * @param reportingInterval
	 * @param frcId
	 * @param lcrId
	 * @param earFcn
	 * @return
	 */
	public Scenario getLTEUplinkTPBerTestScenario(TestListener testListener,
			TestReportListener testReportListener, int lcrId, String frcId, int startPUSCHRB,
			int reportingInterval, int earFcn);
	
	/**
	 * Unlike the other uplink BER getters, this one takes no TestListener or TestReportListener;
	 * every input arrives in one map keyed by name with untyped values. The compiler cannot check
	 * which keys the implementation reads or what value types it expects, so a missing key or a
	 * value of the wrong type shows up only when the scenario is built or run, not at the call
	 * site. The interface ties a scenario's life to its listener, but nothing here takes one, so
	 * any listener has to travel inside the map. If a caller changes what it puts in the map, it
	 * must keep the keys and value types in step with the implementation by hand.
	 */
	public Scenario getTDLTEUplinkTPBerTestScenario(Map<String, Object> scenarioParameters);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param lcrId
	 * @param measurementType
	 * @param idleSubframes
	 * @param reportingInterval
	 * @param prachConfIndex
	 * @param highSpeed
	 * @param burstFormat
	 * @param acceptedTimingError
	 * @param constantOffset
	 * @param delayPatternDuration
	 * @param frcId
	 * @return
	 */
	public Scenario getLTEUplinkCCMBerTestScenario(TestListener testListener,
			TestReportListener testReportListener, int lcrId, String measurementType, int idleSubframes,
			int reportingInterval, int prachConfIndex, boolean highSpeed, int burstFormat, int acceptedTimingError,
			int constantOffset, int delayPatternDuration, String frcId);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param lcrId
	 * @param measurementType
	 * @param receptionSubframe
	 * @param expectionSubframe
	 * @param reportingInterval
	 * @param prachConfIndex
	 * @param preambleIndex
	 * @param acceptedTimingError
	 * @param constantOffset
	 * @param delayPatternDuration
	 * @param pucchResourceIndex
	 * @return
	 */
	public Scenario getLTEUplinkCCMBerTestScenarioForMF(TestListener testListener,
			TestReportListener testReportListener, int lcrId, String measurementType, int receptionSubframe,
			int expectionSubframe, int reportingInterval, int prachConfIndex, int preambleIndex, int acceptedTimingError, int constantOffset,
			int delayPatternDuration, int pucchResourceIndex);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param resetListener
	 * @param fullReset
	 * @return
	 */
	public Scenario getResetToTestDedicatedStateScenario(ResetListener resetListener,
			Boolean fullReset);

	/**
	 * Battery backup time scenario
	 * 
	 * @param batteryBackupListener
	 * @return
	 */
	public Scenario getBatteryBackupTimeScenario(BatteryBackupListener batteryBackupListener);

	/**
	 * Clock operation scenario
	 * 
	 * @param fastTuningListener
	 * @return
	 */
	public Scenario getClockOperationScenario(FastTuningListener fastTuningListener);

	/**
	 * Clock operation scenario
	 * 
	 * @param fastTuningListener
	 * @param unitId
	 * @return
	 */
	public Scenario getClockOperationScenario(FastTuningListener fastTuningListener, String unitId);

	/**
	 * Request tech log files scenario
	 * 
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param logCoverage
	 * @param fileName
	 * @param useThreads
	 */
	public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String logCoverage, String fileName,
			boolean useThreads);

	/**
	 * Request tech log files scenario
	 * 
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param logCoverage
	 * @param fileName
	 * @param useThreads
	 * @param sendCancelRequestOnAbortMessage
	 */
	public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String logCoverage, String fileName,
			boolean useThreads, boolean sendCancelRequestOnAbortMessage);

	/**
	 * SW version scenario
	 * 
	 * @param fileTransferListener
	 */
	public Scenario getSWVersionScenario(FileTransferListener fileTransferListener);

	/**
	 * Reset scenario
	 * 
	 * @param resetListener
	 * @param fullReset
	 */
	public Scenario getResetScenario(ResetListener resetListener, Boolean fullReset);

	/**
	 * Configuration reset scenario
	 * 
	 * @param resetListener
	 */
	public Scenario getConfigurationResetScenario(ResetListener resetListener);

	/**
	 * LTE configuration reset scenario
	 * 
	 * @param resetListener
	 * @param siteInfoReset
	 * @param securityCredentialsReset
	 * @param nonOperationalBackhaulDataReset
	 * @param a8021XDataReset
	 */
	public Scenario getLTEConfigurationResetScenario(ResetListener resetListener, boolean siteInfoReset,
			boolean securityCredentialsReset, boolean nonOperationalBackhaulDataReset, boolean a8021XDataReset);

	/**
	 * LTE configuration reset scenario
	 * 
	 * @param resetListener
	 * @param siteInfoReset
	 * @param securityCredentialsReset
	 * @param nonOperationalBackhaulDataReset
	 * @param a8021XDataReset
	 * @param antennaPortID
	 */
	public Scenario getLTEConfigurationResetScenario(ResetListener resetListener, boolean siteInfoReset,
			boolean securityCredentialsReset, boolean nonOperationalBackhaulDataReset, boolean a8021XDataReset, int antennaPortID);

	/**
	 * LTE configuration reset scenario
	 * 
	 * @param resetListener
	 * @param siteInfoReset
	 * @param securityCredentialsReset
	 * @param nonOperationalBackhaulDataReset
	 * @param a8021XDataReset
	 * @param nAcSDataReset
	 */
	public Scenario getLTEConfigurationResetScenario(ResetListener resetListener, boolean siteInfoReset,
													 boolean securityCredentialsReset, boolean nonOperationalBackhaulDataReset, boolean a8021XDataReset,
													 boolean nAcSDataReset);
	/**
	 * LTE configuration reset scenario
	 *
	 * @param resetListener
	 * @param siteInfoReset
	 * @param securityCredentialsReset
	 * @param nonOperationalBackhaulDataReset
	 * @param a8021XDataReset
	 * @param nAcSDataReset
	 * @param antennaPortID
	 */
	public Scenario getLTEConfigurationResetScenario(ResetListener resetListener, boolean siteInfoReset,
			boolean securityCredentialsReset, boolean nonOperationalBackhaulDataReset, boolean a8021XDataReset,boolean nAcSDataReset, int antennaPortID);

	/**
	 * Configuration reset scenario
	 * 
	 * @param resetListener
	 * @param id
	 */
	public Scenario getConfigurationResetScenario(ResetListener resetListener, int id);

	/**
	 * Change mode scenario
	 * 
	 * @param changeModeListener
	 */
	public Scenario getChangeModeScenario(ChangeModeListener changeModeListener);

	/**
	 * Cabinet test scenario
	 * 
	 * @param cabinetTestListener
	 * @param cabinetTestDuration
	 * @param antennaTiltExerciseIncluded
	 * @param antennaPackageAmount
	 * @param antennaSuccessLimit
	 * @param antennaMaxConsecutiveFailures
	 * @param ethernetPackageAmount
	 * @param ethernetPackageSize
	 * @param ethernetPackageInterval
	 * @param ethernetSuccessLimit
	 */
	public Scenario getCabinetTestScenario(CabinetTestListener cabinetTestListener,
			int cabinetTestDuration, boolean antennaTiltExerciseIncluded, int antennaPackageAmount, int antennaSuccessLimit, int antennaMaxConsecutiveFailures,
			int ethernetPackageAmount, int ethernetPackageSize, int ethernetPackageInterval, int ethernetSuccessLimit);

	/**
	 * Wimax test model scenario
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param testModelNumber
	 * @param lcrId
	 * @param txRxTestType
	 * @param interval
	 * @return
	 */
	public Scenario getWimaxTestModelScenario(final TestListener testListener,
			final TestReportListener testReportListener, int testModelNumber, int lcrId,
			String txRxTestType, int interval);

	/**
	 * @param changeGPSTakeoverModeListener
	 * @param coreUnitId
	 * @param gpsTakeOverMode
	 * @return
	 */
	public Scenario getChangeGPSTakeOverModeScenario(
			GPSTakeOverModeListener changeGPSTakeoverModeListener, int coreUnitId,
			boolean gpsTakeOverMode);

	/**
	 * @param resetModuleListener
	 * @param coreUnitId
	 * @return
	 */
	public Scenario getResetModuleScenario(ResetModuleListener resetModuleListener, int coreUnitId);

	/**
	 * @param resetFactoryListener
	 * @param antRfId
	 * @return
	 */
	public Scenario getResetWeightScenario(ResetFactoryListener resetFactoryListener,
			int antRfId);

	/**
	 * Get Multiple Core Availability scenario
	 * 
	 * @param multipleCoreAvailabilityCheckListener
	 * @return
	 */
	public Scenario getMultipleCoreAvailabilityCheckScenario(
			MultipleCoreAvailabilityCheckListener multipleCoreAvailabilityCheckListener);

	/**
	 * Get Multiple Core Prepare scenario
	 * 
	 * @param multipleCorePrepareListener
	 * @return
	 */
	public Scenario getMultipleCorePrepareScenario(MultipleCorePrepareListener multipleCorePrepareListener);

	/**
	 * Scenario instance for Get File From BTS scenario
	 * 
	 * @param getFileFromBTSListener
	 * @return
	 */
	public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener getFileFromBTSListener,
			int fileType);

	/**
	 * Scenario instance for Get File From BTS scenario
	 * 
	 * @param getFileFromBTSListener
	 * @return
	 */
	public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener getFileFromBTSListener,
			int fileType, int timeOut);

	/**
	 * @param getFileFromBTSListener
	 * @param fileType
	 * @param maxTryTime
	 * @param retryInterval
	 * @return
	 */
	public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener getFileFromBTSListener,
			int fileType, int maxTryTime, int retryInterval);

	/**
	 * @param getFileFromBTSListener
	 * @param fileType
	 * @param fileId
	 * @param unitId
	 * @param timeOut
	 * @return
	 */
	public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener getFileFromBTSListener,
			int fileType, String fileId, int unitId, int timeOut);

	/**
	 * @param sendFileToBTSListener
	 * @param fileType
	 * @param fileId
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileType, String fileId);

	/**
	 * @param sendFileToBTSListener
	 * @param fileType
	 * @param fileId
	 * @param shouldRequestFileAttributes
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileType, String fileId, boolean shouldRequestFileAttributes);

	/**
	 * Scenario instance for Send File To BTS scenario
	 * 
	 * @param sendFileToBTSListener
	 * @param fileType
	 * @param fileId
	 * @param sendFileInfo
	 * @param savingTask
	 * @param savingFolder
	 * @param scfName
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileType, String fileId, boolean sendFileInfo, String savingTask,
			String savingFolder, String scfName);

	/**
	 * File activation scenario
	 * 
	 * @param fileActivationListener
	 * @param fileType
	 * @param planId
	 * @return
	 */
	public Scenario getFileActivationScenario(FileActivationListener fileActivationListener,
			int fileType, long planId);

	/**
	 * File activation scenario
	 * 
	 * @param fileActivationListener
	 * @param fileType
	 * @param planId
	 * @param timeout
	 * @return
	 */
	public Scenario getFileActivationScenario(FileActivationListener fileActivationListener,
			int fileType, long planId, long timeout);

	/**
	 * Scenario instance for Send Scanned Antenna Interfaces scenario
	 * 
	 * @param fileTransferListener
	 * @param antennaInterfaceScanResultsFile
	 * @return
	 */
	public Scenario getSendScannedAntennaInterfacesScenario(
			FileTransferListener fileTransferListener, File antennaInterfaceScanResultsFile);

	/**
	 * @param sendFileToBTSListener
	 * @param fileType
	 * @param fileId
	 * @param shouldRequestFileAttributes
	 * @param savingTask
	 * @param savingFolder
	 * @param scfName
	 * @param sendFileToBTSScenarioTimeout
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileType, String fileId, boolean shouldRequestFileAttributes, String savingTask,
			String savingFolder, String scfName, long sendFileToBTSScenarioTimeout);

	/**
	 * @param sendFileToBTSListener
	 * @param fileType
	 * @param fileId
	 * @param shouldRequestFileAttributes
	 * @param unitId
	 * @param timeout
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileType, String fileId, Boolean shouldRequestFileAttributes, int unitId,
			int timeout);

	/**
	 * @param autoConnectionListener
	 * @param btsId
	 * @param siteId
	 * @return
	 */
	public Scenario getUpdateAutoConnectionParatemersScenario(
			UpdateAutoConnectionParametersListener autoConnectionListener,
			int btsId, String siteId);

	/**
	 * @param autoConnectionListener
	 * @param btsId
	 * @return
	 */
	public Scenario getUpdateAutoConnectionParatemersScenario(
			UpdateAutoConnectionParametersListener autoConnectionListener,
			int btsId);

	/**
	 * @param autoConnectionListener
	 * @param siteId
	 * @return
	 */
	public Scenario getUpdateAutoConnectionParatemersScenario(
			UpdateAutoConnectionParametersListener autoConnectionListener,
			String siteId);

	/**
	 * @param changeAutoconfStateListener
	 * @param enabledState
	 * @return
	 */
	public Scenario getChangeAutoconfEnabledStateScenario(
			ChangeAutoconfStateListener changeAutoconfStateListener,
			ChangeAutoconfStateListener.EnabledState enabledState);

	/**
	 * Get Download Certificates Scenario
	 * 
	 * @param downloadCertificates
	 * @param ramlRequest
	 * @return
	 */
	public Scenario getDownloadCertificatesScenario(DownloadCertificatesListener downloadCertificates, String ramlRequest);

	/**
	 * Get Change Ethernet Security Status Scenario
	 * 
	 * @param ethernetSecurityStatusListener
	 * @param ethernetSecurityState
	 * @param unitID
	 * @return
	 */
	public Scenario getChangeEthernetSecurityStatusScenario(
			EthernetSecurityStatusListener ethernetSecurityStatusListener, boolean ethernetSecurityState,
			String unitID);

	/**
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param logCoverage
	 * @param fileName
	 * @param useThreads
	 * @param modules
	 * @return
	 */
	public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String logCoverage, String fileName,
			boolean useThreads, List<String> modules);

	/**
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param logCoverage
	 * @param fileName
	 * @param useThreads
	 * @param modules
	 * @param sendCancelRequestOnAbortMessage
	 * @return
	 */
	public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String logCoverage, String fileName,
			boolean useThreads, List<String> modules, boolean sendCancelRequestOnAbortMessage);

	/**
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param logCoverage
	 * @param fileName
	 * @param modules
	 * @param zipFiles
	 * @return
	 */
	public Scenario getCreateTroubleShootingDataScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String logCoverage, String fileName,
			List<String> modules, boolean zipFiles);

	/**
	 * Get create troubleshooting data scenario
	 * 
	 * @param createTroubleShootingDataScenarioInfo
	 * @return
	 */
	public Scenario getCreateTroubleShootingDataScenario(
			CreateTroubleShootingDataScenarioInfo createTroubleShootingDataScenarioInfo);

	/**
	 * Get create troubleshooting data parallel scenario
	 * 
	 * @param createTroubleShootingDataScenarioInfo
	 * @return
	 */
	public Scenario getCreateTroubleShootingDataParallelScenario(
			CreateTroubleShootingDataScenarioInfo createTroubleShootingDataScenarioInfo);

	/**
	 * Get create troubleshooting data parallel scenario
	 * 
	 * @param createTroubleShootingDataScenarioInfo
	 * @param getFileNameFromBTSScenarioFileNameValidatorCallBack
	 * @return
	 */
	public Scenario getCreateTroubleShootingDataParallelScenario(
			CreateTroubleShootingDataScenarioInfo createTroubleShootingDataScenarioInfo,
			BiPredicate<String, Integer> getFileNameFromBTSScenarioFileNameValidatorCallBack);

	/**
	 * Set Extended Logging scenario
	 * 
	 * @param extendedLoggingListener
	 * @param loggingCategories
	 * @return
	 */
	public Scenario getExtendedLoggingSetScenario(ExtendedLoggingListener extendedLoggingListener,
			List<LoggingCategory> loggingCategories);

	/**
	 * Get Extended Logging scenario
	 * 
	 * @param extendedLoggingListener
	 * @return
	 */
	public Scenario getExtendedLoggingGetScenario(ExtendedLoggingListener extendedLoggingListener);

	/**
	 * @param deleteFilesFromBTSListener
	 * @param fileIds
	 * @return
	 */
	public Scenario getBTSLogDeletingScenario(DeleteFilesFromBTSListener deleteFilesFromBTSListener,
			List<String> fileIds);

	/**
	 * Scenario instance for BTS Log collection progress scenario
	 * 
	 * @param logCollectingListener
	 * @return
	 */
	public Scenario getReadBTSLogCollectingScenario(LogCollectingListener logCollectingListener);

	/**
	 * @param getFileFromBTSListener
	 * @param saveFileId
	 * @param targetFile
	 * @return
	 */
	public Scenario getBTSLogFetchingScenario(GetFileFromBTSListener getFileFromBTSListener,
			String saveFileId, File targetFile);

	/**
	 * get SFP Diagnostic Data Monitoring Scenario
	 * 
	 * @param sfpDiagnosticDataMonitoringListener
	 * @return
	 */
	public Scenario getSFPDiagnosticDataMonitoringScenario(
			SFPDiagnosticDataMonitoringListener sfpDiagnosticDataMonitoringListener);

	/**
	 * get VSWR Monitoring Scenario
	 * 
	 * @param vswrMonitoringListener
	 * @return
	 */
	public Scenario getVSWRMonitoringScenario(List<Integer> antennaRfIds,
			VSWRMonitoringListener vswrMonitoringListener);

	/**
	 * get VSWR Monitoring Scenario
	 * 
	 * @param vswrMonitoringListener
	 * @return
	 */
	public Scenario getVSWRMonitoringScenario(List<Integer> antennaRfIds, int interval,
			VSWRMonitoringListener vswrMonitoringListener);

	/**
	 * get Pim Monitoring Scenario
	 * 
	 * @param pimMonitoringListener
	 * @return
	 */
	public Scenario getPIMMonitoringScenario(List<Integer> antennaRfIds, int interval,
			PIMMonitoringListener pimMonitoringListener);

	/**
	 * Get AutoconnTrsParams update scenario
	 * 
	 * @param autoconnTrsParamsUpdateListener
	 * @param params
	 * @return
	 */
	public Scenario getAutoconnTrsParamsUpdateScenario(
			AutoconnTrsParamsUpdateListener autoconnTrsParamsUpdateListener,
			AutoconnectionParametersBean params);

	/**
	 * Get Autoconn TrsParams get scenario
	 * 
	 * @param getAutoconnTrsParamsListener
	 * @return
	 */
	public Scenario getGetAutoconnTrsParamsScenario(
			GetAutoconnTrsParamsListener getAutoconnTrsParamsListener);

	/**
	 * Clear Autoconn Params scenario
	 * 
	 * @param clearAutoconnParamsListener
	 * @param isSiteIDSelected
	 * @param isSecuCreSelected
	 * @param isACNonOpBackhaulParamsSelected
	 * @param isAC8021XConfParamsSelected
	 * @return
	 */
	public Scenario getClearAutoconnParamsScenario(
			ClearAutoconnParamsListener clearAutoconnParamsListener, boolean isSiteIDSelected,
			boolean isSecuCreSelected, boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected);

	/**
	 * Clear Autoconn Params scenario
	 * 
	 * @param clearAutoconnParamsListener
	 * @param isSiteIDSelected
	 * @param isSecuCreSelected
	 * @param isACNonOpBackhaulParamsSelected
	 * @param isAC8021XConfParamsSelected
	 * @param nAcSDataReset
	 * @return
	 */
	public Scenario getClearAutoconnParamsScenario(
			ClearAutoconnParamsListener clearAutoconnParamsListener, boolean isSiteIDSelected,
			boolean isSecuCreSelected, boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected, boolean nAcSDataReset);

	/**
	 * Clear Autoconn Params scenario
	 * 
	 * @param clearAutoconnParamsListener
	 * @return
	 */
	public Scenario getClearAutoconnParamsScenario(
			ClearAutoconnParamsListener clearAutoconnParamsListener);

	/**
	 * SW Rollback scenario
	 * 
	 * @param swRollbackListener
	 * @return
	 */
	public Scenario getSWRollbackScenario(SWRollbackListener swRollbackListener);

	/**
	 * User Authentication scenario
	 * 
	 * @param userAuthenticationScenarioListener
	 * @param userName
	 * @param password
	 * @return
	 */
	public Scenario getUserAuthenticationScenario(
			UserAuthenticationScenarioListener userAuthenticationScenarioListener, String userName,
			String password);

	/**
	 * Service access change password scenario
	 * 
	 * @param uasCallBack
	 * @param credentials
	 * @return
	 */
	public Scenario getServiceAccessChangePasswordScenario(
			ServiceAccessCallBack uasCallBack,
			ServiceAccessPasswordCredentials credentials);

	/******************************************************************************
	 * VR AC Non-Operational Backhaul Parameters Scenario getter
	 *******************************************************************************/
	public Scenario getGetACNonOpBackhaulParamsScenario(
			ACNonOpBackhaulParamsScenarioListener acNonOpBackhaulParamsScenarioListener,
			boolean shouldRetry);

	/******************************************************************************
	 * VR AC Non-Operational Backhaul Parameters Scenario setter
	 *******************************************************************************/
	public Scenario getACNonOpBackhaulParamsUpdateScenario(
			ACNonOpBackhaulParamsScenarioListener acNonOpBackhaulParamsScenarioListener,
			ACNonOpBackhaulParamsBean acNonOpBackhaulParamsBean);

	/******************************************************************************
	 * VR Get AC 802 1x Configuration Parameters Scenario
	 *******************************************************************************/
	public Scenario getGetAC8021XConfigurationParamsScenario(
			Get8021XParamsScenarioListener get8021XParamsScenarioListener, boolean shouldRetry);

	/******************************************************************************
	 * VR Get AC NAC Parameters Scenario
	 *******************************************************************************/
	public Scenario getACNAcSParamsScenario(ACNAcSParamsScenarioListener acnAcSParamsScenarioListener,
			boolean shouldRetry);

	/******************************************************************************
	 * VR AC 802 1x Configuration Parameters Scenario setter
	 *******************************************************************************/
	public Scenario getAC8021XConfigurationParamsUpdateScenario(
			Get8021XParamsScenarioListener get8021XParamsScenarioListener, AC8021XParamsBean param);

	/******************************************************************************
	 * VR AC NAC Parameters Scenario setter
	 *******************************************************************************/
	public Scenario getACNAcSParamsUpdateScenario(
			ACNAcSParamsScenarioListener acnAcSParamsScenarioListener, ACNAcSParamsBean param);

	/******************************************************************************
	 * RAE Properties Scenario getter
	 *******************************************************************************/
	public Scenario getRaePropertieScenario(RAEPropertiesScenarioListener propertieListerner,
			int antRFId);

	/******************************************************************************
	 * RAE Beam Data Scenario getter
	 *******************************************************************************/
	public Scenario getRaeBeamDataScenario(RAEGetBeamDataScenarioListener getBeamDataListener,
			int antRFId, RAEFrequencyData frequency);

	/******************************************************************************
	 * RAE Direction Data Scenario getter
	 *******************************************************************************/
	public Scenario getRaeDirectionDataScenario(
			RAEGetDirectionDataScenarioListener directionListener, int antRFId,
			RAEFrequencyData frequency, RAEBeamData beam);

	/******************************************************************************
	 * RAE Weight Data Scenario getter
	 *******************************************************************************/
	public Scenario getRaeWeightDataScenario(RAEGetWeightDataScenarioListener weightListener,
			int antRFId, RAEFrequencyData frequency, RAEWeightBeamData verticalWeight,
			RAEWeightBeamData horizontalWeight);

	/******************************************************************************
	 * Get Remote Self Test Active Test Scenario
	 *******************************************************************************/
	public Scenario getActiveTestListScenario(
			RemoteSelfTestActiveTestListScenarioListener remoteSelfTestActiveTestListScenarioListener);

	/******************************************************************************
	 * Get Start RemoteSelfTest Start Test Scenario
	 *******************************************************************************/
	public Scenario getStartTestScenario(
			RemoteSelfTestStartTestScenarioListener remoteSelfTestStartTestScenarioListener,
			String parameters);

	/******************************************************************************
	 * Get RemoteSelfTest Report Scenario
	 *******************************************************************************/
	public Scenario getRemoteSelfTestReportScenario(
			RemoteSelfTestReportScenarioListener remoteSelfTestReportScenarioListener);

	/******************************************************************************
	 * Get Collect BTS Info Data File Scenario
	 *******************************************************************************/
	public Scenario getCollectBtsInfoDataFileScenario(
			CollectBtsInfoDataFileListener collectBtsInfoDataFileListener,
			CollectBtsInfoDataFileBean collectBtsInfoDataFileBean);

	/******************************************************************************
	 * Get Temperature Report Scenario
	 *******************************************************************************/
	public Scenario getTemperatureReportScenario(
			TemperatureReportListener temperatureReportListener);

	/**
	 * Cancels an ongoing troubleshooting wait for ready request call.
	 *
	 * @return cancel response scenario.
	 */
	public Scenario getCancelTroubleShootingReadyRequestScenario();

	/******************************************************************************
	 * Get User Authentication Query Scenario
	 *******************************************************************************/
	public Scenario getUserAuthenticationQueryScenario(
			UserAuthenticationQueryListener listener);

	/******************************************************************************
	 * Get User Authentication Update Scenario
	 *******************************************************************************/
	public Scenario getUserAuthenticationUpdateScenario(
			UserAuthenticationUpdateListener listener,
			RAMLManagedObject umo);
}

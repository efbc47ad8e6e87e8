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
													   String clockIdentifier,
													   ClockEnabledStateListener.State state);

	/**
	 * Returns scenario instance for Change EAC State scenario
	 * 
	 * @param listener
	 *            for receiving notifications from Change EAC State
	 * @return scenario instance
	 */
	public Scenario getEACStateChangeScenario(EACStateChangeListener listener,
											  EACStateChangeListener.EAC_TYPE type, int ecHSubRackA_Id,
											  int ecHPortA, EACStateChangeListener.EAC_STATE state);

	/**
	 * Returns scenario instance for Change Direct Access Status scenario
	 * 
	 * @param listener
	 *            for receiving notifications from Change Direct Access Status
	 * @return scenario instance
	 */
	public Scenario getChangeDirectAccessStatusScenario(DirectAccessStatusListener listener,
			boolean enabled);

	/**
	 * Returns scenario instance for Set RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario
	 * @param btsId
	 *            in bts enviroment
	 * @param objectId
	 *            identifier of managed object
	 * @param paramsMap
	 *            map of the set radparams
	 * @return scenario instance
	 */
	public Scenario getRadParamsSetScenario(RadParamsListener listener, String objectId, int btsId,
			Map<Long, Long> paramsMap);

	/**
	 * Returns scenario instance for Set RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario
	 * @param btsId
	 *            in bts environment
	 * @param radParams
	 *            one (ore more) rad params for setting
	 * @return scenario instance
	 */
	public Scenario getRadParamsSetScenenario(RadParamsListener listener, int btsId,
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
	 * @param objectId
	 *            identifier of managed object
	 * @return
	 */
	public Scenario getRadParamsResetScenario(RadParamsListener listener, String objectId);
	
	
	/**
	 * Returns scenario instnace for GET RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario
	 * @param objectId
	 *            identifier of managed object
	 * @return
	 */
	public Scenario getRadParamsGetScenario(RadParamsListener listener, String objectId);

	/**
	 * Returns scenario instance for GET RadParams scenario
	 * 
	 * @param listener
	 *            for receiving notifications from RadParamsScenario
	 * @param objectId
	 *            identifier of managed object
	 * @param paramIds
	 *            identifiers for parameters which will be fetched
	 * @return
	 */
	public Scenario getRadParamsGetScenario(RadParamsListener listener, String objectId,
			List<Integer> paramIds);

	/**
	 * Returns scenario instance for GET radParamsRangeDetection scenario
	 * 
	 * @param listener
	 *            for receiving notifications from GetRNDParamsScenario
	 * @param rnd
	 *            which are needed for fetching data
	 * @return scenario instance
	 */
	public Scenario getGetRNDParamsScenario(GetRNDParamsListener listener, String rnd);

	/**
	 * Returns scenario instance for GET radParamsRangeDetection scenario
	 * 
	 * @param listener
	 *            for receiving notifications from GetRNDParamsScenario
	 * @param rnd
	 *            which are needed for fetching data
	 * @param paramIds
	 *            identifiers for parameters which will be fetched
	 * @return scenario instance
	 */
	public Scenario getGetRNDParamsScenario(GetRNDParamsListener listener, String rnd,
			List<Integer> paramIds);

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
	 * @param warning
	 *            limit value
	 * @param alarm
	 *            limit value
	 * @return scenario instance
	 */
	public Scenario getVSWRThresholdSetScenario(VSWRThresholdListener listener, int id,
			float warning, float alarm);

	/**
	 * Returns scenario instance for Tuning Stop vswr Threshold scenario
	 * 
	 * @param listener
	 *            for receiving notifications from VSWR Threshold
	 * @param id
	 *            identifier of the managed object
	 * @param alignedState
	 *            determine if tuning procedure is successful
	 * @return scenario instance
	 */
	public Scenario getVSWRThresholdTuningStopScenario(VSWRThresholdListener listener, int id,
			boolean alignedState);

	/**
	 * Returns scenario instance for Antenna Tilt Configure scenario
	 * 
	 * @param listener
	 *            for receiving notifications from AntennaTilt
	 * @param id
	 * @param alTilt
	 * @param scaleFactor
	 * @return scenario instance
	 */
	public Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener, int id,
			Float alTilt, Byte[] scaleFactor);

	/**
	 * Returns scenario instance for Antenna Tilt Configure scenario
	 * 
	 * @param listener
	 * @param id
	 * @param mElectricalTiltAngle
	 * @param mechanicalTiltOffset
	 * @return scenario instance
	 */
	public Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener, int id,
			float mElectricalTiltAngle, float mechanicalTiltOffset);

	/**
	 * Returns scenario instance for Antenna Tilt Calibrate scenario
	 * 
	 * @param listener
	 * @param id
	 * @param index
	 * @return scenario instance
	 */
	public Scenario getAntennaTiltCalibrateScenario(AntennaTiltListener listener, int id, int index);

	/**
	 * Returns scenario instance for Antenna Tilt Set scenario
	 * 
	 * @param listener
	 *            for receiving notifications from AntennaTilt
	 * @param id
	 *            of the managed object
	 * @param tiltScaleId
	 *            coresponding to scale file value
	 * @param tiltAngle
	 *            tilt angle value
	 * @return scenario instance
	 */
	public Scenario getAntennaTiltSetScenario(AntennaTiltListener listener, int id, int tiltScaleId,
			float tiltAngle);

	/**
	 * Returns PM data scenario instance
	 * 
	 * @param performanceDataListener
	 *            for receiving notifications from PM Data scenario
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * @param directoryPath
	 *            of chosen folder for storing PM data
	 * @param performanceData
	 * @param autoStartEnabled
	 * @return scenario instance
	 */
	public Scenario getPerformanceDataScenario(PerformanceDataListener performanceDataListener,
			FileTransferListener fileTransferListener, String directoryPath,
			Map performanceData, boolean autoStartEnabled);

	/**
	 * Returns PM data scenario instance
	 * 
	 * @param pmFileHandler
	 *            for parsing PM Data
	 * @param performanceDataListener
	 *            for receiving notifications from PM Data scenario
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * @param directoryPath
	 *            of chosen folder for storing PM data
	 * @param performanceData
	 * @param autoStartEnabled
	 * @return scenario instance
	 */
	public Scenario getPerformanceDataScenario(PMFileHandler pmFileHandler,
			PerformanceDataListener performanceDataListener,
			FileTransferListener fileTransferListener, String directoryPath,
			Map performanceData, boolean autoStartEnabled);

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
	 * @param directoryPath
	 *            of chosen folder for storing PM data
	 * @param performanceData
	 * @param autoStartEnabled
	 * @return scenario instance
	 */
	public Scenario getPerformanceDataScenario(
			PerformanceMonitoringScenarioListener performanceMonitoringScenarioListener,
			PMFileHandler pmFileHandler, PerformanceDataListener performanceDataListener,
			FileTransferListener fileTransferListener, String directoryPath,
			Map performanceData, boolean autoStartEnabled);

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
	 * @param softwareName
	 *            to be used form the BTS
	 * @param reset
	 *            is needed before report generation.
	 * @return scenario instance
	 */
	public Scenario getFrequencyDifferenceDataScenario(
			FrequencyDifferenceDataListener frequencyDifferenceDataListener,
			FileTransferListener fileTransferListener, String softwareName, String reset);

	/**
	 * Returns SW Update scenario instance
	 * 
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * @param updatePackageFile
	 *            SW packet file
	 * @param activate
	 *            software after it is transfered to BTS
	 * @return scenario instance
	 */
	public Scenario getSWUpdateScenario(FileTransferListener fileTransferListener,
			File updatePackageFile, boolean activate);

	/**
	 * Returns SW Update scenario instance
	 * 
	 * @param fileTransferListener
	 *            for receiving notifications from File Transfer scenario
	 * @param swCoverageHandler
	 *            handler for User Message after SW Activation
	 * @param updatePackageFile
	 *            SW packet file
	 * @param activate
	 *            software after it is transfered to BTS
	 * @return scenario instance
	 */
	public Scenario getSWUpdateScenario(FileTransferListener fileTransferListener,
			ResetCoverageListener swCoverageHandler, File updatePackageFile, boolean activate);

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
	 * @param cardId
	 * @param name
	 * @return
	 */
	public Scenario getReadDACWordScenario(DACWordListener dacWordListener, int cardId, String name);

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
	 * @param cardId
	 * @param dacWord
	 * @param pumiliaDefinition
	 * @return
	 */
	public Scenario getChangeDACWordScenario(DACWordListener dacWordListener, int cardId,
			int dacWord, String pumiliaDefinition);

	/**
	 * Return the new scenario for WCDMA loop Test
	 * 
	 * @param testListener
	 * @param antenaPort
	 * @param txPower
	 * @param freqIDs
	 * @param rxPower
	 * @param txLevel
	 * @param rxLevel
	 * @param fqaEbNo
	 * @param pnScram
	 * @param rndModel
	 * @param psc
	 * @param timeout
	 * @return
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, int antenaPort,
			float txPower, Vector freqIDs, Vector rxPower, Vector txLevel, Vector rxLevel,
			Vector fqaEbNo, boolean pnScram, String rndModel, int psc, int timeout);

	/**
	 * Return the new scenario for WCDMA loop Test in HSxPA mode
	 * 
	 * @param testListener
	 * @param antenaPort
	 * @param txPower
	 * @param freqIDs
	 * @param package64Qam
	 * @param rndModel
	 * @param psc
	 * @param facoError
	 * @param band
	 * @return
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, int antenaPort,
			float txPower, Vector freqIDs, boolean package64Qam, String rndModel, int psc,
			int facoError, String band);

	/**
	 * Return the new scenario for WCDMA loop Test in DCxPA mode
	 * 
	 * @param testListener
	 * @param antenaPort
	 * @param freqIDs
	 * @param package64Qam
	 * @param rndModel
	 * @param psc
	 * @param facoError
	 * @param band
	 * @return
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, int antenaPort,
			Vector freqIDs, boolean package64Qam, String rndModel, int psc, int facoError,
			String band);

	/**
	 * Return the new scenario for WCDMA loop Test in DCxPA mode
	 * 
	 * @param testListener
	 * @param freqIDs
	 * @param antenaPort
	 * @param brnName
	 * @param psc
	 * @param tFACO
	 * @param band
	 * @return
	 */
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, Vector freqIDs,
			int antenaPort, String brnName, int psc, int tFACO, String band);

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
	 * @param brnName
	 * @param rxAnt
	 * @return
	 */
	public Scenario getWcdmaTestResultsScenario(TestReportListener testReportListener,
			String brnName, int rxAnt);

	/**
	 * To initiate the self test at the remote site
	 * 
	 * @param selfTestListener
	 * @param dspPostFlag
	 * @param dspFile
	 * @return scenario instance
	 */
	public Scenario getSelfTestInitScenario(SelfTestListener selfTestListener,
			SelfTestListener.DSPPostFlag dspPostFlag, String dspFile);

	/**
	 * Executes new scenario with the tag of "TM"
	 * 
	 * @param rfTestListener
	 * @param inputPara
	 * @param rftest
	 * @return
	 */
	public Scenario getRFTestScenario(RFTestListener rfTestListener, RFTestListener.TestInfo inputPara,
			List<RFTest> rftest);

	/**
	 * Executes new scenario with the tag of "TM"
	 * 
	 * @param rfTestListener
	 * @param inputPara
	 * @param rftest
	 * @return
	 */
	public Scenario getRFTestScenario(RFTestListener rfTestListener, RFTestListener.TestInfo inputPara,
			RFTest rftest);

	/**
	 * To activate the self test at the remote site
	 * 
	 * @param selfTestListener
	 * @param testToBeActivated
	 * @param spectrumInputTestId
	 * @return scenario instance
	 */
	public Scenario getSelfTestTestingScenario(SelfTestListener selfTestListener,
			long testToBeActivated, String spectrumInputTestId);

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
	 * @param testToBeAborted
	 * @return
	 */
	public Scenario getTestAbortScenario(TestListener testListener, BtsTest testToBeAborted);

	/**
	 * Sets threshold which BER test will use while testing
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param timeSlot
	 * @param berConfig
	 * @param timeOut
	 * @param aNumber
	 * @param refLevel
	 * @return
	 */
	public Scenario getBerTestScenario(TestListener testListener,
			TestReportListener testReportListener, int refLevel, int aNumber, int timeOut,
			long timeSlot, int berConfig);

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
	 * @param ech
	 * @param powerLine
	 * @param state
	 * @return
	 */
	public Scenario getPowerControlScenario(PowerControlListener listener, int ech,
			String powerLine, PowerLineState state);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @return
	 */
	public Scenario getTestModel1Scenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, long logPeriod);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param syncTest
	 * @param btsId
	 * @return
	 */
	public Scenario getTestModel1Scenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, long logPeriod, boolean syncTest);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @param codeWord
	 * @return
	 */
	public Scenario getTestModel1MIMOScenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, long logPeriod, int rank, String codeWord);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @param codeWord
	 * @return
	 */
	public Scenario getTestModel1MIMOScenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, long logPeriod, int rank, String codeWord, boolean syncTest);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @return
	 */
	public Scenario getTestModel2Scenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, float pattern, long logPeriod);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param rank
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @param syncTest
	 * @return
	 */
	public Scenario getTestModel2Scenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, float pattern, long rank, boolean syncTest);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @return
	 */
	public Scenario getTestModel3Scenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, long logPeriod);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @param syncTest
	 * @return
	 */
	public Scenario getTestModel3Scenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, long logPeriod, boolean syncTest);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @return
	 */
	public Scenario getTestModel4Scenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, long logPeriod);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param diversity
	 * @param fbEncMode
	 * @param btsId
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel5Scenario(TestListener testListener, int btsId, int fbEncMode,
			int diversity, long testTimeOut, long logPeriod, long lcrId);
	
	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param diversity
	 * @param fbEncMode
	 * @param btsId
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel5Scenario(TestListener testListener, int btsId, int fbEncMode,
			int diversity, long testTimeOut, long logPeriod, long lcrId, boolean syncTest);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param diversity
	 * @param fbEncMode
	 * @param btsId
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel5MIMOScenario(TestListener testListener, int btsId, int fbEncMode,
			int diversity, long testTimeOut, long logPeriod, long lcrId, int txMode, String codeWord);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param diversity
	 * @param fbEncMode
	 * @param btsId
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel5MIMOScenario(TestListener testListener, int btsId, int fbEncMode,
			int diversity, long testTimeOut, long logPeriod, long lcrId, int txMode, String codeWord,
			boolean syncTest);
	
	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param diversity
	 * @param fbEncMode
	 * @param btsId
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel6MIMOScenario(TestListener testListener, int btsId, int fbEncMode,
			int diversity, long testTimeOut, long logPeriod, long lcrId, int txMode, String codeWord);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param diversity
	 * @param fbEncMode
	 * @param btsId
	 * @param lcrId
	 * @return
	 */
	public Scenario getTestModel6MIMOScenario(TestListener testListener, int btsId, int fbEncMode,
			int diversity, long testTimeOut, long logPeriod, long lcrId, int txMode, String codeWord, boolean syncTest);
	
	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @param pilotConfig
	 * @return
	 */
	public Scenario getTestModel6Scenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, long logPeriod, long pilotConfig);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param logPeriod
	 * @param testTimeOut
	 * @param testObj
	 * @param fbEncMode
	 * @param btsId
	 * @param pilotConfig
	 * @param syncTest
	 * @return
	 */
	public Scenario getTestModel6Scenario(TestListener testListener, int btsId, int fbEncMode,
			int testObj, long testTimeOut, long logPeriod, long pilotConfig, boolean syncTest);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param btsId
	 * @param baseBandModel
	 * @return
	 */
	public Scenario getLTEDLTestModelScenario(TestListener testListener, int btsId,
			String baseBandModel);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param btsId
	 * @param baseBandModel
	 * @param timeOut
	 * @return
	 */
	public Scenario getLTEDLTestModelScenario(TestListener testListener, int btsId,
			String baseBandModel, int timeOut);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param btsId
	 * @param baseBandModel
	 * @param timeOut
	 * @param antennaPorts
	 * @param rfSource
	 * @return
	 */
	public Scenario getLTEDLTestModelScenario(TestListener testListener, int btsId,
			String baseBandModel, int timeOut, int antennaPorts, String rfSource);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param berWindow
	 * @param timeOut
	 * @param timeSlot
	 * @param btsId
	 * @return
	 */
	public Scenario getLTEUplinkTPBerTestScenario(TestListener testListener,
			TestReportListener testReportListener, int btsId, String timeSlot, int berWindow,
			int timeOut);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param berWindow
	 * @param timeOut
	 * @param timeSlot
	 * @param btsId
	 * @param crcLimit
	 * @return
	 */
	public Scenario getLTEUplinkTPBerTestScenario(TestListener testListener,
			TestReportListener testReportListener, int btsId, String timeSlot, int berWindow,
			int timeOut, int crcLimit);
	
	/**
	 * Unlike the other uplink BER getters, this one takes no TestListener or TestReportListener;
	 * every input arrives in one map keyed by name with untyped values. The compiler cannot check
	 * which keys the implementation reads or what value types it expects, so a missing key or a
	 * value of the wrong type shows up only when the scenario is built or run, not at the call
	 * site. The interface ties a scenario's life to its listener, but nothing here takes one, so
	 * any listener has to travel inside the map. If a caller changes what it puts in the map, it
	 * must keep the keys and value types in step with the implementation by hand.
	 */
	public Scenario getTDLTEUplinkTPBerTestScenario(Map<String, Object> mos);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param btsId
	 * @param timeSlot
	 * @param berWindow
	 * @param timeOut
	 * @param rxAntPort
	 * @param tapEnabled
	 * @param radSys
	 * @param dataPattern
	 * @param rbBlockSizePal
	 * @param rbBlockStartPal
	 * @param managedObjectAddr
	 * @return
	 */
	public Scenario getLTEUplinkCCMBerTestScenario(TestListener testListener,
			TestReportListener testReportListener, int btsId, String timeSlot, int berWindow,
			int timeOut, int rxAntPort, boolean tapEnabled, int radSys, int dataPattern,
			int rbBlockSizePal, int rbBlockStartPal, String managedObjectAddr);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param testReportListener
	 * @param btsId
	 * @param timeSlot
	 * @param berWindow
	 * @param timeOut
	 * @param cTap
	 * @param rbBlockSize
	 * @param rbBlockStart
	 * @param radSys
	 * @param pRxAntPort
	 * @param frequencyBandSetId
	 * @param pDataPattern
	 * @return
	 */
	public Scenario getLTEUplinkCCMBerTestScenarioForMF(TestListener testListener,
			TestReportListener testReportListener, int btsId, String timeSlot, int berWindow,
			int timeOut, int cTap, int rbBlockSize, int rbBlockStart, int radSys, int pRxAntPort,
			int frequencyBandSetId, int pDataPattern);

	/**
	 * Use this scenario when there is no need to collect results of the test
	 * 
	 * @param testListener
	 * @param useI2CBus
	 * @return
	 */
	public Scenario getResetToTestDedicatedStateScenario(ResetListener testListener,
			Boolean useI2CBus);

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
	 * @param name
	 * @return
	 */
	public Scenario getClockOperationScenario(FastTuningListener fastTuningListener, String name);

	/**
	 * Request tech log files scenario
	 * 
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param folderPath
	 * @param tmpFolderPath
	 * @param showProgress
	 */
	public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String folderPath, String tmpFolderPath,
			boolean showProgress);

	/**
	 * Request tech log files scenario
	 * 
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param folderPath
	 * @param tmpFolderPath
	 * @param discroverFramework
	 * @param showProgress
	 */
	public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String folderPath, String tmpFolderPath,
			boolean discroverFramework, boolean showProgress);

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
	 * @param activeSW
	 */
	public Scenario getResetScenario(ResetListener resetListener, Boolean activeSW);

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
	 * @param hardReset
	 * @param softReset
	 * @param activeSw
	 * @param applicationSwitch
	 */
	public Scenario getLTEConfigurationResetScenario(ResetListener resetListener, boolean hardReset,
			boolean softReset, boolean activeSw, boolean applicationSwitch);

	/**
	 * LTE configuration reset scenario
	 * 
	 * @param resetListener
	 * @param hardReset
	 * @param softReset
	 * @param activeSw
	 * @param applicationSwitch
	 * @param secuances
	 */
	public Scenario getLTEConfigurationResetScenario(ResetListener resetListener, boolean hardReset,
			boolean softReset, boolean activeSw, boolean applicationSwitch, int secuances);

	/**
	 * LTE configuration reset scenario
	 * 
	 * @param resetListener
	 * @param hardReset
	 * @param softReset
	 * @param activeSw
	 * @param applicationSwitch
	 * @param resetAntennaScalesAndLogs
	 */
	public Scenario getLTEConfigurationResetScenario(ResetListener resetListener, boolean hardReset,
													 boolean softReset, boolean activeSw, boolean applicationSwitch,
													 boolean resetAntennaScalesAndLogs);
	/**
	 * LTE configuration reset scenario
	 *
	 * @param resetListener
	 * @param hardReset
	 * @param softReset
	 * @param activeSw
	 * @param applicationSwitch
	 * @param resetAntennaScalesAndLogs
	 * @param secuances
	 */
	public Scenario getLTEConfigurationResetScenario(ResetListener resetListener, boolean hardReset,
			boolean softReset, boolean activeSw, boolean applicationSwitch,boolean resetAntennaScalesAndLogs, int secuances);

	/**
	 * Configuration reset scenario
	 * 
	 * @param resetListener
	 * @param secuances
	 */
	public Scenario getConfigurationResetScenario(ResetListener resetListener, int secuances);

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
	 * @param xSize
	 * @param syncSpec
	 * @param subchanelBitMap
	 * @param timeOut
	 * @return
	 */
	public Scenario getWimaxTestModelScenario(final TestListener testListener,
			final TestReportListener testReportListener, int xSize, int syncSpec,
			String subchanelBitMap, int timeOut);

	/**
	 * @param changeGPSTakeoverModeListener
	 * @param primaryGPSId
	 * @param noConfirmation
	 * @return
	 */
	public Scenario getChangeGPSTakeOverModeScenario(
			GPSTakeOverModeListener changeGPSTakeoverModeListener, int primaryGPSId,
			boolean noConfirmation);

	/**
	 * @param resetModuleListener
	 * @param moduleId
	 * @return
	 */
	public Scenario getResetModuleScenario(ResetModuleListener resetModuleListener, int moduleId);

	/**
	 * @param resetWeightListener
	 * @param rAEId
	 * @return
	 */
	public Scenario getResetWeightScenario(ResetFactoryListener resetWeightListener,
			int rAEId);

	/**
	 * Get Multiple Core Availability scenario
	 * 
	 * @param availabilityCheckingListener
	 * @return
	 */
	public Scenario getMultipleCoreAvailabilityCheckScenario(
			MultipleCoreAvailabilityCheckListener availabilityCheckingListener);

	/**
	 * Get Multiple Core Prepare scenario
	 * 
	 * @param preparingListener
	 * @return
	 */
	public Scenario getMultipleCorePrepareScenario(MultipleCorePrepareListener preparingListener);

	/**
	 * Scenario instance for Get File From BTS scenario
	 * 
	 * @param getFileFromBTSListener
	 * @return
	 */
	public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener getFileFromBTSListener,
			int fileDirectory);

	/**
	 * Scenario instance for Get File From BTS scenario
	 * 
	 * @param getFileFromBTSListener
	 * @return
	 */
	public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener getFileFromBTSListener,
			int fileDirectory, int fileType);

	/**
	 * @param getFileFromBTSListener
	 * @param fileDirectory
	 * @param fileType
	 * @param version
	 * @return
	 */
	public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener getFileFromBTSListener,
			int fileDirectory, int fileType, int version);

	/**
	 * @param getFileFromBTSListener
	 * @param fileDirectory
	 * @param fileName
	 * @param fileSize
	 * @param fileType
	 * @return
	 */
	public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener getFileFromBTSListener,
			int fileDirectory, String fileName, int fileSize, int fileType);

	/**
	 * @param sendFileToBTSListener
	 * @param fileFunction
	 * @param fileName
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileFunction, String fileName);

	/**
	 * @param sendFileToBTSListener
	 * @param fileFunction
	 * @param fileName
	 * @param blocking
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileFunction, String fileName, boolean blocking);

	/**
	 * Scenario instance for Send File To BTS scenario
	 * 
	 * @param sendFileToBTSListener
	 * @param fileFunction
	 * @param executableFileName
	 * @param blocking
	 * @param supHName
	 * @param execFileName
	 * @param hashName
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileFunction, String executableFileName, boolean blocking, String supHName,
			String execFileName, String hashName);

	/**
	 * File activation scenario
	 * 
	 * @param fileActivationListener
	 * @param fileFunction
	 * @param categoryId
	 * @return
	 */
	public Scenario getFileActivationScenario(FileActivationListener fileActivationListener,
			int fileFunction, long categoryId);

	/**
	 * File activation scenario
	 * 
	 * @param fileActivationListener
	 * @param fileFunction
	 * @param categoryId
	 * @param forcing
	 * @return
	 */
	public Scenario getFileActivationScenario(FileActivationListener fileActivationListener,
			int fileFunction, long categoryId, long forcing);

	/**
	 * Scenario instance for Send Scanned Antenna Interfaces scenario
	 * 
	 * @param fileTransferListener
	 * @param xmlFilePath
	 * @return
	 */
	public Scenario getSendScannedAntennaInterfacesScenario(
			FileTransferListener fileTransferListener, File xmlFilePath);

	/**
	 * @param sendFileToBTSListener
	 * @param fileFunction
	 * @param executableFileName
	 * @param blocking
	 * @param supHName
	 * @param execFileName
	 * @param hashName
	 * @param platformType
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileFunction, String executableFileName, boolean blocking, String supHName,
			String execFileName, String hashName, long platformType);

	/**
	 * @param sendFileToBTSListener
	 * @param fileFunction
	 * @param executableFileName
	 * @param blocking
	 * @param dataType
	 * @param timestamp
	 * @return
	 */
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
			int fileFunction, String executableFileName, Boolean blocking, int dataType,
			int timestamp);

	/**
	 * @param updateAutoConnectionParatemersListener
	 * @param l3ModuleId
	 * @param transportProtocolType
	 * @return
	 */
	public Scenario getUpdateAutoConnectionParatemersScenario(
			UpdateAutoConnectionParametersListener updateAutoConnectionParatemersListener,
			int l3ModuleId, String transportProtocolType);

	/**
	 * @param updateAutoConnectionParatemersListener
	 * @param l3ModuleId
	 * @return
	 */
	public Scenario getUpdateAutoConnectionParatemersScenario(
			UpdateAutoConnectionParametersListener updateAutoConnectionParatemersListener,
			int l3ModuleId);

	/**
	 * @param updateAutoConnectionParatemersListener
	 * @param autoconfEnable
	 * @return
	 */
	public Scenario getUpdateAutoConnectionParatemersScenario(
			UpdateAutoConnectionParametersListener updateAutoConnectionParatemersListener,
			String autoconfEnable);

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
	 * @param supportFolderPath
	 * @return
	 */
	public Scenario getDownloadCertificatesScenario(DownloadCertificatesListener downloadCertificates, String supportFolderPath);

	/**
	 * Get Change Ethernet Security Status Scenario
	 * 
	 * @param ethernetSecurityStatusListener
	 * @param ethernetEnabled
	 * @param currentConnectedHostName
	 * @return
	 */
	public Scenario getChangeEthernetSecurityStatusScenario(
			EthernetSecurityStatusListener ethernetSecurityStatusListener, boolean ethernetEnabled,
			String currentConnectedHostName);

	/**
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param folderPath
	 * @param tmpFolderPath
	 * @param showProgress
	 * @param secureLoggingItems
	 * @return
	 */
	public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String folderPath, String tmpFolderPath,
			boolean showProgress, List<String> secureLoggingItems);

	/**
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param folderPath
	 * @param tmpFolderPath
	 * @param showProgress
	 * @param secureLoggingItems
	 * @param mappingInfo
	 * @return
	 */
	public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String folderPath, String tmpFolderPath,
			boolean showProgress, List<String> secureLoggingItems, boolean mappingInfo);

	/**
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param folderPath
	 * @param tmpFolderPath
	 * @param parameters
	 * @param collectLteLogs
	 * @return
	 */
	public Scenario getCreateTroubleShootingDataScenario(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String folderPath, String tmpFolderPath,
			List<String> parameters, boolean collectLteLogs);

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
	 * @param callbackOnError
	 * @return
	 */
	public Scenario getCreateTroubleShootingDataParallelScenario(
			CreateTroubleShootingDataScenarioInfo createTroubleShootingDataScenarioInfo,
			BiPredicate<String, Integer> callbackOnError);

	/**
	 * Set Extended Logging scenario
	 * 
	 * @param extendedLoggingListener
	 * @param loggingCategory
	 * @return
	 */
	public Scenario getExtendedLoggingSetScenario(ExtendedLoggingListener extendedLoggingListener,
			List<LoggingCategory> loggingCategory);

	/**
	 * Get Extended Logging scenario
	 * 
	 * @param extendedLoggingListener
	 * @return
	 */
	public Scenario getExtendedLoggingGetScenario(ExtendedLoggingListener extendedLoggingListener);

	/**
	 * @param deleteFilesFromBTSListener
	 * @param fileNameList
	 * @return
	 */
	public Scenario getBTSLogDeletingScenario(DeleteFilesFromBTSListener deleteFilesFromBTSListener,
			List<String> fileNameList);

	/**
	 * Scenario instance for BTS Log collection progress scenario
	 * 
	 * @param logCollectingListener
	 * @return
	 */
	public Scenario getReadBTSLogCollectingScenario(LogCollectingListener logCollectingListener);

	/**
	 * @param getFileFromBTSListener
	 * @param filename
	 * @param folderPath
	 * @return
	 */
	public Scenario getBTSLogFetchingScenario(GetFileFromBTSListener getFileFromBTSListener,
			String filename, File folderPath);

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
	public Scenario getVSWRMonitoringScenario(List<Integer> antennas,
			VSWRMonitoringListener vswrMonitoringListener);

	/**
	 * get VSWR Monitoring Scenario
	 * 
	 * @param vswrMonitoringListener
	 * @return
	 */
	public Scenario getVSWRMonitoringScenario(List<Integer> antennas, int dataElementId,
			VSWRMonitoringListener vswrMonitoringListener);

	/**
	 * get Pim Monitoring Scenario
	 * 
	 * @param pimMonitoringListener
	 * @return
	 */
	public Scenario getPIMMonitoringScenario(List<Integer> antennas, int pimTriggering,
			PIMMonitoringListener pimMonitoringListener);

	/**
	 * Get AutoconnTrsParams update scenario
	 * 
	 * @param autoconnTrsParamsUpdateListner
	 * @param parameters
	 * @return
	 */
	public Scenario getAutoconnTrsParamsUpdateScenario(
			AutoconnTrsParamsUpdateListener autoconnTrsParamsUpdateListner,
			AutoconnectionParametersBean parameters);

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
	 * @param autoconfParams
	 * @param osParams
	 * @param swmParams
	 * @param rmaParams
	 * @return
	 */
	public Scenario getClearAutoconnParamsScenario(
			ClearAutoconnParamsListener clearAutoconnParamsListener, boolean autoconfParams,
			boolean osParams, boolean swmParams, boolean rmaParams);

	/**
	 * Clear Autoconn Params scenario
	 * 
	 * @param clearAutoconnParamsListener
	 * @param autoconfParams
	 * @param osParams
	 * @param swmParams
	 * @param rmaParams
	 * @param videoParams
	 * @return
	 */
	public Scenario getClearAutoconnParamsScenario(
			ClearAutoconnParamsListener clearAutoconnParamsListener, boolean autoconfParams,
			boolean osParams, boolean swmParams, boolean rmaParams, boolean videoParams);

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
	 * @param serviceAccessCallBack
	 * @param credentials
	 * @return
	 */
	public Scenario getServiceAccessChangePasswordScenario(
			ServiceAccessCallBack serviceAccessCallBack,
			ServiceAccessPasswordCredentials credentials);

	/******************************************************************************
	 * VR AC Non-Operational Backhaul Parameters Scenario getter
	 *******************************************************************************/
	public Scenario getGetACNonOpBackhaulParamsScenario(
			ACNonOpBackhaulParamsScenarioListener acNonOpBackhaulParamsScenarioListener,
			boolean configurationStarted);

	/******************************************************************************
	 * VR AC Non-Operational Backhaul Parameters Scenario setter
	 *******************************************************************************/
	public Scenario getACNonOpBackhaulParamsUpdateScenario(
			ACNonOpBackhaulParamsScenarioListener acNonOpBackhaulParamsScenarioListener,
			ACNonOpBackhaulParamsBean acNonOpParams);

	/******************************************************************************
	 * VR Get AC 802 1x Configuration Parameters Scenario
	 *******************************************************************************/
	public Scenario getGetAC8021XConfigurationParamsScenario(
			Get8021XParamsScenarioListener get_8021XParamsScenarioListener, boolean pre);

	/******************************************************************************
	 * VR Get AC NAC Parameters Scenario
	 *******************************************************************************/
	public Scenario getACNAcSParamsScenario(ACNAcSParamsScenarioListener acnAcSParamsScenarioListener,
			boolean writeApplicable);

	/******************************************************************************
	 * VR AC 802 1x Configuration Parameters Scenario setter
	 *******************************************************************************/
	public Scenario getAC8021XConfigurationParamsUpdateScenario(
			Get8021XParamsScenarioListener get_8021XParamsScenarioListener, AC8021XParamsBean param);

	/******************************************************************************
	 * VR AC NAC Parameters Scenario setter
	 *******************************************************************************/
	public Scenario getACNAcSParamsUpdateScenario(
			ACNAcSParamsScenarioListener acnAcSParamsScenarioListener, ACNAcSParamsBean param);

	/******************************************************************************
	 * RAE Properties Scenario getter
	 *******************************************************************************/
	public Scenario getRaePropertieScenario(RAEPropertiesScenarioListener raePropertiesScenario,
			int raeId);

	/******************************************************************************
	 * RAE Beam Data Scenario getter
	 *******************************************************************************/
	public Scenario getRaeBeamDataScenario(RAEGetBeamDataScenarioListener raeBeamDataScenario,
			int raeId, RAEFrequencyData frequency);

	/******************************************************************************
	 * RAE Direction Data Scenario getter
	 *******************************************************************************/
	public Scenario getRaeDirectionDataScenario(
			RAEGetDirectionDataScenarioListener raeDirectionDataScenario, int raeId,
			RAEFrequencyData frequency, RAEBeamData beam);

	/******************************************************************************
	 * RAE Weight Data Scenario getter
	 *******************************************************************************/
	public Scenario getRaeWeightDataScenario(RAEGetWeightDataScenarioListener raeWeightDataScenario,
			int raeId, RAEFrequencyData frequency, RAEWeightBeamData beam,
			RAEWeightBeamData weightBeam);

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
			String testId);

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
			CollectBtsInfoDataFileBean parameters);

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
			RAMLManagedObject userAuthenticationBitMap);
}

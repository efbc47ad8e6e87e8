/*
 * Builds the scenario objects for operations against a base station, one factory method per
 * operation, each returning a new Scenario wired to this manager's current connection and the
 * caller's listener. A method picks the scenario class and, for some operations, a constructor
 * overload or a fixed tag string such as "testModel1", then forwards the caller's arguments
 * unchanged. The connection is the per-instance state every scenario receives; setConnection swaps
 * it and also moves the performance-data handler, which is created on first use, to the new
 * connection. FTP transfer settings are kept in a static slot shared by all instances and handed
 * out as newly built objects.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.SendScannedAntennaInterfacesScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltCalibrateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltConfigureScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltSetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdSetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdTuningStartScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdTuningStopScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupTimeScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ActiveTestsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BerTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetToTestDedicatedStateScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAbortScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestModelScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;
import com.nokia.em.bts.coreasset.scenario.btstests.WcdmaLoopTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.WcdmaTestResultsScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.GetCommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ChangeClockEnabledStateScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ChangeDACWordScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockOperationScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FastTuningListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ReadDACWordScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.SaveDACWordScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ChangeGPSTakeOverModeScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GPSTakeOverModeListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfEnabledStateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeDirectAccessStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeEthernetSecurityStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EthernetSecurityStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltageListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltageMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.DeleteLicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.QueryLicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.UpdateLicenceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.reset.ConfigurationResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWUpdateReportScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWVersionScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsGetScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsSetScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RequestTechLogFilesScenario;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps no registry of scenarios: each get method constructs a new object, so two calls with the
 * same arguments yield two independent scenarios. A scenario keeps the connection reference it was
 * given, even if setConnection later replaces this manager's connection. The performance-data
 * handler is the one collaborator created here and then reused across calls.
 */
public class ScenarioManagerImpl implements ScenarioManager {

    /**
     * Connection to be used for operations
     */
    private BTSConnection myConnection;
    
    /**
     * Handler for performance data scenarios.
     */
    private PerformanceDataScenarioHandler myPerformanceDataScenarioHandler;
    
    /**
     * FTPTransferInfo instance to be used with scenarios that operate on FTP transfers.
     * Common throughout the element manager application instance.
     */
    private static FTPTransferInfo myFTPTransferInfo = null;
    
    /**
     * Constructor
     */
    public ScenarioManagerImpl(BTSConnection connection) {
        // No null check is made; every factory method passes on whatever value this field holds at
        // the moment it is called.
        myConnection = connection;
    }
    
    /**
     * Change the object's connection to the given object. 
     * 
     * @param connection
     */
    public void setConnection(BTSConnection connection) {
        // Replacing the field affects only scenarios built after this call; scenarios already
        // returned keep the reference they were constructed with.
        myConnection = connection;
        // The handler exists only after the first getPerformanceDataScenario call. Before then
        // there is nothing to move, and a handler created later takes the connection from the
        // field at that time.
        if (myPerformanceDataScenarioHandler != null) {
            // cleanUp is called while the handler still refers to the old connection, and only
            // then is the handler pointed at the new one, so the clean-up happens before the
            // switch rather than after it.
            myPerformanceDataScenarioHandler.cleanUp();
            myPerformanceDataScenarioHandler.setConnection(connection);
        }
    }
    
    /**
     * Set new instance for FTPTransferInfo class.
     * 
     * @param ftpTransferInfo
     */
    public static void setFTPTransferInfo(FTPTransferInfo ftpTransferInfo) {
        // The field is static, so the value is shared by every ScenarioManagerImpl in the process;
        // passing null clears it, after which getFTPTransferInfo returns null.
        myFTPTransferInfo = ftpTransferInfo;
    }
    
    /**
     * Get FTPTransferInfo class instance.
     * 
     * @return  FTPTransferInfo
     */
    public static FTPTransferInfo getFTPTransferInfo() {
        // Null means nothing has been set yet or the value was cleared; callers must handle a null
        // return.
        if (myFTPTransferInfo == null) {
        	return null;
        }

        // Builds a new FTPTransferInfo from the stored one's file id, server address, user name
        // and password, so a caller receives its own object rather than the shared static
        // instance.
        return new FTPTransferInfo(myFTPTransferInfo.getFileId(),
                myFTPTransferInfo.getServerAddress(),
                myFTPTransferInfo.getUserName(),
                myFTPTransferInfo.getPassword());
    }
    
    /**************************************************************************
     * 
     * Methods for scenario request.
     * 
     **************************************************************************/
    
    @Override
    public final Scenario getGetCommissioningScenario(SCFTransferListener listener) {
        // Like every factory below, this builds a new scenario on each call using the connection
        // currently held in the field; here the listener is passed before the connection, unlike
        // most other constructors in this class.
        return new GetCommissioningScenario(listener, myConnection);
    }
    
    /**
     * This form also passes the automatic-activation setting; the overload below omits it and uses
     * the four-argument constructor instead.
     */
    @Override
    public final Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener listener, 
            ClockEnabledStateListener.Clock requestedClock,
            ClockEnabledStateListener.State state,
            ClockEnabledStateListener.AutomaticActivation autoActivation) {
        return new ChangeClockEnabledStateScenario(myConnection, listener, requestedClock, state, autoActivation);
    }
    @Override
    public final Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener listener, 
            ClockEnabledStateListener.Clock requestedClock, 
            ClockEnabledStateListener.State state) {
        return new ChangeClockEnabledStateScenario(myConnection, listener, requestedClock, state);
    }
    /**
     * Type, index, sleeveIndex and requested state are forwarded unchanged; no range check on
     * either index is made here.
     */
    @Override
    public final Scenario getEACStateChangeScenario(EACStateChangeListener listener, 
    		EACStateChangeListener.EAC_TYPE type,
    		int index,
    		int sleeveIndex,
    		EACStateChangeListener.EAC_STATE requestedState) {
    	return new EACStateChangeScenario(myConnection, listener, type, index, sleeveIndex, requestedState);
    }
    
    /**
     * The requested boolean state is forwarded as is, with no check against the current state.
     */
    @Override
    public final Scenario getChangeDirectAccessStatusScenario(DirectAccessStatusListener listener,
            boolean state) {
        return new ChangeDirectAccessStatusScenario(myConnection, listener, state);   
    }
    /**
     * mode and enabled are passed through without validation.
     */
    @Override
    public final Scenario getChangeGPSTakeOverModeScenario(GPSTakeOverModeListener listener,
            int mode, boolean enabled) {
        return new ChangeGPSTakeOverModeScenario(myConnection, listener, mode, enabled);
    }
    /**
     * moduleId goes straight to the scenario; nothing here checks that such a module exists.
     */
    @Override
    public final Scenario getResetModuleScenario(ResetModuleListener listener, int moduleId) {
        return new ResetModuleScenario(myConnection, listener, moduleId);
    }
    /**
     * Uses the map form of the RadParamsSetScenario constructor: paramType, index and the
     * Integer-to-Integer map are passed through as given.
     */
    @Override
    public final Scenario getRadParamsSetScenario(RadParamsListener listener,
														String paramType, int index, Map<Integer,Integer> map) {
		return new RadParamsSetScenario(myConnection, listener, paramType, index, map);
	}
    /**
     * Uses the list form of the same scenario class: it takes an index and a list of RadParam
     * entries but no paramType.
     */
    @Override
    public final Scenario getRadParamsSetScenenario(RadParamsListener listener, int index,
    		List<RadParam> list) {
		return new RadParamsSetScenario(myConnection, listener, index, list);
	}
    /**
     * Reset is served by RadParamsSetScenario as well, through its constructor that takes only
     * paramType; no separate reset scenario class is used.
     */
    @Override
    public final Scenario getRadParamsResetScenario(RadParamsListener listener,
    		String paramType) {
		return new RadParamsSetScenario(myConnection, listener, paramType);
	}
    /**
     * extras is forwarded unchanged, including when it is null.
     */
    @Override
    public final Scenario getRadParamsGetScenario(RadParamsListener listener, String extras) {
    	return new RadParamsGetScenario(myConnection, listener, extras);
    }
    /**
     * The three VSWR methods take the same VSWRThresholdListener type and a tRu; start passes
     * nothing beyond these.
     */
    @Override
    public final Scenario getVSWRThresholdTuningStartScenario(VSWRThresholdListener listener,
            int tRu) {
        return new VSWRThresholdTuningStartScenario(myConnection, listener, tRu);
    }
    /**
     * Both thresholds are floats passed without range checks.
     */
    @Override
    public final Scenario getVSWRThresholdSetScenario(VSWRThresholdListener listener,
            int tRu,
            float fullWaveThreshold,
            float partialWaveThreshold) {
        return new VSWRThresholdSetScenario(myConnection, listener, tRu, fullWaveThreshold, partialWaveThreshold);
    }
    /**
     * saveResults is handed to the stop scenario as the only extra setting.
     */
    @Override
    public final Scenario getVSWRThresholdTuningStopScenario(VSWRThresholdListener listener,
            int tRu,
            boolean saveResults) {
        return new VSWRThresholdTuningStopScenario(myConnection, listener, tRu, saveResults);
    }
    /**
     * Two overloads share this name. This one takes a boxed Float angle and a Byte array; the next
     * takes a primitive float angle and a vertical beamwidth. A call such as (l, 1, 2f, 3f)
     * resolves to the primitive overload without boxing, so this form is chosen only when a Byte[]
     * (or a null typed as one) is passed.
     */
    @Override
    public final Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener,
            int tRu, Float maximumDownTiltAngle, Byte[] readFromFile){
    	return new TiltConfigureScenario(myConnection, listener, tRu, maximumDownTiltAngle, readFromFile);
    }
    /**
     * Angle and beamwidth are forwarded as primitives, so neither can be null here.
     */
    @Override
    public final Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener,
            int tRu, float maximumDownTiltAngle, float verticalBeamwidth){
    	return new TiltConfigureScenario(myConnection, listener, tRu, maximumDownTiltAngle, verticalBeamwidth);
    }
    /**
     * action is an int code forwarded unchanged to TiltCalibrateScenario.
     */
    @Override
    public final Scenario getAntennaTiltCalibrateScenario(AntennaTiltListener listener,
            int tRu, int action){
    	return new TiltCalibrateScenario(myConnection, listener, tRu, action);
    }
    /**
     * position and requestedTiltAngle are forwarded without checks.
     */
    @Override
    public final Scenario getAntennaTiltSetScenario(AntennaTiltListener listener,
            int tRu, int position, float requestedTiltAngle){
    	return new TiltSetScenario(myConnection, listener, tRu, position, requestedTiltAngle);
    }
    /**
     * params is a raw Map, so its key and value types are not checked by the compiler here; async
     * is passed through to the scenario.
     */
    @Override
    public final Scenario getPerformanceDataScenario(PerformanceDataListener performanceListener,
            FileTransferListener fileTransferListener,
            String performanceDataId, Map params, boolean async) {
        // Created lazily with the connection held at first use; after that, setConnection keeps it
        // in step with the field.
        if (myPerformanceDataScenarioHandler == null) {
            myPerformanceDataScenarioHandler = new PerformanceDataScenarioHandler(myConnection);
        }
        // Every PerformanceDataScenario from this manager receives the same handler instance, so
        // state held in the handler is shared across them.
        return new PerformanceDataScenario(myConnection, performanceListener, fileTransferListener, myPerformanceDataScenarioHandler,
                performanceDataId, params, async);
    }
    /**
     * The constructor takes the file listener before the data listener, the reverse of this
     * method's parameter order.
     */
    @Override
    public final Scenario getFrequencyDifferenceDataScenario(FrequencyDifferenceDataListener dataListener,
            FileTransferListener fileListener) {
        return new FrequencyDifferenceDataScenario(myConnection, fileListener, dataListener);
    }
    /**
     * Two overloads: this one takes a file, a listener and a reset flag; the next adds a
     * ResetCoverageListener between the listener and the file.
     */
    @Override
    public final Scenario getSWUpdateScenario(FileTransferListener listener, File swpFile, boolean reset) {
        return new SWUpdateScenario(myConnection, listener, swpFile, reset);
    }
    /**
     * reset is the coverage listener here, and reset2 is the boolean flag that the first overload
     * calls reset.
     */
    @Override
    public final Scenario getSWUpdateScenario(FileTransferListener listener, ResetCoverageListener reset, File swpFile, boolean reset2) {
        return new SWUpdateScenario(myConnection, listener, reset, swpFile, reset2);
    }
    /**
     * Takes only a file-transfer listener; no file or flag is passed.
     */
    @Override
    public final Scenario getSWUpdateReportScenario(FileTransferListener listener) {
        return new SWUpdateReportScenario(myConnection, listener);
    }
    /**
     * The licence to delete is identified by file name only.
     */
    @Override
    public final Scenario getDeleteLicenceScenario(LicenceListener listener, String swpFileName) {
        return new DeleteLicenceScenario(myConnection, listener, swpFileName);
    }
    /**
     * The three query overloads select by index, by name, or by neither, passing null for an
     * absent name and -1 for an absent index. For example, querying by name "a.swp" builds the
     * scenario with ("a.swp", -1), and this overload with index 3 builds it with (null, 3).
     */
    @Override
    public final Scenario getQueryLicenceScenario(LicenceListener listener, int index) {
        return new QueryLicenceScenario(myConnection, listener, null, index);
    }
    /**
     * The name is passed with index -1; a null name here gives the same arguments as the no-filter
     * overload below.
     */
    @Override
    public final Scenario getQueryLicenceScenario(LicenceListener listener, String swpFileName) {
        return new QueryLicenceScenario(myConnection, listener, swpFileName, -1);
    }
    /**
     * Both the name and the index are passed as their absent markers, null and -1.
     */
    @Override
    public final Scenario getQueryLicenceScenario(LicenceListener listener) {
        return new QueryLicenceScenario(myConnection, listener, null, -1);
    }
    /**
     * The licence is identified by file name, as in the delete scenario.
     */
    @Override
    public final Scenario getUpdateLicenceScenario(LicenceListener listener, String swpFileName) {
        return new UpdateLicenceScenario(myConnection, listener, swpFileName);
    }
    /**
     * Read, save and change all use the same DACWordListener type, so one listener can serve all
     * three scenarios.
     */
    @Override
    public final Scenario getReadDACWordScenario(DACWordListener listener) {
        return new ReadDACWordScenario(myConnection, listener);
    }
    @Override
    public final Scenario getSaveDACWordScenario(DACWordListener listener) {
        return new SaveDACWordScenario(myConnection, listener);
    }
    /**
     * The new DAC word is an int forwarded without range checks.
     */
    @Override
    public final Scenario getChangeDACWordScenario(DACWordListener listener, int DACWord) {
        return new ChangeDACWordScenario(myConnection, listener, DACWord);
    }
    /**
     * The first of five WCDMA loop-test overloads: it takes five raw Vectors whose element types
     * are not checked here, plus cf as a String.
     */
    @Override
    public final Scenario getWcdmaLoopTestScenario(TestListener testListener, int index, float bandwidth,
    		Vector firstComboBox, Vector secondComboBox, Vector thirdComboBox, Vector fourthComboBox, 
    		Vector fifthComboBox, boolean txPowerEnabled, String cf, int txp, int aItr) {
        return new WcdmaLoopTestScenario(myConnection, testListener, index, bandwidth, firstComboBox,
        		secondComboBox, thirdComboBox, fourthComboBox, fifthComboBox, txPowerEnabled, cf, txp, aItr);
    }
    /**
     * Takes one carrier-frequency Vector, a bandwidth and a layer string instead of the five
     * Vectors.
     */
    @Override
    public Scenario getWcdmaLoopTestScenario(TestListener testListener, int index, float bw,
			Vector carrierFreqInfo, boolean txPowerEnabled, String attenuation, int txp, int aItr, String layer) {
		return new WcdmaLoopTestScenario(myConnection, testListener, index, bw, carrierFreqInfo, txPowerEnabled, 
    			attenuation, txp, aItr, layer);
	}
    /**
     * Same as the previous overload but without bandwidth, which selects a different
     * WcdmaLoopTestScenario constructor.
     */
    @Override
	public Scenario getWcdmaLoopTestScenario(TestListener testListener, int index,
			Vector carrierFreqInfo, boolean txPowerEnabled, String attenuation, int txp, int aItr, String layer) {
		return new WcdmaLoopTestScenario(myConnection, testListener, index, carrierFreqInfo, txPowerEnabled, 
    			attenuation, txp, aItr, layer);
	}
    /**
     * Drops txPowerEnabled as well, so only the Vector, attenuation, txp, aItr and layer follow
     * the index.
     */
    @Override
    public Scenario getWcdmaLoopTestScenario(TestListener testListener, int index,
    		Vector cf, String attenuation, int txp, int aItr, String layer) {
		return new WcdmaLoopTestScenario(myConnection, testListener, index, cf, attenuation, txp, aItr, layer);
	}
    /**
     * Has the same parameter types as the previous overload but with the Vector before the index,
     * so argument order alone picks between them: (listener, 2, v, ...) reaches the previous
     * method, and (listener, v, 2, ...) reaches this one.
     */
    @Override
	public Scenario getWcdmaLoopTestScenario(TestListener testListener,
			Vector cf, int index, String attenuation, int txp, int aItr,
			String layer) {
		return new WcdmaLoopTestScenario(myConnection, testListener, cf, index, attenuation, txp, aItr, layer);
	}
    /**
     * testType is a free string and is forwarded together with tRu.
     */
    @Override
    public final Scenario getWcdmaTestResultsScenario(TestReportListener testListener, String testType, int tRu) {
        return new WcdmaTestResultsScenario(myConnection, testListener, testType, tRu);
    }
    /**
     * Takes only the control listener and passes no other arguments.
     */
    @Override
    public final Scenario getActiveTestsScenario(TestControlListener listener) {
        return new ActiveTestsScenario(myConnection, listener);
    }
    /**
     * The test to abort is passed as a BtsTest object, not an index.
     */
    @Override
    public final Scenario getTestAbortScenario(TestListener listener, BtsTest test) {
        return new TestAbortScenario(myConnection, listener, test);
    }
    /**
     * Uses the all-int BerTestScenario constructor; the WiMAX and LTE methods below reach the same
     * class through other constructor overloads.
     */
    @Override
	public final Scenario getBerTestScenario(TestListener testListener,
			TestReportListener reportListener, int testIndex, int carrierFreq,
			int slot, int testPattern, int networkType) {
		return new BerTestScenario(myConnection, testListener, reportListener, testIndex, carrierFreq,
						slot, testPattern, networkType);
	}
    /**
     * tRu is the only parameter passed besides the listener.
     */
    @Override
    public final Scenario getInputVoltageMonitoringScenario(InputVoltageListener listener, int tRu) {
        return new InputVoltageMonitoringScenario(myConnection, listener, tRu);
    }
    @Override
	public final Scenario getWimaxTestModelScenario(TestListener testListener,
			TestReportListener reportListener, int testIndex, int channel,
			String txOn, int pattern) {
    	
    	// Only the exact, case-sensitive string "tx" selects a TestModelScenario tagged
    	// "testModelWimax", built from testIndex and channel. Any other value, such as "rx",
    	// builds a BerTestScenario that also receives txOn and pattern. A null txOn throws
    	// NullPointerException at the equals call.
    	if (txOn.equals("tx"))
    		return new TestModelScenario(myConnection, testListener, "testModelWimax", testIndex, channel);
    		else {
    			return new BerTestScenario(myConnection, testListener, reportListener, 
    					testIndex, channel, txOn, pattern);
    		}
	}

    /**
     * Each test-model method fixes the tag string passed to TestModelScenario. Overloads without
     * the boolean flag pass null in its place, so the constructor receives no value rather than
     * false.
     */
    @Override
    public Scenario getTestModel1Scenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard) {
        return new TestModelScenario(myConnection, listener, "testModel1", carrier, cellId, rate, mode, standard, null);
    }
    /**
     * swTestMode is autoboxed into the slot that the overload above fills with null.
     */
    @Override
    public Scenario getTestModel1Scenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard, boolean swTestMode) {
        return new TestModelScenario(myConnection, listener, "testModel1", carrier, cellId, rate, mode, standard, swTestMode);
    }
    /**
     * The MIMO form of test model 1 adds antennaPortMapping and powerToCubeFile, and passes null
     * for the flag.
     */
    @Override
    public Scenario getTestModel1MIMOScenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard,
    		int antennaPortMapping, String powerToCubeFile) {
    	return new TestModelScenario(myConnection, listener, "testModel1", carrier, cellId, rate, mode, standard, antennaPortMapping,
        		powerToCubeFile, null);
    }
    /**
     * This is the same as above, with the caller's swTestMode instead of null.
     */
    @Override
    public Scenario getTestModel1MIMOScenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard,
			int antennaPortMapping, String powerToCubeFile, boolean swTestMode) {
    	return new TestModelScenario(myConnection, listener, "testModel1", carrier, cellId, rate, mode, standard, antennaPortMapping,
    			powerToCubeFile, swTestMode);
	}
    /**
     * Test model 2 adds a float power and a channel count; with no flag given, null is passed.
     */
    @Override
    public Scenario getTestModel2Scenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard, float power, int channels) {
        return new TestModelScenario(myConnection, listener, "testModel2", carrier, cellId, rate, mode, standard, power, channels, null);
    }
    /**
     * This passes swTestMode in the last slot instead of null.
     */
    @Override
    public Scenario getTestModel2Scenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard, float power, int channels,
			boolean swTestMode) {
    	return new TestModelScenario(myConnection, listener, "testModel2", carrier, cellId, rate, mode, standard, power, channels, swTestMode);
    }
    /**
     * Test model 3 uses the same argument shape as test model 1, so only the tag string
     * "testModel3" tells them apart.
     */
    @Override
    public Scenario getTestModel3Scenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard) {
        return new TestModelScenario(myConnection, listener, "testModel3", carrier, cellId, rate, mode, standard, null);
    }
    /**
     * The flag is passed as given instead of null.
     */
    @Override
    public Scenario getTestModel3Scenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard,
			boolean swTestMode) {
    	return new TestModelScenario(myConnection, listener, "testModel3", carrier, cellId, rate, mode, standard, swTestMode);
    }
    /**
     * Unlike the other test models, the tag goes last, selecting a constructor that takes no flag
     * at all.
     */
    @Override
    public Scenario getTestModel4Scenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard) {
        return new TestModelScenario(myConnection, listener, carrier, cellId, rate, mode, standard, "testModel4");
    }
    /**
     * Test model 5 adds an int powerOfCyclicPrefix; null fills the flag slot.
     */
    @Override
	public Scenario getTestModel5Scenario(TestListener listener, int carrier,
			int cellId, int rate, int mode, int standard, int powerOfCyclicPrefix) {
    	return new TestModelScenario(myConnection, listener, "testModel5", carrier, cellId, rate,
    			mode, standard, powerOfCyclicPrefix, null);
	}
    /**
     * textModeActive occupies the same last slot that other overloads call swTestMode.
     */
    @Override
    public Scenario getTestModel5Scenario(TestListener listener, int carrier,
			int cellId, int rate, int mode, int standard, int powerOfCyclicPrefix, boolean textModeActive) {
    	return new TestModelScenario(myConnection, listener, "testModel5", carrier, cellId, rate,
    			mode, standard, powerOfCyclicPrefix, textModeActive);
	}
    /**
     * The MIMO form of test model 6 adds antennaPortMapping, planned and powerToCubeFile, with
     * null for the flag.
     */
    @Override
	public Scenario getTestModel6MIMOScenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard,
    		int antennaPortMapping, int planned, String powerToCubeFile) {
    	return new TestModelScenario(myConnection, listener, "testModel6", carrier, cellId, rate, mode, standard, antennaPortMapping,
    			planned, powerToCubeFile, null);
    }
    /**
     * This passes textModeActive instead of null.
     */
    @Override
	public Scenario getTestModel6MIMOScenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard,
    		int antennaPortMapping, int planned, String powerToCubeFile,
    		boolean textModeActive) {
    	return new TestModelScenario(myConnection, listener, "testModel6", carrier, cellId, rate, mode, standard, antennaPortMapping,
    			planned, powerToCubeFile, textModeActive);
    }
    /**
     * It has the same argument shape as the test model 6 MIMO method, so only the tag "testModel5"
     * differs.
     */
    @Override
	public Scenario getTestModel5MIMOScenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard,
    		int antennaPortMapping, int planned, String powerToCubeFile) {
    	return new TestModelScenario(myConnection, listener, "testModel5", carrier, cellId, rate, mode, standard, antennaPortMapping,
    			planned, powerToCubeFile, null);
    }
    /**
     * This passes textModeActive instead of null.
     */
    @Override
	public Scenario getTestModel5MIMOScenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard,
    		int antennaPortMapping, int planned, String powerToCubeFile,
    		boolean textModeActive) {
    	return new TestModelScenario(myConnection, listener, "testModel5", carrier, cellId, rate, mode, standard, antennaPortMapping,
    			planned, powerToCubeFile, textModeActive);
    }
    /**
     * The non-MIMO form of test model 6 takes planned, with null for the flag.
     */
    @Override
    public Scenario getTestModel6Scenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard,
    		int planned) {
    	return new TestModelScenario(myConnection, listener, "testModel6", carrier, cellId, rate, mode, standard,
    			planned, null);
    }
    /**
     * This passes textModeActive instead of null.
     */
    @Override
	public Scenario getTestModel6Scenario(TestListener listener, int carrier, int cellId, int rate, int mode, int standard,
    		int planned, boolean textModeActive) {
    	return new TestModelScenario(myConnection, listener, "testModel6", carrier, cellId, rate, mode, standard,
    			planned, textModeActive);
    }
    /**
     * The tag "testModelLTEDownLink" is followed by tRu and testType, a shorter constructor than
     * the other test models use.
     */
    @Override
    public Scenario getLTEDLTestModelScenario(TestListener listener, int tRu, String testType) {
    	return new TestModelScenario(myConnection, listener, "testModelLTEDownLink" , tRu, testType);
    }
    /**
     * testType is passed as a String before cf and slot, which selects this BerTestScenario
     * constructor over the all-int one.
     */
    @Override
	public Scenario getLTEUplinkTPBerTestScenario(TestListener testListener,
			TestReportListener reportListener, int testIndex, String testType,
			int cf, int slot) {
    	return new BerTestScenario(myConnection, testListener, reportListener, testIndex,
                testType, cf, slot);
	}
    /**
     * The CCM variant adds bandwidth, a sampleFrequency flag, two p/q pairs and a testPattern
     * string; all of them are forwarded in order.
     */
    @Override
	public Scenario getLTEUplinkCCMBerTestScenario(TestListener testListener,
			TestReportListener reportListener, int testIndex, String testType,
			int carrierFrequency, int slot, int bandwidth, boolean sampleFrequency,
			int p1, int q1, int p2, int q2, String testPattern) {
    	return new BerTestScenario(myConnection, testListener, reportListener, testIndex,
                testType, carrierFrequency, slot, bandwidth, sampleFrequency, p1, q1, p2, q2, testPattern);
	}

	/**
	 * state is a boxed Boolean, so a null value is passed through unchanged.
	 */
	@Override
	public Scenario getResetToTestDedicatedStateScenario(ResetListener resetListener, Boolean state) {
		return new ResetToTestDedicatedStateScenario(myConnection, resetListener, state);
	}

	/**
	 * Takes only the listener.
	 */
	@Override
	public Scenario getBatteryBackupTimeScenario(BatteryBackupListener listener) {
		return new BatteryBackupTimeScenario(myConnection, listener);
	}

    /**
     * Takes only the FastTuningListener.
     */
    @Override
    public Scenario getClockOperationScenario(FastTuningListener listener) {
        return new ClockOperationScenario(myConnection, listener);
    }
	
	/**
	 * The extension string and the zip flag are forwarded together with the techLogFileId.
	 */
	@Override
	public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener, FileTransferListener fileTransferListener, 
			String techLogFileId, String extensionToConcateTechLogFiles, boolean zip) {
		return new RequestTechLogFilesScenario(myConnection, btsLogListener, fileTransferListener, techLogFileId, extensionToConcateTechLogFiles, zip);
	}

	/**
	 * Takes only a file-transfer listener.
	 */
	@Override
	public Scenario getSWVersionScenario(FileTransferListener listener) {
		return new SWVersionScenario(myConnection, listener);
	}

    /**
     * As in the test-dedicated reset, state is a Boolean that may be null and is forwarded
     * unchanged.
     */
    @Override
    public Scenario getResetScenario(ResetListener resetListener, Boolean state) {
        return new ResetScenario(myConnection, resetListener, state);
    }

	/**
	 * The one-argument form omits the subunit; the next overload adds a subunitId.
	 */
	@Override
	public Scenario getConfigurationResetScenario(ResetListener resetListener) {
		return new ConfigurationResetScenario(myConnection, resetListener);
	}

	/**
	 * subunitId is forwarded without a range check.
	 */
	@Override
	public Scenario getConfigurationResetScenario(ResetListener resetListener,
			int subunitId) {
		return new ConfigurationResetScenario(myConnection, resetListener, subunitId);
	}

    /**
     * Takes only the listener.
     */
    @Override public Scenario getChangeModeScenario(ChangeModeListener listener)
    {
        return new ChangeModeScenario(myConnection, listener);
    }

	/**
	 * All ten measurement settings are forwarded positionally; because most are ints, swapping two
	 * of them at a call site still compiles.
	 */
	@Override
	public Scenario getCabinetTestScenario(CabinetTestListener testListener,
											int tRu,
											boolean fastRssiMeasurement,
											int power,
											int frequency,
											int bandwidth,
											int niFileHandle,
											int msTimeout,
											int numIterations,
											int delayMilliseconds) {
		return new CabinetTestScenario(myConnection, testListener, tRu, fastRssiMeasurement, power,
				frequency, bandwidth, niFileHandle, msTimeout, numIterations,
				delayMilliseconds);
	}

	/**
	 * Two overloads: (tRu, fileId) here, and (activationAction, fileId, timeout) below; the number
	 * of arguments, not their meaning, picks between them.
	 */
	@Override
	public Scenario getFileActivationScenario(FileActivationListener listener,
			int tRu, long fileId) {
		return new FileActivationScenario(myConnection, listener, tRu, fileId);
	}

	/**
	 * timeout is a long forwarded unchanged; no unit conversion happens here.
	 */
	@Override
	public Scenario getFileActivationScenario(FileActivationListener listener,
			int activationAction, long fileId, long timeout) {
		return new FileActivationScenario(myConnection, listener, activationAction, fileId, timeout);
	}

	/**
	 * scfId is the only value passed besides the listener.
	 */
	@Override
	public Scenario getGetFileFromBTSScenario(
			GetFileFromBTSListener getFileListener, int scfId) {
		return new GetFileFromBTSScenario(myConnection, getFileListener, scfId);
	}

	/**
	 * This always passes Boolean true in the third flag slot, giving the same arguments as the
	 * saveToCache overload below called with true.
	 */
	@Override
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener, int fileId, String fileLocation) {
		return new SendFileToBTSScenario(myConnection, sendFileToBTSListener, fileId, fileLocation, Boolean.valueOf(true));
	}

	@Override
	public Scenario getSendFileToBTSScenario(
			SendFileToBTSListener sendFileToBTSListener, int scfBlockId,
			String fileLocation, boolean commissioning, String scfVersion, String targetFileLocation, String actionOnChecksumMismatch) {
		// It delegates to the checksum overload with -1L as the checksum, so both paths build the
		// same kind of scenario.
		return getSendFileToBTSScenario(sendFileToBTSListener, scfBlockId, fileLocation, commissioning, scfVersion, targetFileLocation, actionOnChecksumMismatch, -1L);
	}
	
	@Override
	public Scenario getSendFileToBTSScenario(
			SendFileToBTSListener sendFileToBTSListener, int scfBlockId,
			String fileLocation, boolean commissioning, String scfVersion,
			String targetFileLocation, String actionOnChecksumMismatch, long scfChecksum) {
		// commissioning is boxed with Boolean.valueOf to fit the constructor, and scfChecksum
		// arrives as -1L when the caller used the shorter overload.
		return new SendFileToBTSScenario(myConnection, sendFileToBTSListener, scfBlockId, fileLocation, 
				Boolean.valueOf(commissioning), scfVersion, targetFileLocation, actionOnChecksumMismatch, scfChecksum);
	}
	
	@Override
	public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener, int fileId, String fileLocation, boolean saveToCache) {
		// saveToCache is boxed into the same slot that the two-value overload fills with true.
		return new SendFileToBTSScenario(myConnection, sendFileToBTSListener, fileId, fileLocation, Boolean.valueOf(saveToCache));
	}

	@Override
	public Scenario getSendScannedAntennaInterfacesScenario(
			FileTransferListener fileTransferListener,
			File scannedAntennaInterfacesXml) {
		// The XML file object is forwarded without checking that it exists.
		return new SendScannedAntennaInterfacesScenario(myConnection, fileTransferListener, scannedAntennaInterfacesXml);
	}

	/**
	 * Three overloads take tRu with uniteName, tRu alone, or uniteName alone, each reaching its
	 * matching constructor.
	 */
	@Override
	public Scenario getUpdateAutoConnectionParatemersScenario(
			UpdateAutoConnectionParametersListener updateAutoConnectionParametersListener,
			int tRu, String uniteName) {
		return new UpdateAutoConnectionParametersScenario(myConnection, updateAutoConnectionParametersListener, tRu, uniteName);
	}

    @Override
    public Scenario getUpdateAutoConnectionParatemersScenario(
            UpdateAutoConnectionParametersListener updateAutoConnectionParametersListener, int tRu) {
        // This omits uniteName.
        return new UpdateAutoConnectionParametersScenario(myConnection, updateAutoConnectionParametersListener, tRu);
    }

    @Override
    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener updateAutoConnectionParametersListener,
            String uniteName) {
        // This omits tRu.
        return new UpdateAutoConnectionParametersScenario(myConnection, updateAutoConnectionParametersListener, uniteName);
    }

	@Override
	public Scenario getChangeAutoconfEnabledStateScenario(
			ChangeAutoconfStateListener changeAutoconfStateListener,
			ChangeAutoconfStateListener.EnabledState autoconfState) {
		// The requested state uses the listener's own EnabledState type.
		return new ChangeAutoconfEnabledStateScenario(myConnection, changeAutoconfStateListener, autoconfState);
	}

	@Override
	public Scenario getDownloadCertificatesScenario(DownloadCertificatesListener downloadCertificatesListener, String downloadCertificateId) {
		// downloadCertificateId is forwarded as given.
		return new DownloadCertificatesScenario(myConnection, downloadCertificatesListener, downloadCertificateId);
	}
	
	@Override
    public final Scenario getChangeEthernetSecurityStatusScenario(EthernetSecurityStatusListener ethListener,
            boolean state, String extras){
        // state and extras are forwarded unchanged to ChangeEthernetSecurityStatusScenario.
        return new ChangeEthernetSecurityStatusScenario(myConnection, ethListener, state, extras);
    }
	
	@Override
	public Scenario getPowerControlScenario(PowerControlListener powerListener, int tRu,
			String powerLine, PowerControlListener.PowerLineState requestedState) {
		// powerLine is a free string, and the requested state uses the listener's PowerLineState
		// type.
		return new PowerControlScenario(myConnection, powerListener, tRu, powerLine, requestedState);
	}
	
}

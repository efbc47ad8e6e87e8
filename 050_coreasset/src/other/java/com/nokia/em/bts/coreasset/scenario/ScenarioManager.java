/*
 * Declares the factory operations that client code calls to get a Scenario for one BTS operation.
 * These cover clock and EAC state changes, antenna tilt and VSWR thresholds, licences, software
 * update, test models, resets, file transfer, log collection and autoconnection parameters. Every
 * method returns a Scenario built from the inputs it is given, and most of them take a listener
 * from the matching scenario package. Many operations come in overloads that differ by extra
 * optional settings or by parameter order, so the static types of the arguments decide which
 * variant the compiler binds. The interface holds no state of its own.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VSWRMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.authentication.UserAuthenticationScenarioListener;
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
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWRollbackListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ExtendedLoggingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogCollectingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Methods further down that are declared without the public modifier are still public and abstract
 * as interface members, so implementing classes must declare them public.
 */
public interface ScenarioManager {

    public Scenario getGetCommissioningScenario(SCFTransferListener scfTransferListener);

    /**
     * This overload also takes an AutomaticActivation value, named calledFromCommissioning. The
     * overload below takes the same clock and state but no activation value.
     */
    public Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener clockEnabledStateListener,
            ClockEnabledStateListener.Clock clock, ClockEnabledStateListener.State enableatState,
            ClockEnabledStateListener.AutomaticActivation calledFromCommissioning);

    public Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener clockEnabledStateListener,
            ClockEnabledStateListener.Clock clock, ClockEnabledStateListener.State enableatState);

    /**
     * eacId and operationId are adjacent ints, so swapping them still compiles. Callers must keep
     * the order eacType, eacId, operationId, then the EAC_STATE value.
     */
    public Scenario getEACStateChangeScenario(EACStateChangeListener eachStateChangeListener, EACStateChangeListener.EAC_TYPE eacType, int eacId,
            int operationId, EACStateChangeListener.EAC_STATE enable);

    public Scenario getChangeDirectAccessStatusScenario(DirectAccessStatusListener direcAccessStatusListener, boolean enable);

    /**
     * This set variant takes raw XML text plus a Map from Long to Long. The variant below takes
     * only a port and a typed List of RadParam objects.
     */
    public Scenario getRadParamsSetScenario(RadParamsListener radParamsListener, String xmlData, int port, Map<Long, Long> rcparam);

    public Scenario getRadParamsSetScenenario(RadParamsListener radParamsListener, int port, List<RadParam> rcparams);

    /**
     * The reset and get variants take only the listener and an XML string, with no port.
     */
    public Scenario getRadParamsResetScenario(RadParamsListener radParamsListener, String xmlData);

    public Scenario getRadParamsGetScenario(RadParamsListener radParamsListener, String xmlData);

    /**
     * The three VSWR threshold operations each address an antenna by an int port: start tuning,
     * set the thresholds, and stop tuning with a commit flag.
     */
    public Scenario getVSWRThresholdTuningStartScenario(VSWRThresholdListener vswrThresholdListener, int port);

    /**
     * The high threshold comes before the high pre-alarm threshold. Both are float, so passing
     * them in swapped order compiles without complaint.
     */
    public Scenario getVSWRThresholdSetScenario(VSWRThresholdListener vswrThresholdListener, int port,
            float highVswrThreshold, float highPreAlarmVswrThreshold);

    public Scenario getVSWRThresholdTuningStopScenario(VSWRThresholdListener vswrThresholdListener, int port,
            boolean commit);

    /**
     * A call with a Float object and a Byte array binds here. Two primitive floats after the port
     * bind to the maxTilt and step overload below, so (listener, 1, 2.0f, 3.0f) matches only that
     * form.
     */
    public Scenario getAntennaTiltConfigureScenario(AntennaTiltListener antennaTiltListener, int port, Float callType,
            Byte[] unitTypes);

    public Scenario getAntennaTiltConfigureScenario(AntennaTiltListener antennaTiltListener, int port, float maxTilt,
            float step);

    /**
     * hResAngle is an int in both calibrate and set, while currentTilt in the set variant is a
     * float.
     */
    public Scenario getAntennaTiltCalibrateScenario(AntennaTiltListener antennaTiltListener, int port, int hResAngle);

    public Scenario getAntennaTiltSetScenario(AntennaTiltListener antennaTiltListener, int port, int hResAngle,
            float currentTilt);

    /**
     * optionalParameters is a raw Map, so the compiler checks neither its key types nor its value
     * types, and callers and implementations must agree on them.
     */
    public Scenario getPerformanceDataScenario(PerformanceDataListener performanceDataListener,
            FileTransferListener fileTransferListener, String filePath,
            Map optionalParameters, boolean afterCommission);

    /**
     * Takes the same inputs as the overload above, with a PMFileHandler placed first.
     */
    public Scenario getPerformanceDataScenario(PMFileHandler pmFileHandler,
            PerformanceDataListener performanceDataListener, FileTransferListener fileTransferListener,
            String filePath, Map optionalParameters, boolean afterCommission);

    public Scenario getFrequencyDifferenceDataScenario(FrequencyDifferenceDataListener frequencyDifferenceDataListener,
            FileTransferListener fileTransferListener);

    /**
     * The overload below inserts a ResetCoverageListener between the file transfer listener and
     * the input file. hwReset is passed in both forms.
     */
    public Scenario getSWUpdateScenario(FileTransferListener fileTransferListener, File inputFile, boolean hwReset);

    public Scenario getSWUpdateScenario(FileTransferListener fileTransferListener, ResetCoverageListener resetCoverageListener, File inputFile, boolean hwReset);

    public Scenario getSWUpdateReportScenario(FileTransferListener fileTransferListener);

    public Scenario getDeleteLicenceScenario(LicenceListener licenceListener, String licence_id);
    
    /**
     * The query forms are chosen by the static type of the second argument. An int literal such as
     * 5 widens to long and binds here, a String binds to the licence id form, and the listener
     * alone binds to the form without an id.
     */
    public Scenario getQueryLicenceScenario(LicenceListener licenceListener, long digitId);
    
    public Scenario getQueryLicenceScenario(LicenceListener licenceListener, String licence_id);
    
    public Scenario getQueryLicenceScenario(LicenceListener licenceListener);
    
    public Scenario getUpdateLicenceScenario(LicenceListener licenceListener, String inputFile);

    /**
     * Reading and saving the DAC word take only the listener, while changing it also takes the new
     * int value.
     */
    public Scenario getReadDACWordScenario(DACWordListener dacWordListener);

    public Scenario getSaveDACWordScenario(DACWordListener dacWordListener);

    public Scenario getChangeDACWordScenario(DACWordListener dacWordListener, int dacWord);

    /**
     * The five Vector parameters are raw, so their element types are not checked by the compiler.
     */
    public Scenario getWcdmaLoopTestScenario(TestListener testListener, int rfModule, float txPowerFirstAntenna,
                            Vector testBand, 
                            Vector txFrequency,
                            Vector txAttenuation,
                            Vector rxFrequency,
                            Vector rxAttenuation, 
                            boolean speechPortActive,
                            String imsi, int spdCode, int usPAMmode);

    public Scenario getWcdmaLoopTestScenario(TestListener testListener, int rfModule,float txPowerFirstAntenna,
                            Vector rxFrequency, boolean speechPortActive,
                            String imsi,
                            int spdCode,
                            int usPAMmode,String temperatureThreshold);

    /**
     * Same as the form above but without txPowerFirstAntenna. The form after this one also drops
     * speechPortActive.
     */
    public Scenario getWcdmaLoopTestScenario(TestListener testListener,int rfModule,
                                             Vector rxFrequency,
                                             boolean speechPortActive,
                                             String imsi,
                                             int spdCode,
                                             int usPAMmode,
                                             String temperatureThreshold);
    
    /**
     * This form and the one below differ only in the order of rfModule and rxFrequency. One is an
     * int and the other a Vector, so either order compiles and selects its own overload.
     */
    public Scenario getWcdmaLoopTestScenario(TestListener testListener,int rfModule,
                                             Vector rxFrequency,
                                             String imsi,
                                             int spdCode,
                                             int usPAMmode,
                                             String temperatureThreshold);

    /**
     * This is the only loop test form that takes the Vector before rfModule.
     */
    public Scenario getWcdmaLoopTestScenario(TestListener testListener,Vector rxFrequency,int rfModule,
                                             String imsi,
                                             int spdCode,
                                             int usPAMmode,
                                             String temperatureThreshold);

    /**
     * Takes a TestReportListener rather than a TestListener, together with a test name and an RF
     * module number.
     */
    public Scenario getWcdmaTestResultsScenario(TestReportListener testsReportListener,String testName, int rfModule);

    public Scenario getSelfTestInitScenario(SelfTestListener selfTestListener, SelfTestListener.DSPPostFlag dspPostFlag,
                                            String temperatureThreshold);

    /**
     * The two RF test forms differ only in taking a List of RFTest or a single RFTest. TestInfo is
     * written with its fully qualified nested name even though RFTestListener is imported.
     */
    public Scenario getRFTestScenario(RFTestListener rfTestListener, com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestListener.TestInfo testInfo, List<RFTest> oList);

    public Scenario getRFTestScenario(RFTestListener rfTestListener, com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestListener.TestInfo testInfo, RFTest rfTest);

    /**
     * maxBtsTestRunTime is a long, unlike the int timeouts and durations taken elsewhere in this
     * interface.
     */
    public Scenario getSelfTestTestingScenario(SelfTestListener selfTestListener, long maxBtsTestRunTime,
            String temperatureThreshold);

    public Scenario getActiveTestsScenario(TestControlListener testControlListener);

    /**
     * Takes the test to abort as a BtsTest, plus a TestListener that is named testIdProvider here.
     */
    public Scenario getTestAbortScenario(TestListener testIdProvider,BtsTest btsTest);

    /**
     * Takes both a TestListener and a TestReportListener. testFrequency is an int while
     * txFrequency is a long, so the two are not interchangeable.
     */
    public Scenario getBerTestScenario(TestListener testListener, TestReportListener testsReportListener,
            int testTimeout, int rfModule, int testFrequency, long txFrequency, int startOffset);

    public Scenario getInputVoltageMonitoringScenario(InputVoltageListener inputVoltageListener,int searchDuration);

    public Scenario getPowerControlScenario(PowerControlListener powerControlListener,int noOfAssets,
                                            String assetType,PowerControlListener.PowerLineState assetState);

    /**
     * This TestModel1 form takes a power, a module and an antenna number with an attenuation. The
     * next form takes power spectral density, a resource block count and a speech port flag
     * instead. All values are positional ints and longs, so the order must match exactly.
     */
    public Scenario getTestModel1Scenario(TestListener testListener,int txPowerFirstAntenna,
            int rxModuleNumber,
            int txAntennaNumber,
            long txAttenuation,
            long rxFrequency);

    public Scenario getTestModel1Scenario(TestListener testListener, int rfModule, int powerSpectralDensity, int numOfRBs, long txFrequency, long rxFrequency, boolean speechPortInUse);

    /**
     * The overload below has the same parameter types in the same order and appends a trailing
     * boolean speech.
     */
    public Scenario getTestModel1MIMOScenario(TestListener testListener, int rfModule, int powerSpectralDensity, int numOfRBs, long txFrequency, long rxFrequency, int nrOfDlRxChannels, String requiredTxPortToBeUsed);

    public Scenario getTestModel1MIMOScenario(TestListener testListener,
            int rfModule,
            int testSignalPower,
            int numberOfRbs,
            long fVcd,
            long fVb,
            int nrOfDlRxChannels,
            String requiredDlTxPortToBeUsed,
            boolean speech);

    /**
     * The overload below appends a boolean speech and is otherwise identical in types and order.
     */
    public Scenario getTestModel2Scenario(TestListener testListener, int rfModule, int txPower,
            int txAntennaPort,
            long txFrequency,
            float rxAttenuation,
            long rxFrequency);

    public Scenario getTestModel2Scenario(TestListener testListener,
            int rfModule,
            int txPower,
            int txAntennaPort,
            long txFrequency,
            float rxAttenuation,
            long rxFrequency, boolean speech);

    /**
     * The overload below appends speechPortInUse, and its two frequency parameters are named fVcd
     * and fVb.
     */
    public Scenario getTestModel3Scenario(TestListener testListener,int rfModule,int powerSpectralDensity,int numOfRBs,long txFrequency,long rxFrequency);

    public Scenario getTestModel3Scenario(TestListener testListener, int rfModule,int powerSpectralDensity,int numOfRBs,long fVcd,long fVb,boolean speechPortInUse);

    public Scenario getTestModel4Scenario(TestListener testListener, int rxModuleNumber,
            int powerSpectralDensity,
            int numOfRbs,
            long txFrequency,
            long rxFrequency);

    /**
     * The overload below has the same types plus a trailing boolean. Its parameters mean different
     * things at the same positions, though: rfModule comes first there, and txPowerFirstAntenna
     * first here.
     */
    public Scenario getTestModel5Scenario(TestListener testListener,int txPowerFirstAntenna,
            int rxModuleNumber,
            int txAntennaNumber,
            long txAttenuation,
            long txFrequency,
            long rxAttenuation);

    public Scenario getTestModel5Scenario(TestListener testListener, int rfModule, int powerSpectralDensity, int numOfRbs, long allocationParam, long txFrequency, long rxFrequency, boolean speechPortInUse);

    /**
     * The overload below has the same types plus a boolean speech. It puts txPowerFirstAntenna
     * first where this form has rfModule, so callers must follow the order of the overload they
     * actually call.
     */
    public Scenario getTestModel5MIMOScenario(TestListener testListener, int rfModule, int testSignalPower, int numberOfRbs, long allocationParameter, long fVcd, long fVb, int nrOfDlRxChannels, String requiredDlTxPortToBeUsed);

    public Scenario getTestModel5MIMOScenario(TestListener testListener,
            int txPowerFirstAntenna,
            int rfModule,
            int antennaCnt,
            long txAttenuation,
            long fVcd,
            long fVb,
            int nrOfDlRxChannels,
            String requiredDlTxPortToBeUsed,
            boolean speech);

    /**
     * As with TestModel5 MIMO, the overload below adds a boolean and reorders what the leading
     * ints mean, with txPowerFirstAntenna before rfModule.
     */
    public Scenario getTestModel6MIMOScenario(TestListener testListener, int rfModule, int testSignalPower, int numberOfRbs, long allocationParameter, long fVcd, long fVb, int nrOfDlRxChannels, String requiredDlTxPortToBeUsed);

    public Scenario getTestModel6MIMOScenario(TestListener testListener,
            int txPowerFirstAntenna,
            int rfModule,
            int antennaCnt,
            long txAttenuation,
            long fVcd,
            long fVb,
            int nrOfDlRxChannels,
            String requiredDlTxPortToBeUsed,
            boolean speech);

    /**
     * The overload below adds speechPortInUse and replaces the attenuation parameters with power
     * spectral density, resource blocks and an allocation parameter at the same positions.
     */
    public Scenario getTestModel6Scenario(TestListener testListener,int txPowerFirstAntenna,
            int rfModule,
            int antennaCnt,
            long txAttenuation,
            long txFrequency,
            long rxAttenuation);

    public Scenario getTestModel6Scenario(TestListener testListener, int rfModule, int powerSpectralDensity, int numOfRbs, long allocationParam, long txFrequency, long rxFrequency, boolean speechPortInUse);

    /**
     * There are three LTE downlink forms. An extra int bandWidth selects the second, and the third
     * takes the bandwidth as a String along with cyclic prefix and frame structure ints.
     */
    public Scenario getLTEDLTestModelScenario(TestListener testListener,int rfUnitId, String requiredTxPortToBeUsed);

    public Scenario getLTEDLTestModelScenario(TestListener testControlListener,int rfUnitId, String requiredTxPortToBeUsed, int bandWidth);

    public Scenario getLTEDLTestModelScenario(TestListener testListener,
            int rfModuleNumber,
            String bandwidth,
            int cyclicPrefixValue,
            int frameStructureValue);

    /**
     * The overload below appends numberOfRbs as a seventh int.
     */
    public Scenario getLTEUplinkTPBerTestScenario(TestListener testControlListener, TestReportListener testReportListener, int duration, String requiredRxPortToBeUsed, int bandWidth, int testSignalPower);

    public Scenario getLTEUplinkTPBerTestScenario(TestListener testControlListener, TestReportListener testReportListener, int duration, String requiredRxPortToBeUsed, int bandWidth, int testSignalPower, int numberOfRbs);

    /**
     * Takes thirteen positional parameters, eight of them ints. A misplaced int still compiles, so
     * the order must follow this declaration exactly.
     */
    public Scenario getLTEUplinkCCMBerTestScenario(TestListener testControlListener,
            TestReportListener testReportListener,
            int duration,
            String requiredRxPortToBeUsed,
            int bandWidth,
            int testSignalPower,
            int burstParameter,
            boolean speechPortInUse,
            int numberOfDLframes,
            int numberOfRbs,
            int constantMcs,
            int allocationParameter,
            String expectedScsAllocationParams);

    /**
     * btsDomainReset is a boxed Boolean, so callers can pass null as well as true or false.
     * getResetScenario below takes the same pair of inputs.
     */
    public Scenario getResetToTestDedicatedStateScenario(ResetListener resetListener,Boolean btsDomainReset);

    public Scenario getBatteryBackupTimeScenario(BatteryBackupListener batteryBackupListener);

    public Scenario getClockOperationScenario(FastTuningListener fastTuningListener);

    /**
     * The overload below adds a compress flag. Later forms take a category name, a gzip flag and a
     * List of strings instead.
     */
    public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
            FileTransferListener fileTransferListener,
                                                   String btsLogPath,
                                                   String destination,
                                                   boolean includeLog);
    
    public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,
            FileTransferListener fileTransferListener,
                                                   String btsLogPath,
                                                   String destination,
                                                   boolean includeLog,
                                                   boolean compress);
    
    public Scenario getSWVersionScenario(FileTransferListener swVersionFileListener);

    public Scenario getResetScenario(ResetListener resetListener, Boolean btsDomainReset);

    /**
     * The overload below adds an int configuration id.
     */
    public Scenario getConfigurationResetScenario(ResetListener resetListener);

    Scenario getConfigurationResetScenario(ResetListener resetListener, int confId);

    public Scenario getChangeModeScenario(ChangeModeListener changeModeListener);

    /**
     * Takes nine settings after the listener, all int except activateAutomaticPowerReduction, so
     * they must be given in exactly this order.
     */
    public Scenario getCabinetTestScenario(CabinetTestListener cabinetTestListener,int desiredModuleNo,boolean activateAutomaticPowerReduction,int amountOfBitsThreshold,int preDelay,int attachAntenna1,int detachAntenna1,int switchDelay,int testCount,int outputThreshold);

    public Scenario getWimaxTestModelScenario(TestListener testListener, TestReportListener testReportListener, int rfModuleNumber, int txPowerFirstAntenna, String requiredTxPortToBeUsed, int durationSec);

    public Scenario getChangeGPSTakeOverModeScenario(GPSTakeOverModeListener gpsTakeOverListener,
            int antennaCount,
            boolean takeOverModeEnabled);
    
    /**
     * Takes a single unit id to reset, while file fetching below is keyed by an int class id.
     */
    public Scenario getResetModuleScenario(ResetModuleListener resetModuleListener,int unitId);
    
    public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener getFileFromBTSListener,int classId);
    
    /**
     * The send-file forms build on each other. One adds a boolean ldapCheck, the next adds user
     * name, password and domain Strings, and the last adds a long targetFileID.
     */
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,int unitId,String filePath);
    
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,int unitId,String filePath, boolean ldapCheck);

    public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
            int unitId,
            String filePath,
            boolean ldapCheck,
            String userName,
            String userPassword,
            String userDomain);
    
    /**
     * The form below adds a long debugDataEnabled. Its leading int is named uid, whereas here it
     * is classCode.
     */
    public Scenario getFileActivationScenario(FileActivationListener fileActivationListener,int classCode, long coreDumpImmediateExec);
    
      public Scenario getFileActivationScenario(FileActivationListener fileActivationListener, int uid, long coreDumpImmediateExec, long debugDataEnabled);

    /**
     * Takes a File object and a file transfer listener rather than a path string.
     */
    public Scenario getSendScannedAntennaInterfacesScenario(
            FileTransferListener fileTransferListener, File inputFile);

    public Scenario getSendFileToBTSScenario(SendFileToBTSListener sendFileToBTSListener,
            int unitId,
            String filePath,
            boolean ldapCheck,
            String userName,
            String userPassword,
            String userDomain,
            long targetFileID);
    
    /**
     * There are three forms: units with macAddress, units alone, or macAddress alone. The int or
     * String type of the second argument chooses between the last two.
     */
    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener adminStateListener, int units, String macAddress);
    
    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener adminStateListener, int units);
    
    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener adminStateListener, String macAddress);
    
    public Scenario getChangeAutoconfEnabledStateScenario(ChangeAutoconfStateListener enabledStateListener, ChangeAutoconfStateListener.EnabledState state);
    
    /**
     * The certificates location is passed as a String path.
     */
    public Scenario getDownloadCertificatesScenario(DownloadCertificatesListener downloadCertificatesListener, String certificatesPath);

    /**
     * The enabled state is a boolean, while the Ethernet state is passed as a String.
     */
    public Scenario getChangeEthernetSecurityStatusScenario(EthernetSecurityStatusListener ethernetSecurityStatusListener, boolean enabledState, String ethernetState);

    public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener, FileTransferListener fileTransferListener, String btsLogPath, String categoryName, boolean createGzip, List<String> createFilesFromJavaObjects);

    /**
     * Same as the form above with an insideZip flag appended.
     */
    public Scenario getRequestTechLogFilesScenario(BTSLogListener btsLogListener,FileTransferListener fileTransferListener, String btsLogPath, String categoryName, boolean createGzip, List<String> createFilesFromJavaObjects, boolean insideZip);

    /**
     * Takes a list of files to zip and a createNewTarFile flag in place of the gzip options of the
     * tech log forms.
     */
    public Scenario getCreateTroubleShootingDataScenario(BTSLogListener btsLogListener,FileTransferListener fileTransferListener,String btsLogPath,String categoryName,List<String> filesToZip,boolean createNewTarFile);

    /**
     * Setting takes a List of LoggingCategory values, while getting takes only the listener.
     */
    public Scenario getExtendedLoggingSetScenario(ExtendedLoggingListener extendedlogging, List<LoggingCategory> loggingCats);

    public Scenario getExtendedLoggingGetScenario(ExtendedLoggingListener extendedlogging);

    /**
     * The paths to delete come as a List of strings.
     */
    public Scenario getBTSLogDeletingScenario(DeleteFilesFromBTSListener deleteFilesFromBTSListener ,List<String> deleteList);

    Scenario getReadBTSLogCollectingScenario(LogCollectingListener readLogCollectingListener);

    /**
     * The log path is a String and the output directory a File.
     */
    Scenario getBTSLogFetchingScenario(GetFileFromBTSListener getFileFromBTSListener, String getLogPath, File startupLogsOutDir);

    Scenario getSFPDiagnosticDataMonitoringScenario(SFPDiagnosticDataMonitoringListener sfpDiagnosticDataMonitoringListener);

    /**
     * Unlike most methods here, the list of monitored antennas comes before the listener. The
     * overload below inserts an int monitoringThreshold between them.
     */
    Scenario getVSWRMonitoringScenario(List<Integer> vswrMonitoredAntennas, VSWRMonitoringListener listener);

    Scenario getVSWRMonitoringScenario(List<Integer> vswrMonitoredAntennas, int monitoringThreshold, VSWRMonitoringListener listener);

    /**
     * The update takes its values bundled in an AutoconnectionParametersBean, while get, clear and
     * rollback below take only their listener.
     */
    Scenario getAutoconnTrsParamsUpdateScenario(AutoconnTrsParamsUpdateListener listener, AutoconnectionParametersBean autoconnectionParametersBean);

    Scenario getGetAutoconnTrsParamsScenario(GetAutoconnTrsParamsListener listener);

    Scenario getClearAutoconnParamsScenario(ClearAutoconnParamsListener listener);

    Scenario getSWRollbackScenario(SWRollbackListener listener);
    
    /**
     * request and user are both Strings, so passing them in swapped order still compiles.
     */
    Scenario getUserAuthenticationScenario(UserAuthenticationScenarioListener userAuthListener,String request,String user);

}

/*
 * Builds the scenario objects of the ScenarioManager interface for one BTS connection. Each getter
 * constructs a new scenario from the current connection, the caller's listener and arguments and,
 * for many of them, the message type this manager holds. The getters only construct and return the
 * scenario. Instance state is the connection, the message type (BTS unless a constructor or
 * setType changes it) and a performance-data handler that is created on first use and shared by
 * every performance scenario built here; setConnection replaces the connection and resets that
 * handler. A static FTP transfer slot is shared by all instances, and its getter returns a new
 * copy each time.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Get8021XParamsScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Get8021XParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsScenario;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonBackhaulParamsUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.GetACNonOpBackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.SendScannedAntennaInterfacesScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltCalibrateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltConfigureScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltSetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdSetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdTuningStartScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdTuningStopScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PIMMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PIMMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEBeamData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetBeamDataScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetBeamDataScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetDirectionDataScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetDirectionDataScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetWeightDataScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEGetWeightDataScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEPropertiesScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEPropertiesScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEWeightBeamData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ResetFactoryListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ResetWeightScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VSWRMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VSWRMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.UserAuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.UserAuthenticationScenarioListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.UserAuthenticationQueryListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.UserAuthenticationQueryScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.UserAuthenticationUpdateListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.UserAuthenticationUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupTimeScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ActiveTestsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BerTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetToTestDedicatedStateScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTestInitScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.SelfTestTestingScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAbortScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestModelScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;
import com.nokia.em.bts.coreasset.scenario.btstests.WcdmaLoopTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.WcdmaTestResultsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticDataMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticDataMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.GetCommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.DeleteFilesFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.DeleteFilesFromBTSScenario;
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
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.CollectBtsInfoDataFileBean;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.CollectBtsInfoDataFileListener;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.CollectBtsInfoDataFileScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ChangeGPSTakeOverModeScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GPSTakeOverModeListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnTrsParamsUpdateListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnTrsParamsUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfEnabledStateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeDirectAccessStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeEthernetSecurityStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearAutoconnParamsListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearAutoconnParamsScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EthernetSecurityStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.GetAutoconnTrsParamsListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.GetAutoconnTrsParamsScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.GetTemperatureScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltageListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltageMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.MultipleCoreAvailabilityCheckListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.MultipleCoreAvailabilityCheckScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.MultipleCorePrepareListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.MultipleCorePrepareScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TemperatureReportListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.DeleteLicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.QueryLicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.UpdateLicenceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceMonitoringScenarioListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestActiveTestListScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestActiveTestListScenarioListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestReportScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestReportScenarioListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestStartTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestStartTestScenarioListener;
import com.nokia.em.bts.coreasset.scenario.reset.ConfigurationResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.LTEConfigurationResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessCallBack;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessChangePasswordScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessPasswordCredentials;
import com.nokia.em.bts.coreasset.scenario.setrnd.GetRNDParamsListener;
import com.nokia.em.bts.coreasset.scenario.setrnd.GetRNDParamsScenario;
import com.nokia.em.bts.coreasset.scenario.snapshotcanceling.CancelTroubleShootingReadyRequestScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWRollbackListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWRollbackScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWUpdateReportScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SWVersionScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BTSLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.CreateTroubleShootingDataParallelScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.CreateTroubleShootingDataScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.CreateTroubleShootingDataScenarioInfo;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ExtendedLoggingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.GetExtendedLoggingCategoriesScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogCollectingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogCollectingScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsGetScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsSetScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RequestTechLogFilesScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.SetExtendedLoggingCategoriesScenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Keeps no reference to the scenarios it returns, apart from the performance handler they share.
 * Two calls with equal arguments therefore give two independent scenario objects. Every getter
 * reads myConnection and myType at the moment it is called.
 */
public class ScenarioManagerImpl
    implements ScenarioManager {

    /**
     * The message type is not set here, so it keeps its field initializer, BTS, until setType is
     * called.
     */
    public ScenarioManagerImpl(final BTSConnection aConnection) {
        myConnection = aConnection;
    }

    /**
     * Use this form when scenarios must be built for a message type other than BTS from the start.
     * With it, no setType call is needed before the first getter.
     */
    public ScenarioManagerImpl(final BTSConnection aConnection, final BTSMessage.Type aType) {
        myConnection = aConnection;
        myType = aType;
    }

    /**
     * Scenarios returned earlier keep the connection object they were built with; only getters
     * called after this see aConnection. When no performance scenario has been requested yet the
     * handler is still null and only the field changes. The next performance getter then creates
     * the handler from the new connection.
     */
    public void setConnection(final BTSConnection aConnection) {
        myConnection = aConnection;
        if (myPerformanceDataScenarioHandler != null) {
            // cleanUp runs before the connection is swapped, so the handler is reset while it
            // still holds the old connection. The same handler object is then rebound rather than
            // replaced, so performance scenarios built earlier keep sharing it.
            myPerformanceDataScenarioHandler.cleanUp();
            myPerformanceDataScenarioHandler.setConnection(aConnection);
        }
    }

    /**
     * Returns the type that getters taking a message type will pass on from now; it is BTS unless
     * a constructor or setType changed it.
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * Takes effect only for scenarios built after this call, and only for getters whose
     * constructor takes myType. Scenarios built by getters that pass no type ignore it entirely.
     */
    public void setType(final BTSMessage.Type aType) {
        myType = aType;
    }

    /**
     * The field is static, so this one value is shared by every ScenarioManagerImpl in the
     * process. A later call replaces it for all of them, and passing null clears it, after which
     * getFTPTransferInfo returns null.
     */
    public static void setFTPTransferInfo(final FTPTransferInfo aFTPTransferInfo) {
        myFTPTransferInfo = aFTPTransferInfo;
    }

    /**
     * Never hands out the stored object itself. Each call builds a new FTPTransferInfo from the
     * stored file id, server address, user name and password, so two callers get two distinct
     * objects.
     */
    public static FTPTransferInfo getFTPTransferInfo() {
        // Unset, or cleared with null, gives null here; callers must handle that before reading
        // any field.
        if (myFTPTransferInfo == null) {
            return null;
        }
        FTPTransferInfo ftpTransferInfo = new FTPTransferInfo(myFTPTransferInfo.getFileId(),
                                              myFTPTransferInfo.getServerAddress(),
                                              myFTPTransferInfo.getUserName(),
                                              myFTPTransferInfo.getPassword());
        return ftpTransferInfo;
    }

    /**
     * Handed to every scenario at construction; replaced only through setConnection.
     */
    private BTSConnection myConnection;
    /**
     * Starts as BTS, so the one-argument constructor yields BTS-typed scenarios.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    /**
     * Stays null until the first performance-data getter runs; from then on one handler is reused
     * by all performance scenarios of this manager.
     */
    private PerformanceDataScenarioHandler myPerformanceDataScenarioHandler;
    /**
     * Static, so it is one slot for all instances rather than per connection.
     */
    private static FTPTransferInfo myFTPTransferInfo = null;

    /**
     * Passes the listener first and the connection second, unlike the other getters in this class,
     * which put myConnection first. No message type is passed, so setType has no effect on this
     * scenario.
     */
    @Override
    public final Scenario getGetCommissioningScenario(final SCFTransferListener aSCFTransferListener) {
        return new GetCommissioningScenario(aSCFTransferListener, myConnection);
    }

    /**
     * Widest of the three clock-state overloads: the caller chooses the clock, the target state
     * and the automatic activation setting. myType goes last, and its value is read now, so a
     * later setType does not reach this scenario.
     */
    @Override
    public final Scenario getChangeClockEnabledStateScenario(final ClockEnabledStateListener aClockEnabledStateListener,
                                                             final ClockEnabledStateListener.Clock aClockType,
                                                             final ClockEnabledStateListener.State aClockState,
                                                             final ClockEnabledStateListener.AutomaticActivation aAutomaticActivation) {
        return new ChangeClockEnabledStateScenario(myConnection,
                                                   aClockEnabledStateListener,
                                                   aClockType,
                                                   aClockState,
                                                   aAutomaticActivation,
                                                   myType);
    }

    /**
     * Same as the overload above but without the automatic-activation argument. No default for it
     * is filled in here; a shorter constructor is called instead.
     */
    @Override
    public final Scenario getChangeClockEnabledStateScenario(final ClockEnabledStateListener aClockEnabledStateListener,
                                                             final ClockEnabledStateListener.Clock aClockType,
                                                             final ClockEnabledStateListener.State aClockState) {
        return new ChangeClockEnabledStateScenario(myConnection,
                                                   aClockEnabledStateListener,
                                                   aClockType,
                                                   aClockState,
                                                   myType);
    }

    /**
     * Adds a String unit id placed between the clock type and the state. Because no other clock
     * overload has a String in that position, the argument types alone select this constructor.
     */
    @Override
    public final Scenario getChangeClockEnabledStateScenario(final ClockEnabledStateListener aClockEnabledStateListener,
                                                             final ClockEnabledStateListener.Clock aClockType,
                                                             final String aUnitId,
                                                             final ClockEnabledStateListener.State aClockState) {
        return new ChangeClockEnabledStateScenario(myConnection,
                                                   aClockEnabledStateListener,
                                                   aClockType,
                                                   aUnitId,
                                                   aClockState,
                                                   myType);
    }

    /**
     * The EAC id and the unit id are both plain ints, so swapping them still compiles but
     * addresses something else. The order kept here is EAC type, EAC id, unit id, then the target
     * state.
     */
    @Override
    public final Scenario getEACStateChangeScenario(final EACStateChangeListener aEACStateChangeListener,
                                                    final EACStateChangeListener.EAC_TYPE aEACType,
                                                    final int aEACId,
                                                    final int aUnitId,
                                                    final EACStateChangeListener.EAC_STATE aEACState) {
        return new EACStateChangeScenario(myConnection, aEACStateChangeListener, aEACType, aEACId, aUnitId, aEACState, myType);
    }

    /**
     * The boolean is the wanted access status and is forwarded unchanged together with the current
     * myType.
     */
    @Override
    public final Scenario getChangeDirectAccessStatusScenario(final DirectAccessStatusListener aDirectAccessStatusListener,
                                                               final boolean aNewAccessStatus) {
        return new ChangeDirectAccessStatusScenario(myConnection, aDirectAccessStatusListener, aNewAccessStatus, myType);
    }

    /**
     * The core unit id comes before the wanted takeover mode. Both are forwarded as given,
     * followed by myType.
     */
    @Override
    public final Scenario getChangeGPSTakeOverModeScenario(final GPSTakeOverModeListener aGPSTakeOverModeListener,
                                                           final int aCoreUnitId,
                                                           final boolean aGPSTakeOverMode) {
        return new ChangeGPSTakeOverModeScenario(myConnection, aGPSTakeOverModeListener, aCoreUnitId, aGPSTakeOverMode, myType);
    }

    /**
     * No message type is passed, so this scenario is built the same way whatever setType last
     * chose.
     */
    @Override
    public final Scenario getResetModuleScenario(ResetModuleListener aResetModuleListener,
                                                 int coreUnitId) {
        return new ResetModuleScenario(myConnection, aResetModuleListener, coreUnitId);
    }

    /**
     * Not final, unlike many getters here, so a subclass may override it. No message type is
     * passed; the antenna RF id is forwarded as given.
     */
    @Override
    public Scenario getResetWeightScenario(ResetFactoryListener aResetFactoryListener,
                                           int antRfId) {
        return new ResetWeightScenario(myConnection, aResetFactoryListener, antRfId);
    }

    /**
     * The Long-to-Long map is handed over as is; no copy is made here, so the caller should not
     * change it while the scenario still uses it. The unit id and setting type precede it, and
     * myType goes last.
     */
    @Override
    public final Scenario getRadParamsSetScenario(RadParamsListener aRadParamsListener,
                                                  String aBtsSwUnitId,
                                                  int aSettingType,
                                                  Map<Long, Long> aRadParamsMap) {
        return new RadParamsSetScenario(myConnection, aRadParamsListener, aBtsSwUnitId, aSettingType, aRadParamsMap, myType);
    }


    /**
     * Takes a list of RadParam instead of a map and no unit id, which selects a different
     * RadParamsSetScenario constructor. The list is passed through without copying.
     */
    @Override
    public final Scenario getRadParamsSetScenenario(RadParamsListener aRadParamsListener,
                                                    int aSettingType,
                                                    List<RadParam> aRadParamsList) {
        return new RadParamsSetScenario(myConnection, aRadParamsListener, aSettingType, aRadParamsList, myType);
    }

    /**
     * Builds the set scenario from the connection and listener alone: no unit id, setting type,
     * parameters or message type. That argument shape is what tells this reset-all case apart from
     * the other set overloads.
     */
    @Override
    public final Scenario getRadParamsResetAllScenario(RadParamsListener aRadParamsListener) {
        return new RadParamsSetScenario(myConnection, aRadParamsListener);
    }

    /**
     * Connection, listener, unit id and myType, with no setting type or values. That shape selects
     * the reset form of RadParamsSetScenario for one unit.
     */
    @Override
    public final Scenario getRadParamsResetScenario(RadParamsListener aRadParamsListener,
                                                    String aRadParamsBtsSwUnitId) {
        return new RadParamsSetScenario(myConnection, aRadParamsListener, aRadParamsBtsSwUnitId, myType);
    }

    /**
     * Reads parameters for a single unit id; no index list is given.
     */
    @Override
    public final Scenario getRadParamsGetScenario(RadParamsListener aRadParamsListener,
                                                  String aRadParamsBtsSwUnitId) {
        return new RadParamsGetScenario(myConnection, aRadParamsListener, aRadParamsBtsSwUnitId, myType);
    }

    /**
     * myType moves ahead of the unit id in this overload, which is how it picks the constructor
     * that also takes the list of index numbers. The list is forwarded without copying.
     */
    @Override
    public final Scenario getRadParamsGetScenario(RadParamsListener aRadParamsListener,
                                                  String aRadParamsBtsSwUnitId,
                                                  List<Integer> aRadParamsIndexNumbers) {
        return new RadParamsGetScenario(myConnection, aRadParamsListener, myType, aRadParamsBtsSwUnitId, aRadParamsIndexNumbers);
    }

    /**
     * Same argument shape as the rad parameter read above, but builds a GetRNDParamsScenario
     * around a GetRNDParamsListener.
     */
    @Override
    public final Scenario getGetRNDParamsScenario(GetRNDParamsListener aRadParamsListener,
                                                  String aRadParamsBtsSwUnitId) {
        return new GetRNDParamsScenario(myConnection, aRadParamsListener, aRadParamsBtsSwUnitId, myType);
    }

    /**
     * As with the rad read overload, myType precedes the unit id and index list here; keep that
     * order or another constructor is chosen.
     */
    @Override
    public final Scenario getGetRNDParamsScenario(GetRNDParamsListener aRadParamsListener,
                                                  String aRadParamsBtsSwUnitId,
                                                  List<Integer> aRadParamsIndexNumbers) {
        return new GetRNDParamsScenario(myConnection, aRadParamsListener, myType, aRadParamsBtsSwUnitId, aRadParamsIndexNumbers);
    }

    /**
     * Starts tuning for one configuration object id and forwards myType last.
     */
    @Override
    public final Scenario getVSWRThresholdTuningStartScenario(VSWRThresholdListener aVSWRThresholdListener,
                                                              int aConfigurationObjectId) {
        return new VSWRThresholdTuningStartScenario(myConnection, aVSWRThresholdListener, aConfigurationObjectId, myType);
    }

    /**
     * The major threshold is passed before the minor one. Both are floats, so swapping them
     * compiles without any warning.
     */
    @Override
    public final Scenario getVSWRThresholdSetScenario(VSWRThresholdListener aVSWRThresholdListener,
                                                      int aConfigurationObjectId,
                                                      float aVSWRThresholdMajor,
                                                      float aVSWRThresholdMinor) {
        return new VSWRThresholdSetScenario(myConnection, aVSWRThresholdListener, aConfigurationObjectId, aVSWRThresholdMajor, aVSWRThresholdMinor, myType);
    }

    /**
     * The boolean chooses whether the newly tuned thresholds are kept; it is forwarded unchanged
     * with the object id.
     */
    @Override
    public final Scenario getVSWRThresholdTuningStopScenario(VSWRThresholdListener aVSWRThresholdListener,
                                                             int aConfigurationObjectId,
                                                             boolean aUseNewVSWRThresholds) {
        return new VSWRThresholdTuningStopScenario(myConnection, aVSWRThresholdListener, aConfigurationObjectId, aUseNewVSWRThresholds, myType);
    }

    /**
     * Takes a boxed Float and a Byte array. That keeps this overload apart from the one below,
     * whose two primitive floats would otherwise share its shape.
     */
    @Override
    public final Scenario getAntennaTiltConfigureScenario(AntennaTiltListener aAntennaTiltListener,
                                                          int aANTLId,
                                                          Float aMechanicalTilt,
                                                          Byte[] aDeviceData) {
        return new TiltConfigureScenario(myConnection, aAntennaTiltListener, aANTLId, aMechanicalTilt, aDeviceData, myType);
    }

    /**
     * Calling with two primitive float bounds, minimum before maximum, lands here. The ANTL id
     * comes first and myType last.
     */
    @Override
    public final Scenario getAntennaTiltConfigureScenario(AntennaTiltListener aAntennaTiltListener,
                                                          int aANTLId,
                                                          float aMinTilt,
                                                          float aMaxTilt) {
        return new TiltConfigureScenario(myConnection, aAntennaTiltListener, aANTLId, aMinTilt, aMaxTilt, myType);
    }

    /**
     * The BTS type is a plain int forwarded as given, followed by myType.
     */
    @Override
    public final Scenario getAntennaTiltCalibrateScenario(AntennaTiltListener aAntennaTiltListener,
                                                          int aANTLId,
                                                          int aBtsType) {
        return new TiltCalibrateScenario(myConnection, aAntennaTiltListener, aANTLId, aBtsType, myType);
    }

    /**
     * Same id and BTS type as the calibrate getter, plus the wanted tilt as a float.
     */
    @Override
    public final Scenario getAntennaTiltSetScenario(AntennaTiltListener aAntennaTiltListener,
                                                    int aANTLId,
                                                    int aBtsType,
                                                    float aTilt) {
        return new TiltSetScenario(myConnection, aAntennaTiltListener, aANTLId, aBtsType, aTilt, myType);
    }

    /**
     * Creates the shared handler on first use from the connection held at that moment. This
     * overload sets no PMFileHandler, so the handler goes in with whatever earlier overloads set
     * on it. The raw Map of PM groups is forwarded unchanged.
     */
    @Override
    public final Scenario getPerformanceDataScenario(PerformanceDataListener aPerformanceDataListener,
                                                     FileTransferListener aFileTransferListener,
                                                     String aCounterType,
                                                     Map aPmGroupsMap,
                                                     boolean aStoreOldResults) {
        // Lazy creation: after the first performance getter, every later one reuses this same
        // handler.
        if (myPerformanceDataScenarioHandler == null) {
            myPerformanceDataScenarioHandler = new PerformanceDataScenarioHandler(myConnection);
        }
        return new PerformanceDataScenario(myConnection,
                                           aPerformanceDataListener,
                                           aFileTransferListener,
                                           myPerformanceDataScenarioHandler,
                                           aCounterType,
                                           aPmGroupsMap,
                                           aStoreOldResults,
                                           myType);
    }

    /**
     * Sets aPmFileHandler on the one shared handler. Performance scenarios built earlier hold that
     * same handler object, so the call reaches the handler they share too.
     */
    @Override
    public final Scenario getPerformanceDataScenario(PMFileHandler aPmFileHandler,
                                                     PerformanceDataListener aPerformanceDataListener,
                                                     FileTransferListener aFileTransferListener,
                                                     String counterType,
                                                     Map aPmGroupsMap,
                                                     boolean storeOldResults) {
        if (myPerformanceDataScenarioHandler == null) {
            myPerformanceDataScenarioHandler = new PerformanceDataScenarioHandler(myConnection);
        }
        // Runs after the lazy creation above, so the handler cannot be null at this point.
        myPerformanceDataScenarioHandler.setPMFileHandler(aPmFileHandler);

        return new PerformanceDataScenario(myConnection,
                                           aPerformanceDataListener,
                                           aFileTransferListener,
                                           myPerformanceDataScenarioHandler,
                                           counterType,
                                           aPmGroupsMap,
                                           storeOldResults,
                                           myType);
    }

    /**
     * Besides the PM file handler, stores the monitoring listener on the shared handler as its
     * headless-mode listener. The same listener is also passed to the scenario, which selects the
     * constructor that takes it before the file transfer listener.
     */
    @Override
    public final Scenario getPerformanceDataScenario(PerformanceMonitoringScenarioListener aPerformanceMonitoringScenarioListener,
                                                     PMFileHandler aPmFileHandler,
                                                     PerformanceDataListener aPerformanceDataListener,
                                                     FileTransferListener aFileTransferListener,
                                                     String counterType,
                                                     Map aPmGroupsMap,
                                                     boolean storeOldResults) {
        if (myPerformanceDataScenarioHandler == null) {
            myPerformanceDataScenarioHandler = new PerformanceDataScenarioHandler(myConnection);
        }
        myPerformanceDataScenarioHandler.setPMFileHandler(aPmFileHandler);
        // Like the file handler set above, this call targets the handler shared by all performance
        // scenarios of this manager.
        myPerformanceDataScenarioHandler.setHeadlessModePMScenarioListener(aPerformanceMonitoringScenarioListener);

        return new PerformanceDataScenario(myConnection,
                                           aPerformanceDataListener,
                                           aPerformanceMonitoringScenarioListener,
                                           aFileTransferListener,
                                           myPerformanceDataScenarioHandler,
                                           counterType,
                                           aPmGroupsMap,
                                           storeOldResults,
                                           myType);
    }

    /**
     * The constructor takes the file transfer listener before the data listener, the reverse of
     * this method's parameter order. Keep that order when editing the call.
     */
    @Override
    public final Scenario getFrequencyDifferenceDataScenario(FrequencyDifferenceDataListener aFrequencyDifferenceDataListener,
                                                             FileTransferListener aFileTransferListener) {
        return new FrequencyDifferenceDataScenario(myConnection, aFileTransferListener, aFrequencyDifferenceDataListener, myType);
    }

    /**
     * Adds a unit id and a unit name after myType. Both are Strings, so swapping them compiles but
     * names the wrong unit.
     */
    @Override
    public final Scenario getFrequencyDifferenceDataScenario(FrequencyDifferenceDataListener aFrequencyDifferenceDataListener,
                                                             FileTransferListener aFileTransferListener,
                                                             String aUnitId,
                                                             String aUnitName) {
        return new FrequencyDifferenceDataScenario(myConnection, aFileTransferListener, aFrequencyDifferenceDataListener, myType, aUnitId, aUnitName);
    }

    /**
     * The File is forwarded as given; aActivateSW is the caller's choice and has no default here.
     */
    @Override
    public final Scenario getSWUpdateScenario(FileTransferListener aFileTransferListener,
                                              File aSWFile,
                                              boolean aActivateSW) {
        return new SWUpdateScenario(myConnection, aFileTransferListener, aSWFile, aActivateSW, myType);
    }

    /**
     * Adds a ResetCoverageListener between the transfer listener and the file. Otherwise it
     * matches the overload above.
     */
    @Override
    public final Scenario getSWUpdateScenario(FileTransferListener aFileTransferListener,
                                              ResetCoverageListener aResetCoverageListener,
                                              File aSWFile,
                                              boolean aActivateSW) {
        return new SWUpdateScenario(myConnection, aFileTransferListener, aResetCoverageListener, aSWFile, aActivateSW, myType);
    }

    /**
     * Needs only the transfer listener and the current type.
     */
    @Override
    public final Scenario getSWUpdateReportScenario(FileTransferListener aFileTransferListener) {
        return new SWUpdateReportScenario(myConnection, aFileTransferListener, myType);
    }

    /**
     * Deletes by licence key id, forwarded as given with myType.
     */
    @Override
    public final Scenario getDeleteLicenceScenario(LicenceListener aLicenceListener,
                                                   String aLicenceKeyId) {
        return new DeleteLicenceScenario(myConnection, aLicenceListener, aLicenceKeyId, myType);
    }

    /**
     * Querying by feature code leaves the key id slot null.
     */
    @Override
    public final Scenario getQueryLicenceScenario(LicenceListener aLicenceListener,
                                                  long aFeatureCode) {
        // null fills the key id slot, and the caller's feature code fills the long slot.
        return new QueryLicenceScenario(myConnection, aLicenceListener, null, aFeatureCode, myType);
    }

    /**
     * Querying by key id puts -1L in the feature-code slot.
     */
    @Override
    public final Scenario getQueryLicenceScenario(LicenceListener aLicenceListener,
                                                  String aLicenceKeyId) {
        return new QueryLicenceScenario(myConnection, aLicenceListener, aLicenceKeyId, -1L, myType);
    }

    /**
     * Neither a key id nor a feature code is given: null and -1L fill both slots. This is the same
     * constructor the two overloads above call.
     */
    @Override
    public final Scenario getQueryLicenceScenario(LicenceListener aLicenceListener) {
        return new QueryLicenceScenario(myConnection, aLicenceListener, null, -1L, myType);
    }

    /**
     * The licence file id is forwarded unchanged with myType.
     */
    @Override
    public final Scenario getUpdateLicenceScenario(LicenceListener aLicenceListener,
                                                   String aLicenceFileId) {
        return new UpdateLicenceScenario(myConnection, aLicenceListener, aLicenceFileId, myType);
    }

    /**
     * Reads the DAC word with no unit selection.
     */
    @Override
    public final Scenario getReadDACWordScenario(DACWordListener aDACWordListener) {
        return new ReadDACWordScenario(myConnection, aDACWordListener, myType);
    }

    /**
     * Not final, unlike its siblings. The unit id here is an int and the name a String, and both
     * follow myType.
     */
    @Override
    public Scenario getReadDACWordScenario(DACWordListener aDACWordListener,
                       int aUnitId,
                       String aUnitName) {
        return new ReadDACWordScenario(myConnection, aDACWordListener, myType, aUnitId, aUnitName);
    }

    /**
     * Takes only the listener and the type; nothing else is chosen by the caller.
     */
    @Override
    public final Scenario getSaveDACWordScenario(DACWordListener aDACWordListener) {
        return new SaveDACWordScenario(myConnection, aDACWordListener, myType);
    }

    /**
     * The new DAC word is passed as an int with no range check here.
     */
    @Override
    public final Scenario getChangeDACWordScenario(DACWordListener aDACWordListener,
                                                   int aNewDACWord) {
        return new ChangeDACWordScenario(myConnection, aDACWordListener, aNewDACWord, myType);
    }

    /**
     * Same as above for a named unit. myType sits between the DAC word and the unit id, and that
     * order selects the unit-aware constructor.
     */
    @Override
    public final Scenario getChangeDACWordScenario(DACWordListener aDACWordListener,
                                                   int aNewDACWord,
                                                   int aUnitId,
                                                   String aUnitName) {
        return new ChangeDACWordScenario(myConnection, aDACWordListener, aNewDACWord, myType, aUnitId, aUnitName);
    }

    /**
     * Oldest loop test shape: five separate coverage vectors, passed in WAM, TRX, ATM, WSP, DSP
     * order. They are raw Vectors, so their element types are not checked at compile time.
     */
    @Override
    public final Scenario getWcdmaLoopTestScenario(TestListener aTestListener,
                                                   int aNumberOfSequences,
                                                   float aUserDataRate,
                                                   Vector aWAMCoverage,
                                                   Vector aTRXCoverage,
                                                   Vector aATMCoverage,
                                                   Vector aWSPCoverage,
                                                   Vector aDSPCoverage,
                                                   boolean aOptimizedVariation,
                                                   String aReportFile,
                                                   int aReportFilter,
                                                   int aReportingInterval) {
        // Fourteen positional arguments. The order must match the constructor exactly because
        // several neighbours share a type (three ints, five Vectors).
        return new WcdmaLoopTestScenario(myConnection,
                                         aTestListener,
                                         aNumberOfSequences,
                                         aUserDataRate,
                                         aWAMCoverage,
                                         aTRXCoverage,
                                         aATMCoverage,
                                         aWSPCoverage,
                                         aDSPCoverage,
                                         aOptimizedVariation,
                                         aReportFile,
                                         aReportFilter,
                                         aReportingInterval,
                                         myType);
    }

    /**
     * One coverage vector replaces the five above, and a test type String is added before myType.
     * Not final, so subclasses may override it.
     */
    @Override
    public Scenario getWcdmaLoopTestScenario(TestListener aTestListener,
                                             int aNumberOfSequence,
                                             float aUserDataRate,
                                             Vector aCoverageModule,
                                             boolean aOptimizedVariation,
                                             String aReportFile,
                                             int aReportFilter,
                                             int aReportingInterval,
                                             String aTestType) {
        return new WcdmaLoopTestScenario(myConnection,
                                         aTestListener,
                                         aNumberOfSequence,
                                         aUserDataRate,
                                         aCoverageModule,
                                         aOptimizedVariation,
                                         aReportFile,
                                         aReportFilter,
                                         aReportingInterval,
                                         aTestType,
                                         myType);
    }

    /**
     * Runs for a duration in place of sequence count and data rate. The rest mirrors the overload
     * above.
     */
    @Override
    public Scenario getWcdmaLoopTestScenario(TestListener aTestListener,
                                             int aDuration,
                                             Vector aCoverageModule,
                                             boolean aOptimizedVariation,
                                             String aReportFile,
                                             int aReportFilter,
                                             int aReportingInterval,
                                             String aTestType) {
        return new WcdmaLoopTestScenario(myConnection,
                                         aTestListener,
                                         aDuration,
                                         aCoverageModule,
                                         aOptimizedVariation,
                                         aReportFile,
                                         aReportFilter,
                                         aReportingInterval,
                                         aTestType,
                                         myType);
    }

    /**
     * Duration-based like the one above but without the optimized-variation flag. The final String
     * here is named as the loop test mode.
     */
    @Override
    public Scenario getWcdmaLoopTestScenario(TestListener aTestListener,
                                             int aDuration,
                                             Vector aCoverageModule,
                                             String aReportFile,
                                             int aReportFilter,
                                             int aReportingInterval,
                                             String aLoopTestMode) {
        return new WcdmaLoopTestScenario(myConnection,
                                         aTestListener,
                                         aDuration,
                                         aCoverageModule,
                                         aReportFile,
                                         aReportFilter,
                                         aReportingInterval,
                                         aLoopTestMode,
                                         myType);
    }

    /**
     * Addresses one unit id, which follows the coverage vector, and takes neither duration nor
     * sequence count.
     */
    @Override
    public Scenario getWcdmaLoopTestScenario(TestListener aTestListener,
                                             Vector aCoverageModule,
                                             int aUnitId,
                                             String aReportFile,
                                             int aReportFilter,
                                             int aReportingInterval,
                                             String aLoopTestMode) {
        return new WcdmaLoopTestScenario(myConnection,
                                         aTestListener,
                                         aCoverageModule,
                                         aUnitId,
                                         aReportFile,
                                         aReportFilter,
                                         aReportingInterval,
                                         aLoopTestMode,
                                         myType);
    }

    /**
     * The filter int and report file name are forwarded as given with myType.
     */
    @Override
    public final Scenario getWcdmaTestResultsScenario(TestReportListener aTestReportListener,
                                                      String aReportFile,
                                                      int aFilter) {
        return new WcdmaTestResultsScenario(myConnection, aTestReportListener, aReportFile, aFilter, myType);
    }

    /**
     * The test level is a DSPPostFlag enum here, while the testing getter below takes the post
     * flag as a raw long.
     */
    @Override
    public final Scenario getSelfTestInitScenario(SelfTestListener aSelfTestListener,
                                                  SelfTestListener.DSPPostFlag aTestLevel,
                                                  String aDspSwUnitId) {
        return new SelfTestInitScenario(myConnection, aSelfTestListener, aTestLevel, aDspSwUnitId, myType);
    }

    /**
     * Runs a list of RF tests; no message type is passed.
     */
    @Override
    public final Scenario getRFTestScenario(RFTestListener aRFTestListener,
                                            RFTestListener.TestInfo aTestInfo,
                                            List<RFTest> aTestList) {
        return new RFTestScenario(myConnection, aRFTestListener, aTestInfo, aTestList);
    }

    /**
     * Same as above for a single RFTest, which selects the single-test constructor.
     */
    @Override
    public final Scenario getRFTestScenario(RFTestListener aRFTestListener,
                                            RFTestListener.TestInfo aTestInfo,
                                            RFTest aTest) {
        return new RFTestScenario(myConnection, aRFTestListener, aTestInfo, aTest);
    }

    /**
     * The post flag comes as a long, unlike the enum taken by the init getter above; it is
     * forwarded as given.
     */
    @Override
    public final Scenario getSelfTestTestingScenario(SelfTestListener aSelfTestListener,
                                                     long aDspPostFlag,
                                                     String aDspSwUnitId) {
        return new SelfTestTestingScenario(myConnection, aSelfTestListener, aDspPostFlag, aDspSwUnitId, myType);
    }

    /**
     * Needs only the control listener and the current type.
     */
    @Override
    public final Scenario getActiveTestsScenario(TestControlListener aTestControlListener) {
        return new ActiveTestsScenario(myConnection, aTestControlListener, myType);
    }

    /**
     * Aborts the given BtsTest, forwarded with its listener and myType.
     */
    @Override
    public final Scenario getTestAbortScenario(TestListener aTestListener,
                                               BtsTest aBtsTest) {
        return new TestAbortScenario(myConnection, aTestListener, aBtsTest, myType);
    }

    /**
     * UARFCN, duration and interval are all ints, so their order (UARFCN, duration, then the long
     * scrambling code, then interval) must be kept. myType goes last.
     */
    @Override
    public final Scenario getBerTestScenario(final TestListener aTestListener,
                                             final TestReportListener aTestReportListener,
                                             final int aLcrId,
                                             final int aUARFCN,
                                             final int aDuration,
                                             final long aScramblingCode,
                                             final int aInterval) {
        return new BerTestScenario(myConnection,
                                   aTestListener,
                                   aTestReportListener,
                                   aLcrId,
                                   aUARFCN,
                                   aDuration,
                                   aScramblingCode,
                                   aInterval,
                                   myType);
    }

    /**
     * The id is forwarded as given with myType.
     */
    @Override
    public final Scenario getInputVoltageMonitoringScenario(final InputVoltageListener aInputVoltageListener,
                                                            final int aId) {
        return new InputVoltageMonitoringScenario(myConnection, aInputVoltageListener, aId, myType);
    }

    /**
     * The branch is chosen by a case-sensitive equals on aTxRxTestType, so it must not be null.
     * Only the exact String "tx" gives a TestModelScenario named "testModelWimax"; any other
     * value, such as "TX" or "rx", gives a BerTestScenario. Neither branch passes myType.
     */
    @Override
    public final Scenario getWimaxTestModelScenario(final TestListener aTestListener,
                                                    final TestReportListener aTestReportListener,
                                                    final int aTestModelNumber,
                                                    final int aLcrId,
                                                    final String aTxRxTestType,
                                                    final int aInterval) {
        // Only the BER branch below receives the report listener and the interval.
        if (aTxRxTestType.equals("tx")) {
            return new TestModelScenario(myConnection,
                                         aTestListener,
                                         "testModelWimax",
                                         aTestModelNumber,
                                         aLcrId);
        }
        // The test type String itself is forwarded, so this branch still knows which non-tx value
        // was asked for.
        return  new BerTestScenario(myConnection,
                                    aTestListener,
                                    aTestReportListener,
                                    aTestModelNumber,
                                    aLcrId,
                                    aTxRxTestType,
                                    aInterval);
    }

    /**
     * The model name "testModel1" is the third argument. null takes the place where the overload
     * below passes aVamDedicated, so the scenario gets no value there at all rather than false.
     */
    @Override
    public Scenario getTestModel1Scenario(final TestListener aTestListener,
                                          final int aLcrId,
                                          final int aTxrfcn,
                                          final int aDuration,
                                          final long aPrimaryScramblingCode,
                                          final long aNumberOfDpch) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel1",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     null,
                                     myType);
    }

    /**
     * Same as above but forwards the caller's aVamDedicated in the slot the other overload leaves
     * null.
     */
    @Override
    public Scenario getTestModel1Scenario(final TestListener aTestListener,
                                          final int aLcrId,
                                          final int aTxrfcn,
                                          final int aDuration,
                                          final long aPrimaryScramblingCode,
                                          final long aNumberOfDpch,
                                          final boolean aVamDedicated) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel1",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aVamDedicated,
                                     myType);
    }

    /**
     * Adds the MIMO phase and stream after the DPCH count and still passes "testModel1". The VAM
     * slot is left null.
     */
    @Override
    public Scenario getTestModel1MIMOScenario(final TestListener aTestListener,
                                              final int aLcrId,
                                              final int aTxrfcn,
                                              final int aDuration,
                                              final long aPrimaryScramblingCode,
                                              final long aNumberOfDpch,
                                              final int aMimoPhase,
                                              final String aMimoStream) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel1",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aMimoPhase,
                                     aMimoStream,
                                     null,
                                     myType);
    }

    /**
     * MIMO variant of test model 1 with an explicit aVamDedicated instead of null.
     */
    @Override
    public Scenario getTestModel1MIMOScenario(final TestListener aTestListener,
                                              final int aLcrId,
                                              final int aTxrfcn,
                                              final int aDuration,
                                              final long aPrimaryScramblingCode,
                                              final long aNumberOfDpch,
                                              final int aMimoPhase,
                                              final String aMimoStream,
                                              final boolean aVamDedicated) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel1",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aMimoPhase,
                                     aMimoStream,
                                     aVamDedicated,
                                     myType);
    }

    /**
     * Passes the constant 3L where test model 1 passes the caller's DPCH count; the caller cannot
     * change it. The step size and downlink power follow, then null for the VAM slot.
     */
    @Override
    public Scenario getTestModel2Scenario(final TestListener aTestListener,
                                          final int aLcrId,
                                          final int aTxrfcn,
                                          final int aDuration,
                                          final long aPrimaryScramblingCode,
                                          final float aTpcDlStepSize,
                                          final long aDlTxPower) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel2",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     3L,
                                     aTpcDlStepSize,
                                     aDlTxPower,
                                     null,
                                     myType);
    }

    /**
     * Same fixed 3L as the overload above, with the caller's aVamDedicated in place of null.
     */
    @Override
    public Scenario getTestModel2Scenario(final TestListener aTestListener,
                                          final int aLcrId,
                                          final int aTxrfcn,
                                          final int aDuration,
                                          final long aPrimaryScramblingCode,
                                          final float aTpcDlStepSize,
                                          final long aDlTxPower,
                                          final boolean aVamDedicated) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel2",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     3L,
                                     aTpcDlStepSize,
                                     aDlTxPower,
                                     aVamDedicated,
                                     myType);
    }

    /**
     * Same shape as test model 1, only the model name "testModel3" differs. The VAM slot is null.
     */
    @Override
    public Scenario getTestModel3Scenario(final TestListener aTestListener,
                                          final int aLcrId,
                                          final int aTxrfcn,
                                          final int aDuration,
                                          final long aPrimaryScramblingCode,
                                          final long aNumberOfDpch) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel3",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     null,
                                     myType);
    }

    /**
     * Test model 3 with the caller's aVamDedicated forwarded.
     */
    @Override
    public Scenario getTestModel3Scenario(final TestListener aTestListener,
                                          final int aLcrId,
                                          final int aTxrfcn,
                                          final int aDuration,
                                          final long aPrimaryScramblingCode,
                                          final long aNumberOfDpch,
                                          final boolean aVamDedicated) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel3",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aVamDedicated,
                                     myType);
    }

    /**
     * The only test-model getter that puts the model name after the numeric arguments instead of
     * third. That order is what selects the constructor taking the primary CCPCH power, and no VAM
     * slot is passed.
     */
    @Override
    public Scenario getTestModel4Scenario(final TestListener aTestListener,
                                          final int aLcrId,
                                          final int aTxrfcn,
                                          final int aDuration,
                                          final long aPrimaryScramblingCode,
                                          final long aTxPowerOfPrimaryCcpch) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aTxPowerOfPrimaryCcpch,
                                     "testModel4",
                                     myType);

    }

    /**
     * HS-PDSCH count follows the DPCH count; both are longs, so their order matters. The VAM slot
     * is null.
     */
    @Override
    public Scenario getTestModel5Scenario(final TestListener aTestListener,
                                          final int aLcrId,
                                          final int aTxrfcn,
                                          final int aDuration,
                                          final long aPrimaryScramblingCode,
                                          final long aNumberOfDpch,
                                          final long aNumberOfHsPdch) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel5",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aNumberOfHsPdch,
                                     null,
                                     myType);
    }

    /**
     * Test model 5 with the caller's aVamDedicated forwarded in place of null.
     */
    @Override
    public Scenario getTestModel5Scenario(final TestListener aTestListener,
                                          final int aLcrId,
                                          final int aTxrfcn,
                                          final int aDuration,
                                          final long aPrimaryScramblingCode,
                                          final long aNumberOfDpch,
                                          final long aNumberOfHsPdch,
                                          final boolean aVamDedicated) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel5",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aNumberOfHsPdch,
                                     aVamDedicated,
                                     myType);
    }

    /**
     * MIMO phase and stream are added after both channel counts, with "testModel6" as the name and
     * null for the VAM slot.
     */
    @Override
    public Scenario getTestModel6MIMOScenario(final TestListener aTestListener,
                                              final int aLcrId,
                                              final int aTxrfcn,
                                              final int aDuration,
                                              final long aPrimaryScramblingCode,
                                              final long aNumberOfDpch,
                                              final long aNumberOfHsPdch,
                                              final int aMimoPhase,
                                              final String aMimoStream) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel6",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aNumberOfHsPdch,
                                     aMimoPhase,
                                     aMimoStream,
                                     null,
                                     myType);
    }


    /**
     * Same as above with the caller's aVamDedicated.
     */
    @Override
    public Scenario getTestModel6MIMOScenario(final TestListener aTestListener,
                                              final int aLcrId,
                                              final int aTxrfcn,
                                              final int aDuration,
                                              final long aPrimaryScramblingCode,
                                              final long aNumberOfDpch,
                                              final long aNumberOfHsPdch,
                                              final int aMimoPhase,
                                              final String aMimoStream,
                                              final boolean aVamDedicated) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel6",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aNumberOfHsPdch,
                                     aMimoPhase,
                                     aMimoStream,
                                     aVamDedicated,
                                     myType);
    }


    /**
     * Same argument shape as the test model 6 MIMO getter but named "testModel5"; the VAM slot is
     * null.
     */
    @Override
    public Scenario getTestModel5MIMOScenario(final TestListener aTestListener,
                                               final int aLcrId,
                                               final int aTxrfcn,
                                               final int aDuration,
                                               final long aPrimaryScramblingCode,
                                               final long aNumberOfDpch,
                                               final long aNumberOfHsPdch,
                                               final int aMimoPhase,
                                               final String aMimoStream) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel5",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aNumberOfHsPdch,
                                     aMimoPhase,
                                     aMimoStream,
                                     null,
                                     myType);
    }

    /**
     * Test model 5 MIMO with aVamDedicated forwarded.
     */
    @Override
    public Scenario getTestModel5MIMOScenario(final TestListener aTestListener,
                                             final int aLcrId,
                                             final int aTxrfcn,
                                             final int aDuration,
                                             final long aPrimaryScramblingCode,
                                             final long aNumberOfDpch,
                                             final long aNumberOfHsPdch,
                                             final int aMimoPhase,
                                             final String aMimoStream,
                                             final boolean aVamDedicated) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel5",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aNumberOfHsPdch,
                                     aMimoPhase,
                                     aMimoStream,
                                     aVamDedicated,
                                     myType);
    }

    /**
     * Non-MIMO test model 6: both channel counts and null for the VAM slot.
     */
    @Override
    public Scenario getTestModel6Scenario(final TestListener aTestListener,
                                             final int aLcrId,
                                             final int aTxrfcn,
                                             final int aDuration,
                                             final long aPrimaryScramblingCode,
                                             final long aNumberOfDpch,
                                             final long aNumberOfHsPdch) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel6",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aNumberOfHsPdch,
                                     null,
                                     myType);
    }

    /**
     * Non-MIMO test model 6 with the caller's aVamDedicated.
     */
    @Override
    public Scenario getTestModel6Scenario(final TestListener aTestListener,
                                             final int aLcrId,
                                             final int aTxrfcn,
                                             final int aDuration,
                                             final long aPrimaryScramblingCode,
                                             final long aNumberOfDpch,
                                             final long aNumberOfHsPdch,
                                             final boolean aVamDedicated) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModel6",
                                     aLcrId,
                                     aTxrfcn,
                                     aDuration,
                                     aPrimaryScramblingCode,
                                     aNumberOfDpch,
                                     aNumberOfHsPdch,
                                     aVamDedicated,
                                     myType);
    }

    /**
     * Every LTE downlink getter passes the name "testModelLTEDownLink" plus a test model id
     * String. This one takes no EARFCN.
     */
    @Override
    public Scenario getLTEDLTestModelScenario(final TestListener aTestListener,
                                              final int aLcrId,
                                              final String aTestModelId) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModelLTEDownLink",
                                     aLcrId,
                                     aTestModelId,
                                     myType);
    }

    /**
     * Adds an EARFCN int after the test model id.
     */
    @Override
    public Scenario getLTEDLTestModelScenario(final TestListener aTestListener,
                                              final int aLcrId,
                                              final String aTestModelId,
                                              final int aEarfcn) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModelLTEDownLink",
                                     aLcrId,
                                     aTestModelId,
                                     aEarfcn,
                                     myType);
    }

    /**
     * Adds the physical cell id and an LAA pattern id after the EARFCN. Both ints come before the
     * String pattern.
     */
    @Override
    public Scenario getLTEDLTestModelScenario(final TestListener aTestListener,
                                              final int aLcrId,
                                              final String aTestModelId,
                                              final int aEarfcn,
                                              final int aPhyCellId,
                                              final String aLaaPatternId) {
        return new TestModelScenario(myConnection,
                                     aTestListener,
                                     "testModelLTEDownLink",
                                     aLcrId,
                                     aTestModelId,
                                     aEarfcn,
                                     aPhyCellId,
                                     aLaaPatternId,
                                     myType);
    }

    /**
     * The FRC id String comes before the start resource block and the interval, and myType is
     * last.
     */
    @Override
    public Scenario getLTEUplinkTPBerTestScenario(final TestListener aTestListener,
                                                  final TestReportListener aTestReportListener,
                                                  final int aLcrId,
                                                  final String aFRCId,
                                                  final int aStartPUSCHRB,
                                                  final int aReportingInterval) {
        return new BerTestScenario(myConnection,
                                   aTestListener,
                                   aTestReportListener,
                                   aLcrId,
                                   aFRCId,
                                   aStartPUSCHRB,
                                   aReportingInterval,
                                   myType);
    }

    /**
     * Passes earFcn where the overload above passes myType, so this scenario never gets the
     * manager's type.
     */
    @Override
    public Scenario getLTEUplinkTPBerTestScenario(final TestListener aTestListener,
                                                  final TestReportListener aTestReportListener,
                                                  final int aLcrId,
                                                  final String aFRCId,
                                                  final int aStartPUSCHRB,
                                                  final int aReportingInterval,
                                                  final int earFcn) {
        return new BerTestScenario(myConnection,
                                   aTestListener,
                                   aTestReportListener,
                                   aLcrId,
                                   aFRCId,
                                   aStartPUSCHRB,
                                   aReportingInterval,
                                   earFcn);
    }

    /**
     * The whole parameter map is forwarded unread and uncopied; which keys it needs is decided by
     * the scenario, not here.
     */
    @Override
    public Scenario getTDLTEUplinkTPBerTestScenario(Map<String, Object> scenarioParameters) {
        return new BerTestScenario(myConnection,
                                   scenarioParameters);
    }

    /**
     * Thirteen arguments in place order, of which seven are ints. A swap among them compiles
     * unnoticed. No message type is passed.
     */
    @Override
    public Scenario getLTEUplinkCCMBerTestScenario(final TestListener aTestListener,
                                                   final TestReportListener aTestReportListener,
                                                   final int aLcrId,
                                                   final String aMeasurementType,
                                                   final int aIdleSubframes,
                                                   final int aReportingInterval,
                                                   final int aPrachConfIndex,
                                                   final boolean aHighSpeed,
                                                   final int aBurstFormat,
                                                   final int aAcceptedTimingError,
                                                   final int aConstantOffset,
                                                   final int aDelayPatternDuration,
                                                   final String aFrcId) {
        return new BerTestScenario(myConnection,
                                   aTestListener,
                                   aTestReportListener,
                                   aLcrId,
                                   aMeasurementType,
                                   aIdleSubframes,
                                   aReportingInterval,
                                   aPrachConfIndex,
                                   aHighSpeed,
                                   aBurstFormat,
                                   aAcceptedTimingError,
                                   aConstantOffset,
                                   aDelayPatternDuration,
                                   aFrcId);
    }

    /**
     * A different CCM shape for the MF case: reception and expected subframes, preamble and PUCCH
     * resource index replace the high-speed flag, burst format and FRC id. Again no myType.
     */
    @Override
    public Scenario getLTEUplinkCCMBerTestScenarioForMF(final TestListener aTestListener,
                                                        final TestReportListener aTestReportListener,
                                                        final int aLcrId,
                                                        final String aMeasurementType,
                                                        final int aReceptionSubframe,
                                                        final int aExpectionSubframe,
                                                        final int aReportingInterval,
                                                        final int aPrachConfIndex,
                                                        final int aPreambleIndex,
                                                        final int aAcceptedTimingError,
                                                        final int aConstantOffset,
                                                        final int aDelayPatternDuration,
                                                        final int aPucchResourceIndex) {
        return new BerTestScenario(myConnection,
                                   aTestListener,
                                   aTestReportListener,
                                   aLcrId,
                                   aMeasurementType,
                                   aReceptionSubframe,
                                   aExpectionSubframe,
                                   aReportingInterval,
                                   aPrachConfIndex,
                                   aPreambleIndex,
                                   aAcceptedTimingError,
                                   aConstantOffset,
                                   aDelayPatternDuration,
                                   aPucchResourceIndex);
    }

    /**
     * aFullReset is a boxed Boolean and is forwarded as is with myType.
     */
    @Override
    public Scenario getResetToTestDedicatedStateScenario(final ResetListener aResetListener,
                                                         final Boolean aFullReset) {
        return new ResetToTestDedicatedStateScenario(myConnection, aResetListener, aFullReset, myType);
    }

    /**
     * Needs only the listener; no message type is passed.
     */
    @Override
    public Scenario getBatteryBackupTimeScenario(final BatteryBackupListener aBatteryBackupListener) {
        return new BatteryBackupTimeScenario(myConnection, aBatteryBackupListener);
    }

    /**
     * Runs the clock operation without a unit id.
     */
    @Override
    public Scenario getClockOperationScenario(final FastTuningListener aFastTuningListener) {
        return new ClockOperationScenario(myConnection, aFastTuningListener, myType);
    }

    /**
     * Same as above for one unit; the unit id String follows myType.
     */
    @Override
    public Scenario getClockOperationScenario(final FastTuningListener aFastTuningListener,
                                              final String aUnitId) {
        return new ClockOperationScenario(myConnection, aFastTuningListener, myType, aUnitId);
    }

    /**
     * Only the transfer listener and the current type are needed.
     */
    @Override
    public Scenario getSWVersionScenario(final FileTransferListener aFileTransferListener) {
        return new SWVersionScenario(myConnection, aFileTransferListener, myType);
    }

    /**
     * Same arguments as the test-dedicated reset getter, but builds a ResetScenario.
     */
    @Override
    public Scenario getResetScenario(final ResetListener aResetListener,
                                     final Boolean aFullReset) {
        return new ResetScenario(myConnection, aResetListener, aFullReset, myType);
    }

    /**
     * The plain configuration reset takes only the listener and the type.
     */
    @Override
    public Scenario getConfigurationResetScenario(final ResetListener aResetListener) {
        return new ConfigurationResetScenario(myConnection, aResetListener, myType);
    }

    /**
     * The four reset flags keep their order: site info, security credentials, non-operational
     * backhaul, 802.1X. -1 fills the antenna port slot.
     */
    @Override
    public Scenario getLTEConfigurationResetScenario(final ResetListener aResetListener,
                                                     final boolean aSiteInfoReset,
                                                     final boolean aSecurityCredentialsReset,
                                                     final boolean aNonOperationalBackhaulDataReset,
                                                     final boolean a8021XDataReset) {
        return new LTEConfigurationResetScenario(myConnection,
                                                 aResetListener,
                                                 myType,
                                                 aSiteInfoReset,
                                                 aSecurityCredentialsReset,
                                                 aNonOperationalBackhaulDataReset,
                                                 a8021XDataReset,
                                                 -1 /*default*/
                                                );
    }

    /**
     * Passes the caller's antenna port id where the overload above passes -1.
     */
    @Override
    public Scenario getLTEConfigurationResetScenario(final ResetListener aResetListener,
            final boolean aSiteInfoReset,
            final boolean aSecurityCredentialsReset,
            final boolean aNonOperationalBackhaulDataReset,
            final boolean a8021XDataReset,
            final int antennaPortID) {
        return new LTEConfigurationResetScenario(myConnection,
                aResetListener,
                myType,
                aSiteInfoReset,
                aSecurityCredentialsReset,
                aNonOperationalBackhaulDataReset,
                a8021XDataReset,
                antennaPortID
                );
    }

    /**
     * Passes -1 for the antenna port, as the first overload does, after the same four flags in the
     * same order.
     */
    @Override
    public Scenario getLTEConfigurationResetScenario(final ResetListener aResetListener,
                                                     final boolean aSiteInfoReset,
                                                     final boolean aSecurityCredentialsReset,
                                                     final boolean aNonOperationalBackhaulDataReset,
                                                     final boolean a8021XDataReset,
                                                     final boolean aNAcSDataReset) {
        return new LTEConfigurationResetScenario(myConnection,
                                                 aResetListener,
                                                 myType,
                                                 aSiteInfoReset,
                                                 aSecurityCredentialsReset,
                                                 aNonOperationalBackhaulDataReset,
                                                 a8021XDataReset,
                                                 -1 /*default*/
                                                );
    }

    /**
     * Forwards the caller's antenna port id after the four flags, like the second overload.
     */
    @Override
    public Scenario getLTEConfigurationResetScenario(final ResetListener aResetListener,
            final boolean aSiteInfoReset,
            final boolean aSecurityCredentialsReset,
            final boolean aNonOperationalBackhaulDataReset,
            final boolean a8021XDataReset,
            final boolean aNAcSDataReset,
            final int antennaPortID) {
        return new LTEConfigurationResetScenario(myConnection,
                aResetListener,
                myType,
                aSiteInfoReset,
                aSecurityCredentialsReset,
                aNonOperationalBackhaulDataReset,
                a8021XDataReset,
                antennaPortID
                );
    }

    /**
     * The int id selects the constructor that resets one item instead of the plain form above.
     */
    @Override
    public Scenario getConfigurationResetScenario(final ResetListener aResetListener,
                                                  final int aId) {
        return new ConfigurationResetScenario(myConnection, aResetListener, aId, myType);
    }

    /**
     * Needs only the listener and the current type.
     */
    @Override
    public Scenario getChangeModeScenario(final ChangeModeListener aChangeModeListener) {
        return new ChangeModeScenario(myConnection, aChangeModeListener, myType);
    }

    /**
     * Nine numeric and boolean settings go through positionally and all of them are ints except
     * the tilt flag. Any reorder still compiles, so the order here must match the constructor's.
     */
    @Override
    public Scenario getCabinetTestScenario(CabinetTestListener aCabinetTestListener,
                                               int aCabinetTestDuration,
                                               boolean aAntennaTiltExerciseIncluded,
                                               int aAntennaPackageAmount,
                                               int aAntennaSuccessLimit,
                                               int aAntennaMaxConsecutiveFailures,
                                               int aEthernetPackageAmount,
                                               int aEthernetPackageSize,
                                               int aEthernetPackageInterval,
                                               int aEthernetSuccessLimit) {
        return new CabinetTestScenario(myConnection,
                                       aCabinetTestListener,
                                       aCabinetTestDuration,
                                       aAntennaTiltExerciseIncluded,
                                       aAntennaPackageAmount,
                                       aAntennaSuccessLimit,
                                       aAntennaMaxConsecutiveFailures,
                                       aEthernetPackageAmount,
                                       aEthernetPackageSize,
                                       aEthernetPackageInterval,
                                       aEthernetSuccessLimit,
                                       myType);
    }

    /**
     * No message type is passed; the file type and plan id are forwarded as given.
     */
    @Override
    public Scenario getFileActivationScenario(final FileActivationListener aFileActivationListener,
                                              final int aFileType,
                                              final long aPlanId) {
        return new FileActivationScenario(myConnection, aFileActivationListener, aFileType, aPlanId);
    }

    /**
     * Adds a long timeout after the plan id, which selects the timeout-aware constructor.
     */
    @Override
    public Scenario getFileActivationScenario(final FileActivationListener aFileActivationListener,
                                              final int aFileType,
                                              final long aPlanId,
                                              final long aTimeout) {
        return new FileActivationScenario(myConnection,
                                              aFileActivationListener,
                                              aFileType,
                                              aPlanId,
                                              aTimeout);
    }

    /**
     * Fetches by file type with myType and no retry or timeout settings.
     */
    @Override
    public Scenario getGetFileFromBTSScenario(final GetFileFromBTSListener aGetFileFromBTSListener,
                                              final int aFileType) {
        return new GetFileFromBTSScenario(myConnection, aGetFileFromBTSListener, aFileType, myType);
    }

    /**
     * myType sits right after the file type, and that separates this retry form from the timeout
     * form below, whose ints come in a different order.
     */
    @Override
    public Scenario getGetFileFromBTSScenario(final GetFileFromBTSListener aGetFileFromBTSListener,
                                              final int aFileType,
                                              final int aMaxTryTime,
                                              final int aRetryInterval) {
        return new GetFileFromBTSScenario(myConnection, aGetFileFromBTSListener, aFileType, myType, aMaxTryTime, aRetryInterval);
    }

    /**
     * Here the timeout comes before myType. The place of myType, not the int count, tells the two
     * overloads apart.
     */
    @Override
    public Scenario getGetFileFromBTSScenario(final GetFileFromBTSListener aGetFileFromBTSListener,
                                              final int aFileType,
                                              final int aTimeOut) {
        return new GetFileFromBTSScenario(myConnection, aGetFileFromBTSListener, aFileType, aTimeOut, myType);
    }

    /**
     * Addresses a file id on one unit with a timeout, and passes no message type.
     */
    @Override
    public Scenario getGetFileFromBTSScenario(final GetFileFromBTSListener aGetFileFromBTSListener,
                                              final int aFileType,
                                              final String aFileId,
                                              final int aUnitId,
                                              final int aTimeOut) {
        return new GetFileFromBTSScenario(myConnection, aGetFileFromBTSListener, aFileType, aFileId, aUnitId, aTimeOut);
    }

    /**
     * Passes true in the slot the overloads below fill from the caller's flag, so this short form
     * always has it set.
     */
    @Override
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aSendFileToBTSListener,
                                             final int aFileType,
                                             final String aFileId) {
        return new SendFileToBTSScenario(myConnection, aSendFileToBTSListener, aFileType, aFileId, true, myType);
    }


    /**
     * Passes -1L in the timeout slot that the overload at the end of this group fills from
     * aSendFileToBTSScenarioTimeout.
     */
    @Override
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aSendFileToBTSListener,
                                             final int aFileType,
                                             final String aFileId,
                                             boolean sendFileInfo,
                                             final String aSavingTask,
                                             final String aSavingFolder,
                                             final String aScfName){
        return new SendFileToBTSScenario(myConnection, aSendFileToBTSListener, aFileType, aFileId, sendFileInfo, aSavingTask, aSavingFolder, aScfName, -1L, myType);
    }

    /**
     * Unit id and timeout are ints, and the attribute flag is a boxed Boolean. No message type is
     * passed.
     */
    @Override
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aSendFileToBTSListener,
                                             final int aFileType,
                                             final String aFileId,
                                             final Boolean aShouldRequestFileAttributes,
                                             final int aUnitId,
                                             final int aTimeout) {
        return new SendFileToBTSScenario(myConnection, aSendFileToBTSListener, aFileType, aFileId, aShouldRequestFileAttributes, aUnitId, aTimeout);
    }

    /**
     * Full form: caller's flag, saving task, folder, SCF name and an explicit long timeout, then
     * myType.
     */
    @Override
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aSendFileToBTSListener,
                                             final int aFileType,
                                             final String aFileId,
                                             final boolean aShouldRequestFileAttributes,
                                             final String aSavingTask,
                                             final String aSavingFolder,
                                             final String aScfName,
                                             final long aSendFileToBTSScenarioTimeout) {
        return new SendFileToBTSScenario(myConnection, aSendFileToBTSListener, aFileType, aFileId, aShouldRequestFileAttributes, aSavingTask, aSavingFolder, aScfName, aSendFileToBTSScenarioTimeout, myType);
    }

    /**
     * Same as the first send overload, but the flag comes from the caller instead of true.
     */
    @Override
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aSendFileToBTSListener,
                                             final int aFileType,
                                             final String aFileId,
                                             final boolean aShouldRequestFileAttributes) {
        return new SendFileToBTSScenario(myConnection, aSendFileToBTSListener, aFileType, aFileId, aShouldRequestFileAttributes, myType);
    }

    /**
     * The scan results File is forwarded as given with the transfer listener and myType.
     */
    @Override
    public Scenario getSendScannedAntennaInterfacesScenario(final FileTransferListener aFileTransferListener,
                                                               final File aAntennaInterfaceScanResultsFile) {
        return new SendScannedAntennaInterfacesScenario(myConnection, aFileTransferListener, aAntennaInterfaceScanResultsFile, myType);
    }

    /**
     * Both a BTS id and a site id are given. The overloads below take only one of them, and the
     * int and String types pick the constructor.
     */
    @Override
    public Scenario getUpdateAutoConnectionParatemersScenario(final UpdateAutoConnectionParametersListener aAutoConnectionListener,
                                                              final int aBtsId,
                                                              final String aSiteId) {
        return new UpdateAutoConnectionParametersScenario(myConnection, aAutoConnectionListener, aBtsId, aSiteId, myType);
    }

    /**
     * Only the BTS id, as an int.
     */
    @Override
    public Scenario getUpdateAutoConnectionParatemersScenario(final UpdateAutoConnectionParametersListener aAutoConnectionListener,
                                                              final int aBtsId) {
        return new UpdateAutoConnectionParametersScenario(myConnection, aAutoConnectionListener, aBtsId, myType);
    }

    /**
     * Only the site id, as a String.
     */
    @Override
    public Scenario getUpdateAutoConnectionParatemersScenario(final UpdateAutoConnectionParametersListener aAutoConnectionListener,
                                                              final String aSiteId) {
        return new UpdateAutoConnectionParametersScenario(myConnection, aAutoConnectionListener, aSiteId, myType);
    }

    /**
     * The enabled state is an enum nested in the listener type and is forwarded unchanged.
     */
    @Override
    public Scenario getChangeAutoconfEnabledStateScenario(final ChangeAutoconfStateListener aChangeAutoconfStateListener,
                                                             final ChangeAutoconfStateListener.EnabledState aEnabledState) {
        return new ChangeAutoconfEnabledStateScenario(myConnection, aChangeAutoconfStateListener, aEnabledState, myType);
    }

    /**
     * The RAML request String is forwarded unchanged.
     */
    @Override
    public Scenario getDownloadCertificatesScenario(final DownloadCertificatesListener aDownloadCertificatesListener,
                                                             final String aRamlRequest) {
        return new DownloadCertificatesScenario(myConnection, aDownloadCertificatesListener, aRamlRequest, myType);
    }


    /**
     * The wanted security state comes before the unit id String, and myType is last.
     */
    @Override
    public final Scenario getChangeEthernetSecurityStatusScenario(EthernetSecurityStatusListener aEthernetSecurityStatusListener,
                                                                  boolean aEthernetSecurityState,
                                                                  String aUnitID) {
        return new ChangeEthernetSecurityStatusScenario(myConnection, aEthernetSecurityStatusListener, aEthernetSecurityState, aUnitID, myType);
    }

    /**
     * Selects a power line by SM id and line id, with the wanted PowerLineState.
     */
    @Override
    public Scenario getPowerControlScenario(final PowerControlListener aPowerControlListener,
                                            final int aSmId,
                                            final String aPowerLineId,
                                            final PowerLineState aPowerLineState) {
        return new PowerControlScenario(myConnection, aPowerControlListener, aSmId, aPowerLineId, aPowerLineState, myType);
    }

    /**
     * Passes false in the slot the next overload fills from aSendCancelRequestOnAbortMessage. The
     * module list is forwarded without copying.
     */
    @Override
    public Scenario getRequestTechLogFilesScenario(final BTSLogListener aBtsLogListener,
                                                   final FileTransferListener aFileTransferListener,
                                                   final String aLogCoverage,
                                                   final String aFileName,
                                                   final boolean aUseThreads,
                                                   final List<String> aModules) {
        return new RequestTechLogFilesScenario(myConnection,
                                               aBtsLogListener,
                                               aFileTransferListener,
                                               aLogCoverage,
                                               aFileName,
                                               aUseThreads,
                                               aModules,
                                               false,
                                               myType);
    }

    /**
     * Same as above with the caller's cancel-on-abort choice instead of false.
     */
    @Override
    public Scenario getRequestTechLogFilesScenario(final BTSLogListener aBtsLogListener,
                                                   final FileTransferListener aFileTransferListener,
                                                   final String aLogCoverage,
                                                   final String aFileName,
                                                   final boolean aUseThreads,
                                                   final List<String> aModules,
                                                   final boolean aSendCancelRequestOnAbortMessage) {
        return new RequestTechLogFilesScenario(myConnection,
                                               aBtsLogListener,
                                               aFileTransferListener,
                                               aLogCoverage,
                                               aFileName,
                                               aUseThreads,
                                               aModules,
                                               aSendCancelRequestOnAbortMessage,
                                               myType);
    }

    /**
     * No module list, which selects the shorter constructor; cancel-on-abort is false.
     */
    @Override
    public Scenario getRequestTechLogFilesScenario(final BTSLogListener aBtsLogListener,
                                                   final FileTransferListener aFileTransferListener,
                                                   final String aLogCoverage,
                                                   final String aFileName,
                                                   final boolean aUseThreads) {
        return new RequestTechLogFilesScenario(myConnection,
                                               aBtsLogListener,
                                               aFileTransferListener,
                                               aLogCoverage,
                                               aFileName,
                                               aUseThreads,
                                               false,
                                               myType);
    }

    /**
     * Module-free form with the caller's cancel-on-abort choice.
     */
    @Override
    public Scenario getRequestTechLogFilesScenario(final BTSLogListener aBtsLogListener,
                                                   final FileTransferListener aFileTransferListener,
                                                   final String aLogCoverage,
                                                   final String aFileName,
                                                   final boolean aUseThreads,
                                                   final boolean aSendCancelRequestOnAbortMessage) {
        return new RequestTechLogFilesScenario(myConnection,
                aBtsLogListener,
                aFileTransferListener,
                aLogCoverage,
                aFileName,
                aUseThreads,
                aSendCancelRequestOnAbortMessage,
                myType);
    }

    /**
     * Module list and the zip choice are forwarded in place order before myType.
     */
    @Override
    public Scenario getCreateTroubleShootingDataScenario(BTSLogListener aBtsLogListener,
                                                         FileTransferListener aFileTransferListener,
                                                         String aLogCoverage,
                                                         String aFileName,
                                                         List<String> aModules,
                                                         boolean aZipFiles) {
        return new CreateTroubleShootingDataScenario(myConnection,
                                                     aBtsLogListener,
                                                     aFileTransferListener,
                                                     aLogCoverage,
                                                     aFileName,
                                                     aModules,
                                                     aZipFiles,
                                                     myType);
    }

    /**
     * All settings come in one info object; only the connection and the type are added here.
     */
    @Override
    public Scenario getCreateTroubleShootingDataScenario(CreateTroubleShootingDataScenarioInfo aScenarioInfo) {
        return new CreateTroubleShootingDataScenario(myConnection, aScenarioInfo, myType);

    }

    /**
     * The BiPredicate is forwarded unchanged; any check it makes runs inside the scenario, not in
     * this class.
     */
    @Override
    public Scenario getCreateTroubleShootingDataParallelScenario(CreateTroubleShootingDataScenarioInfo aScenarioInfo,
            BiPredicate<String, Integer> aGetFileNameFromBTSScenarioFileNameValidatorCallBack) {
        return new CreateTroubleShootingDataParallelScenario(myConnection, aScenarioInfo, myType,
                aGetFileNameFromBTSScenarioFileNameValidatorCallBack);
    }

    /**
     * Parallel form without a validator callback.
     */
    @Override
    public Scenario getCreateTroubleShootingDataParallelScenario(CreateTroubleShootingDataScenarioInfo aScenarioInfo) {
        return new CreateTroubleShootingDataParallelScenario(myConnection, aScenarioInfo, myType);

    }

    /**
     * The category list is forwarded without copying, followed by myType.
     */
    @Override
    public Scenario getExtendedLoggingSetScenario(final ExtendedLoggingListener aExtendedLoggingListener,
                                                  final List<LoggingCategory> aLoggingCategories) {
        return new SetExtendedLoggingCategoriesScenario(myConnection, aExtendedLoggingListener, aLoggingCategories, myType);
    }

    /**
     * Needs only the listener and the current type.
     */
    @Override
    public Scenario getExtendedLoggingGetScenario(final ExtendedLoggingListener aExtendedLoggingListener) {
        return new GetExtendedLoggingCategoriesScenario(myConnection, aExtendedLoggingListener, myType);
    }

    /**
     * The caller's list of file ids goes through unchanged with myType. The file type is fixed
     * here, so callers cannot delete other file types through this getter.
     */
    @Override
    public Scenario getBTSLogDeletingScenario(DeleteFilesFromBTSListener aDeleteFilesFromBTSListener,
                                              List<String> aFileIds) {
        // 121 is the file type of the BTS log files
        return new DeleteFilesFromBTSScenario(myConnection, aDeleteFilesFromBTSListener, 121, aFileIds, myType);
    }

    /**
     * Needs only the listener and the current type.
     */
    @Override
    public Scenario getReadBTSLogCollectingScenario(LogCollectingListener aLogCollectingListener) {
        return new LogCollectingScenario(myConnection, aLogCollectingListener, myType);
    }

    /**
     * Uses the same fixed file type 121 as the deleting getter above. The target File comes after
     * the saved file id, and no message type is passed.
     */
    @Override
    public Scenario getBTSLogFetchingScenario(GetFileFromBTSListener aGetFileFromBTSListener,
                                              String aSaveFileId,
                                              File aTargetFile) {
        return new GetFileFromBTSScenario(myConnection, aGetFileFromBTSListener, 121, aSaveFileId, aTargetFile);
    }

    /**
     * Needs only the listener and the current type.
     */
    @Override
    public Scenario getSFPDiagnosticDataMonitoringScenario(SFPDiagnosticDataMonitoringListener aSfpDiagnosticDataMonitoringListener) {
        return new SFPDiagnosticDataMonitoringScenario(myConnection, aSfpDiagnosticDataMonitoringListener, myType);
    }

    /**
     * The antenna RF id list comes before the listener; no interval is given.
     */
    @Override
    public Scenario getVSWRMonitoringScenario(List<Integer> aAntennaRfIds,
                                              VSWRMonitoringListener aVSWRMonitoringListener) {
        return new VSWRMonitoringScenario(myConnection, aAntennaRfIds, aVSWRMonitoringListener, myType);
    }

    /**
     * Adds an int interval between the id list and the listener, which selects the interval-aware
     * constructor.
     */
    @Override
    public Scenario getVSWRMonitoringScenario(List<Integer> aAntennaRfIds,
                                              int aInterval,
                                              VSWRMonitoringListener aVSWRMonitoringListener) {
        return new VSWRMonitoringScenario(myConnection, aAntennaRfIds, aInterval, aVSWRMonitoringListener, myType);
    }

    /**
     * Same argument shape as the interval VSWR getter, but builds a PIMMonitoringScenario.
     */
    @Override
    public Scenario getPIMMonitoringScenario(List<Integer> aAntennaRfIds,
                                              int aInterval,
                                              PIMMonitoringListener aPIMMonitoringListener) {
        return new PIMMonitoringScenario(myConnection, aAntennaRfIds, aInterval, aPIMMonitoringListener, myType);
    }

    /**
     * The parameter bean is forwarded with myType.
     */
    @Override
    public Scenario getAutoconnTrsParamsUpdateScenario(AutoconnTrsParamsUpdateListener aAutoconnTrsParamsUpdateListener,
                                                          AutoconnectionParametersBean aParams) {
        return new AutoconnTrsParamsUpdateScenario(myConnection, aAutoconnTrsParamsUpdateListener, aParams, myType);

    }

    /**
     * Needs only the listener; no message type is passed.
     */
    @Override
    public Scenario getGetAutoconnTrsParamsScenario(final GetAutoconnTrsParamsListener aGetAutoconnTrsParamsListener) {
        return new GetAutoconnTrsParamsScenario(myConnection, aGetAutoconnTrsParamsListener);
    }

    /**
     * Clears with no per-item selection; only the listener and the type are passed.
     */
    @Override
    public Scenario getClearAutoconnParamsScenario(final ClearAutoconnParamsListener aClearAutoconnParamsListener) {
        return new ClearAutoconnParamsScenario(myConnection, aClearAutoconnParamsListener, myType);
    }

    /**
     * The four selection flags keep their order after myType: site id, security credentials,
     * non-operational backhaul, 802.1X configuration.
     */
    @Override
    public Scenario getClearAutoconnParamsScenario(final ClearAutoconnParamsListener aClearAutoconnParamsListener,
            final boolean isSiteIDSelected,
            final boolean isSecuCreSelected,
            final boolean isACNonOpBackhaulParamsSelected,
            final boolean isAC8021XConfParamsSelected) {
        return new ClearAutoconnParamsScenario(myConnection, aClearAutoconnParamsListener, myType,
                isSiteIDSelected,
                isSecuCreSelected,
                isACNonOpBackhaulParamsSelected,
                isAC8021XConfParamsSelected);
    }

    /**
     * The four shared flags are forwarded in the same order as the overload above.
     */
    @Override
    public Scenario getClearAutoconnParamsScenario(ClearAutoconnParamsListener aClearAutoconnParamsListener,
            boolean isSiteIDSelected,
            boolean isSecuCreSelected,
            boolean isACNonOpBackhaulParamsSelected,
            boolean isAC8021XConfParamsSelected,
            boolean aNAcSDataReset) {
        return new ClearAutoconnParamsScenario(myConnection, aClearAutoconnParamsListener, myType,
                isSiteIDSelected,
                isSecuCreSelected,
                isACNonOpBackhaulParamsSelected,
                isAC8021XConfParamsSelected);
    }

    /**
     * Needs only the listener and the current type.
     */
    @Override
    public Scenario getSWRollbackScenario(final SWRollbackListener aSWRollbackListener) {
        return new SWRollbackScenario(myConnection, aSWRollbackListener, myType);
    }

    /**
     * Username and password go to the scenario as given; no message type is passed.
     */
    @Override
    public Scenario getUserAuthenticationScenario(UserAuthenticationScenarioListener aUserAuthenticationScenarioListener,
            String aUsername,
            String aPassword) {
        return new UserAuthenticationScenario(myConnection, aUserAuthenticationScenarioListener, aUsername, aPassword);
    }

    /**
     * The credentials object is forwarded whole with the callback, and no message type is passed.
     */
    @Override
    public Scenario getServiceAccessChangePasswordScenario(final ServiceAccessCallBack aUASCallBack,
            final ServiceAccessPasswordCredentials aUASServiceAccessPasswordCredentials) {
        return new ServiceAccessChangePasswordScenario(myConnection,
                aUASCallBack,
                aUASServiceAccessPasswordCredentials);
    }

    /**
     * aShouldRetry is forwarded unchanged; no message type is passed.
     */
    @Override
    public Scenario getGetACNonOpBackhaulParamsScenario(ACNonOpBackhaulParamsScenarioListener aACNonOpBackhaulParamsScenarioListener,
            boolean aShouldRetry) {
        return new GetACNonOpBackhaulParamsScenario(myConnection, aACNonOpBackhaulParamsScenarioListener, aShouldRetry);
    }

    /**
     * The bean is forwarded with its listener; no message type is passed.
     */
    @Override
    public Scenario getACNonOpBackhaulParamsUpdateScenario(ACNonOpBackhaulParamsScenarioListener aACNonOpBackhaulParamsScenarioListener,
            ACNonOpBackhaulParamsBean aACNonOpBackhaulParamsBean) {
        return new ACNonBackhaulParamsUpdateScenario(myConnection, aACNonOpBackhaulParamsScenarioListener, aACNonOpBackhaulParamsBean);
    }
   
    /**
     * The antenna RF id is forwarded as given; no message type is passed.
     */
    @Override
    public Scenario getRaePropertieScenario(final RAEPropertiesScenarioListener aPropertieListerner,
                                            final int antRFId) {
        return new RAEPropertiesScenario(myConnection, aPropertieListerner, antRFId);
    }


    /**
     * The frequency channel object comes after the antenna RF id.
     */
    @Override
    public Scenario getRaeBeamDataScenario(final RAEGetBeamDataScenarioListener aGetBeamDataListener,
                                           final int antRFId,
                                           final RAEFrequencyData frequencyChannel) {
        return new RAEGetBeamDataScenario(myConnection, aGetBeamDataListener, antRFId, frequencyChannel);
    }

    /**
     * Adds the beam channel after the frequency channel.
     */
    @Override
    public Scenario getRaeDirectionDataScenario(final RAEGetDirectionDataScenarioListener aDirectionListener,
                                                final int antRFId,
                                                final RAEFrequencyData frequencyChannel,
                                                final RAEBeamData beamChannel) {
        return new RAEGetDirectionDataScenario(myConnection, aDirectionListener, antRFId, frequencyChannel, beamChannel);
    }

    /**
     * Vertical weight data is passed before horizontal. Both share a type, so swapping them
     * compiles.
     */
    @Override
    public Scenario getRaeWeightDataScenario(final RAEGetWeightDataScenarioListener aWeightListener,
                                             final int antRFId,
                                             final RAEFrequencyData frequencyChannel,
                                             final RAEWeightBeamData verticalWeight,
                                             final RAEWeightBeamData horizontalWeight) {
        return new RAEGetWeightDataScenario(myConnection, aWeightListener, antRFId, frequencyChannel, verticalWeight, horizontalWeight);
    }

    /**
     * Only the connection and the listener are passed.
     */
    @Override
    public Scenario getActiveTestListScenario(RemoteSelfTestActiveTestListScenarioListener aRemoteSelfTestActiveTestListScenarioListener) {

        return new RemoteSelfTestActiveTestListScenario(myConnection, aRemoteSelfTestActiveTestListScenarioListener);
    }

    /**
     * The parameter String is forwarded unread.
     */
    @Override
    public Scenario getStartTestScenario(RemoteSelfTestStartTestScenarioListener aRemoteSelfTestStartTestScenarioListener,
                                         String aParameters) {

        return new RemoteSelfTestStartTestScenario(myConnection, aRemoteSelfTestStartTestScenarioListener, aParameters);
    }

    /**
     * Only the connection and the listener are passed.
     */
    @Override
    public Scenario getRemoteSelfTestReportScenario(RemoteSelfTestReportScenarioListener aRemoteSelfTestReportScenarioListener) {
        return new RemoteSelfTestReportScenario(myConnection, aRemoteSelfTestReportScenarioListener);
    }

    /**
     * No message type is passed; only the connection and the listener.
     */
    @Override
    public Scenario getMultipleCoreAvailabilityCheckScenario(final MultipleCoreAvailabilityCheckListener aMultipleCoreAvailabilityCheckListener) {
        return new MultipleCoreAvailabilityCheckScenario(myConnection, aMultipleCoreAvailabilityCheckListener);
    }

    /**
     * Same shape as the availability check above, building the prepare scenario.
     */
    @Override
    public Scenario getMultipleCorePrepareScenario(MultipleCorePrepareListener aMultipleCorePrepareListener) {
        return new MultipleCorePrepareScenario(myConnection, aMultipleCorePrepareListener);
    }

    /**
     * aShouldRetry is forwarded unchanged; no message type is passed.
     */
    @Override
    public Scenario getGetAC8021XConfigurationParamsScenario(Get8021XParamsScenarioListener aGet8021XParamsScenarioListener,
            boolean aShouldRetry) {
        return new Get8021XParamsScenario(myConnection, aGet8021XParamsScenarioListener, aShouldRetry);
    }

    /**
     * Same retry flag shape as the 802.1X read above, for the NAcS parameters.
     */
    @Override
    public Scenario getACNAcSParamsScenario(ACNAcSParamsScenarioListener aACNAcSParamsScenarioListener,
            boolean aShouldRetry) {
        return new ACNAcSParamsScenario(myConnection, aACNAcSParamsScenarioListener, aShouldRetry);
    }

    /**
     * Uses the same listener type as the 802.1X read getter, with the bean to write.
     */
    @Override
    public Scenario getAC8021XConfigurationParamsUpdateScenario(Get8021XParamsScenarioListener aGet8021XParamsScenarioListener,
            AC8021XParamsBean aAC8021XParamsBean) {
        return new AC8021XParamsUpdateScenario(myConnection, aGet8021XParamsScenarioListener, aAC8021XParamsBean);
    }

    /**
     * The bean is forwarded with its listener; no message type is passed.
     */
    @Override
    public Scenario getACNAcSParamsUpdateScenario(ACNAcSParamsScenarioListener aACNAcSParamsScenarioListener,
            ACNAcSParamsBean aACNAcSParamsBean) {
        return new ACNAcSParamsUpdateScenario(myConnection, aACNAcSParamsScenarioListener, aACNAcSParamsBean);
    }


    /**
     * Needs only the connection and the listener.
     */
    @Override
    public Scenario getTemperatureReportScenario(TemperatureReportListener aTemperatureReportListener) {
        return new GetTemperatureScenario(myConnection, aTemperatureReportListener);
    }

    /**
     * The request bean is forwarded unchanged; no message type is passed.
     */
    @Override
    public Scenario getCollectBtsInfoDataFileScenario(CollectBtsInfoDataFileListener aCollectBtsInfoDataFileListener,
            CollectBtsInfoDataFileBean aCollectBtsInfoDataFileBean) {
        return new CollectBtsInfoDataFileScenario(myConnection, aCollectBtsInfoDataFileListener, aCollectBtsInfoDataFileBean);
    }

    /**
     * The only getter that takes no arguments; the scenario is built from the connection alone.
     */
    @Override
    public final Scenario getCancelTroubleShootingReadyRequestScenario() {
        return new CancelTroubleShootingReadyRequestScenario(myConnection);
    }

    /**
     * Only the connection and the listener are passed.
     */
    @Override
    public Scenario getUserAuthenticationQueryScenario(UserAuthenticationQueryListener userAuthenticationQueryListener) {
        return new UserAuthenticationQueryScenario(myConnection, userAuthenticationQueryListener);
    }

    /**
     * The RAML managed object is forwarded unchanged after the listener.
     */
    @Override
    public Scenario getUserAuthenticationUpdateScenario(UserAuthenticationUpdateListener userAuthenticationUpdateListener, RAMLManagedObject aUmo) {
        return new UserAuthenticationUpdateScenario(myConnection, userAuthenticationUpdateListener,aUmo);
    }
}

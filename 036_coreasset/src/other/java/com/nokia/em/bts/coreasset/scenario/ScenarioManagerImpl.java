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
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.DeleteLicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.QueryLicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.UpdateLicenceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenarioHandler;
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

/**
 * Factory for BTS scenarios. Every factory method builds a new scenario on the connection held
 * when it is called, so scenarios created before setConnection keep the old connection.
 */
public class ScenarioManagerImpl implements ScenarioManager {

    private BTSConnection myConnection;

    private PerformanceDataScenarioHandler myPerformanceDataScenarioHandler;

    //atm FTP info is not persistent
    private static FTPTransferInfo myFTPTransferInfo = null;


    /**
     * Constructor
     *
     * @param connection base connection
     */
    public ScenarioManagerImpl(BTSConnection connection) {
        myConnection = connection;
    }


    /**
     * @param connection base connection
     */
    public void setConnection(BTSConnection connection) {
        // The connection is swapped first, so the handler and every later scenario get the new
        // connection. Only an existing handler is touched; one created later takes myConnection at
        // that point.
        myConnection = connection;
        if (myPerformanceDataScenarioHandler != null) {
            // The handler is cleaned up before it is rebound, so nothing it holds from the old
            // connection carries over to the new one.
            myPerformanceDataScenarioHandler.cleanUp();
            myPerformanceDataScenarioHandler.setConnection(connection);
        }
    }


    /**
     * @param info FTP transfer info
     */
    public static void setFTPTransferInfo(FTPTransferInfo info) {
        // The field is static, so the value is shared by every instance of this class and lasts
        // only for the life of the process. Passing null clears it.
        myFTPTransferInfo = info;
    }


    /**
     * @return copy of the FTP transfer info, or null if none is set
     */
    public static FTPTransferInfo getFTPTransferInfo() {
        if (myFTPTransferInfo == null) {
            return null;
        } else {
            // A new FTPTransferInfo is built from the four getters each time, so callers never
            // hold the stored object itself. Swapping the static field later does not change an
            // instance already handed out.
            return new FTPTransferInfo(myFTPTransferInfo.getFileId(),
                    myFTPTransferInfo.getServerAddress(),
                    myFTPTransferInfo.getUserName(),
                    myFTPTransferInfo.getPassword());
        }
    }


    /**
     * @param listener SCFTransferListener
     * @return Scenario
     */
    public final Scenario getGetCommissioningScenario(SCFTransferListener listener) {

        return new GetCommissioningScenario(listener, myConnection);
    }


    /**
     * @param listener  listener
     * @param clock     BTS clock (Local/Transport)
     * @param scenario  new state
     * @return Scenario
     */
    public final Scenario getChangeClockEnabledStateScenario(ClockEnabledStateListener listener,
            ClockEnabledStateListener.Clock clock,
            ClockEnabledStateListener.State scenario) {

        return new ChangeClockEnabledStateScenario(myConnection, listener, clock, scenario);
    }


    /**
     * @param listener    listener
     * @param carrierType carrier type
     * @param carrierId   carrier id
     * @param deviceId    device id
     * @param desiredState subscribe/unsubscribe
     * @return Scenario
     *
     */
    public final Scenario getEACStateChangeScenario(EACStateChangeListener listener,
            EACStateChangeListener.EAC_TYPE carrierType, int carrierId, int deviceId,
            EACStateChangeListener.EAC_STATE desiredState) {

        return new EACStateChangeScenario(myConnection, listener, carrierType, carrierId, deviceId, desiredState);
    }


    /**
     * @param listener            listener
     * @param newDirectAccessState direct access (enabled/disabled)
     * @return Scenario
     */
    public final Scenario getChangeDirectAccessStatusScenario(DirectAccessStatusListener listener,
            boolean newDirectAccessState) {

        return new ChangeDirectAccessStatusScenario(myConnection, listener, newDirectAccessState);
    }


    /**
     * @param listener listener
     * @param gpsId gps id
     * @param newTakeOverMode takeover mode (gps/timeBaseNE)
     * @return Scenario
     */
    public final Scenario getChangeGPSTakeOverModeScenario(GPSTakeOverModeListener listener, int gpsId,
            boolean newTakeOverMode) {

        return new ChangeGPSTakeOverModeScenario(myConnection, listener, gpsId, newTakeOverMode);
    }


    /**
     * @param listener listener
     * @param id gps id
     * @return Scenario
     */
    public final Scenario getResetModuleScenario(ResetModuleListener listener, int id) {

        return new ResetModuleScenario(myConnection, listener, id);
    }


    /**
     * @param listener listener
     * @param objectName radparam objectname
     * @param paramId radparam id
     * @param values values
     * @return Scenario
     */
    public final Scenario getRadParamsSetScenario(RadParamsListener listener, String objectName, int paramId, Map<Integer, Integer> values) {

        return new RadParamsSetScenario(myConnection, listener, objectName, paramId, values);
    }


    /**
     * @param listener listener
     * @param paramId radparam id
     * @param params radparams
     * @return Scenario
     */
    public final Scenario getRadParamsSetScenenario(RadParamsListener listener, int paramId, List<RadParam> params) {

        return new RadParamsSetScenario(myConnection, listener, paramId, params);
    }


    /**
     * @param listener listener
     * @param objectName radparam objectname
     * @return Scenario
     */
    public final Scenario getRadParamsGetScenario(RadParamsListener listener, String objectName) {

        return new RadParamsGetScenario(myConnection, listener, objectName);
    }


    /**
     * @param listener listener
     * @param antennaId antenna id
     * @return Scenario
     */
    public final Scenario getVSWRThresholdTuningStartScenario(VSWRThresholdListener listener, int antennaId) {

        return new VSWRThresholdTuningStartScenario(myConnection, listener, antennaId);
    }


    /**
     * @param listener       listener
     * @param antennaId      antenna id
     * @param lowerThreshold lower threshold
     * @param upperThreshold upper threshold
     * @return Scenario
     */
    public final Scenario getVSWRThresholdSetScenario(VSWRThresholdListener listener, int antennaId,
            float lowerThreshold, float upperThreshold) {

        return new VSWRThresholdSetScenario(myConnection, listener, antennaId,
                lowerThreshold, upperThreshold);
    }


    /**
     * @param listener         listener
     * @param antennaId        antenna id
     * @param saveSuggestValues save suggest values
     * @return Scenario
     */
    public final Scenario getVSWRThresholdTuningStopScenario(VSWRThresholdListener listener, int antennaId,
            boolean saveSuggestValues) {

        return new VSWRThresholdTuningStopScenario(myConnection, listener, antennaId, saveSuggestValues);
    }


    /**
     * @param listener listener
     * @param antennaId antenna id
     * @param moment tilt setting
     * @param tiltDataRaw tilt data
     * @return Scenario
     */
    public final Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener,
            int antennaId,
            Float moment,
            Byte[] tiltDataRaw) {

        return new TiltConfigureScenario(myConnection, listener, antennaId,
                moment, tiltDataRaw);

    }


    /**
     * @param listener listener
     * @param antennaId antenna id
     * @param moment tilt setting
     * @param offset offset from nominal
     * @return Scenario
     */
    public final Scenario getAntennaTiltConfigureScenario(AntennaTiltListener listener,
            int antennaId,
            float moment,
            float offset) {

        return new TiltConfigureScenario(myConnection, listener, antennaId,
                moment, offset);
    }


    /**
     * @param listener listener
     * @param antennaId antenna id
     * @param mode calibration mode
     * @return Scenario
     */
    public final Scenario getAntennaTiltCalibrateScenario(AntennaTiltListener listener, int antennaId, int mode) {

        return new TiltCalibrateScenario(myConnection, listener, antennaId, mode);
    }


    /**
     * @param listener listener
     * @param antennaId antenna id
     * @param table table
     * @param step step
     * @return Scenario
     */
    public final Scenario getAntennaTiltSetScenario(AntennaTiltListener listener, int antennaId, int table, float step) {

        return new TiltSetScenario(myConnection, listener, antennaId, table, step);
    }


    /**
     * @param listener listener
     * @param fileListener file transfer listener
     * @param name name
     * @param parameters paramters
     * @param enable enable/disable
     * @return Scenario
     */
    public final Scenario getPerformanceDataScenario(PerformanceDataListener listener, FileTransferListener fileListener,
            String name, Map parameters, boolean enable) {

        // The handler is created lazily on the first performance data request and then reused. All
        // PerformanceDataScenario instances therefore share one handler until setConnection
        // rebinds it.
        if (myPerformanceDataScenarioHandler == null) {
            myPerformanceDataScenarioHandler = new PerformanceDataScenarioHandler(myConnection);
        }

        return new PerformanceDataScenario(myConnection, listener, fileListener, myPerformanceDataScenarioHandler,
                name, parameters, enable);
    }


    /**
     * @param listener listener
     * @param fileListener file transfer listener
     * @return Scenario
     */
    public final Scenario getFrequencyDifferenceDataScenario(FrequencyDifferenceDataListener listener, FileTransferListener fileListener) {

        // The listener and fileListener arguments are passed to the constructor in the opposite
        // order from this method's parameters.
        return new FrequencyDifferenceDataScenario(myConnection, fileListener, listener);
    }


    /**
     * @param listener listener
     * @param file file
     * @param startAfterDownload start after download
     * @return Scenario
     */
    public final Scenario getSWUpdateScenario(FileTransferListener listener,
            File file,
            boolean startAfterDownload) {

        return new SWUpdateScenario(myConnection, listener, file, startAfterDownload);
    }

    /**
     * @param listener listener
     * @param resetListener reset coverage listener
     * @param file file
     * @param startAfterDownload start after download
     * @return Scenario
     */
    public final Scenario getSWUpdateScenario(FileTransferListener listener,
            ResetCoverageListener resetListener,
            File file,
            boolean startAfterDownload) {

        return new SWUpdateScenario(myConnection,listener,resetListener, file, startAfterDownload);

    }

    /**
     * @param listener listener
     * @return Scenario
     */
    public final Scenario getSWUpdateReportScenario(FileTransferListener listener) {

        return new SWUpdateReportScenario(myConnection, listener);
    }


    /**
     * @param listener   listener
     * @param strRequest request key
     * @return Scenario
     */
    public final Scenario getDeleteLicenceScenario(LicenceListener listener, String strRequest) {

        return new DeleteLicenceScenario(myConnection, listener, strRequest);
    }


    /**
     * @param listener        listener
     * @param licenceEntryIdx licence entry index
     * @return Scenario
     */
    public final Scenario getQueryLicenceScenario(LicenceListener listener, int licenceEntryIdx) {

        // Query by index. The string key is passed as null.
        return new QueryLicenceScenario(myConnection, listener, null, licenceEntryIdx);
    }


    /**
     * @param listener   listener
     * @param strRequest request key
     * @return Scenario
     */
    public final Scenario getQueryLicenceScenario(LicenceListener listener, String strRequest) {

        // Query by request key. The index is passed as -1.
        return new QueryLicenceScenario(myConnection, listener, strRequest, -1);
    }


    /**
     * @param listener listener
     * @return Scenario
     */
    public final Scenario getQueryLicenceScenario(LicenceListener listener) {

        // Passing a null key together with index -1 means neither selector is given.
        return new QueryLicenceScenario(myConnection, listener, null, -1);
    }


    /**
     * @param listener   listener
     * @param strRequest request key
     * @return Scenario
     */
    public final Scenario getUpdateLicenceScenario(LicenceListener listener, String strRequest) {

        return new UpdateLicenceScenario(myConnection, listener, strRequest);
    }


    /**
     * @param listener listener
     * @return Scenario
     */
    public final Scenario getReadDACWordScenario(DACWordListener listener) {

        return new ReadDACWordScenario(myConnection, listener);
    }


    /**
     * @param listener listener
     * @return Scenario
     */
    public final Scenario getSaveDACWordScenario(DACWordListener listener) {

        return new SaveDACWordScenario(myConnection, listener);
    }


    /**
     * @param listener listener
     * @param value    value
     * @return Scenario
     */
    public final Scenario getChangeDACWordScenario(DACWordListener listener, int value) {

        return new ChangeDACWordScenario(myConnection, listener, value);
    }


    /**
     * @param listener    TestListener
     * @param cellId      cell id
     * @param totalPower  total power
     * @param dlChannels  downlink channels
     * @param ulChannels  uplink channels
     * @param dlPowers    downlink powers
     * @param ulPowers    uplink powers
     * @param attenuation attenuation
     * @param useDch      dch
     * @param name        name
     * @param loops       loops
     * @param duration    duration
     * @return Scenario
     */
    public final Scenario getWcdmaLoopTestScenario(TestListener listener, int cellId, float totalPower,
            java.util.Vector dlChannels, java.util.Vector ulChannels,
            java.util.Vector dlPowers, java.util.Vector ulPowers,
            java.util.Vector attenuation,
            boolean useDch, String name, int loops, int duration) {


        return new WcdmaLoopTestScenario(myConnection, listener, cellId, totalPower, dlChannels, ulChannels,
                dlPowers, ulPowers, attenuation,
                useDch, name, loops, duration);
    }

    public Scenario getWcdmaLoopTestScenario(TestListener listenerIn, int cellIndexIn, float totalPowerIn, java.util.Vector channelsIn, boolean useDchIn,
                String namePIn, int loopsIn, int durationIn, String chamberIn)
    {
        return new WcdmaLoopTestScenario(myConnection, listenerIn, cellIndexIn, totalPowerIn, channelsIn, 
                                          useDchIn, namePIn, loopsIn, durationIn, chamberIn);
    }

    public Scenario getWcdmaLoopTestScenario(TestListener listenerIn, int cellIndexIn, java.util.Vector channelsIn, boolean useDchIn,
                String namePIn, int loopsIn, int durationIn, String chamberIn)
    {
        return new WcdmaLoopTestScenario(myConnection, listenerIn, cellIndexIn, channelsIn, 
                                         useDchIn, namePIn, loopsIn, durationIn, chamberIn);
    }

    public Scenario getWcdmaLoopTestScenario(TestListener listenerIn, int cellIndexIn, java.util.Vector channelsIn,
                String namePIn, int loopsIn, int durationIn, String chamberIn)
    {
        return new WcdmaLoopTestScenario(myConnection, listenerIn, cellIndexIn, channelsIn,
                                         namePIn, loopsIn, durationIn, chamberIn);
    }

    public Scenario getWcdmaLoopTestScenario(TestListener listenerIn, java.util.Vector channelsIn, int cellIndexIn,
                String namePIn, int loopsIn, int durationIn, String chamberIn)
    {
        return new WcdmaLoopTestScenario(myConnection, listenerIn, channelsIn, 
                                         cellIndexIn, namePIn, loopsIn, durationIn, chamberIn);
    }



    /**
     * @param listener    listener
     * @param name        name
     * @param id          id
     * @return Scenario
     */
    public final Scenario getWcdmaTestResultsScenario(TestReportListener listener, String name,
            int id) {

        return new WcdmaTestResultsScenario(myConnection, listener, name, id);
    }


    /**
     * @param listener TestControlListener
     * @return Scenario
     */
    public final Scenario getActiveTestsScenario(TestControlListener listener) {

        return new ActiveTestsScenario(myConnection, listener);
    }


    /**
     * @param listener TestListener
     * @param test     BtsTest
     * @return Scenario
     */
    public final Scenario getTestAbortScenario(TestListener listener, BtsTest test) {

        return new TestAbortScenario(myConnection, listener, test);
    }


    /**
     * @param listener        TestListener
     * @param reportListener  TestReportListener
     * @param band            band class
     * @param channel         channel
     * @param dataRate        dataRate
     * @param slotCount       slot count
     * @param slotNumber      slot number
     * @return Scenario
     */
    public final Scenario getBerTestScenario(TestListener listener, TestReportListener reportListener,
            int band, int channel, int dataRate,
            int slotCount, int slotNumber){

            return new BerTestScenario(myConnection, listener, reportListener, band, channel,
            dataRate, slotCount, slotNumber);
    }



    /**
     * @param listener         TestListener
     * @param reportListener   TestReportListener
     * @param band             band class
     * @param channel          channel
     * @param modulation       modulation
     * @param dataRate         dataRate
     * @return Scenario
     */
    public final Scenario getWimaxTestModelScenario(TestListener listener,
                                                    TestReportListener reportListener,
                                                    int band, int channel,
                                                    String modulation,
                                                    int           dataRate){

        // Only the exact string "tx" gives a TX test model. Any other value, including other
        // letter cases, gives a BER test that is passed the modulation string. A null modulation
        // throws NullPointerException.
        if(modulation.equals("tx"))
            return new TestModelScenario(myConnection, listener, "testModelWimax",
                                         band, channel);
        else
            return new BerTestScenario (myConnection, listener, reportListener,
                                        band, channel, modulation, dataRate);
    }



    /**
     * @param listener TestListener
     * @param band      band class
     * @param channel   channel
     * @param slotNumber slot number
     * @param mod        modulation type
     * @param powerMode  power mode
     * @return Scenario
     */
    public Scenario getTestModel1Scenario(TestListener listener, int band, int channel,
                                          int slotNumber, int mod, int powerMode){

        return new TestModelScenario(myConnection, listener, "testModel1",band, channel,
                                     slotNumber, mod, powerMode);
    }



    /**
     * @param listener  TestListener
     * @param band   band class
     * @param channel  channel
     * @param slotNumber            slot number
     * @param mod                   modulation type
     * @param powerMode             power mode
     * @param txType                tx type
     * @param direction             direction
     * @return Scenario
     */
    public Scenario getTestModel1MIMOScenario(TestListener listener, int band,
            int channel, int slotNumber, int mod, int powerMode,
            int txType, String direction){

            return new TestModelScenario(myConnection, listener,
            "testModel1",band, channel,
            slotNumber, mod, powerMode, txType,
            direction);
    }



    /**
     * @param listener  TestListener
     * @param band      band class
     * @param channel   channel
     * @param slotNumber            slot number
     * @param mod                   modulation type
     * @param dataRate              data rate
     * @param totalPower            total power
     * @param rfPathRx              rx path
     * @return Scenario
     */
    public Scenario getTestModel2Scenario(TestListener listener, int band,
            int channel, int slotNumber, int mod, int dataRate,
            float totalPower, int rfPathRx){

        return new TestModelScenario(myConnection, listener, "testModel2", band, channel,
                                     slotNumber, mod, dataRate, totalPower, rfPathRx);
    }



    /**
     * @param listener TestListener
     * @param band      band class
     * @param channel   channel
     * @param slotNumber            slot number
     * @param mod                   modulation type
     * @param dataRate              data rate
     * @return Scenario
     */
    public Scenario getTestModel3Scenario(TestListener listener, int band, int channel,
                                          int slotNumber, int mod, int dataRate){
        
        return new TestModelScenario(myConnection, listener, "testModel3", band, channel,
                                     slotNumber, mod, dataRate);
    }



    /**
     * @param listener TestListener
     * @param band      band class
     * @param channel   channel
     * @param slotNumber            slot number
     * @param mod                   modulation type
     * @param dataRate              data rate
     * @return Scenario
     */
    public Scenario getTestModel4Scenario(TestListener listener, int band, int channel,
                                          int slotNumber, int mod, int dataRate){

        // In this constructor the test model name comes last, unlike the other test model
        // factories, where it follows the listener.
        return new TestModelScenario(myConnection, listener, band, channel,
                                     slotNumber, mod, dataRate, "testModel4");
    }



    /**
     * @param listener TestListener
     * @param band   band class
     * @param channel  channel
     * @param mod                   modulation type
     * @param slotNumber            slot number
     * @param dataRate              data rate
     * @param txType                tx antenna type
     * @return Scenario
     */
    public Scenario getTestModel5Scenario(TestListener listener, int band, int channel,
                                          int mod, int slotNumber, int dataRate, int txType){

        // In this call mod comes before slotNumber, unlike the testModel1 to testModel3 factories,
        // where slotNumber comes first.
        return new TestModelScenario(myConnection, listener, "testModel5", band, channel,
                                     mod, slotNumber, dataRate, txType);
    }



    /**
     * @param listener  TestListener
     * @param band      band class
     * @param channel   channel
     * @param modulationType        modulation type
     * @param slotNumber            slot number
     * @param dataRate              data rate
     * @param txType                tx antenna type
     * @param txPath                tx antenna
     * @param direction             antenna direction
     * @return Scenario
     */
    public Scenario getTestModel5MIMOScenario(TestListener listener, int band,
                                              int channel, int modulationType,
                                              int slotNumber, int dataRate,
                                              int txType, int txPath,
                                              String direction){

        return new TestModelScenario(myConnection, listener, "testModel5",band, channel,
                                     modulationType, slotNumber, dataRate,
                                     txType, txPath, direction);
    }



    /**
     * @param listener  TestListener
     * @param band      band class
     * @param channel   channel
     * @param modulation            modulation type
     * @param slotNumber            slot number
     * @param dataRate              data rate
     * @param txType                tx antenna type
     * @return Scenario
     */
    public Scenario getTestModel6Scenario(TestListener listener, int band, int channel,
                                          int modulation, int slotNumber, int dataRate,
                                          int txType){

        return new TestModelScenario(myConnection, listener, "testModel6", band, channel,
                                     modulation, slotNumber, dataRate, txType);
    }



    /**
     * @param listener  TestListener
     * @param band      band class
     * @param direction             antenna direction
     * @return Scenario
     */
    public Scenario getLTEDLTestModelScenario(TestListener listener, int band,
                                              String direction){

        return new TestModelScenario(myConnection, listener, "testModelLTEDownLink",
                                      band, direction);
    }



    /**
     * @param listener  TestListener
     * @param reportListener  TestReportListener
     * @param band      band class
     * @param modulationType  modulation type
     * @param slotNumber      slot number
     * @param dataRate        data rate
     * @return Scenario
     */
    public Scenario getLTEUplinkTPBerTestScenario(TestListener listener,
                                                  TestReportListener reportListener,
                                                  int band, String modulationType,
                                                  int slotNumber, int dataRate){



        return new BerTestScenario(myConnection, listener, reportListener,
                                   band, modulationType, slotNumber, dataRate);
    }



    /**
     * @param listener   TestListener
     * @param reportListener   TestReportListener
     * @param band             band
     * @param modulationType   modulation type
     * @param slotCount        slot count
     * @param dataRate         data rate
     * @param repetitionCount  repetition type
     * @param duplexType       duplex type
     * @param rfPath           rf path
     * @param channelBandwidth channel bandwidth
     * @param txChannel        tx channel
     * @param rxChannel        rx channel
     * @param allocation       allocation
     * @return Scenario
     */
    public Scenario getLTEUplinkCCMBerTestScenario(TestListener listener,
                                                   TestReportListener reportListener,
                                                   int band,
                                                   String modulationType,
                                                   int    slotCount,
                                                   int    dataRate,
                                                   int    repetitionCount,
                                                   boolean duplexType,
                                                   int     rfPath,
                                                   int     channelBandwidth,
                                                   int     txChannel,
                                                   int     rxChannel,
                                                   String  allocation){

        return new BerTestScenario(myConnection, listener, reportListener,
                                   band, modulationType, slotCount, dataRate,
                                   repetitionCount, duplexType, rfPath, channelBandwidth,
                                   txChannel, rxChannel, allocation);

    }



    /**
     * @param listener ResetListener
     * @param resetIntoTestDedicatedState true/false
     * @return Scenario
     */
    public Scenario getResetToTestDedicatedStateScenario(ResetListener listener,
                                                         Boolean resetIntoTestDedicatedState){
        return new ResetToTestDedicatedStateScenario(myConnection, listener, resetIntoTestDedicatedState);

        }



    /**
     * @param listener BatteryBackupListener
     * @return Scenario
     */
     public Scenario getBatteryBackupTimeScenario(BatteryBackupListener listener){

        return new BatteryBackupTimeScenario(myConnection, listener);
    };


    /**
     * @param listener FastTuningListener
     * @return Scenario
     */
    public Scenario getClockOperationScenario(FastTuningListener listener){

        return new ClockOperationScenario(myConnection, listener);
    };



    /**
     * @param listener            BTSLogListener
     * @param fileListener        Info that would need information about the FTP file
     *                            transfer
     * @param logType             Log type
     * @param parameters          Extra information if needed
     * @param on                  on 1/0
     * @return Scenario
     */
     public Scenario getRequestTechLogFilesScenario(BTSLogListener          listener,
                                                    FileTransferListener    fileListener,
                                                    String                  logType,
                                                    String                  parameters,
                                                    boolean                 on){

        return new RequestTechLogFilesScenario(myConnection, listener , fileListener,
                                               logType, parameters, on);
    };


    /**
     * @param listener     FileTransferListener
     * @return Scenario
     */
    public Scenario getSWVersionScenario(FileTransferListener listener){

        return new SWVersionScenario(myConnection, listener);
    }



    /**
     * @param listener  ResetListener
     * @param resetModel  boolean
     * @return Scenario
     */
    public Scenario getResetScenario(ResetListener listener, Boolean resetModel){
     return new ResetScenario(myConnection, listener, resetModel);
    }


    /**
     * @param listener     ChangeModeListener
     * @return Scenario
     */
    public Scenario getChangeModeScenario(ChangeModeListener listener) {
        return new ChangeModeScenario(myConnection, listener);
    }


   /**
     * @param listener          CabinetTestListener
     * @param cabinetId         Cabinet id
     * @param receive           Enabled/disabled
     * @param band              Band
     * @param channelNumber     Channel number
     * @param slotNumber        Slot number
     * @param modulationType    Modulation type
     * @param dataRate          Data rate
     * @param repetitionCount   Repetition count
     * @param rfTxAntennaNumber Rf tx antenna number
     * @return Scenario
     */
    public Scenario getCabinetTestScenario(CabinetTestListener listener, 
                                           int cabinetId, 
                                           boolean receive,
                                           int    band,
                                           int    channelNumber,
                                           int    slotNumber,
                                           int    modulationType,
                                           int    dataRate,
                                           int    repetitionCount,
                                           int    rfTxAntennaNumber){
                

        return new CabinetTestScenario(myConnection, listener, cabinetId, receive,
                                       band, channelNumber, slotNumber,
                                       modulationType, dataRate, repetitionCount,
                                       rfTxAntennaNumber);
    }
    


    /**
     * @param listener     FileActivationListener
     * @param fileType     file type
     * @param deliveryTime delivery time
     * @return Scenario
     */
    public Scenario getFileActivationScenario(FileActivationListener listener,
                                              int fileType, long deliveryTime) {

        return new FileActivationScenario(myConnection, listener, fileType,
                                          deliveryTime);
    }



    /**
     * @param listener     GetFileFromBTSListener
     * @param fileType     file type
     * @return Scenario
     */
    public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener listener,
                                              int fileType) {

        return new GetFileFromBTSScenario(myConnection, listener, fileType);
    }



    /**
     * @param listener     SendFileToBTSListener
     * @param fileType     file type
     * @param filePath     file path
     * @return Scenario
     */
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener listener,
                                                          int fileType,
                                                          String filePath) {

        // This overload always activates the file after sending.
        return new SendFileToBTSScenario(myConnection, listener, fileType,
                                         filePath, true);
    }



    /**
     * @param listener     SendFileToBTSListener
     * @param fileType     file type
     * @param filePath     file path
     * @param activate     true or false
     * @param serverAddress    server address
     * @param user             user
     * @param pass             pass
     * @return Scenario
     */
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener listener,
                                              int fileType,
                                              String filePath,
                                              boolean activate,
                                              String serverAddress,
                                              String user,
                                              String pass){

        // Without a time stamp, -1 is passed as the time stamp.
        return getSendFileToBTSScenario(listener, fileType, filePath, activate, serverAddress, 
                                        user, pass, -1);
    }



    /**
     * @param listener     SendFileToBTSListener
     * @param fileType     file type
     * @param filePath     file path
     * @param activate     true or false
     * @param serverAddress    server address
     * @param user             user
     * @param pass             pass
     * @param timeStamp        time stamp
     * @return Scenario
     */
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener listener,
                                              int fileType,
                                              String filePath,
                                              boolean activate,
                                              String serverAddress,
                                              String user,
                                              String pass,
                                              long timeStamp){

        return new SendFileToBTSScenario(myConnection, listener, fileType,
                                         filePath, activate, serverAddress,
                                         user, pass, timeStamp);
    }



    /**
     * @param listener     SendFileToBTSListener
     * @param fileType     file type
     * @param filePath     file path
     * @param activate     true or false
     * @return Scenario
     */
    public Scenario getSendFileToBTSScenario(SendFileToBTSListener listener,
                                              int fileType,
                                              String filePath,
                                              boolean activate){

        // The activate flag is boxed here, so the call goes through the same constructor as the
        // three-argument overload, which passes a literal true.
        return new SendFileToBTSScenario(myConnection, listener, fileType,
                                         filePath, Boolean.valueOf(activate));
    }


    /**
     * @param listener     FileTransferListener
     * @param file         BTS file
     * @return Scenario
     */
    public Scenario getSendScannedAntennaInterfacesScenario(FileTransferListener listener, File file){
        return new SendScannedAntennaInterfacesScenario(myConnection, listener, file);
    }



    /**
     * @param listener     UpdateAutoConnectionParametersListener
     * @param eqmtId              equipment id
     * @param autoConnEnabled     autoConnEnabled
     * @return Scenario
     */
    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener listener,
                                                              int eqmtId, String autoConnEnabled){
        return new UpdateAutoConnectionParametersScenario(myConnection, listener, eqmtId,
                                                          autoConnEnabled);
    }

    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener listener,
                                                              int eqmtId){
        return new UpdateAutoConnectionParametersScenario(myConnection, listener, eqmtId);
    }

    public Scenario getUpdateAutoConnectionParatemersScenario(UpdateAutoConnectionParametersListener listener,
                                                              String autoConnLocalPath){
        return new UpdateAutoConnectionParametersScenario(myConnection, listener, autoConnLocalPath);
    }



    /**
     * @param listener       ChangeAutoconfStateListener
     * @param newAutconfMode New Autconf mode
     * @return Scenario
     */
    public Scenario getChangeAutoconfEnabledStateScenario(ChangeAutoconfStateListener listener, ChangeAutoconfStateListener.EnabledState newAutconfMode){
        return new ChangeAutoconfEnabledStateScenario(myConnection, listener, newAutconfMode);
    }



    /**
     * @param listener       DownloadCertificatesListener
     * @param caCertificates  CA-certificates
     * @return Scenario
     */
    public Scenario getDownloadCertificatesScenario(DownloadCertificatesListener listener, String caCertificates){
        return new DownloadCertificatesScenario(myConnection, listener, caCertificates);
    }



}

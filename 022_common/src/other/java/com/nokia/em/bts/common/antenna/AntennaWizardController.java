/*
 * Runs the antenna commissioning wizard: it loads serial numbers, antenna types, A-SCU addresses
 * and per-antenna settings from the connect controller, and lets five panel controllers edit them.
 * It then drives a fixed sequence of background steps: send the data, scan, calibrate, set tilts,
 * reset and reconnect. Each step starts an operation, arms a one-shot Swing timer and polls a
 * shared result flag. The flag is set either by the inner listener when the A-SCU answers or by
 * the timer when it expires. The status code from the listener tells success from timeout or
 * failure. Outside file mode it also tracks delivered SCF files to keep a commissioning bean
 * current.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;
import com.nokia.em.bts.coreasset.ascu.AscuCommissionData;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * The five panel controllers and the background workers all read and write this controller's
 * arrays and status fields, so it acts as the wizard's shared model.
 */
public final class AntennaWizardController extends WizardController implements SCFDeliveryListener, ConfigurationChangeListener
{

    private ResourceBundle myRB;
    private RAMLEntry myRAMLEntry;
    private SCFBean commissioningBean = null;

    /**
     * Creates a new instance of AntennaWizardController
     * @param acc controller parent
     */
    public AntennaWizardController(final AntennaConnectController acc)
    {
        // The order matters: the view must exist before the panel controllers that take it, and
        // the data is fetched before they are built so they start from filled arrays.
        super();

        myRB = I18n.getI18n().getBundle( AntennaWizardController.class);
        view = new AntennaWizardView(this, ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
        connController = acc;
        fetchCommissioningInformation();

        commissioningBean = getCommissioningInfo();

        antennaWizardAddressController = new AntennaWizardAddressController(this, view);
        antennaWizardCellController = new AntennaWizardCellController(this, view);
        antennaWizardSettingsController = new AntennaWizardSettingsController(this, view);
        antennaWizardSendController = new AntennaWizardSendController(this, view);
        antennaWizardReportController = new AntennaWizardReportController(this, view);
        addPanelController(antennaWizardAddressController);
        addPanelController(antennaWizardCellController);
        addPanelController(antennaWizardSettingsController);
        addPanelController(antennaWizardSendController);
        addPanelController(antennaWizardReportController);

        myView = view;
        myWizardView = view;
        setView(view);

        // One-shot timer whose action only raises the result flag and leaves the status untouched.
        // When it fires before any listener callback, the waiting step therefore sees whatever
        // status it preset, normally I_STATUS_TIMEOUT. Each step sets its own initial delay before
        // restarting it.
        antennaTimer = new Timer(60000, // Default timer setting
                new ActionListener()
                {
                    @Override
                    public void actionPerformed(final ActionEvent ae)
                    {
                        blnOperationResult = true;
                    }
                });
        antennaTimer.setRepeats(false);

        // Advances to the first panel; the panel index starts before it.
        moveNext();
        PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // In file mode no SCF or configuration-change listeners are registered, so the
        // commissioning bean is never rebuilt from delivered files.
        boolean fileMode = stateManager.getCurrentState() instanceof FileModeState;
        if (!fileMode)
        {
            SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
            scfReceiver.addSCFDeliveryListener(this);
            scfReceiver.startSCFTransfer();
            ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(
                    ConfigurationChangeReceiver.class);
            ccnReceiver.addConfigurationChangeListener(this);
        }
    }

    /**
     * Reopens the wizard from its first panel with freshly fetched data; the index is reset before
     * moveNext so that the move lands on the first panel again.
     */
    protected void showView()
    {
        resetPanelIndex();
        fetchCommissioningInformation();
        antennaWizardAddressController.updateData();
        antennaWizardCellController.updateData();
        antennaWizardSendController.updateData();
        antennaWizardSettingsController.closeErrorMessage();
        antennaWizardAddressController.closeErrorMessage();
        view.setNextButtonEnabled(true);

        moveNext();
        view.raiseStartEvent();

        view.setVisible(true);
    }

    /**
     * Gets the A-SCU IP address configured for RET maintenance connection
     * @return RET IP address, i.e. "192.168.1.1"
     */
    protected String getRETIPaddress()
    {
        return connController.getASCUIPAddress();
    }

    /**
     *
     * @return calibration statuses for configured antenna units
     */
    protected int[] getCalibrationStatuses()
    {
        return arrCalibrationStatuses;
    }

    /**
     *
     * @return tilt set statuses for configured antenna units
     */
    protected int[] getSetAngleStatuses()
    {
        return arrSetAngleStatuses;
    }

    /**
     * @return true if the commissioning data was sent successfully
     */
    protected boolean isDataSendingOk()
    {
        return blnDataSendingOk;
    }

    /**
     * Is maintenance connection ok (true) or lost (false)
     * @return true or false
     */
    protected boolean isAscuConnected()
    {
        return blnAscuConnected;
    }

    /**
     *
     * @return true if commissioning running
     */
    protected boolean isCommissioningRunning() {
        // Any nonzero status counts as running, and steps leave their last status in place, so
        // this stays true from the first send until resetASCU or reconnectASCU finishes and sets
        // I_STATUS_IDLE.
        return intOperationStatus != 0;
    }

    /**
     *
     * @param listener for commissioning messages
     */
    protected void addAscuListener(final AntennaConfigAdapter listener)
    {
        connController.getAntennaManager().addAntennaConfigListener(listener);
    }

    /**
     * Returns the angle as text, or "-1" when the antenna is unknown or no angle is available.
     * Example: a stored "-1" with a live tilt of 3.5 gives "3.5", and a live tilt of -1.0 or -2.0
     * gives "-1".
     */
    protected String getTiltAngle(final String antennaId)
    {
        String strAngle = "-1";
        for (int i = 0; i < numCommissionedAntennas; i++)
        {
            if(arrSettings[i][IDX_ANT_ID].equals(antennaId))
            {
                // A stored tilt angle overrides the current tilt angle
                if(!arrSettings[i][IDX_ANT_ANG].equals("-1"))
                {
                    strAngle = arrSettings[i][IDX_ANT_ANG];
                }
                else
                {
                    float angle = connController.getAntennaTilt(antennaId);
                    // Compares exact bit patterns, so only the exact values -1.0 and -2.0 count as
                    // having no reading.
                    if (Float.floatToIntBits(angle) != Float.floatToIntBits(-1.0f) && Float.floatToIntBits(angle) != Float.floatToIntBits(-2.0f))
                    {
                        strAngle = String.valueOf(angle);
                    }
                }
                break;
            }
        }
        return strAngle;
    }

    /**
     * Returns false as soon as serial numbers, types or A-SCU data are null. Arrays filled before
     * that point have already been replaced. When the antenna data is null, the settings and the
     * antenna count keep their earlier values and true is still returned.
     */
    protected boolean fetchCommissioningInformation()
    {
        List vecTemp = connController.getSerialNumbers();
        if(vecTemp == null)
        {
            return false;
        }

        // Fetch serial numbers
        arrSerialNumbers = new String[vecTemp.size()];
        vecTemp.toArray(arrSerialNumbers);

        // Fetch antenna types
        AntennaType[] types = connController.getAntennaTypes();
        if(types == null)
        {
            return false;
        }
        arrTypes = new String[types.length][3];
        for(int i = 0; i < types.length; ++i)
        {
            // Antenna type min and max tilt angles given as 1/10 degrees
            arrTypes[i][IDX_TYP_NAME] = types[i].getName();
            // Example: a minimum tilt of 25 tenths becomes "2.5".
            arrTypes[i][IDX_TYP_MIN] = String.valueOf(types[i].getMinTilt() / 10.0f);
            arrTypes[i][IDX_TYP_MAX] = String.valueOf(types[i].getMaxTilt() / 10.0f);
        }

        // Fetch ASCU data
        AscuCommissionData antennaData = connController.getASCUData();
        if(antennaData == null)
        {
            // ASCU data fetching failed, abort all
            return false;
        }

        arrAddresses = new String[5];
        arrAddresses[IDX_ASC_NAME] = antennaData.getASCU_Name();
        arrAddresses[IDX_ASC_IP] = antennaData.getASCU_IPAddress();
        arrAddresses[IDX_ASC_SUB] = antennaData.getASCU_IPSubnetMask();
        arrAddresses[IDX_ASC_GW] = antennaData.getASCU_IPGateway();
        arrAddresses[IDX_ASC_MAC] = antennaData.getASCU_MACAddress();
        // Defaults are in use when user defined addresses are not
        blnDefaultAddresses = !Boolean.parseBoolean(antennaData.getASCU_UserDefinedInUse());

        // Fetch settings
        EtaUnitCommissionData[] arrAntData = connController.getAntennaData();
        if(arrAntData != null)
        {
            // Sorting uses the natural ordering of the commissioning data, so rows keep a stable
            // order. Calibration and tilt statuses are indexed by these same rows.
            Arrays.sort(arrAntData);
            numCommissionedAntennas = arrAntData.length;
            for(int i = 0; i < numCommissionedAntennas; ++i)
            {
                EtaUnitCommissionData antData = arrAntData[i];
                arrSettings[i][IDX_ANT_ID] = antData.getAntennaId();
                arrSettings[i][IDX_ANT_TYPE] = antData.getAntennaType();
                arrSettings[i][IDX_ANT_SN] = antData.getAntennaSerialNumber();
                arrSettings[i][IDX_ANT_MINT] = String.valueOf(antData.getAntennaMinTilt());
                arrSettings[i][IDX_ANT_MAXT] = String.valueOf(antData.getAntennaMaxTilt());
                arrSettings[i][IDX_ANT_LCR] = antData.getLCRId();
                // The stored tilt angle is reset to "-1" on every fetch, so getTiltAngle falls
                // back to the live tilt until a new angle is stored in this column.
                arrSettings[i][IDX_ANT_ANG] = "-1";
            }
        }
        return true;
    }

    /**
     *
     * @return true if connection for remote operations can be established
     */
    protected boolean isETADataAvailable()
    {
        return connController.isETADataAvailable();
    }

    /**
     * Method to get commissioning active bean
     * @return commissioning active bean
     */
    protected SCFBean getCommissioningBean()
    {
        return commissioningBean;
    } // getCommissioningBean

    /**
     *
     * @return antenna serial numbers
     */
    protected String[] getSerialNumbers()
    {
        return arrSerialNumbers;
    }

    /**
     *
     * @return antenna types
     */
    protected String[][] getAntennaTypes()
    {
        return arrTypes;
    }
    /**
     * @return maximum number of cells defined by antenna serial numbers
     */
    protected int getMaxNumberOfCells()
    {
        // One cell per serial number; zero when the list was empty.
        return getSerialNumbers().length;
    }

    /**
     *
     * @return number of commissioned antennas
     */
    protected int getNumberOfCommissionedAntennas()
    {
        return numCommissionedAntennas;
    }

    protected boolean getAddressDefaultsInUse()
    {
        return blnDefaultAddresses;
    }

    protected void setAddressDefaultsInUse(final boolean inUse)
    {
        blnDefaultAddresses = inUse;
    }

    protected String[] getAddresses()
    {
        return arrAddresses;
    }

    protected String[][] getAntennaSettings()
    {
        return arrSettings;
    }

    protected void setAddresses(final String[] addresses)
    {
        arrAddresses = addresses;
    }

    /**
     * Sets how many rows of arrSettings count as commissioned, which bounds every loop over
     * antennas, sending, calibrating and tilting alike.
     */
    protected void updateSettingCount(final int numSettings)
    {
        numCommissionedAntennas = numSettings;
    }

    /**
     * Pushes the addresses and the first numCommissionedAntennas setting rows to the connect
     * controller. It then registers the listener and sets the A-SCU clock, and only after that
     * starts the worker that sends the data and waits for the answer.
     */
    protected void sendCommissioningData()
    {
        // Send ASCU comm data
        AscuCommissionData ascuData = new AscuCommissionData();
        ascuData.setASCU_Name(arrAddresses[IDX_ASC_NAME]);
        ascuData.setASCU_IPAddress(arrAddresses[IDX_ASC_IP]);
        ascuData.setASCU_IPGateway(arrAddresses[IDX_ASC_GW]);
        ascuData.setASCU_IPSubnetMask(arrAddresses[IDX_ASC_SUB]);
        ascuData.setASCU_MACAddress(arrAddresses[IDX_ASC_MAC]);
        // Written back inverted, matching how fetchCommissioningInformation reads it.
        ascuData.setASCU_UserDefinedInUse(blnDefaultAddresses ? "false" : "true");
        connController.updateAscuData(ascuData);

        // Send antenna comm data
        EtaUnitCommissionData[] etaCommData = new EtaUnitCommissionData[numCommissionedAntennas];
        for(int i = 0; i < numCommissionedAntennas; ++i)
        {
            // The min and max tilt columns must hold parseable floats here, or parseFloat throws
            // before anything is sent.
            etaCommData[i] = new EtaUnitCommissionData(arrSettings[i][IDX_ANT_ID], arrSettings[i][IDX_ANT_TYPE],
                    arrSettings[i][IDX_ANT_SN], Float.parseFloat(arrSettings[i][IDX_ANT_MINT]),
                    Float.parseFloat(arrSettings[i][IDX_ANT_MAXT]), arrSettings[i][IDX_ANT_LCR]);
        }

        connController.updateAntennaData(etaCommData);

        // The listener must be registered before sending so that the commissioning callbacks reach
        // it; reconnectASCU removes it again at the end of the sequence.
        addAscuListener(antennaListener);

        connController.getAntennaManager().setDateTime(new Date(System.currentTimeMillis()));

        SwingWorker dataSender = new SwingWorker()
        {
            protected Object construct()
            {
                // The status is preset to timeout so that a timer expiry with no callback counts
                // as a failure.
                intOperationStatus = I_STATUS_TIMEOUT;
                blnOperationResult = false;
                connController.sendCommissioningData();
                // The delay here is I_TIME_WAIT_SEND_DATA (60000 ms), set before each restart.
                antennaTimer.setInitialDelay(I_TIME_WAIT_SEND_DATA);
                antennaTimer.restart();
                waitForOperationResult();
                switch(intOperationStatus)
                {
                    // Only an explicit commissioned callback succeeds; a timeout or a
                    // commissioning failure goes to the default branch.
                    case I_STATUS_COMMIS_OK:
                        {
                        antennaWizardSendController.dataSendingOk();
                        antennaWizardSendController.makeProgress(I_TIME_WAIT_SEND_DATA);
                        blnDataSendingOk = true;
                        return Boolean.TRUE;
                        }
                    default:
                        {
                        antennaWizardSendController.dataSendingFailed();
                        blnDataSendingOk = false;
                        return Boolean.FALSE;
                        }
                }
            }

            protected void finished()
            {
                try
                {
                    // get() returns what construct returned; the next step is started only after a
                    // successful send.
                    if(this.get().equals(Boolean.TRUE))
                    {
                        antennaWizardSendController.continueAfterDataSending();
                    }
                }
                catch (Exception e)
                {
                    myLogger.trace("Exception throw after data sending.");
                }
            }
        }; // dataSender
        dataSender.start();
    }

    /**
     *
     * @return estimated commissioning time in milliseconds
     */
    protected long getEstimatedCommissioningTime()
    {
        // Half a calibration period plus one calibration and one tilt period per antenna. Example
        // with 2 antennas: 90000 + 360000 + 120000 = 570000 ms.
        return I_TIME_WAIT_CALIBRATE / 2 + I_TIME_WAIT_CALIBRATE * numCommissionedAntennas + I_TIME_WAIT_SET_ANGLE * numCommissionedAntennas;
    }

    protected void scanAntennas()
    {
        SwingWorker scanner = new SwingWorker()
        {
            protected Object construct()
            {
                // The poll interval is 10000 ms, a sixth of the send wait.
                antennaTimer.setInitialDelay(I_TIME_WAIT_SEND_DATA / 6);
                boolean blnWaitingStatus = true;
                // Repeats until the A-SCU status reads "OK" or "INITIALIZING_OK", ignoring case,
                // with no upper limit on the number of rounds. Any other status waits one timer
                // period or until a listener callback raises the flag.
                while(blnWaitingStatus)
                {
                    String strStatusRecord = connController.getAscuStatus();
                    if("OK".equalsIgnoreCase(strStatusRecord) || "INITIALIZING_OK".equalsIgnoreCase(strStatusRecord))
                    {
                        blnWaitingStatus = false;
                    }
                    else
                    {
                        blnOperationResult = false;
                        antennaTimer.restart();
                        waitForOperationResult();
                    }
                }
                return Boolean.TRUE;
            }

            protected void finished()
            {
                antennaWizardSendController.continueAfterScanninAntennas();
            }
        }; // scanner
        scanner.start();
    }

    protected void calibrateAntennas()
    {
        SwingWorker calibrator = new SwingWorker()
        {
            private boolean blnSkipped = false;
            protected Object construct()
            {
                // With no antennas nothing is calibrated, and finished reports the step as
                // skipped.
                if(numCommissionedAntennas == 0)
                {
                    blnSkipped = true;
                }
                else
                {
                    antennaTimer.setInitialDelay(I_TIME_WAIT_CALIBRATE);
                    for(int i = 0; i < numCommissionedAntennas; ++i)
                    {
                        intOperationStatus = I_STATUS_TIMEOUT;
                        // The per-antenna status is preset to timeout before the request, and the
                        // status actually received is recorded after the wait.
                        arrCalibrationStatuses[i] = I_STATUS_TIMEOUT;
                        blnOperationResult = false;
                        connController.calibrateAntenna(arrSettings[i][IDX_ANT_ID]);
                        antennaTimer.restart();
                        waitForOperationResult();
                        arrCalibrationStatuses[i] = intOperationStatus;
                        switch(intOperationStatus)
                        {
                            case I_STATUS_CALIB_OK:
                            {
                                antennaWizardSendController.calibrationOk(arrSettings[i][IDX_ANT_ID]);
                                break;
                            }
                            default:
                            {
                                antennaWizardSendController.calibrationFailed(arrSettings[i][IDX_ANT_ID]);
                                break;
                            }
                        }
                        // Progress advances by a full calibration period per antenna, whatever the
                        // outcome.
                        antennaWizardSendController.makeProgress(I_TIME_WAIT_CALIBRATE);
                    }
                }
                return Boolean.TRUE;
            }

            protected void finished()
            {
                antennaWizardSendController.continueAfterCalibration(blnSkipped);
            }
        }; // calibrator
        calibrator.start();
    }

    protected void setTiltAngles()
    {
        // The delay is set here, before the worker starts, and each restart in the loop reuses it.
        antennaTimer.setInitialDelay(I_TIME_WAIT_SET_ANGLE);

        SwingWorker angleSetter = new SwingWorker()
        {
            private boolean blnSkipped = false;

            protected Object construct()
            {
                if(numCommissionedAntennas == 0)
                {
                    blnSkipped = true;
                }
                else
                {
                    for(int i = 0; i < numCommissionedAntennas; ++i)
                    {
                        // Only antennas whose calibration succeeded get a tilt request; the rest
                        // are marked I_STATUS_ANGLE_SKIPPED.
                        if(arrCalibrationStatuses[i] == I_STATUS_CALIB_OK)
                        {
                            // The target angle comes from the stored angle column, which must hold
                            // a parseable float.
                            float fRet = connController.setAntennaTilt(arrSettings[i][IDX_ANT_ID], Float.parseFloat(arrSettings[i][IDX_ANT_ANG]) );
                            // A return of exactly -1.0 or -2.0 means the tilt could not be
                            // started, so no wait is done. The set-angle status for that row keeps
                            // its previous value.
                            if ( Float.floatToIntBits(fRet) == Float.floatToIntBits(-1.0f) || Float.floatToIntBits(fRet) == Float.floatToIntBits(-2.0f) )
                            {
                                antennaWizardSendController.setTiltStartFailed(arrSettings[i][IDX_ANT_ID]);
                            }
                            else
                            {
                                intOperationStatus = I_STATUS_TIMEOUT;
                                arrSetAngleStatuses[i] = I_STATUS_TIMEOUT;
                                blnOperationResult = false;
                                antennaTimer.restart();
                                waitForOperationResult();
                                arrSetAngleStatuses[i] = intOperationStatus;
                                switch(intOperationStatus)
                                {
                                    case I_STATUS_ANGLE_OK:
                                    {
                                        antennaWizardSendController.setTiltOk(arrSettings[i][IDX_ANT_ID]);
                                        break;
                                    }
                                    default:
                                    {
                                        antennaWizardSendController.setTiltFailed(arrSettings[i][IDX_ANT_ID]);
                                        break;
                                    }
                                }
                            }
                        }
                        else
                        {
                            antennaWizardSendController.setTiltStartSkipped(arrSettings[i][IDX_ANT_ID]);
                            arrSetAngleStatuses[i] = I_STATUS_ANGLE_SKIPPED;
                        }
                        antennaWizardSendController.makeProgress(I_TIME_WAIT_SET_ANGLE);
                    }
                }
                return Boolean.TRUE;
            }

            protected void finished()
            {
                antennaWizardSendController.anglesSet(blnSkipped);
            }
        }; // angleSetter
        angleSetter.start();
    }

    /**
     * When the A-SCU keeps its address, the wait ends at the timer's 30000 ms or at a
     * connection-resumed callback. With a new address no timer is armed, so only a listener
     * callback ends the wait.
     */
    protected void resetASCU()
    {
        SwingWorker reconnectWaiter = new SwingWorker()
        {
            protected Object construct()
            {
                blnOperationResult = false;
                if(!connController.isNewAscuAddressInUse())
                {
                    antennaTimer.setInitialDelay(I_TIME_WAIT_RESET);
                    antennaTimer.restart();
                }
                connController.startASCUReset();
                waitForOperationResult();
                // Failure is reported only when a new address is in use and the connection attempt
                // explicitly failed; every other outcome continues.
                if(connController.isNewAscuAddressInUse() && intOperationStatus == I_STATUS_CONNECT_FAILED)
                {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }

            protected void finished()
            {
                try
                {
                    if(this.get().equals(Boolean.TRUE))
                    {
                        antennaWizardSendController.makeProgress(I_TIME_WAIT_RESET);
                        antennaWizardSendController.continueAfterReset();
                    }
                    else
                    {
                        antennaWizardSendController.makeProgress(I_TIME_WAIT_RESET);
                        antennaWizardSendController.resetFailed(arrAddresses[IDX_ASC_IP]);
                    }
                }
                catch (Exception e)
                {
                    myLogger.error("finished error", e);
                }
                // Returning to idle ends isCommissioningRunning, whichever way the reset went.
                intOperationStatus = I_STATUS_IDLE;
            }
        }; // reconnectWaiter
        reconnectWaiter.start();
    }

    protected void reconnectASCU()
    {
        SwingWorker connectWaiter = new SwingWorker()
        {
            protected Object construct()
            {
                blnOperationResult = false;
                // The reconnect status is preset, so a timer expiry leaves I_STATUS_RECONNECT in
                // place. The report uses blnAscuConnected rather than the status.
                intOperationStatus = I_STATUS_RECONNECT;
                connController.getAntennaManager().connect();
                antennaTimer.setInitialDelay(I_TIME_WAIT_RESET);
                antennaTimer.restart();
                waitForOperationResult();
                return Boolean.TRUE;
            }

            protected void finished()
            {
                intOperationStatus = I_STATUS_IDLE;
                // Unregisters the listener added in sendCommissioningData, closing the sequence.
                connController.getAntennaManager().removeAntennaConfigListener(antennaListener);
                antennaWizardReportController.continueAfterSecondReconnect(blnAscuConnected);
            }
        }; // connectWaiter
        connectWaiter.start();
    }


    private AntennaWizardView view;
    private AntennaConnectController connController;

    private AntennaWizardAddressController antennaWizardAddressController;
    private AntennaWizardCellController antennaWizardCellController;
    private AntennaWizardSettingsController antennaWizardSettingsController;
    private AntennaWizardSendController antennaWizardSendController;
    private AntennaWizardReportController antennaWizardReportController;

    /**
     * True when default addresses are in use, i.e. when user-defined A-SCU addresses are not.
     */
    private boolean blnDefaultAddresses;

    /**
     * Number of leading arrSettings rows that hold real antennas.
     */
    private int numCommissionedAntennas;

    /**
     * One row per antenna type, with columns IDX_TYP_NAME, IDX_TYP_MIN and IDX_TYP_MAX holding the
     * name and the tilt limits in degrees.
     */
    private String[][] arrTypes;
    /**
     * Room for 12 antennas with 7 columns each, indexed by IDX_ANT_*. The status arrays below have
     * the same 12 rows, so the antenna count must stay at 12 or less.
     */
    private String[][] arrSettings = new String[12][7];
    /**
     * Five entries indexed by IDX_ASC_*.
     */
    private String[] arrAddresses;
    private String[] arrSerialNumbers;

    private final AntennaWizardListener antennaListener = new AntennaWizardListener();

    /**
     * Status of the last operation, written by the workers before they wait and by the listener
     * when the A-SCU answers.
     */
    private int intOperationStatus = I_STATUS_IDLE;
    /**
     * Raised by the listener or the timer to end waitForOperationResult; every step clears it
     * before waiting.
     */
    private boolean blnOperationResult;

    private Timer antennaTimer;

    /**
     * Result of each antenna's last calibration, one entry per arrSettings row.
     */
    private final int[] arrCalibrationStatuses = new int[12];
    /**
     * Result of each antenna's last tilt set, one entry per arrSettings row.
     */
    private final int[] arrSetAngleStatuses = new int[12];

    private boolean blnDataSendingOk = true; // Optimistic
    private boolean blnAscuConnected = true; // Optimistic

    private Logger myLogger = Logger.getLogger(getClass());

    // Define constant for array indices
    protected static final int IDX_ANT_ID = 0; // Ant(enna) ID
    protected static final int IDX_ANT_TYPE = 1; // Antenna type
    protected static final int IDX_ANT_SN = 2; // Ant serial number
    protected static final int IDX_ANT_MINT = 3; // Min angle
    protected static final int IDX_ANT_MAXT = 4; // Max angle
    protected static final int IDX_ANT_LCR = 5; // Ant LCR ID
    protected static final int IDX_ANT_ANG = 6; // Service tool tilt angle

    protected static final int IDX_TYP_NAME = 0; // Type name
    protected static final int IDX_TYP_MIN = 1; // Type min
    protected static final int IDX_TYP_MAX = 2; // Type max

    protected static final int IDX_ASC_NAME = 0; // ASCU name
    protected static final int IDX_ASC_IP = 1; // ASCU ip
    protected static final int IDX_ASC_SUB = 2; // ASCU subnmask
    protected static final int IDX_ASC_GW = 3; // ASCU gateway
    protected static final int IDX_ASC_MAC = 4; // ASCU mac-address

    private static final int I_TIME_WAIT_SEND_DATA = 60000; // Expected time in ms before the ascu responds for commissioning message
    private static final int I_TIME_WAIT_RESET = 30000; // Expected time in ms before the ascu responds for connect message
    private static final int I_TIME_WAIT_CALIBRATE = 180000; // Expected time in ms before the antenna responds to calibration request
    private static final int I_TIME_WAIT_SET_ANGLE = 60000; // Expected time in ms before the antenna responds to tilt set request

    /**
     * Status codes written to intOperationStatus. Zero means idle, and isCommissioningRunning
     * treats every other value as running.
     */
    private static final int I_STATUS_TIMEOUT = 1;
    private static final int I_STATUS_CALIB_FAILED = 2;
    private static final int I_STATUS_ANGLE_FAILED = 4;
    private static final int I_STATUS_COMMIS_FAILED = 6;
    private static final int I_STATUS_COMMIS_OK = 7;

    private static final int I_STATUS_CONNECT_OK = 8;
    private static final int I_STATUS_CONNECT_FAILED = 9;

    private static final int I_STATUS_IDLE = 0;

    /**
     * These codes are visible to the panel controllers so they can read the per-antenna status
     * arrays.
     */
    protected static final int I_STATUS_CALIB_OK  = 3;
    protected static final int I_STATUS_ANGLE_OK = 5;
    protected static final int I_STATUS_ANGLE_SKIPPED = 10;
    protected static final int I_STATUS_RECONNECT = 11;

    private static final int I_TIME_WAIT_SLEEP = 1000;

    /**
     * Polls once a second on the worker thread until the flag is raised, so the wait can end up to
     * one second after the callback or the timer. An interrupt is only logged and the loop keeps
     * waiting.
     */
    private void waitForOperationResult()
    {
        while(!blnOperationResult)
        {
            try
            {
                Thread.sleep(I_TIME_WAIT_SLEEP);
            }
            catch(InterruptedException ie)
            {
                myLogger.trace("Wait for operation result interrupted.");
            }
        }
    }

    /*
     * Interface listener for asynchronous events.
     */
    private final class AntennaWizardListener extends AntennaConfigAdapter
    {

        /**
         * Each terminal callback records its status, raises the result flag and stops the timer,
         * so that a late expiry cannot end the wait of the next step early.
         */
        public void setTiltReady(final String strAntennaId)
        {
            intOperationStatus = I_STATUS_ANGLE_OK;
            blnOperationResult = true;
            antennaTimer.stop();
        }

        public void setTiltFailed(String strAntennaId, String strFaultCode, String strFaultString)
        {
            StringBuilder sb = new StringBuilder("Set tilt failure, ID:<");
            sb.append(strAntennaId).append(">, Code:<").append(strFaultCode).append(">, Text:<").append(strFaultString).append(">");
            myLogger.debug(sb.toString());
            intOperationStatus = I_STATUS_ANGLE_FAILED;
            blnOperationResult = true;
            antennaTimer.stop();
        }

        public void calibrationReady(final String strAntennaId)
        {
            intOperationStatus = I_STATUS_CALIB_OK;
            blnOperationResult = true;
            antennaTimer.stop();
        }

        public void calibrationFailed(String strAntennaId, String strFaultCode, String strFaultString)
        {
            StringBuilder sb = new StringBuilder("Calibration failure, ID:<");
            sb.append(strAntennaId).append(">, Code:<").append(strFaultCode).append(">, Text:<").append(strFaultString).append(">");
            myLogger.debug(sb.toString());
            intOperationStatus = I_STATUS_CALIB_FAILED;
            blnOperationResult = true;
            antennaTimer.stop();
        }

        public void ascuCommissioned()
        {
            intOperationStatus = I_STATUS_COMMIS_OK;
            blnOperationResult = true;
            antennaTimer.stop();
        }

        public void ascuCommissioningFailed(final int intFaultCode, final String strFaultString)
        {
            intOperationStatus = I_STATUS_COMMIS_FAILED;
            blnOperationResult = true;
            antennaTimer.stop();
        }

        /**
         * Ends a reset wait without changing the status, so resetASCU still sees whatever status
         * was last set.
         */
        public void ascuConnectionResumed()
        {
            blnOperationResult = true;
            antennaTimer.stop();
            blnAscuConnected = true;
        }

        /**
         * Only records the lost link; a waiting step keeps waiting until the timer or another
         * callback ends it.
         */
        public void ascuConnectionDropped()
        {
            blnAscuConnected = false;
        }

        @Override
        public void ascuConnected()
        {
            // Unlike the other callbacks, this one and ascuConnectionFailed leave the timer
            // running.
            intOperationStatus = I_STATUS_CONNECT_OK;
            blnOperationResult = true;
            blnAscuConnected = true;
        }

        @Override
        public void ascuConnectionFailed(final int intFaultCode, final String strFaultString)
        {
            intOperationStatus = I_STATUS_CONNECT_FAILED;
            blnOperationResult = true;
            blnAscuConnected = false;
        }
    } // AntennaWizardListener

    /**
     * Method to get Commissioning Active Bean
     *
     * @return SCFBean bean
     */
    private synchronized SCFBean getCommissioningInfo()
    {
        return commissioningBean;
    }

    @Override
    public boolean acceptsSCF(String fileName)
    {
        return fileName.contains(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL);
    }

    @Override
    public void scfDelivered(RAMLFile docu, String fileName)
    {
        // Picks the entry for the BTS root object, whose name comes from the resource bundle, and
        // rebuilds the bean from it.
        myRAMLEntry = RAMLUtils.getRAMLEntryForTarget(docu, myRB.getString("BTSRoot_MO_Name"));
        updateCommissioningBean();
    }

    /**
     * When the metadata file cannot be created, the failure is logged and the bean is still built,
     * with a null metadata file.
     */
    private void updateCommissioningBean()
    {
        RAMLMetaDataFile mdFile = null;
        try
        {
            mdFile = StaticInfo.getSCFMetaDataFile();
        }
        catch (Exception e)
        {
            Logger.getLogger(getClass()).fatal("Failed to create metadata file.", e);
        }
        commissioningBean = new MRBTSBean(myRAMLEntry, mdFile);
    }

    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject)
    {
        // Rebuilds only after an SCF has been delivered, since the bean is built from the stored
        // RAML entry.
        if (myRAMLEntry != null)
        {
            updateCommissioningBean();
        }
    }

    @Override
    public void scfDeliveryStarted()
    {
        // NOP
    }

    @Override
    public void scfDeliveryFailed(String fileId)
    {
        myLogger.debug("SCF " + fileId + " transfer failed");
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName)
    {
        // NOP
    }
}

/*
 * Runs a session with an antenna control unit (ASCU) through an AntennaConfigurationManager and
 * keeps the UI in step with it. doAntennaOperation maps menu codes to actions and to
 * sub-controllers that are created on first use. connectToASCU creates or reuses the manager and
 * registers the inner AntennaConnectionListener. That listener's callbacks move the view through
 * its task states, raise and clear alarms, log events and fire CONNECTED_PROPERTY and
 * REAL_TILT_BUSY_PROPERTY to listeners. While a snapshot is being opened, start() puts an
 * AntennaOpenSnapshotManager in place and reads are served from the snapshot instead of the unit.
 * The class is also a snapshot saver: save() makes a directory, and an inner thread writes the
 * commissioning, status, SW and HW data there as one XML file.
 */
package com.nokia.em.bts.gui.common.antenna;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.alarm.Alarm;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigListener;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigurationManager;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.ascu.AntennaImpl;
import com.nokia.em.bts.coreasset.ascu.AscuCommissionData;
import com.nokia.em.bts.coreasset.ascu.AscuHwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuSwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuUnitHwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuUnitSwInfo;
import com.nokia.em.bts.coreasset.ascu.EtaCommissionData;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.bts.coreasset.ascu.FTPTransferData;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.view.ViewFactory;
import com.nokia.em.bts.gui.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.gui.common.view.event.EventExtraInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Class to control antenna connections.
 * 
 */
public class AntennaConnectController extends ControllerBase implements SnapshotSaver, Service {

    /**
     * Key for the type name in each Hashtable that the manager returns from getAntennaTypes; read
     * when building AntennaType objects.
     */
    private static final String KEY_TYP_NAME = "AntennaType";

    /**
     * Key for the minimum tilt, read as an Integer, in each antenna type Hashtable.
     */
    private static final String KEY_TYP_MINT = "AntennaMinTilt";

    /**
     * Key for the maximum tilt, read as an Integer, in each antenna type Hashtable.
     */
    private static final String KEY_TYP_MAXT = "AntennaMaxTilt";

    //ASCU can support up to 12 EtaUnits
    protected static final int NUM_MAX_ANTENNAS = 12;

    /**
     * Fixed description number given to every AlarmEntry built in alarmReceived, whatever the
     * incoming alarm is.
     */
    public static final int ASCU_ALARM_DESCRIPTION = 8000;

    /**
     * Sub-application tag on every ASCU alarm entry; the disconnect operation removes all alarms
     * under this tag in one call.
     */
    public static final String ASCU_ALARM_SUB_APPLICATION = "ASCU";

    /** can only connect */
    public static final int ONLY_CONNECT_ENABLED = 1;

    /** can not connect */
    public static final int ONLY_CONNECT_DISABLED = 2;

    /** can only disconnect */
    public static final int ONLY_DISCONNECT_ENABLED = 3;

    /**
     * Timeout value passed to progressListener.taskStarted when the RET snapshot task begins in
     * save().
     */
    private static final int SNAPSHOT_TIMEOUT = 30000;

	/**
	 * Shared base resource bundle for dialog texts, event extra-info labels, and the snapshot
	 * directory and file names.
	 */
	private static ResourceBundle theRB=I18n.getI18n().getBaseBundle();

    /** Controller's UI view. */
    private AntennaConnectView view;
    
    /** Communication interface. */
    private AntennaConfigurationManager antennaManager;

    /**
     * Listener registered with the manager. It is kept in a field so the same instance can be
     * passed to subscribeNotifications on connect, on resume and when an OK or ERROR status
     * arrives.
     */
    private AntennaConfigListener connectionStatusListener;

    /** Commissioning data received from RET unit */
    private EtaUnitCommissionData[] antennaData = new EtaUnitCommissionData[0];

    /** Antenna types received from the ASCU. */
    private AntennaType[] typeData;

    /** ASCU commissioning data. */
    private AscuCommissionData ascuCommData;

    /**
     * Last ETA commissioning data received. It is null until etaCommissionDataReceived sets it,
     * and while it is null the snapshot file has no EtaCommissionData section.
     */
    private EtaCommissionData etaCommData = null;
    
    /**
     * Software version view controller, created on first use by operation 1704. swInfoReceived
     * forwards data to it, so SW info must only be requested after that operation has run.
     */
    private AntennaSWController swVersionController;

    /** Hardware versions view controller. */
    private AntennaHwVersionsController hwVersionsController;

    /** The dialog controller for reset progress. */
    private ProgressDialogController resetDialogController;

    /** The dialog model for reset progress. */
    private ProgressDialogModel resetDialogModel;

    /** The bar model for reset progress. */
    private ProgressBarModel resetBarModel;
    
    /**
     * ASCU IP address taken from the latest commissioning data received. ascuCommissioned compares
     * the address held after commissioning with this value.
     */
    private String strAddressOriginal;
    
    /**
     * True when the last commissioning changed the ASCU address. startASCUReset then disconnects
     * and reconnects to the new address.
     */
    private boolean blnAddressChanged;
    
    /** The dialog controller for upgrading Etas progress. */
    private ProgressDialogController upgradingEtasDialogController;

    /** The bar model for upgrading Etas progress. */
    private ProgressBarModel upgradingEtasBarModel;

    /**
     * One-second timer that advances the ETA upgrade progress bar. updateEtasProgress stops it
     * when the bar reaches its maximum.
     */
    private Timer myElapsedTimeTimer;

    /**
     * Set when a reboot is requested; cleared by doneReset or by an OK/ERROR status. While it is
     * set, a dropped connection neither disconnects nor shows the connection-lost dialog.
     */
    private boolean isResetStarted = false;
        
    /** Antenna wizard controller. */
    private AntennaWizardController wizardController;

    /** Set Tilt controller. */
    private SetTiltController setTiltController;

    /** Antenna calibration controller. */
    private AntennaCalibrateController calibrateController;
    
    /** Antenna SW update controller. */
    private UpdateAntennaSWController swUpdateController;

    /** Antenna reset controller. */
    private AntennaResetController resetController;

    /**
     * Site model, reloaded from the current factory on every getASCUIPAddresses call.
     */
    private Site site;
    

    /**
     * Parses alarm observation times, written as year down to seconds followed by a zone offset;
     * alarmReceived falls back to the current time when parsing fails.
     */
    private static final SimpleDateFormat ALARM_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssZ");
    
    /**
     * Task names given to the snapshot framework. start() adds the single RET task name, and the
     * same list is returned for every snapshot level.
     */
    private ArrayList<String> myTasks = new ArrayList<String>();

    /**
     * Last SW info received, written to the snapshot. While it is null the SWVersionInformation
     * section is left out.
     */
    private AscuSwInfo mySWInfo = null;
    
    /**
     * Last HW info received, written to the snapshot. While it is null the HWVersionInformation
     * section is left out.
     */
    private AscuHwInfo myHWInfo = null;
    
    /**
     * Created in start(); the methods that log need start() to have run first.
     */
    private Logger myLogger;
    
    /**
     * Set when ASCU commissioning data arrives and cleared when fetching it fails. The wizard
     * operation 1707 refuses to open unless it is true.
     */
    private boolean bIsASAUCommissionDataReceived=false;
    
    /**
     * Set when ETA commissioning data arrives and cleared on failure; isETADataAvailable exposes
     * it.
     */
    private boolean bIsETACommissionDataReceived=false;
   static  AntennaConnectController antennaController;
    /**
     * Notifier behind the add/remove listener methods. It is created in start(), so registering
     * listeners or firing events before start() cannot work.
     */
    private PropertyChangeSupport myNotifier;

    /**
     * Single-shot reset timer from startResetTimer. ascuConnectionDropped stops it so that the
     * later reconnection, not the timeout, finishes the reset.
     */
    private Timer myResetTimer;

    /**
     * True from swFilesUpdateStarted until DOWNLOADING_OK or swFilesUpdateFailed. While it is
     * true, ascuConnectionDropped returns early and does nothing else.
     */
    private boolean myIsSwUpdateOngoing;
    
    /*
     * Various property bindings
     */
    public static final String CONNECTED_PROPERTY =
            "CONNECTED_PROPERTY";
    
    /**
     * The string value is not the same as the constant's name: listeners must register with
     * "ONLY_DISCONNECT_ALLOWED_PROPERTY". It is fired true while RET operations must be limited
     * (connecting, downloading, closing) and false when they are allowed again.
     */
    public static final String REAL_TILT_BUSY_PROPERTY=
        "ONLY_DISCONNECT_ALLOWED_PROPERTY";

    public static final String SW_UPDATE_ONGOING_PROPERTY = "SW_UPDATE_ONGOING_PROPERTY";

	/**
	 * Add ASCU connection property change listener.
	 * 
	 * @param prop
	 *            property name
	 * @param l
	 *            property change listener
	 */
	public void addPropertyChangeListener(String prop, PropertyChangeListener l) {
		// Registration is per property name, so a listener receives only events whose name matches
		// prop.
		myNotifier.addPropertyChangeListener(prop, l);
	}

	/**
	 * Remove property change listener.
	 * 
	 * @param l
	 *            property change listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		myNotifier.removePropertyChangeListener(l);
	}

    /**
     * Makes sure that requested operation gets executed in case that it can be
     * executed. does also some GUI-related logic before executing the operation
     * by calling controller's methods.
     * 
     * @param operation
     *            Integer presentation of requested operation (1700 - 1708).
     */
    public final void doAntennaOperation(int operation) {
        // Codes 1700 to 1708 are handled; any other value is ignored without error.
        switch (operation) {
            case 1700: // connect
                myLogger.debug("do antenna operation connect called");
                // In snapshot mode, with recorded data present, the address dialog is skipped and
                // a connection is faked with an empty address. The cast relies on start() having
                // installed the snapshot manager in this mode.
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()
                        && ((AntennaOpenSnapshotManager) antennaManager)
                                .hasSnapshotData()) {
                    myLogger
                            .debug("open snapshot manager has data, started to fake ASCU connect");
                    connectToASCU("");
                } else {
                    // Online, the task list is reset to INIT and the request view is shown. No
                    // connection is started inside this method.
                    view.updateTasks(AntennaConnectView.TaskState.INIT);
                    view.showRequest();
                }
                break;
            case 1701: // disconnect
                // The operations that change the unit (disconnect, SW update, reset) are refused
                // with a snapshot-mode error while a snapshot is open.
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    StaticDialogs.showSnapshotModeError(theRB
                            .getString("Antenna.RET.Disconnect"));
                } else {
                    // After the disconnect request, every alarm tagged as ASCU is removed, so none
                    // remain in the alarm view after the session ends.
                    antennaManager.disconnect();
                    ViewFactory.getAlarmMediator().removeSubApplicationAlarms(
                            ASCU_ALARM_SUB_APPLICATION);
                }
                break;
            case 1702: // set tilt
                // Sub-controllers are built once and kept, so reopening a view reuses the same
                // controller and its state.
                if (setTiltController == null) {
                    setTiltController = new SetTiltController(this);
                }
                setTiltController.showView();
                break;
            case 1703: // calibrate
                if (calibrateController == null) {
                    calibrateController = new AntennaCalibrateController(this);
                }

                calibrateController.showView();
                break;
            case 1704: // check SW versions
                if (swVersionController == null){
                    swVersionController = new AntennaSWController(this);
                }
                swVersionController.showView();                
                break;
            case 1705: // update ASCU SW
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    StaticDialogs.showSnapshotModeError(theRB
                            .getString("Antenna.RET.SWUpdate"));
                } else {
                    if (swUpdateController == null){
                        swUpdateController = new UpdateAntennaSWController(this);
                    }
                    swUpdateController.showView();
                }
                break;
            case 1706: // check HW versions
                if (hwVersionsController == null) {
                    hwVersionsController = new AntennaHwVersionsController(this);
                }
                hwVersionsController.showView();
                break;
            case 1707: // wizard
                // The wizard needs ASCU commissioning data. Without it an error dialog is shown
                // and no wizard is created.
                if (!bIsASAUCommissionDataReceived)
                { StaticDialogs
                .getErrorDialog(
                        theRB.getString("AntennaWizardTitle_Text"),
                        theRB.getString("AntennaWizardCommissioningDataNotAvailable.Headline_Text"),
                        theRB.getString("AntennaWizardCommissioningDataNotAvailable.Msg_Text"),
                        null);
               
                }
                else{
                    // Unlike the other sub-controllers, the wizard controller is created new on
                    // each call; ascuConnectionFailed looks at the latest one.
                    wizardController = new AntennaWizardController(this);
                    wizardController.showView();
                }
                break;
                
            case 1708: // reset
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    StaticDialogs.showSnapshotModeError(theRB
                            .getString("Antenna.RET.Reset"));
                } else {
                    // Only the confirmation dialog is shown here; the reboot itself is started
                    // through resetASCU or startASCUReset.
                    if (resetController == null){
                        resetController = new AntennaResetController(this);
                    }
                    resetController.showResetConfirmationDialog();
                }
                break;
                
            default:
                // Doesn't do anything.
        }
    }

    /**
     * Reflects the comparison made in the last ascuCommissioned callback; it is false until
     * commissioning has happened.
     */
    protected final boolean isNewAscuAddressInUse() {
        return blnAddressChanged;
    }
    
    /**
     * Creates socket connection to the ASCU ip address
     * 
     * @param ipAddress the address to connect to
     */
    protected void connectToASCU(String ipAddress) {
        // Snapshot branch: the listener is wrapped with CoreUtils.spinOver before it is
        // registered, and connect() is called on the snapshot manager, so the same callbacks drive
        // the UI as in a live session.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            if (((AntennaOpenSnapshotManager) antennaManager)
                    .hasSnapshotData()) {
                myLogger.debug("starting to listen open snapshot manager");
                connectionStatusListener = CoreUtils
                        .spinOver(new AntennaConnectionListener());
                antennaManager.addAntennaConfigListener(connectionStatusListener);
                antennaManager.connect();
            } else {
                StaticDialogs.showSnapshotModeError(theRB
                        .getString("connect_Title"));
            }
        } else {
        // Live branch: any exception from manager setup or connect is caught below and shown as a
        // failed connect in the view.
        try {
            // RET operations are marked busy while connecting; an OK/ERROR status or a
            // disconnection failure fires the property back to false.
            myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, false, true);
            //Create controller if needed
            if (antennaManager == null) {
                connectionStatusListener = new AntennaConnectionListener();
                antennaManager = ManagerBundle.getAntennaManager();
                if (antennaManager instanceof AntennaConfigurationManagerImpl) {
                    ((AntennaConfigurationManagerImpl)antennaManager).setASCU_IPAddress(ipAddress);
                    ((AntennaConfigurationManagerImpl)antennaManager).setASCU_Port("61011");                    
                }
                antennaManager.addAntennaConfigListener(connectionStatusListener);
                antennaManager.connect();
            } else {
                // Set up new url
                if (antennaManager instanceof AntennaConfigurationManagerImpl) {
                    ((AntennaConfigurationManagerImpl)antennaManager).setASCU_URL(ipAddress);
                }
                antennaManager.connect();
            }
            // Debug mode is read from the "RetDebugMode" setting, default false, after each
            // connect. It applies only to the concrete manager implementation.
            if (antennaManager instanceof AntennaConfigurationManagerImpl) {
                ((AntennaConfigurationManagerImpl) antennaManager)
                        .setDebug(StaticInfo.getSettings().get(
                                "RetDebugMode", false));
            }
        } catch (Exception e) {
        	myLogger.error("Error when try connect to ASCU. ", e);
            // The view shows CONNECT_FAILED for any exception thrown during setup or connect.
            view.updateTasks(AntennaConnectView.TaskState.CONNECT_FAILED);
        }
        }
    }


   

    /**
     * Returns serial numbers of connected antennas.
     * 
     * @return Serial numbers.
     */
    protected final Vector getSerialNumbers() {
        return antennaManager.getSerialNumber("");
    }

    /**
     * Returns the current ASCU status.
     * 
     * @return The ASCU status.
     */
    protected String getAscuStatus() {
        return antennaManager.getAscuStatus();
    }

    /**
     * Returns ASCU commissioning data.
     * 
     * @return ASCU commissioning data.
     */
    protected final AscuCommissionData getASCUData() {

        return ascuCommData;
    }

    /**
     * Returns antenna commissioning data.
     * 
     * @return Antenna commissioning data.
     */
    protected EtaUnitCommissionData[] getAntennaData() {
        return antennaData;
    }

    /**
     * Set tilt angle. Returns new "projected" tilt angle.
     * 
     * @param antennaId
     *            The antenna id.
     * @param tiltAngle
     *            Tilt angle to be set.
     * @return Projected tilt angle.
     */
    protected float setAntennaTilt(String antennaId, float tiltAngle) {
        return antennaManager.setTilt(antennaId, tiltAngle);
    }

    /**
     * Get the current tilt angle reported by the antenna unit.
     * 
     * @param antennaId
     *            The antenna id.
     * @return The actual tilt angle.
     */
    protected float getAntennaTilt(String antennaId) {
        // In snapshot mode the tilt recorded in the snapshot is returned instead of asking the
        // unit.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            return ((AntennaOpenSnapshotManager) antennaManager)
                    .getRTATilt(antennaId);
        } else {
            return antennaManager.getTilt(antennaId);
        }
    }

    /**
     * Asks SW versions from ASCU.
     */
    protected final void getAntennaSWVersions() {
        antennaManager.getSwInfo();
    }

    /**
     * Asks HW versions from ASCU.
     */
    protected final void getAntennaHWVersions() {
        antennaManager.getHwInfo();
    }
    /**
     * Returns antenna types read from the ASCU.
     * 
     * @return Antenna types from the ASCU.
     */
    protected final AntennaType[] getAntennaTypes() {
        // In snapshot mode the types stored in the snapshot are returned and typeData is left
        // unchanged.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            return ((AntennaOpenSnapshotManager) antennaManager)
                    .getAntennaTypes();
        } else {
            try {
                // Each element of the returned Vector is a Hashtable holding the name as a String
                // and the minimum and maximum tilt as Integers under the KEY_TYP keys.
                Vector tTypes = antennaManager.getAntennaTypes("");

                // typeData is replaced on every call. If an exception occurs partway, the new
                // array stays with null slots from that index on. If the call fails before the
                // array is built, the previous array is returned, or null when none was ever
                // built.
                typeData = new AntennaType[tTypes.size()];

                for (int i = 0; i < typeData.length; i++) {
                    Hashtable tTable = (Hashtable) tTypes.get(i);

                    typeData[i] = new AntennaType((String) tTable.get(KEY_TYP_NAME),
                            (Integer) tTable.get(KEY_TYP_MINT), (Integer) tTable
                                    .get(KEY_TYP_MAXT));
                }
            } catch (Exception ex) {
            	myLogger.error("Failed to get antenna types from ASCU: ", ex);
            }
            return typeData;
        }
    }

    /**
     * Stores the given array without copying it and sorts it in place by the units' natural order,
     * so the caller's array ends up sorted too. A null array is stored as given, without sorting.
     */
    protected final void updateAntennaData(EtaUnitCommissionData[] aAntennaData) {
        antennaData = aAntennaData;
        if(antennaData != null) {
        	Arrays.sort(antennaData);
        }
    }

    protected final void updateAscuData(AscuCommissionData aAscuData) {
        ascuCommData = aAscuData;
    }

    /**
     * Sends commissioning data to ASCU.
     */
    protected final void sendCommissioningData() {
        // Builds the ETA commissioning package from the current antennaData, in its sorted order,
        // and sends it together with ascuCommData in a single commission call.
        EtaCommissionData tData = new EtaCommissionData();

        for (int i = 0; i < antennaData.length; i++) {
            tData.addUnit(antennaData[i]);
        }

        antennaManager.commission(ascuCommData, tData);
    }

    /**
     * Handles calibration.
     * 
     * @param antennaId
     *            The antenna id.
     */
    protected final void calibrateAntenna(String antennaId) {
        antennaManager.calibrate(antennaId);
    }

    /**
     * Updates ASCU's sw.
     * 
     * @param aDto
     *            The info about transfer.
     * @param aInfo
     *            SW version info about the software being updated.
     */
    protected final void updateASCUSW(FTPTransferData aDto,
            AscuSwInfo aInfo) {
        antennaManager.updateFiles(aDto, aInfo);
    }

    /**
     * Reset ASCU. Shows reset progress dialog during the whole reset
     * process, and starts 15 seconds timer to terminate reset in case that
     * physical connection does not get lost. If physical connection is lost
     * (during power off state of ASCU), it will be noticed and reset will be
     * done then.
     */
    protected final void resetASCU() {
        // The log and the event carry the current ASCU IP address, or an empty string when no
        // commissioning data is known.
        myLogger.debug("RCU reset started."
                + "RCU IP address:"
                + (ascuCommData == null ? "" : ascuCommData.getASCU_IPAddress()));
        StaticInfo.addEvent("ASCU_Reset_Started_Event",
                getIpAddressExtraEventInfo(), false);
        // The polling interval is set to 100 for the reboot; ascuConnectionResumed sets it back to
        // 15000.
        antennaManager.setPollingInterval(100);
        antennaManager.reboot();
        // The flag must be set before the timer and the dialog. doneReset does nothing while it is
        // false, and it is what keeps ascuConnectionDropped from treating the expected drop as a
        // failure.
        isResetStarted = true;
        // The reset finishes in one of three ways: the timer fires doneReset after 15000 ms; the
        // connection drops, which stops the timer, and the resume calls doneReset; or an OK/ERROR
        // status clears the flag.
        startResetTimer();
        showResetProgressDialog();
    }

    private void startResetTimer() {
        // If no connection loss is noticed within 15 seconds, finish the reset
        myLogger.debug("Start reseting timer");
        // A javax.swing.Timer fires on the event dispatch thread, so doneReset can destroy the
        // dialog directly.
        myResetTimer = new Timer(15000, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                myLogger.debug("Time up before any connection lost is noticed, let's done the reset");
                doneReset();

            }

        });
        // Fires once; a repeating timer would call doneReset again every 15 seconds.
        myResetTimer.setRepeats(false);
        myResetTimer.start();
    }

    private void showResetProgressDialog() {

        // New models are made for each reset. The bar uses the indeterminate animation and hides
        // the estimated duration because no progress value is ever set on it.
        resetDialogModel = new ProgressDialogModel();
        resetDialogModel.setTitle(theRB.getString("ascuResetTitle_Text"));
        resetDialogModel.setDetailMessage(theRB
                .getString("antennaResetWait_Text"));
        resetDialogModel.setActionButtonEnabled(true);
        resetDialogModel.setAnimationVisible(true);

        resetBarModel = new ProgressBarModel();
        resetBarModel.setActionButtonVisible(false);
        resetBarModel.setEstimatedDurationVisible(false);
        resetBarModel.setUseIndeterminatedAnimationFile(true);

        /** Show the dialog. */
        resetDialogController = ProgressFactory.createProgressBarDialog(
                ((UserInterface) PoseidonRuntime.getRuntime().getService(
                        UserInterface.class)).getFrame(), resetDialogModel,
                resetBarModel);

        resetDialogController.getView().setResizable(false);

        resetDialogController.show();
    }
    
    /**
     * Starts ASCU reset. If the ASCU IP address has changed, reconnects to the
     * new address.
     */
    protected void startASCUReset() {
        // Unlike resetASCU, no timer and no dialog are started here; the reset ends only through
        // the connection and status callbacks that clear isResetStarted.
        myLogger.debug("RCU reset started."
                + "RCU IP address:"
                + (ascuCommData == null ? "" : ascuCommData.getASCU_IPAddress()));
        StaticInfo.addEvent("ASCU_Reset_Started_Event",
                getIpAddressExtraEventInfo(), false);
        antennaManager.setPollingInterval(100);
        antennaManager.reboot();
        isResetStarted = true;

        //New ip-address is in use
        if(blnAddressChanged){

            antennaManager.disconnect();
            if (antennaManager instanceof AntennaConfigurationManagerImpl) {
                ((AntennaConfigurationManagerImpl)antennaManager).setASCU_URL(ascuCommData.getASCU_IPAddress());

            }
            antennaManager.connect();
        }    
    }

    /**
     * Returns ASCU IP address if any, or empty String.
     * 
     * @return the IP address
     */
     protected final synchronized String getASCUIPAddresses() {

        // Reads the site's "_Ret1Ip" custom attribute each time. A missing value or the text
        // "Unknown" becomes "", and any other value must be a String for the cast to succeed.
        site = StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel();
        String strAscuAddresses = "";
        // With no site model loaded, the empty string is returned.
        if(site!=null){
        Object objAddress = site.getCustomAttributeValue("_Ret1Ip");

        if (null == objAddress || objAddress.equals("Unknown")) {
            objAddress = "";
        }

        strAscuAddresses = (String) objAddress;
        }
        return strAscuAddresses;

    }

    /**
     * @return Returns the ASCU Name.
     */
    protected final String getASCUName() {
        // These getters read ascuCommData directly, so they must only be called after
        // commissioning data has been received.
        return ascuCommData.getASCU_Name();
    }
    /**
     * @return Returns the ASCU IP address.
     */
    protected final String getASCUIPAddress() {
        return ascuCommData.getASCU_IPAddress();

    }

    /**
     * @return Returns the ASCU IP gateway.
     */
    protected final String getASCUIPGateway() {
        return ascuCommData.getASCU_IPGateway();
    }

    /**
     * @return Returns the ASCU IP Subnet Mask.
     */
    protected final String getASCUIPSubnetMask() {

        return ascuCommData.getASCU_IPSubnetMask();
    }

    /**
     * @return Returns the ASCU Mac Address.
     */
    protected final String getASCUMacAddress() {

        return ascuCommData.getASCU_MACAddress();
    }

    /**
     * Returns the status code of the given antenna.
     * 
     * @param serial
     *            the antenna serial number
     * @return the statuscode
     */
    protected final String getAntennaStatusCode(String serial) {
        // In snapshot mode the recorded status is returned; online, the first element of getStatus
        // is read as described below.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            return ((AntennaOpenSnapshotManager) antennaManager)
                    .getRTAStatus(serial);
        } else {
            // The first element of getStatus is a Hashtable whose "Status" entry is a Vector; the
            // string form of that Vector's first element is the status code.
            return ((Vector) ((Hashtable) antennaManager.getStatus(serial).get(0))
                    .get("Status")).get(0).toString();
        }
    }

    /**
     * @param serial
     *            the serial nro to (passed to ascu)
     * @return the antennatilt angle for given antennaSerialNro
     */
    protected final float getAntennaTiltAngle(String serial) {
        // Same source choice as getAntennaTilt: snapshot data when a snapshot is open, otherwise
        // the live unit.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            return ((AntennaOpenSnapshotManager) antennaManager)
                    .getRTATilt(serial);
        } else {
            return antennaManager.getTilt(serial);
        }
    }

    /**
     * @return the Manager Model for outside usage
     */
    protected final AntennaConfigurationManager getAntennaManager() {
        return antennaManager;
    }

    /**
     * Creates progress bar dialog for Etas upgrading .
     */
    protected final void createUpgradeEtasDlg() {
        // Upgrade time is estimated at 9 minutes per antenna. For example, 2 antennas give 18
        // minutes, so the bar maximum becomes 1080 and the one-second timer fills it in about 18
        // minutes.
        int totalminutes = (antennaManager.getAntennas().size()) * 9;
        ProgressDialogModel model = new ProgressDialogModel();
        model.setTitle(theRB.getString("Upgrading_SoftwareToEta_Text"));
        model.setDetailMessage(theRB.getString("Upgrading_SoftwareToEta_Text") + ' '
                + totalminutes + ' ' + theRB.getString("Upgarding_Etaminutes_Text"));
        model.setCurrentAction("dialogcloseaction");
        // The dialog is blocking and has no action button, so it closes only when the bar reaches
        // its maximum or UPGRADING_ETAS_OK arrives.
        model.setBlocking(true);

        upgradingEtasBarModel = new ProgressBarModel();
        upgradingEtasBarModel.setMaximumValue(totalminutes * 60);
        upgradingEtasBarModel.setActionButtonVisible(false);
        upgradingEtasBarModel.setEstimatedDurationVisible(true);

        /** Show the dialog. */
        upgradingEtasDialogController = ProgressFactory.createProgressBarDialog(
                ((UserInterface) PoseidonRuntime.getRuntime().getService(
                        UserInterface.class)).getFrame(), model,
                upgradingEtasBarModel);

        upgradingEtasDialogController.getView().setResizable(false);

        upgradingEtasDialogController.show();

        // A new timer is made each time the dialog is created, ticking every 1000 ms and calling
        // updateEtasProgress.
        myElapsedTimeTimer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateEtasProgress();
            }
        });

        myElapsedTimeTimer.start();
        
        
    }
    /**
     * Update progress in progress dialog
     */
    private void updateEtasProgress() {
        // Each tick advances the bar by one. For example, with current value 809 and maximum 1620,
        // it moves to 810 and shows (810/1620)*100 = 50%.
        int curr = upgradingEtasBarModel.getCurrentValue() + 1;
        upgradingEtasBarModel.setCurrentValue(curr);
        float cur = curr;
        float max = upgradingEtasBarModel.getMaximumValue();
        upgradingEtasBarModel.setProgressText(((int) ((cur / max) * 100))
                + "%");
        // max is a float, so the int count is compared after widening; the bar closes once the
        // count reaches the maximum.
        if (curr >= max) {
            // reached max value: destroy the progress dialog
            if (upgradingEtasDialogController != null) {
                upgradingEtasDialogController.destroy();
                // Clearing the field lets a later UPGRADING_ETAS status or DOWNLOADING_OK open a
                // fresh dialog, because both check for null.
                upgradingEtasDialogController = null;
            }
            // and stop the timer
            if (myElapsedTimeTimer != null) {
                myElapsedTimeTimer.stop();
            }
        }
    }
    /**
     * @return if Commission Data from ASCU
     */
    protected boolean isETADataAvailable() {
        return bIsETACommissionDataReceived;
    }

    /**
     * Method puts ASCU commission information data to XML format for file
     * saving purpose.
     * 
     * @return string with XML formatted data which represents ASCU commission
     *         information for file system. Method uses private member
     *         ascuCommData.
     */
    private final String getAscuCommData() {
        // With no ASCU commissioning data the section is an empty string, so the snapshot file
        // simply has no AscuCommissionData element.
        if (ascuCommData == null) {
            return "";
        }
        StringBuffer tBuf = new StringBuffer();
        tBuf.append("<" + "AscuCommissionData" + ">");

        // Added element MAC address
        tBuf.append("<" + "ASCU_MACAddress" + ">");
        // Values are appended as returned by the getters, in the fixed order MAC, gateway,
        // user-defined flag, IP, name, subnet mask.
        tBuf.append(ascuCommData.getASCU_MACAddress());
        tBuf.append("</" + "ASCU_MACAddress" + ">");

        // Added element IPGateway
        tBuf.append("<" + "ASCU_IPGateway" + ">");
        tBuf.append(ascuCommData.getASCU_IPGateway());
        tBuf.append("</" + "ASCU_IPGateway" + ">");

        // Added element UserDefinedInUse
        tBuf.append("<" + "ASCU_UserDefinedInUse" + ">");
        tBuf.append(ascuCommData.getASCU_UserDefinedInUse());
        tBuf.append("</" + "ASCU_UserDefinedInUse" + ">");

        // Added element IPAddress
        tBuf.append("<" + "ASCU_IPAddress" + ">");
        tBuf.append(ascuCommData.getASCU_IPAddress());
        tBuf.append("</" + "ASCU_IPAddress" + ">");

        // Added element Name of ASCU
        tBuf.append("<" + "ASCU_Name" + ">");
        tBuf.append(ascuCommData.getASCU_Name());
        tBuf.append("</" + "ASCU_Name" + ">");

        // Added element IPSubnetMask
        tBuf.append("<" + "ASCU_IPSubnetMask" + ">");
        tBuf.append(ascuCommData.getASCU_IPSubnetMask());
        tBuf.append("</" + "ASCU_IPSubnetMask" + ">");

        tBuf.append("</" + "AscuCommissionData" + ">");

        return tBuf.toString();

    }

    /**
     * Method puts ETA commission information data to XML format for file saving
     * purpose.
     * 
     * @return string with XML formatted data which represents ETA commission
     *         information for file system. Method uses private member
     *         etaCommData.
     */
    private final String getEtaCommData() {
        // Empty when no ETA commissioning data has been received.
        if (etaCommData == null) {
            return "";
        }
        StringBuffer tBuf = new StringBuffer();

        tBuf.append("<" + "EtaCommissionData" + ">");

        EtaUnitCommissionData tObj;
        // Units are read from etaCommData as received, not from antennaData, which
        // updateAntennaData may have replaced.
        Vector tEtas = etaCommData.getEtaUnits();

        for (int i = 0; i < tEtas.size(); i++) {
            tObj = (EtaUnitCommissionData) tEtas.get(i);
            tBuf.append("<" + "EtaUnitCommissionData" + ">");

            // Added element AntennaMaxTilt
            tBuf.append("<" + "AntennaMaxTilt" + ">");
            // Tilts are written as ints times ten, with the cast done before the multiply: a
            // maximum tilt of 7.6 becomes 7 and is written as 70.
            tBuf.append(10 * ((int) tObj.getAntennaMaxTilt()));
            tBuf.append("</" + "AntennaMaxTilt" + ">");

            // Added element AntennaSerialNumber
            tBuf.append("<" + "AntennaSerialNumber" + ">");
            tBuf.append(tObj.getAntennaSerialNumber());
            tBuf.append("</" + "AntennaSerialNumber" + ">");

            // Added element LCRId
            tBuf.append("<" + "LCRId" + ">");
            tBuf.append(tObj.getLCRId());
            tBuf.append("</" + "LCRId" + ">");

            // Added element AntennaType
            tBuf.append("<" + "AntennaType" + ">");
            tBuf.append(tObj.getAntennaType());
            tBuf.append("</" + "AntennaType" + ">");

            // Added element AntennaId
            tBuf.append("<" + "AntennaId" + ">");
            tBuf.append(tObj.getAntennaId());
            tBuf.append("</" + "AntennaId" + ">");

            // Added element AntennaMinTilt
            tBuf.append("<" + "AntennaMinTilt" + ">");
            // The minimum tilt uses the same truncate-then-scale rule, so -2.5 becomes -2 and is
            // written as -20.
            tBuf.append(10 * ((int) tObj.getAntennaMinTilt()));
            tBuf.append("</" + "AntennaMinTilt" + ">");

            tBuf.append("</" + "EtaUnitCommissionData" + ">");
        }

        tBuf.append("</" + "EtaCommissionData" + ">");

        return tBuf.toString();

    }

    /**
     * Method puts ETA status information data to XML format for file saving
     * purpose.
     * 
     * @return string with XML formatted data which represents ETA status
     *         information for file system. Method uses antennaManager object.
     */
    private final String getAntennaStatusData() {
        // Nothing is written when there is no manager yet or it holds no antenna list. Each
        // element is cast to AntennaImpl.
        if (antennaManager == null || antennaManager.getAntennas() == null) {
            return "";
        }
        StringBuffer tBuf = new StringBuffer();
        tBuf.append("<" + "AntennaStatus" + ">");

        AntennaImpl tUnit;
        Vector tAntUnits = antennaManager.getAntennas();
        for (int i = 0; i < tAntUnits.size(); i++) {
            tUnit = (AntennaImpl) tAntUnits.get(i);
            tBuf.append("<" + "Antenna" + ">");

            tBuf.append("<" + "Status" + ">");
            // A failure reading one antenna's status is logged and leaves that Status element
            // empty; the other fields and antennas are still written.
            try {
                tBuf.append(((Vector) ((Hashtable) tUnit.getAntennaStatus().get(
                        0)).get("Status")).get(0).toString());
            } catch (Exception e) {
            	myLogger.error("Failed to get antenna status: ", e);
            }
            tBuf.append("</" + "Status" + ">");

            tBuf.append("<" + "AntennaId" + ">");
            tBuf.append(tUnit.getAntennaId());
            tBuf.append("</" + "AntennaId" + ">");

            tBuf.append("<" + "Tilt" + ">");
            // Here the tilt is scaled before the cast, so 4.35 becomes 43.5 and is written as 43.
            tBuf.append((int) (tUnit.getAntennaTiltAngle() * 10));
            tBuf.append("</" + "Tilt" + ">");

            tBuf.append("</" + "Antenna" + ">");
        }

        tBuf.append("</" + "AntennaStatus" + ">");

        return tBuf.toString();

    }

    /**
     * Method puts ascu SW information data to XML format for file saving
     * purpose.
     * 
     * @return string with XML formatted data which represents ASCU SW
     *         information for file system. Method uses private member
     *         mySWInfo.
     */
    private final String getSWInfo() {

        // Empty when no SW info has been received, which happens when no SW version query has
        // completed.
        if (mySWInfo == null) {
            return "";
        }
        StringBuffer tBuf = new StringBuffer();

        tBuf.append("<" + "SWVersionInformation" + ">");

        tBuf.append("<" + "BuildInfo" + ">");

        tBuf.append("<" + "BuildDescriptorId" + ">");
        tBuf.append(mySWInfo.getBuildDescriptorId());
        tBuf.append("</" + "BuildDescriptorId" + ">");

        tBuf.append("<" + "SoftwareReleaseVersion" + ">");
        tBuf.append(mySWInfo.getSoftwareReleaseVersion());
        tBuf.append("</" + "SoftwareReleaseVersion" + ">");

        tBuf.append("</" + "BuildInfo" + ">");

        tBuf.append("<" + "BuildElements" + ">");
        // Each file becomes a self-closing buildElement carrying its active flag, name, version,
        // path, HW unit type and new flag as attributes.
        Vector tVec = mySWInfo.getAscuUnitSwInfos();
        AscuUnitSwInfo tUnit;
        for (int i = 0; i < tVec.size(); i++) {
            tUnit = (AscuUnitSwInfo) tVec.get(i);
            tBuf.append("<" + "buildElement" + " ");
            tBuf.append("ActiveFlag" + "=\"" + tUnit.getFileSwActiveFlag() + "\" ");
            tBuf.append("Name" + "=\"" + tUnit.getFileName() + "\" ");
            tBuf.append("version" + "=\"" + tUnit.getSwVersion() + "\" ");
            tBuf.append("path" + "=\"" + tUnit.getSwPath() + "\" ");
            tBuf.append("hwUnit" + "=\"" + tUnit.getFileType() + "\" ");
            tBuf.append("NewFlag" + "=\"" + tUnit.getFileSwNewFlag() + "\"");
            tBuf.append("/>");
        }
        tBuf.append("</" + "BuildElements" + ">");

        tBuf.append("</" + "SWVersionInformation" + ">");

        return tBuf.toString();

    }

    /**
     * Method puts ascu HW information data to XML format for file saving
     * purpose.
     * 
     * @return string with XML formatted data which represents ASCU HW
     *         information for file system. Method uses private member
     *         myHWInfo.
     */
    private final String getHWInfo() {
        // Empty when there is no HW info or it has no unit list.
        if (myHWInfo == null || myHWInfo.getAscuHwUnitInfos() == null) {
            return "";
        }
        StringBuffer tBuf = new StringBuffer();

        tBuf.append("<" + "HWVersionInformation" + ">");

        Vector tVec = myHWInfo.getAscuHwUnitInfos();
        AscuUnitHwInfo tUnit;

        // The first Unit element describes the ASCU itself from the top-level HW fields; one more
        // Unit follows for each entry in the unit list.
        tBuf.append("<" + "Unit" + ">");

        tBuf.append("<" + "HwSerialNumber" + ">");
        tBuf.append(myHWInfo.getHwSerialNumber());
        tBuf.append("</" + "HwSerialNumber" + ">");

        tBuf.append("<" + "HwVersion" + ">");
        tBuf.append(myHWInfo.getHwVersion());
        tBuf.append("</" + "HwVersion" + ">");

        tBuf.append("<" + "ComponentId" + ">");
        tBuf.append(myHWInfo.getComponentId());
        tBuf.append("</" + "ComponentId" + ">");

        tBuf.append("<" + "HwUnit" + ">");
        tBuf.append(myHWInfo.getHwUnit());
        tBuf.append("</" + "HwUnit" + ">");

        tBuf.append("</" + "Unit" + ">");

        for (int i = 0; i < tVec.size(); i++) {
            tUnit = (AscuUnitHwInfo) tVec.get(i);
            tBuf.append("<" + "Unit" + ">");

            tBuf.append("<" + "HwSerialNumber" + ">");
            tBuf.append(tUnit.getUnitSerialNumber());
            tBuf.append("</" + "HwSerialNumber" + ">");

            tBuf.append("<" + "HwVersion" + ">");
            tBuf.append(tUnit.getUnitVersion());
            tBuf.append("</" + "HwVersion" + ">");

            tBuf.append("<" + "ComponentId" + ">");
            tBuf.append(tUnit.getComponentId());
            tBuf.append("</" + "ComponentId" + ">");

            tBuf.append("<" + "HwUnit" + ">");
            tBuf.append(tUnit.getUnitName());
            tBuf.append("</" + "HwUnit" + ">");

            tBuf.append("</" + "Unit" + ">");
        }
        tBuf.append("</" + "HWVersionInformation" + ">");

        return tBuf.toString();

    }

    /**
     * Rebuilds the antenna data from the received ETA commissioning data, if
     * any.
     */
    private final void createCommissionData() {
        // Does nothing when no ETA data has arrived, so antennaData keeps its previous value.
        if (etaCommData == null) {
            return;
        }
        // antennaData is replaced with a new array filled in unit index order and then sorted, so
        // it always has exactly getUnitAmount entries.
        int numEtas = etaCommData.getUnitAmount();
        antennaData = new EtaUnitCommissionData[numEtas];
        for (int idx = 0; idx < numEtas; idx++) {
            antennaData[idx] = etaCommData.getEta(idx);
        }
        // Trick to make the eta list always appear to be sorted.
        Arrays.sort(antennaData);
    }

    /**
     * Returns the extra information about antenna (supplied with alarm events).
     * 
     * @return The information.
     */
    protected final EventExtraInfo getIpAddressExtraEventInfo() {
        // Builds a single extra-info row labelled with the RCU IP address text; the value is empty
        // before commissioning data exists.
        return new EventExtraInfo(theRB
                .getString("ExtraEventInfoRcuIpAddr_Text"),
                ascuCommData == null ? "" : ascuCommData.getASCU_IPAddress());
    }

    /**
     * This method is implemented to specify snapshot data tasks to be saved.
     * These tasks listed here are displayed in the Progress Dialog shown during
     * saving.
     * 
     * These are the tasks to be saved when estimating saving process duration.
     * 
     * @param snapshotLevel -
     *            snapshot save level
     * @return Collection&lt;String&gt; Collection of tasks (NOT_LOCALIZED)
     */
    @Override
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel)
    {
        // Returns the same list for every level; it holds the one task name that start() added.
        return myTasks;
    }

    /**
     * Saves RET information to the snapshot. If failed, it is not
     * considered a critical failure and the snapshot process continues.
     * 
     * As this may take a long time, it is better to spin this as a separate
     * thread.
     * 
     * @param snapshotURL -
     *            snapshot package URL where to save snapshot data, e.g.
     *            snapshot directory or journal directory
     * @param snapshotLevel -
     *            snapshot save level
     * @param progressListener -
     *            snapshot progress callback interface for the progess bar in
     *            the wizard
     */
    @Override
    public void save(String snapshotURL, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel,
        SaverProgressListener progressListener)
    {
        // A separator is added only when missing, then the localized RET directory name is
        // appended. For example, "snap" becomes "snap" + separator + that name.
        if (!snapshotURL.endsWith(File.separator))
        {
            snapshotURL += File.separator;
        }
        snapshotURL += theRB.getString("snapShotRETDirectory_Text");
     
        // The task is reported started with the value 7 and the snapshot timeout.
        progressListener.taskStarted(theRB.getString("snapShotRETTask_Text"),
            7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

        // mkdir fails if the directory already exists or its parent is missing. The task is then
        // updated with 4, and no saver thread is started on this path.
        if (!(new File(snapshotURL)).mkdir())
        {
            progressListener.taskUpdated(theRB.getString("snapShotRETTask_Text"), 4,
                isLocalisationRequired());
            
            myLogger.info("Failed to create RET snapshot directory." );

        } else
        {
            // New directory created
            AntennaSnapshotSaver tSaver = new AntennaSnapshotSaver(snapshotURL,
                progressListener);
            tSaver.start();
        }

    }



    /**
     * Cancels the saving process, canceling all operations with respective
     * devices and files, which were associated with data saving, if any
     * 
     * @param progressListener
     *            SaverProgressListener callback to report every cancelled task
     */
    @Override
    public void cancel(SaverProgressListener progressListener)
    {
        // Nothing to do here
    }

    /**
     * Standard call to get information about the saver priority.
     * 
     * @return save process priority
     */
    @Override
    public int getSavingPriority()
    {
        return 0;
    }

    /**
     * This method is not used at this moment. To be called to kill a specific
     * process
     * 
     * @param processID
     *            Process ID
     */
    @Override
    public void stopProcess(int processID)
    {
        // not used at this moment
    }

    /**
     * @return true if snapshot saver tasks names are localized; if false the
     *         message contains non localized string
     */
    @Override
    public boolean isLocalisationRequired()
    {
        return false;
    }

    /**
     * Must run before any other method: it creates the notifier and the logger, registers the
     * snapshot task name and builds the view on the main frame.
     */
    public void start() {
        myNotifier = new PropertyChangeSupport(this);
        myLogger  = Logger.getLogger(this.getClass());
        myTasks.add(theRB.getString("snapShotRETTask_Text"));
        // Create the view.
        view = new AntennaConnectView(this,
                ((UserInterface) PoseidonRuntime.getRuntime().getService(
                        UserInterface.class)).getFrame());


        // Set the view
        setView(view);

        // In snapshot mode the snapshot manager is installed here; online, the manager is created
        // on the first connectToASCU instead.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myLogger.debug("started to create open snapshot manager");
            antennaManager = new AntennaOpenSnapshotManager();
        }
    }

    public void stop() {
        // getPropertyChangeListeners returns listeners registered under a property name wrapped as
        // proxies, so removing each entry also clears the named registrations.
        PropertyChangeListener[] listeners = myNotifier
                .getPropertyChangeListeners();
        for (PropertyChangeListener listener : listeners) {
            myNotifier.removePropertyChangeListener(listener);
        }
    }

    public void closing() {
        // Marks RET operations busy when the controller is closing.
        myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY,false,true);  
    }

	/**
	 * Lets collaborators see whether a reboot is in progress.
	 */
	public boolean isResetStarted() {
		return isResetStarted;
	}

	/**
	 * Lets collaborators set or clear the reboot flag; clearing it makes doneReset and the drop
	 * handler treat the session as normal.
	 */
	public void setResetStarted(boolean isResetStarted) {
		this.isResetStarted = isResetStarted;
	}

    /**
     * If Loading offline snapshot, then connection happens at start to fake the
     * normal online behaviour
     */
    public void  updateConnectionState() {
          // Only valid in snapshot mode, since the cast needs the snapshot manager. With recorded
          // data it runs the connect operation, which then fakes the connection.
          if ((((AntennaOpenSnapshotManager) antennaManager).hasSnapshotData())){
              doAntennaOperation(1700);                     
          }

      }

    private void doneReset() {
        // The flag makes this run at most once per reset, even when the timer and a reconnection
        // both call it.
        if (isResetStarted) {
            // Hide the progress bar.
            if (resetDialogController != null) {
                // The dialog is destroyed and the field cleared, so a later reset builds a new
                // one.
                resetDialogController.destroy();
                resetDialogController = null;
            }
            myLogger.debug("RCU reset succeeded."
                    + "RCU IP address:"
                    + (ascuCommData == null ? "" : ascuCommData
                            .getASCU_IPAddress()));
            StaticInfo.addEvent("ASCU_Reseted_Event",
                    getIpAddressExtraEventInfo(), false);
            isResetStarted = false;
        }
    }

    /**
     * <code>AntennaSnapshotSaver</code> is dedicated thread for saving
     * RET snapshot data to the snapshot package URL.
     */
    private class AntennaSnapshotSaver extends Thread
    {
        /** snapshot package URL */
        private String snapshotURL;

        /** progressListener */
        private SaverProgressListener progressListener;

        /**
         * Snapshot Saver constructor to prepare saver for work
         * 
         * @param snapshotURL -
         *            snapshot package URL
         * @param progressListener -
         *            callback to report this task is completed
         */
        private AntennaSnapshotSaver(String snapshotURL,
            SaverProgressListener progressListener)
        {
            this.snapshotURL = snapshotURL;
            this.progressListener = progressListener;
        }


        /**
         * Start the saving operation
         */
        @Override
        public void run()
        {
            // The file name is added after a further separator, because the directory path built
            // in save() does not end with one.
            File tFile= new File(snapshotURL+File.separator + theRB.getString("snapShotRETFilename_Text"));
            boolean tSuccess = false;
            OutputStreamWriter tWriter=null;
            try
            {
                // The file is opened in overwrite mode, so an existing RET file in the directory
                // is replaced.
                tWriter= new OutputStreamWriter(new FileOutputStream(tFile, false)); 
                
                // A RealTiltData root wraps the five sections in a fixed order; any section whose
                // data is missing adds an empty string.
                tWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                tWriter.write("<RealTiltData>");
                
                tWriter.write(getAscuCommData());
                tWriter.write(getEtaCommData());
                tWriter.write(getAntennaStatusData());
                tWriter.write(getSWInfo());
                tWriter.write(getHWInfo());

                
                tWriter.write("</RealTiltData>");
                // Success is recorded only after every write has returned.
                tSuccess = true;

            } catch (Exception ex)
            {
                // A write failure updates the task with 4 and leaves tSuccess false.
                progressListener.taskUpdated(theRB.getString("snapShotRETTask_Text"), 4,
                    isLocalisationRequired());  
                // Error in saving file.
                myLogger.error("Failed to save RET snapshot information: ", ex);
            }
            finally 
            {
                if(tWriter!=null) {
                try {
                    tWriter.close();
                } catch (Exception ex) {
                    // A close failure turns success into failure, and 4 is reported only if the
                    // writes had succeeded, so a failed save is never reported twice.
                    if (tSuccess) {
                        tSuccess=false;
                        progressListener.taskUpdated(theRB.getString("snapShotRETTask_Text"), 4,
                            isLocalisationRequired());
                    }
                    myLogger.error("Failed to close RET snapshot file");
                }
             }
          }
            if(tSuccess){
            // On success the task is updated with 3.
            progressListener.taskUpdated(theRB.getString("snapShotRETTask_Text"), 3,
                isLocalisationRequired());
            myLogger.debug("RET snapshot file successfully created");
            
            }
            
            // saveCompleted is called after both success and caught failures, so the framework is
            // told the saver has finished either way.
            progressListener.saveCompleted(AntennaConnectController.this);
            myLogger.debug("RET snapshot information successfully saved");
        }
    }

    /**
     * AntennaConnectionListener receives various callback calls from the
     * antenna configuration manager indicating the details of the
     * implementation specific antenna communication procedures: connection
     * establishment and disconnection, including errors related to each
     * process.
     */
    private final class AntennaConnectionListener implements AntennaConfigListener {

        /**
         * Alarm activity 1 clears a matching alarm and gets a clear time; any other value raises a
         * new one with an alarm time. The last AlarmEntry argument is true only for raises.
         */
        public void alarmReceived(Alarm aAlarmDTO) {
            int tAlarmAct = aAlarmDTO.getAlarmActivity();
            Calendar tCalendar = Calendar.getInstance();
            try {
                // The observation time is parsed with ALARM_TIME_FORMAT; if it is unparsable or
                // missing, the current time is used instead.
                tCalendar.setTime(new Date(ALARM_TIME_FORMAT.parse(
                        aAlarmDTO.getObservationTime()).getTime()));
            } catch (Exception ex) {
                tCalendar.setTime(new Date());
            }
            AlarmEntry tAlarm = new AlarmEntry(ASCU_ALARM_SUB_APPLICATION,
                    convertSeverity(aAlarmDTO.getSeverity()),
                    ASCU_ALARM_DESCRIPTION, null, null, aAlarmDTO
                            .getAlarmDetail(), createAlarmSource(aAlarmDTO),
                    null, StaticInfo.getBTSApplication(),
                    tAlarmAct != 1);

            // The alarm is activated or cleared depending on whether we got the
            // alarm or alarm clear.
            if (tAlarmAct == 1) {
                tAlarm.setClearTime(tCalendar);
                ViewFactory.getAlarmMediator().cancelAlarm(tAlarm);
            } else {
                tAlarm.setTime(tCalendar);
                ViewFactory.getAlarmMediator().raiseAlarm(tAlarm);
            }
        }

        /**
         * Creates printable representation of alarm source object.
         * 
         * @param aAlarm The alarm object.
         * @return Alarm source.
         */
        protected String createAlarmSource(Alarm aAlarm) {
            // Builds the localized RCU label followed by the plug-in unit type in parentheses, for
            // example label "L" and type "T" give "L (T)".
            String tName = aAlarm.getTypeOfPlugInUnit();
            StringBuffer tSourceBuf = new StringBuffer(theRB.getString(
                    "AlarmObjectData.RCU"));
            tSourceBuf.append(" (" + tName + ")");

            return tSourceBuf.toString();
        }

        /**
         * Conversion the XMLMC alarm severity to BUP internal value.
         * 
         * @param aOrginal
         *            The original XMLMC severity.
         * @return The BUP value.
         */
        private final int convertSeverity(int aOrginal) {
            // Maps 16 to 1, 17 to 2 and 18 to 3; every other value, such as 15 or 19, becomes 0.
            int tNew;
            switch (aOrginal) {
                case 16:
                    tNew = 1;
                    break;
                case 17:
                    tNew = 2;
                    break;
                case 18:
                    tNew = 3;
                    break;
                default:
                    tNew = 0;
                    break;
            }
            return tNew;
        }

        /**
         * Handles a lost socket. During a SW update it only logs, because the drop is expected
         * there.
         */
        public void ascuConnectionDropped() {
            if (myIsSwUpdateOngoing) {
                myLogger.warn("Disconnecting during SW update is expected, hopefully the server itself is able to recover later.");
                // Don't do anything
                return;
            }

            // With the reset timer stopped, the reset is finished by ascuConnectionResumed or the
            // OK/ERROR status instead of the timeout.
            if (myResetTimer != null) {
                myLogger
                        .info("Connection lost is noticed, stop the reset timer because the connection would resume later and then reset is done");
                myResetTimer.stop();
            }
            
            // Unregisters the controller as a snapshot saver; ascuConnected and
            // ascuConnectionResumed register it again.
            CoreAsset.removeSnapshotSaver(AntennaConnectController.this);
            myLogger.debug("RCU connection terminated."
                    + "RCU IP address:"
                    + (ascuCommData == null ? "" : ascuCommData
                            .getASCU_IPAddress()));
            StaticInfo.addEvent("ASCU_Connection_Dropped_Event",
                    getIpAddressExtraEventInfo(), false);
            
            
            // socket connection dropped for some reason disable UI
            myNotifier.firePropertyChange(CONNECTED_PROPERTY, true, false);
            
            // Close dialogs
            if (calibrateController != null) {
                calibrateController.antennaStopCalibrateProgressbar();
            }

            if (setTiltController != null) {
                setTiltController.antennaStopSetTiltProgressbar();
            }

            if (swUpdateController != null) {
                swUpdateController.SetUpdateStatus(false);
            }

            // During a reset the drop is expected, so only outside a reset is the manager
            // disconnected and the connection-lost dialog shown.
            if (!isResetStarted) {

            // disconnect the RTU
            antennaManager.disconnect();
            
            StaticDialogs.getErrorDialog(theRB.getString("connect_Title"),
                    theRB.getString("AntennaConnectLost_Headline"),
                    theRB.getString("AntennaConnectLost_Text"), null);
            }

        }

        /**
         * Registers the snapshot saver again, sets the polling interval back to 15000, subscribes
         * again with the kept listener and finishes any pending reset before telling listeners the
         * unit is connected.
         */
        public void ascuConnectionResumed() {

            // Add snapshot
            CoreAsset.addSnapshotSaver(AntennaConnectController.this);
            
            myLogger.debug("RCU reconnected."
                    + "RCU IP address:"
                    + (ascuCommData == null ? "" : ascuCommData
                            .getASCU_IPAddress()));
            StaticInfo.addEvent("ASCU_Connection_Resumed_Event",
                    getIpAddressExtraEventInfo(), false);

            antennaManager.setPollingInterval(15000);
            antennaManager.subscribeNotifications(61012,
                    connectionStatusListener);
            // Connection is back, so mark the reset as done.
            doneReset();
            
            myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);
        }

        public void ascuCommissioned() {
            
             // ascuCommData must be set here. Any address different from the one recorded in
             // ascuCommissionDataReceived sets the flag, and startASCUReset then reconnects to the
             // new address.
             blnAddressChanged = !ascuCommData.getASCU_IPAddress().equals(strAddressOriginal);
                   
            myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);
        }

        /**
         * Only logs and records an event; the view and the properties are left unchanged.
         */
        public void ascuCommissioningFailed(int aCode, String aMsg) {
        	myLogger.debug("RCU commissioning failed."
                    + "RCU fault code:" + aCode +"."
                    + "RCU error message:" + aMsg);
            StaticInfo
                    .addEvent("ASCU_Commission_Failed_Event", buildFailureInfo(
                            aCode, aMsg), false);
        }

        @Override
        public void ascuConnected() {
            // Add snapshot
            
            CoreAsset.addSnapshotSaver(AntennaConnectController.this);
            // In snapshot mode the connection only needs to be announced; there is no status check
            // or polling.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                // Notify
                myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);
            } else {
                // Online, notifications are subscribed with the kept listener, then the unit's
                // status decides whether connecting may go on.
                antennaManager.subscribeNotifications(
                        61012,
                        connectionStatusListener);

                String status = antennaManager.getAscuStatus();

                // An ASCU still upgrading ETAs refuses the session: the view shows
                // CONNECT_FAILED_UPDATING_SW and the manager is disconnected straight away.
                if (status.equalsIgnoreCase("UPGRADING_ETAS")) {
                    view
                            .updateTasks(AntennaConnectView.TaskState.CONNECT_FAILED_UPDATING_SW);
                    // Etas are being upgraded, disconnect.
                    antennaManager.disconnect();
                    return;
                } else if (status.equalsIgnoreCase("UPGRADING_ETAS_OK")) {
                    //Get Etastatus.
                    EtaUnitCommissionData[] tAntenna = getAntennaData();
                    Vector tbFiles = new Vector(6);
                    for (int i = 0; i < tAntenna.length; i++) {
                        String stb = tAntenna[i].getAntennaId();
                        String stbstatus = getAntennaStatusCode(stb);
                        if (stbstatus.equalsIgnoreCase("ET_DOWNLOAD_ERROR")) {
                            tbFiles.add(stb);
                        }

                    }
                    if (tbFiles.size() > 0) {
                        // file transfer to ETA failed at RET side
                        StaticDialogs.getErrorDialog(theRB
                                .getString("connect_Title"), theRB
                                .getString("Antenna_SWUpdateTitle_Text"),
                                theRB.getString("UpgradindEtaFilesFailed_Text"),
                                null);
                    } else {
                        StaticDialogs.getInformationDialog(theRB
                                .getString("connect_Title"), theRB
                                .getString("Antenna_SWUpdateTitle_Text"),
                                theRB.getString("RET_EtaFilesUpdated_Text"),
                                null).setVisible(true);

                    }
                
                }
                // The view goes to CONNECT_OK, then GETRCU_START. Status polling then runs until
                // ascuStatus receives INITIALIZING_OK.
                view
                        .updateTasks(AntennaConnectView.TaskState.CONNECT_OK);
	            // step to next task.
	            view.updateTasks(AntennaConnectView.TaskState.GETRCU_START);
	            antennaManager.pollAscuStatus("INITIALIZING_OK");
            }

            }


        @Override
        public void ascuConnectionFailed(int aCode, String aMsg) {
          
            // In snapshot mode a failed fake connect shows only the snapshot-mode error, with no
            // event and no disconnect.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                StaticDialogs.showSnapshotModeError(theRB
                        .getString("connect_Title"));
            } else {
            // If wizard is running, let it handle alarming, so that all alarms are cleared at once
            if (wizardController == null || !wizardController.isCommissioningRunning()) {
                view.updateTasks(AntennaConnectView.TaskState.CONNECT_FAILED);
                }

                // Notify log and event
            myLogger.debug("RCU connection failed."
                        + "RCU fault code:" + aCode +"."
                        + "RCU error message:" + aMsg);
            StaticInfo.addEvent("ASCU_ConnectionFailed_Event",
                        buildFailureInfo(aCode, aMsg), false);
                // Disconnect RCU.                  
                antennaManager.disconnect();
                

            }
            // Listeners are told the unit is not connected in both modes.
            myNotifier.firePropertyChange(CONNECTED_PROPERTY, true, false);
            
        }

        /**
         * Unregisters the snapshot saver, records the event, announces the loss of connection,
         * stops status polling and clears the SW update state.
         */
        public void ascuDisconnected() {
            CoreAsset.removeSnapshotSaver(AntennaConnectController.this);
            myLogger.debug("RCU disconnected."
                    + "RCU IP address:"
                    + (ascuCommData == null ? "" : ascuCommData
                            .getASCU_IPAddress()));
            StaticInfo.addEvent("ASCU_Disconnected_Event",
                    getIpAddressExtraEventInfo(), false);

            myNotifier.firePropertyChange(CONNECTED_PROPERTY, true, false);
            antennaManager.stopAscuStatusPoller();

           
            if (swUpdateController != null) {

                swUpdateController.SetUpdateStatus(false);
           }

            
        }

        public void ascuDisconnectionFailed(int aCode, String aMsg) {
        	// Only logs and records the failure as an event with its code and message.
        	myLogger.debug("RCU disconnection failed."
                    + "RCU fault code:" + aCode +"."
                    + "RCU error message:" + aMsg);
            StaticInfo.addEvent("ASCU_Disconnection_Failed_Event",
                    buildFailureInfo(aCode, aMsg), false);
            
            // RET operations are no longer marked busy after a failed disconnect.
            myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, true, false);
            
        }

        public void ascuStatus(String aDetailedStatus) {

            // Status strings are compared ignoring case. DOWNLOADING marks RET operations busy
            // until DOWNLOADING_OK arrives.
            if (aDetailedStatus.equalsIgnoreCase("DOWNLOADING")) {
                // restric other RET operations then disconnect during file transfer
                // to ASCU                                
                myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, false, true);
                
            }

            else if (aDetailedStatus.equalsIgnoreCase("UPGRADING_ETAS")) {
                // Only one upgrade dialog is created, even when this status is reported on several
                // polls.
                if (upgradingEtasDialogController == null) {
                    createUpgradeEtasDlg();
                }

            } else if (aDetailedStatus.equalsIgnoreCase("INITIALIZING_OK")) {
                // INITIALIZING_OK announces the connection, records the connected event and stops
                // polling.
                myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);
                myLogger.debug("RCU connected."
                        + "RCU IP address:"
                        + (ascuCommData == null ? "" : ascuCommData
                                .getASCU_IPAddress()));
                StaticInfo.addEvent("ASCU_Connected_Event",
                        getIpAddressExtraEventInfo(), false);
               // stop polling and wait for next call from AntennaManager
                antennaManager.stopAscuStatusPoller();

            }
            
            else if (aDetailedStatus.equalsIgnoreCase("DOWNLOADING_OK")) {
                    // enable operations after file transfer to ASCU
                    myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, true, false);
                    // The update is over, so a later drop is handled normally again.
                    // swUpdateController must exist, which holds once swFilesUpdateStarted has
                    // used it.
                    myIsSwUpdateOngoing = false;
            		swUpdateController.fileTransferFinished();
                    Vector tOriginalList = antennaManager.getErrorStatuses();
                    // The transfer counts as failed unless "OK" appears among the manager's error
                    // statuses; the whole list is passed to the SW update controller.
                    if (!tOriginalList.contains("OK")) {
                        // error at file transfer to RCU
                        StaticInfo.addEvent("ASCU_SWFiles_UpdateFailed_Event",
                                getIpAddressExtraEventInfo(), false);
                        swUpdateController.fileTransferFailed(tOriginalList);
                    } else {
                        // status can be OK / UPGRADING_ETAS
                        String strstatus = antennaManager.getAscuStatus().toUpperCase();
                        // 1. Is sw-package only necessary to deliver to rcu ->upload and then ready
                        if (strstatus.equalsIgnoreCase("OK")) {
                            antennaManager.stopAscuStatusPoller();
                            StaticInfo.addEvent("ASCU_SWFiles_Updated_Event",
                                    getIpAddressExtraEventInfo(), false);
                            swUpdateController.fileTransferFinished();
                            swUpdateController.updateCompletedWithoutEtaDownload();
                        }
                        // 2. Etas are being upgraded, wait for UPGRADING_ETAS_OK
                        if (strstatus.equalsIgnoreCase("UPGRADING_ETAS")) {
                            antennaManager.stopAscuStatusPoller();
                            antennaManager.pollAscuStatus("UPGRADING_ETAS_OK");
                            if (upgradingEtasDialogController == null) {
                                createUpgradeEtasDlg();
                            }
                        }
                    }
                    
                }
            
            else if (aDetailedStatus.equalsIgnoreCase("UPGRADING_ETAS_OK")) {
                // destory the progress dialog
                if (upgradingEtasDialogController != null) {
                    upgradingEtasDialogController.destroy();
                    upgradingEtasDialogController = null;
                }
                //Get Etastatus.
                EtaUnitCommissionData[] tAntenna = getAntennaData();
                Vector tbFiles = new Vector(6);
                for (int i = 0; i < tAntenna.length; i++) {
                    String stb = tAntenna[i].getAntennaId();
                    // The first status element is turned into a string, and the markers below are
                    // looked for inside it.
                    String stbstatus = antennaManager.getStatus(stb).get(0)
                            .toString();
                    // lastIndexOf(...) > 0 needs the marker after the first character; a
                    // Hashtable's string form starts with a brace, so a marker inside it is found.
                    // One antenna can add both a download and a connection entry.
                    if (stbstatus.lastIndexOf("ET_DOWNLOAD_ERROR") > 0) {
                        tbFiles.add(stb + " Download failed");
                    }
                    if (stbstatus.lastIndexOf("TIMEOUT") > 0) {
                        tbFiles.add(stb + " No Connection to unit");
                    }
                }
                if (tbFiles.size() > 0) {
                    swUpdateController.fileTransferToETAFailed(tbFiles);
                } else {
                    swUpdateController.etaFilesUpdated();
                }
                // Polling is switched back to wait for INITIALIZING_OK after the upgrade result
                // has been reported.
                antennaManager.pollAscuStatus("INITIALIZING_OK");
            }
                
            else if (aDetailedStatus.equalsIgnoreCase("OK") || aDetailedStatus.equalsIgnoreCase("ERROR")) {
                // ASCU is up: subscribe notifications, get commissioning
                // data and stop polling
                
                myLogger.debug("RCU connected."
                        + "RCU IP address:"
                        + (ascuCommData == null ? "" : ascuCommData
                                .getASCU_IPAddress()));
                StaticInfo.addEvent("ASCU_Connected_Event",
                        getIpAddressExtraEventInfo(), false);
                
                antennaManager.subscribeNotifications(
                        61012,
                        connectionStatusListener);
                // Asks for the ASCU commissioning data, which fills ascuCommData and sets
                // bIsASAUCommissionDataReceived when it arrives.
                antennaManager.getCommissionData();
                
                myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);
                
                // Succesfully commissioned ASCU connected. RCU operations allowed.
                myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, true, false);
                
             // Just to make sure that the reset, if any, has done
                if (isResetStarted) {
                    // Hide the progress bar.
                    if (resetDialogController != null) {
                        resetDialogController.destroy();
                        resetDialogController = null;
                        myLogger.debug("RCU reset succeeded."
                                + "RCU IP address:"
                                + (ascuCommData == null ? "" : ascuCommData
                                        .getASCU_IPAddress()));
                        StaticInfo.addEvent("ASCU_Reseted_Event",
                                getIpAddressExtraEventInfo(), false);
                    }
                    isResetStarted = false;
                }
            antennaManager.stopAscuStatusPoller();
            }
            
        }

        public void swFilesUpdateStarted() {
            // Marks a SW update as running so that an expected drop is ignored; swUpdateController
            // must already exist.
            myIsSwUpdateOngoing = true;
            StaticInfo.addEvent("ASCU_SWFiles_UpdatedStarted_Event",
                    getIpAddressExtraEventInfo(), false);

            swUpdateController.startFileTransfer();
        }

        public void swFilesUpdated() {
            // Nothing to do here
        }

        public void swFilesUpdateFailed(int aErrorCode, String aErrorDetail) {
            // Clears the update flag and passes the single error detail to the controller as a
            // one-item list.
            myIsSwUpdateOngoing = false;
        	myLogger.debug("RCU SW update failed."
                    + "RCU fault code:" + aErrorCode +"."
                    + "RCU error message:" + aErrorDetail);
            StaticInfo.addEvent("ASCU_SWFiles_UpdateFailed_Event",
                    buildFailureInfo(aErrorCode, aErrorDetail), false);
            List tOriginalList=new ArrayList();
            tOriginalList.add(aErrorDetail);
            
            swUpdateController.fileTransferFailed(tOriginalList);
        }

        public void setTiltFailed(String aSerial, String aErrorCode,
                String aErrorMsg) {
            // The event name comes from a resource pattern filled with the antenna serial; the
            // last addEvent argument is true for the tilt and calibration failure events.
            String tEventName = MessageFormat.format(
                    theRB.getString("ASCU_Set_Tilt_Failed_Event"),
                            new Object[] { aSerial });
            myLogger.debug(tEventName + "."
                    + "RCU fault code:" + aErrorCode +"."
                    + "RCU error message:" + aErrorMsg);
            StaticInfo.addEvent(
                    tEventName, buildFailureInfo(aErrorCode,aErrorMsg), true);
            
        }
        
        public void calibrationFailed(String aSerial, String aErrorCode,
                String aErrorMsg) {
            // Logs the raw serial, code and message joined together, then records the event the
            // same way as setTiltFailed.
            myLogger.error("Error:"+aSerial + aErrorCode + aErrorMsg);
            String tEventName = MessageFormat.format(
                    theRB.getString("ASCU_Calibration_Failed_Event"),
                            new Object[] { aSerial });
            myLogger.debug(tEventName + "."
                    + "RCU fault code:" + aErrorCode +"."
                    + "RCU error message:" + aErrorMsg);
            StaticInfo.addEvent(
                    tEventName, buildFailureInfo(aErrorCode, aErrorMsg), true);
        }

        /**
         * Only logs and records an event; the connection state is not touched.
         */
        public void ascuError(int aErrorCode, String aErrorDetail) {
        	myLogger.debug("General RCU error."
                            + "RCU fault code:" + aErrorCode +"."
                            + "RCU error message:" + aErrorDetail);
                    StaticInfo.addEvent("ASCU_Error_Event",
                            buildFailureInfo(aErrorCode, aErrorDetail), false);
            
        }
        
        /**
         * Same as ascuError, but recorded under the ETA error event name.
         */
        public void etaError(int aErrorCode, String aErrorDetail) {
        	myLogger.debug("General RTA error."
                            + "RCU fault code:" + aErrorCode +"."
                            + "RCU error message:" + aErrorDetail);
                    StaticInfo.addEvent("ASCU_ETA_Error_Event",
                            buildFailureInfo(aErrorCode, aErrorDetail), false);
            
        }

        public void setTiltReady(String aSerial) {
            // Recorded with the serial as a String array, not as an extra-info object.
            StaticInfo.addEvent("ASCU_Set_Tilt_Ready_Event", new String[] { aSerial });
        }

        public void calibrationReady(String aSerial) {
            StaticInfo.addEvent("ASCU_Calibration_Ready_Event", new String[] { aSerial });
        }
        
        @Override
        public void etaCommissionDataReceiveFailed(int aErrorCode,
                String aErrorMsg) {
        	myLogger.debug("Failed to get RTA commissioning data."
                    + "RCU fault code:" + aErrorCode +"."
                    + "RCU error message:" + aErrorMsg);
            StaticInfo.addEvent("ASCU_ETA_Comm_Data_Not_Found_Event",
                    buildFailureInfo(aErrorCode, aErrorMsg), false);
            // Clearing the flag makes isETADataAvailable report false, and the view marks the ETA
            // step as failed.
            bIsETACommissionDataReceived=false;
            view
                    .updateTasks(AntennaConnectView.TaskState.GETRTA_FAILED);

            
         }

        @Override
        public void etaCommissionDataReceived(EtaCommissionData aData) {
            StaticInfo.addEvent("ASCU_ETA_Comm_Data_Received_Event", null,
                    false);
            // antennaData is rebuilt and sorted from the new data before the view is told that the
            // ETA step and the whole task list are complete.
            etaCommData = aData;
            createCommissionData();
            bIsETACommissionDataReceived=true;
            view
                    .updateTasks(AntennaConnectView.TaskState.GETRTA_COMPLETED);
            view.updateTasks(AntennaConnectView.TaskState.COMPLETED);
           
        }

        @Override
        public void ascuCommissionDataReceiveFailed(int aErrorCode,
                String aErrorMsg) {
        	myLogger.debug("Failed to get RCU commissioning data."
                    + "RCU fault code:" + aErrorCode +"."
                    + "RCU error message:" + aErrorMsg);
                StaticInfo.addEvent("ASCU_Comm_Data_Not_Found_Event",
                        buildFailureInfo(aErrorCode, aErrorMsg), false);
                // The wizard stays unavailable while this flag is false.
                bIsASAUCommissionDataReceived=false;
                view
                        .updateTasks(AntennaConnectView.TaskState.GETRCU_FAILED);
                               
            
        }

        @Override
        public void ascuCommissionDataReceived(AscuCommissionData aData) {
            StaticInfo.addEvent("ASCU_Comm_Data_Received_Event", null,
                    false);
            // Records the address as first received, for ascuCommissioned to compare against
            // later.
            strAddressOriginal = aData.getASCU_IPAddress();
            ascuCommData = aData;               
                bIsASAUCommissionDataReceived=true;
                // The view marks the RCU step done and starts the ETA step.
                view
                        .updateTasks(AntennaConnectView.TaskState.GETRCU_COMPLETED);
                // step to next task.
                view.updateTasks(AntennaConnectView.TaskState.GETRTA_START);
            
        }

        @Override
        public void hwInfoReceiveFailed(int aErrorCode, String aErrorMsg) {
            // In snapshot mode the missing-data dialog is shown first; the event and the error
            // dialog below still follow, because there is no else branch.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                StaticDialogs
                        .showSnapshotDataMissing(theRB
                                .getString("Antenna.RET.HW"));
            }

            myLogger.debug("Failed to get RCU HW information."
                    + "RCU fault code:" + aErrorCode +"."
                    + "RCU error message:" + aErrorMsg);
            StaticInfo.addEvent("ASCU_HW_Info_Not_Found_Event",
                    buildFailureInfo(aErrorCode, aErrorMsg), false);
            StaticDialogs.getErrorDialog(theRB
                    .getString("AntennaHWVersionViewTitle"), theRB
                    .getString("AntennaHWVersionsUnavailable.Headline_Text"),
                    theRB.getString("AntennaHWVersionsUnavailable.Msg_Text"),
                    null);    
        }

        @Override
        public void hwInfoReceived(AscuHwInfo hwInfo) {
            // Adds the HW version as a second event row after the IP address row.
            // hwVersionsController must exist, which holds once operation 1706 has run.
            myLogger.debug("RCU HW information received."
                    + "RCU IP address:"
                    + (ascuCommData == null ? "" : ascuCommData
                            .getASCU_IPAddress()) + "."
                    + "RCU HW version:" + hwInfo.getHwVersion());
            EventExtraInfo tInfo = getIpAddressExtraEventInfo();
            tInfo
                    .addInfoRow(theRB
                            .getString("ExtraEventInfoRcuHwVer_Text"), hwInfo
                            .getHwVersion());
            StaticInfo.addEvent("ASCU_HW_Info_Received_Event", tInfo, false);
            hwVersionsController.receiveHWInfo(hwInfo);
            // The info is stored for the snapshot's HWVersionInformation section.
            myHWInfo = hwInfo;
        }

        @Override
        public void swInfoReceiveFailed(int aErrorCode, String aErrorMsg) {
            // Unlike the HW case, snapshot mode here shows only the missing-data dialog, with no
            // event and no error dialog.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                StaticDialogs.showSnapshotDataMissing(theRB
                        .getString("Antenna.RET.SW"));
            } else {
            myLogger.debug("Failed to get RCU SW information."
                        + "RCU fault code:" + aErrorCode +"."
                        + "RCU error message:" + aErrorMsg);
                StaticInfo.addEvent("ASCU_SW_Info_Not_Found_Event",
                        buildFailureInfo(aErrorCode, aErrorMsg), false);
                    StaticDialogs.getErrorDialog(theRB
                            .getString("AntennaSWVersionsTitle_Text"), theRB
                            .getString("AntennaSWVersionsUnavailable.Headline_Text"),
                            theRB.getString("AntennaSWVersionsUnavailable.Msg_Text"),
                            null);
            }
        }
        
        @Override
        public void swInfoReceived(AscuSwInfo swInfo) {
        	// Logs and records the SW release with the IP address row, then passes the data to
        	// swVersionController, which must have been created by operation 1704.
        	myLogger.debug("RCU SW information received."
                    + "RCU IP address:"
                    + (ascuCommData == null ? "" : ascuCommData
                            .getASCU_IPAddress())  + "."
                    + "RCU SW release:" + swInfo.getSoftwareReleaseVersion());
            EventExtraInfo tInfo = getIpAddressExtraEventInfo();
            tInfo.addInfoRow(theRB
                    .getString("ExtraEventInfoRcuSwRel_Text"), swInfo
                    .getSoftwareReleaseVersion());
            StaticInfo.addEvent("ASCU_SW_Info_Received_Event", tInfo, false);

            swVersionController.showAntennaSWData(swInfo);
            // The info is stored for the snapshot's SWVersionInformation section.
            mySWInfo = swInfo;

        }



        /**
         * Converts the numeric code to its decimal string, so 42 becomes "42", and builds the same
         * two rows as the String overload.
         */
        private final EventExtraInfo buildFailureInfo(int aErrorCode,
                String aErrorMsg) {
            return buildFailureInfo(String.valueOf(aErrorCode), aErrorMsg);
        }

        private final EventExtraInfo buildFailureInfo(String aErrorCode,
                String aErrorMsg) {
            // The first row holds the error code and a second row holds the message, both under
            // localized labels.
            EventExtraInfo tInfo = new EventExtraInfo(theRB
                    .getString("ExtraEventInfoRcuErrCode_Text"), aErrorCode);
            tInfo.addInfoRow(theRB
                    .getString("ExtraEventInfoRcuErrMsg_Text"), aErrorMsg);
            return tInfo;
        }
        
    }

}

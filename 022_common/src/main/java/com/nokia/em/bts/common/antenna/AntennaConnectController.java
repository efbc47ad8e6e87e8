package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.antenna.AntennaConnectView.TaskState;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.coreasset.CoreAsset;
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
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionExecutorListner;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controller class for RCU start dialog. It has all the
 * other controllers to alll the RCU related dialogs.
 * This class is also responsible for handling the connection dropped case.
 * 
 */
public class AntennaConnectController extends ControllerBase implements SnapshotSaver, Service {

    /**
     * The name of the antenna type name key when fetching antenna types from
     * ASCU.
     * 
     */
    private static final String KEY_TYP_NAME = "AntennaType";
    /**
     * The name of the antenna min tilt key when fetching antenna types from
     * ASCU.
     * 
     */
    private static final String KEY_TYP_MINT = "AntennaMinTilt";
    /**
     * The name of the antenna max tilt key when fetching antenna types from
     * ASCU.
     * 
     */
    private static final String KEY_TYP_MAXT = "AntennaMaxTilt";

    /**
     * maximum amount supported antennas.
     */
    protected static final int NUM_MAX_ANTENNAS = 12;
    
    /*
     * =======================================================================
     * Static Finals
     * =======================================================================
     */
    /** The alarm identifier for ASCU alarm when none received at protocol level. */
    public final static int ASCU_ALARM_DESCRIPTION = 8000;

    /** The alarm sub application identifier for ASCU alarms. */
    public final static String ASCU_ALARM_SUB_APPLICATION = "ASCU";

    /**
     * All operations including connect and disconnect are enable.
     */
    public static final int ONLY_CONNECT_ENABLED  = 1;

    /**
     * All operations including connect and disconnect are disabled.
     */
    public static final int ONLY_CONNECT_DISABLED = 2;

    /**
     * Disconnect is the only allowed operation.
     */
    public static final int ONLY_DISCONNECT_ENABLED = 3;
    
    /**
     * Number of milliseconds to wait for snapshot saving, for ProgressSaverListener.taskStarted.
     */
    private final static int SNAPSHOT_TIMEOUT = 30000; // 30 seconds

    /**
     * The bundle must be initialised before the three snapshot constants below. Static fields
     * initialise in textual order, so it must stay declared above them.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(AntennaConnectController.class);
    
    private final static String SNAPSHOT_TASK_NAME = theRB.getString("snapShotRETTask_Text");
    private final static String SNAPSHOT_DIRECTORY = theRB.getString("snapShotRETDirectory_Text");
    private final static String SNAPSHOT_FILE_NAME = theRB.getString("snapShotRETFilename_Text");
    
    /*
     * =======================================================================
     * non-static Attributes
     * =======================================================================
     */
        
    /**
     * the antenna manager interface, singleton class receiving all antenna
     * commands and notifying registered listeners of antenna events. It also
     * provides synchronous method calls for "simple" requests.
     * 
     */
    private AntennaConfigurationManager antennaManager;

    /**
     * The area listener to set for the ASCU connection.
     */
    private AntennaConfigListener connectionStatusListener;
    
    /**
     * Antenna commissioning data
     */
    private EtaUnitCommissionData[] antennaData = new EtaUnitCommissionData[0];
    
    /**
     * Antenna types array.
     */
    private AntennaType[] typeData;

    /**
     * ETA commissioning data container.
     */
    private EtaCommissionData etaCommData = null;

    /**
     * ASCU commissioning data
     */
    private AscuCommissionData ascuCommData = null;

    /**
     * Sub controller for the view that displays the antenna software state
     * information.
     * 
     */
    private AntennaSWController swVersionController;

    /**
     * Sub controller for the view that displays the antenna hardware
     * information.
     * 
     */
    private AntennaHwVersionsController hwVersionsController;
    
    /**
     * Progress bar dialog controller used for reset.
     */
    private ProgressDialogController myResetProgressDialog;

    /**
     * The original ASCU ip address.
     */
    private String strAddressOriginal;

    /**
     * Flag to indicate if new ASCU address is in use
     */ 
    private boolean blnAddressChanged;
    
    
    /**
     * Progress bar Dialog to display etas being udpated with new sotware.
     */
    private ProgressDialogController myUpgradingEtasProgress;
    
    /**
     * True if the reset is commanded on-going.
     * <P>
     * Allow to do things once the reset is really started.
     */
    private boolean isResetStarted = false;
    
    /**
     * Wizard controller to the antenna wizard.
     * 
     * @see AntennaWizardController
     */
    private AntennaWizardController wizardController;

    /**
     * Sub controller for antenna set tilt functionality.
     * 
     */
    private SetTiltController setTiltController;

    /**
     * Sub controller for antenna calibration functionality.
     * 
     */
    private AntennaCalibrateController calibrateController;

    /**
     * Sub controller for antenna software update functionality.
     * 
     */
    private UpdateAntennaSWController swUpdateController;

    /**
     * Sub controller for antenna reset functionality.
     * 
     */
    private AntennaResetController resetController;
    
    /**
     * This list holds the single RET snapshot task, added in start(), and is returned as the live
     * list.
     */
    private List<String> myTasks = new ArrayList<String>();

    /**
     * This reference contains the information of RET/SWVersions.
     * <p>
     * used only when creating snapshot of the tower.    
     */
    private AscuSwInfo mySWInfo = null;

    /**
     * This reference contains the information of RET/HWVersions.
     * <p>
     * used only when creating snapshot of the tower.
     */
    private AscuHwInfo myHWInfo = null;
    
    
    private Logger myLogger;
    
    /**
     * Flag for cting if we have asacu Comm data.
     */
    private boolean bIsASAUCommissionDataReceived = false;
    
    
    /**
     * Flag for cting if we ETA Comm data.
     */
    private boolean bIsETACommissionDataReceived = false;
    
    
    private PropertyChangeSupport myNotifier;

    private Timer myResetTimer;
    
    private boolean myIsSwUpdateOngoing;
    
    /**
     * This property will zigzag the value after every connect and 
     * disconnect for all operations to be disable in both cases
     */
    public static final String CONNECTED_PROPERTY = "CONNECTED_PROPERTY"; 
    
    
    /**
     * This property will zigzag the value if disconnect is the only operation allowed
     */
    public static final String REAL_TILT_BUSY_PROPERTY = "ONLY_DISCONNECT_ALLOWED_PROPERTY"; 
    
    public static final String SW_UPDATE_ONGOING_PROPERTY = "SW_UPDATE_ONGOING_PROPERTY"; 

    
    public void addPropertyChangeListener(String property, PropertyChangeListener listener){
        myNotifier.addPropertyChangeListener(property, listener);
    }
    
    /**
     * Method for handling the RET menu operations.
     * 
     * @param intOperation operation chosen by user
     */
    public final void doAntennaOperation(int intOperation) {
        switch (intOperation) {
        case 1700: // connect
            myLogger.debug("do antenna operation connect called");
            // With snapshot data loaded, the connection was already simulated in start(), so the
            // connect dialog is not shown again.
            if(ManagerBundle.getSnapshotManager().isSnapshotOpening() 
                    && ((AntennaOpenSnapshotManager)antennaManager).hasSnapshotData()){
                myLogger.debug("returning from connect menu command, because connection is already faked");
                return;

            }
            this.getView().updateTasks(getView().getState());
            getView().showRequest();
            break;
        case 1701: // disconnect
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                StaticDialogs.showSnapshotModeError(getView(), theRB.getString("Antenna.RET.Disconnect"));
            } else {
                antennaManager.disconnect();
                // ASCU alarms are cleared right after the disconnect request, whatever the
                // disconnect outcome.
                AbstractViewFactory.getAlarmMediator().removeSubApplicationAlarms(ASCU_ALARM_SUB_APPLICATION);
            }
            break;
        case 1702: // set tilt
            if (setTiltController == null) {
                setTiltController = new SetTiltController(this);
            }
            setTiltController.showView();
            break;
        case 1703: // calibration
            if (calibrateController == null) {
                calibrateController = new AntennaCalibrateController(this);
            }
            calibrateController.showView();
            break;
            
        case 1704: // software versions
            if (swVersionController == null) {
                swVersionController = new AntennaSWController(this);
            }
            swVersionController.showView();
            break;
        case 1705: // software update
            if (swUpdateController == null) {
                swUpdateController = new UpdateAntennaSWController(this);
            }
            swUpdateController.showView();
            break;
        case 1706: // hardware versions
            if (hwVersionsController == null) {
                hwVersionsController = new AntennaHwVersionsController(this);
            }
            hwVersionsController.showView();
            break;
            
        case 1707: // wizard
            showAntennaWizard();
            break;
        case 1708: // reset
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                StaticDialogs.showSnapshotModeError(getView(), theRB.getString("Antenna.RET.Reset"));
            } else {
                if (resetController == null) {
                    resetController = new AntennaResetController(this);
                }
                resetController.showResetConfirmationDialog();
            }
            break;
        }
    }

    /**
     * Shows the Antenna Wizard if the commissioning data was received from RCU,
     * if not then shows appropriate error.
     * 
     * 
     */
    private void showAntennaWizard() {
        if (!bIsASAUCommissionDataReceived) {
            StaticDialogs.getErrorDialog(getView(), theRB.getString("AntennaWizardTitle_Text"),
                    theRB.getString("AntennaWizardCommissioningDataNotAvailable.Headline_Text"),
                    theRB.getString("AntennaWizardCommissioningDataNotAvailable.Msg_Text"), null);
        } else {
            wizardController = new AntennaWizardController(this);
            wizardController.showView();
        }
    }

    /**
     * Method to check if the new ASCU address is in use.
     * 
     * @return true if new IP is in use, otherwise false.
     */
    protected final boolean isNewAscuAddressInUse() {
        return blnAddressChanged;
    }

    /**
     * Method for connecting to ASCU.
     * @param strIpAddress ASCU server address
     */
    protected void connectToASCU(final String strIpAddress) {

        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            if (((AntennaOpenSnapshotManager)antennaManager).hasSnapshotData()) {
                myLogger.debug("starting to listen open snapshot manager");
                // Only the snapshot path wraps the listener through CoreUtils.spinOver. The live
                // path below registers the bare listener.
                connectionStatusListener = (AntennaConfigListener) CoreUtils
                        .spinOver(new AntennaConnectionListener());
                antennaManager.addAntennaConfigListener(connectionStatusListener);
                antennaManager.connect();
            } else {
                StaticDialogs.showSnapshotModeError(getView(), theRB.getString("connect_Title"));
            }
            return;
        }
        try {
            // The old and new values differ, so PropertyChangeSupport always delivers this
            // busy=true event before the connect.
            myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, false, true);
            if (antennaManager == null) {
                connectionStatusListener = (AntennaConfigListener) 
                    new AntennaConnectionListener();

                
                antennaManager = ManagerBundle.getAntennaManager();
                // The address and the fixed port are pushed only into the concrete implementation.
                // Other manager types connect with their own settings.
                if (antennaManager instanceof AntennaConfigurationManagerImpl) {
                    ((AntennaConfigurationManagerImpl) antennaManager).setASCU_IPAddress(strIpAddress);
                    ((AntennaConfigurationManagerImpl) antennaManager).setASCU_Port("61011");
                }
                
                antennaManager.addAntennaConfigListener(connectionStatusListener);                
                antennaManager.connect();

            } else {
                // On a reconnect the existing listener stays registered. Only the address is
                // updated, through setASCU_URL rather than setASCU_IPAddress.
                if (antennaManager instanceof AntennaConfigurationManagerImpl) {
                    ((AntennaConfigurationManagerImpl) antennaManager).setASCU_URL(strIpAddress);
                }
                antennaManager.connect();

            }

            // Debug mode is read from settings on every connect, so a changed setting takes effect
            // on the next connect.
            if (antennaManager instanceof AntennaConfigurationManagerImpl) {
                ((AntennaConfigurationManagerImpl) antennaManager).setDebug((StaticInfo.getSettings().get("RetDebugMode", false)));
            }
            
        } catch (Exception ex) {
            myLogger.error("Error when try connect to ASCU. ", ex);
            // Any exception while connecting, including a null manager from ManagerBundle, ends in
            // the CONNECT_FAILED state shown in the view.
            getView().updateTasks(TaskState.CONNECT_FAILED);
        }
    }

    
    /**
     * create and return the view for this controller.
     * 
     * @return the view.
     */
    public AntennaConnectView getView() {
        // The view is created lazily on first use. Its default button is reset on every call, not
        // just on creation.
        if (super.getView() == null) {
            AntennaConnectView view = new AntennaConnectView(this);
            setView(view);
        }
        ((AntennaConnectView) myView).resetDefaultButton();
        return (AntennaConnectView) super.getView();
    }

    /**
     * Gets the serial numbers from the ASCU.
     * 
     * @return list of serial numbers
     */
    protected final List getSerialNumbers() {
        return antennaManager.getSerialNumber("");
    }
    
    /**
     * Retrieves the ASCU status from the ASCU.
     * @return ASCU status string.
     */
    protected String getAscuStatus() {
       return antennaManager.getAscuStatus();
    }

    /**
     * get data of ASCU.
     * @return ASCU commissioning data.
     */
    protected final AscuCommissionData getASCUData() {
        return ascuCommData;
    }
    
    /**
     * get data of Antenna connected to ASCU.
     * @return Antenna commissioning data.
     */
    protected EtaUnitCommissionData[] getAntennaData() {
        return antennaData;
    }

    /**
     * Call this method to set the tilt to a specific antenna.
     * @param strAntennaId Antenna ID to which the tilt should be set
     * @param floatTiltValue Tilt value in degrees. 
     * @return Tilt Value as float
     */
    protected float setAntennaTilt(String strAntennaId, float floatTiltValue) {
        return antennaManager.setTilt(strAntennaId, floatTiltValue);
    }

    /**
     * Method to get the current tilt information of the antenna
     * @param strAntennaId
     * @return current tilt value of the antenna
     */
    protected float getAntennaTilt(String strAntennaId) {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            return ((AntennaOpenSnapshotManager)antennaManager).getRTATilt(strAntennaId);
        } else {
            return antennaManager.getTilt(strAntennaId);
        }
    }

    /**
     * updates software versions of units connected to the ASCU.
     * 
     */
    protected final void getAntennaSWVersions() {
        antennaManager.getSwInfo();
    }

    /**
     * updates hardware versions of units connected to the ASCU.
     * 
     */
    protected final void getAntennaHWVersions() {
        antennaManager.getHwInfo();
    }

    /**
     * get antenna Types as an array.
     * 
     * @return the types as an array, each object containing name, min-and
     *         max-tilt.
     */
    protected final AntennaType[] getAntennaTypes() {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            return ((AntennaOpenSnapshotManager)antennaManager).getAntennaTypes();
        } else {
            try {
                List dataVector = antennaManager.getAntennaTypes("");
                // If the fetch or the parse throws, typeData keeps its previous value. That can be
                // null before the first success, or a partly filled array if the failure happened
                // mid-loop.
                typeData = new AntennaType[dataVector.size()];
                for (int i = 0; i < typeData.length; i++) {
                    // Each entry must be a Hashtable with a String name and Integer min and max
                    // tilts. A different type raises a ClassCastException, which the catch below
                    // handles.
                    Map hashTemp = (Hashtable) dataVector.get(i);
                    typeData[i] = new AntennaType((String) hashTemp.get(KEY_TYP_NAME),
                                                              (Integer) hashTemp.get(KEY_TYP_MINT),
                                                              (Integer) hashTemp.get(KEY_TYP_MAXT));
                }
            } catch (Exception e) {
                myLogger.error("Failed to get antenna types from ASCU: ", e);
            }
            return typeData;
        }
    }  
        
    /**
     * updates the antenna data to this class.
     * 
     * @param antData an array of antenna data objects.
     */
    protected final void updateAntennaData(EtaUnitCommissionData[] antData) {
        // A null array is stored as given. sendCommissioningData and the connect/upgrade loops
        // read antennaData.length, so they need it non-null.
        antennaData = antData;
        if (antennaData != null) {
            // The array is sorted in place by the commissioning data's natural order. The caller's
            // array is reordered too.
            Arrays.sort(antennaData);
        }
    }

    /**
     * updates the ASCU data to this class.
     * 
     * @param ascuData ASCU data object.
     */
    protected final void updateAscuData(AscuCommissionData ascuData) {
        ascuCommData = ascuData;
    }

    /**
     * command antennaManager object to send commissioning data to the site.
     * <p>
     * gives this.AntennaData and this.AscuData to the manager and it will take
     * care that all the data gets to the site.
     * 
     */
    protected final void sendCommissioningData() {
        EtaCommissionData etaData = new EtaCommissionData();
        // Antennas are added in the sorted order of antennaData. ascuCommData is passed as is and
        // may be null if it was never received.
        for(int i=0; i<antennaData.length;i++) {
            etaData.addUnit(antennaData[i]);
        }
        antennaManager.commission(ascuCommData, etaData);
    }

    /**
     * commands antenna calibration for the active antenna.
     * 
     * @param strAntennaId
     */
    protected final void calibrateAntenna(String strAntennaId) {
        antennaManager.calibrate(strAntennaId);
    }

    /**
     * commands antenna software update.
     * @param ftpTransferData The FTPTransferData object 
     * @param ascuSwInfo The ascuSwInfo object
     */
    protected final void updateASCUSW(FTPTransferData ftpTransferData, AscuSwInfo ascuSwInfo) {
        antennaManager.updateFiles(ftpTransferData,ascuSwInfo);
    }

    /**
     * commands antenna to be reset.
     * <p>
     * After sending the reset command manager, handles the retries.
     * and sets down the timer for the poller.
     * <p>
     * Start new progress indicator dialog to inform user.
     * <p>
     * Log the 'start reset' event.
     */
    protected final void resetASCU() {

        StaticInfo.addEvent("ASCU_Reset_Started_Event", getIpAddressExtraEventInfo(), false);
        
        // The fast 100 ms polling lets the reconnect after the reboot be noticed quickly.
        // ascuConnectionResumed sets it back to 15000 ms.
        antennaManager.setPollingInterval(100);
        antennaManager.reboot();
        // This flag must be set before the timer and dialog are created. doneReset and
        // handleOKOrError act only while it is true.
        isResetStarted = true;
        
        startResetTimer();
        // set up and start ProgressDialog.
        
        myResetProgressDialog = createResetProgress();
        myResetProgressDialog.show(true);

    }
    
    private void startResetTimer(){
        myLogger.debug("Start reseting timer");
        // javax.swing.Timer repeats by default; this one fires once, so it cannot end a later
        // reset early.
        myResetTimer = new Timer(15000, new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                myLogger.debug("Time up before any connection lost is noticed, let's done the reset");
                doneReset();
            }
        });
        myResetTimer.setRepeats(false);
        myResetTimer.start();
    }
    
    
    protected void startASCUReset() {
        StaticInfo.addEvent("ASCU_Reset_Started_Event", getIpAddressExtraEventInfo(), false);
        antennaManager.setPollingInterval(100);
        antennaManager.reboot();
        isResetStarted = true;
        
        //new ASCU IP.
        if (blnAddressChanged) {
            //disconnect before connecting to new IP.
            antennaManager.disconnect();
            if (antennaManager instanceof AntennaConfigurationManagerImpl) {
                ((AntennaConfigurationManagerImpl) antennaManager).setASCU_URL(ascuCommData.getASCU_IPAddress());
            }
            antennaManager.connect();
            
        }
        
    }

    /**
     * Provides RBS ASCU IP Address read from the site.
     * 
     * @return ASCU IP address
     */
    protected final synchronized String getASCUIPAddresses() {
        // The result is "" when there is no site model, no address, or the unknown marker, never
        // null.
        String strIpAddress = "";

        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractSiteModel site = hwService.getSiteModel(AbstractSiteModel.class);

        if (site != null) {
            strIpAddress = site.getRealTiltIP();
            // The literal "Coreasset_Unknown" is treated the same as a missing address.
            if (strIpAddress == null || strIpAddress.equals("Coreasset_Unknown")) {
                strIpAddress = ""; 
            }
        }

        return strIpAddress;
    }

    /**
     * get IP address of ASCU.
     * 
     */
    protected final String getASCUIPAddress() {
        // This needs commissioning data to have been received; otherwise ascuCommData is null.
        return ascuCommData.getASCU_IPAddress();
    }

    /**
     * Provides the status of the antenna as reported by the antenna manager.
     * 
     * @param strAntennaId Id of the antenna to return the status value
     * @return status string of the antenna.
     */
    protected final String getAntennaStatusCode(String strAntennaId) {
        List vecTemp;
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            return ((AntennaOpenSnapshotManager)antennaManager).getRTAStatus(strAntennaId);
        } else {
            vecTemp = antennaManager.getStatus(strAntennaId);
            // The status is taken from the first map in the list, under key "Status", as the first
            // Vector element. An empty list or a missing key throws.
            return ((Vector) ((Hashtable) vecTemp.get(0)).get("Status")).get(0).toString();
        }
    }
    /**
     * Provides the tilt angle of the antenna got from the antenna manager.
     * 
     * @param strAntennaId Id of the antenna to return the tilt angle
     * @return float value of tilt angle
     */
    protected final float getAntennaTiltAngle(String strAntennaId) {
        
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            return ((AntennaOpenSnapshotManager)antennaManager).getRTATilt(strAntennaId);
        }
        return antennaManager.getTilt(strAntennaId);
    }
    /**
     * Provides the antenna configuration manager.
     * @return the antenna manager
     */

    protected final AntennaConfigurationManager getAntennaManager() {
        return antennaManager;
    }
    
    /**
     * Creates Progress Bar Dialog for Upgrading ETAs. this progress Dialog is
     * modeless. Total Time = NumberOfEtas*9
     */
    protected final void createUpgradeEtasDlg() {
        // The estimate is 9 per antenna. For 4 antennas, the dialog shows "36" followed by the
        // minutes label and uses 36 as the bar maximum, though the bar is indeterminate.
        int intTime = antennaManager.getAntennas().size() * 9;  // unit ->multiply by 9

        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(theRB.getString("Upgrading_EtaProgress_Text"));  
        dialogModel.setCurrentAction("dialogcloseaction");
        dialogModel.setDetailMessage(theRB.getString("Upgrading_SoftwareToEta_Text"));
                
        ProgressBarModel progressBarModel = new ProgressBarModel();
        progressBarModel.setActionButtonVisible(false);
        progressBarModel.setProgressTextVisibile(true);
        progressBarModel.setEstimatedDuration(intTime + " " + theRB.getString("Upgarding_Etaminutes_Text")); 
        progressBarModel.setIndeterminated(true);
        progressBarModel.setDefaultIcons();
        progressBarModel.setMinimumValue(0);
        progressBarModel.setMaximumValue(intTime);
        progressBarModel.setCurrentValue(0);
            
        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        myUpgradingEtasProgress =  ProgressFactory.createProgressBarDialog(frame, dialogModel, progressBarModel);
        myUpgradingEtasProgress.getView().setResizable(false);       
        
        // Closing the window destroys the dialog and clears the field, so a later UPGRADING_ETAS
        // status can open a new one.
        myUpgradingEtasProgress.getView().setProgressWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
                myUpgradingEtasProgress.destroy();
                myUpgradingEtasProgress = null;
            }           
        });             
        myUpgradingEtasProgress.show(true);
    }
    
    protected boolean isETADataAvailable(){
        return bIsETACommissionDataReceived;
    }
    
    /**
     * Generate ASCU commissioning data xml string
     * @return xml String of ASCU Commissioning data
     */
    private String getAscuCommData() {
        if (ascuCommData == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("AscuCommissionData").append(">");
        sb.append("<").append("ASCU_MACAddress").append(">");
        sb.append(ascuCommData.getASCU_MACAddress()).append("</").append("ASCU_MACAddress").append(">");
        sb.append("<").append("ASCU_IPGateway").append(">");
        sb.append(ascuCommData.getASCU_IPGateway()).append("</").append("ASCU_IPGateway").append(">");
        sb.append("<").append("ASCU_UserDefinedInUse").append(">");
        sb.append(ascuCommData.getASCU_UserDefinedInUse()).append("</").append("ASCU_UserDefinedInUse").append(">");
        sb.append("<").append("ASCU_IPAddress").append(">");
        sb.append(ascuCommData.getASCU_IPAddress()).append("</").append("ASCU_IPAddress").append(">");
        sb.append("<").append("ASCU_Name").append(">");
        sb.append(ascuCommData.getASCU_Name()).append("</").append("ASCU_Name").append(">");
        sb.append("<").append("ASCU_IPSubnetMask").append(">");
        sb.append(ascuCommData.getASCU_IPSubnetMask()).append("</").append("ASCU_IPSubnetMask").append(">");
        sb.append("</").append("AscuCommissionData").append(">");

        return sb.toString();

    }
    
    /**
     * Generate ETA commissioning data xml string
     * @return xml String of ETA Commissioning data
     */
    private String getEtaCommData() {
        if (etaCommData == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();

        sb.append("<").append("EtaCommissionData").append(">");
        List etaUnits = etaCommData.getEtaUnits();
        for (int i = 0; i < etaUnits.size(); i++) {
            EtaUnitCommissionData eta = (EtaUnitCommissionData) etaUnits.get(i);
            sb.append("<").append("EtaUnitCommissionData").append(">");
            sb.append("<").append("AntennaMaxTilt").append(">");
            // The tilt is truncated to an int before it is scaled, so the fraction is lost. For
            // example, 7.6 becomes 7 and is written as 70.
            sb.append(((int) eta.getAntennaMaxTilt())*10).append("</").append("AntennaMaxTilt").append(
                    ">");
            sb.append("<").append("AntennaSerialNumber").append(">");
            sb.append(eta.getAntennaSerialNumber()).append("</").append("AntennaSerialNumber").append(
                    ">");
            sb.append("<").append("LCRId").append(">");
            sb.append(eta.getLCRId()).append("</").append("LCRId").append(">");
            sb.append("<").append("AntennaType").append(">");
            sb.append(eta.getAntennaType()).append("</").append("AntennaType").append(">");
            sb.append("<").append("AntennaId").append(">");
            sb.append(eta.getAntennaId()).append("</").append("AntennaId").append(">");
            sb.append("<").append("AntennaMinTilt").append(">");
            // The min tilt is truncated before scaling in the same way as the max tilt. For
            // example, -2.5 becomes -2 and is written as -20.
            sb.append(((int) eta.getAntennaMinTilt())*10).append("</").append("AntennaMinTilt").append(
                    ">");
            sb.append("</").append("EtaUnitCommissionData").append(">");
        }
        sb.append("</").append("EtaCommissionData").append(">");

        return sb.toString();
    }

    /**
     * Generate Antenna status information xml string
     * @return xml String of Antenna status information
     */
    private String getAntennaStatusData() {
        // The antenna section is skipped when there is no manager or no antenna list, as in a
        // session that never connected.
        if (antennaManager == null || antennaManager.getAntennas() == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();

        sb.append("<").append("AntennaStatus").append(">");
        List antennas = antennaManager.getAntennas();
        for (int i = 0; i < antennas.size(); i++) {
            AntennaImpl antenna = (AntennaImpl) antennas.get(i);
            sb.append("<").append("Antenna").append(">");
            sb.append("<").append("Status").append(">");
            try {
                // If a status cannot be read, the error is logged and an empty Status element is
                // written, so the other antennas are still saved.
                sb.append(((Vector) ((Hashtable) antenna.getAntennaStatus().get(0)).get("Status"))
                    .get(0).toString());
            } catch (Exception e) {
                myLogger.error("Failed to get antenna status: ", e);
            }
            sb.append("</").append("Status").append(">");
            sb.append("<").append("AntennaId").append(">");
            sb.append(antenna.getAntennaId()).append("</").append("AntennaId").append(">");
            sb.append("<").append("Tilt").append(">");
            // Here the tilt is scaled first and truncated after, so 7.6 is written as 76, not 70.
            // Tilt values in the snapshot therefore keep one decimal; the commissioning tilts
            // above do not.
            sb.append((int)(antenna.getAntennaTiltAngle()*10)).append("</").append("Tilt").append(
                    ">");

            sb.append("</").append("Antenna").append(">");
        }
        sb.append("</").append("AntennaStatus").append(">");

        return sb.toString();
    }

    /**
     * Generate SwInfo xml string
     * @return xml String of Sw info
     */
    private String getSWInfo() {
        if (mySWInfo == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("SWVersionInformation").append(">");
        sb.append("<").append("BuildInfo").append(">");
        sb.append("<").append("BuildDescriptorId").append(">");
        sb.append(mySWInfo.getBuildDescriptorId());
        sb.append("</").append("BuildDescriptorId").append(">");

        sb.append("<").append("SoftwareReleaseVersion").append(">");
        sb.append(mySWInfo.getSoftwareReleaseVersion());
        sb.append("</").append("SoftwareReleaseVersion").append(">");
        sb.append("</").append("BuildInfo").append(">");
        sb.append("<").append("BuildElements").append(">");
        
        List unitSwInfos = mySWInfo.getAscuUnitSwInfos();
        for(int i=0;i<unitSwInfos.size();i++){
            AscuUnitSwInfo swInfo = (AscuUnitSwInfo)unitSwInfos.get(i);
            sb.append("<").append("buildElement").append(" ");
            sb.append("ActiveFlag").append("=\"").append(swInfo.getFileSwActiveFlag());sb.append("\" ");
            sb.append("Name").append("=\"").append(swInfo.getFileName());sb.append("\" ");
            sb.append("version").append("=\"").append(swInfo.getSwVersion());sb.append("\" ");
            sb.append("path").append("=\"").append(swInfo.getSwPath());sb.append("\" ");
            sb.append("hwUnit").append("=\"").append(swInfo.getFileType());sb.append("\" ");
            sb.append("NewFlag").append("=\"").append(swInfo.getFileSwNewFlag());sb.append("\"");
            sb.append("/>");
        }
        sb.append("</").append("BuildElements").append(">");
        sb.append("</").append("SWVersionInformation").append(">");
        
        return sb.toString();
    }

    /**
     * Generate HwInfo xml string
     * @return xml String of Hw info
     */
    private String getHWInfo() {
        if (myHWInfo == null || myHWInfo.getAscuHwUnitInfos()==null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("HWVersionInformation").append(">");
        List unitHwInfos = myHWInfo.getAscuHwUnitInfos();
        

        // The ASCU's own hardware is written as the first Unit element, followed by one Unit per
        // connected hardware unit.
        sb.append("<").append("Unit").append(">");
        sb.append("<").append("HwSerialNumber").append(">");
        sb.append(myHWInfo.getHwSerialNumber());
        sb.append("</").append("HwSerialNumber").append(">");
        
        sb.append("<").append("HwVersion").append(">");
        sb.append(myHWInfo.getHwVersion());
        sb.append("</").append("HwVersion").append(">");
        
        sb.append("<").append("ComponentId").append(">");
        sb.append(myHWInfo.getComponentId());
        sb.append("</").append("ComponentId").append(">");  
        
        sb.append("<").append("HwUnit").append(">");
        sb.append(myHWInfo.getHwUnit());
        sb.append("</").append("HwUnit").append(">");  
        
        sb.append("</").append("Unit").append(">");
      
        
        for(int i=0;i<unitHwInfos.size();i++){
            AscuUnitHwInfo hwInfo = (AscuUnitHwInfo)unitHwInfos.get(i);
            sb.append("<").append("Unit").append(">");
            sb.append("<").append("HwSerialNumber").append(">");
            sb.append(hwInfo.getUnitSerialNumber());
            sb.append("</").append("HwSerialNumber").append(">");
            
            sb.append("<").append("HwVersion").append(">");
            sb.append(hwInfo.getUnitVersion());
            sb.append("</").append("HwVersion").append(">");
            
            sb.append("<").append("ComponentId").append(">");
            sb.append(hwInfo.getComponentId());
            sb.append("</").append("ComponentId").append(">");  
            
            sb.append("<").append("HwUnit").append(">");
            sb.append(hwInfo.getUnitName());
            sb.append("</").append("HwUnit").append(">");  
            sb.append("</").append("Unit").append(">");
          
        }
        
        sb.append("</").append("HWVersionInformation").append(">");
        
        return sb.toString();
    }
    
    /**
     * Creates the sorted antenna data array from the ETA commissioning data.
     * 
     */
    private void createCommissionData(){
     // antennaData is replaced only when ETA data exists; otherwise it keeps its previous value.
     if(etaCommData!=null) {
          int intLength = etaCommData.getUnitAmount();
          antennaData = new EtaUnitCommissionData[intLength];
          for(int i=0; i< intLength; i++){
              antennaData[i] =etaCommData.getEta(i);
          }
          Arrays.sort(antennaData);
      }
    }
    
    public void closing(){
        // Closing marks the ASCU as busy, so listeners disable the operations tied to that
        // property.
        myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, false, true);
    }



    /**
     * Event listener for changes concerning the RCU connection.   
     */
    private final class AntennaConnectionListener implements AntennaConfigListener {
        
        private SimpleDateFormat myAlarmTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssZ");
        private SimpleDateFormat myExtendedAlarmTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSSZ");
        
        public void alarmReceived(final Alarm alarm) {
            // Extended observation times carry milliseconds. A time that fails to parse falls back
            // to the current time, so the alarm is still raised or cleared.
            final SimpleDateFormat format = alarm.isObservationTimeExtended() ? myExtendedAlarmTimeFormat : myAlarmTimeFormat;
            int activity = alarm.getAlarmActivity();
            final Calendar calAlarm = Calendar.getInstance();
            
            try {
                calAlarm.setTime(new Date(format.parse(alarm.getObservationTime()).getTime()));
            } catch (Exception e) {
                calAlarm.setTime(new Date());
            }
            
            // An activity of 1 means a clear, so the entry is built as not active. Any other
            // activity raises the alarm.
            final AlarmEntry alarmEntry = new AlarmEntry(ASCU_ALARM_SUB_APPLICATION, convertSeverity(alarm.getSeverity()), ASCU_ALARM_DESCRIPTION,
                null, null, alarm.getAlarmDetail(), createAlarmSource(alarm),
                null, StaticInfo.getBTSApplication(), activity != 1, alarm.getUnitInformationId());
            
            if (activity == 1) {
                alarmEntry.setClearTime(calAlarm);
                // invokeAndWait blocks the listener thread until the alarm view has applied the
                // change, keeping raises and clears in order.
                try { SwingUtilities.invokeAndWait(() ->  AbstractViewFactory.getAlarmMediator().cancelAlarm(alarmEntry)); }
                catch (InvocationTargetException | InterruptedException e) { myLogger.error("", e); }
            } else {
                alarmEntry.setTime(calAlarm);
                try { SwingUtilities.invokeAndWait(() ->  AbstractViewFactory.getAlarmMediator().raiseAlarm(alarmEntry)); }
                catch (InvocationTargetException | InterruptedException e) { myLogger.error("", e); }
            }

        }
        
        /**
         * Creates an alarm entry source using RCU plugin unit type.
         * @param alarm
         * @return source
         */
        protected String createAlarmSource(Alarm alarm) {
            String plugInUnit = alarm.getTypeOfPlugInUnit();
            StringBuffer alarmSource = new StringBuffer(theRB.getString("AlarmObjectData.RCU"));
            // The source is the localized RCU label followed by the plug-in unit type in
            // parentheses, for example "RCU (X)". A null type shows as "null".
            alarmSource.append(" (" + plugInUnit + ")");
            return alarmSource.toString();
        }
        
        /**
         * Converts alarm severity, see: {@link CommonTools#converAlarmSeverity(int)}.
         * @param severity severity to convert to alarm entry severity
         * @return alarm entry severity (see: {@link AlarmEntry})
         */
        private int convertSeverity(int severity) {
            return CommonTools.converAlarmSeverity(severity);
        }
        
        public void ascuConnectionDropped() {

            // A drop during a SW update returns at once. No event is logged, no disconnect is
            // made, and the connected property is not changed. The flag is cleared only by
            // DOWNLOADING_OK or swFilesUpdateFailed.
            if (myIsSwUpdateOngoing) {
                myLogger.warn("Disconnecting during SW update is expected, hopefully the server itself is able to recover later.");
                return;
            }

            // The drop stops the fallback timer, so the reset is now completed by the resume
            // handler, not by the timer. The field is not cleared, so a later drop stops the same
            // stopped timer again.
            if(myResetTimer != null){
                myLogger.info("Connection lost is noticed, stop the reset timer because the connection" +
                        " would resume later and then reset is done");
                myResetTimer.stop();
            }
            StaticInfo.addEvent("ASCU_Connection_Dropped_Event", getIpAddressExtraEventInfo(), false);
            myNotifier.firePropertyChange(AntennaConnectController.CONNECTED_PROPERTY, true, false);
            // Stop ProgressBars for setTilt and calibrate
            if (calibrateController != null) {
                calibrateController.antennaStopCalibrateProgressbar();
            }
            if (setTiltController != null) {
                setTiltController.antennaStopSetTiltProgressbar();
            }
            
            // While a reset is running, the drop is expected. The manager stays connected so the
            // resume event can arrive, and no error dialog is shown.
            if(!isResetStarted){
            	antennaManager.disconnect();
            	StaticDialogs.getErrorDialog(getView(), theRB.getString("connect_Title"),
                        theRB.getString("AntennaConnectLost_Headline"), theRB.getString("AntennaConnectLost_Text"), null);
            }
         
            
        }

        /**
         * Method for handling ASCU connection resumed notification.
         */
        public void ascuConnectionResumed() {
            // The saver is registered again on every resume and connect. Whether duplicates are
            // kept depends on CoreAsset.
            CoreAsset.addSnapshotSaver(AntennaConnectController.this);
            StaticInfo.addEvent("ASCU_Connection_Resumed_Event", getIpAddressExtraEventInfo(), false);
            
            /*
             * This is a connection resumed event so we need to set the less frequent polling interval back.
             */
            antennaManager.setPollingInterval(15000);
            // Notifications are subscribed again after a resume, along with the slower polling.
            antennaManager.subscribeNotifications(61012, connectionStatusListener);
            
            // The resume handler completes a reset that is still pending. This is the path taken
            // when the drop stopped the timer.
            doneReset();
            
            myNotifier.firePropertyChange(AntennaConnectController.CONNECTED_PROPERTY, false, true);
            

        }

        /**
         * Method for handling ASCU commissioned notification.
         */
        public void ascuCommissioned() {

            // check whether the ASCU address has changed.
            blnAddressChanged = !ascuCommData.getASCU_IPAddress().equals(strAddressOriginal);

            myNotifier.firePropertyChange(AntennaConnectController.CONNECTED_PROPERTY, false, true);
        }

        public void ascuCommissioningFailed(int intFaultCode, String strFaultString) {
            StaticInfo.addEvent("ASCU_Commission_Failed_Event", buildFailureInfo(intFaultCode,
                    strFaultString), false);
        }

        /**
         * Method for handling ASCU connected notification
         * <p>
         * All relevant data related to ASCU after connection will be fetched in this method. 
         */
        public void ascuConnected() {
            
            CoreAsset.addSnapshotSaver(AntennaConnectController.this);
            
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                
                myNotifier.firePropertyChange(AntennaConnectController.CONNECTED_PROPERTY, false, true);
                
            } else {
            
                antennaManager.subscribeNotifications(61012, connectionStatusListener);
    
                String strStatus = antennaManager.getAscuStatus();
                // An ASCU still upgrading ETAs is left alone: the connect is reported as failed
                // and the manager disconnects.
                if ("UPGRADING_ETAS".equalsIgnoreCase(strStatus)) {
                    // Error as ASCU is in Upgrading Etas wait for Etas to be upgraded.
                    getView().updateTasks(TaskState.CONNECT_FAILED_UPDATING_SW);
                    antennaManager.disconnect();
                    return;
                } else if ("UPGRADING_ETAS_OK".equalsIgnoreCase(strStatus)) {
                    // This check runs on a fresh connect. antennaData is whatever was stored
                    // before, and is empty if no ETA data was received in this session.
                    EtaUnitCommissionData[] etaData = getAntennaData();
                    List vecEtaErrors = new Vector(6);
                    String strErrorStatus;
                    String strAntennaId;
                    for (EtaUnitCommissionData element : etaData) {
                        strAntennaId = element.getAntennaId();
                        strErrorStatus = getAntennaStatusCode(strAntennaId);
                        if ("ET_DOWNLOAD_ERROR".equalsIgnoreCase(strErrorStatus)) {
                            vecEtaErrors.add(strAntennaId);
                        }
                    }
                    if (vecEtaErrors.size() > 0) {
                        StaticDialogs.getErrorDialog(getView(), theRB.getString("connect_Title"),
                                theRB.getString("Antenna_SWUpdateTitle_Text"),
                                theRB.getString("UpgradindEtaFilesFailed_Text"), null);
                    } else {
                        StaticDialogs.getInformationDialog(getView(), theRB.getString("connect_Title"),
                                theRB.getString("Antenna_SWUpdateTitle_Text"),
                                theRB.getString("RET_EtaFilesUpdated_Text"), null);
                    }
                }
                
                 // The view moves to fetching RCU data. Polling waits for INITIALIZING_OK, or for
                 // OK/ERROR, which requests the commissioning data.
                 getView().updateTasks(TaskState.CONNECT_OK);
                 getView().updateTasks(TaskState.GETRCU_START);
                 // The manager's poller reports status changes through ascuStatus.
                 antennaManager.pollAscuStatus("INITIALIZING_OK"); // starting poller
            }
           
        }

        /**
         * Method for handling ASCU connection failed notification.
         */
        public void ascuConnectionFailed(int intFaultCode, String strFaultString) {
            
            // Usually the executable actions are blocked only when Snapshot Opening, but it can happen also 
            // in Read Only or NMS mode.
            // So we can get connectionFailed event due to sent data failed.
            // To avoid misleading in the error message handling in that case, the next check is required
            if ( ActionExecutableMonitor.checkExecutable() ) {
                // While the wizard is commissioning, the view state is left unchanged. The wizard
                // handles the failure display itself.
                if (wizardController==null||!wizardController.isCommissioningRunning()) {
                    getView().updateTasks(TaskState.CONNECT_FAILED);
                }

                StaticInfo.addEvent("ASCU_ConnectionFailed_Event", buildFailureInfo(intFaultCode, strFaultString), false);

                antennaManager.disconnect();
            }
            
            // The connected=false event is fired even when actions are blocked. Only the error
            // reporting and disconnect are skipped.
            myNotifier.firePropertyChange(AntennaConnectController.CONNECTED_PROPERTY, true, false);
        }

        /**
         * Method for handling ASCU disconnected notification.
         */
        public void ascuDisconnected() {
            StaticInfo.addEvent("ASCU_Disconnected_Event", getIpAddressExtraEventInfo(), false);
            myNotifier.firePropertyChange(AntennaConnectController.CONNECTED_PROPERTY, true, false);
            // The status poller is stopped on every disconnect, so a later connect must restart
            // it.
            antennaManager.stopAscuStatusPoller();
        }

        /**
         * Method for handling ASCU disconnection failed notification.
         */
        public void ascuDisconnectionFailed(int intFaultCode, String strFaultString) {

            StaticInfo.addEvent("ASCU_Disconnection_Failed_Event", buildFailureInfo(intFaultCode,
                    strFaultString), false);
            // A failed disconnect releases the busy state, so the disconnect can be retried.
            myNotifier.firePropertyChange(AntennaConnectController.REAL_TILT_BUSY_PROPERTY, true, false);

        }

        /**
         * Method for handling ASCU Status notification.
         */
        public void ascuStatus(String strResponse) {
            // Several checks can match the same status only if the values overlap. Each known
            // status is handled independently, in the order written.
            if ("DOWNLOADING".equalsIgnoreCase(strResponse)) {
                myNotifier.firePropertyChange(AntennaConnectController.REAL_TILT_BUSY_PROPERTY, false, true);
            }
            if ("UPGRADING_ETAS".equalsIgnoreCase(strResponse)) {
                handelUpgradingEtas();
                
            }
            if ("INITIALIZING_OK".equalsIgnoreCase(strResponse)) {
                handleInitializingOk();
            }
            if ("DOWNLOADING_OK".equalsIgnoreCase(strResponse)) {
                handelDownLoadingOK();
                
            }
            if ("UPGRADING_ETAS_OK".equalsIgnoreCase(strResponse)) {
                handleUpgradingEtasOK();
            }

            if ("OK".equalsIgnoreCase(strResponse) ||
                    "ERROR".equalsIgnoreCase(strResponse)) {
                handleOKOrError();
            }
        }
        
        private void handleOKOrError(){
            StaticInfo.addEvent("ASCU_Connected_Event", getIpAddressExtraEventInfo(), false);

            // Notifications are subscribed again here, after the ones in ascuConnected and the
            // resume handler.
            antennaManager.subscribeNotifications(61012, connectionStatusListener);
            
            // The commissioning data request leads to ascuCommissionDataReceived and then the ETA
            // data, moving the view through the RCU and RTA steps.
            antennaManager.getCommissionData();

            myNotifier.firePropertyChange(AntennaConnectController.CONNECTED_PROPERTY, false, true);
            myNotifier.firePropertyChange(AntennaConnectController.REAL_TILT_BUSY_PROPERTY, true, false);
            
            //if was resetting and got connected back successfully
            if (isResetStarted) {
                // When the status path finishes a reset, the "reseted" event is logged only if the
                // dialog still exists. If doneReset already ran, the flag is false and this block
                // is skipped.
                if (myResetProgressDialog != null) {
                    myResetProgressDialog.hide();
                    myResetProgressDialog.destroy();
                    myResetProgressDialog = null;
                    StaticInfo.addEvent("ASCU_Reseted_Event", getIpAddressExtraEventInfo(),
                            false);
                }
                // The flag is cleared even when the dialog was already gone, so a later connection
                // drop is treated as unexpected again.
                isResetStarted = false;

            }
            
            // The poller is stopped last, after the reset bookkeeping.
            antennaManager.stopAscuStatusPoller();
        }
        
      private void handleUpgradingEtasOK(){
      	// To Stop the progress Bar and destroy it.
          if (myUpgradingEtasProgress != null) {
              // The upgrade dialog is closed before results are checked, so the error or success
              // report appears without it.
              myUpgradingEtasProgress.hide();
              myUpgradingEtasProgress.destroy();
              myUpgradingEtasProgress = null;
          }
          
          // Before ETA data arrives, antennaData is an empty array, so no antenna status is
          // queried.
          EtaUnitCommissionData[] etaData = getAntennaData();
          List vecEtaErrors = new Vector(6);
          String strStatus;
          String strAntennaId;
          for (EtaUnitCommissionData element : etaData) {
			strAntennaId = element.getAntennaId();
			strStatus = antennaManager.getStatus(strAntennaId).get(0).toString();
			// lastIndexOf must be above zero, so a status that begins with the marker (index 0)
			// adds no error. Only a marker found after the first character is reported, as "<id>
			// Download failed".
			if (strStatus.lastIndexOf("ET_DOWNLOAD_ERROR") > 0) {
				vecEtaErrors.add(strAntennaId+" Download failed");
			}
          
              // The same rule applies here. A status that begins with "TIMEOUT" is not counted;
              // one containing it later adds "<id> No Connection to unit". One antenna can add
              // both entries.
              if (strStatus.lastIndexOf("TIMEOUT") > 0) {
				
              	vecEtaErrors.add(strAntennaId+" No Connection to unit");
            }
			
		}
          
          if (vecEtaErrors.size() > 0) {
              // swUpdateController must already exist. It is created only from the software update
              // menu entry.
              swUpdateController.fileTransferToETAFailed(vecEtaErrors);
          } else {
              swUpdateController.etaFilesUpdated();
          }

          // Polling restarts and waits for INITIALIZING_OK, which handleInitializingOk answers by
          // stopping the poller.
          antennaManager.pollAscuStatus("INITIALIZING_OK"); // starting poller
    	  
      }
      
      private void handelDownLoadingOK(){
    	  
    	   
    	   myNotifier.firePropertyChange(AntennaConnectController.REAL_TILT_BUSY_PROPERTY, true, false);
           // The SW update flag is cleared before the result is checked, so later connection drops
           // are handled again.
           myIsSwUpdateOngoing = false;
           swUpdateController.fileTransferFinished();

           List vecErrors = antennaManager.getErrorStatuses();
           // Success needs the literal "OK" among the error statuses. An empty list counts as a
           // failure.
           if (!vecErrors.contains("OK")) {
               swUpdateController.fileTransferFailed(vecErrors);
           } else {
        	   
        	   String strAscuStatus = antennaManager.getAscuStatus();
        	   strAscuStatus = strAscuStatus.toUpperCase();
        	   // The status was upper-cased first, so the case-insensitive compare is redundant
        	   // but harmless. OK means no ETA download follows.
        	   if ("OK".equalsIgnoreCase(strAscuStatus)){
		           antennaManager.stopAscuStatusPoller();
		           // log event information
		           StaticInfo.addEvent("ASCU_SWFiles_Updated_Event", getIpAddressExtraEventInfo(), false);
		           swUpdateController.fileTransferFinished();
		           swUpdateController.updateCompletedWithoutEtaDownload();
		           
        	   }
        	   
        	   // After the poller is stopped, it is restarted to wait for UPGRADING_ETAS_OK, and
        	   // the upgrade dialog is opened now.
        	   if("UPGRADING_ETAS".equalsIgnoreCase(strAscuStatus)) {
        		   antennaManager.stopAscuStatusPoller();
				   antennaManager.pollAscuStatus("UPGRADING_ETAS_OK");
                   handelUpgradingEtas();
			   }
           }
    	   
      }
      
      private void handleInitializingOk(){
    	  myNotifier.firePropertyChange(AntennaConnectController.CONNECTED_PROPERTY, false, true);
          
          // log event information
          StaticInfo.addEvent("ASCU_Connected_Event", getIpAddressExtraEventInfo(), false);
          
    	  
          // INITIALIZING_OK only marks the connection as up and stops polling. Commissioning data
          // is requested only on OK or ERROR.
          antennaManager.stopAscuStatusPoller();

          
      }
      
      private void handelUpgradingEtas(){
    	   
    	    // Only one upgrade dialog exists at a time. Repeated UPGRADING_ETAS statuses reuse the
    	    // open one.
    	    if (myUpgradingEtasProgress == null) {
    	    	createUpgradeEtasDlg();
    	    }  
      }
      
      
      public void swFilesUpdateStarted() {
          myIsSwUpdateOngoing = true;
          // log event information
          StaticInfo.addEvent("ASCU_SWFiles_UpdatedStarted_Event", getIpAddressExtraEventInfo(), false);
          swUpdateController.startFileTransfer();
      }

      public void swFilesUpdated() {
      }

      public void swFilesUpdateFailed(int intFaultCode, String strFaultString) {

          // feed swUpdateFailed to the swUpdate controller
          myIsSwUpdateOngoing = false;
          myLogger.debug("RCU SW update failed." + "RCU fault code:" + intFaultCode + "."
                  + "RCU error message:" + strFaultString);
          StaticInfo.addEvent("ASCU_SWFiles_UpdateFailed_Event", buildFailureInfo(intFaultCode,
                  strFaultString), false);
          java.util.List tmp = new ArrayList();
          tmp.add(strFaultString);
          swUpdateController.fileTransferFailed(tmp);
      }

      /**
       * Method for handling ASCU set tilt failed notification.
       */
      public void setTiltFailed(String strAntennaID, String strFaultCode, String strFaultString) {
          // log event information
          String filledString = MessageFormat.format(theRB.getString("ASCU_Set_Tilt_Failed_Event"),
                  new Object[] { strAntennaID });
          // The final flag passed here is true, unlike most events in this class.
          StaticInfo.addEvent(filledString, buildFailureInfo(strFaultCode, strFaultString), true);
      }

      /**
       * Method for handling ASCU calibration failed notification.
       */
      public void calibrationFailed(String strAntennaID, String strFaultCode, String strFaultString) {

          myLogger.error("Error:" + strAntennaID + strFaultCode + strFaultString);
          StringBuffer sb = new StringBuffer();
          String finalEventString = sb.append(
                  MessageFormat.format(theRB.getString("ASCU_Calibration_Failed_Event"),
                          new Object[] { strAntennaID })).toString();

          StaticInfo.addEvent(finalEventString, buildFailureInfo(strFaultCode, strFaultString), true);
      }

      /**
       * Method for handling ASCU error notification.
       */
      public void ascuError(int intFaultCode, String strFaultString) {
          StaticInfo.addEvent("ASCU_Error_Event", buildFailureInfo(intFaultCode, strFaultString), false);
      }

      /**
       * Method for handling ETA error notification.
       */
      public void etaError(int intFaultCode, String strFaultString) {
          StaticInfo.addEvent("ASCU_ETA_Error_Event", buildFailureInfo(intFaultCode, strFaultString), false);    
      }

      /**
       * method for handling set tilt ready notification.
       */
      public void setTiltReady(String strAntennaID) {
          // log event information
          StaticInfo.addEvent("ASCU_Set_Tilt_Ready_Event", new String[] { strAntennaID });
      }

      /**
       * method for handling calibration ready notification.
       */
      public void calibrationReady(String strAntennaID) {
          // log event information
          StaticInfo.addEvent("ASCU_Calibration_Ready_Event", new String[] { strAntennaID });
      }
      
      /**
       * Event handler for etaCommissionDataReceiveFailed event
       * @param intFaultCode
       * @param strFaultReason
       */
      public void etaCommissionDataReceiveFailed(int intFaultCode, String strFaultReason) {
          StaticInfo.addEvent("ASCU_ETA_Comm_Data_Not_Found_Event", buildFailureInfo(intFaultCode,
                  strFaultReason), false);
          bIsETACommissionDataReceived = false;
          // A failed ETA fetch clears the flag and moves the view to GETRTA_FAILED.
          getView().updateTasks(TaskState.GETRTA_FAILED);
      }

      /**
       * Event handler for etaCommissionDataReceived event
       * @param etaData EtaCommissionData
       */
      public void etaCommissionDataReceived(EtaCommissionData etaData) {
          StaticInfo.addEvent("ASCU_ETA_Comm_Data_Received_Event", (EventExtraInfo)null, false);
          etaCommData = etaData;
          // The stored ETA data is rebuilt into a sorted antennaData array before the flag and
          // view are updated.
          createCommissionData();
          bIsETACommissionDataReceived = true;
          getView().updateTasks(TaskState.GETRTA_COMPLETED);
          // Receiving ETA data is the last step of the connect sequence, so COMPLETED follows.
          getView().updateTasks(TaskState.COMPLETED);      
      }

      /**
       * Event handler for ascuCommissionDataReceiveFailed event
       * @param intFaultCode
       * @param strFaultReason
       */
      public void ascuCommissionDataReceiveFailed(int intFaultCode, String strFaultReason) {
          StaticInfo.addEvent("ASCU_Comm_Data_Not_Found_Event", buildFailureInfo(intFaultCode,
                  strFaultReason), false);
          // Without this flag, showAntennaWizard shows an error instead of the wizard.
          bIsASAUCommissionDataReceived = false;
          getView().updateTasks(TaskState.GETRCU_FAILED);
      }

      /**
       * Event handler for ascuCommissionDataReceived event
       * @param ascuData AscuCommissionData
       */
      public void ascuCommissionDataReceived(AscuCommissionData ascuData) {
          StaticInfo.addEvent("ASCU_Comm_Data_Received_Event", (EventExtraInfo)null, false);
          
          // The address received from the unit is kept apart from ascuCommData. ascuCommData may
          // later be replaced through updateAscuData, and ascuCommissioned compares against this
          // saved value.
          strAddressOriginal = ascuData.getASCU_IPAddress();
          ascuCommData = ascuData;
          bIsASAUCommissionDataReceived = true;
          getView().updateTasks(TaskState.GETRCU_COMPLETED);
          // RCU data completes its step and starts the RTA (ETA) step in the view.
          getView().updateTasks(TaskState.GETRTA_START);
      }

      /**
       * Event handler for hwInfoReceiveFailed event
       * @param intFaultCode
       * @param strFaultReason
       */
      public void hwInfoReceiveFailed(int intFaultCode, String strFaultReason) {
          // In a session where even read-only actions are blocked, the failure is ignored without
          // an event or dialog.
          if ( !ActionExecutableMonitor.checkExecutable( ActionExecutorListner.ActionExecutorFlag.ALLOWED_IN_READ_ONLY_SESSION ) ) {
          	return;
          }
          StaticInfo.addEvent("ASCU_HW_Info_Not_Found_Event", buildFailureInfo(intFaultCode,
                  strFaultReason), false);
          StaticDialogs.getErrorDialog(getView(), theRB.getString("AntennaHWVersionViewTitle"),
                  theRB.getString("AntennaHWVersionsUnavailable.Headline_Text"),
                  theRB.getString("AntennaHWVersionsUnavailable.Msg_Text"), null);
      }

      /**
       * Event handler for hwInfoReceived event
       * @param hwInfo AscuHwInfo
       */
      public void hwInfoReceived(AscuHwInfo hwInfo) {
          
          EventExtraInfo info = getIpAddressExtraEventInfo();
          info.addInfoRow(theRB.getString("ExtraEventInfoRcuHwVer_Text"), hwInfo.getHwVersion());
          StaticInfo.addEvent("ASCU_HW_Info_Received_Event", info, false);
          
          // hwVersionsController must exist; it is created by the hardware versions menu entry.
          // The info is kept for the snapshot afterwards.
          hwVersionsController.receiveHWInfo(hwInfo);
          myHWInfo = hwInfo;
      }

      /**
       * Event handler for swInfoReceiveFailed event
       * @param intFaultCode
       * @param strFaultString
       */
      public void swInfoReceiveFailed(int intFaultCode, String strFaultString) {
          if ( !ActionExecutableMonitor.checkExecutable( ActionExecutorListner.ActionExecutorFlag.ALLOWED_IN_READ_ONLY_SESSION ) ) {
          	return;
          }
          
          StaticInfo.addEvent("ASCU_SW_Info_Not_Found_Event", buildFailureInfo(intFaultCode,
                  strFaultString), false);
        
          StaticDialogs.getErrorDialog(getView(), theRB.getString("AntennaSWVersionsTitle_Text"),
                  theRB.getString("AntennaSWVersionsUnavailable.Headline_Text"),
                  theRB.getString("AntennaSWVersionsUnavailable.Msg_Text"), null);
      }

      /**
       * Event handler for swInfoReceived event
       * @param swInfo AscuSwInfo
       */
      public void swInfoReceived(AscuSwInfo swInfo) {
          
          EventExtraInfo info = getIpAddressExtraEventInfo();
          info.addInfoRow(theRB.getString("ExtraEventInfoRcuSwRel_Text"), swInfo.getSoftwareReleaseVersion());
          StaticInfo.addEvent("ASCU_SW_Info_Received_Event", info, false);
          
          // swVersionController must exist; it is created by the software versions menu entry. The
          // info is kept for the snapshot.
          swVersionController.showAntennaSWData(swInfo);
          mySWInfo = swInfo;
      }
      
      /**
       * Builds the failure event information
       * @param intFaultCode fault/error code
       * @param errorMsg fault/error message
       * @return The event information
       */
      private EventExtraInfo buildFailureInfo(int intFaultCode, String errorMsg) {
          // The numeric fault code is turned into a string so both overloads produce the same two
          // info rows.
          return buildFailureInfo(String.valueOf(intFaultCode), errorMsg);
      }
      
      /**
       * Builds the failure event information
       * @param strFaultCode fault/error code
       * @param errorMsg fault/error message
       * @return The event information
       */
      private EventExtraInfo buildFailureInfo(String strFaultCode, String errorMsg) {
          EventExtraInfo info = new EventExtraInfo(theRB.getString("ExtraEventInfoRcuErrCode_Text"), strFaultCode);
          info.addInfoRow(theRB.getString("ExtraEventInfoRcuErrMsg_Text"), errorMsg);
          return info;
      }

   } // end of inner class AntennaConnectionListener

    
    
    protected final EventExtraInfo getIpAddressExtraEventInfo() {
        EventExtraInfo info = new EventExtraInfo(theRB.getString("ExtraEventInfoRcuIpAddr_Text"),
                                                 ascuCommData == null ? "" : ascuCommData.getASCU_IPAddress());
        return info;
    }
    
    /**
     * Return the list of tasks to be reported for snapshot saving.
     * 
     * @param snapshot_level this parameter is not used. 
     * @return collection of tasks for snapshot saving that this class may report.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
        // The same list instance is returned on every call, whatever the level.
        return myTasks;
    }

    /**
     * Saves the snapshot for RCU.
     * <p>
     * Creates new directory for RET data and starts an AntennaSnapshotSaver thread
     * to do the actual saving.
     * @param url
     * @param snapshot_level this parameter is not used.
     * @param progressListener
     */
    public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, SaverProgressListener progressListener) {

        // A separator is added only when missing. For example, "/snap" and "/snap/" both become
        // "/snap/" followed by the RET directory name.
        String snapshotURL = (url.endsWith(File.separator) ? url : url + File.separator) + SNAPSHOT_DIRECTORY;
        
        // Inform SnapshotManager that saving starts (Snapshot saving progress dialog will be displayed):
        progressListener.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
        
        File dir = new File(snapshotURL);
        // mkdir also returns false when the directory already exists. Saving continues either way,
        // and any write failure is reported by the saver thread.
        if (!dir.mkdir()) {
            myLogger.warn("Failed to create RET snapshot directory.");
        }
        
        AntennaSnapshotSaver saver = new AntennaSnapshotSaver(snapshotURL, progressListener);
        // Writing runs on its own thread, so save returns right after the task is announced.
        saver.start();
    }
    
    /**
     * Do nothing. 
     * @see SnapshotSaver#cancel(SaverProgressListener)
     */
    public void cancel(SaverProgressListener progressListener) {}
    
    /**
     * Returns save priority
     * @see SnapshotSaver#getSavingPriority()
     * @return Save priority
     */
    public int getSavingPriority() {
        return 0;
    }
    
    /**
     * Do nothing.
     * @see SnapshotSaver#stopProcess(int progressCode)
     */
    public void stopProcess(int progressCode) {}
    
    /**
     * @see SnapshotSaver#isLocalisationRequired()
     */
    public boolean isLocalisationRequired() {
        return false;
    }
       
    /**
     * Creates the progress bar dialog to be displayed in the RET reset
     * @return ProgressDialogController The progress dialog controller 
     */
    protected ProgressDialogController createResetProgress() {
        
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(theRB.getString("ascuResetTitle_Text"));
        dialogModel.setCurrentAction("dialogcloseaction");
        
        ProgressBarModel progressBarModel = new ProgressBarModel();
        progressBarModel.setActionButtonVisible(false);
        progressBarModel.setProgressTextVisibile(true);
        progressBarModel.setProgressText(theRB.getString("antennaResetWait_Text"));

        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        ProgressDialogController controller = ProgressFactory.createIndeterminatedProgressBarDialog(frame, dialogModel, progressBarModel);
        
        controller.getView().setResizable(false);
        return controller;
    }
    
    
    public void start(){
        // The notifier and logger exist only after start(). addPropertyChangeListener,
        // connectToASCU and every listener callback need start() to have run first.
        myNotifier = new PropertyChangeSupport(this);
        myLogger = Logger.getLogger(getClass());
        myTasks.add(SNAPSHOT_TASK_NAME);
        
        PState state = PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState();
        // In snapshot state the manager is the open-snapshot implementation. The casts to
        // AntennaOpenSnapshotManager elsewhere rely on this while isSnapshotOpening() is true.
        if (state instanceof SnapshotState) {
            myLogger.debug("started to create open snapshot manager");
            antennaManager = new AntennaOpenSnapshotManager();
            if(((AntennaOpenSnapshotManager)antennaManager).hasSnapshotData()){
                myLogger.debug("open snapshot manager has data, started to fake ASCU connect");
                // The empty address is passed on purpose: the snapshot branch of connectToASCU
                // ignores it and connects the open-snapshot manager.
                connectToASCU("");
            }
        }
    }
    
    
    /**
     * If Loading offline snapshot, then connection happens at start to fake the
     * normal online behaviour
     */
    public void  updateConnectionState() {
          if ((((AntennaOpenSnapshotManager) antennaManager).hasSnapshotData())){
              doAntennaOperation(1700);
          }

      }

    public void stop(){
        
        for(PropertyChangeListener listener : myNotifier.getPropertyChangeListeners()){
            myNotifier.removePropertyChangeListener(listener);
        }
    }

    /**
     * Finishes an ongoing reset: closes the reset progress dialog and logs the reset event.
     */
    private void doneReset(){
        // The guard lets doneReset be called from both the timer and the resume handler, with the
        // event logged only once.
        if (isResetStarted) {
            if (myResetProgressDialog != null) {
                myResetProgressDialog.destroy();
                myResetProgressDialog = null;
            }
            myLogger.debug("RCU reset succeeded.RCU IP address:"
                    + (ascuCommData == null ? "" : ascuCommData.getASCU_IPAddress()));
            StaticInfo.addEvent("ASCU_Reseted_Event", getIpAddressExtraEventInfo(), false);
            isResetStarted = false;
        }
    }

    
    /**
     * Thread for creating the RET snapshot file.
     */
    private final class AntennaSnapshotSaver extends Thread {
        
        private String snapshotURL;
        private SaverProgressListener progressListener;
        
        private AntennaSnapshotSaver(String URL, SaverProgressListener saveProgressListener) {
            snapshotURL = URL;
            progressListener = saveProgressListener;
        }
        
        public void run() {
         File snapshotFile = new File(snapshotURL + File.separator + SNAPSHOT_FILE_NAME);
         // try to save RET commissioning data
          OutputStreamWriter out = null;
          
          try {    
              out = new OutputStreamWriter(new FileOutputStream(snapshotFile, false), StandardCharsets.UTF_8);
             
              // Each section writes "" when its data is absent, so the root element is always
              // present, possibly empty.
              out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RealTiltData>");  
              
              // ASCU Comm Data
              
              out.write(getAscuCommData());
      
              out.write(getEtaCommData());
                           
              out.write(getAntennaStatusData());
                        
              out.write(getSWInfo());
              
              out.write(getHWInfo());
              
              out.write("</RealTiltData>");
              
          } catch (Exception e) {
              // On a write failure, the failure update is sent here. The close in finally may then
              // send the success update as well.
              progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
              myLogger.error("Failed to save RET snapshot information: ", e);
          } finally {
              if (out != null) {
                  try {
                      out.close();
                      progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
                      myLogger.debug("RET snapshot file successfully created");
                  } catch (Exception e) {
                      progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                      myLogger.error("Failed to close RET snapshot file");
                  }
              }
          }
          // saveCompleted is always sent, on success or failure, so the snapshot manager is never
          // left waiting.
          progressListener.saveCompleted(AntennaConnectController.this);
          myLogger.debug("RET snapshot information successfully saved");
        }
    }
}

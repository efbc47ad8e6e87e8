/*
 * Connects to an ASCU antenna controller and drives the work that follows from that connection.
 * start() must run first: it creates the property notifier, logger and connect view, and in
 * snapshot state it installs a replay manager and connects to it at once. Menu codes enter through
 * doAntennaOperation, which opens sub-controllers that call back into the protected methods here,
 * while replies from the manager arrive asynchronously in the inner AntennaConnectionListener.
 * That listener advances the connect view's task states, fires CONNECTED_PROPERTY and
 * REAL_TILT_BUSY_PROPERTY, records events and alarms, and closes reset and software-update
 * sequences. Snapshot saving writes the cached commission, status and version data as XML on a
 * separate thread.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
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
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * The runtime drives this class as a Service through start and stop, and the snapshot framework
 * uses it as a SnapshotSaver; the listener adds it as a saver on connect and resume and removes it
 * on drop and disconnect.
 */
public class AntennaConnectController extends ControllerBase implements SnapshotSaver, Service
{
    // These are keys for antenna type data structures
    private static final String KEY_TYP_NAME = "AntennaType";
    /**
     * The minimum and maximum tilt keys are read together with KEY_TYP_NAME when getAntennaTypes
     * turns each returned Hashtable into an AntennaType.
     */
    private static final String KEY_TYP_MINT = "AntennaMinTilt";
    private static final String KEY_TYP_MAXT = "AntennaMaxTilt";

    protected static final int NUM_MAX_ANTENNAS = 12;
    /**
     * Passed as the description number of every AlarmEntry the listener raises or cancels,
     * together with the ASCU sub-application tag.
     */
    public static final int ASCU_ALARM_DESCRIPTION = 8000;

    /**
     * Tags each ASCU alarm, so the disconnect command can remove all of them in one call.
     */
    public static final String ASCU_ALARM_SUB_APPLICATION = "ASCU";

    public static final int ONLY_CONNECT_ENABLED=1;
    public static final int ONLY_CONNECT_DISABLED=2;
    public static final int ONLY_DISCONNECT_ENABLED=3;

    /**
     * Handed to taskStarted with the snapshot task as the time allowed for it.
     */
    private static final int SNAPSHOT_TIMEOUT = 30000;
    /**
     * Static bundle shared by all instances; the three snapshot names below are looked up from it
     * once, when the class loads, so save and the saver thread build the directory and file names
     * from localized strings.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
    private static final String SNAPSHOT_TASK_NAME = theRB.getString("snapShotRETTask_Text");
    private static final String SNAPSHOT_DIRECTORY = theRB.getString("snapShotRETDirectory_Text");
    private static final String SNAPSHOT_FILE_NAME = theRB.getString("snapShotRETFilename_Text");

    /**
     * Created in start(); the connect paths and the listener update it, so they rely on start()
     * having run.
     */
    private AntennaConnectView view;
    /**
     * Stays null until start() installs the snapshot replay manager or the first live
     * connectToASCU fetches one; most getters below call it without a null check, so they expect a
     * connection to have been set up.
     */
    private AntennaConfigurationManager antennaManager;
    private AntennaConfigListener connectionStatusListener;

    /**
     * Starts as an empty array so getAntennaData and the loops over it work before commission data
     * arrives; updateAntennaData(null) can still make it null.
     */
    private EtaUnitCommissionData[] antennaData = new EtaUnitCommissionData[0];

    /**
     * Holds the last list read from the ASCU; getAntennaTypes returns it again when a later read
     * fails.
     */
    private AntennaType[] typeData;
    /**
     * Set only by etaCommissionDataReceived; getEtaCommData writes it to snapshots and
     * createCommissionData copies it into antennaData.
     */
    private EtaCommissionData etaCommData = null;
    /**
     * Set by ascuCommissionDataReceived or updateAscuData; the single-field getters below
     * dereference it, while the event info and the reset log fall back to an empty address when it
     * is null.
     */
    private AscuCommissionData ascuCommData = null;

    private AntennaSWController swVersionController;
    private AntennaHwVersionsController hwVersionsController;
    private ProgressDialogController myResetProgressDialog;
    /**
     * Raised by resetASCU and startASCUReset and lowered by doneReset or by an OK or ERROR status.
     * While raised, a dropped connection neither disconnects nor shows the lost-connection dialog.
     */
    private boolean isResetStarted = false;
    /**
     * Address from the last received ASCU commission data, kept so ascuCommissioned can tell
     * whether the commissioned address differs from it.
     */
    private String strAddressOriginal;
    /**
     * Result of that comparison; startASCUReset reconnects to the new address only when it is
     * true.
     */
    private boolean blnAddressChanged;
    /**
     * Non-null while an ETA upgrade dialog is open; closing its window or an UPGRADING_ETAS_OK
     * status sets it back to null.
     */
    private ProgressDialogController myUpgradingEtasProgress;

    /**
     * Sub-controllers for the menu commands. Each is created on first use in doAntennaOperation,
     * except the wizard, which is rebuilt on every call, and several listener callbacks expect the
     * matching one to exist already.
     */
    private AntennaWizardController wizardController;
    private SetTiltController setTiltController;
    private AntennaCalibrateController calibrateController;
    private UpdateAntennaSWController swUpdateController;
    private AntennaResetController resetController;

    private Controller myParentController;
    /**
     * Observation times must include a zone offset to parse with this pattern; the parsed value
     * becomes the raise or clear time of ASCU alarms.
     */
    private static final SimpleDateFormat ALARM_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssZ");
    /**
     * Filled with the single task name in start() and returned by getSavingTasks for every
     * snapshot level.
     */
    private ArrayList<String> myTasks = new ArrayList<String>();
    /**
     * SW and HW version data are cached when they arrive so that snapshots can include them; both
     * stay null until swInfoReceived and hwInfoReceived have run.
     */
    private AscuSwInfo mySWInfo = null;
    private AscuHwInfo myHWInfo = null;

    private Logger myLogger;
    private static final int PROGRESS_MAX_VALUE = 300;
    /**
     * The ASCU flag gates the commissioning wizard; the ETA flag is exposed through
     * isETADataAvailable. Both are set on a received reply and cleared on a failed one.
     */
    private boolean bIsASAUCommissionDataReceived = false;
    private boolean bIsETACommissionDataReceived = false;

    /**
     * Created in start(); every fire and every listener registration below needs start() to have
     * run first.
     */
    private PropertyChangeSupport myNotifier;
    /**
     * One-shot timer from the latest resetASCU call; a dropped connection stops it so that the
     * resume completes the reset instead.
     */
    private Timer myResetTimer;
    /**
     * Raised when the ASCU starts a file update and lowered on DOWNLOADING_OK or on update
     * failure; while raised, a dropped connection is only logged.
     */
    private boolean myIsSwUpdateOngoing ;

    /**
     * Property names fired through myNotifier. The busy property's string value differs from its
     * constant name, so listeners have to register with the constant, not with a text resembling
     * the name.
     */
    public static final String CONNECTED_PROPERTY = "CONNECTED_PROPERTY";
    public static final String REAL_TILT_BUSY_PROPERTY = "ONLY_DISCONNECT_ALLOWED_PROPERTY";
    public static final String SW_UPDATE_ONGOING_PROPERTY = "SW_UPDATE_ONGOING_PROPERTY";

    /**
     * Registers for one property only; call it after start(), since the notifier is created there.
     */
    public void addPropertyChangeListener(String property,PropertyChangeListener listener) {
        myNotifier.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        myNotifier.removePropertyChangeListener(listener);
    }

    /**
     * Dispatches a menu command code to its handler. Unknown codes fall to the empty default and
     * do nothing. Controllers for set tilt, calibrate, the version views, software update and
     * reset are reused once created, so their views keep state between calls.
     */
    public final void doAntennaOperation(int param)
    {
	switch (param)
        {
        // In snapshot mode with snapshot data, start() has already connected the replay manager,
        // so a second connect is skipped.
        case 1700: // connect
            myLogger.debug("do antenna operation connect called");
            // The cast holds because in snapshot state start() installs an
            // AntennaOpenSnapshotManager.
            if(ManagerBundle.getSnapshotManager().isSnapshotOpening()
                && ((AntennaOpenSnapshotManager)antennaManager).hasSnapshotData())
            {
                myLogger.debug("returning from connect menu command, because connection is already faked");
                return;
            }
	    // Connect only resets the connect view to its first task state and shows it; this method
	    // opens no connection itself.
	    view.updateTasks(AntennaConnectView.TaskState.INIT);
	    view.showRequest();
            break;
	case 1701: // disconnect
	    // A snapshot has no live ASCU to disconnect. On a live disconnect, the ASCU alarms are
	    // cleared because no clear events will arrive afterwards.
	    if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                StaticDialogs.showSnapshotModeError(theRB.getString("Antenna.RET.Disconnect"));
            }
            else{
                antennaManager.disconnect();
                // Remove Antenna related alarms after disconnect
                AbstractViewFactory.getAlarmMediator().removeSubApplicationAlarms(ASCU_ALARM_SUB_APPLICATION);
            }
	    break;
	case 1702: // set tilt
	    // Built on the first request and shown again on later ones; calibrate, the two version
	    // views and software update follow the same pattern.
	    if(setTiltController==null)
                setTiltController = new SetTiltController(this);
	    setTiltController.showView();
	    break;
	case 1703: // calibrate
            if(calibrateController==null)
                calibrateController = new AntennaCalibrateController(this);
	    calibrateController.showView();
	    break;
	case 1704: // SW versions
            if(swVersionController==null)
                swVersionController = new AntennaSWController(this);
	    swVersionController.showView();
	    break;
	case 1705: // SW update
            if(swUpdateController==null)
                swUpdateController = new UpdateAntennaSWController(this);
	    swUpdateController.showView();
	    break;
	case 1706: // HW versions
            if(hwVersionsController==null)
                hwVersionsController = new AntennaHwVersionsController(this);
	    hwVersionsController.showView();
	    break;
	case 1707: // commissioning wizard
            // The wizard needs ASCU commission data. A new wizard is built on each call, so its
            // state is not reused.
            if(bIsASAUCommissionDataReceived) {
                wizardController = new AntennaWizardController(this);
                wizardController.showView();
            } else {
                StaticDialogs.getErrorDialog(theRB.getString("AntennaWizardTitle_Text"),
                                             theRB.getString("AntennaWizardCommissioningDataNotAvailable.Headline_Text"),
                                             theRB.getString("AntennaWizardCommissioningDataNotAvailable.Msg_Text"), null);
            }
	    break;
        case 1708: // reset
            // Reset is refused while a snapshot is opening; otherwise the reset controller is
            // created once and shows a confirmation dialog.
            if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                StaticDialogs.showSnapshotModeError(theRB.getString("Antenna.RET.Reset"));
            }
            else{
                if(resetController==null)
                    resetController = new AntennaResetController(this);
                resetController.showResetConfirmationDialog();
            }
            break;
	default:
	}
    }

    /**
     * Reports the outcome of the last ascuCommissioned comparison; it stays false until the ASCU
     * has been commissioned in this session.
     */
    protected final boolean isNewAscuAddressInUse() {
        return blnAddressChanged;
    }

    /**
     * Starts a connection whose results arrive asynchronously through AntennaConnectionListener.
     * In snapshot state the url is ignored: the replay manager is connected, or a snapshot-mode
     * error is shown when it holds no data.
     */
    protected void connectToASCU(String url) {
        if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            if(((AntennaOpenSnapshotManager)antennaManager).hasSnapshotData())
            {
                myLogger.debug("starting to listen open snapshot manager");
                // A new listener is registered on every snapshot-mode connect, unlike the live
                // path, which creates its listener once.
                connectionStatusListener = CoreUtils.spinOver(new AntennaConnectionListener());
                antennaManager.addAntennaConfigListener(connectionStatusListener);
                antennaManager.connect();
            }
            else
                StaticDialogs.showSnapshotModeError(theRB.getString("connect_Title"));

            return;
	}

        try{
            // The busy flag is raised before connecting. It is cleared when status reaches OK or
            // ERROR, or when a disconnection fails.
            myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, false, true);

            // The manager and listener are created lazily on the first real connect. Later
            // connects reuse them and only change the URL. Commands are sent on port 61011, and
            // notifications are subscribed on 61012.
            if (antennaManager == null)
            {
		connectionStatusListener = new AntennaConnectionListener();
		antennaManager = ManagerBundle.getAntennaManager();
				
		// Address and port are set only for this implementation; any other manager connects with
		// whatever settings it already has.
		if(antennaManager instanceof AntennaConfigurationManagerImpl)
                {
                    ((AntennaConfigurationManagerImpl)antennaManager).setASCU_IPAddress(url);
                    ((AntennaConfigurationManagerImpl)antennaManager).setASCU_Port("61011");
                }

		// The listener is registered before connect() so that the first connection events reach
		// it.
		antennaManager.addAntennaConfigListener(connectionStatusListener);
		antennaManager.connect();
	    }
	    else{
                // Later connects reuse the same manager and listener and change only the URL, so
                // no second listener is added.
                if(antennaManager instanceof AntennaConfigurationManagerImpl)
                    ((AntennaConfigurationManagerImpl)antennaManager).setASCU_URL(url);

		antennaManager.connect();
            }
            // The debug flag is re-read from the settings after each connect attempt, with false
            // as the default.
            if(antennaManager instanceof AntennaConfigurationManagerImpl)
                ((AntennaConfigurationManagerImpl)antennaManager).setDebug(StaticInfo.getSettings().get("RetDebugMode", false));
        }
        catch(Exception e){
            // Only exceptions thrown while starting the connection land here and mark the view
            // CONNECT_FAILED; failures reported later come through ascuConnectionFailed.
            myLogger.error("Error when try connect to ASCU. ", e);
            view.updateTasks(AntennaConnectView.TaskState.CONNECT_FAILED);
	}
    }


    protected final Vector getSerialNumbers()
    {
	return antennaManager.getSerialNumber("");
    }

    protected String getAscuStatus()
    {
	return antennaManager.getAscuStatus();
    }

    protected final AscuCommissionData getASCUData()
    {
	return ascuCommData;
    }

    /**
     * Returns the stored array itself; a replacement by updateAntennaData or createCommissionData
     * is not seen by callers still holding the previous array.
     */
    protected EtaUnitCommissionData[] getAntennaData()
    {
	return antennaData;
    }

    /**
     * Has no snapshot branch, unlike the tilt getters, so the request goes to whichever manager is
     * installed.
     */
    protected float setAntennaTilt(String antennaId, float tilt)
    {
	return antennaManager.setTilt(antennaId, tilt);
    }

    /**
     * Same lookup as getAntennaTiltAngle: the replay value while a snapshot is opening, otherwise
     * the manager's tilt.
     */
    protected float getAntennaTilt(String antennaId)
    {
        if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
            return ((AntennaOpenSnapshotManager)antennaManager).getRTATilt(antennaId);
        else
            return antennaManager.getTilt(antennaId);
    }

    protected final void getAntennaSWVersions()
    {
	antennaManager.getSwInfo();
    }

    protected final void getAntennaHWVersions()
    {
	antennaManager.getHwInfo();
    }

    /**
     * In snapshot mode, types come from the snapshot. On failure, the previous typeData is
     * returned, which may be null before the first successful read.
     */
    protected final AntennaType[] getAntennaTypes()
    {
        // In snapshot mode the types come straight from the replay manager and typeData is left as
        // it was.
        if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            return ((AntennaOpenSnapshotManager)antennaManager).getAntennaTypes();
        }

        try
        {
            // Get antenna types from ASCU
            Vector v = antennaManager.getAntennaTypes("");

            typeData = new AntennaType[v.size()];

            for (int i = 0; i < typeData.length; ++i)
            {
                // Each entry is a Hashtable with the name and the min and max tilt as Integer
                // values under the KEY_TYP keys.
                Hashtable h = (Hashtable)v.get(i);
                typeData[i] = new AntennaType((String)h.get(KEY_TYP_NAME),
                                                (Integer)h.get(KEY_TYP_MINT),
                                                (Integer)h.get(KEY_TYP_MAXT));
            }
        }
	catch(Exception e1)
        {
	    myLogger.error("Failed to get antenna types from ASCU: ", e1);
        }

        return typeData;
    }

    /**
     * Null is accepted and stored unsorted. Otherwise the array is sorted in place, so callers
     * share the sorted order.
     */
    protected final void updateAntennaData(EtaUnitCommissionData[] data)
    {
	antennaData = data;

        if(antennaData!=null)
            Arrays.sort(antennaData);
    }

    protected final void updateAscuData(AscuCommissionData data)
    {
	ascuCommData = data;
    }

    /**
     * Units are added in the current antennaData order, which is sorted after each update.
     */
    protected final void sendCommissioningData()
    {
	// A new EtaCommissionData is built on each call from antennaData and sent together with the
	// current ascuCommData.
	EtaCommissionData etaData = new EtaCommissionData();
	EtaUnitCommissionData[] tempData = antennaData;
	for (EtaUnitCommissionData ed : tempData)
        {
		etaData.addUnit(ed);
	}
	antennaManager.commission(ascuCommData, etaData);
    }

    /**
     * Only sends the request; nothing about the result is returned here.
     */
    protected final void calibrateAntenna(String antennaId)
    {
	antennaManager.calibrate(antennaId);
    }

    protected final void updateASCUSW(FTPTransferData ftpd,AscuSwInfo swInfo)
    {
	antennaManager.updateFiles(ftpd,swInfo);
    }
    /**
     * Reset with feedback: logs the start event, reboots with fast polling, arms the fallback
     * timer and shows an indeterminate progress dialog that doneReset or an OK or ERROR status
     * removes.
     */
    protected final void resetASCU()
    {
        StaticInfo.addEvent("ASCU_Reset_Started_Event", getIpAddressExtraEventInfo(), false);
	// Polling is set to 100 during the reboot so that the drop and the resume are noticed quickly.
	// ascuConnectionResumed sets it back to 15000.
	antennaManager.setPollingInterval(100);
	antennaManager.reboot();
		
        // The flag is raised before the timer starts, so doneReset and the drop handler both see a
        // reset in progress.
        isResetStarted = true;
        startResetTimer();

        myResetProgressDialog = createResetProgress();
        myResetProgressDialog.show(true);
    }

    private void startResetTimer()
    {
        myLogger.debug("Start reseting timer");
        // A Swing timer fires on the event thread; this one fires once, so it cannot end a later
        // reset early. If the connection drops
        // first, ascuConnectionDropped stops this timer and ascuConnectionResumed finishes the
        // reset instead.
        myResetTimer = new Timer(15000, new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                myLogger.debug("Time up before any connection lost is noticed, let's done the reset");
                doneReset();
            }
        });
        myResetTimer.setRepeats(false);
        myResetTimer.start();
    }

    /**
     * Reset without a timer or dialog: the same start event, fast polling and reboot, then a
     * reconnect when ascuCommissioned saw the address change. With no timer armed, only an OK or
     * ERROR status or a resumed connection clears isResetStarted.
     */
    protected void startASCUReset()
    {
        StaticInfo.addEvent("ASCU_Reset_Started_Event", getIpAddressExtraEventInfo(), false);
	antennaManager.setPollingInterval(100);
	antennaManager.reboot();
	
	isResetStarted = true;

	// The ASCU comes back at the commissioned address, so the manager is pointed at it before
	// reconnecting.
	if(blnAddressChanged)
        {
	    antennaManager.disconnect();
			
	    // The new address is read from ascuCommData, which is present whenever blnAddressChanged
	    // is true, since ascuCommissioned dereferences it to set the flag.
	    if(antennaManager instanceof AntennaConfigurationManagerImpl)
                ((AntennaConfigurationManagerImpl)antennaManager).setASCU_URL(ascuCommData.getASCU_IPAddress());

            antennaManager.connect();
	}
    }

    /**
     * The site model's "Unknown" and null are both normalised to an empty string. Without a site
     * model the result is also empty.
     */
    protected final synchronized String getASCUIPAddresses()
    {
        String strASCUIPAddresses = "";
        // The site model is fetched from the hardware model service on every call, so the result
        // follows the model's current address.
        SiteModel model=((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);

        if(model != null)
        {
            strASCUIPAddresses=model.getRealTiltIP();

            if(strASCUIPAddresses == null || strASCUIPAddresses.equals("Unknown"))
                    strASCUIPAddresses = "";
        }

        return strASCUIPAddresses;
    }

    /**
     * These getters read ascuCommData directly and need ASCU commission data to have been received
     * or set through updateAscuData.
     */
    protected final String getASCUName()
    {
	return ascuCommData.getASCU_Name();
    }

    protected final String getASCUIPAddress()
    {
	return ascuCommData.getASCU_IPAddress();
    }

    protected final String getASCUIPGateway()
    {
	return ascuCommData.getASCU_IPGateway();
    }

    protected final String getASCUIPSubnetMask()
    {
	return ascuCommData.getASCU_IPSubnetMask();
    }

    protected final String getASCUMacAddress()
    {
	return ascuCommData.getASCU_MACAddress();
    }

    /**
     * In live mode the manager's reply needs at least one entry whose Status vector is not empty,
     * otherwise get(0) throws.
     */
    protected final String getAntennaStatusCode(String antennaId)
    {
        if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            return ((AntennaOpenSnapshotManager)antennaManager).getRTAStatus(antennaId);
        }

        // Status comes back as a Vector of Hashtable entries whose "Status" value is a Vector.
        // Only the first entry of each is used.
        Hashtable temp = (Hashtable)antennaManager.getStatus(antennaId).get(0);		
	// The first status value is returned as text; the calibrate view shows it in the antenna's
	// status column, and ascuConnected compares it with ET_DOWNLOAD_ERROR.
	return ((Vector)temp.get("Status")).get(0).toString();
    }

    protected final float getAntennaTiltAngle(String antennaId)
    {
        if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            return ((AntennaOpenSnapshotManager)antennaManager).getRTATilt(antennaId);
        }

	return antennaManager.getTilt(antennaId);
    }

    protected final AntennaConfigurationManager getAntennaManager()
    {
	return antennaManager;
    }

    /**
     * Builds and shows the ETA upgrade dialog and keeps it in myUpgradingEtasProgress; ascuStatus
     * calls this only while that field is null.
     */
    protected final void createUpgradeEtasDlg()
    {
    	// Integer arithmetic runs left to right, so this is 60*n*9/60, which is always 9 per
    	// antenna. For example, 4 antennas give 240*9 = 2160, and 2160/60 = 36. The same number is
    	// the bar maximum and the estimate shown with the minutes text.
    	int iPollTimeForEtaFIleUpdateInSeconds = 60 * antennaManager.getAntennas().size() * 9/60;
    	ProgressDialogModel model = new ProgressDialogModel();
    	model.setTitle(theRB.getString("Upgrading_EtaProgress_Text"));
    	model.setCurrentAction("dialogcloseaction");
    	model.setDetailMessage(theRB.getString("Upgrading_SoftwareToEta_Text"));

    	ProgressBarModel progressBarModel = new ProgressBarModel();
    	progressBarModel.setActionButtonVisible(false);
    	progressBarModel.setProgressTextVisibile(true);
    	progressBarModel.setEstimatedDuration(iPollTimeForEtaFIleUpdateInSeconds + " " + theRB.getString("Upgarding_Etaminutes_Text"));
    	progressBarModel.setIndeterminated(true);
    	progressBarModel.setDefaultIcons();
        // Set units values for our initial model
        progressBarModel.setMinimumValue(0);
        progressBarModel.setMaximumValue(iPollTimeForEtaFIleUpdateInSeconds);
        progressBarModel.setCurrentValue(0);

        // The dialog is owned by the main frame from the UserInterface service.
        this.myUpgradingEtasProgress = ProgressFactory.createProgressBarDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), model, progressBarModel);
        myUpgradingEtasProgress.getView().setResizable(false);
        myUpgradingEtasProgress.getView().setProgressWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
                myUpgradingEtasProgress.destroy();
                myUpgradingEtasProgress = null;
            }
        });
        myUpgradingEtasProgress.show(true);
    }

    protected boolean isETADataAvailable()
    {
        return bIsETACommissionDataReceived;
    }

    /**
     * Returns an empty string when no commission data has arrived, so the snapshot file simply
     * omits the element.
     */
    private final String getAscuCommData()
    {
        if (null == this.ascuCommData)
            return "";
        // Elements are appended in this fixed order; a null value from a getter appears as the
        // text null, since StringBuffer.append writes null that way.
        StringBuffer commData = new StringBuffer();
        // <AscuCommissionData>
        commData.append("<").append("AscuCommissionData").append(">");
        // <ASCU_MACAddress>
        commData.append("<").append("ASCU_MACAddress").append(">");
        commData.append(ascuCommData.getASCU_MACAddress());
        commData.append("</").append("ASCU_MACAddress").append(">");
        // <ASCU_IPGateway>
        commData.append("<").append("ASCU_IPGateway").append(">");
        commData.append(ascuCommData.getASCU_IPGateway());
        commData.append("</").append("ASCU_IPGateway").append(">");
        // <ASCU_UserDefinedInUse>
        commData.append("<").append("ASCU_UserDefinedInUse").append(">");
        commData.append(ascuCommData.getASCU_UserDefinedInUse());
        commData.append("</").append("ASCU_UserDefinedInUse").append(">");
        // <ASCU_IPAddress>
        commData.append("<").append("ASCU_IPAddress").append(">");
        commData.append(ascuCommData.getASCU_IPAddress());
        commData.append("</").append("ASCU_IPAddress").append(">");
        // <ASCU_Name>
        commData.append("<").append("ASCU_Name").append(">");
        commData.append(ascuCommData.getASCU_Name());
        commData.append("</").append("ASCU_Name").append(">");
        // <ASCU_IPSubnetMask>
        commData.append("<").append("ASCU_IPSubnetMask").append(">");
        commData.append(ascuCommData.getASCU_IPSubnetMask());
        commData.append("</").append("ASCU_IPSubnetMask").append(">");
        // </AscuCommissionData>
        commData.append("</").append("AscuCommissionData").append(">");
        return commData.toString();
    }
	
    /**
     * Writes the units in the order etaCommData holds them, not in the sorted order of
     * antennaData; each unit gives maximum tilt, serial number, LCR id, type, antenna id and
     * minimum tilt.
     */
    private final String getEtaCommData(){
        if (null == this.etaCommData)
            return "";
        StringBuffer commData = new StringBuffer();
        // <EtaCommissionData>
        commData.append("<").append("EtaCommissionData").append(">");
        Vector etaUnits = etaCommData.getEtaUnits();
        for (int i = 0; i < etaUnits.size(); ++i) {
            EtaUnitCommissionData unitData = (EtaUnitCommissionData)etaUnits.get(i);
            // <EtaUnitCommissionData>
            commData.append("<").append("EtaUnitCommissionData").append(">");
            // <AntennaMaxTilt>
            commData.append("<").append("AntennaMaxTilt").append(">");
            // The tilt is truncated to int before scaling, so 2.7 is written as 20. The same
            // applies to the minimum tilt below.
            commData.append(((int) unitData.getAntennaMaxTilt()) * 10);
            commData.append("</").append("AntennaMaxTilt").append(">");
            // <AntennaSerialNumber>*
            commData.append("<").append("AntennaSerialNumber").append(">");
            commData.append(unitData.getAntennaSerialNumber());
            commData.append("</").append("AntennaSerialNumber").append(">");
            // <LCRId>*
            commData.append("<").append("LCRId").append(">");
            commData.append(unitData.getLCRId());
            commData.append("</").append("LCRId").append(">");
            // <AntennaType>*
            commData.append("<").append("AntennaType").append(">");
            commData.append(unitData.getAntennaType());
            commData.append("</").append("AntennaType").append(">");
            // <AntennaId>*
            commData.append("<").append("AntennaId").append(">");
            commData.append(unitData.getAntennaId());
            commData.append("</").append("AntennaId").append(">");
            // <AntennaMinTilt>
            commData.append("<").append("AntennaMinTilt").append(">");
            commData.append(((int) unitData.getAntennaMinTilt()) * 10);
            commData.append("</").append("AntennaMinTilt").append(">");
            // </EtaUnitCommissionData>
            commData.append("</").append("EtaUnitCommissionData").append(">");
        }
        // </EtaCommissionData>
        commData.append("</").append("EtaCommissionData").append(">");
        return commData.toString();
    }

    /**
     * Antennas whose status cannot be read still get an entry with an empty Status element.
     */
    private final String getAntennaStatusData()
    {
        // Without a manager or antenna list, the status section is left out of the snapshot.
        if (antennaManager == null || antennaManager.getAntennas() == null) {
            return "";
        }

        StringBuffer status_data = new StringBuffer();				
        status_data.append("<").append("AntennaStatus").append(">");
        Vector antennas = antennaManager.getAntennas();
        for (int j=0; j<antennas.size(); ++j) {
            AntennaImpl antenna = (AntennaImpl)antennas.get(j);
            status_data.append("<").append("Antenna").append(">");
            status_data.append("<").append("Status").append(">");
            try {
                // Same nested shape that getAntennaStatusCode reads, first Hashtable entry and
                // first Status value, but taken from the antenna object.
                Vector statusvector = ((Vector)((Hashtable)antenna.getAntennaStatus().get(0)).get("Status"));
                status_data.append(statusvector.get(0).toString());
            } catch(Exception e) {
                myLogger.error("Failed to get antenna status: ", e);
            }			
            status_data.append("</").append("Status").append(">");
            status_data.append("<").append("AntennaId").append(">");
            status_data.append(antenna.getAntennaId());
            status_data.append("</").append("AntennaId").append(">");
            status_data.append("<").append("Tilt").append(">");
            // Here the tilt is scaled before truncation, so 2.75 is written as 27, unlike the
            // commission tilts, which are truncated first.
            status_data.append((int)(antenna.getAntennaTiltAngle()*10));
            status_data.append("</").append("Tilt").append(">");
            status_data.append("</").append("Antenna").append(">");
        }
        status_data.append("</").append("AntennaStatus").append(">");
        return status_data.toString();
    }

    /**
     * SW version data becomes one BuildInfo block and one self-closing buildElement per unit
     * entry, with the unit's fields written as attributes.
     */
    private final String getSWInfo()
    {
        if(null == this.mySWInfo)
            return "";

        StringBuffer commData = new StringBuffer();

        // <SWVersionInformation>
        commData.append("<").append("SWVersionInformation").append(">");

        // <BuildInfo>
        commData.append("<").append("BuildInfo").append(">");

        // <BuildDescriptorId>
        commData.append("<").append("BuildDescriptorId").append(">");
        commData.append(mySWInfo.getBuildDescriptorId());
        commData.append("</").append("BuildDescriptorId").append(">");

        // <SoftwareReleaseVersion>
        commData.append("<").append("SoftwareReleaseVersion").append(">");
        commData.append(mySWInfo.getSoftwareReleaseVersion());
        commData.append("</").append("SoftwareReleaseVersion").append(">");

        // </BuildInfo>
        commData.append("</").append("BuildInfo").append(">");

        // <BuildElements>
        commData.append("<").append("BuildElements").append(">");
        Vector elements = mySWInfo.getAscuUnitSwInfos();
        for (int i = 0; i < elements.size(); ++i)
        {
            AscuUnitSwInfo element = (AscuUnitSwInfo)elements.get(i);
            //<buildElement>
            commData.append("<").append("buildElement").append(" ");
            // attribute: ActiveFlag
            commData.append("ActiveFlag").append("=\"").append(element.getFileSwActiveFlag()).append("\" ");
            // attribute: Name
            commData.append("Name").append("=\"").append(element.getFileName()).append("\" ");
            // attribute: version
            commData.append("version").append("=\"").append(element.getSwVersion()).append("\" ");
            // attribute: path
            commData.append("path").append("=\"").append(element.getSwPath()).append("\" ");
            // attribute: hwUnit
            commData.append("hwUnit").append("=\"").append(element.getFileType()).append("\" ");
            // attribute: NewFlag
            commData.append("NewFlag").append("=\"").append(element.getFileSwNewFlag()).append("\"");
            // end of buildElement
            commData.append("/>");
        }		
        // </BuildElements>
        commData.append("</").append("BuildElements").append(">");
        // </SWVersionInformation>
        commData.append("</").append("SWVersionInformation").append(">");

        return commData.toString();
    }

    private final String getHWInfo()
    {      
        // Skipped when HW info has not arrived or carries no unit list.
        if(null == this.myHWInfo || null == this.myHWInfo.getAscuHwUnitInfos())
            return "";

        StringBuffer commData = new StringBuffer();

        // <HWVersionInformation>
        commData.append("<").append("HWVersionInformation").append(">");

        // The ASCU's own identity is written as the first Unit, followed by one Unit per list
        // entry, so n entries produce n+1 Unit elements; for example 3 entries give 4.
        Vector elements = myHWInfo.getAscuHwUnitInfos();

        // <Unit>
        commData.append("<").append("Unit").append(">");

        // <HwSerialNumber>
        commData.append("<").append("HwSerialNumber").append(">");
        commData.append(myHWInfo.getHwSerialNumber());
        commData.append("</").append("HwSerialNumber").append(">");

        // <HwVersion>
        commData.append("<").append("HwVersion").append(">");
        commData.append(myHWInfo.getHwVersion());
        commData.append("</").append("HwVersion").append(">");

        // <ComponentId>
        commData.append("<").append("ComponentId").append(">");
        commData.append(myHWInfo.getComponentId());
        commData.append("</").append("ComponentId").append(">");

        // <HwUnit>
        commData.append("<").append("HwUnit").append(">");
        commData.append(myHWInfo.getHwUnit());
        commData.append("</").append("HwUnit").append(">");

        // </Unit>
        commData.append("</").append("Unit").append(">");

        for (int i = 0; i < elements.size(); ++i)
        {
            AscuUnitHwInfo element = (AscuUnitHwInfo)elements.get(i);
            //<Unit>
            commData.append("<").append("Unit").append(">");

            // <HwSerialNumber>
            commData.append("<").append("HwSerialNumber").append(">");
            commData.append(element.getUnitSerialNumber());
            commData.append("</").append("HwSerialNumber").append(">");

            // <HwVersion>
            commData.append("<").append("HwVersion").append(">");
            commData.append(element.getUnitVersion());
            commData.append("</").append("HwVersion").append(">");

            // <ComponentId>
            commData.append("<").append("ComponentId").append(">");
            commData.append(element.getComponentId());
            commData.append("</").append("ComponentId").append(">");

            // <HwUnit>
            commData.append("<").append("HwUnit").append(">");
            commData.append(element.getUnitName());
            commData.append("</").append("HwUnit").append(">");

            // </Unit>
            commData.append("</").append("Unit").append(">");
        }		

        // </HWVersionInformation>
        commData.append("</").append("HWVersionInformation").append(">");

        return commData.toString();

    }

    /**
     * Copies the ETA units by index and sorts them, so antennaData follows the same order as
     * updateAntennaData.
     */
    private final void createCommissionData()
    {
    	// A null etaCommData leaves antennaData unchanged.
    	if(etaCommData!=null)
    	{
    		int etaUnitAmount = etaCommData.getUnitAmount();
    		// A new array replaces the field, so arrays handed out earlier by getAntennaData keep
    		// their old contents.
    		antennaData = new EtaUnitCommissionData[etaUnitAmount];
    		for(int i=0; i<etaUnitAmount; ++i)
    		{
    			antennaData[i] = etaCommData.getEta(i);
    		}
    		Arrays.sort(antennaData);
    	}
    }

    /**
     * The old value false differs from the new value true, so PropertyChangeSupport fires the busy
     * event on every call.
     */
    public void closing()
    {
	myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, false, true);
    }

    /**
     * Builds the one-row info with the ASCU IP address, or an empty value when no ASCU commission
     * data exists yet; callers may add further rows to it.
     */
    protected final EventExtraInfo getIpAddressExtraEventInfo()
    {
        EventExtraInfo info = new EventExtraInfo(theRB.getString("ExtraEventInfoRcuIpAddr_Text"),
                                                 ascuCommData==null?"":ascuCommData.getASCU_IPAddress());
        return info;
    }

    /**
     * The same list is returned for every snapshot level.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL param)
    {
        return myTasks;
    }

    /**
     * The task name must match the one registered in start() through myTasks, or the progress
     * listener cannot match the updates.
     */
    public void save(String param, PSnapshotConst.SNAPSHOT_LEVEL param1, SaverProgressListener param2)
    {
        // Make sure the path ends with a file separator before appending the directory name
        if(param.endsWith(File.separator) == false)
        {
            param += File.separator;
        }
        String snapshotpath = param + SNAPSHOT_DIRECTORY;

        // The status codes passed to the listener here and in the saver thread must stay
        // consistent with each other.
        param2.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
        File f = new File(snapshotpath);
        // mkdir returns false when the directory already exists as well as on error, so a leftover
        // directory also takes the failure branch.
        boolean exists = f.mkdir();

        if(exists)
        {
            // The writing runs on its own thread, so save returns right after starting it, and the
            // thread reports progress and completion to param2.
            AntennaSnapshotSaver saver = new AntennaSnapshotSaver(snapshotpath, param2);
            saver.start();
        }
        else
        {
            // The task code reported here is the same one the saver thread reports on its failure
            // paths.
            param2.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            myLogger.info("Failed to create RET snapshot directory.");
        }
    }

    /**
     * cancel and stopProcess ignore their arguments and do nothing.
     */
    public void cancel(SaverProgressListener param)
    {
    }

    public int getSavingPriority()
    {
        return 0;
    }

    public void stopProcess(int param)
    {
    }

    /**
     * Every task report in this class passes this value.
     */
    public boolean isLocalisationRequired()
    {
        return false;
    }

    /**
     * Returns the reset dialog without showing it; resetASCU shows it, and doneReset or an OK or
     * ERROR status destroys it.
     */
    protected ProgressDialogController createResetProgress()
    {
    	ProgressDialogModel model = new ProgressDialogModel();
    	model.setTitle(theRB.getString("ascuResetTitle_Text"));
    	model.setCurrentAction("dialogcloseaction");
    	ProgressBarModel progressBarModel = new ProgressBarModel();
    	progressBarModel.setActionButtonVisible(false);
    	progressBarModel.setProgressTextVisibile(true);
    	progressBarModel.setProgressText(theRB.getString("antennaResetWait_Text"));

        ProgressDialogController progressController = ProgressFactory.createIndeterminatedProgressBarDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), model, progressBarModel);
        progressController.getView().setResizable(false);
        
        return progressController;
    }

    @Override
    public void start()
    {
        // The notifier must exist before connectToASCU below, because the connect path fires
        // property changes.
        myNotifier = new PropertyChangeSupport(this);

        // The logger is created here, so nothing that logs can run before start().
        myLogger = Logger.getLogger(this.getClass());
        myTasks.add(SNAPSHOT_TASK_NAME);
        // The view is built against the main frame and then handed to ControllerBase through
        // setView.
        view = new AntennaConnectView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());

        setView(view);

        // The choice between snapshot replay and live mode is made once, when the controller
        // starts.
        PStateManager stateMgr = PoseidonRuntime.getRuntime().getService(PStateManager.class);

        if(stateMgr.getCurrentState() instanceof SnapshotState)
        {
            myLogger.debug("started to create open snapshot manager");
            // Only in snapshot state is a manager created here; in live mode the field stays null
            // until connectToASCU.
            antennaManager = new AntennaOpenSnapshotManager();
            //do not ask ETA coms configuration, because data is in snapshot
            if(((AntennaOpenSnapshotManager)antennaManager).hasSnapshotData())
            {
                myLogger.debug("open snapshot manager has data, started to fake ASCU connect");
                // connectToASCU's snapshot branch ignores its url argument and connects the replay
                // manager.
                connectToASCU("");
            }
        }
    }

    @Override
    public void stop()
    {
        // getPropertyChangeListeners returns an array, so removing listeners inside the loop does
        // not disturb the iteration.
        for(PropertyChangeListener listener: myNotifier.getPropertyChangeListeners())
        {
            myNotifier.removePropertyChangeListener(listener);
        }
    }

    /**
     * The isResetStarted guard makes this idempotent. The timer and a resumed connection can both
     * call it, but the event is logged once.
     */
    private void doneReset() {
        if (isResetStarted)
        {
            if(myResetProgressDialog!=null)
            {
                myResetProgressDialog.destroy();
                myResetProgressDialog = null;
            }
            myLogger.debug("RCU reset succeeded." +
                    "RCU IP address:" + (null==ascuCommData?"":ascuCommData.getASCU_IPAddress()));
            StaticInfo.addEvent("ASCU_Reseted_Event", getIpAddressExtraEventInfo(), false);
            isResetStarted = false;
        }
    }

    /**
     * Writes the RealTiltData file on its own thread; each section comes from the controller's
     * fields as they are when the thread reaches it.
     */
    private class AntennaSnapshotSaver extends Thread
    {
        private String snapshotURL;
        private SaverProgressListener progressListener;

        private AntennaSnapshotSaver(String snapshotURL, SaverProgressListener listener)
        {
            this.snapshotURL = snapshotURL;
            this.progressListener = listener;
        }

        @Override
        public void run() {
            // The file sits in the directory that save created and takes the localized
            // SNAPSHOT_FILE_NAME.
            File f = new File(snapshotURL + File.separator + SNAPSHOT_FILE_NAME);

            OutputStreamWriter output = null;

            try
            {
                // Opened without append, so an existing file with this name is overwritten.
                output = new OutputStreamWriter(new FileOutputStream(f, false));
                output.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RealTiltData>");
                // Sections are written in a fixed order; each helper returns an empty string when
                // its data is missing, so that section is simply absent.
                output.write(getAscuCommData());
                output.write(getEtaCommData());
                output.write(getAntennaStatusData());
                output.write(getSWInfo());
                output.write(getHWInfo());
                output.write("</RealTiltData>");

                try
                {
                    // Close sits in its own try so that a close failure is reported as a task
                    // failure separately from a write failure.
                    output.close();
                    progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
                    myLogger.debug("RET snapshot file successfully created");
                }
                catch(Exception e)
                {
                    progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    myLogger.error("Failed to close RET snapshot file");
                }
            }
            catch(Exception e)
            {
                progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                myLogger.error("Failed to save RET snapshot information: ", e);
            }

            // saveCompleted is reported on every path, including after a failed write, so the
            // snapshot manager is never left waiting.
            progressListener.saveCompleted(AntennaConnectController.this);
            myLogger.debug("RET snapshot information successfully saved");
        }
    }


    /**
     * Listener for ASCU connection, status, alarm and data events.
     */
    private final class AntennaConnectionListener implements AntennaConfigListener
    {
        @Override
        public void alarmReceived(Alarm alarm)
        {
            Date observationDate = null;

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            try
            {
                observationDate = new Date(dateFormat.parse(alarm.getObservationTime()).getTime());
            }
            catch (Exception e)
            {
                myLogger.error("Date object creation failed.");
                observationDate = new Date((new java.util.Date()).getTime());
            }

		
            // An activity value of 1 means the alarm is cleared and any other value raises it; the
            // same test sets the tenth AlarmEntry argument to false for clears and true otherwise.
            int alarmitemtype = alarm.getAlarmActivity();
			
            Calendar alarmObservationTime = Calendar.getInstance();
            try
            {
                // The pattern requires a zone suffix. If the text cannot be parsed, the current
                // time is used instead of dropping the alarm.
                alarmObservationTime.setTime(new java.util.Date(ALARM_TIME_FORMAT.parse(alarm.getObservationTime()).getTime()));
            }
            catch (Exception e)
            {
                alarmObservationTime.setTime(new java.util.Date());
            }


            //Creating the Alarm to be stored.
            AlarmEntry alarmentry = new AlarmEntry(ASCU_ALARM_SUB_APPLICATION,
                    convertSeverity(alarm.getSeverity()),
                    ASCU_ALARM_DESCRIPTION,
                    null,
                    null,
                    alarm.getAlarmDetail(),                                
                    createAlarmSource(alarm),
                    null,
                    StaticInfo.getBTSApplication(),
                    (alarmitemtype==1)?false:true,
                    alarm.getUnitInformationId());

            // Clears store the parsed time as the clear time and cancel the alarm; raises store it
            // as the alarm time. Both carry the ASCU tag, the converted severity, the fixed
            // description number and the RCU source text.
            if(alarmitemtype==1)
            {
                alarmentry.setClearTime(alarmObservationTime);
                AbstractViewFactory.getAlarmMediator().cancelAlarm(alarmentry);
            }
            else
            {
                alarmentry.setTime(alarmObservationTime);
                AbstractViewFactory.getAlarmMediator().raiseAlarm(alarmentry);
            }
        }

        protected String createAlarmSource(Alarm p_alarm)
        {
            String l_plugInType = p_alarm.getTypeOfPlugInUnit();
            // The source text is the localised RCU label followed by the plug-in unit type in
            // parentheses.
            StringBuffer l_sb = new StringBuffer(theRB.getString("AlarmObjectData.RCU"));
            l_sb.append(" (" + l_plugInType + ")");
            return l_sb.toString();
        }

        // Maps the ASCU alarm severity to the alarm view severity
        private final int convertSeverity(int alarmSeverity)
        {
            int severity = 0;
            // ASCU severities 16, 17 and 18 map to 1, 2 and 3. Any other value maps to 0.
            switch (alarmSeverity)
            {
            case 16:
                severity = 1;
                break;
            case 17:
                severity = 2;
                break;
            case 18:
                severity = 3;
                break;
            }
            return severity;
        }

	@Override
        public void ascuConnectionDropped()
        {
            // During a SW update the ASCU is expected to drop. The return skips removing the
            // snapshot saver, clearing CONNECTED and the lost-connection dialog.
            if(myIsSwUpdateOngoing)
            {
                myLogger.warn("Disconnecting during SW update is expected, hopefully the server itself is able to recover later.");
                return;
            }

            if(myResetTimer!=null)
            {
                myLogger.info("Connection lost is noticed, stop the reset timer because the connection would resume later and then reset is done");
                myResetTimer.stop();
            }

            // The saver is removed while disconnected so that a snapshot taken now does not ask a
            // dropped ASCU for data. It is re-added on connect or resume.
            CoreAsset.removeSnapshotSaver(AntennaConnectController.this);

            StaticInfo.addEvent("ASCU_Connection_Dropped_Event", getIpAddressExtraEventInfo(), false);

            // Listeners see CONNECTED go from true to false here, after the saver has been
            // removed.
            myNotifier.firePropertyChange(CONNECTED_PROPERTY, true, false);

            // Open calibrate and set-tilt views get their progress bars stopped, since the
            // connection that would report the running step is gone.
            if (calibrateController != null)
                calibrateController.antennaStopCalibrateProgressbar();

            if (setTiltController != null)
                setTiltController.antennaStopSetTiltProgressbar();
			
            // If there is active reset -> do nothing
            if(!isResetStarted)
            {
                // During a reset the manager is left connected so that ascuConnectionResumed can
                // complete the reset.
                antennaManager.disconnect();
                StaticDialogs.getErrorDialog(theRB.getString("connect_Title"),
                                             theRB.getString("AntennaConnectLost_Headline"),
                                             theRB.getString("AntennaConnectLost_Text"),
                                             null);
            }
        }

	@Override
        public void ascuConnectionResumed()
        {
            // Notifications are re-subscribed and polling restored to 15000, because the reset
            // changed the polling and may have cleared subscriptions.
            CoreAsset.addSnapshotSaver(AntennaConnectController.this);

            StaticInfo.addEvent("ASCU_Connection_Resumed_Event", getIpAddressExtraEventInfo(), false);
            antennaManager.setPollingInterval(15000);
            antennaManager.subscribeNotifications(61012,  connectionStatusListener);

            doneReset();

            // CONNECTED is fired after doneReset, so listeners see the connection only once the
            // reset dialog has gone.
            myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);
        }

        @Override
        public void ascuCommissioned()
        {
            // strAddressOriginal is captured when commission data arrives. ascuCommData may since
            // have been replaced through updateAscuData. A difference marks the new address, which
            // startASCUReset then reconnects to.
            blnAddressChanged = !ascuCommData.getASCU_IPAddress().equals(strAddressOriginal);
            // CONNECTED is fired as raised after commissioning, whether or not the address
            // changed.
            myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);

        }

        @Override
        public void ascuCommissioningFailed(int faultCode, String faultMessage)
        {
            // Only records the failure; the view and the flags are left as they are.
            StaticInfo.addEvent("ASCU_Commission_Failed_Event", buildFailureInfo(faultCode, faultMessage), false);

        }


        @Override
        public void ascuConnected()
        {
            CoreAsset.addSnapshotSaver(AntennaConnectController.this);
            // If open snapshot, then there is no need to get status or data
            if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);
                return;
            }

            // On a live connect the saver is already added; notifications are subscribed next, and
            // the ASCU status then decides what follows.
            antennaManager.subscribeNotifications(61012,  connectionStatusListener);				
            String status = antennaManager.getAscuStatus();
			
            // If the ASCU is still pushing files to the ETAs, the session is closed at once and
            // the view shows the updating state.
            if (status.equalsIgnoreCase("UPGRADING_ETAS")) {
            	view.updateTasks(AntennaConnectView.TaskState.CONNECT_FAILED_UPDATING_SW);				
		antennaManager.disconnect();
		return;
            } else if (status.equalsIgnoreCase("UPGRADING_ETAS_OK")) {
		// After an ETA upgrade has finished, each known antenna's status is compared as a whole
		// string with ET_DOWNLOAD_ERROR; one match is enough for the error dialog, and the connect
		// then continues as usual.
		EtaUnitCommissionData[] comdata = getAntennaData();
		Vector failedunits = new Vector(6);
		String tempid;
		for (EtaUnitCommissionData uniddata : comdata) {
                    tempid = uniddata.getAntennaId();
                    String tempresult = getAntennaStatusCode(tempid);
                    if (tempresult.equalsIgnoreCase("ET_DOWNLOAD_ERROR"))
                        failedunits.add(tempid);
                }
                if (failedunits.size() > 0) {
                    StaticDialogs.getErrorDialog(theRB.getString("connect_Title"),theRB.getString("Antenna_SWUpdateTitle_Text")
                                                ,theRB.getString("UpgradindEtaFilesFailed_Text"),null);
                } else {
                    StaticDialogs.getInformationDialog(theRB.getString("connect_Title"),theRB.getString("Antenna_SWUpdateTitle_Text")
                                                ,theRB.getString("RET_EtaFilesUpdated_Text"),null);
                }				
            }

            // Both task states are pushed in order, marking the connect as done and starting the
            // ASCU data step.
            view.updateTasks(AntennaConnectView.TaskState.CONNECT_OK);
            view.updateTasks(AntennaConnectView.TaskState.GETRCU_START);

            // The poller keeps reporting through ascuStatus until INITIALIZING_OK, where it is
            // stopped.
            antennaManager.pollAscuStatus("INITIALIZING_OK");
        }		

        /**
         * CONNECTED is set to false on every path, snapshot mode included.
         */
        @Override
        public void ascuConnectionFailed(int faultCode, String faultMessage)
        {
            if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                StaticDialogs.showSnapshotModeError(theRB.getString("connect_Title"));
            }else{
                // While the wizard is commissioning, a connection failure is expected, so the
                // connect view is left unchanged. The event, the disconnect and the CONNECTED
                // change still happen.
                if(wizardController == null || wizardController.isCommissioningRunning() == false)
                    view.updateTasks(AntennaConnectView.TaskState.CONNECT_FAILED);

                StaticInfo.addEvent("ASCU_ConnectionFailed_Event", buildFailureInfo(faultCode, faultMessage), false);
                antennaManager.disconnect();
            }
            myNotifier.firePropertyChange(CONNECTED_PROPERTY, true, false);
        }
        
        /**
         * Mirrors ascuConnected: the saver is removed, the event logged, CONNECTED cleared and the
         * status poller stopped.
         */
        @Override
        public void ascuDisconnected()
        {
            CoreAsset.removeSnapshotSaver(AntennaConnectController.this);
            StaticInfo.addEvent("ASCU_Disconnected_Event", getIpAddressExtraEventInfo(), false);
            myNotifier.firePropertyChange(CONNECTED_PROPERTY, true, false);
            antennaManager.stopAscuStatusPoller();
	}
		
        @Override
        public void ascuDisconnectionFailed(int faultCode, String faultMessage)
        {
            StaticInfo.addEvent("ASCU_Disconnection_Failed_Event", buildFailureInfo(faultCode, faultMessage), false);
            // After a failed disconnect, the busy flag is cleared so that the UI allows operations
            // again.
            myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, true, false);
        }

        /**
         * The checks are separate if statements, but the compared strings differ, so each status
         * runs one branch at most, with OK and ERROR sharing the last.
         */
        @Override
        public void ascuStatus(String ascuStatus)
        {
            if(ascuStatus.equalsIgnoreCase("DOWNLOADING"))
            {
                // DOWNLOADING raises the busy flag; DOWNLOADING_OK lowers it below.
                myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, false, true);
            }

            if (ascuStatus.equalsIgnoreCase("UPGRADING_ETAS"))
                {
                    // Only one upgrade dialog exists at a time. Closing the window clears the
                    // field, so a later status can create it again.
                    if(myUpgradingEtasProgress == null)
                    {
                    	createUpgradeEtasDlg();
                    }
                }

            if (ascuStatus.equalsIgnoreCase("INITIALIZING_OK"))
		{
                    myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);
                    StaticInfo.addEvent("ASCU_Connected_Event", getIpAddressExtraEventInfo(), false);
                    // INITIALIZING_OK ends the connect sequence. The poller is stopped and
                    // CONNECTED is raised.
                    antennaManager.stopAscuStatusPoller();
		}

            if (ascuStatus.equalsIgnoreCase("DOWNLOADING_OK"))
		{
                    myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, true, false);

                    myIsSwUpdateOngoing = false;
                    // This relies on swUpdateController having been created through the SW update
                    // command before any download status arrives.
                    swUpdateController.fileTransferFinished();
                    // The transfer counts as failed unless the error status list contains the
                    // exact string OK; the whole list is then passed to the update controller.
                    Vector result = antennaManager.getErrorStatuses();
                    if (result.contains("OK") == false)
                    {
                        swUpdateController.fileTransferFailed(result);
                    }
                    else
                    {                        
                        // OK finishes the update here. UPGRADING_ETAS switches the poller to wait
                        // for UPGRADING_ETAS_OK, which is handled in the branch below.
                        String updateResult = antennaManager.getAscuStatus().toUpperCase();

                        if (updateResult.equalsIgnoreCase("OK"))
                        {
                            antennaManager.stopAscuStatusPoller();
                            StaticInfo.addEvent("ASCU_SWFiles_Updated_Event", getIpAddressExtraEventInfo(), false);
                            swUpdateController.fileTransferFinished();
                            swUpdateController.updateCompletedWithoutEtaDownload();
                        }
                        if (updateResult.equalsIgnoreCase("UPGRADING_ETAS"))
                        {
                            antennaManager.stopAscuStatusPoller();
                            antennaManager.pollAscuStatus("UPGRADING_ETAS_OK");
                            if(myUpgradingEtasProgress == null)
                            {
                            	createUpgradeEtasDlg();
                            }

                        }
                    }
		}

            if (ascuStatus.equalsIgnoreCase("UPGRADING_ETAS_OK"))
		{
            	if (myUpgradingEtasProgress!=null)
                    {
                    	myUpgradingEtasProgress.hide();
                        myUpgradingEtasProgress.destroy();
			myUpgradingEtasProgress = null;
                    }
		EtaUnitCommissionData[] comdata = getAntennaData();
		Vector failedunits = new Vector(6);
		String tempid;
		String tempresult;
		for (EtaUnitCommissionData uniddata : comdata) {
                    tempid = uniddata.getAntennaId();					
                    // Unlike getAntennaStatusCode, this takes the text of the whole first entry,
                    // so the markers are searched in its printed form; each match adds a readable
                    // line for the update controller.
                    tempresult = antennaManager.getStatus(tempid).get(0).toString();
                    // This matches only when the marker appears after the first character of the
                    // status text, since lastIndexOf returns 0 for a match at the start. The
                    // connect path above uses a whole-string, case-insensitive compare instead.
                    if (tempresult.lastIndexOf("ET_DOWNLOAD_ERROR")>0)
                        failedunits.add(tempid + " Download failed");
                    if (tempresult.lastIndexOf("TIMEOUT")>0)
                        failedunits.add(tempid + " No Connection to unit");
                }
			
                if (failedunits.size() > 0) {
                    swUpdateController.fileTransferToETAFailed(failedunits);
		} else {
                    swUpdateController.etaFilesUpdated();
		}
		// Polling switches back to INITIALIZING_OK, so the ASCU's return to its normal state
		// raises CONNECTED through the branch above.
		antennaManager.pollAscuStatus("INITIALIZING_OK");
            }

            // Both OK and ERROR mean the ASCU answers again. Commission data is re-read and a
            // pending reset is closed here rather than by the timer.
            if (ascuStatus.equalsIgnoreCase("OK")||ascuStatus.equalsIgnoreCase("ERROR"))
            {
                StaticInfo.addEvent("ASCU_Connected_Event", getIpAddressExtraEventInfo(), false);
                antennaManager.subscribeNotifications(61012,  connectionStatusListener);
                antennaManager.getCommissionData();
                myNotifier.firePropertyChange(CONNECTED_PROPERTY, false, true);
                myNotifier.firePropertyChange(REAL_TILT_BUSY_PROPERTY, true, false);


                // isResetStarted is cleared here, so a reset timer that fires later finds nothing
                // left to do in doneReset.
                if (isResetStarted)
                {
                    if(myResetProgressDialog!=null)
                    {
                        // Hide the dialog first to make the dialog disappear in a reasonable & smooth way
                        myResetProgressDialog.hide();

                        // Make sure the dialog will disappear anyhow
                        myResetProgressDialog.destroy();
                        myResetProgressDialog = null;
                        // Here the reset event is logged only when a progress dialog was still
                        // open, so a reset started by startASCUReset, which opens none, logs no
                        // reset event on this path.
                        StaticInfo.addEvent("ASCU_Reseted_Event", getIpAddressExtraEventInfo(), false);     
                    }
                    isResetStarted = false;
                }

                // The poller is stopped once the ASCU answers again.
                antennaManager.stopAscuStatusPoller();
            }
        }

	/**
	 * The flag is raised before the transfer starts, so a connection drop during the file update
	 * is only logged; the update controller has to exist at this point.
	 */
	@Override
        public void swFilesUpdateStarted()
        {
            myIsSwUpdateOngoing = true;
            StaticInfo.addEvent("ASCU_SWFiles_UpdatedStarted_Event", getIpAddressExtraEventInfo(), false);
            swUpdateController.startFileTransfer();
        }

	@Override
        public void swFilesUpdated()
        {
        }

	@Override
        public void swFilesUpdateFailed(int faultCode, String faultMessage)
        {
            // Clearing the flag lets later drops be handled as real connection losses again.
            myIsSwUpdateOngoing = false;

            myLogger.debug("RCU SW update failed."
                    + "RCU fault code:" + faultCode + "."
                    + "RCU error message:" + faultMessage);
            StaticInfo.addEvent("ASCU_SWFiles_UpdateFailed_Event", buildFailureInfo(faultCode, faultMessage), false);
            // The single fault message is wrapped in a list so the same fileTransferFailed used
            // for error status lists can show it.
            List l = new ArrayList();
            l.add(faultMessage);
            swUpdateController.fileTransferFailed(l);
        }
	

        @Override
        public void setTiltFailed(String antennaId, String faultCode, String faultMessage)
        {
            // The antenna id is formatted into the localized event title with MessageFormat; the
            // extra info holds the fault code and message.
            StaticInfo.addEvent(MessageFormat.format(theRB.getString("ASCU_Set_Tilt_Failed_Event"), antennaId), buildFailureInfo(faultCode, faultMessage), true);
        }

        @Override
        public void calibrationFailed(String antennaId, String faultCode, String faultMessage)
        {
            myLogger.error("Error:" + antennaId + faultCode + faultMessage);
            StaticInfo.addEvent(MessageFormat.format(theRB.getString("ASCU_Calibration_Failed_Event"), antennaId), buildFailureInfo(faultCode, faultMessage), true);
        }


        @Override
        public void ascuError(int faultCode, String faultMessage)
        {
            StaticInfo.addEvent("ASCU_Error_Event", buildFailureInfo(faultCode, faultMessage), false);
        }



        @Override
        public void etaError(int faultCode, String faultMessage)
        {
            StaticInfo.addEvent("ASCU_ETA_Error_Event", buildFailureInfo(faultCode, faultMessage), false);
        }


        @Override
        public void setTiltReady(String antennaId)
        {
            // Success events use the overload that takes a String array of arguments instead of
            // EventExtraInfo.
            StaticInfo.addEvent("ASCU_Set_Tilt_Ready_Event", new String[]{antennaId});
        }

        @Override
        public void calibrationReady(String antennaId)
        {
            StaticInfo.addEvent("ASCU_Calibration_Ready_Event", new String[]{antennaId});

        }
        @Override
	public void etaCommissionDataReceiveFailed(int faultCode, String faultMessage)
	{
            StaticInfo.addEvent("ASCU_ETA_Comm_Data_Not_Found_Event", buildFailureInfo(faultCode, faultMessage), false);

            // A failed read clears the flag, so isETADataAvailable reports false even if earlier
            // data was received; antennaData keeps its previous contents.
            bIsETACommissionDataReceived = false;

            view.updateTasks(AntennaConnectView.TaskState.GETRTA_FAILED);
	}

        @Override
        public void etaCommissionDataReceived(EtaCommissionData data)
        {
            StaticInfo.addEvent("ASCU_ETA_Comm_Data_Received_Event", null, false);
            etaCommData = data;
            // antennaData is rebuilt before the view is told the step completed, so a view reading
            // getAntennaData then sees the new, sorted units.
            createCommissionData();

            bIsETACommissionDataReceived = true;
            view.updateTasks(AntennaConnectView.TaskState.GETRTA_COMPLETED);
            view.updateTasks(AntennaConnectView.TaskState.COMPLETED);
        }

        @Override
        public void ascuCommissionDataReceiveFailed(int faultCode, String faultMessage)
        {
            StaticInfo.addEvent("ASCU_Comm_Data_Not_Found_Event", buildFailureInfo(faultCode, faultMessage), false);

            // Clearing the flag makes the commissioning wizard refuse to open until ASCU data
            // arrives again.
            bIsASAUCommissionDataReceived = false;
            view.updateTasks(AntennaConnectView.TaskState.GETRCU_FAILED);
	}

	@Override
        public void ascuCommissionDataReceived(AscuCommissionData data)
        {
            StaticInfo.addEvent("ASCU_Comm_Data_Received_Event", null, false);
            // The address is saved before storing the data, as the baseline that ascuCommissioned
            // compares against.
            strAddressOriginal=data.getASCU_IPAddress();
            ascuCommData = data;

            bIsASAUCommissionDataReceived = true;
            view.updateTasks(AntennaConnectView.TaskState.GETRCU_COMPLETED);
            view.updateTasks(AntennaConnectView.TaskState.GETRTA_START);
        }

	@Override
        public void hwInfoReceiveFailed(int faultCode, String faultMessage) {
            // In snapshot mode the missing-data notice is shown, followed by the same error dialog
            // as in live mode.
            if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                StaticDialogs.showSnapshotDataMissing(theRB.getString("Antenna.RET.HW"));
            }
            StaticInfo.addEvent("ASCU_HW_Info_Not_Found_Event", buildFailureInfo(faultCode, faultMessage), false);
            StaticDialogs.getErrorDialog(theRB.getString("AntennaHWVersionViewTitle"), theRB.getString("AntennaHWVersionsUnavailable.Headline_Text"),
                                           theRB.getString("AntennaHWVersionsUnavailable.Msg_Text"), null);
	}

	@Override
        public void hwInfoReceived(AscuHwInfo hwinfo)
        {
            // The event info holds the IP row from getIpAddressExtraEventInfo plus a row with the
            // reported HW version.
            EventExtraInfo info = getIpAddressExtraEventInfo();
            info.addInfoRow(theRB.getString("ExtraEventInfoRcuHwVer_Text"), hwinfo.getHwVersion());
            StaticInfo.addEvent("ASCU_HW_Info_Received_Event", info, false);

            // hwVersionsController and swVersionController are set by the version commands, which
            // request this data.
            hwVersionsController.receiveHWInfo(hwinfo);
            // Cached after being passed on, so the next snapshot includes this HW info.
            myHWInfo = hwinfo;
	}

	@Override
        public void swInfoReceiveFailed(int faultCode, String faultMessage)
        {
            if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                StaticDialogs.showSnapshotDataMissing(theRB.getString("Antenna.RET.SW"));
            }
            StaticInfo.addEvent("ASCU_SW_Info_Not_Found_Event", buildFailureInfo(faultCode, faultMessage), false);
            StaticDialogs.getErrorDialog(theRB.getString("AntennaSWVersionsTitle_Text"), theRB.getString("AntennaSWVersionsUnavailable.Headline_Text"),
                                         theRB.getString("AntennaSWVersionsUnavailable.Msg_Text"), null);
	}
	
	@Override
        public void swInfoReceived(AscuSwInfo swinfo)
        {
            EventExtraInfo info = getIpAddressExtraEventInfo();
            info.addInfoRow(theRB.getString("ExtraEventInfoRcuSwRel_Text"), swinfo.getSoftwareReleaseVersion());
            StaticInfo.addEvent("ASCU_SW_Info_Received_Event", info, false);

            // Cached after display in the same way, so the next snapshot includes this SW info.
            swVersionController.showAntennaSWData(swinfo);
            mySWInfo = swinfo;
	}

        private final EventExtraInfo buildFailureInfo(int errorCode, String errorMessage)
        {
            // The numeric code is turned into text so that both overloads build the same two-row
            // info.
            return buildFailureInfo(String.valueOf(errorCode), errorMessage);
        }
        
        private final EventExtraInfo buildFailureInfo(String errorCode, String errorMessage)
        {
            // Two rows, code then message, each under its own localized label.
            EventExtraInfo info = new EventExtraInfo(theRB.getString("ExtraEventInfoRcuErrCode_Text"),
                                                    errorCode);
            info.addInfoRow(theRB.getString("ExtraEventInfoRcuErrMsg_Text"), errorMessage);
            return info;
        }
    }

}

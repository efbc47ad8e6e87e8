package com.nokia.em.bts.gui.common.faultlog;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RadParamsGetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.bts.gui.common.action.impl.BTSLogAction;
import com.nokia.em.bts.gui.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.gui.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.jalsalor.widgets.balloon.BalloonListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public final class BTSFaultDiagnosisLogController extends ControllerBase implements ConnectionStatusListener, ActionListener, FocusListener, RadParamsListener, WindowListener,
        PropertyChangeListener, SnapshotSaver {

    /**
     * Member value used when Faul Diagnosis Data is not available.
     */
    protected static final int LOG_TRIG_NULL = -1;

    /**
     * Message for updateUI method when 'readTriggersFromBTS' method call was successfully initiated.
     */
    private static final int MSG_OPE_TRG_GET_RUN = 1;

    /**
     * Message for updateUI method when reading fault diagnosis log trigger(s) from BTS site failed.
     */
    private static final int MSG_OPE_TRG_GET_NOK = 3;

    /**
     * Message for updateUI method when reading fault diagnosis log trigger(s) from BTS site was successful.
     */
    private static final int MSG_OPE_TRG_GET_OK = 4;

    /**
     * Message for updateUI method when 'saveTriggersToBTS' method call was successfully initiated.
     */
    private static final int MSG_OPE_TRG_SET_RUN = 5;

    /**
     * Message for updateUI method when saving fault diagnosis log trigger(s) to BTS site failed.
     */
    private static final int MSG_OPE_TRG_SET_NOK = 7;

    /**
     * Message for updateUI method when saving fault diagnosis log trigger(s) to BTS site was successful.
     */
    private static final int MSG_OPE_TRG_SET_OK = 8;

    /**
     * Message for updateUI method when BTS site has fault diagnosis data available.
     */
    private static final int MSG_LOG_AVAILABLE = 9;

    /**
     * Message for updateUI method when fault diagnosis log trigger table has started to be edited.
     */
    private static final int MSG_TRG_EDIT_START = 10;

    /**
     * Message for updateUI method when fault diagnosis log trigger table has ended being edited.
     */
    private static final int MSG_TRG_EDIT_END = 11;

    /**
     * Message for updateUI method when fault diagnosis log trigger table has been cleared.
     */
    private static final int MSG_TRG_CLEAR = 12;

    /**
     * Message for updateUI method when fault diagnosis log trigger table has valid duplicate trigger values.
     */
    protected static final int MSG_TRG_EDIT_DUPLICATE = 13;

    /**
     * RaD parameter indexes of the modifiable fault diagnosis log triggers.
     */
    private static final int[] MY_VALID_TRIGGER_INDEXIES = { 368, 369, 370, 371, 372 };

    /**
     * Trigger table model to maintain data content.
     */
    protected TriggerTableModel myTableModel = null;

    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    /** "Reading fault diagnosis data from BTS" */
    private final String myTrigReadActive = this.getResourceString("BTS_FDL.View.Component.Progress.ReadTrigActive_Text");

    /** "Fault diagnosis data read finished" */
    private final String myTrigReadOK = this.getResourceString("BTS_FDL.View.Component.Progress.ReadTrigFinished_Text");

    /** "Fault diagnosis data read failed" */
    private final String myTrigReadFailed = this.getResourceString("BTS_FDL.View.Component.Progress.ReadTrigFailed_Text");

    /** "Saving fault diagnosis data to BTS" */
    private final String myTrigSendActive = this.getResourceString("BTS_FDL.View.Component.Progress.SendTrigActive_Text");

    /** "Fault diagnosis data save finished" */
    private final String myTrigSendOK = this.getResourceString("BTS_FDL.View.Component.Progress.SendTrigFinished_Text");

    /** "Fault diagnosis data save failed" */
    private final String myTrigSendFailed = this.getResourceString("BTS_FDL.View.Component.Progress.SendTrigFailed_Text");

    /** "Reading fault diagnosis logs triggers from BTS" */
    private final String myTrigReadActiveEvent = this.getResourceString("BTS_FDL.Constant.Text.ReadTriggersActive_Text");

    /** "Fault diagnosis logs triggers read finished" */
    private final String myTrigReadOKEvent = this.getResourceString("BTS_FDL.Constant.Text.ReadTriggersOK_Text");

    /** "Fault diagnosis logs triggers read failed" */
    private final String myTrigReadFailedEvent = this.getResourceString("BTS_FDL.Constant.Text.ReadTriggersFailed_Text");

    /** "Saving fault diagnosis logs triggers to BTS" */
    private final String myTrigSendActiveEvent = this.getResourceString("BTS_FDL.Constant.Text.SendTriggersActive_Text");

    /** "Fault diagnosis logs trigger save finished" */
    private final String myTrigSendOKEvent = this.getResourceString("BTS_FDL.Constant.Text.SendTriggersOK_Text");

    /** "Fault diagnosis logs trigger save failed" */
    private final String myTrigSendFailedEvent = this.getResourceString("BTS_FDL.Constant.Text.SendTriggersFailed_Text");

    /** Logger for own use. */
    private final Logger myLogger = Logger.getLogger(this.getClass());

    /** 'Current scenario'. */
    private Scenario myScenario = null;

    /** 'Log trigger'. */
    private int myLogTrigger = BTSFaultDiagnosisLogController.LOG_TRIG_NULL;

    /** Logs availability in site. 'false' means no or unknown logs. */
    private boolean myLog = false;

    /** Connection availability. 'true' means connection is up. */
    private boolean myConnected = true;

    /** Balloon visibility. 'true' means a balloon is shown. */
    private boolean myBalloon = false;

    /** Editor visibility. 'true' means editor component is visible. */
    private boolean myEdit = false;

    /**
     * Model for log data level.
     */

    private LogDataLevelModel myLogLevelModel;

    // For snapshot

    private static String myRadParams = "";

    private Thread myThreadSave;

    private Thread myThreadCancel;

    private boolean myThreadSaveAlive = false;

    private boolean myThreadCancelAlive = false;

    private static final int SNAPSHOT_TIMEOUT = 15000;

    private static final int TIMEOUT_PERIOD = 20 * 1000;

    private static final String SNAPSHOT_TASK = "RaDParams";

    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;

    private Timer mySaverTimer = null;

    private Timer myCancelTimer = null;

    private boolean bRadParamsSaved = false;

    private boolean bRadParamsReceived = false;

    private boolean bWindowOpened = false;

    // / For snapshot

    /**
     * Default constructor.
     */
    public BTSFaultDiagnosisLogController() {
        // Fills the two placeholders of the info text with the bounds 1 and 4000.
        final String infoText = MessageFormat.format(this.getResourceString("BTS_FDL.View.Component.TrigInfo_Text"),
                new Object[] { String.valueOf(1), String.valueOf(4000) });
        this.myTableModel = new TriggerTableModel(infoText);
        // Get current site Fault Diagnosis Data info:
        this.getLogInfo();
        // create log level model
        this.myLogLevelModel = new LogDataLevelModel();
        // Create and associate a view to controller:
        this.setView(new BTSFaultDiagnosisLogView(this, ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
                "BTS_BTSFaultDiagnosisLog", this.myTableModel, this.myLogLevelModel));
        // Add permanent Connection Status Listener for disconnect event:
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        // At first registration to changes.
        ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel().addPropertyChangeListener(this);
    }

    protected BTSHwModelService getBTSHwModelService() {
        return ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class));
    }

    // Destroying operations
    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
     */
    @Override
    public void destroy() {
        // Error dialogs are closed before shutdown because they belong to the view that destroy
        // removes.
        if (null != this.getMyView()) {
            // Close all potentially opened errordialogs.
            this.getMyView().closeErrorDialogs();
        }

        this.shutdown();

        super.destroy();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#showRequest()
     */
    @Override
    public void showRequest() {
        // Prevents a second show request for a view that is already visible.
        if (!this.isShown()) {
            super.showRequest();
        }
    }

    // Event listening

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent e) {
        final Object comp = e.getSource();

        // Events can still arrive after the view has been released.
        if (this.getMyView() == null) {
            return;
        }

        // // select only components created in V/C
        if (!(comp instanceof Component)) {
            return;
        }

        // // send triggering data to BTS
        if (comp == this.getMyView().myTrigSend) {

            this.saveTriggersToBTS();
            return;
        }

        // // clear triggering data from table
        if (comp == this.getMyView().myTrigClear) {
            this.myTableModel.clear();
            this.updateUI(BTSFaultDiagnosisLogController.MSG_TRG_CLEAR, null);
            return;
        }

        if (comp == this.getMyView().myTrigSave) {
            // Close BTSFaultDiagnosisLogView
            this.getMyView().closeButton_actionPerformed();
            // Destroys the controller and opens the save view only if the view actually closed;
            // the close may have been vetoed by the confirmation dialog.
            if ((this.getMyView() == null) || !this.getMyView().isShown()) {
                this.destroy();
                this.openSaveSnapshotView();
            }
            return;
        }
    }

    /*
     * (non-Javadoc)
     * @seecom.nokia.em.poseidon.coreasset.scenario.techlogfiles.ParamsGetTracer#paramsGetFailed(int)
     */
    public void paramsGetFailed(final int errorCode) {
        // A failed read must still wake the saver, with the flag false, so it reports failure
        // instead of waiting forever.
        synchronized (this) {
            this.bRadParamsSaved = false;
            this.bRadParamsReceived = true;
            this.notify();
        }
        // Don't add events to GUI if destroyed
        if (this.isDestroyed()) {
            return;
        }
        // Set as current scenario is handled
        this.myScenario = null;
        // build model and update usermessage.
        final int code = errorCode;
        this.myTableModel.setModel(this.createTriggers());
        this.updateUILater(BTSFaultDiagnosisLogController.MSG_OPE_TRG_GET_NOK, new Integer(code));
        // Update LogDataLevelModel
        this.myLogLevelModel.setStatus(LogDataLevelModel.Status.FAILED);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.coreasset.scenario.techlogfiles.ParamsGetTracer#paramsGetSuccessful(java.util.Map)
     */
    public void paramsGetSuccessful(final Map<Integer, Integer> data) {
        // The snapshot string and the flag are written under the monitor the saver waits on, so
        // myRadParams is complete before the waiting thread wakes.
        synchronized (this) {
            // SnapShot dataparameters //
            this.updateSnapshotData(data);
            this.bRadParamsSaved = true;
            this.bRadParamsReceived = true;
            this.notify();
        }
        // Don't add events to GUI if destroyed
        if (this.isDestroyed()) {
            return;
        }
        // Set as current scenario is handled
        this.myScenario = null;

        // Update myLogLevelModel
        final Object levelValue = data.get(6);
        if (levelValue != null) {
            this.myLogLevelModel.setLevel(((Integer) levelValue).intValue());
            this.myLogLevelModel.setStatus(LogDataLevelModel.Status.READY);
            this.addEvent("BTS_FDL.View.LogLevel.Event.ReadSuccessfully");
        } else {
            this.myLogLevelModel.setStatus(LogDataLevelModel.Status.FAILED);
            this.addEvent("BTS_FDL.View.LogLevel.Event.ReadFailed");
        }

        // build model and update usermessage.
        Map<Integer, Integer> triggers = this.getTriggers(data);
        // vcheck trigger amount and values
        if (triggers.size() != BTSFaultDiagnosisLogController.MY_VALID_TRIGGER_INDEXIES.length) {
            this.myLogger.error("Insufficient amount of triggers received from BTS site. "
                    + BTSFaultDiagnosisLogController.MY_VALID_TRIGGER_INDEXIES.length + " triggers expected.");
            triggers = this.createTriggers();
        }
        this.myTableModel.setModel(triggers);
        if (!this.myTableModel.isValid()) {
            this.myLogger.error("Invalid trigger value(s) received from BTS site.");
        }
        this.updateUILater(BTSFaultDiagnosisLogController.MSG_OPE_TRG_GET_OK, null);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.coreasset.scenario.techlogfiles.ParamsSetTracer#paramsSet(int)
     */
    public synchronized void paramsSet(final int errorCode) {
        // A waiting snapshot save gets no read callback while a set runs, so it is woken here.
        this.bRadParamsReceived = true;
        this.notify();

        // Don't add events to GUI if destroyed
        if (this.isDestroyed()) {
            return;
        }
        // Set as current scenario is handled
        this.myScenario = null;

        int message = BTSFaultDiagnosisLogController.MSG_OPE_TRG_SET_NOK;
        // Only code 36 counts as success and commits the table, which clears its modified state.
        // Code 85 shows a dialog and returns without any UI update, so the controls stay as
        // MSG_OPE_TRG_SET_RUN left them.
        if (errorCode == 36) {
            this.myTableModel.commit();
            message = BTSFaultDiagnosisLogController.MSG_OPE_TRG_SET_OK;
        } else if (errorCode == 85) {
            // Snapshot can not be opened due to any reason
            StaticDialogs.getInformationDialog(this.myResourceBundle.getString("BTS_FDL.View.Caption_Title"),
                    this.myResourceBundle.getString("Snapshot_OpenError_Header"), this.myResourceBundle.getString("Snapshot_OpenError_Text"), null).setVisible(true);
            return;
        }
        this.updateUILater(message, new Integer(errorCode));
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.poseidon.gui.view.connection.indicator.ConnectionProgressListener#connectionInterrupted(com.nokia.em.poseidon.services.net
     * .api.ConnectionProgressNotifier)
     */
    public synchronized boolean connectionInterrupted(final ConnectionProgressNotifier notifier) throws Exception {
        // set connection status
        this.myConnected = false;
        // destroy controller
        this.destroy();
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.view.connection.indicator.ConnectionProgressListener#connectionResumed()
     */
    public synchronized void connectionResumed() throws Exception {
        // set connection status
        this.myConnected = true;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(final FocusEvent e) {
        // myEdit makes MSG_TRG_EDIT_START fire once per editing session rather than on each focus
        // gain.
        if ((e.getSource() == this.getMyView().myTrigField) && !this.myEdit) {

            this.myEdit = true;
            this.updateUI(BTSFaultDiagnosisLogController.MSG_TRG_EDIT_START, null);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(final FocusEvent e) {
        if (e.getSource() == this.getMyView().myTrigField) {

            final Component temp = e.getOppositeComponent();
            // A null opposite component means focus left the window, so editing is kept open.
            if (temp != null) {
                this.getMyView().myTrigInfo.getDefaultEditor(Integer.class).stopCellEditing();

                this.myEdit = false;
                this.updateUI(BTSFaultDiagnosisLogController.MSG_TRG_EDIT_END, temp);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(final WindowEvent e) {
        // ignore
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(final WindowEvent e) {
        // ignore
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(final WindowEvent e) {
        // ignore
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(final WindowEvent e) {
        // ignore
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(final WindowEvent e) {
        // ignore
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(final WindowEvent e) {
        // ignore
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(final WindowEvent e) {
        if (e.getSource() != this.getMyView()) {
            return;
        }
        this.updateUI(BTSFaultDiagnosisLogController.MSG_OPE_TRG_GET_RUN, null);
        // While a snapshot is being opened, triggers come from the snapshot file instead of from
        // the BTS.
        if (CoreAsset.isSnapshotOpening()) {
            this.openSnapshot();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    BTSFaultDiagnosisLogController.this.readTriggersFromBTS();
                }
            });
        }
        this.bWindowOpened = true;
    }

    /**
     * Open RaDParams snapshot
     *
     */
    private void openSnapshot() {
        // Reads <snapshot>/RaDParams/RaDParams.xml, the same relative path that saveRadParamsData
        // writes.
        final Element rscData = Tools.parseElement(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR + BTSFaultDiagnosisLogController.SNAPSHOT_TASK
                + CoreAsset.FILE_SEPARATOR + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + ".xml");
        if (rscData == null) {
            this.myLogger.error("Cannot parse " + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + " snapshot or null file");

            // Error code 85 makes the MSG_OPE_TRG_GET_NOK handler show the snapshot-data-missing
            // dialog instead of the generic read error.
            this.paramsGetFailed(85);
            return;
        }
        try {
            final RadParamsGetResponse rpgResp = new RadParamsGetResponse(0, rscData);
            this.paramsGetSuccessful(rpgResp.getRadParams());
        } catch (final Exception ex) {
            this.myLogger.error("Cannot create " + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + " data.", ex);
        }
    }

    public boolean isWindowOpened() {
        return this.bWindowOpened;
    }

    /**
     * Implementation of PropertyChangeListener.
     */
    public void propertyChange(final PropertyChangeEvent evt) {

        // Registration to changes is done only in the constructor.
        boolean changed = false;

        // Don't do anything if destroyed
        if (this.isDestroyed()) {
            return;
        }

        try {
            // get fault diagnosis data
            changed = this.getLogInfo();

        } catch (final Exception e) {
            this.myLogger.error("Exception catched in 'objectChanged' method.");
        }

        // change if changed.
        if (changed) {
            // log was removed/added. While a scenario is running, the availability shown is not changed.
            if (null == this.myScenario) {
                this.updateUILater(BTSFaultDiagnosisLogController.MSG_LOG_AVAILABLE, null);
            }
        }
    }

    /**
     * Method for closing View. Closes also View's Controller.
     *
     * @param check
     *            is a check for data modification required.
     * @return closing status. 'true' means closing was successful.
     */
    protected boolean closeActionPerformed(final boolean check) {
        // While a snapshot is being opened, close is allowed without confirmation even if there
        // are unsaved edits.
        if (this.myTableModel.isModified() && check && // Allow window to be closed no matter if there is
                                                       // unsaved data or not
                !ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            final boolean result = this.askCloseConfirmation();

            if (!result) {
                return false;
            }
        }
        // Destroy Controller. View will peaceful pass away with Controller.
        this.destroy();
        return true;
    }

    /**
     * UI state modifying implementation class for updateUILater method.
     *
     * @param message
     *            update message.
     */
    protected void updateUILater(final int message, final Object param) {
        // Scenario callbacks may arrive off the Event Dispatch Thread, so UI changes are posted to
        // it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BTSFaultDiagnosisLogController.this.updateUI(message, param);
            }
        });
    }

    /**
     * Gets available fault diagnosis log availability and trigger value from current BTS.
     *
     * @return 'true' if something about logs, 'false' otherwise.
     */
    private boolean getLogInfo() {
        boolean l = false;
        int t = BTSFaultDiagnosisLogController.LOG_TRIG_NULL;

        // set bts site
        final SiteModel myBTSSite = ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel();

        // check validity
        if (null == myBTSSite) {
            this.myLogger.error("Invalid <null> 'Site' reference detected.");
            return false;
        }
        // get log trigger
        final String triggeredFaultNumber = myBTSSite.getCustomAttributeValue(this.getResourceString("BTS_FDL.Constant.Text.TriggeredAlarmNumber"));

        if (null != triggeredFaultNumber) {
            try {
                t = Integer.parseInt(triggeredFaultNumber);
                // LOG_TRIG_NULL (-1) means no log. A missing attribute also leaves t at -1, so no
                // log is shown.
                if (t != BTSFaultDiagnosisLogController.LOG_TRIG_NULL) {
                    l = true;
                }
            } catch (final NumberFormatException e) {
                // not a number so no log couldn't get data.
                this.myLogger.error("Available fault diagnosis log trigger number is invalid.");
                return false;
            }
        }
        // check if changed
        if ((this.myLog == l) && (this.myLogTrigger == t)) {
            return false;
        }
        this.myLog = l;
        this.myLogTrigger = t;
        return true;
    }

    /**
     * Shutdown implementation class.
     */
    private synchronized void shutdown() {
        // Abort ongoing scenarios
        this.abortScenarios();

        // Remove listener
        StatusListenerHandler.removePermanentConnectionStatusListener(this);

        // Remove listener
        final SiteModel myBTSSite = ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel();

        if (null != myBTSSite) {
            myBTSSite.removePropertyChangeListener(this);
        }
        // disconnect event
        if (!this.myConnected && this.myTableModel.isModified()) {
            this.addEvent("BTS_FDL.Constant.Text.LostTriggers_Text");
        }

        // Get pointer for MainFrame
        ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame();
    }

    /**
     * Copies the modifiable triggers received from BTS site as a result of the 'RadParamsGet' response message and defaults other triggers.
     *
     * @param props
     *            response message properties
     * @return map with valid trigger value pairs
     */
    private Map<Integer, Integer> getTriggers(final Map<Integer, Integer> props) {
        final TreeMap<Integer, Integer> triggers = new TreeMap<Integer, Integer>();
        if (null == props) {
            return this.createTriggers();
        }
        // if no valid triggers found, use default (LOG_TRIG_NULL)
        Integer o = null;
        // Indexes missing from the response default to LOG_TRIG_NULL, so the result always holds
        // all five trigger indexes in ascending order.
        for (int i = 0; i < BTSFaultDiagnosisLogController.MY_VALID_TRIGGER_INDEXIES.length; i++) {
            o = BTSFaultDiagnosisLogController.MY_VALID_TRIGGER_INDEXIES[i];
            if (props.containsKey(o)) {
                triggers.put(o, props.get(o));
            } else {
                triggers.put(o, BTSFaultDiagnosisLogController.LOG_TRIG_NULL);
            }

        }

        return triggers;
    }

    /**
     * Creates the modifiable triggers, and defaults to LOG_TRIG_NULL.
     *
     * @return map with valid trigger value pairs
     */
    private Map<Integer, Integer> createTriggers() {
        final TreeMap<Integer, Integer> triggers = new TreeMap<Integer, Integer>();
        // if no valid triggers found, use default (LOG_TRIG_NULL)
        Integer o = null;
        for (int i = 0; i < BTSFaultDiagnosisLogController.MY_VALID_TRIGGER_INDEXIES.length; i++) {
            o = BTSFaultDiagnosisLogController.MY_VALID_TRIGGER_INDEXIES[i];

            triggers.put(o, BTSFaultDiagnosisLogController.LOG_TRIG_NULL);
        }
        return triggers;
    }

    /**
     * Cancel implementation class.<br>
     * If there is an ongoing scenario and it can be cancelled it is cancelled.
     */
    private synchronized void abortScenarios() {
        if (null != this.myScenario) {
            this.myScenario.abort();
            // Set as current scenario is handled
            this.myScenario = null;
        }
    }

    private String getResourceString(final String key) {
        return this.myResourceBundle.getString(key);
    }

    /**
     * Add new event to GUI.
     *
     * @param text
     *            to be added as new event.
     */
    private void addEvent(final String text) {
        // Events are added on the Event Dispatch Thread for the same reason.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Add event /w MainUI
                StaticInfo.addEvent(text, null, false);
            }
        });
    }

    /**
     * @return BTSFaultDiagnosisLogView casted from ControllerBase's getView method.
     */
    private BTSFaultDiagnosisLogView getMyView() {
        return (BTSFaultDiagnosisLogView) this.myView;
    }

    /**
     * Queries close action confirmation if trigger data has been modified.
     *
     * @return 'true' if close is OK.
     */
    private boolean askCloseConfirmation() {
        // Pop up confirmation dialog box and wain for response.
        return "closeButton".equals(StaticDialogs.getConfirmationDialog(this.getResourceString("BTS_FDL.View.Caption_Title"),
                this.getResourceString("BTS_FDL.Constant.Text.Question_1_Title_Text"), this.getResourceString("BTS_FDL.Constant.Text.Question_1_Text_Text"),
                new String[] { "closeButton", "cancelButton" }, 0, null));
    }

    /**
     * This method is used for discovering site log information and trigger values when View opens.
     *
     * @return false if no scenario has been started (for some reason) or trigger values or fault diagnosis availability couldn't be set.
     */
    private boolean readTriggersFromBTS() {
        // get scenario
        if (null != this.myScenario) {
            return false;
        }
        // A non-null myScenario marks a request in flight. It is cleared by each callback and by
        // abortScenarios, so a second read or save started meanwhile returns false.
        this.myScenario = ManagerBundle.getScenarioManager().getRadParamsGetScenario(this, "hwApi");

        // execute scenario in next EDT cycle
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BTSFaultDiagnosisLogController.this.myScenario.execute();
            }
        });
        return true;
    }

    /**
     * This method is used for saving trigger values to BTS site.
     *
     * @return false if no scenario has been started (for some reason) or trigger values can't be set.
     */
    private boolean saveTriggersToBTS() {
        // get scenario
        if (null != this.myScenario) {
            return false;
        }
        // Save mode 2 is used by default. Mode 3 is used when the permanent option is selected.
        int saveMode = 2;

        if (this.getMyView().myTrigPerm.isSelected()) {
            saveMode = 3;
        }
        this.myScenario = ManagerBundle.getScenarioManager().getRadParamsSetScenario(this, "hwApi", saveMode, this.myTableModel.getModel());

        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            this.updateUI(BTSFaultDiagnosisLogController.MSG_OPE_TRG_SET_RUN, null);
        }

        // execute scenario in next EDT cycle
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BTSFaultDiagnosisLogController.this.myScenario.execute();
            }
        });

        return true;
    }

    /**
     * Open fetch bts log files view.
     */
    private void openFetchBTSLogFilesView() {
        ActionRegistry.getInstance().get(BTSLogAction.class).actionPerformed(null);
    }

    /**
     * Open Save Snap shot view.
     *
     */
    private void openSaveSnapshotView() {
        // List of snapshot levels offered in the save snapshot view
        final List saveLevels = new ArrayList();
        saveLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA);

        final PSaveSnapshotController snapshotController = new PSaveSnapshotController(saveLevels);
    }

    /**
     * UI state modifying implementation class.
     *
     * @param message
     *            update message.
     */
    protected void updateUI(final int message, final Object param) {
        // do not update UI if controller is destroyed
        if (this.isDestroyed()) {
            return;
        }

        // get triggers editable and sendable states
        final boolean e = this.myTableModel.isValid() && this.myTableModel.isModified();
        final boolean snapshot = ManagerBundle.getSnapshotManager().isSnapshotOpening();
        switch (message) {
        case MSG_OPE_TRG_GET_RUN:
            this.addEvent(this.myTrigReadActiveEvent);
            this.getMyView().myLogLabel.setEnabled(this.myLog);
            this.getMyView().myLogInfo.setEnabled(this.myLog);
            this.getMyView().updateLogInfo(this.myLog, this.myLogTrigger);

            this.getMyView().myTrigLabel.setEnabled(true);
            this.getMyView().myTrigInfo.setEnabled(false);
            this.getMyView().myTrigValidity.setEnabled(true);
            this.getMyView().myTrigTemp.setEnabled(false);
            this.getMyView().myTrigPerm.setEnabled(false);
            this.getMyView().myTrigSend.setEnabled(false);
            this.getMyView().myTrigClear.setEnabled(false);
            this.getMyView().myProgressLabel.setText(this.myTrigReadActive);
            this.getMyView().myTrigSave.setEnabled(false);
            this.getMyView().myCloseButton.setEnabled(true);
            this.getMyView().myHelpButton.setEnabled(true);
            break;

        case MSG_OPE_TRG_GET_NOK:
            final int errorCode = ((Integer) param).intValue();

            // Create Balloon message listener.
            BalloonListener closeTimeListener = new BalloonListener() {
                // Specify balloon listener.
                public void userClosedBalloon() {
                    // Access Swing component inside EDT
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Balloon no longer exists.
                            BTSFaultDiagnosisLogController.this.myBalloon = false;
                            // And if it didn't have anything to do with a detected fault diagnosis data, close button focus can be set.
                            if (!BTSFaultDiagnosisLogController.this.myLog) {
                                BTSFaultDiagnosisLogController.this.getMyView().myCloseButton.requestFocusInWindow();
                            } else {
                                BTSFaultDiagnosisLogController.this.updateUI(MSG_LOG_AVAILABLE, null);
                            }
                        }
                    });
                }
            };
            // add to myEventHistory
            this.addEvent(this.myTrigReadFailedEvent);

            this.getMyView().myTrigLabel.setEnabled(true);
            this.getMyView().myTrigInfo.setEnabled(true);
            this.getMyView().myTrigValidity.setEnabled(e);
            this.getMyView().myTrigTemp.setEnabled(e);
            this.getMyView().myTrigPerm.setEnabled(e);
            this.getMyView().myTrigSend.setEnabled(e);
            this.getMyView().myTrigClear.setEnabled(!this.myTableModel.isClean());

            this.getMyView().createDarkProgress();

            this.getMyView().myTrigSave.setEnabled(!snapshot && this.myLog);
            this.getMyView().myCloseButton.setEnabled(true);
            this.getMyView().myHelpButton.setEnabled(true);
            switch (errorCode) {
            case 28:
                this.getMyView().showErrorMsg(this.getResourceString("BTS_FDL.View.Caption_Title"), this.getResourceString("BTS_FDL.Constant.Text.Error_1_Head_Text"),
                        this.getResourceString("BTS_FDL.Constant.Text.Error_1_Text_Text"));
                break;
            case 85:
                StaticDialogs.showSnapshotDataMissing(this.getResourceString("BTS_FDL.View.Caption_Title"));
                break;
            default:
                this.getMyView().showErrorMsg(this.getResourceString("BTS_FDL.View.Caption_Title"), this.getResourceString("BTS_FDL.Constant.Text.Error_1_Head_Text"),
                        this.getResourceString("BTS_FDL.Constant.Text.Error_1_Text_Text"));
                break;
            }
            // update Progress label
            this.getMyView().myProgressLabel.setText(this.myTrigReadFailed);
            // Show Balloon here if needed
            this.updateUI(MSG_LOG_AVAILABLE, null);
            // inform user
            if (!this.myBalloon && !this.myLog) {
                this.getMyView().myCloseButton.requestFocusInWindow();
            }
            break;

        case MSG_OPE_TRG_GET_OK:
            this.addEvent(this.myTrigReadOKEvent);

            this.getMyView().myTrigLabel.setEnabled(true);
            this.getMyView().myTrigInfo.setEnabled(true);
            this.getMyView().myTrigValidity.setEnabled(e);
            this.getMyView().myTrigTemp.setEnabled(e);
            this.getMyView().myTrigPerm.setEnabled(e);
            this.getMyView().myTrigSend.setEnabled(e);
            this.getMyView().myTrigClear.setEnabled(!this.myTableModel.isClean());
            this.getMyView().myProgressLabel.setText(this.myTrigReadOK);
            this.getMyView().myTrigSave.setEnabled(!snapshot && this.myLog);
            this.getMyView().myCloseButton.setEnabled(true);
            this.getMyView().myCloseButton.requestFocusInWindow();
            this.getMyView().myHelpButton.setEnabled(true);
            this.updateUI(MSG_LOG_AVAILABLE, null);
            break;

        case MSG_OPE_TRG_SET_RUN:
            this.addEvent(this.myTrigSendActiveEvent);
            this.getMyView().myLogLabel.setEnabled(this.myLog);
            this.getMyView().myLogInfo.setEnabled(this.myLog);

            this.getMyView().myTrigLabel.setEnabled(true);
            this.getMyView().myTrigInfo.setEnabled(false);
            this.getMyView().myTrigValidity.setEnabled(true);
            this.getMyView().myTrigTemp.setEnabled(false);
            this.getMyView().myTrigPerm.setEnabled(false);
            this.getMyView().myTrigSend.setEnabled(false);
            this.getMyView().myTrigClear.setEnabled(false);
            this.getMyView().myProgressLabel.setText(this.myTrigSendActive);
            this.getMyView().createSendingTriggersProgress();
            this.getMyView().myTrigSave.setEnabled(false);
            this.getMyView().myCloseButton.setEnabled(true);
            this.getMyView().myCloseButton.requestFocusInWindow();
            this.getMyView().myHelpButton.setEnabled(true);
            break;

        case MSG_OPE_TRG_SET_NOK:
            final int errorCode2 = ((Integer) param).intValue();
            // add to myEventHistory
            this.addEvent(this.myTrigSendFailedEvent);

            // buttons enabled
            this.getMyView().myTrigLabel.setEnabled(true);
            this.getMyView().myTrigInfo.setEnabled(true);
            this.getMyView().myTrigValidity.setEnabled(e);
            this.getMyView().myTrigTemp.setEnabled(e);
            this.getMyView().myTrigPerm.setEnabled(e);
            this.getMyView().myTrigSend.setEnabled(e);
            this.getMyView().myTrigClear.setEnabled(!this.myTableModel.isClean());
            this.getMyView().myTrigSave.setEnabled(!snapshot && this.myLog);
            this.getMyView().myCloseButton.setEnabled(true);
            this.getMyView().myHelpButton.setEnabled(true);

            // create progress dots
            if (!snapshot) {
                // In snapshot mode the failure progress text and dots are not shown.
                this.getMyView().myProgressLabel.setText(this.myTrigSendFailed);
                this.getMyView().createDarkProgress();
            }
            // add error message to GUI
            switch (errorCode2) {
            case 28:
            case 68:
            case 86:
                this.getMyView().showErrorMsg(this.getResourceString("BTS_FDL.View.Caption_Title"), this.getResourceString("BTS_FDL.Constant.Text.Error_2_Head_Text"),
                        this.getResourceString("BTS_FDL.Constant.Text.Error_2_Text_Text"));
                break;
            case 85:
                // Snapshot can not be opened due to any reason
                StaticDialogs.getInformationDialog(this.getResourceString("BTS_FDL.View.Caption_Title"),
                        this.getResourceString("Snapshot_OpenError_Header"), this.getResourceString("Snapshot_OpenError_Text"), null).setVisible(true);
                break;
            default:
                this.getMyView().showErrorMsg(this.getResourceString("BTS_FDL.View.Caption_Title"), this.getResourceString("BTS_FDL.Constant.Text.Error_2_Head_Text"),
                        this.getResourceString("BTS_FDL.Constant.Text.Error_2_Text_Text"));
                break;
            }
            // position dots where they should remain
            this.updateUI(MSG_LOG_AVAILABLE, null);

            // move focus to Send button if no logs are detected
            if (!this.myLog) {
                this.getMyView().myTrigSend.requestFocusInWindow();
            }
            break;
        case MSG_OPE_TRG_SET_OK:
            this.addEvent(this.myTrigSendOKEvent);

            this.getMyView().myTrigLabel.setEnabled(true);
            this.getMyView().myTrigInfo.setEnabled(true);
            this.getMyView().myTrigValidity.setEnabled(e);
            this.getMyView().myTrigTemp.setEnabled(e);
            this.getMyView().myTrigPerm.setEnabled(e);
            this.getMyView().myTrigSend.setEnabled(e);
            this.getMyView().myTrigClear.setEnabled(!this.myTableModel.isClean());

            this.getMyView().myProgressLabel.setText(this.myTrigSendOK);

            this.getMyView().myTrigSave.setEnabled(!snapshot && this.myLog);
            this.getMyView().myCloseButton.setEnabled(true);
            this.getMyView().myCloseButton.requestFocusInWindow();
            this.getMyView().myHelpButton.setEnabled(true);

            this.updateUI(MSG_LOG_AVAILABLE, null);
            break;

        case MSG_LOG_AVAILABLE:
            // set buttons enabled

            this.getMyView().myLogLabel.setEnabled(this.myLog);
            this.getMyView().myLogInfo.setEnabled(this.myLog);
            this.getMyView().myTrigSave.setEnabled(this.myLog);

            // set new values to GUI
            this.getMyView().updateLogInfo(this.myLog, this.myLogTrigger);
            // make sure progress is cleared from parameter get and that it is in idle mode
            this.getMyView().createDarkProgress();

            // inform user about availability of logs
            if (this.myLog && !this.myBalloon) {
                BalloonListener dialogCloseListener2 = new BalloonListener() {

                    public void userClosedBalloon() {
                        // Access Swing components inside EDT
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Focus to Save As button
                                BTSFaultDiagnosisLogController.this.getMyView().myTrigSave.requestFocusInWindow();

                            }
                        });

                    }
                };

                // Balloon id 2 is the log-availability balloon; id 1 is the duplicate-trigger
                // balloon.
                this.getMyView().showBalloonMessage(2, this.getMyView().myTrigSave, this.getResourceString("BTS_FDL_Constant.Text.Message_3_Head_Text"),
                        this.getResourceString("BTS_FDL.Constant.Text.Message_3_Text_Text"), 0, 0, dialogCloseListener2);
            } else {
                this.getMyView().hideBalloonMessage(2);
            }
            break;

        case MSG_TRG_EDIT_START:
            // this method is only called once per editor invocation.
            // temporarily disable send and clear button while editing
            this.getMyView().myTrigSend.setEnabled(false);
            this.getMyView().myTrigClear.setEnabled(false);
            // hide duplicate trigger balloon message
            this.getMyView().hideBalloonMessage(1);

            break;

        case MSG_TRG_EDIT_END:
            this.getMyView().myTrigValidity.setEnabled(e);
            this.getMyView().myTrigTemp.setEnabled(e);
            this.getMyView().myTrigPerm.setEnabled(e);
            this.getMyView().myTrigSend.setEnabled(e);
            this.getMyView().myTrigClear.setEnabled(!this.myTableModel.isClean());
            // make sure last selected option is visible
            this.getMyView().repaint();
            break;

        case MSG_TRG_CLEAR:
            // set buttons
            this.getMyView().myTrigClear.setEnabled(!this.myTableModel.isClean());
            this.getMyView().myTrigValidity.setEnabled(e);
            this.getMyView().myTrigTemp.setEnabled(e);
            this.getMyView().myTrigPerm.setEnabled(e);
            this.getMyView().myTrigSend.setEnabled(e);
            // update balloon message (trigger values are cleaned, no longer modified)
            this.getMyView().hideBalloonMessage(1);
            break;

        case MSG_TRG_EDIT_DUPLICATE:
            // disable clear and send buttons
            this.getMyView().myTrigClear.setEnabled(false);
            this.getMyView().myTrigValidity.setEnabled(e);
            this.getMyView().myTrigTemp.setEnabled(e);
            this.getMyView().myTrigPerm.setEnabled(e);
            // Send stays disabled while duplicates exist, whatever the validity state is.
            this.getMyView().myTrigSend.setEnabled(false);

            // Create Balloon message listener.
            closeTimeListener = new BalloonListener() {
                private int myRow = ((Integer) param).intValue();

                // Specify balloon listener.
                public void userClosedBalloon() {
                    // Access Swing component inside EDT
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Row -1 means no row to return to, so focus goes to the close button.
                            if (myRow != -1) {
                                // open editor, set focus
                                BTSFaultDiagnosisLogController.this.getMyView().myTrigInfo.requestFocusInWindow();
                                // set editor to invalid cell
                                BTSFaultDiagnosisLogController.this.getMyView().myTrigInfo.getSelectionModel().setSelectionInterval(0, myRow);
                            } else {
                                BTSFaultDiagnosisLogController.this.getMyView().myCloseButton.requestFocusInWindow();
                            }
                        }
                    });
                }
            };

            // message informing valid duplicate triggers detected
            this.getMyView().showBalloonMessage(1, this.getMyView().myTrigInfo, ((Integer) param).intValue(), 0,
                    this.getResourceString("BTS_FDL.Constant.Text.Error_5_Head_Text"), this.getResourceString("BTS_FDL.Constant.Text.Error_5_Text_Text"), 0,
                    0, closeTimeListener);
            break;

        default:
            break;
        }
    }

    public void childAdded(final int slotIndex, final int childIndex) {
    }

    public void childRemoved(final int slotIndex, final int childIndex) {
    }

    public void objectRemoveRequested() {
    }

    public void objectRemoved() {
    }

    public void objectRemoveFailed(final int errorCode) {
    }

    public void connectionAborted() throws Exception {
    }

    /**
     * Cancellation is attempted only while no RaD parameter data has been captured for the
     * snapshot.
     */
    public void cancel(final SaverProgressListener saverProgressListener) {
        // If Snapshot RaDParams data not available then cancellation is allowed,
        // cancellation is not allowed if snapshot RaDParams Data is saved
        if (!this.bRadParamsSaved) {
            // Thread for cancelling RaDParams supervision timer.
            this.myThreadCancel = new Thread() {

                @Override
                public void run() {
                    BTSFaultDiagnosisLogController.this.setThreadcancel(true);
                    // Start RaDParams cancellation Timer.
                    BTSFaultDiagnosisLogController.this.myCancelTimer = new Timer(BTSFaultDiagnosisLogController.TIMEOUT_PERIOD, new ActionListener() {
                        public void actionPerformed(final ActionEvent event) {

                        }
                    });
                    BTSFaultDiagnosisLogController.this.myCancelTimer.start();
                    // boolean flag for thread exit condition.
                    // (During cancellation timer loop should be exit)
                    while (BTSFaultDiagnosisLogController.this.getThreadCancelStatus()) {
                        BTSFaultDiagnosisLogController.this.cancelRadParamsSaving(saverProgressListener);
                    }
                }
            };

            this.myThreadCancel.start();
        }
    }

    public int getSavingPriority() {
        return 2;
    }

    public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel) {
        final List tasks = new ArrayList();
        tasks.add(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME);
        return tasks;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Save Snapshot data.
     */
    public void save(final String location, final PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, final SaverProgressListener saverProgressListener) {

        // The listener gets a 15000 ms timeout. The supervision timer below fires taskUpdated with
        // status 5 every 20000 ms until one of the outcome paths stops it.
        saverProgressListener.taskStarted(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 7,
                BTSFaultDiagnosisLogController.SNAPSHOT_TIMEOUT, this.isLocalisationRequired());
        this.myThreadSave = new Thread() {
            @Override
            public void run() {
                BTSFaultDiagnosisLogController.this.setThreadSave(true);
                // Boolean flag for saving RaDParams data as a snapshot data.
                synchronized (BTSFaultDiagnosisLogController.this) {
                    BTSFaultDiagnosisLogController.this.bRadParamsSaved = false;
                    BTSFaultDiagnosisLogController.this.bRadParamsReceived = false;
                }
                // if Cancellation thread alive
                if ((BTSFaultDiagnosisLogController.this.myCancelTimer != null) && BTSFaultDiagnosisLogController.this.myCancelTimer.isRunning()) {
                    BTSFaultDiagnosisLogController.this.myCancelTimer.stop();
                    BTSFaultDiagnosisLogController.this.setThreadcancel(false);
                }
                // Starts the read that the wait in saveRadParamsData depends on. If a scenario is
                // already running, this returns false and the save relies on that scenario's
                // callback instead.
                BTSFaultDiagnosisLogController.this.readTriggersFromBTS();
                // Supervision timer for RaDParams saving in snapshot.
                BTSFaultDiagnosisLogController.this.mySaverTimer = new Timer(BTSFaultDiagnosisLogController.TIMEOUT_PERIOD, new ActionListener() {
                    public void actionPerformed(final ActionEvent event) {
                        saverProgressListener.taskUpdated(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 5,
                                BTSFaultDiagnosisLogController.this.isLocalisationRequired());
                    }
                });
                BTSFaultDiagnosisLogController.this.mySaverTimer.start();
                // boolean flag for thread exit condition.
                // (During saving the snapshot data to a path the thread should be exit)
                while (BTSFaultDiagnosisLogController.this.getThreadSaveStatus()) {
                    BTSFaultDiagnosisLogController.this.saveRadParamsData(location, snapshotLevel, saverProgressListener);
                }
            }
        };
        this.myThreadSave.start();
    }

    protected boolean getThreadSaveStatus() {
        return this.myThreadSaveAlive;
    }

    protected void setThreadSave(final boolean inputvalue) {
        this.myThreadSaveAlive = inputvalue;
    }

    protected boolean getThreadCancelStatus() {
        return this.myThreadCancelAlive;
    }

    protected void setThreadcancel(final boolean inputvalue) {
        this.myThreadCancelAlive = inputvalue;
    }

    /**
     * Thread will be executed when cancellation of snapshot RaDParams data.
     */
    private void cancelRadParamsSaving(final SaverProgressListener saverProgressListener) {
        this.setThreadSave(false);
        // Boolean flag for cancellation thread status.
        this.setThreadcancel(false);
        this.mySaverTimer.stop();
        if (this.myCancelTimer != null) {
            this.myCancelTimer.stop();
        }
        saverProgressListener.saveCancelled(this);
    }

    /**
     * Thread for saving the Fault dignostics data to snapshot.
     */
    private void saveRadParamsData(final String location, final PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, final SaverProgressListener saverProgressListener) {
        File saverFile;
        try {
            boolean res = false;
            // mkdir() returns false when the folder already exists, as well as when it cannot be
            // created. Both cases report task status 4 and write nothing.
            res = new File(location + CoreAsset.FILE_SEPARATOR + BTSFaultDiagnosisLogController.SNAPSHOT_TASK).mkdir();
            if (res) {
                saverFile = new File(location + CoreAsset.FILE_SEPARATOR + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR
                        + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + ".xml");
                OutputStreamWriter osw = null;
                try {
                    // The output file is created and truncated before waiting for the data. On the
                    // failure path it is left in place, possibly empty.
                    osw = new OutputStreamWriter(new FileOutputStream(saverFile, false));
                    synchronized (this) {
                        try {
                            // Wait until the RaD parameters have been received
                            while (!this.bRadParamsReceived) {
                                this.wait();
                            }
                        } catch (final InterruptedException e) {
                            this.myLogger.debug("Failed to save " + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + " snapshot information: " + e.getMessage());
                        }
                    }
                    if (this.bRadParamsSaved) {
                        osw.write(BTSFaultDiagnosisLogController.myRadParams);
                        try {
                            osw.close();
                            // RaDParams Data saving completed.
                            saverProgressListener.taskUpdated(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 3,
                                    this.isLocalisationRequired());
                            this.mySaverTimer.stop();
                            this.myLogger.debug(BTSFaultDiagnosisLogController.SNAPSHOT_TASK + " snapshot file successfully created");
                        } catch (final Exception e) {
                            saverProgressListener.taskUpdated(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 4,
                                    this.isLocalisationRequired());
                            this.mySaverTimer.stop();
                            this.myLogger.error("Failed to close " + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + " snapshot file");
                        }
                    } else {
                        saverProgressListener.taskUpdated(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 4,
                                this.isLocalisationRequired());
                        this.mySaverTimer.stop();
                    }
                } catch (final Exception e) {
                    // Display the error message if saving RaDParams data failed.
                    saverProgressListener.taskUpdated(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 4,
                            this.isLocalisationRequired());
                    this.myLogger.error("Failed to save " + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + " snapshot information");
                    this.mySaverTimer.stop();

                }
            } else {
                // Display the error message if creating RaDparams folder failed
                saverProgressListener.taskUpdated(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 4,
                        this.isLocalisationRequired());
                this.mySaverTimer.stop();

            }
        } catch (final Exception e) {
            // Display the error message if creating RaDparams folder failed
            saverProgressListener.taskUpdated(BTSFaultDiagnosisLogController.SNAPSHOT_TASK_NAME, 4,
                    this.isLocalisationRequired());
            this.mySaverTimer.stop();
            this.myLogger.error("Failed to save " + BTSFaultDiagnosisLogController.SNAPSHOT_TASK + " snapshot information");
        }

        // Reached on every path, success or failure, after which the save loop ends.
        saverProgressListener.saveCompleted(this);
        this.setThreadSave(false);
    }

    /**
     * stopProcess the Timer if order is to cancel.
     */
    public void stopProcess(final int whichOpw) {
        // Value 13 stops the save side and 14 stops the cancel side, each also stopping the other
        // side's timer. Any other value is only logged.
        if (whichOpw == 13) {

            if (this.mySaverTimer != null) {
                this.mySaverTimer.stop();
            }
            this.setThreadSave(false);
            if ((this.myThreadSave != null) && this.myThreadSave.isAlive()) {
                this.setThreadSave(false);
            }
            if ((this.myCancelTimer != null) && this.myCancelTimer.isRunning()) {
                this.myCancelTimer.stop();
            }
        } else if (whichOpw == 14) {
            if (this.myCancelTimer != null) {
                this.myCancelTimer.stop();
            }
            this.setThreadcancel(false);
            if ((this.myThreadSave != null) && this.myThreadSave.isAlive()) {
                this.setThreadSave(false);
            }
            if ((this.mySaverTimer != null) && this.mySaverTimer.isRunning()) {
                this.mySaverTimer.stop();
            }
        } else {
            this.myLogger.debug("RadParams : StopProcess Invalid value of process type " + whichOpw);
        }
    }

    /**
     * Updating RaDParams data as a string value.
     */
    protected static void updateSnapshotData(final Map<Integer, Integer> data) {

        if (data != null) {
            final StringBuilder sb = new StringBuilder();
            // Produces XML such as {368=5} ->
            // <RadParamsGetResponse><RadParam><_paramIndexNumber>368</_paramIndexNumber><_paramValue>5</_paramValue></RadParam></RadParamsGetResponse>.
            // A null map leaves the previous string in place.
            sb.append("<RadParamsGetResponse>");
            for (final Integer param : data.keySet()) {
                sb.append("<RadParam><_paramIndexNumber>" + param + "</_paramIndexNumber><_paramValue>" + data.get(param) + "</_paramValue></RadParam>");
            }
            sb.append("</RadParamsGetResponse>");
            BTSFaultDiagnosisLogController.myRadParams = sb.toString();
        }
    }
}

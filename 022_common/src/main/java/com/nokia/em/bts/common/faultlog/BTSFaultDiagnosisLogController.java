package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeStatusResponse;
import com.nokia.em.bts.coreasset.message.RadParamsGetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ExtendedLoggingListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import org.w3c.dom.Node;

/**
 * Controller class for BTS Fault Diagnosis Log feature.
 */
@SuppressWarnings("unchecked")
public final class BTSFaultDiagnosisLogController extends ControllerBase implements ConnectionStatusListener,
        SnapshotSaver, RadParamsListener, ExtendedLoggingListener, PropertyChangeListener {

    /**
     * Resource bundle for Fault Diagnosis Log
     */
    private ResourceBundle myResourceBundle;

    /**
     * Trigger table model
     */
    private TriggerTableModel myTriggerTableModel;

    /**
     * Log level model
     */
    private LogDataLevelModel myLogLevelModel;

    /**
     * Log categories table model
     */
    private LogCategoriesTableModel myLogCategoriesTableModel;

    /**
     * Scenario for fault diagnosis triggers.
     */
    private Scenario myFaultTriggerScenario;

    /**
     * Scenario for setting log data level.
     */
    private Scenario myLogDataLevelScenario;

    /**
     * Scenario for restoring defaults
     */
    private Scenario myRestoreDefaultsScenario;

    /**
     * Scenario for logging categories.
     */
    private Scenario myLoggingCategoriesScenario;

    /**
     * List of ongoing operations.
     */
    private List<Operation> myOngoingOperations = new ArrayList<Operation>();

    /**
     * Enumeration for possible BTS Fault Diagnosis Log operations
     */
    public enum Operation {

        /**
         * Restoring factory defaults.
         */
        RESTORE_FACTORY_DEFAULTS,

        /**
         * Restoring RD_Legacy factory defaults. Only used for non-LTE.
         */
        LEGACY_RESTORE_FACTORY_DEFAULTS,

        /**
         * Reading BTS Fault Diagnosis Trigger configuration.
         */
        READING_TRIGGERS,

        /**
         * Sending BTS Fault Diagnosis Log data level configuration.
         */
        SENDING_LOG_DATA_LEVEL,

        /**
         * Reading BTS Fault Diagnosis Log data level configuration.
         */
        READING_LOG_DATA_LEVEL,

        /**
         * Sending BTS Fault Diagnosis Triggers Set configuration.
         */
        SENDING_TRIGGERS,
        
        /**
         * Sending Log Categories to the BTS.
         */
        SENDING_CATEGORIES,
        
        /**
         * Reading Log Categories from the BTS.
         */
        READING_CATEGORIES,
        
        /**
         * Saving snapshot
         */
        SAVING_SNAPSHOT;
    }
    
    /**
     * Default constructor.
     */
    public BTSFaultDiagnosisLogController() {
        super();

        // Part of parameters has been initialized at declaration of fields.

        myIsWindowOpened = false;

        myResourceBundle = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());

        // Fills the trigger info text with the range 0 to 9999.
        Object[] args = { String.valueOf(0L),
                String.valueOf(9999L) };
        String trigInfoText = MessageFormat.format(
                getResourceString("BTS_FDL.View.Component.TrigInfo_Text"), args);
        myTriggerTableModel = new TriggerTableModel(trigInfoText);
        myLogLevelModel = new LogDataLevelModel();
        myLogCategoriesTableModel = new LogCategoriesTableModel();

    }

    /**
     * Creates the view if needed and shows the window when it is not visible.
     */
    public void showRequest() {
        if (!isVisible()) {
            if (null == getView()) {
                initView();
            }
            super.setVisible(true);
        }
    }

    /**
     * BTS Fault Diagnosis Log view by type.
     * 
     * @return typed view
     */
    public BTSFaultDiagnosisLogView getMyView() {
        return (BTSFaultDiagnosisLogView) myView;
    }

    /**
     * Adds an event into application Event Log.
     * 
     * @param aText
     *            - event text
     */
    public void addEvent(final String aText) {
        StaticInfo.addEvent(aText, null, false);
    }

    /**
     * Closes the Open Warning Dialogs. Clears the references to controllers,
     * models and views of this controller.
     */
    @Override
    public void destroy() {

        // Error dialogs are closed before shutdown, while the view is still reachable.
        if (null != getMyView()) {
            getMyView().closeErrorDialogs();
        }

        shutdown();
        super.destroy();
    }

    /**
     * This method is used to check whether or not the window is opened.
     * 
     * @return boolean value
     */
    public boolean isWindowOpened() {
        return myIsWindowOpened;
    }

    /**
     * This method is used to set the value into the boolean variable whether
     * the window is opened or not.
     * 
     * @param windowOpened
     *            boolean value
     */
    public void setWindowOpened(final boolean windowOpened) {
        myIsWindowOpened = windowOpened;
    }

    /**
     * This method is used to save log data level configuration to BTS site
     * asynchronously from Event Dispatch Thread.
     */
    public void saveLogDataLevelToBTS() {

        // Writing is refused while a snapshot is open, because the shown values come from a file
        // rather than the BTS.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(getMyView(), myResourceBundle
                    .getString("BTS_FDL.View.Caption_Title"));
            return;
        }

        // Only one radparams operation may run at a time. Any existing trigger, log-level or
        // restore scenario silently blocks the send.
        if ((null == myFaultTriggerScenario) && (null == myLogDataLevelScenario) && (null == myRestoreDefaultsScenario)) {
            myOngoingOperations.add(Operation.SENDING_LOG_DATA_LEVEL);
            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.SENDING);
            addEvent(
                    myResourceBundle.getString("BTS_FDL.View.LogLevel.Event.Sending"));

            // Validity 2 is used for a temporary setting and 3 for a permanent one.
            // sendTriggersToBTS uses the same rule.
            int validity = 2;
            if (myLogLevelModel.getValidity() == LogDataLevelModel.Validity.PERMANENT) {
                validity = 3;
            }
            myLogDataLevelScenario = ManagerBundle
                    .getScenarioManager().getRadParamsSetScenenario(this,
                            validity, myLogLevelModel.getLevel()
                                    .getLevelRadparams());
            myLogDataLevelScenario.execute();
        }
    }

    /**
     * Get site triggered number
     * 
     * @return site triggered number
     */
    public Long getSiteTriggeredNumber() {

        // -1 means no triggered log. It is also the result when the site value is missing or not a
        // number.
        long trigger = -1;
        BTSHwModelService hwService =
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel site = hwService.getSiteModel(SiteModel.class);

        String logTrigger = site.getTriggeredAlarmNumber();

        if ((null != logTrigger)) {
            try {
                trigger = Long.parseLong(logTrigger);
            } catch (NumberFormatException ex) {
                myLogger.error("Available fault diagnosis log trigger number is invalid.");
            }
        }

        return trigger;
    }

    protected boolean isVersionSupported() {
        return myIsVersionSupported;
    }

    /**
     * This method updates RaD - Message corresponding to snapshot task
     * 
     * @param data
     *            - RadParam Data
     */
    protected void updateSnapshotData(final Map<Long, Long> data) {
        if (null != data) {
            StringBuilder stringBuilder = new StringBuilder();

            // The opening wrapper tag is added only when myRadParams is non-null and lacks it. A
            // null myRadParams therefore yields text with a closing tag but no opening one.
            if ((null != myRadParams) && !myRadParams.contains("<RadParamsWrapper>")) {
                stringBuilder.append("<RadParamsWrapper>");
            }

            stringBuilder.append("<RadParamsGetResponse>");

            // Each entry becomes one RadParam element. For example, {368=5} gives
            // <RadParam><_paramIndexNumber>368</_paramIndexNumber><_paramValue>5</_paramValue></RadParam>.
            for (Map.Entry<Long, Long> entry : data.entrySet()) {
                stringBuilder.append("<RadParam><_paramIndexNumber>")
                        .append(entry.getKey()).append(
                                "</_paramIndexNumber><_paramValue>").append(
                                entry.getValue()).append("</_paramValue></RadParam>");
            }
            stringBuilder.append("</RadParamsGetResponse>");
            stringBuilder.append("</RadParamsWrapper>");

            // When a wrapper already exists, the new response is spliced in before its closing
            // tag, and the built text supplies a new closing tag.
            if ((null != myRadParams) && myRadParams.contains("</RadParamsWrapper>")) {
                myRadParams = myRadParams.replace("</RadParamsWrapper>", stringBuilder.toString());

            } else {
                myRadParams = stringBuilder.toString();
            }

            // The same text is kept for whichever read is ongoing. Log data level is checked
            // first, so if both operations are listed the result is stored as the CCS data only.
            if (myOngoingOperations.contains(Operation.READING_LOG_DATA_LEVEL)) {
                myRadParamsFromCCS = myRadParams;
            } else if (myOngoingOperations.contains(Operation.READING_TRIGGERS)) {
                myRadParamsFromRDLegacy = myRadParams;
            }
        }
    }

    /**
     * This method is used to open snapshot
     * 
     * @param snapShotTask
     *            - Snapshot task which needs update
     */
    protected boolean openSnapshot(final String snapShotTask) {
        String radMessageFile = CoreAsset.getSnapshotOpenLocation()
                .getFile()
                + CoreAsset.FILE_SEPARATOR
                + "RaDParams" + CoreAsset.FILE_SEPARATOR + snapShotTask
                + ".xml";

        Element root = Tools.parseElement(radMessageFile);

        if (null == root) {
            myLogger.error("Cannot parse RaDParams snapshot or null file");
            setRadParamsOperation(snapShotTask);
            // 85 makes paramsGetFailed set NO_SNAPSHOT. The operation is registered first because
            // paramsGetFailed does nothing unless a read is listed.
            paramsGetFailed(85);
            return false;
        }

        try {
            for (int i = 0; i < root.getChildNodes().getLength(); i++) {

                Node radparams = root.getChildNodes().item(i);
                RadParamsGetResponse response = new RadParamsGetResponse(
                        0, radparams);
                Map<Long, Long> data = response.getRadParams();

                // A file with a single child is mapped to an operation by its task name. With
                // several children, the first is treated as triggers and the second as log data
                // level. Any further children get no operation of their own.
                if (root.getChildNodes().getLength() == 1) {
                    setRadParamsOperation(snapShotTask);
                } else {
                    if (i == 0) {
                        myOngoingOperations.add(Operation.READING_TRIGGERS);
                    } else if (i == 1) {
                        myOngoingOperations.add(Operation.READING_LOG_DATA_LEVEL);
                    }
                }
                // Updating the snapshotData.
                paramsGetSuccessful(data);
            }

            return true;

        } catch (Exception e) {

            myLogger.error("Cannot create RaDParams data.", e);
            setRadParamsOperation(snapShotTask);
            paramsGetFailed(85);
            return false;
        }
    }

    /**
     * This method is used to read BTS Fault Diagnosis Trigger configuration
     * from BTS site asynchronously from Event Dispatch Thread.
     */
    protected void readTriggersFromBTS() {

        if ((null == myFaultTriggerScenario) && (null == myLogDataLevelScenario) && (null == myRestoreDefaultsScenario)) {
            myOngoingOperations.add(Operation.READING_TRIGGERS);
            myTriggerTableModel
                    .setState(BTSLogSettingsModel.State.READING);
            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.READING);

            // The trigger scenario starts only when the level has at least one radparam. Otherwise
            // READING_TRIGGERS stays listed and both models stay in READING.
            if (myLogLevelModel.getLevel().getLevelRadparams().size() > 0) {
                myFaultTriggerScenario = ManagerBundle.getScenarioManager()
                        .getRadParamsGetScenario(this,
                                "RD_Legacy");
                myFaultTriggerScenario.execute();
            }
        }
    }

    /**
     * This method is used to read log data level configuration from BTS asynchronously from Event Dispatch
     * Thread.
     * 
     */
    protected void readLogDataLevelFromBTS() {

        if ((null == myFaultTriggerScenario) && (null == myLogDataLevelScenario) && (null == myRestoreDefaultsScenario)) {
            myOngoingOperations.add(Operation.READING_LOG_DATA_LEVEL);
            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.READING);

            addEvent(
                    getResourceString("BTS_FDL.View.LogLevel.Event.Reading"));

            // On non-LTE this blocks the calling thread for one second before the read starts.
            // That thread may be the Event Dispatch Thread, or the snapshot saver inside save().
            if (!StaticInfo.isLTE()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    myLogger.error("Going to sleep failed", e);
                }
            }
            
            myLogDataLevelScenario = ManagerBundle
                    .getScenarioManager().getRadParamsGetScenario(this,
                            LogDataLevelModel.Loglevel.getBtsSWSC());

            myLogDataLevelScenario.execute();
        }
    }

    /**
     * Restores factory defaults to BTS
     * 
     * @return true if operation started otherwise false.
     */
    protected boolean restoreDefaultsToBTS() {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(
                    (Component) super.getView(), getResourceString(
                            "BTS_FDL.View.Caption_Title"));
            // Returns true after showing the error dialog. The caller therefore cannot tell a
            // refusal from a started restore; false means only that another scenario blocked it.
            return true;
        } else if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError(
                    getMyView(), getResourceString("BTS_FDL.View.Caption_Title"));
            return true;

        } else if ((null == myFaultTriggerScenario) && (null == myLogDataLevelScenario) && (null == myRestoreDefaultsScenario)
                && (null == myLoggingCategoriesScenario)) {
            myOngoingOperations.add(Operation.RESTORE_FACTORY_DEFAULTS);

            addEvent(getResourceString("BTS_FDL.Constant.Text.RestoreFactoryDefaults_Text"));
            myTriggerTableModel.setState(
                    BTSLogSettingsModel.State.RESTORING_DEFAULTS);
            myLogLevelModel.setState(BTSLogSettingsModel.State.RESTORING_DEFAULTS);
            myLogCategoriesTableModel.setState(BTSLogSettingsModel.State.RESTORING_DEFAULTS);

            myRestoreDefaultsScenario = ManagerBundle.getScenarioManager()
                    .getRadParamsResetScenario(this,
                            myLogLevelModel.getLevel().getLevelRadparams()
                                    .get(0).getBtsSWSC());

            myRestoreDefaultsScenario.execute();

            return true;
        }

        return false;
    }

    /**
     * Sends Log Categories configuration to BTS
     */
    protected  void sendCategoriesToBTS() {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(getMyView(), myResourceBundle
                    .getString("BTS_FDL.View.Caption_Title"));
            myLogger.error("Attempted to perform operation in snapshot mode");

        } else if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError(getMyView(), getResourceString(
                    "BTS_FDL.View.Caption_Title"));
        } 
        else if ((null == myLoggingCategoriesScenario) && (null == myRestoreDefaultsScenario)) {
            myOngoingOperations.add(Operation.SENDING_CATEGORIES);
            myLogCategoriesTableModel
                    .setState(BTSLogSettingsModel.State.SENDING);

            addEvent(getResourceString("BTS_LC.Constant.Text.SendLogCategories_Text"));

            List<LoggingCategory> categories = myLogCategoriesTableModel
                    .getNewLoggingCategories();

            myLoggingCategoriesScenario = ManagerBundle.getScenarioManager()
                    .getExtendedLoggingSetScenario(CoreUtils.spinOver(this), 
                            categories);

            myLoggingCategoriesScenario.execute();
        } else {
            myLogger.error("Another scenario is existing during operation");
        }
    }

    /**
     * Reads Log Categories configuration from BTS
     */
    protected  void readCategoriesFromBTS() {
        if ( ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(getMyView(), myResourceBundle
                    .getString("BTS_FDL.View.Caption_Title"));
        } else if ((null == myLoggingCategoriesScenario) && (null == myRestoreDefaultsScenario)) {
            myOngoingOperations.add(Operation.READING_CATEGORIES);

            myLogCategoriesTableModel.setState(BTSLogSettingsModel.State.READING);

            addEvent(getResourceString("BTS_LC.Constant.Text.ReadLogCategories_Text"));

            myLoggingCategoriesScenario = ManagerBundle.getScenarioManager()
                    .getExtendedLoggingGetScenario(CoreUtils.spinOver(this));

            myLoggingCategoriesScenario.execute();
        } else {
            myLogger.error("Another scenario is existing during operation");
        }
    }

    /**
     * Synchronization obj
     */
    private Object synchObject = new Object();
    /**
     * RadParams saved
     */
    private boolean bRadParamsSaved = false;
    /**
     * LoggingCategorySaved saved
     */
    private boolean bLoggingCategorySaved = false;
    /**
     * logger
     */
    private Logger myLogger;

    /**
     * Saver timer timeout
     */
    private static final int TIMEOUT_PERIOD = 20000;

    /**
     * Snapshot timer timeout for radparams saving.
     */
    private static final int SNAPSHOT_TIMEOUT = 180000;

    /**
     * Saver timer
     */
    private Timer mySaverTimer;

    /**
     * Timer to explicitly handle cancellation of snapshot saving only till
     * the time all tasks are not cancelled
     */
    private Timer myCancelTimer;

    /**
     * Thread for saving
     */
    private Thread myThreadSave;

    /**
     * Thread for cancellation of snapshot saving
     */
    private Thread myThreadCancel;

    /**
     * tells whether a cancellation of a snapshot is
     * happening currently or not.
     */
    private boolean myThreadCancelAlive;

    /**
     * RadParams data to be stored
     */
    private String myRadParams;

    /**
     * RadParams data from CCS to be stored
     */
    private String myRadParamsFromCCS;

    /**
     * RadParams data from RD Legacy to be stored
     */
    private String myRadParamsFromRDLegacy;

    /** 
     * Flag to tells us whether Fault Diagnosis Window is Opened or not
     */
    private boolean myIsWindowOpened;

    /**
     * Does additional check if system version is supported.
     */
    private boolean myIsVersionSupported;

    /**
     * Creates view and event log entry.
     */
    private void initView() {
        // Part of parameters has been initialized at declaration of fields.

        myResourceBundle = I18n.getI18n().getBundle(getClass());
        // initView rebuilds the bundle, logger and all models. The view therefore always gets
        // fresh models, and the constructor's models are replaced.
        myLogger = Logger.getLogger(getClass());
        // Nothing shown sets this to true. Category reading and saving both depend on it.
        myIsVersionSupported = false;

        Object[] args = { String.valueOf(0L),
                String.valueOf(9999L) };
        String trigInfoText = MessageFormat.format(
                getResourceString("BTS_FDL.View.Component.TrigInfo_Text"), args);
        myTriggerTableModel = new TriggerTableModel(trigInfoText);

        myLogLevelModel = new LogDataLevelModel();
        myLogCategoriesTableModel = new LogCategoriesTableModel();

        setView(new BTSFaultDiagnosisLogView(this, PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame(),
                        "BTS_BTSFaultDiagnosisLog", myTriggerTableModel, myLogLevelModel, myLogCategoriesTableModel));

        // The controller registers as a connection listener and site listener here. shutdown()
        // removes both.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        BTSHwModelService hwService =
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel site = hwService.getSiteModel(SiteModel.class);
        site.addPropertyChangeListener(this);
        // Seeds the trigger table with the current triggered-log number before the first read.
        getLogInfo();
        initialize();
    }

    /**
     * Initialize
     */
    private void initialize() {
        if (CoreAsset.isSnapshotOpening()) {

            boolean isOpeningRADParamsCCSSuccessful = openSnapshot(SNAPSHOT_TASK_RADPARAMS_CCS);
            
            // LTE has no RD Legacy file, so that file counts as opened. Categories are opened only
            // when the version is supported.
            boolean isOpeningRADParamsRDLegacySuccessful = (StaticInfo.isLTE()) ?
                    true : openSnapshot(SNAPSHOT_TASK_RADPARAMS_RDLEGACY);

            boolean isOpeningLogCategoriesSuccessful = (isVersionSupported()) ?
                    openLogCategoriesSnapshot() : true;

            if (!isOpeningRADParamsCCSSuccessful
                    || !isOpeningRADParamsRDLegacySuccessful
                    || !isOpeningLogCategoriesSuccessful) {
                
                // Any missing file closes the whole window, not just the affected part.
                getMyView().showSnapshotDataMissing();
                getMyView().destroyControllerAndObserver();
            }
        } else {
            if (StaticInfo.isLTE()) {
                // Reads are queued on the Event Dispatch Thread so they start after the view is
                // built. On non-LTE, the trigger read chains the log-data-level read.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        readLogDataLevelFromBTS();
                    }
                });
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        readTriggersFromBTS();
                    }
                });
            }
            if (isVersionSupported()) {
                /**
                 *  Read the Categories only if the version is supported 
                 */
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        readCategoriesFromBTS();
                    }
                });
            }
        }
    }

    /**
     * A helper method getting the string for a key.
     * 
     * @param aKey
     *            - key identifying the String.
     * @return found String.
     */
    private String getResourceString(final String aKey) {
        return myResourceBundle.getString(aKey);
    }

    /**
     * Creates triggers map from valid trigger indexes.
     * 
     * @return trigger map
     */
    private Map<Long, Long> createTriggers() {
        Map<Long, Long> triggers = new TreeMap<Long, Long>();
        Long index = null;

        for (int i = 0; i < MY_VALID_TRIGGER_INDEXIES.length; i++) {
            index = MY_VALID_TRIGGER_INDEXIES[i];
            // Every valid index starts as LOG_TRIG_NULL, so the map always has exactly five
            // entries.
            triggers.put(index, LOG_TRIG_NULL);
        }

        return triggers;
    }

    /**
     * Extracts valid triggers from radParams to triggers map.
     * 
     * @param radParams
     *            - radParams map from which triggers are extracted.
     * @return extracted trigger map.
     */
    private Map<Long, Long> getTriggers(final Map<Long, Long> radParams) {
        Map<Long, Long> triggers = new TreeMap<Long, Long>();

        if (null == radParams) {
            return createTriggers();
        }

        Long index = null;

        for (int i = 0; i < MY_VALID_TRIGGER_INDEXIES.length; i++) {
            index = MY_VALID_TRIGGER_INDEXIES[i];
            if (radParams.containsKey(index)
                    && radParams.get(index).longValue() != 4294967295L) {
                triggers.put(index, radParams.get(index));
            } else {
                triggers.put(index, LOG_TRIG_NULL);
            }
        }

        return triggers;
    }

    /** 
     * Utility Method to stop timers
     * @param timer Timer Object
     */
    private void checkAliveTimer(final Timer timer) {

        if (null != timer) {
            if (timer.isRunning()) {
                timer.stop();
            }
        }
    }
    /**
     * Fault diagnosis triggers index values, which can be requested/set.
     */
    private static final long[] MY_VALID_TRIGGER_INDEXIES = { 368, 369, 370, 371, 372,
    };

    /**
     * Snapshot task name for RaDParams CCS
     */
    private static final String SNAPSHOT_TASK_RADPARAMS_CCS = "RaDParamsFromCCS";

    /**
     * Snapshot task name for RaDParams RDLegacy
     */
    private static final String SNAPSHOT_TASK_RADPARAMS_RDLEGACY = "RaDParamsFromRDLegacy";

    /**
     * Snapshot task name for RaDParams
     */
    private static final String SNAPSHOT_TASK = "RaDParams";

    /**
     * Snapshot task name for RaDParams
     */
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_RaDParams";

    /**
     * Value for trigger null
     */
    private static final long LOG_TRIG_NULL = -1;

    /**
     * Returns snapshot feature name
     * @param snapshot_level 
     * @return snapshot feature name.
     */
    public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
        List l = new ArrayList();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    /**
     * @param url
     *            directory path
     * @param level
     *            snapshot level
     * @param spListner
     *            progress listener
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level,
            final SaverProgressListener spListner) {

        // The view is closed first so the user cannot start operations while the save reads from
        // the BTS.
        if (null != getMyView()) {
            getMyView().closeView();
        }

        if (!myOngoingOperations.contains(Operation.SAVING_SNAPSHOT)) {
            myOngoingOperations.add(Operation.SAVING_SNAPSHOT);
        }

        // Scenario fields are cleared so the reads below are not blocked by a scenario the closed
        // window may have left running.
        myFaultTriggerScenario = null;
        myLogDataLevelScenario = null;

        synchronized (synchObject) {
            try {
                // initialize timer
                spListner.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT,
                        isLocalisationRequired());

                startSaveTimer(spListner);
                
                // For AVAILABLE_DATA nothing is read, bRadParamsSaved keeps its previous value,
                // and the snapshot gets whatever the last read stored.
                if (level != PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA) {
                    bRadParamsSaved = false;
                    if (StaticInfo.isLTE()) {
                        readLogDataLevelFromBTS();
                        
                    } else {
                        readTriggersFromBTS();
                        // Non-LTE saving waits twice when the trigger read starts and succeeds.
                        // The first notify comes when the trigger read finishes. That result
                        // chains a log-data-level read, and the second notify comes when that
                        // read finishes. LTE waits only once, below. A notify from cancel() or
                        // from paramsGetFailed also releases a wait.
                        if (null != myFaultTriggerScenario) {
                            synchObject.wait();
                        }
                    }
                    // The lock is released while waiting, so paramsGetSuccessful and
                    // paramsGetFailed can enter and notify. bRadParamsSaved, read after this
                    // block, tells which of them ran last.
                    if (StaticInfo.isLTE() || bRadParamsSaved) {
                        synchObject.wait();
                    }
                }
            } catch (InterruptedException e) {
                myLogger.error("InterruptedException caught during snapshot saving", e);
            }
        }

        // Files are written only if the last read succeeded. Failures after a completed read still
        // leave the previous flag value in place.
        if (bRadParamsSaved) {
            doSave(url, level, spListner);
        } else {

            // Without fresh data, an AVAILABLE_DATA save still completes, while other levels
            // report failure and mark the trigger table.
            if (level == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA) {
                spListner.taskUpdated(SNAPSHOT_TASK_NAME,
                        8,
                        isLocalisationRequired());
                spListner.saveCompleted(this);
            } else {
                spListner.taskUpdated(SNAPSHOT_TASK_NAME,
                        4,
                        isLocalisationRequired());
                myTriggerTableModel
                        .setState(BTSLogSettingsModel.State.SAVE_SNAPSHOT_FAILED);
                myOngoingOperations.remove(Operation.SAVING_SNAPSHOT);
                spListner.saveCompleted(this);
                mySaverTimer.stop();
            }
        }
    }

    /**
     * starts the Save Timer
     * @param spListner the save progress listener
     */
    private void startSaveTimer(final SaverProgressListener spListner) {
        // Any previous keep-alive timer is stopped first, so only one ever runs.
        checkAliveTimer(mySaverTimer);
        mySaverTimer = new Timer(TIMEOUT_PERIOD,
                new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        // Every 20 s, progress is reported while either saved flag is false, which
                        // keeps the save from being treated as stalled.
                        if (!(bRadParamsSaved && bLoggingCategorySaved)) {
                            myLogger.debug("Save Keep Snapshot Alive "
                                    + "timer event called");
                            spListner.taskUpdated(SNAPSHOT_TASK_NAME,
                                    5, 
                                    isLocalisationRequired()); 
                        }
                        myLogger.debug("Save Keep Snapshot Alive timer event called");
                    }
                });
        mySaverTimer.start();
    }

    /**
     * 
     * @param url
     *            directory path
     * @param level
     *            snapshot level
     * @param spListner
     *            progress listener
     */
    private void doSave(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level,
            final SaverProgressListener spListner) {

        myThreadSave = new Thread() {
            public void run() {
                saveRadParamsData(url, level, spListner);
                // Runs on a separate thread so file writing does not block the caller. The
                // operation is removed only after saving, so isAnyOperationOngoing reports true
                // until then.
                myOngoingOperations.remove(Operation.SAVING_SNAPSHOT);
                myLogLevelModel.updateUIAfterSnapshot();
            }
        };
        myThreadSave.start();
    }

    /**
     * Cancels the scenario for radparams or extended logging
     * @param sp the Save Progress Listener
     */
    public void cancel(final SaverProgressListener sp) {

        // Releases a save() that is waiting for a read result.
        synchronized (synchObject) {
            synchObject.notify();
        }

        // Cancellation is only needed while the data is unsaved. The cancel thread reports
        // progress every 20 s until cancelRadParamsSaving clears the flag.
        if (!bRadParamsSaved) {
            myThreadCancel = new Thread() {

                public void run() {
                    myThreadCancelAlive = true;
                    checkAliveTimer(myCancelTimer);
                    myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            if (myThreadCancelAlive) {
                                sp.taskUpdated(SNAPSHOT_TASK_NAME, 5,
                                        isLocalisationRequired());
                            }
                        }
                    });
                    myCancelTimer.start();
                    while (myThreadCancelAlive) {
                        cancelRadParamsSaving(sp);
                    }
                }
            };
            myThreadCancel.start();
        }
    }

    /**
     * cancels the thread for radparams saving
     * @param listener Progress Listener Object for snapshot
     */
    private void cancelRadParamsSaving(final SaverProgressListener listener) {
        // Clearing the flag first ends the loop in the cancel thread after a single pass.
        myThreadCancelAlive = false;
        // Both timers are stopped unconditionally, so both must have been created by this point.
        mySaverTimer.stop();
        myCancelTimer.stop();
        listener.saveCancelled(this);
        
    }

    /**
     * This method returns the default saving priority to be assigned
     * to the snapshot saver.
     * @return priority 
     */
    public int getSavingPriority() {
        return 2;
    }

    /**
     * Stops the save timer for a given process.
     * @param currentProcess 
     */
    public void stopProcess(final int currentProcess) {
        // Code 13 stops only the save timer. Code 14 also ends cancellation, and any other value
        // is only logged.
        if (currentProcess == 13) {
            mySaverTimer.stop();
        } else if (currentProcess == 14) {
            myCancelTimer.stop();
            myThreadCancelAlive = false;
            if (null != mySaverTimer && mySaverTimer.isRunning()) {
                mySaverTimer.stop();
            }
        } else {
            myLogger.debug("RadParams : StopProcess Invalid value of process type "
                    + currentProcess);
        }
    }

    /**
     * @return true
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * The Event, this listener listens to, is a PropertySite change event.
     * 
     * @param propertyChangeEvent
     *            - PropertySite parameters.
     */
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {

        boolean logChanged = false;

        // Events can arrive after destroy if the listener was not yet removed.
        if (isDestroyed()) {
            return;
        }

        try {
            logChanged = getLogInfo();
        } catch (Exception e) {
            myLogger.error("Exception catched in 'objectChanged' method.");
        }

        // READY is set only when no trigger scenario is running, so an ongoing read or send keeps
        // its own state.
        if (logChanged && null == myFaultTriggerScenario) {
            myTriggerTableModel
                    .setState(BTSLogSettingsModel.State.READY);
        }
    }

    /**
     * Indicates with return value true that scenario can continue its execution
     * after connection is resumed. If return value is false, scenario does
     * nothing and required actions shall be done by the implementer of this
     * interface.
     * 
     * This method adds Lost Triggers to the Event Log, when scenario cannot be
     * continued after link resume. This is done by firing an event to the
     * parent.
     * 
     * @param progressNotifier
     *            - ConnectionProgressNotifier
     * @throws Exception
     *             - if error occurs.
     * @return true if connection was closed.
     */
    public boolean connectionInterrupted(
            final ConnectionProgressNotifier progressNotifier)
            throws Exception {

        // Lost-change events are skipped for snapshots, because nothing there was sent to the BTS.
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            if (myTriggerTableModel.isModified()) {
                addEvent(
                        getResourceString("BTS_FDL.Constant.Text.LostTriggers_Text"));
            }
            if (myLogCategoriesTableModel.isAnyCategoryChanged()) {
                addEvent(
                        myResourceBundle.getString("BTS_LC.Constant.Text.LostLogCategories_Text"));
            }
            if (myLogLevelModel.isRadParamsModified()) {
                addEvent(
                        myResourceBundle.getString("BTS_FDL.Constant.Text.LostLogSettings_Text"));
            }
        }

        // The close warning dialog is closed before destroy, which detaches the listeners and
        // scenarios. The view must still exist at this point.
        getMyView().getCloseWarningDialogHandler().closeDialog();

        destroy();

        return true;
    }

    /**
     * Called when the connection is resumed. No action is taken.
     * 
     * @throws Exception
     *             - if error occurs.
     */
    public void connectionResumed() throws Exception {
    }

    /**
     * Called when the connection is aborted. No action is taken.
     * 
     * @throws Exception
     *             - if error occurs.
     */
    public void connectionAborted() throws Exception {
    }

    /**
     * Handles possible fail occurred during setting categories.
     * 
     * Method is not needed in Controller.
     * 
     * @param list
     *            - categories from BTS
     */
    public void setCategoriesPartialFailed(final List<LoggingCategory> list) {
    }

    /**
     * Callback when the BTS refused the sent categories (listed): handled as a failed send.
     */
    public void setCategoriesFailed(final List<LoggingCategory> categories) {
        addEvent(getResourceString("BTS_LC.Constant.Text.SendLogCategoriesFailed_Text"));

        myOngoingOperations.remove(Operation.SENDING_CATEGORIES);
        myLogCategoriesTableModel.setState(BTSLogSettingsModel.State.FAILED);

        myLoggingCategoriesScenario = null;
        myLogger.error("Failed to send categories to BTS: " + categories);
    }

    /**
     * Callback method for setting radparams. Responsible for updating history
     * data and refreshing UI depending on the ongoing operation.
     * 
     * @param aResult
     *            - set operation result.
     */
    public void paramsSet(final int aResult) {

        if (myOngoingOperations.contains(Operation.RESTORE_FACTORY_DEFAULTS)) {
            myOngoingOperations.remove(Operation.RESTORE_FACTORY_DEFAULTS);

            // Only 36 counts as success here. On non-LTE, success starts a second reset for
            // RD_Legacy, and completion is reported only after that reset also succeeds.
            if (aResult == 36) {
                if (StaticInfo.isLTE()) {
                    onRestoreSucceeded();
                } else {
                    myOngoingOperations.add(Operation.LEGACY_RESTORE_FACTORY_DEFAULTS);
                    // for non-LTE the RD Legacy triggers are reset as well
                    myRestoreDefaultsScenario = ManagerBundle.getScenarioManager()
                            .getRadParamsResetScenario(this,
                                    "RD_Legacy");
                    myRestoreDefaultsScenario.execute();
                }
            } else if (aResult == 68) {
                restoreFactoryDefaultsSetState(
                        "BTS_FDL.Constant.Text.RestoreFactoryDefaultsFailed_Text",
                        BTSLogSettingsModel.State.TIMEOUT, aResult);
            } else {
                // 117 shows the unauthorized dialog before the usual failure handling.
                if (aResult == 117) {
                    StaticDialogs.showUnauthorizedOperationError(getMyView());
                }
                restoreFactoryDefaultsSetState(
                        "BTS_FDL.Constant.Text.RestoreFactoryDefaultsFailed_Text",
                        BTSLogSettingsModel.State.FAILED, aResult);
            }
            // The new RD_Legacy reset scenario set above is overwritten with null right after it
            // starts. The scenario itself keeps running and reports back through paramsSet.
            myRestoreDefaultsScenario = null;
        } else if (myOngoingOperations.contains(Operation.LEGACY_RESTORE_FACTORY_DEFAULTS)) {
            myOngoingOperations.remove(Operation.LEGACY_RESTORE_FACTORY_DEFAULTS);
            if (aResult == 36) {
                onRestoreSucceeded();
            } else {
                if (aResult == 117) {
                    StaticDialogs.showUnauthorizedOperationError(getMyView());
                }
                restoreFactoryDefaultsSetState(
                        "BTS_FDL.Constant.Text.RestoreFactoryDefaultsFailed_Text",
                        BTSLogSettingsModel.State.FAILED, aResult);
            }
            myRestoreDefaultsScenario = null;

        } else if (myOngoingOperations.contains(Operation.SENDING_LOG_DATA_LEVEL)) {
            updateLogDataLevel(aResult);

        } else if (myOngoingOperations.contains(Operation.SENDING_TRIGGERS)) {
            // Both fields are cleared because sendTriggersToBTS stored the same scenario in each.
            myFaultTriggerScenario = null;
            myLogDataLevelScenario = null;
            myOngoingOperations.remove(Operation.SENDING_TRIGGERS);

            // Destroy is checked only after the scenario fields and operation are cleared, so a
            // later controller state is never left blocked.
            if (isDestroyed()) {
                return;
            }

            if (36 == aResult) {
                myTriggerTableModel
                        .setState(BTSLogSettingsModel.State.COMPLETED);

                // Edits are committed only on success. On timeout or failure they remain marked
                // modified.
                myTriggerTableModel.commit();

            } else if (68 == aResult) {
                myTriggerTableModel
                        .setState(BTSLogSettingsModel.State.TIMEOUT);

            } else {
                if (aResult == 117) {
                    StaticDialogs.showUnauthorizedOperationError(getMyView());
                }
                myTriggerTableModel
                        .setState(BTSLogSettingsModel.State.FAILED);
            }
        }
    }

    /**
     * Sets the completed state after a successful restore and reads the
     * settings from BTS again shortly after.
     */
    private void onRestoreSucceeded() {
        restoreFactoryDefaultsSetState(
                "BTS_FDL.Constant.Text.RestoreFactoryDefaultsOK_Text",
                BTSLogSettingsModel.State.COMPLETED, 36);
        // This is a single-shot timer that re-reads settings 300 ms after a successful restore. It
        // fires on the Event Dispatch Thread.
        Timer timer = new Timer(300, new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (StaticInfo.isLTE()) {
                    readLogDataLevelFromBTS();
                } else {
                    readTriggersFromBTS();
                }
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Callback method for getting radParams The radparams will contain trigger
     * data / reserved .. etc. Handles log level data. In case of log level data,
     * it will be split from radparams. Triggers will also be filtered based on
     * indexes.
     * 
     * @param radParams
     *            - parameters info.
     */
    public void paramsGetSuccessful(final Map<Long, Long> radParams) {

        synchronized (synchObject) {
            // Clearing to "" rather than null matters. With "", updateSnapshotData never finds an
            // existing wrapper to extend, so myRadParams always holds exactly the one response
            // just received.
            myRadParams = "";
            updateSnapshotData(radParams);
            bRadParamsSaved = true;
            synchObject.notify();
        }

        if (isDestroyed() && !myOngoingOperations.contains(Operation.SAVING_SNAPSHOT)) {
            myFaultTriggerScenario = null;
            myLogDataLevelScenario = null;
            return;
        }

        if (myOngoingOperations.contains(Operation.READING_LOG_DATA_LEVEL)) {
            myOngoingOperations.remove(Operation.READING_LOG_DATA_LEVEL);
            myLogDataLevelScenario = null;

            LogDataLevelModel.Loglevel logLevel = LogDataLevelModel.Loglevel
                    .getLogLevel(radParams);
            // Custom status means parameters arrived but match no known level. In that case the
            // level shown is NORMAL. Null parameters give neither a level nor custom status, which
            // is treated as a read failure.
            boolean customLogDataLevelStatus = (null != radParams && null == logLevel) ? true : false;
            myLogLevelModel.setLogDataLevelStatus(customLogDataLevelStatus);

            if ((null == logLevel) && !customLogDataLevelStatus) {
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {

                    myLogLevelModel
                            .setState(BTSLogSettingsModel.State.NO_SNAPSHOT);
                } else {
                    myLogLevelModel
                            .setState(BTSLogSettingsModel.State.FAILED);
                    // FAILED is set before READY so the model passes through the failure state
                    // before returning to an editable state.
                    myLogLevelModel
                            .setState(BTSLogSettingsModel.State.READY);
                }

                // The key itself is logged here, not the resolved resource string as in other
                // events.
                addEvent("BTS_FDL.View.LogLevel.Event.ReadFailed");
            } else {
                myLogLevelModel
                        .setState(BTSLogSettingsModel.State.COMPLETED);
                myLogLevelModel
                        .setLevel((customLogDataLevelStatus) ? LogDataLevelModel.Loglevel.NORMAL : logLevel);
                myLogLevelModel.updateRadParamsHistory();
                myLogLevelModel
                        .setState(BTSLogSettingsModel.State.READY);
                addEvent("BTS_FDL.View.LogLevel.Event.ReadSuccessfully");
            }
            // The level after this read is recorded as the initial one, including after a failed
            // read.
            myLogLevelModel.setLoglevelInit(myLogLevelModel.getLevel());
        }
        if (myOngoingOperations.contains(Operation.READING_TRIGGERS)) {
            myOngoingOperations.remove(Operation.READING_TRIGGERS);
            myFaultTriggerScenario = null;
            Map<Long, Long> triggers = getTriggers(radParams);
            // Five entries are expected, one per index in MY_VALID_TRIGGER_INDEXIES. Any other
            // count falls back to all-empty triggers.
            if (triggers.size() != MY_VALID_TRIGGER_INDEXIES.length) {
                myLogger
                        .error("Insufficient amount of triggers received from BTS site. 5 triggers expected.");
                triggers = createTriggers();
            }

            myTriggerTableModel.setModel(triggers);

            if (!myTriggerTableModel.isValid()) {
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    myLogger.error("Invalid trigger value(s) received from snapshot.");
                    myTriggerTableModel
                            .setState(BTSLogSettingsModel.State.NO_SNAPSHOT);
                } else {
                    myLogger.error("Invalid trigger value(s) received from BTS site.");
                    myTriggerTableModel
                            .setState(BTSLogSettingsModel.State.FAILED);
                    myLogLevelModel
                            .setState(BTSLogSettingsModel.State.READY);
                }
            } else {
                myTriggerTableModel
                        .setState(BTSLogSettingsModel.State.COMPLETED);
            }
            // A trigger read is always followed by a log-data-level read, except while a snapshot
            // is being opened. There the snapshot file supplies the log data level instead.
            if (!myOngoingOperations.contains(Operation.READING_LOG_DATA_LEVEL)) {
                if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    readLogDataLevelFromBTS();
                }
            }
        }
    }

    /**
     * Callback method for failed getting triggers from BTS
     * 
     * @param aFailReason
     *            - fail reason.
     */
    public void paramsGetFailed(final int aFailReason) {

        BTSLogSettingsModel.State state;
        boolean isReadingTriggers = myOngoingOperations.contains(Operation.READING_TRIGGERS);
        boolean isReadingLogDataLevel = myOngoingOperations.contains(Operation.READING_LOG_DATA_LEVEL);

        if (isReadingTriggers || isReadingLogDataLevel) {

            // bRadParamsSaved is false on failure, so a waiting save() wakes and reports the task
            // as failed instead of writing files.
            synchronized (synchObject) {
                myRadParams = "";
                bRadParamsSaved = false;
                synchObject.notify();
            }

            // After destroy, results are dropped unless a snapshot save still depends on them.
            if (isDestroyed() && !myOngoingOperations.contains(Operation.SAVING_SNAPSHOT)) {
                myFaultTriggerScenario = null;
                myLogDataLevelScenario = null;
                return;
            }

            int error = aFailReason;

            myFaultTriggerScenario = null;
            myLogDataLevelScenario = null;

            if (68 == error) {
                state = BTSLogSettingsModel.State.TIMEOUT;

            } else if (85 == error) {
                state = BTSLogSettingsModel.State.NO_SNAPSHOT;

            } else {
                if (error == 117) {
                    StaticDialogs.showUnauthorizedOperationError(getMyView());
                }
                state = BTSLogSettingsModel.State.FAILED;
            }

            // Trigger state is touched only when triggers were being read. Log data level state is
            // always updated, even for a trigger-only failure.
            if (isReadingTriggers) {
                myTriggerTableModel.setModel(createTriggers());
                myOngoingOperations.remove(Operation.READING_TRIGGERS);
                myTriggerTableModel.setState(state);
            }

            myOngoingOperations.remove(Operation.READING_LOG_DATA_LEVEL);
            myLogLevelModel.setState(state);

            // After FAILED or TIMEOUT the level is marked custom and returned to READY, so it
            // stays editable. NO_SNAPSHOT is left as is.
            if ((BTSLogSettingsModel.State.FAILED == state)
                    || (BTSLogSettingsModel.State.TIMEOUT == state)) {
                myLogLevelModel.setLogDataLevelStatus(true);
                myLogLevelModel.setState(BTSLogSettingsModel.State.READY);
            }
        }
    }

    /**
     * Updates log categories model, adds entry to Event Log
     * 
     * @param categories
     *            - BTS categories
     */
    public void getCategoriesSuccessful(final List<LoggingCategory> categories) {
        myOngoingOperations.remove(Operation.READING_CATEGORIES);

        if (isDestroyed()) {
            myLoggingCategoriesScenario = null;
            return;
        }

        myLogCategoriesTableModel.setLoggingCategories(categories);
        myLogCategoriesTableModel.setState(BTSLogSettingsModel.State.COMPLETED);

        myLoggingCategoriesScenario = null;
        myLogger.debug("Successfully got categories from BTS");
        // The success event is skipped when the model previously had no data, as on the first
        // load.
        if (myLogCategoriesTableModel.getPreviousState() 
                != BTSLogSettingsModel.State.NO_DATA) {
            addEvent(getResourceString("BTS_LC.Constant.Text.ReadLogCategoriesOK_Text"));
        }

    }

    /**
     * Sets log categories failed method
     * 
     * @param failReason
     *            - reasons why the categories could not be set
     */
    public void setCategoriesFailed(final int failReason) {
        if (failReason == 117) {
            StaticDialogs.showUnauthorizedOperationError(getMyView());
        }
        addEvent(getResourceString("BTS_LC.Constant.Text.SendLogCategoriesFailed_Text"));

        myOngoingOperations.remove(Operation.SENDING_CATEGORIES);

        // 68 gives TIMEOUT and every other code gives FAILED. The failure event is logged in both
        // cases.
        BTSLogSettingsModel.State modelState = (68 == failReason) 
                ? BTSLogSettingsModel.State.TIMEOUT
                : BTSLogSettingsModel.State.FAILED;
        myLogCategoriesTableModel.setState(modelState);

        myLoggingCategoriesScenario = null;
        myLogger.error("Failed to send categories to BTS");
    }

    /**
     * Sets log categories successfully method
     * 
     * @param categories
     *            - log categories
     */
    public void setCategoriesSuccessful(final List<LoggingCategory> categories) {
        myOngoingOperations.remove(Operation.SENDING_CATEGORIES);
        myLogCategoriesTableModel.setLoggingCategories(categories);
        myLogCategoriesTableModel.setState(BTSLogSettingsModel.State.COMPLETED);

        addEvent(getResourceString("BTS_LC.Constant.Text.SendLogCategoriesOK_Text"));

        myLoggingCategoriesScenario = null;
        myLogger.debug("Successfully sent categories to BTS");

    }

    /**
     * This method is used to send BTS Fault Diagnosis Trigger configuration
     * to BTS site asynchronously from Event Dispatch Thread.
     * 
     * @param isPermanentSelected
     *            true if permanent validity selected, false if not.
     */
    public void sendTriggersToBTS(final boolean isPermanentSelected) {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(
                    (Component) super.getView(),
                    getResourceString("BTS_FDL.View.Caption_Title"));
            return;
        } else if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError(
                    getMyView(), getResourceString(
                            "BTS_FDL.View.Caption_Title"));
            return;
        }

        if ((null == myFaultTriggerScenario) && (null == myLogDataLevelScenario) && (null == myRestoreDefaultsScenario)) {
            myOngoingOperations.add(Operation.SENDING_TRIGGERS);

            int validity = 2;
            if (isPermanentSelected) {
                validity = 3;
            }
            myFaultTriggerScenario = ManagerBundle.getScenarioManager()
                    .getRadParamsSetScenario(this,
                            "RD_Legacy",
                            validity,
                            myTriggerTableModel.getModel());
            myTriggerTableModel
                    .setState(BTSLogSettingsModel.State.SENDING);
            myFaultTriggerScenario.execute();

            // The same scenario is stored in both fields. Log-data-level send, read and restore
            // all require myLogDataLevelScenario to be null, so they stay blocked until the
            // trigger send clears both fields in paramsSet.
            myLogDataLevelScenario = myFaultTriggerScenario;
        }
    }

    /**
     * Returns information is any operation ongoing.
     * 
     * @return true if any operation is ongoing.
     */
    public boolean isAnyOperationOngoing() {
        // The null check covers calls before field initialization has run.
        if ((null != myOngoingOperations) && !myOngoingOperations.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Returns information restore defaults is ongoing.
     * 
     * @return true if restore defaults is ongoing.
     */
    public boolean isRestoreDefaultsOperationOngoing() {
        if ((null != myOngoingOperations) && myOngoingOperations.contains(Operation.RESTORE_FACTORY_DEFAULTS)) {
            return true;
        }

        return false;
    }

    /**
     * Callback method for failed getting log categories from BTS.
     * 
     * @param failreason
     *            - fail reason.
     */
    public void getCategoriesFailed(final int failreason) {

        if (isDestroyed()) {
            myLoggingCategoriesScenario = null;
            return;
        }

        BTSLogSettingsModel.State state;

        if (68 == failreason) {
            state = BTSLogSettingsModel.State.TIMEOUT;

        } else if (85 == failreason) {
            state = BTSLogSettingsModel.State.NO_SNAPSHOT;

        } else {
            if (failreason == 117) {
                StaticDialogs.showUnauthorizedOperationError(getMyView());
            }
            state = BTSLogSettingsModel.State.FAILED;
        }

        myOngoingOperations.remove(Operation.READING_CATEGORIES);
        myLogCategoriesTableModel.setState(state);

        addEvent(getResourceString("BTS_LC.Constant.Text.ReadLogCategoriesFailed_Text"));

        myLoggingCategoriesScenario = null;
        myLogger.error("Failed to get categories from BTS");

    }

    /**
     * Used to update following components: log data Level combo box value
     * history data temporary log data level
     * 
     * Adds event to Event Log depending on result.
     * 
     * @param aResult
     *            - scenario set result.
     */
    private void updateLogDataLevel(final int aResult) {

        myOngoingOperations
                .remove(Operation.SENDING_LOG_DATA_LEVEL);

        if (aResult == 36) {
            myLogLevelModel.updateRadParamsHistory();
            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.COMPLETED);
            myLogLevelModel
                    .setLogDataLevelStatus(false);
            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.READY);

            addEvent(
                    myResourceBundle.getString("BTS_FDL.View.LogLevel.Event.SendSuccessfully"));

        } else if (aResult == 68) {
            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.TIMEOUT);
            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.READY);

        } else {
            if (aResult == 117) {
                StaticDialogs.showUnauthorizedOperationError(getMyView());
            }
            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.FAILED);

            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.READY);
        }

        myLogDataLevelScenario = null;
    }

    /**
     * This method is used to add an event and set model states after a
     * restore factory defaults operation.
     * 
     * @param eventString
     *            - string to be added to event log.
     * @param state
     *            - set state.
     * @param aResult
     *            - set operation result.
     */
    private void restoreFactoryDefaultsSetState(final String eventString,
            final BTSLogSettingsModel.State state, final int aResult) {

        addEvent(getResourceString(eventString));
        myLogLevelModel.setState(state);
        myLogCategoriesTableModel.setState(state);

        // The trigger table shows TIMEOUT for 68 whatever state is passed. The other models take
        // the passed state.
        if (68 == aResult) {
            myTriggerTableModel
                    .setState(BTSLogSettingsModel.State.TIMEOUT);
        } else {
            myTriggerTableModel.setState(state);
        }

        // After FAILED or TIMEOUT the log level returns to READY so it stays editable.
        if (BTSLogSettingsModel.State.FAILED == state
                || BTSLogSettingsModel.State.TIMEOUT == state) {
            myLogLevelModel
                    .setState(BTSLogSettingsModel.State.READY);
        }

    }
    
    /**
     * This method sets the General Level radParams to be set
     * depending upon whether the same was called by RadParams Saving
     * or not
     * @param snapShotTask the task that is called by save and normal Save
     */
    private void setRadParamsOperation(final String snapShotTask) {

        // An operation is registered only if it is not already listed, so repeated failures do not
        // add duplicates.
        if (SNAPSHOT_TASK_RADPARAMS_CCS.equals(snapShotTask)
                && (!myOngoingOperations.contains(Operation.READING_LOG_DATA_LEVEL))) {
            myOngoingOperations.add(Operation.READING_LOG_DATA_LEVEL);
            myLogLevelModel.setState(BTSLogSettingsModel.State.READING);
        } else if (SNAPSHOT_TASK_RADPARAMS_RDLEGACY.equals(snapShotTask)
                && (!myOngoingOperations.contains(Operation.READING_TRIGGERS))) {
            myOngoingOperations.add(Operation.READING_TRIGGERS);
            myTriggerTableModel.setState(BTSLogSettingsModel.State.READING);
        }
    }

    /**
     * This method is used to open log categories from snapshot
     * 
     * @return boolean value. True if opening was successful else false.
     */
    private boolean openLogCategoriesSnapshot() {
        String logCategoriesMessageFile = CoreAsset.getSnapshotOpenLocation()
                .getFile()
                + CoreAsset.FILE_SEPARATOR
                + "RaDParams"
                + CoreAsset.FILE_SEPARATOR
                + "LogCategories" + ".xml";

        Element root = Tools.parseElement(logCategoriesMessageFile);

        if (null == root) {
            myLogger.error("Cannot parse LogCategories snapshot or null file");

            getCategoriesFailed(85);
            return false;
        }

        try {
            ExtendedLoggingModeStatusResponse response = new ExtendedLoggingModeStatusResponse(
                    0, root);

            // Null categories leave the model untouched, yet opening still counts as successful.
            if (null != response.getLoggingCategories()) {
                getCategoriesSuccessful(response.getLoggingCategories());
            }
            return true;

        } catch (Exception e) {
            myLogger.error("Cannot create LogCategories data.", e);

            getCategoriesFailed(85);
            return false;
        }
    }

    /**
     * Saves RadParams data to snapshot directory, if an exception occurs,
     * sets the state of Snapshot failed.
     * @param dir snapshot directory
     * @param level snapshot level
     * @param sp Processor listener
     */
    private void saveRadParamsData(final String dir, final PSnapshotConst.SNAPSHOT_LEVEL level,
            final SaverProgressListener sp) {
        String separator;
        try {
            separator = createFileSeparator(dir);
            File serialFile = new File(dir + separator + "RaDParams");

            // mkdir returns false when the directory already exists, so a second save into the
            // same location is reported as failed.
            if (serialFile.mkdir()) {
                try {
                    sp.taskUpdated(SNAPSHOT_TASK_NAME,
                            3, isLocalisationRequired());

                    // The RD Legacy trigger file is written only for non-LTE, matching
                    // initialize(), which reads it only for non-LTE.
                    if (!StaticInfo.isLTE()) {
                        saveFaultDiagnosisData(dir);
                    }
                    saveLogLevelData(dir);
                    if (isVersionSupported()) {
                        saveLogCategoriesData(dir, level, sp);
                    }

                } catch (Exception e) {
                    sp.taskUpdated(SNAPSHOT_TASK_NAME,
                            4, isLocalisationRequired());
                    myTriggerTableModel
                            .setState(BTSLogSettingsModel.State.SAVE_SNAPSHOT_FAILED);
                    myLogger.error("Failed to save RaDParams snapshot information", e);
                }
            } else {
                sp.taskUpdated(SNAPSHOT_TASK_NAME,
                        4, isLocalisationRequired());
                myTriggerTableModel
                        .setState(BTSLogSettingsModel.State.SAVE_SNAPSHOT_FAILED);
            }
        } catch (RuntimeException e) {
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 
                    4, isLocalisationRequired());
            myTriggerTableModel.setState(BTSLogSettingsModel.State.SAVE_SNAPSHOT_FAILED);
            myLogger.error("Failed to save RaDParams snapshot information from RD Legacy", e);
        } finally {
            // Always runs, so the listener gets saveCompleted and the keep-alive timer stops even
            // after a failure.
            TriggerTableModel.myTempLogTrigger = getSiteTriggeredNumber();
            sp.saveCompleted(this);
            mySaverTimer.stop();
        }

    }

    /**
     * creates and returns a file separator.
     * 
     * @param dir
     * @return String
     */
    private String createFileSeparator(final String dir) {
        // A separator is added only if dir does not already end in one. For example, "/snap" gets
        // one and "/snap/" gets "".
        String separator = (!dir.endsWith("\\")
                && !dir.endsWith("/")) 
            ? CoreAsset.FILE_SEPARATOR
            : "";
        return separator;
    }

    /**
     * Saves Log Data Level data to snapshot
     * @param dir snapshot directory
     * @throws Exception Exception object
     */
    private void saveLogLevelData(final String dir) throws Exception {
        OutputStreamWriter out = null;
        try {
            String separator = createFileSeparator(dir);
            File f = new File(dir + separator + "RaDParams"
                    + CoreAsset.FILE_SEPARATOR
                    + SNAPSHOT_TASK_RADPARAMS_CCS + ".xml");
            // false overwrites any existing file instead of appending to it.
            out = new OutputStreamWriter(new FileOutputStream(f, false));
            out.write(myRadParamsFromCCS);
            myLogger.debug("RaDParams snapshot file from CCS successfully created");
        } catch (Exception e) {
            myLogger.error("Failed to save RaDParams snapshot information from CCS", e);
            throw e;
        } finally {
            if (null != out) {
                IOUtils.closeQuietly(out);
            }
        }
    }

    /**
     * Saves RadParams data to snapshot
     * @param dir snapshot directory
     * @throws Exception Exception object
     */
    private void saveFaultDiagnosisData(final String dir) throws Exception {
        OutputStreamWriter out = null;
        try {
            String separator = createFileSeparator(dir);
            File f = new File(dir + separator + "RaDParams"
                    + CoreAsset.FILE_SEPARATOR
                    + SNAPSHOT_TASK_RADPARAMS_RDLEGACY + ".xml");
            out = new OutputStreamWriter(new FileOutputStream(f, false));
            out.write(myRadParamsFromRDLegacy);
            myLogger.debug("RaDParams snapshot file from RD Legacy successfully created");
        } catch (Exception e) {
            myLogger.error("Failed to save RaDParams snapshot information from RD Legacy", e);
            throw e;
        } finally {
            if (null != out) {
                IOUtils.closeQuietly(out);
            }
        }
    }
    
    /**
     * Saves Logging category data to Snapshot
     * @param dir snapshot directory
     * @param level snapshot level
     * @param sp Progress Listener
     * @throws Exception 
     */
    private void saveLogCategoriesData(final String dir,
            final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp)
            throws Exception {

        OutputStreamWriter out = null;
        try {
            String separator = createFileSeparator(dir);
            File f = new File(dir + separator + "RaDParams"
                + CoreAsset.FILE_SEPARATOR
                + "LogCategories" + ".xml");
            out = new OutputStreamWriter(new FileOutputStream(f, false));
            out.write(myLogCategoriesTableModel.getXMLData());
            myLogger.debug("Log Categories snapshot file successfully created");
        } catch (Exception e) {
            myLogger.error("Failed to save Log Categories snapshot information : ", e);
            throw e;
        } finally {
            if (null != out) {
                IOUtils.closeQuietly(out);
            }
        }
    }

    /**
     * retrieves the log info
     * @return true if the log info has changed
     */
    private boolean getLogInfo() {
        long trigger = getSiteTriggeredNumber();
        // Any value other than -1 counts as an available log.
        boolean log = (trigger != -1) ? true : false;

        // Returns false when nothing changed, so propertyChange leaves the trigger table state
        // alone.
        if ((myTriggerTableModel.isLogAvailable() == log)
                && (myTriggerTableModel.getLogTrigger() == trigger)) {
            return false;
        }

        myTriggerTableModel.setLogTrigger(trigger);
        myTriggerTableModel.setLogAvailable(log);
        return true;
    }

    /**
     * Shutdown method. This method is used to abort scenarios and
     * to remove this controller from the listeners.
     */
    private synchronized void shutdown() {

        // Scenarios are only dereferenced, not stopped, so callbacks may still arrive. That is why
        // the callbacks check isDestroyed().
        abortScenarios();

        StatusListenerHandler.removePermanentConnectionStatusListener(this);

        BTSHwModelService hwService =
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel site = hwService.getSiteModel(SiteModel.class);
        // site may be null here, unlike in initView.
        if (null != site) {
            site.removePropertyChangeListener(this);
        }
    }

    /**
     * Aborts running scenarios.
     */
    private synchronized void abortScenarios() {

        if (null != myLogDataLevelScenario) {
            myLogDataLevelScenario = null;
        }

        if (null != myFaultTriggerScenario) {
            myFaultTriggerScenario = null;
        }

        if (null != myLoggingCategoriesScenario) {
            myLoggingCategoriesScenario = null;
        }
    }
}

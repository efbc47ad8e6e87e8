package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base class for handling the commissionable data of a BTS.
 *
 */
public abstract class BTSCommissionable implements Commissionable,
                                                   SnapshotSaver,
                                                   Service,
                                                   BTSHwModelListener {
    // String bundle of this class
    private static final ResourceBundle RB = I18n.getI18n().getBundle(BTSCommissionable.class);
    /**
     * Mediators for normal sessions, keyed by target element; quick change sessions use a separate
     * map so that they never replace or deactivate these.
     */
    protected Map<CommissionableElement, CommissioningMediator> myMediators;
    protected Map<CommissionableElement, CommissioningMediator> myMediatorsForQuickChange;
    protected List<BTSCommissionableElement> myCommissionableElements;
    protected Logger myLogger;
    private static final String TASK_NAME_SAVING_REPORT = RB.getString("Snapshot_CommissioningReportTask");
    public static final String TASK_NAME_SAVING_FILE   = RB.getString("Snapshot_CommissioningTask");

    // 2 mins for a snapshot saving task
    private static final int SNAPSHOT_SAVE_TIMEOUT = 120000;

    // 5 mins for saving the file snapshot of a commissionable element
    private static final int SNAPSHOT_SAVE_SCF_TIMEOUT = 300000;

    public static final String TARGET_EMPTY = "empty";

    /**
     * Static, so it is shared by all instances and the latest create call overwrites it for every
     * subclass.
     */
    private static ApplyMode myCommissionType = ApplyMode.MANUAL;

    /**
     * Factory for creating CommissionMediator for commissionable elements.
     *
     * @param cmp     Current commissioning session.
     * @param cmMode  Commission mode of the current commissioning session.
     * @param cmType  Commission type of the current commissioning session.
     * @param target  Target commissionable element of the mediator.
     *
     * @return CommissionMediator services supported at the commissioning step
     *         by the commissionable to which the mediator is connected.
     */
    public CommissionMediator create(CommissionSession cmp,
                                     CommissionMode cmMode,
                                     ApplyMode cmType,
                                     CommissionableElement target) {
        myLogger.debug(
           "BTSCommissionable.create called with type: " + cmType
           + " and target " + target.getName());

        setCommissionType(cmType);
        // Only a normal session deactivates the previous mediator for the same target; a quick
        // change session leaves the normal mediator running.
        if (myMediators.containsKey(target) && !(cmp instanceof CommissionSessionQuickChange)) {
            myMediators.get(target).deactivate();
        }
        CommissioningMediator cpMediator = buildCommissioningMediator();
        cpMediator.init((BTSCommissionableElement) target, cmp);
        /****
         * TO NOTIFY ANY CHANGE(DUE TO QUICK MODIFY) IN LATEST DB to MODEL PAGE OF
         * SITE MANAGER BECAUSE IT SHOWS THE DB VALUES WHICH IS OBTAINED FROM FILE
         */
        BTSSMCommissioningHandler btsSMCommHandler = PoseidonRuntime
                .getRuntime().getService(BTSSMCommissioningHandler.class);
        // The site manager model page is refreshed only for normal sessions, and only when both
        // the handler and its controller exist. The old and new values are two distinct objects,
        // so the event is never suppressed as unchanged.
        if (btsSMCommHandler != null
                && btsSMCommHandler.getSiteMgrCommissionController() != null
                && !(cmp instanceof CommissionSessionQuickChange)) {
            btsSMCommHandler
                    .getSiteMgrCommissionController()
                    .propertyChange(
                            new PropertyChangeEvent(this, "eqinfo",
                                    new Object(), new Object()));
        }
        /****
         * END OF TO NOTIFY
         */
        if (cmp instanceof CommissionSessionQuickChange) {
            myMediatorsForQuickChange.put(target, cpMediator);
        } else {
            myMediators.put(target, cpMediator);
        }
        return cpMediator;
    }

    /**
     * @return the mediator created for the given commissionable element in a normal session, or
     *         null if none
     */
    public CommissionMediator getMediator(CommissionableElement target) {
        return myMediators.get(target);
    }

    /**
     * Get the commissionable elements.
     *
     * @return list of commissionable elements.
     */
    public List getCommissionableElements() {
        return myCommissionableElements;
    }

    /**
     * Get a collection of tasks (String objects) that need to be performed when
     * saving the snapshot from the commissioning.
     *
     * @return Collection of tasks
     */
    public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        // The file task is always listed; the report task is added only when some normal-session
        // mediator has a report, which matches the check done in run().
        List<String> list = new ArrayList<String>();
        list.add(TASK_NAME_SAVING_FILE);
        if(hasCommissioningReport()) {
           list.add(TASK_NAME_SAVING_REPORT);
        }
        return list;
    }

    /**
     * 
     * Check if any mediator has commissioning report
     * 
     * @return has commissioning report at some mediator or not.
     */
    private boolean hasCommissioningReport() {
        // Only normal-session mediators are checked; quick change mediators never produce a report
        // task.
        for(CommissioningMediator commMediator : myMediators.values()) {
            if(commMediator.hasCommissioningReport()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order to this SnapshotSaver instance to start saving.
     *
     * @param URL where to save
     * @param snapshotLevel Of the new snapshot
     * @param saveProgressListener Server object to get event messages for progress
     */
    public void save(String URL, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, SaverProgressListener saveProgressListener) {
        // Get the snapshot saving location etc.
        String snapshotURL=URL;
        // Adds a separator unless the URL already ends with one of either kind. For example,
        // "snap" becomes "snap" + separator + the commissioning directory name.
        if(!snapshotURL.endsWith("\\") && !snapshotURL.endsWith("/")) {
            snapshotURL=snapshotURL+File.separator;
        }
        snapshotURL = snapshotURL + "";
        snapshotURL = snapshotURL + RB.getString("Snapshot_CommissioningDirectory");

        CommissioningSnapshotSaver snapshotSaver = new CommissioningSnapshotSaver(snapshotURL, saveProgressListener);
        snapshotSaver.start();
    }

    /**
     * Order to this SnapshotSaver instance to cancel saving.
     * Overwritten from SnapshotSaver to stop each commissionable element.
     *
     * @param saveProgressListener Server object to get event messages for progress
     */
    public void cancel(SaverProgressListener saveProgressListener) {
        myLogger.debug("Snapshot cancelled");
        // Every element is told to stop before the listener is notified of the cancel.
        for (BTSCommissionableElement commElement : myCommissionableElements) {
            commElement.saveStopped();
        }
        // Notify the server from the aborting
        saveProgressListener.saveCancelled(this);

    }

    /**
     * Return the priority to use with notification events in the progress listener.
     *
     * @return the saving priority
     */
    public int getSavingPriority() {
        return 1;
    }

    /**
     * This method is called if the snapshot save of some task is stopped
     *
     * @param process Integer definition of the task interrupted.
     */
    public void stopProcess(int process) {
        myLogger.debug("Snapshot stopped");
    }

    /**
     * To indicate if snapshot results should be localized
     * 
     * @return true - localisation required, false - localisation not required.
     */
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Start operation of the object.
     */
    public void start() {
        BTSHwModelService phwm = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // start() creates the logger and both maps; create(), stop() and saving all depend on
        // these, so start() must run first.
        phwm.addHWModelListener(this);
        myLogger = Logger.getLogger(this.getClass());

        myMediators = new HashMap<CommissionableElement, CommissioningMediator>();
        myMediatorsForQuickChange = new HashMap<CommissionableElement, CommissioningMediator>();
    }

    /**
     * Check whether this BTS (i.e. this logical equipment) is commissioned or not
     *
     * @return <code>true</code> if it is commissioned, <code>false</code> otherwise
     */
    private boolean isBTSCommissioned() {
        for (BTSCommissionableElement element : myCommissionableElements) {
            if (!element.isCommissioned()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stop operation of the object.
     */
    public void stop() {
        PoseidonRuntime.getRuntime().removeObject(this);
        ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).removeHWModelListener(this);

        myMediators.clear();
        myMediatorsForQuickChange.clear();
        // The element list is created lazily by initCommissionableElements, so it may still be
        // null at stop. It is set to null so that a later start builds the elements again.
        if (myCommissionableElements != null) {
            myCommissionableElements.clear();
            myCommissionableElements = null;
        }
    }

    /**
     * Initialize commissionable elements.
     */
    public void initCommissionableElements() {
        // The first call builds the elements. Later calls refresh the status of the existing ones
        // and re-add their site model listeners, which assumes every element is an
        // SCFCommissionableElement.
        if (myCommissionableElements == null) {
            myCommissionableElements = createBTSCommissionableElements();
        } else {
            for (int i = 0; i < myCommissionableElements.size(); i++) {
                myCommissionableElements.get(i).updateCommissionedStatus();
                ((SCFCommissionableElement) myCommissionableElements.get(i))
                    .addListenerForSiteModel();
            }
        }
        PoseidonRuntime.getRuntime().addObject(this);
    }

    /**
     * {@inheritDoc}
     */
    public void hwModelCreated() {
        initCommissionableElements();
        // This instance is registered as a snapshot saver only when every element is commissioned.
        // With an empty element list, it is always registered.
        if(isBTSCommissioned()) {
            ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void hwModelDestroyed() {
        PoseidonRuntime.getRuntime().removeObject(this);
        ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
    }

    // Abstract methods which need to be implemented by concrete subclasses
    /**
     * Build CommissioningMediator.
     *
     * @return CommissioningMediator
     */
    public abstract CommissioningMediator buildCommissioningMediator();

    /**
     * Create BTSCommissionableElements.
     *
     * @return BTSCommissionableElement list
     */
    public abstract List<BTSCommissionableElement> createBTSCommissionableElements();

    /**
     * Getter method for myCommissionType
     *
     * @return One of the values of enum ApplyMode
     */
    public static ApplyMode getCommissionType() {
        return myCommissionType;
    }

    /**
     * Setter method for myCommissionType
     *
     * @param commissionType
     *            One of the values of enum ApplyMode
     */
    public static void setCommissionType(ApplyMode commissionType) {
        myCommissionType = commissionType;
    }

    /**
     * Private thread runner class for commissioning snapshot saver
     */
    private final class CommissioningSnapshotSaver extends CachedThread {
        private final String snapshotURL;
        private final SaverProgressListener sp;

        /**
         * Constructor for CommissioningSnapshotSaver.
         *
         * @param URL of the snapshot directory
         * @param saveProgressListener Server object to get event messages for progress
         */
        private CommissioningSnapshotSaver(String URL, SaverProgressListener saveProgressListener){
            super("CommissioningSnapshotSaver");
            snapshotURL = URL;
            sp = saveProgressListener;
        }

        /**
         * Thread run.
         */
        public void run() {
            File dir = new File(snapshotURL);
            // The result of mkdir is ignored; each task instead checks that the directory exists
            // and reports state 4 if it does not.
            dir.mkdir();

            // Reports are saved before files, and saveCompleted is sent even when a task failed.
            if (hasCommissioningReport()) {
                saveReports();
            }
            saveFiles();
            sp.saveCompleted(BTSCommissionable.this);
        }

        /**
         * Saving files of the commissionables
         */
        private void saveFiles() {
            // If there is not directory to use, do not perform any operation
            int savingState = 8;
            // The same task states are used here as in saveReports: 7 when started, 8 on success,
            // 4 on failure.
            sp.taskStarted(TASK_NAME_SAVING_FILE, 7, SNAPSHOT_SAVE_TIMEOUT, false);
            if (!new File(snapshotURL).exists() ) {
                sp.taskUpdated(TASK_NAME_SAVING_FILE, 4, false);
                myLogger.warn("Failed to create snapshot directory: " + snapshotURL);
                return;
            }

            List<BTSCommissionableElement> cpElements = myCommissionableElements;
            // Saving can happen before initCommissionableElements has run, so a temporary element
            // list is built in that case and is not kept.
            if(cpElements == null) {
                cpElements = createBTSCommissionableElements();
            }
            boolean isSuccess = true;
            for (BTSCommissionableElement commElement : cpElements) {
                myLogger.debug("Saving snapshot file for commissionable: " + commElement.getName());
                try {
                    commElement.saveFileSnapshot(sp, SNAPSHOT_SAVE_SCF_TIMEOUT, snapshotURL);
                } catch (Exception ex) {
                    isSuccess = false;
                    myLogger.error("Saving snapshot file for commissionable: " + commElement.getName() + " failed");
                    break;
                }
                myLogger.debug("Saving snapshot file for commissionable: " + commElement.getName() + " succeeded");
            }
            if (!isSuccess) {
                savingState = 4;
            }
            sp.taskUpdated(TASK_NAME_SAVING_FILE, savingState, false);
        }

        /**
         * Saving reports of the mediators
         */
        private void saveReports() {
            // If there is not directory to use, do not perform any operation
            int savingState = 8;
            sp.taskStarted(TASK_NAME_SAVING_REPORT, 7, SNAPSHOT_SAVE_TIMEOUT, false);
            if (!new File(snapshotURL).exists() ) {
                sp.taskUpdated(TASK_NAME_SAVING_REPORT, 4, false);
                myLogger.warn("Failed to create snapshot directory: " + snapshotURL);
                return;
            }

            // An IOException from one mediator stops the loop, so the remaining mediators' reports
            // are not saved.
            for (CommissioningMediator commMediator : myMediators.values()) {
                try {
                    commMediator.saveReportSnapshot(snapshotURL);
                } catch (IOException ioe) {
                    savingState = 4;
                    break;
                }
            }
            
            sp.taskUpdated(TASK_NAME_SAVING_REPORT, savingState, false);
        }
    }
}

/*
 * Supplies commissionable elements and one mediator per element to the commissioning framework,
 * and adds commissioning files and reports to snapshots. start must run first: it registers this
 * object as a hardware-model listener and as a snapshot saver, and it creates the logger and the
 * mediator map. Each hwModelCreated rebuilds the element list, registers the object with the
 * runtime and subscribes to site-model property changes; the elements are then initialized on the
 * next call to getCommissionableElements. A snapshot runs on its own thread, which writes element
 * files first and then a report from each stored mediator.
 */
package com.nokia.em.bts.gui.common.commissioning;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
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
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of Commissionable interface for BTS
 */
public class BTSCommissionable implements Commissionable, SnapshotSaver, BTSHwModelListener, Service,
        PropertyChangeListener {

    /** Logger */
    private Logger myLogger;

    /** List of CommissionableElement objects */
    private List<BTSCommissionableElement> myCommissionableElements;

    /** Map of CommissioningMediator objects for each CommissionableElement */
    private Map<CommissionableElement, CommissioningMediator> myMediators;

    /** flag for stating if commissionable elements have been initialized. */
    private boolean initialized = false;

    /**
     * Timeout passed both to each snapshot task start and to each element and mediator save call.
     */
    private static final int SNAPSHOT_SAVE_TIMEOUT = 30000;

    /**
     * Loaded the first time getSavingTasks runs; save and the saver thread use the bundle as set
     * there and do not load it themselves.
     */
    private ResourceBundle myResourceBundle;

    /**
     * Resource keys whose localized texts name the two snapshot tasks; each task passes the same
     * text to taskStarted and to taskUpdated.
     */
    private static final String TASK_NAME_SAVING_FILE = "Snapshot_CommissioningTask";

    private static final String TASK_NAME_SAVING_REPORT = "Snapshot_CommissioningReportTask";


    /**
     * @inheritDoc
     */
    public CommissionMediator create(CommissionSession session,
            CommissionMode mode, ApplyMode type, CommissionableElement target) {
        myLogger.debug("BTSCommissionable.create called with type: " + type
                + " and target " + target.getName());

        // if mediator already exists, call its deactivate()
        if (myMediators.containsKey(target)) {
            myMediators.get(target).deactivate();
        }

        CommissioningMediator mediator = new CommissioningMediator();
        // The cast means the target must be a BTSCommissionableElement; any other element type
        // throws ClassCastException here.
        mediator.init((BTSCommissionableElement) target, session);
        myMediators.put(target, mediator);

        // The pages are built after the mediator is stored, so getMediator already returns it
        // while they are being created.
        mediator.createBTSCommissioningPages();
        return mediator;
    }


    /**
     * @return the mediator created for the given commissionable element, or null if none
     */
    public CommissionMediator getMediator(CommissionableElement target) {
        return myMediators.get(target);
    }

    /**
     * @inheritDoc
     */
    public void destroy() {
        // NOP
    }


    /**
     * Initializes the commissionable elements on first call.
     *
     * @inheritDoc
     */
    public List getCommissionableElements() {
        // Elements are initialized on the first call after the list is built, not when they are
        // created; later calls return the same list without initializing it again.
        if (!initialized) {
            for (int i = 0; i < myCommissionableElements.size(); i++) {
                myCommissionableElements.get(i).init();
            }
            initialized = true;
        }

        return myCommissionableElements;
    }


    /**
     * @inheritDoc
     */
    @Override
    public boolean isLocalisationRequired() {
        return false;
    }


    /**
     * @inheritDoc
     */
    @Override
    public void save(final String dir_url, PSnapshotConst.SNAPSHOT_LEVEL level,
            SaverProgressListener sp) {
        // A separator is added only when it is missing, so "/snap" and "/snap/" both become
        // "/snap/" followed by the localized directory name.
        String tempSnapshotURL = (dir_url.endsWith(File.separator) ? dir_url
                : dir_url + File.separator)
                + myResourceBundle
                        .getString("Snapshot_CommissioningDirectory");

        (new CommissioningSnapshotSaver(tempSnapshotURL, sp)).start();
    }

    /**
     * Builds a list with exactly one element; propertyChange relies on index 0 being that
     * BTSCommissionableElement.
     */
    public List<BTSCommissionableElement> createBTSCommissionableElements() {
        List<BTSCommissionableElement> retval = new ArrayList<BTSCommissionableElement>();
        
        retval.add(new BTSCommissionableElement());
        
        return retval;
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public void hwModelCreated() {
        // Elements are rebuilt on each model creation and the initialized flag is reset, so
        // new elements are initialized again by getCommissionableElements.
        initialized = false;
        initCommissionableElements();

        // From here on, site-model property changes arrive at propertyChange.
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteModel()
                .addPropertyChangeListener(this);
    }


    @Override
    public void hwModelDestroyed() {
        // Removes the runtime registration made in initCommissionableElements.
        PoseidonRuntime.getRuntime().removeObject(this);
    }


    /**
     * Init commissionable values.
     */
    public void initCommissionableElements() {

        // Replaces the whole list, so elements and pages built earlier are no longer returned;
        // mediators already in the map stay there.
        myCommissionableElements = createBTSCommissionableElements();

        // then register to the PoseidonRuntime
        PoseidonRuntime.getRuntime().addObject(this);
    }


    public void start() {

        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).addHWModelListener(this);

        // register this as snapshot saver
        ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
        // The logger and the mediator map exist only after start, so create, cancel and the saver
        // thread all depend on it having run.
        myLogger = Logger.getLogger(this.getClass());
        myMediators = new HashMap<CommissionableElement, CommissioningMediator>();
    }


    public void stop() {
        PoseidonRuntime.getRuntime().removeObject(this);
    }


    /**
     * Snapshot
     * @see SnapshotSaver#cancel(SaverProgressListener)
     */
    @Override
    public void cancel(SaverProgressListener sp) {
        myLogger.debug("Snapshot cancelled");
        // Reports the cancel to the listener at once; it does not touch a saver thread that save
        // has already started.
        sp.saveCancelled(this);
    }


    /**
     * Snapshot
     * @see SnapshotSaver#stopProcess(int)
     */
    @Override
    public void stopProcess(int code) {
        myLogger.debug("Snapshot stopped");
    }


    /**
     * Snapshot
     * @see SnapshotSaver#getSavingPriority()
     */
    @Override
    public int getSavingPriority() {
        return 1;
    }


    /**
     * Snapshot
     * @see SnapshotSaver#getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL)
     */
    @Override
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        // The bundle is loaded only here, the first time this method is called.
        if (myResourceBundle == null) {
            myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        }
        // The two task names are listed in the order the saver thread runs them: files, then
        // reports.
        List tasks = new ArrayList();
        tasks.add(myResourceBundle.getString(TASK_NAME_SAVING_FILE));
        tasks.add(myResourceBundle.getString(TASK_NAME_SAVING_REPORT));
        return tasks;
    }


    /**
     * Handle property change from HW model. Used in this case to update the
     * commissioned status when the operational state has been changed.
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // Only operationalState changes act here; going through getCommissionableElements makes
        // sure the element is initialized before its status is updated.
        if (evt.getPropertyName().equals("operationalState")) {

            ((BTSCommissionableElement) getCommissionableElements().get(0)).updateCommissionedStatus();
        }
    }


    /**
     * Snapshot saving thread
     */
    private class CommissioningSnapshotSaver extends CachedThread {

        private final String snapshotURL;

        private final SaverProgressListener sp;


        /**
         * Constructor
         * 
         * @param url Snapshot url
         * @param sp SnapshotProgressListener
         */
        private CommissioningSnapshotSaver(final String url,
                SaverProgressListener sp) {
            super("CommissioningSnapshotSaver");
            this.snapshotURL = url;
            this.sp = sp;
        }


        /**
         * This method
         * <ul>
         * <li>goes through all commissionable elements in model</li>
         * <li>Calls CommissioningMediators' saveReportSnapshot mehtod</li>
         * </ul>
         * 
         */
        @Override
        public void run() {
            // Files are saved before reports, and saveCompleted is sent after both steps even when
            // either of them returned early.
            saveFiles();
            saveReports();

            sp.saveCompleted(BTSCommissionable.this); // let snapshot framework
                                                      // know that this process
                                                      // is complete
        }


        private void saveFiles() {
            sp.taskStarted(myResourceBundle.getString(TASK_NAME_SAVING_FILE),
                    7,
                    SNAPSHOT_SAVE_TIMEOUT, false);

            // When no hardware model has been created yet, fresh elements are built here and used
            // without calling init on them, so a file snapshot can still be attempted.
            List commElements = myCommissionableElements;
            if (commElements == null) {
                commElements = createBTSCommissionableElements();
            }

            // mkdir returns false when the directory already exists or its parent is missing;
            // either case ends the file task with status 4 and skips every element save, but
            // saveReports still runs after this.
            if (!(new File(snapshotURL)).mkdir()) {
                sp.taskUpdated(
                        myResourceBundle.getString(TASK_NAME_SAVING_FILE),
                        4, false);
                myLogger.warn("Failed to create snapshot directory.");
                return;
            }

            // The loop stops at the first element whose save returns false, so the elements after
            // it are not saved and the task ends with status 4.
            for (BTSCommissionableElement elem : (List<BTSCommissionableElement>)commElements) {
                if (!elem.saveFileSnapshot(sp, SNAPSHOT_SAVE_TIMEOUT,
                        snapshotURL)) {
                    sp.taskUpdated(
                            myResourceBundle
                                    .getString(TASK_NAME_SAVING_FILE),
                            4, false);
                    return;
                }
            }

            // Reached only when every element saved, or when the list is empty.
            sp.taskUpdated(myResourceBundle.getString(TASK_NAME_SAVING_FILE),
                    3, false);
        }


        private void saveReports() {
            sp.taskStarted(myResourceBundle
                    .getString(TASK_NAME_SAVING_REPORT),
                    7,
                    SNAPSHOT_SAVE_TIMEOUT, false);

            // Reports come only from mediators made by create; when there are none, the loop is
            // skipped and the final update with status 3 is sent.
            for (CommissioningMediator medi : myMediators.values()) {
                if (!medi.saveReportSnapshot(sp, SNAPSHOT_SAVE_TIMEOUT,
                        snapshotURL)) {
                    sp.taskUpdated(myResourceBundle
                            .getString(TASK_NAME_SAVING_REPORT),
                            4, false);
                    return; // something went wrong
                }
            }

            sp.taskUpdated(myResourceBundle
                    .getString(TASK_NAME_SAVING_REPORT),
                    3, false);
        }
    }
}

/*
 * Saves the autoconfiguration report into a snapshot. The snapshot framework calls save, which
 * runs doSave on a worker thread. For any level except AVAILABLE_DATA, and only while the site's
 * operational state is below 38, it asks the report service to load the report. It then blocks on
 * lockObject until onDataUpdated or cancel wakes it or the timeout passes, while a timer sends
 * keep-alive progress. runSave then writes whatever data the service holds to a fixed file under
 * the snapshot directory and reports completion, and snapshotLevelSelected decides whether this
 * saver is registered with the snapshot manager at all.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.SnapshotLevelListener;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class AutoconfigurationReportSnapshotSaver implements SnapshotSaver, SnapshotLevelListener, AutoconfigurationReportServiceListener {

    private final String SNAPSHOT_TASK_NAME = "Snapshot_Autoconfiguration_Report";
    private final String SNAPSHOT_DIRECTORY = "Snapshot_AutoConfigurationDirectory";
    private final String SNAPSHOT_FILE_NAME = "Snapshot_AutoConfigurationReportFileName";
    /**
     * Static, so the two-argument constructor changes the timeout for every instance, including
     * ones already built; it bounds both the wait in fetchDataFromBTS and the time announced in
     * taskStarted.
     */
    private static int mySnapshotTimeout = 60 * 1000;
    /**
     * Initial delay and period, in milliseconds, of the keep-alive progress updates.
     */
    private static final int KEEP_ALIVE = 60 * 1000;
    private Logger myLogger = Logger.getLogger(AutoconfigurationReportController.class);
    private ResourceBundle myRB = I18n.getI18n().getBundle(AutoconfigurationReportSnapshotSaver.class);
    private AutoconfigurationReportService myAutoconfigurationReportService;
    /**
     * Created anew by each sendKeepalive call; cancelled after the wait ends and in cancel.
     */
    private Timer saveSnapshotTimer;
    /**
     * Monitor that the doSave worker waits on; onDataUpdated and cancel notify it.
     */
    Object lockObject = new Object();
    /**
     * Stays empty until a save finds report data; afterwards holds the last target file, set
     * before writing, so it is set even if that write failed.
     */
    private Optional<File> mySavedFile = Optional.empty();

    public AutoconfigurationReportSnapshotSaver(AutoconfigurationReportService service) {
        this(service, mySnapshotTimeout);
    }

    public AutoconfigurationReportSnapshotSaver(AutoconfigurationReportService service, int timeOut) {
        mySnapshotTimeout = timeOut;
        myAutoconfigurationReportService = service;
        // Registering here makes onDataUpdated reach this saver, which is what ends the wait in
        // fetchDataFromBTS before the timeout.
        myAutoconfigurationReportService.addListener(this);
    }

    @Override
    public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
        // One task name whatever the level, matching the single task reported by doSave.
        List<String> l = new ArrayList<>();
        l.add(myRB.getString(SNAPSHOT_TASK_NAME));
        return l;
    }

    @Override
    public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, SaverProgressListener sp) {

        // doSave may block for up to the snapshot timeout, so it is wrapped in a CoreAssetThread's
        // construct and started here instead of running on the caller's thread.
        CoreAssetThread worker = new CoreAssetThread() {
            @Override
            public Object construct() {
                doSave(url, snapshot_level, sp);
                return null;
            }
        };
        worker.start();
    }

    public void doSave(String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, SaverProgressListener sp) {
        try {
            sp.taskStarted(myRB.getString(SNAPSHOT_TASK_NAME), 7, mySnapshotTimeout, this.isLocalisationRequired());
            fetchDataFromBTS(snapshot_level, sp);
            // The directory is url plus the localised directory name; runSave builds the file path
            // from the same two parts, so they must stay in step.
            File dir = new File(url + CoreAsset.FILE_SEPARATOR + myRB.getString(SNAPSHOT_DIRECTORY));
            // A failed directory creation only logs; if data is present, opening the file in
            // runSave then throws and state 4 is reported there.
            if (!AutoconfigurationController.makeDirForAutoconfiguration(dir)) {
                myLogger.warn("Failed to create Autoconfiguration report directory"); // NOSONAR
            }
            runSave(url, sp);
        } catch (SecurityException e) {
            myLogger.error("Failed to save Autoconfiguration report file", e); // NOSONAR
            sp.taskUpdated(myRB.getString(SNAPSHOT_TASK_NAME), 4, isLocalisationRequired());
            sp.saveCompleted(this);
        }
    }

    private void fetchDataFromBTS(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, SaverProgressListener sp) {
        // For AVAILABLE_DATA no fetch happens and the report the service already holds is written.
        if (snapshot_level != PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA) {
            int currentOperationalState = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteModel(SiteModel.class).getOperationalState();
            // At state 38 or above nothing is loaded or awaited, so the save writes only data
            // already present.
            if (currentOperationalState >= 38) {
                return;
            }
            // The load is started before the wait, because the onDataUpdated call it leads to is
            // what notifies lockObject.
            myAutoconfigurationReportService.loadReport(true);
            sendKeepalive(sp);
            // Wait until the report data arrives, the save is cancelled or the timeout elapses
            synchronized (lockObject) {
                try {
                    lockObject.wait(mySnapshotTimeout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // sendKeepalive has just set the timer, so it is not null here; cancelling stops the
            // keep-alive task however the wait ended.
            saveSnapshotTimer.cancel();
        }
    }

    private void sendKeepalive(SaverProgressListener sp) {
        saveSnapshotTimer = new Timer();
        // First update after KEEP_ALIVE ms and then every KEEP_ALIVE ms, each sending progress
        // state 5 while the wait lasts.
        saveSnapshotTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                sp.taskUpdated(myRB.getString(SNAPSHOT_TASK_NAME), 5, isLocalisationRequired());
            }
        }, KEEP_ALIVE, KEEP_ALIVE);
    }

    private void runSave(String url, SaverProgressListener sp) {
        OutputStreamWriter out = null;
        boolean writeFailed = false;
        try {
            Optional<String> data = myAutoconfigurationReportService.getData();
            // With no data nothing is written, yet the finally block still sends state 8 and
            // saveCompleted, and mySavedFile keeps its earlier value.
            if (data.isPresent()) {
                mySavedFile = Optional.of(new File(url + CoreAsset.FILE_SEPARATOR +
                                                   myRB.getString(SNAPSHOT_DIRECTORY) + CoreAsset.FILE_SEPARATOR +
                                                   myRB.getString(SNAPSHOT_FILE_NAME)));
                // Passing false overwrites any earlier report file at that path; the writer uses
                // the platform default charset.
                out = new OutputStreamWriter(new FileOutputStream(mySavedFile.get(), false));
                out.write(data.get());
                myLogger.debug("Save Autocofiguration report file success.");
            }
        } catch (IOException e) {
            writeFailed = true;
            sp.taskUpdated(myRB.getString(SNAPSHOT_TASK_NAME), 4, isLocalisationRequired());
            myLogger.error("Failed to write Autoconfiguration report file", e); // NOSONAR
            // The finally block still runs after this return, so a write failure is reported with
            // state 4 only, and saveCompleted is always called.
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                // writeFailed stops a failed write from also being reported with state 8.
                if (!writeFailed) {
                    sp.taskUpdated(myRB.getString(SNAPSHOT_TASK_NAME), 8, isLocalisationRequired());
                }
            } catch (IOException ioe) {
                sp.taskUpdated(myRB.getString(SNAPSHOT_TASK_NAME), 4, isLocalisationRequired());
                myLogger.error("Failed to close Autoconfiguration report file", ioe); // NOSONAR
            }
            sp.saveCompleted(this);
        }
    }


    @Override
    public void cancel(SaverProgressListener sp) {
        // Null if no fetch has started yet, since the timer is created only in sendKeepalive.
        if (saveSnapshotTimer != null) {
            saveSnapshotTimer.cancel();
        }
        synchronized (lockObject) {
            // Wakes a worker waiting in fetchDataFromBTS; doSave then carries on to runSave with
            // whatever data the service holds.
            lockObject.notifyAll();
        }
        sp.saveCancelled(this);
    }


    @Override
    public int getSavingPriority() {
        return 0;
    }

    @Override
    public void stopProcess(int process) {
    }

    @Override
    public boolean isLocalisationRequired() {
        // Passed to every progress call this saver makes.
        return false;
    }

    @Override
    public void snapshotLevelSelected(PSnapshotConst.SNAPSHOT_LEVEL level) {
        // Autoconfiguration report is not saved for WNBTS and Flexi Lite.
        if (ProductInfo.isWNBTS() || ProductInfo.isFlexiLite()) {
            return;
        }

        // Either condition removes the saver from the snapshot manager, otherwise it is added, so
        // each level selection decides registration again.
        if ((level == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA &&
            myAutoconfigurationReportService.getData() == null) ||
            (AbstractSiteModel.isFsmReleaseSmallerThanRel3())) {
                ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
        } else {
                ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
        }
    }

    @Override
    public void onReportRequestStart() { /*no operation*/ }

    @Override
    public void onReportRequestSuccess() { /*no operation*/ }

    @Override
    public void onReportFetchFailure() { /*no operation*/ }

    @Override
    public void onReportSyncFailure() { /*no operation*/ }

    @Override
    public void onDataUpdated(Optional<String> data) {
        // Only the wake-up matters here; the data argument is ignored because runSave reads the
        // data again from the service.
        synchronized (lockObject) {
            lockObject.notifyAll();
        }
    }

    @Override
    public void onConnectionInterrupted() { /*no operation*/ }

    @Override
    public void onConnectionResumed() { /*no operation*/ }

    @Override
    public void onSaveDone() { /*no operation*/ }

    /**
     * Empty until runSave has found data to write.
     */
    public Optional<File> getSavedFile() {
        return mySavedFile;
    }
}

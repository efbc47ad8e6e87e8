/*
 * Saves an automatic configuration report into a snapshot as a snapshot saver. When the snapshot
 * manager calls save, generate runs on a background task: it reports a start phase, may ask the
 * content provider for fresh content and block on lock until that content arrives, cancel runs or
 * waitTimeout elapses, then prepares a directory and writes the provider's content to a file.
 * While it blocks, a timer reports progress every minute. The instance registers itself as the
 * provider's listener, so onContent can wake the blocked thread, and updateRegistration adds it to
 * or removes it from the snapshot manager.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoConfigFiles;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.ReportCallback;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * Snapshot saver that writes the automatic configuration report
 * into the snapshot directory.
 */
public class AutoConfReportSaver implements SnapshotSaver, ReportCallback, ReportListener{
    
    private final String nameKey = strings[21];
    private final String suffixKey = strings[22];
    private final String typeKey = strings[20];
    /**
     * Defaults to 60000 ms, as TIMER_PERIOD_MS is a compile-time constant and is inlined despite
     * being declared later; because it is static, each constructor call overwrites it for every
     * instance.
     */
    private static int waitTimeout = AutoConfReportSaver.TIMER_PERIOD_MS;
    private static final int TIMER_PERIOD_MS = 60000;
    private Logger logger = Logger.getLogger(DebugFlags.class);
    /**
     * Package-visible so ProgressTimerTask can look up its progress text through this saver.
     */
    Translator messages = TranslatorFactory.getInstance().getTranslator(AutoConfReportSaver.class);
    private ContentProvider contentSource;
    private Timer timer;
    /**
     * Monitor shared by the snapshot thread waiting in waitForSiteReady and the threads that wake
     * it in onContent and cancel.
     */
    Object lock = new Object();
    /**
     * Stays empty until writeSnapshot receives present content, then keeps the last file written.
     */
    private Optional<File> savedFile = Optional.empty();
    
    public AutoConfReportSaver(ContentProvider contentSource) {
        this(contentSource, waitTimeout);
    }
    
    public AutoConfReportSaver(ContentProvider contentSource, int timeout) {
        waitTimeout = timeout;
        this.contentSource = contentSource;
        // Registering here lets the provider call onContent later, which ends the wait in
        // waitForSiteReady.
        this.contentSource.setListener(this);
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public Collection<String> getSavingTasks(SnapshotLevel level) {
        List<String> tasks = new ArrayList<String>();
        // Offers a single task label, whatever the snapshot level.
        tasks.add(messages.getString(strings[0]));
        return tasks;
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void save(String url, SnapshotLevel snapshotLevel, SnapshotListener sp) {
        // Runs the whole generation off the caller's thread, so save returns at once and the
        // blocking wait happens in the background.
        new BackgroundTask() {
            public Object execute() {
                generate(url, snapshotLevel, sp);
                return null;
            }
        }.start();
    }

    public void generate(String path, SnapshotLevel level, SnapshotListener callback) {
        try {
            // Passes waitTimeout as the expected duration of this phase.
            callback.startPhase(messages.getString(strings[17]),
                    7, waitTimeout, isLocalisationRequired());
            waitForSiteReady(level, callback);
            File dir = new File(path + CoreAssets.SEPARATOR + messages.getString(strings[16]));
            // A failed directory preparation is only logged; writeSnapshot is still attempted.
            if (!AutoConfigFiles.prepareDirectory(dir)) {
                logger.warn(strings[19]);
            }
            // writeSnapshot reports its own final phase and calls saverFinished, so the success
            // path needs no finishing step here.
            writeSnapshot(path, callback);
        } catch (SecurityException se) {
            logger.error(strings[18], se);
            callback.reportPhase(messages.getString(strings[15]),
                4, isLocalisationRequired());
            callback.saverFinished(this);
        }          
    }
    
    /**
     * Wait for site model updated if there is some SCF that is not written
     * @param level request from snapshot
     * @param callback progress reporting
     */
    private void waitForSiteReady(SnapshotLevel level, SnapshotListener callback) {
        // if not requesting available data only
        if (level != SnapshotLevel.AVAILABLE_DATA) {
            BTSHwModelService hwmodels = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            SiteModel siteModel = hwmodels.getSiteModel(SiteModel.class);
            int siteModelVersion = siteModel.getModelVersion();
            
            // wait for the site model update on older site model versions
            if (siteModelVersion < 38 ) {
                // The wait covers only snapshots that request more than available data on site
                // models older than version 38; otherwise the current content is written
                // immediately.
                contentSource.requestUpdate(true);
                // wait at most waitTimeout;
                // content source or snapshot queue thread will fire or timeout;
                // whichever comes first
                startTimer(callback);
                synchronized (lock) {
                    try {
                        // Returns early when onContent or cancel calls notifyAll, or after
                        // waitTimeout ms at the latest.
                        lock.wait(waitTimeout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Stops progress ticks once the wait ends, whatever ended it.
                timer.cancel();
            }
        }           
    }

    private void startTimer(SnapshotListener callback) {
        timer = new Timer();
        // The first tick comes one period after start: with a 180000 ms wait, progress is reported
        // at about 60 s and 120 s.
        timer.scheduleAtFixedRate(new ProgressTimerTask(this, callback), TIMER_PERIOD_MS, TIMER_PERIOD_MS);        
    }
    
    private void writeSnapshot(String path, SnapshotListener callback) {
        OutputStreamWriter writer = null;
        try {
            Optional<String> report = contentSource.getContent();
            if (report.isPresent()) {
                // The target is path, then the folder from message key 1, then the file name from
                // message key 6, joined with CoreAssets.SEPARATOR; the file is overwritten, not
                // appended.
                savedFile = Optional.of(
                    new File(path
                        + CoreAssets.SEPARATOR
                        + messages.getString(strings[1])
                        + CoreAssets.SEPARATOR
                        + messages.getString(strings[6])));
                writer = new OutputStreamWriter(new FileOutputStream(savedFile.get(), false));
                writer.write(report.get());
                logger.debug(strings[7]);
            }
        } catch (IOException ioe) {
            // After a write failure the listener receives code 4 here and then code 8 from the
            // finally block.
            callback.reportPhase(
                messages.getString(strings[11]),
                4, isLocalisationRequired());
            logger.error(strings[10], ioe);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                // Sent also when no content was present, in which case no file is written and
                // savedFile keeps its earlier value.
                callback.reportPhase(
                    messages.getString(strings[2]),
                    8, isLocalisationRequired());
            } catch (IOException ioe) {
                callback.reportPhase(
                    messages.getString(strings[12]),
                    4, isLocalisationRequired());
                logger.error(strings[14], ioe);
            }
            // Called on every path through writeSnapshot, including failures.
            callback.saverFinished(this);
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void cancel(SnapshotListener callback) {
        if (timer != null){
            timer.cancel();
        }
        synchronized (lock) {
            // Wakes the background thread, which then continues in generate to writing and
            // saverFinished.
            lock.notifyAll();
        }
        callback.saverCancelled(this);
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public int getSavingPriority() {
        return 0;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void stopProcess(int stopReason) {
        return;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Message and log keys are read from this table by index throughout the class.
     */
    private static final String[] strings = {              
            "", //0
            "", //1
            "", //2
            "", //3
            "", //4
            "", //5
            "", //6
            "", //7
            "", //8
            "", //9
            "", //10
            "", //11
            "", //12
            "", //13
            "", //14
            "", //15
            "", //16
            "", //17
            "", //18
            "", //19
            "", //20
            "", //21
            "", //22
    };

    @Override
    public void updateRegistration(SnapshotLevel level) {
        // No change to registration at all while offline or read-only.
        if (ConnInfo.isOffline() || ConnInfo.isReadOnly()){
            return;
        }
        
        if ((level == SnapshotLevel.AVAILABLE_DATA && contentSource.getContent() == null) ||
            AbstractSiteModel.isReportSuppressed()){
            // When AbstractAutoConfReport.flag is set, the saver is removed and then added again
            // on the next step, so it stays registered.
            CoreAssetRegistry.getSnapshotManager().removeSnapshotSaver(this);
            if (!AbstractAutoConfReport.flag){
                return;
            }
        }
        CoreAssetRegistry.getSnapshotManager().addSnapshotSaver(this);
    }

    @Override
    public void onStart() {
        return;        
    }

    @Override
    public void onStop() {
        return;        
        
    }

    @Override
    public void onPause() {
        return;        
        
    }

    @Override
    public void onResume() {
        return;        
        
    }

    @Override
    public void onContent(Optional<String> content) {
        synchronized (lock) {
            // Any content notification, even an empty one, ends the wait.
            lock.notifyAll();
        }
        return;
    }

    @Override
    public void onError() {
        return;
    }

    @Override
    public void onDone() {
        return;        
    }

    @Override
    public void onCancelled() {
        return;        
    }
    
    public Optional<File> getSavedFile() {
        return savedFile;
    }
}

/*
 * Saves an automatic configuration report as part of a snapshot. save hands the work to a
 * background task running saveReport. When the snapshot level is not AVAILABLE_DATA and the site
 * model state is below 38, it asks the ExtendedConfigItem for data and blocks on a shared lock.
 * The wait ends when onSnapshotName or cancel notifies the lock, or when saveTimeout elapses, and
 * a SaveTimerTask posts a status every minute meanwhile. The service's report text is then written
 * to a file and the listener gets savingFinished, while setDataLevel decides whether the snapshot
 * manager holds this saver at all.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoConfigController;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.DataLevelAware;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.AssetUtils;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotSaver.SnapshotLevel;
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
 * This class is a {@link SnapshotSavable} for the AutoConf report
 *
 */
public class AutoConfReportSaver implements SnapshotSavable, DataLevelAware, ModelLocator {
    private final String primaryText = STRINGS[1];
    private final String secondaryText = STRINGS[2];
    private final String defaultText  = STRINGS[0];
    /**
     * Static and shared by every instance: each constructor call overwrites it, so the last
     * created saver's timeout, in milliseconds (default 60 000), applies to all. It bounds the
     * lock wait and is passed to notifyProgress.
     */
    private static int saveTimeout = 60 * 1000;
    /**
     * Both delay and period of the status timer, so the first status comes after one minute and
     * then one more every minute.
     */
    private static final int TIMER_PERIOD_MS = 60 * 1000;
    private Logger logger = Logger.getLogger(AutoconfigurationReport.class);
    Translator translator = TranslatorFactory.getInstance().getTranslator(AutoConfReportSaver.class);
    private ExtendedConfigItem snapshotService;
    private Timer timer;
    /**
     * Monitor that waitForSiteData waits on; cancel and onSnapshotName notify it to end the wait
     * early.
     */
    Object lock = new Object();
    /**
     * Stays empty until writeReport has found a report to write.
     */
    private Optional<File> reportFile = Optional.empty();

    // encoded string table, decoded when the class is loaded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Reverses the table encoding by XORing each char with a key picked by its position modulo 5,
     * so positions 0, 5, 10 share one key; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Takes the current shared saveTimeout, so it inherits any timeout an earlier instance set.
     */
    public AutoConfReportSaver(ExtendedConfigItem snapshotService) {
        this(snapshotService, saveTimeout);
    }

    /**
     * Registering on the service is what routes onSnapshotName calls to this instance;
     * snapshotService must not be null.
     */
    public AutoConfReportSaver(ExtendedConfigItem snapshotService, int timeout) {
        saveTimeout = timeout;
        this.snapshotService = snapshotService;
        this.snapshotService.addListener(this);
    }

    @Override
    public Collection<String> getSavingTasks(SnapshotLevel level) {
        List<String> list = new ArrayList<String>();
        list.add(translator.getText(STRINGS[22]));
        return list;
    }

    @Override
    public void save(final String url, final SnapshotLevel snapshotLevel, final SnapshotListener listener) {
        new BackgroundTask() {
            @Override
            public Object doInBackground() {
                saveReport(url, snapshotLevel, listener);
                return null;
            }

        }.start();
    }

    /**
     * Announces progress, waits for site data if needed, makes sure the report subdirectory
     * exists, then writes. A false ensureDirectory only logs a warning and writing still proceeds;
     * a SecurityException skips writing, sends an error status and calls savingFinished itself.
     */
    public void saveReport(final String directory, SnapshotLevel level, final SnapshotListener listener) {

        try {
            listener.notifyProgress(translator.getText(STRINGS[18]), 7, saveTimeout, isLocalisationRequired());

            waitForSiteData(level, listener);

            File targetDirectory = new File(directory + AssetUtils.FILE_SEPARATOR + translator.getText(STRINGS[19]));
            try {
                if (!AutoConfigController.ensureDirectory(targetDirectory)) {
                    logger.warn(STRINGS[17]);
                }
            } catch (SecurityException ex) {
                throw ex;
            }

            writeReport(directory, listener);

        } catch (SecurityException ex) {
            logger.error(STRINGS[20], ex);
            listener.notifyStatus(translator.getText(STRINGS[21]), 4, isLocalisationRequired());
            listener.savingFinished(this);
        }
    }

    /**
     * Returns at once for AVAILABLE_DATA or when the site state is 38 or more; only otherwise is
     * data requested and waited for.
     */
    private void waitForSiteData(SnapshotLevel level, final SnapshotListener listener) {
        int siteState;
        BTSHwModelService hwService;
        if (level != SnapshotLevel.AVAILABLE_DATA) {
            hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            siteState = hwService.getSiteModel(SiteModel.class).getState();
            try {
                if (siteState < 38) {
                    // Requesting data before waiting lets the answer wake the lock through
                    // onSnapshotName.
                    snapshotService.setDataRequested(true);
                    startTimer(listener);
                    // wait until the report arrives, saving is cancelled or the timeout passes
                    synchronized (lock) {
                        try {
                            // Ends on notify from onSnapshotName or cancel, on a spurious wake-up,
                            // or after saveTimeout ms; every case carries on to writing the
                            // report.
                            lock.wait(saveTimeout);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // timer was set by startTimer just above, so it is non-null here.
                    timer.cancel();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Makes a fresh Timer on each call and replaces the previous reference, so cancel only reaches
     * the most recent one.
     */
    private void startTimer(final SnapshotListener listener) {

        timer = new Timer();
        timer.scheduleAtFixedRate(new SaveTimerTask(this, listener), TIMER_PERIOD_MS, TIMER_PERIOD_MS);
    }

    /**
     * Writes only when the service holds a report; an absent report writes nothing but still sends
     * the code 8 status and savingFinished. After a write IOException the listener gets the code 4
     * error status and then the code 8 status from the finally block.
     */
    private void writeReport(final String directory, final SnapshotListener listener) {
        OutputStreamWriter writer = null;
        try {
            Optional<String> report = snapshotService.getReport();
            if (report.isPresent()) {
                // reportFile is set before the file is opened, so it names the path even if
                // opening fails.
                reportFile = Optional.of(new File(directory + AssetUtils.FILE_SEPARATOR + translator.getText(STRINGS[11])
                        + AssetUtils.FILE_SEPARATOR + translator.getText(STRINGS[14])));
                // Append is false, so an existing report file is overwritten.
                writer = new OutputStreamWriter(new FileOutputStream(reportFile.get(), false));
                writer.write(report.get());
                logger.debug(STRINGS[8]);
            }
        } catch (IOException ex) {
            listener.notifyStatus(translator.getText(STRINGS[3]), 4, isLocalisationRequired());
            logger.error(STRINGS[12], ex);
        } finally {
            try {
                if (writer != null) {
                    // Closing flushes the written text; a close failure sends a code 4 status in
                    // place of the code 8 one.
                    writer.close();
                }
                listener.notifyStatus(translator.getText(STRINGS[13]), 8, isLocalisationRequired());
            } catch (IOException ex) {
                listener.notifyStatus(translator.getText(STRINGS[4]), 4, isLocalisationRequired());
                logger.error(STRINGS[7], ex);
            }
            // Runs on every path through this method, ending the save for the listener.
            listener.savingFinished(this);
        }
    }

    @Override
    public void cancel(SnapshotListener listener) {
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (SecurityException ex) {
            throw ex;
        }
        synchronized (lock) {
            lock.notifyAll();
        }
        listener.savingCancelled(this);
    }

    @Override
    public int getSavingPriority() {
        return 0;
    }

    @Override
    public void stopProcess(int secondsLeftBeforeForceStop) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public boolean isLocalisationRequired() {
        // Passed as the localisation flag to every listener notification here and in
        // SaveTimerTask.
        return false;
    }

    @Override
    public void setDataLevel(SnapshotLevel level) {

        try {
            if (ConnInfo.isConnecting() || ConnInfo.isDisconnecting()) {
                return;
            }
            if ((level == SnapshotLevel.AVAILABLE_DATA && snapshotService.getReport() == null)
                    || AbstractSiteModel.isSiteModelLocked()) {
                CoreContext.getSnapshotManager().removeSnapshotSaver(this);
                if (AbstractAutoConfReport.counter == 0) {
                    return;
                }
            }

            CoreContext.getSnapshotManager().addSnapshotSaver(this);

        } catch (SecurityException ex) {
            throw ex;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onCleanup() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    /**
     * Any name, present or empty, wakes the waiting saveReport.
     */
    @Override
    public void onSnapshotName(Optional<String> name) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * Empty until writeReport has been reached with a report present.
     */
    public Optional<File> getReportFile() {
        return reportFile;
    }
}

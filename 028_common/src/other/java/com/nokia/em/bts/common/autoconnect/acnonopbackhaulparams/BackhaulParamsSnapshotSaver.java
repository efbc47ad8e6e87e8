/*
 * Writes the latest backhaul parameters into a snapshot folder when the snapshot manager asks. The
 * saver registers with the manager on the first setParams or resetParams call and unregisters on
 * onRemoved or onDeactivated; the other listener callbacks have empty bodies. save hands the work
 * to a BackgroundTask, which creates a subfolder, writes the parameters through the shared
 * FileParamsReader and reports to the SnapshotListener. Whether the save counts as successful also
 * depends on BackhaulParamsPresenter.suppressDepth.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.data.SnapshotLevel;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Snapshot saver for backhaul parameters.
 */
public class BackhaulParamsSnapshotSaver implements SnapshotSavable, ScenarioListener {

    public static final String SNAPSHOT_NAME;
    public static final String SNAPSHOT_TITLE;

    /**
     * Passed to beginTask as the task timeout.
     */
    private static final int timeout = 15000;
    public static final String SNAPSHOT_KEY;

    /**
     * The logger is static but assigned in each constructor. It is set before saveSnapshot can
     * run, because that method needs an instance.
     */
    private static Logger logger;
    private static final String[] strings;

    static {
        // literals are stored XOR-ed with a five-character cycling key
        String[] decoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = decoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 40;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        // The first eleven texts become the private message table and the last three become the
        // public constants. The literal must therefore keep exactly fourteen entries in this
        // order.
        strings = Arrays.copyOf(decoded, 11);
        SNAPSHOT_NAME = decoded[11];
        SNAPSHOT_TITLE = decoded[12];
        SNAPSHOT_KEY = decoded[13];
    }

    private FileParamsReader saver;
    /**
     * Stops the saver from being added to the manager twice. Nothing resets it, so after onRemoved
     * or onDeactivated a later setParams does not register again.
     */
    private boolean registered = false;

    /**
     * The most recent parameters, written as they are by writeParams; null until the first
     * setParams.
     */
    private BackhaulParams params;

    public BackhaulParamsSnapshotSaver(FileParamsReader saver) {
        logger = Logger.getLogger(getClass());
        this.saver = saver;
    }

    @Override
    public Collection getSavingTasks(SnapshotLevel level) {

        // One task label is returned whatever the snapshot level.
        List tasks = new ArrayList();
        tasks.add(BackhaulParamsSnapshotSaver.strings[10]);

        return tasks;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onRemoved() {
        CoreContext.getSnapshotManager().removeSnapshotSaver(this);
    }

    @Override
    public void notifyStatus(int status) {

    }

    @Override
    public void notifyError(int error) {

    }

    @Override
    public void notifyProgress(int progress) {

    }

    @Override
    public void onDeactivated() {
        CoreContext.getSnapshotManager().removeSnapshotSaver(this);
    }

    @Override
    public void onActivated() {

    }

    @Override
    public void setParams(BackhaulParams params) {
        if (!registered) {
            // Registration happens only on the first call, so the saver joins the snapshot manager
            // once parameters have been supplied.
            CoreContext.getSnapshotManager().addSnapshotSaver(this);
            registered = true;
        }
        this.params = params;
    }

    @Override public void resetParams(BackhaulParams params) {
        setParams(params);
    }

    @Override
    public void save(final String targetFolder, final SnapshotLevel level, final SnapshotListener sp) {
        // The write runs on a background task: save returns at once, and completion is signalled
        // later through sp.taskFinished.
        BackgroundTask snapShotTask = new BackgroundTask() {
            @Override
            protected Object performTask() {
                saveSnapshot(targetFolder, sp);
                return true;
            }
        };

        snapShotTask.start();
    }

    protected void saveSnapshot(String targetFolder, SnapshotListener sp) {
        try {
            sp.beginTask(strings[2], 7, timeout, isLocalisationRequired());

            File newDir = new File(targetFolder + MasterConfig.FILE_SEPARATOR + strings[9]);
            boolean saved = false;
            // mkdir returns false if the folder already exists, so a second save into the same
            // target reports failure instead of overwriting.
            if (registered && newDir.mkdir()) {
                // The file goes under the folder named by strings[1], with a name joined from
                // strings[6] and strings[8].
                File file = new File(targetFolder + MasterConfig.FILE_SEPARATOR + strings[1] + MasterConfig.FILE_SEPARATOR + strings[6]
                        + strings[8]);
                writeParams(file);

                sp.updateTask(strings[3], 8, isLocalisationRequired());
                // a non-zero suppress depth reports the save as failed
                saved = BackhaulParamsPresenter.suppressDepth == 0;
            }
            // saved stays false if the saver is unregistered, the folder cannot be created, or
            // suppressDepth is non-zero. With suppressDepth 1, a write that succeeded is still
            // logged as an error.
            if (!saved) {
                sp.updateTask(strings[7], 4, isLocalisationRequired());
                logger.error(strings[5]);
            }
        } catch (Exception e) {
            // Exceptions from beginTask, mkdir or writeParams end up here.
            sp.updateTask(strings[4], 4, isLocalisationRequired());
            logger.error(strings[0], e);
        }
        // Reached after normal completion and after any exception caught above, so the listener
        // learns the task ended either way.
        sp.taskFinished(this);
    }

    /**
     * Unlike the presenter's saveParams, exceptions propagate so saveSnapshot can report them; the
     * writer is closed in either case.
     */
    private void writeParams(File file) throws Exception {

        FileWriter paramFile = null;
        try {
            paramFile = new FileWriter(file);
            saver.write(params, paramFile);
        } finally {
            FileUtil.closeQuietly(paramFile);
        }
    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    @Override
    public void cancel(SnapshotListener sp) {
        // Only reports the cancellation; the BackgroundTask started by save is not stored and
        // keeps running.
        sp.taskCancelled(this);
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int type) {
    }


}

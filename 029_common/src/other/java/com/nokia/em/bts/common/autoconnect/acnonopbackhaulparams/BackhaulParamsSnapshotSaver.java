/*
 * Writes the current non-operational backhaul parameters into a snapshot when the snapshot manager
 * asks. It registers itself with the manager the first time parameters arrive through paramsLoaded
 * or paramsChanged and keeps the latest ones. It unregisters when finished or aborted is
 * signalled. save runs saveSnapshot on a BackgroundTask, which creates a subfolder under the
 * output path, writes the params through the LoopGuard, reports progress and status to the
 * SnapshotListener, and calls saverFinished on both the success and exception paths. Ids, paths
 * and messages come from the string table built in the static initializer.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParams;
import com.nokia.em.bts.rp.master.MasterMode;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class BackhaulParamsSnapshotSaver implements SnapshotSaver, BackhaulParamsListener {

    public static final String SAVER_ID;

    public static final String FOLDER_NAME;

    /**
     * Sent as the third argument of the one reportProgress call in saveSnapshot.
     */
    private static final int SAVE_TIMEOUT = 15000;

    public static final String FILE_NAME;

    /**
     * Static, but assigned in every constructor call, so it stays null until the first instance is
     * created.
     */
    private static Logger logger;

    private NonOpBackhaulParams params;

    /**
     * Set on the first paramsLoaded; saveSnapshot writes nothing while it is false, so no file is
     * produced before params have arrived.
     */
    private boolean registered = false;

    private LoopGuard serializer;

    private static final String[] STRINGS;

    static {
        // decodes the string table
        String[] buf = new String[11];
        int bufIdx = 0;
        String saverId = null;
        String folderName = null;
        String fileName = null;

        String sRaw = "";
        // Starting at 10, states 10 to 12 fill SAVER_ID, FOLDER_NAME and FILE_NAME in turn. State
        // 12 switches to -1, whose default case fills slot 0. States 0 to 8 then fill slots 1 to
        // 9, and state 9 fills slot 10 and ends, for 14 results in all.
        int swOuter = 10;
decode:
        while(true) {
            int state = swOuter;
            char[] chr = sRaw.toCharArray();
            int i = chr.length;
            int idx = 0;
            int v = i;
            char[] c = chr;
            boolean doNotReturn;

            if(i <= 1) {
                doNotReturn = false;
            } else {
                doNotReturn = true;
            }

            while(true) {
                if(!doNotReturn) {
                    char[] c1 = c;

                    int sw = idx;
                    while(true) {

                        char cTmp = c1[sw];
                        int aVal;
                        // As in the controller, each char is XORed with a key picked by its
                        // position modulo 5, repeating every five chars.
                        switch (idx % 5) {
                            case 0:
                                aVal = 41;
                                break;
                            case 1:
                                aVal = 40;
                                break;
                            case 2:
                                aVal = 92;
                                break;
                            case 3:
                                aVal = 85;
                                break;
                            default:
                                aVal = 10;
                                break;
                        }
                        c1[sw] = (char) (cTmp ^ aVal);
                        idx++;
                        i = v;
                        if(v != 0) {
                            break;
                        }
                        else {
                            c1 = c;
                            sw = i;
                        }
                    }

                    doNotReturn = true;
                    continue;
                }
                // When idx has covered every char, the array is interned as the finished result
                // for the current state.
                if(v <= idx) {
                    String run = new String(c).intern();

                    switch(state) {
                        case 0:
                            buf[bufIdx] = run;
                            bufIdx = 2;
                            sRaw = "";
                            swOuter = 1;
                            continue decode;
                        case 1:
                            buf[bufIdx] = run;
                            bufIdx = 3;
                            sRaw = "";
                            swOuter = 2;
                            continue decode;
                        case 2:
                            buf[bufIdx] = run;
                            bufIdx = 4;
                            sRaw = "";
                            swOuter = 3;
                            continue decode;
                        case 3:
                            buf[bufIdx] = run;
                            bufIdx = 5;
                            sRaw = "";
                            swOuter = 4;
                            continue decode;
                        case 4:
                            buf[bufIdx] = run;
                            bufIdx = 6;
                            sRaw = "";
                            swOuter = 5;
                            continue decode;
                        case 5:
                            buf[bufIdx] = run;
                            bufIdx = 7;
                            sRaw = "";
                            swOuter = 6;
                            continue decode;
                        case 6:
                            buf[bufIdx] = run;
                            bufIdx = 8;
                            sRaw = "";
                            swOuter = 7;
                            continue decode;
                        case 7:
                            buf[bufIdx] = run;
                            bufIdx = 9;
                            sRaw = "";
                            swOuter = 8;
                            continue decode;
                        case 8:
                            buf[bufIdx] = run;
                            bufIdx = 10;
                            sRaw = "";
                            swOuter = 9;
                            continue decode;
                        case 9:
                            buf[bufIdx] = run;
                            break decode;
                        case 10:
                            saverId = run;
                            sRaw = "";
                            swOuter = 11;
                            continue decode;
                        case 11:
                            folderName = run;
                            sRaw = "";
                            swOuter = 12;
                            continue decode;
                        case 12:
                            fileName = run;
                            sRaw = "";
                            swOuter = -1;
                            continue decode;
                        default:
                            buf[bufIdx] = run;
                            bufIdx = 1;
                            sRaw = "";
                            swOuter = 0;
                            continue decode;
                    }
                }
                doNotReturn = false;
            }
        }
        SAVER_ID = saverId;
        FOLDER_NAME = folderName;
        FILE_NAME = fileName;
        STRINGS = buf;
    }

    public BackhaulParamsSnapshotSaver(LoopGuard serializer) {
        logger = Logger.getLogger(this.getClass());
        this.serializer = serializer;
    }

    @Override
    public Collection getSavingTasks(SnapshotLevel snapshotLevel) {
        // Returns the same single task, the slot 10 string, whatever the snapshot level.
        List tasks = new ArrayList();
        tasks.add(STRINGS[10]);
        return tasks;

    }

    @Override
    public void save(final String outputPath, final SnapshotLevel snapshotLevel, final SnapshotListener snapshotListener) {
        // save returns at once; the task returns true regardless of outcome, because success or
        // failure is reported to the listener inside saveSnapshot.
        BackgroundTask task = new BackgroundTask() {
            protected Object runInBackground() {
                {
                    saveSnapshot(outputPath, snapshotListener);
                }
                return true;
            }
        };
        task.start();
    }

    protected void saveSnapshot(String outputPath, SnapshotListener snapshotListener) {
        try {
            snapshotListener.reportProgress(STRINGS[7], 7, SAVE_TIMEOUT, isLocalisationRequired());

            // File.mkdir returns false when the folder already exists or its parent is missing,
            // and that counts as a failed save; the && means no folder is created while
            // unregistered.
            File outputDir = new File(outputPath + MasterMode.SEPARATOR + STRINGS[2]);
            boolean saved = false;
            if(registered && outputDir.mkdir()) {
                // The file path joins slot 1 as a folder and slots 4 and 8 as the file name,
                // separated by MasterMode.SEPARATOR.
                File file = new File(outputPath + MasterMode.SEPARATOR + STRINGS[1] + MasterMode.SEPARATOR
                        + STRINGS[4] + STRINGS[8]);

                writeParams(file);
                // This status is sent once writeParams returns, before the cancelled flag is
                // checked.
                snapshotListener.reportStatus(STRINGS[3], 8, isLocalisationRequired());
                // a set flag also reports the save as failed
                saved = BackhaulParamsController.cancelled == 0;
            }
            // This path covers three cases: not registered, mkdir returned false, or a nonzero
            // cancelled flag. Each reports status code 4 and logs the slot 0 message.
            if(!saved) {
                snapshotListener.reportStatus(STRINGS[6], 4, isLocalisationRequired());
                logger.error(STRINGS[0]);
            }
        } catch (Exception e){
            // An exception from the write or from a listener call reports code 4 with the slot 5
            // text and logs the slot 9 message with the cause.
            snapshotListener.reportStatus(STRINGS[5], 4, isLocalisationRequired());
            logger.error(STRINGS[9], e);
        }
        // Runs after both the normal and the catch path, so the manager hears that this saver is
        // done.
        snapshotListener.saverFinished(this);

    }

    private void writeParams(File file) throws Exception {
        // fw starts null so the finally block still runs when the FileWriter cannot be opened. A
        // write exception still propagates to saveSnapshot after the close.
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);

            serializer.write(params, fw);
        } finally {
            FileUtils.closeQuietly(fw);
        }
    }

    @Override
    public void cancel(SnapshotListener snapshotListener) {
        // Only acknowledges the cancel; the task started in save is not kept, so it is not stopped
        // here.
        snapshotListener.saverCancelled(this);
    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void paramsLoaded(NonOpBackhaulParams nbp) {
        // Only the first call adds this saver to the snapshot manager; later calls just replace
        // params with the newest value.
        if(!registered) {
            CoreAssetRegistry.getSnapshotManager().addSnapshotSaver(this);
            registered = true;
        }
        params = nbp;
    }

    @Override
    public void paramsChanged(NonOpBackhaulParams nbp) {
        // A change is handled the same as a load, so it also registers the saver and stores the
        // new params.
        paramsLoaded(nbp);
    }

    /**
     * Of the process callbacks, only finished and aborted act: both remove this saver from the
     * snapshot manager.
     */
    @Override
    public void statusChanged(int value) {
    }

    @Override
    public void progressChanged(int value) {
    }

    @Override
    public void errorOccurred(int value) {
    }

    @Override
    public void started() {
    }

    @Override
    public void finished() {
        CoreAssetRegistry.getSnapshotManager().removeSnapshotSaver(this);
    }

    @Override
    public void aborted() {
        CoreAssetRegistry.getSnapshotManager().removeSnapshotSaver(this);
    }

    @Override
    public void paused() {
    }

    @Override
    public void stopProcess(int value) {
    }

    @Override
    public void resumed() {
    }

}

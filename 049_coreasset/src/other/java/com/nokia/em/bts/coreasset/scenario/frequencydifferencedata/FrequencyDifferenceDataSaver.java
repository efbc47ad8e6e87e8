/*
 * Saves a revision number into a snapshot. A single shared instance registers itself with
 * CoreAsset on first use and reports one saving task. Its save() starts a background task that
 * creates a subdirectory under the snapshot directory and writes the stored revision as text to a
 * file whose path is built from snapshotId. Progress goes out in a fixed order: startTask, then
 * one reportStatus, then taskFinished. That order holds whether the write succeeds, the directory
 * cannot be made, or an exception occurs.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FrequencyDifferenceDataSaver implements SnapshotSavable
{
    /**
     * Written out by writeSnapshot, and stays 0 until setRevision is called.
     */
    private int revision;
    private static FrequencyDifferenceDataSaver instance;

    /**
     * Filled once by the static block. Entries 0 to 8 serve as the task name, the status keys and
     * the path segments in the methods below.
     */
    private static final String[] decodedStrings;

    protected static final String defaultLabel;

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        defaultLabel = decode("");
        final String[] encodedStrings = new String[9];
        encodedStrings[0] = decode("");
        encodedStrings[1] = decode("");
        encodedStrings[2] = decode("");
        encodedStrings[3] = decode("");
        encodedStrings[4] = decode("");
        encodedStrings[5] = decode("");
        encodedStrings[6] = decode("");
        encodedStrings[7] = decode("");
        encodedStrings[8] = decode("");
        decodedStrings = encodedStrings;
    }

    /**
     * Each char is XORed with a key chosen by its position modulo 5, cycling through 1, 105, 14,
     * 64 and 3; for example, index 7 gives 7 % 5 = 2 and key 14. XOR with the same key undoes
     * itself, so applying decode twice returns the input. The result is interned, so equal results
     * share one String instance.
     */
    private static String decode(final String encoded) {
        final char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 1;
                    break;
                }
                case 1: {
                    key = 105;
                    break;
                }
                case 2: {
                    key = 14;
                    break;
                }
                case 3: {
                    key = 64;
                    break;
                }
                default: {
                    key = 3;
                    break;
                }
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }
    
    private FrequencyDifferenceDataSaver() {
        CoreAsset.register(this);
    }
    
    /**
     * Creates the instance on the first call, and that is when the constructor registers it with
     * CoreAsset; later calls return the same object.
     */
    public static FrequencyDifferenceDataSaver getInstance() {
        if (FrequencyDifferenceDataSaver.instance == null) {
            FrequencyDifferenceDataSaver.instance = new FrequencyDifferenceDataSaver();
        }
        return FrequencyDifferenceDataSaver.instance;
    }
    
    protected void setRevision(final int revision) {
        this.revision = revision;
    }
    
    @Override
    public Collection getSavingTasks(final SnapshotContext ctx) {
        final List savingTasks = new ArrayList();
        // Returns exactly one task entry whatever the context, since ctx is never read.
        savingTasks.add(FrequencyDifferenceDataSaver.decodedStrings[8]);
        return savingTasks;
    }
    
    @Override
    public boolean isLocalisationRequired() {
        return true;
    }
    
    @Override
    public void save(final String snapshotId, final SnapshotContext ctx, final SnapshotProgress progress) {
        // Runs writeSnapshot as a separate task so save returns at once; the caller learns the
        // outcome only through the progress callbacks.
        new AsyncTask() {
            @Override
            protected Object compute() {
                return writeSnapshot(snapshotId, progress);
            }
        }.start();
    }
    
    public Object writeSnapshot(final String snapshotId, final SnapshotProgress progress) {
        try {
            // Every progress call passes isLocalisationRequired(), which always returns true here.
            progress.startTask(FrequencyDifferenceDataSaver.decodedStrings[5], 7, 10000, this.isLocalisationRequired());
            final File dataDir = new File(snapshotId + CoreAsset.FILE_SEPARATOR + FrequencyDifferenceDataSaver.decodedStrings[6]);
            // mkdir returns false if the directory already exists or cannot be created, for
            // example when its parent is missing; in that case no file is written and status 4 is
            // reported instead of 3.
            if (dataDir.mkdir()) {
                final File lastRevFile = new File(snapshotId + CoreAsset.FILE_SEPARATOR + FrequencyDifferenceDataSaver.decodedStrings[1] + CoreAsset.FILE_SEPARATOR + FrequencyDifferenceDataSaver.decodedStrings[3] + FrequencyDifferenceDataSaver.decodedStrings[2]);
                // FileWriter replaces any existing file. If the writer cannot be opened or the
                // write throws, control goes to the catch, which reports status 4.
                final FileWriter fileWriter = new FileWriter(lastRevFile);
                // The revision goes out as decimal text; for example, revision 12 writes the two
                // characters "12".
                fileWriter.write(String.valueOf(this.revision));
                fileWriter.close();
                progress.reportStatus(FrequencyDifferenceDataSaver.decodedStrings[0], 3, this.isLocalisationRequired());
            }
            else {
                progress.reportStatus(FrequencyDifferenceDataSaver.decodedStrings[7], 4, this.isLocalisationRequired());
            }
        }
        catch (Exception e) {
            progress.reportStatus(FrequencyDifferenceDataSaver.decodedStrings[4], 4, this.isLocalisationRequired());
        }
        // Reached on every path, success or failure, so the progress owner is always told that
        // this saver finished.
        progress.taskFinished(this);
        return null;
    }
    
    @Override
    public void cancel(final SnapshotProgress progress) {
        // Only reports the cancellation; it does not stop the background task already started by
        // save.
        progress.taskCancelled(this);
    }
    
    @Override
    public int getSavingPriority() {
        return 2;
    }
    
    public void stopProcess(int stage) {}
}

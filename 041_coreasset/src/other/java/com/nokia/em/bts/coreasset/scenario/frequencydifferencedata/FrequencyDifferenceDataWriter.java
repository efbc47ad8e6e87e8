/*
 * Registers one shared instance as a snapshot saver and, when a snapshot is saved, writes the int
 * held in value as text into a newly made folder under the snapshot URL, on a background task.
 * save starts an AsyncTask whose body calls writeData. writeData reports progress and status under
 * the task name strings[0], the same name getSavingTasks returns, and ends by calling
 * saverFinished on both the normal and the caught-exception path. setValue must run before save
 * for the file to hold the intended number; cancel only reports back to the snapshot process.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProcess;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;

public class FrequencyDifferenceDataWriter implements SnapshotSaver {

    /**
     * Created on the first getInstance call; creation also registers the writer with the facade,
     * so that first call is the one that registers it.
     */
    private static FrequencyDifferenceDataWriter instance;

    /**
     * Read on the background task when writeData runs, so the file holds whatever setValue stored
     * last before that moment.
     */
    private int value;
    
    /**
     * Used twice in the path, once as the directory name and once as the start of the file name.
     */
    protected static final String folderName;
    
    /**
     * strings[0] is the saving-task name used by getSavingTasks and every progress or status call;
     * strings[1] is appended after folderName to form the file name.
     */
    private static final String[] strings;

    static {
        folderName = decode("");
        strings = new String[] { decode(""), decode("") };
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {

        // Each character is XORed with a key picked by its position mod 5, so the key pattern
        // repeats every five characters; index 7, for example, takes 7 % 5 = 2 and key 15. The
        // result is interned, so equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private FrequencyDifferenceDataWriter() {

        BtsCoreFacade.registerSnapshot(this);
    }

    public static FrequencyDifferenceDataWriter getInstance() {

        if (instance == null) {
            instance = new FrequencyDifferenceDataWriter();
        }
        return instance;
    }

    protected void setValue(int value) {

        this.value = value;
    }

    /**
     * Returns a new one-element list holding strings[0]; snapshotLevel is not used.
     */
    public Collection getSavingTasks(final SnapshotService.SnapshotLevel snapshotLevel) {

        Collection taskList = new ArrayList();
        taskList.add(strings[0]);
        return taskList;
    }

    public boolean isLocalisationRequired() {

        return true;
    }

    public void save(final String url, final SnapshotService.SnapshotLevel snapshotLevel,
            final SnapshotProcess snapshot) {

        // save returns as soon as the task starts; completion is signalled later by saverFinished
        // inside writeData.
        AsyncTask asyncTask = new AsyncTask() {
            protected Object runTask() {

                return writeData(url, snapshot);
            }
        };
        asyncTask.start();

    }

    public Object writeData(String url, SnapshotProcess snapshot) {

        try {
            snapshot.setTaskProgress(strings[0], 7, 10000, isLocalisationRequired());

            // The directory is url + defaultKey + folderName; the file inside it is that path +
            // defaultKey + folderName + strings[1].
            String absPath = url + BtsCoreFacade.defaultKey + folderName;

            File dir = new File(absPath);
            // mkdir returns false when the folder already exists or cannot be made; nothing is
            // then written and the else branch sets status 4.
            boolean madeDir = dir.mkdir();
            if (madeDir) {

                String fileName = url + BtsCoreFacade.defaultKey + folderName
                        + BtsCoreFacade.defaultKey + folderName + strings[1];
                File file = new File(fileName);
                FileWriter fw = null;
                fw = new FileWriter(file);
                // The number is written as decimal text, so 42 becomes the two characters "42".
                fw.write(String.valueOf(value));

                fw.close();


                // Status 3 is set after the writer is closed; status 4 is set after it when
                // FrequencyDifferenceScenario.flag is true.
                snapshot.setTaskStatus(strings[0], 3, isLocalisationRequired());
                if (FrequencyDifferenceScenario.flag) {
                    snapshot.setTaskStatus(strings[0], 4, isLocalisationRequired());
                }
            } else {
                snapshot.setTaskStatus(strings[0], 4, isLocalisationRequired());
            }

        } catch (Exception e) {
            // Any exception from creating the directory or writing the file ends with status 4,
            // the same status as a failed mkdir.
            snapshot.setTaskStatus(strings[0], 4, isLocalisationRequired());
        }

        // Finish the provider
        snapshot.saverFinished(this);
        
    return null;    
    }
    
    /**
     * Only calls saverCancelled; a write already started by save keeps running.
     */
    public void cancel(SnapshotProcess snapshot) {

        snapshot.saverCancelled(this);

    }

    public int getSavingPriority() {

        return 2;
    }

    public void stopProcess(int code) {

        // unused

    }
}

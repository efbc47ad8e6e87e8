package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class saves DAC word
 */
public class DacWordSnapshotSaver implements SnapshotSaver {

    /** The one and only instance of this class. */
    private static DacWordSnapshotSaver myInstance;

    /** Instances of this class, one per unit name. */
    private static Map<String, DacWordSnapshotSaver> myInstances;

    /** Value of the DAC word. */
    private int myDacWord;

    /** Name of the snapshot directory and prefix of the snapshot file. */
    protected static final String SNAPSHOT_TASK = "Dacword";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_Dacword";
    private static final int SNAPSHOT_TIMEOUT = 10000;
    private static final String SAVING_DAC_WORD_TASK_NAME = "Saving {0} DAC word";

    /** logger. */
    private Logger myLogger;

    /** The name of unit. */
    private String myUnitName = "";

    /**
     * Creates a new DacWordSnapshotSaver object.
     */
    private DacWordSnapshotSaver() {

        //register this snapshot saver with CoreAsset
        CoreAsset.addSnapshotSaver(this);

        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Creates a new DacWordSnapshotSaver object for the unit.
     * @param unitName The name of the unit
     */
    private DacWordSnapshotSaver(final String unitName) {

        myUnitName = unitName;
        //register this snapshot saver with CoreAsset
        CoreAsset.addSnapshotSaver(this);
        myLogger = Logger.getLogger(this.getClass());

    }

    /**
     * Static method to return the single instance
     * of this class.
     *
     * @return the one and only instance of this class
     */
    public static DacWordSnapshotSaver getInstance() {
        // Not synchronized, so concurrent first calls could each create and register an instance.
        if (null == myInstance) {
            myInstance = new DacWordSnapshotSaver();
        }
        return myInstance;
    }

    /**
     * Static method to return the instance of this class
     * for the given unit.
     * @param unitName Name of the unit
     * @return the instance of this class for the unit
     */
    public static DacWordSnapshotSaver getInstance(final String unitName) {
        if (null == myInstances) {
            myInstances = new HashMap<String, DacWordSnapshotSaver>();
        }

        final String tempUnitName;
        // A null unit name shares the entry for the empty name, so both return the same saver.
        if (unitName == null) {
            tempUnitName = "";
        } else {
            tempUnitName = unitName;
        }
        // Only one saver exists per unit name; building a second would register it with CoreAsset
        // again and produce a duplicate snapshot file task.
        if (!myInstances.containsKey(tempUnitName)) {
            myInstances.put(tempUnitName, new DacWordSnapshotSaver(tempUnitName));
        }
        return myInstances.get(tempUnitName);
    }

    /**
     * Method to remove a certain snapshot saver from the per-unit instances.
     * @param aSaver a SnapshotSaver to remove
     */
    public static void removeSnapshotSaver(final DacWordSnapshotSaver aSaver) {
        if (myInstances == null) {
            return;
        }
        // Removes every map entry whose value is this saver; the CoreAsset registration made in
        // the constructor is left as it is.
        myInstances.values().remove(aSaver);
    }

    /**
     * Set DacWord.
     * @param dacWord DAC word value
     */
    protected void setDacWord(final int dacWord) {
        // Written before a save reads it on the worker thread; a later call may not be seen by a
        // save already running.
        this.myDacWord = dacWord;
    }

    /**
     * Get the tasks this saver has to do.
     * The method returns a collection containing names (String objects)
     * of the tasks which will be executed during the save.
     *
     * @return the name of the tasks
     * @param level
     *            snapshot level
     */
    public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL level) {
        String savingDACWordSnapshotText;
        savingDACWordSnapshotText = getSnapshotTaskName();

        List<String> l = new ArrayList<String>();
        l.add(savingDACWordSnapshotText);
        return l;
    }

    private String getSnapshotTaskName() {
        // The unnamed saver keeps the fixed task name; a named one gives, for example, "Saving RF
        // Module DAC word".
        return myUnitName.isEmpty() ? SNAPSHOT_TASK_NAME : MessageFormat.format(SAVING_DAC_WORD_TASK_NAME, myUnitName);
    }

    /**
     * Tells whether the task names of this saver need localisation.
     *
     * @return always true
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Stores the DAC word to the target in a separate thread.
     *
     * @param url
     *            the target where to store the information.
     * @param level
     *            the level used in the save.
     * @param sp
     *            a SaverProgressListener used for reporting purposes by this method.
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp) {

        // Writing happens on a worker thread so save returns at once; completion is signalled only
        // through the listener.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runSaver(url, sp);
            }
        };
        worker.start();
    }

    /**
     * Runs snapshot saving.
     * @param url
     *            the target where to store the information.
     * @param sp
     *            a SaverProgressListener used for reporting purposes by this method.
     * @return an Object isn't used
     */
    public Object runSaver(final String url, final SaverProgressListener sp) {
        try {
            // The task name must match the one returned by getSavingTasks so the listener can pair
            // progress with the announced task.
            sp.taskStarted(getSnapshotTaskName(), 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

            // The directory may already exist from an earlier unit's save, so a failed mkdir only
            // logs a warning; if it truly is missing, the FileWriter below throws and the task is
            // reported with status 4.
            File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
            if (!dir.mkdir()) {
                myLogger.warn("Failed to create dac word snapshot directory");
            }

            File snapshotFile = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + generateFileName());

            // The file holds just the decimal text of the DAC word, for example "2048", and is
            // overwritten if it exists.
            FileWriter writer = new FileWriter(snapshotFile);
            writer.write(String.valueOf(myDacWord));
            writer.close();

            sp.taskUpdated(getSnapshotTaskName(), 8, isLocalisationRequired());

        } catch (Exception e) {
            // Any exception, including one from the listener's own taskStarted, is reported with
            // status 4 instead of 8.
            sp.taskUpdated(getSnapshotTaskName(), 4, isLocalisationRequired());
        }
        // saveCompleted is reached on success and on failure alike, so the listener always hears
        // that this saver finished.
        sp.saveCompleted(this);

        return null;
    }

    private String generateFileName() {
        // Spaces in the unit name become underscores, so "RF Module" gives
        // "Dacword_RF_Module.txt"; without a unit name the file is "Dacword.txt".
        String fileName = this.myUnitName.isEmpty() ? SNAPSHOT_TASK : SNAPSHOT_TASK + "_" + this.myUnitName.replace(" ", "_");
        fileName += ".txt";
        return fileName;
    }

    /**
     * Does nothing for this saver.
     *
     * @param process
     *            the process that should be stopped.
     */
    public void stopProcess(final int process) {
    }

    /**
     * Reports the save as cancelled to the listener.
     */
    public void cancel(final SaverProgressListener sp) {
        sp.saveCancelled(this);
    }

    /**
     * Get the priority this snapshot saver has during save.
     *
     * @return the saving priority of this saver
     */
    public int getSavingPriority() {
        return 2;
    }

}

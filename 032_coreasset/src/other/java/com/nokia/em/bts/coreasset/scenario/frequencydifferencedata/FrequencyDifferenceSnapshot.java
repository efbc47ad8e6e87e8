/*
 * Registers a single shared instance as a snapshot listener and, when a snapshot is saved, runs
 * one saving task in the background. save wraps performSave in an AsyncTask. performSave reports
 * the task as started to the SnapshotContext, hands the URL and a SavingParams built from fixed
 * strings and the current level to a SavingTask, then reports the task finished. The level given
 * to setLevel is read only when performSave runs, so the value at that moment is the one that is
 * saved.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.saving.LogProgressListener;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingParams;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingTask;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.request.SavingRequest;

public class FrequencyDifferenceSnapshot implements SnapshotListener {
    
    private static final String[] strings;
    protected static final String label;
    private static final String configKey;
    private static final int TIMEOUT_MS = 10000;
    
    static {
        label = decode("");
        configKey = decode("");
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }
    
    private Logger log;
    
    private int level;
    
    private static FrequencyDifferenceSnapshot instance;
    
    /** Reverses the XOR encoding of the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Registering in the constructor means the listener joins BTSFactory as soon as getInstance
     * first creates it.
     */
    private FrequencyDifferenceSnapshot() {
        BTSFactory.addSnapshotListener(this);
        log = Logger.getLogger(getClass());
    }
    
    /**
     * Creates the instance lazily on the first call; later calls return that same object.
     */
    public static FrequencyDifferenceSnapshot getInstance() {
        if (instance == null) {
            instance = new FrequencyDifferenceSnapshot();
        }
        return instance;
    }
    
    protected void setLevel(int level) {
        this.level = level;
    }
    
    @SuppressWarnings("unchecked")
    public Collection getSavingTasks(SavingRequest request) {
        Collection tasks = new ArrayList();
        tasks.add(strings[5]);
        return tasks;
    }
    
    public int getSavingPriority() {
        return 2;
    }
    
    public void stopProcess(int processId) {
        /* do nothing here */
    }
    
    public boolean isLocalisationRequired() {
        return true;
    }
    
    /**
     * Returns right after starting the AsyncTask; the saving work happens in its compute step
     * through performSave.
     */
    public void save(final String url, final SavingRequest request, final SnapshotContext context) {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object compute() {
                return performSave(url, context);
            }
        };
        task.start();
    }
    
    public Object performSave(String url, SnapshotContext context) {
        context.taskStarted(strings[0], 7, TIMEOUT_MS, isLocalisationRequired());
        SavingTask savingTask = new SavingTask(strings[2], isLocalisationRequired());
        // The level is turned into text as the third SavingParams value, so a later setLevel call
        // does not affect a save already past this point.
        savingTask.save(url, context, new LogProgressListener(log, strings[3]), new SavingParams(
                strings[1], strings[4], String.valueOf(level)));
        // Reached only after SavingTask.save returns; if save throws, the context is never told
        // the task finished.
        context.taskFinished(this);
        return null;
    }
    
    /**
     * Only reports the cancellation to the context; it does not stop a save already started
     * through save.
     */
    public void cancel(SnapshotContext context) {
        context.taskCancelled(this);
    }
}

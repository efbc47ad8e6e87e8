/*
 * Writes the current events from EventsService into an events directory under the snapshot
 * location, on its own thread, and reports progress through SaverProgressListener. save starts a
 * thread that runs startSave. That method starts a Swing Timer that sends a progress update every
 * 20 seconds, then calls saveEvents while the save flag is set. Because saveEvents clears the flag
 * at its end, that loop normally runs once. cancel starts a separate thread that clears both
 * flags, stops the timers and reports saveCancelled. If the cancel clears the save flag before the
 * write check in saveEvents, no file is written.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class EventsSnapshotSaver implements SnapshotSaver {
    private Logger myLogger = Logger.getLogger(EventsSnapshotSaver.class);
    private ResourceBundle myRB;

    private File mySavedFile = null;

    private static final int TIMEOUT_PERIOD = 20000;

    private List myTasks = null;

    private Timer myCancelTimer = null;
    private Timer mySaverTimer = null;

    private Thread mySaveThread = null;
    private Thread myCancelThread = null;

    private boolean myEventsSaved = false;
    private boolean isSaveThreadAlive = false;
    private boolean isCancelThreadAlive = false;

    private EventsService myEventService;

    public EventsSnapshotSaver(EventsService service) {
        // The resource bundle is looked up when the saver is constructed, because the second
        // constructor calls both suppliers straight away.
        this(() -> service, () -> I18n.getI18n().getBundle(EventsSnapshotSaver.class));
    }

    public EventsSnapshotSaver(Supplier<EventsService> service, Supplier<ResourceBundle> rb) {
        myLogger.debug("EventsSnapshotSaver constructed.");

        myRB = rb.get();

        myTasks = new ArrayList();
        // The task list holds only this saver's task name; getSavingTasks returns the same list
        // for every snapshot level.
        myTasks.add(getTaskName());

        myEventService = service.get();
    }

    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        return myTasks;
    }

    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel,
                     final SaverProgressListener listener) {
        listener.taskStarted(getTaskName(), 7, 15000, false);

        // The saving runs off the caller's thread, and the listener gets its completion callback
        // from that new thread.
        mySaveThread = new Thread(() -> startSave(url,listener));
        mySaveThread.start();
    }

    protected void startSave(final String url, final SaverProgressListener listener)
    {
        isSaveThreadAlive = true;
        myEventsSaved = false;

        // Sends the same progress update every TIMEOUT_PERIOD milliseconds until saveEvents stops
        // the timer in its finally block.
        mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                listener.taskUpdated(getTaskName(), 5,
                                     isLocalisationRequired());
            }
        });

        mySaverTimer.start();

        while (isSaveThreadAlive()) {
            saveEvents(url,listener);
        }
    }

    public void cancelEventsSaving(SaverProgressListener listener)
    {
        setSaveThreadStatus(false);
        setCancelThreadStatus(false);
        // The cancel timer already exists here; the save timer may not have been created yet.
        if (mySaverTimer != null)
            mySaverTimer.stop();
        myCancelTimer.stop();

        listener.saveCancelled(this);
    }

    public int getSavingPriority()
    {
        return 2;
    }

    /**
     * Process code 13 stops only the save; code 14 stops the cancel and also ends any save still
     * running. Any other value is only logged.
     */
    public void stopProcess(int currentProcess)
    {
        if (currentProcess == 13) {
            mySaverTimer.stop();
            setSaveThreadStatus(false);
        } else if (currentProcess == 14) {
            myCancelTimer.stop();
            setCancelThreadStatus(false);
            if (mySaveThread != null && mySaveThread.isAlive())
                setSaveThreadStatus(false);

            if (mySaverTimer != null && mySaverTimer.isRunning())
                mySaverTimer.stop();
        } else {
            myLogger.debug("Events : StopProcess Invalid value of process type " + currentProcess);
        }
    }

    public boolean isLocalisationRequired()
    {
        return false;
    }

    public void cancel(final SaverProgressListener listener)
    {
        // Once the events have been written, cancel does nothing and the completed save stands.
        if (!areEventsSaved()) {
            myCancelThread = new Thread(() -> startCancel(listener));
            myCancelThread.start();
        }
    }

    protected void setSaveThreadStatus(boolean newSaveThreadStatus)
    {
        isSaveThreadAlive = newSaveThreadStatus;
    }

    protected void setCancelThreadStatus(boolean newCancelThreadStatus)
    {
        isCancelThreadAlive = newCancelThreadStatus;
    }

    protected boolean isSaveThreadAlive()
    {
        return isSaveThreadAlive;
    }

    protected boolean isCancelThreadAlive()
    {
        return isCancelThreadAlive;
    }

    public void saveEvents(String url,SaverProgressListener listener)
    {
        myLogger.debug(url + listener);

        try {
            // Avoids a doubled separator. For example, a url ending in "/" gets the directory name
            // appended directly, while any other url gets File.separator in between.
            String separator = url.endsWith("\\") || url.endsWith("/") ? "" : File.separator;
            String absoulteDir = url + separator + myRB.getString("Snapshot_EventsDirectory");

            // mkdir also returns false when the directory already exists, so this warning does not
            // stop the save.
            if (!new File(absoulteDir).mkdir()) {
                myLogger.warn("Failed to create new directory " + absoulteDir);
            }

            // Checked again here so that a cancel arriving before this point skips the write.
            if (isSaveThreadAlive()) {
                saveSnapshotEvents(url, myEventService.getEvents());
                myEventsSaved = true;

                listener.taskUpdated(getTaskName(), 8,
                                     isLocalisationRequired());
                myLogger.debug("Events Snapshot Save is Completed");
            }
        } catch (Exception ex) {
            myLogger.error("Failed to save events");

            listener.taskUpdated(getTaskName(), 4,
                                 isLocalisationRequired());
        } finally {
            // Runs on success, failure and skip alike, so the timer always stops and the listener
            // always receives saveCompleted.
            mySaverTimer.stop();
            listener.saveCompleted(this);
        }

        // Clearing the flag here is what ends the loop in startSave.
        setSaveThreadStatus(false);
    }

    private String getTaskName()
    {
        return myRB.getString("Snapshot_EventsTask");
    }

    /**
     * Writes to the events directory plus the file name from the bundle, and remembers that file
     * for getSavedFile.
     */
    public void saveSnapshotEvents(String url, List events) throws FileNotFoundException
    {
        String absoulteDir = url + File.separator + myRB.getString("Snapshot_EventsDirectory");
        mySavedFile = new File(absoulteDir + File.separator +myRB.getString("Snapshot_EventsFileName"));
        EventsWriterUtil.saveEventsToSnapshot(mySavedFile, events);
        mySavedFile.exists();
    }


    protected File getSavedFile()
    {
        return mySavedFile;
    }

    public boolean areEventsSaved()
    {
        return myEventsSaved;
    }

    protected void startCancel(final SaverProgressListener listener)
    {
        isCancelThreadAlive = true;

        myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.taskUpdated(getTaskName(), 5,
                                     isLocalisationRequired());
            }
        });
        myCancelTimer.start();
        // cancelEventsSaving clears the cancel flag, so this loop makes a single pass unless the
        // flag is set again meanwhile.
        while (isCancelThreadAlive())
            cancelEventsSaving(listener);
    }
}

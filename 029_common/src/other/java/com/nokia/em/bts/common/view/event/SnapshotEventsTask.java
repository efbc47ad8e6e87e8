/*
 * Saves the current events into a snapshot folder on a background thread, as a SnapshotSaver with
 * a single translated saving task. save starts a thread for runSave, which starts a timeout timer
 * and loops on performSave until the saving flag clears. performSave creates the folder, writes
 * the events through EventsFileWriter, reports status, stops the timer and clears the flag. cancel
 * starts a thread for runCancel, which starts a second timer and calls finish to stop both timers
 * and report cancellation. stopProcess reacts to rule IDs 13 and 14. The flags are plain fields
 * written from several threads.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * This class implements the <code>SnapshotSaver</code> interface and provides
 * saving of events into snapshot.
 */
@SuppressWarnings("rawtypes")
public class SnapshotEventsTask implements SnapshotSaver
{

    public SnapshotEventsTask(EventsService service)
    {
        // The service and the translator lookup are wrapped in suppliers, and each is resolved
        // once by the other constructor.
        this(() -> service, () -> TranslatorFactory.getInstance().getTranslator(SnapshotEventsTask.class));
    }

    public SnapshotEventsTask(Supplier<EventsService> service, Supplier<Translator> translator)
    {
        log.debug(STRINGS[6]);
        // The translator must be set before getLabel builds the one saving-task entry.
        this.localizer = translator.get();
        savingTasks = new ArrayList<String>();
        String label = getLabel();
        savingTasks.add(label);
        this.eventsService = service.get();
    }

    @Override
    public Collection getSavingTasks(SnapshotLevel level)
    {
        // The same list is returned whatever the level.
        return savingTasks;
    }

    @Override
    public void save(String savePath, SnapshotLevel level, final SnapshotListener saveListener)
    {
        final String folderPath = savePath;
        // Progress is reported before the thread starts, so the listener learns of this task even
        // if the thread has not run yet.
        saveListener.reportProgress(getLabel(), 7, 15000, false);

        saveThread = new Thread(() -> runSave(folderPath, saveListener));
        saveThread.start();
    }

    protected void runSave(final String folderPath, final SnapshotListener saveListener)
    {
        setSaving(true);
        saved = false;
        // A Swing Timer repeats by default, firing on the event dispatch thread every 20000 ms
        // until it is stopped.
        saveTimer = new Timer(TIME_OUT_IN_MS, new SaveTimeoutListener(this, saveListener));
        saveTimer.start();
        // performSave clears the flag at its end, so this loop normally runs once.
        while (isSaving())
        {
            performSave(folderPath, saveListener);
        }
    }

    public void finish(final SnapshotListener saveListener)
    {
        setSaving(false);
        setCancelling(false);
        // Both timers must already exist. Calling finish before runSave and runCancel have each
        // created theirs throws NullPointerException.
        saveTimer.stop();
        cancelTimer.stop();
        saveListener.onCancelFinished(this);
    }

    @Override
    public int getSavingPriority()
    {
        return 2;
    }

    @Override
    public void stopProcess(int ruleId)
    {
        // Rule 13 ends saving. Rule 14 ends cancelling, also ends saving if the save thread is
        // alive, and stops the save timer only if it is running. Any other ID is only logged.
        if (ruleId == 13)
        {
            saveTimer.stop();
            setSaving(false);
        } else if (ruleId == 14)
        {
            cancelTimer.stop();
            setCancelling(false);
            if ((saveThread != null) && saveThread.isAlive())
            {
                setSaving(false);
            }
            if ((saveTimer != null) && (saveTimer.isRunning()))
            {
                saveTimer.stop();
            } else
            {
                return;
            }
        } else
        {
            log.debug(STRINGS[7] + ruleId);
        }
    }

    @Override
    public boolean isLocalisationRequired()
    {
        return false;
    }

    @Override
    public void cancel(final SnapshotListener saveListener)
    {
        // Once a save has succeeded, cancel does nothing.
        if (!isSaved())
        {
            cancelThread = new Thread(() -> runCancel(saveListener));
            cancelThread.start();
        }
    }

    protected void setSaving(boolean isSaving)
    {
        saving = isSaving;
    }

    protected void setCancelling(boolean isCancelling)
    {
        cancelling = isCancelling;
    }

    protected boolean isSaving()
    {
        return saving;
    }

    protected boolean isCancelling()
    {
        return cancelling;
    }

    public void performSave(String folderPath, SnapshotListener saveListener)
    {
        log.debug(folderPath + saveListener);
        try
        {
            String separator = (folderPath.endsWith("") || folderPath.endsWith("")) ? ""
                    : File.separator;
            String destinationFolderPath = folderPath + separator + localizer.translate(STRINGS[1]);
            File eventsFolder = new File(destinationFolderPath);
            // mkdir returns false if the folder already exists or its parent is missing. This is
            // only logged, and the write still goes ahead.
            boolean state = eventsFolder.mkdir();
            if (!state)
            {
                log.warn(STRINGS[0] + destinationFolderPath);
            }

            // stopProcess may have cleared saving by now. In that case nothing is written, but the
            // timer is still stopped and onSaveFinished still runs.
            if (isSaving())
            {
                // writeEvents adds its own translated subfolder and file name to folderPath.
                writeEvents(folderPath, eventsService.getEvents());
                saved = true;
                saveListener.reportStatus(getLabel(), 8, isLocalisationRequired());
                log.debug(STRINGS[3]);
            }
        } catch (Exception e)
        {
            // Only a fixed message is logged; the exception itself is dropped. The listener
            // receives status 4 instead of 8.
            log.error(STRINGS[2]);
            saveListener.reportStatus(getLabel(), 4, isLocalisationRequired());
        } finally
        {
            // Runs on both success and failure, so the listener always hears that saving finished.
            saveTimer.stop();
            saveListener.onSaveFinished(this);
        }
        setSaving(false);
    }

    /** Creates translated save operation label */
    final String getLabel()
    {
        return localizer.translate(STRINGS[8]);
    }

    public void writeEvents(String path, List events) throws FileNotFoundException
    {
        String destinationFolderPath = path + File.separator + localizer.translate(STRINGS[4]);
        // The folder is not created here; EventsFileWriter fails with FileNotFoundException if it
        // is missing.
        eventsFile = new File(destinationFolderPath + File.separator + localizer.translate(STRINGS[5]));
        EventsFileWriter.write(eventsFile, events);
        boolean existsInitial = eventsFile.exists();
    }

    protected File getEventsFile()
    {
        return eventsFile;
    }

    public boolean isSaved()
    {
        return saved;
    }

    protected void runCancel(final SnapshotListener saveListener)
    {
        // The flag is set directly, and finish clears it, so the loop normally calls finish once.
        cancelling = true;
        cancelTimer = new Timer(TIME_OUT_IN_MS, new CancelTimeoutListener(this, saveListener));
        cancelTimer.start();
        while (isCancelling())
        {
            finish(saveListener);
        }
    }

    /* ----------- Private fields ---------- */

    private Logger log = Logger.getLogger(SnapshotEventsTask.class);
    private Translator localizer;
    private File eventsFile = null;
    private static final int TIME_OUT_IN_MS = 20000;
    private List savingTasks = null;
    private Timer cancelTimer = null;
    private Timer saveTimer = null;
    private Thread saveThread = null;
    private Thread cancelThread = null;
    /**
     * These flags are read and written by the caller, the save and cancel threads, and the timer
     * listeners.
     */
    private boolean saved = false;
    private boolean saving = false;
    private boolean cancelling = false;

    private EventsService eventsService;

    private static final String[] STRINGS;

    static
    {
        String[] strings = new String[9];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        STRINGS = strings;
    }

    /** Reverses the XOR masking applied to the string constants. */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // The mask cycles through five values by position, so index 5 uses the same mask as index
        // 0.
        do
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 100;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}

/*
 * Saves a preference store into a snapshot directory as one task of a snapshot run, using a single
 * instance that registers itself with the snapshot manager when the class initializes. save and
 * cancel each start a worker thread that sets its phase flag, starts a Swing timer that reports
 * progress every timeoutMillis, and then calls writeSnapshot or finishCancel. Those calls stop the
 * timers, clear the flags and notify the listener. stopProcess clears the same flags and timers
 * from outside. setOutput must run before any write, and save must have created saveTimer before
 * writeSnapshot, finishCancel or a type 13 stop.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.factory.Factory;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.file.TrackedFileStream;

public final class FileSnapshotSaver implements SnapshotSaver
{
    private PreferenceStore outputFile;

    /**
     * Holds one entry, the localized task name added in the constructor; getSavingTasks returns
     * this same list whatever the level.
     */
    private List savingTasks = null;

    private Timer saveTimer = null;

    private Timer cancelTimer = null;

    private Translator localizer;

    private static final String[] STRINGS = { decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };

    static FileSnapshotSaver getInstance()
    {
        return instance;
    }

    /**
     * This line must stay below STRINGS. Static fields initialize in source order, and the
     * constructor reads STRINGS[12] through getTaskName, so it would find STRINGS still null if
     * this line came first.
     */
    private static FileSnapshotSaver instance = new FileSnapshotSaver();

    /**
     * Serves as both the first delay and the repeat interval of the save and cancel timers, so
     * progress 5 is reported every 20 seconds while a phase is still running.
     */
    private static final int timeoutMillis = 20000;

    private Thread saveThread;
    private Thread cancelThread;
    /**
     * Set only after the store has been fully written; once it is true, cancel returns without
     * doing anything.
     */
    private boolean saved = false;
    private boolean saveFailed = false;
    private boolean saving = false;
    private boolean cancelling = false;

    private Logger logger;

    private FileSnapshotSaver()
    {
        localizer = TranslatorFactory.getInstance().getTranslator(getClass());
        logger = Logger.getLogger(getClass());
        savingTasks = new ArrayList();
        savingTasks.add(getTaskName());
        CoreAssetRegistry.getSnapshotManager().addSnapshotSaver(this);
    }

    /**
     * Decodes an XOR-masked string constant.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            // The mask cycles with period five: characters 0, 5 and 10 use 71, characters 1, 6 and
            // 11 use 116, and so on. XOR with the same mask restores each character.
            switch (index % 5)
            {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    private String getTaskName()
    {
        return localizer.getString(STRINGS[12]);
    }

    void setOutput(PreferenceStore output)
    {
        this.outputFile = output;
        // Later writes depend on this store, so setOutput must be called before prepareOutput or
        // writeSnapshot.
        this.outputFile
                .setSnapshotDir(localizer.getString(STRINGS[0]));
    }

    protected boolean isSaved()
    {
        return saved;
    }

    protected void setSaving(boolean saving)
    {
        this.saving = saving;
    }

    protected void setCancelling(boolean cancelling)
    {
        this.cancelling = cancelling;
    }

    protected boolean isSaving()
    {
        return saving;
    }

    protected boolean isCancelling()
    {
        return cancelling;
    }

    void prepareOutput()
    {
        Factory factory = FactoryConfig.getInstance().getCurrentFactory();
        if (factory != null)
        {
            factory.setOutput(outputFile);
        }
        getOutput().setFile(
                new File(localizer.getString(STRINGS[11])));
    }

    /**
     * Runs on the save thread and needs the saveTimer that save creates. On a normal return, or
     * after an IOException, it ends by stopping that timer, clearing saving and calling
     * saveFinished.
     */
    void writeSnapshot(String rootDir, SnapshotListener listener)
    {
        Factory factory = FactoryConfig.getInstance().getCurrentFactory();
        if (factory != null)
        {
            factory.setOutput(outputFile);
        }
        PreferenceStore store = getOutput();
        TrackedFileStream fas = null;
        BufferedOutputStream bos = null;
        try
        {
            String fileSeparator = rootDir.endsWith("")
                || rootDir.endsWith("") ? "" : File.separator;
            String dirPath = rootDir + fileSeparator
                + localizer.getString(STRINGS[3]);
            File file = new File(dirPath);
            // mkdir also returns false when the directory already exists, so this error can appear
            // on a repeated save; writing still goes ahead.
            boolean result = file.mkdir();
            if (!result)
            {
                logger.error(STRINGS[4] + dirPath);
            }
            // If stopProcess or finishCancel cleared saving before this point, the write is
            // skipped but saveFinished is still reached below.
            if (isSaving())
            {
                File dataFile = new File(dirPath
                        + File.separator
                        + localizer.getString(STRINGS[5]));
                if (!dataFile.exists() && !dataFile.createNewFile())
                {
                    logger.error(STRINGS[8] + dataFile.getPath());
                }
                fas = new TrackedFileStream(dataFile);
                bos = new BufferedOutputStream(fas);
                store.writeTo(bos);
                saved = true;
                listener.reportProgress(getTaskName(), 8,
                        isLocalisationRequired());
                logger.debug(STRINGS[1]);
            }
        }
        catch (IOException e)
        {
            // With saveFailed set, the save timer clears saving on its next tick.
            saveFailed = true;
            logger.error(STRINGS[9], e);
            listener.reportProgress(getTaskName(), 4,
                    isLocalisationRequired());
        }
        finally
        {
            // Both streams are released on every path; a failure while closing the buffer is only
            // logged at debug level.
            FileUtils.closeQuietly(fas);
            if (bos != null)
            {
                try
                {
                    bos.close();
                }
                catch (IOException e)
                {
                    logger.debug(STRINGS[2]);
                }
            }
        }
        saveTimer.stop();
        setSaving(false);
        listener.saveFinished(this);

    }

    public PreferenceStore getOutput()
    {
        return outputFile;
    }

    /**
     * Clears both phase flags and stops both timers, so save must have created saveTimer and
     * cancel must have created cancelTimer before this runs.
     */
    public void finishCancel(SnapshotListener listener)
    {
        setSaving(false);
        setCancelling(false);
        saveTimer.stop();
        cancelTimer.stop();
        listener.cancelFinished(this);
    }

    @Override
    public Collection getSavingTasks(SnapshotLevel level)
    {
        return savingTasks;
    }

    @Override
    public void save(final String rootDir, SnapshotLevel level,
            final SnapshotListener listener)
    {
        listener.reportStart(getTaskName(), 7, 15000, false);

        saveThread = new Thread()
        {
            @Override
            public void run()
            {
                // runOnce is read once when the thread starts; when it is true, the loop stops
                // after one writeSnapshot.
                boolean stubTesting = CoreHelper.runOnce;
                setSaving(true);
                saveTimer = new Timer(timeoutMillis, new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // After a failed write the timer clears saving and, unless runOnce is set,
                        // skips the progress report, so no further progress 5 is sent.
                        if (saveFailed)
                        {
                            setSaving(false);
                            if (!CoreHelper.runOnce)
                            {
                                return;
                            }
                        }
                        listener.reportProgress(getTaskName(),
                                5, isLocalisationRequired());
                    }
                });
                saveTimer.start();
                // writeSnapshot clears saving before it returns normally, so this loop normally
                // makes a single pass.
                while (isSaving())
                {
                    writeSnapshot(rootDir, listener);
                    if (stubTesting)
                    {
                        break;
                    }
                }
            }
        };
        saveThread.start();

    }

    @Override
    public void cancel(final SnapshotListener listener)
    {
        // After a completed write, cancel starts no thread, and the listener gets no
        // cancelFinished from this call.
        if (isSaved())
        {
            return;
        }

        cancelThread = new Thread()
        {
            @Override
            public void run()
            {
                boolean stubTesting = CoreHelper.runOnce;
                setCancelling(true);
                cancelTimer = new Timer(timeoutMillis, new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        listener.reportProgress(getTaskName(),
                                5, isLocalisationRequired());
                    }
                });
                cancelTimer.start();
                while (isCancelling())
                {
                    finishCancel(listener);
                    if (stubTesting)
                    {
                        break;
                    }
                }
            }
        };
        cancelThread.start();
    }

    @Override
    public int getSavingPriority()
    {
        return 2;
    }

    @Override
    public boolean isLocalisationRequired()
    {
        return false;
    }

    @Override
    public void stopProcess(int stopType)
    {
        // Example: type 13 with runOnce false stops the save timer, clears saving and returns.
        // With runOnce true it falls through to the debug log, which then records 13. Any type
        // other than 13 or 14 only reaches the log.
        boolean stubTesting = CoreHelper.runOnce;
        // 13 stops a running save, 14 a running cancel
        if (stopType == 13)
        {
            saveTimer.stop();
            setSaving(false);
            if (!stubTesting)
            {
                return;
            }
        }
        if (stopType == 14)
        {
            cancelTimer.stop();
            setCancelling(false);
            // A save that is still running is told to stop as well, so cancelling also ends the
            // save loop.
            if (saveThread != null && saveThread.isAlive())
            {
                setSaving(false);
            }
            // saveTimer is null if save never ran; this check lets a type 14 stop work without a
            // prior save.
            if (saveTimer == null || !saveTimer.isRunning())
            {
                return;
            }
            saveTimer.stop();
            if (!stubTesting)
            {
                return;
            }
        }
        logger.debug(STRINGS[10] + stopType);
    }
}

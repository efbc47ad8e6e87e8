/*
 * Writes the current list of ConfigModel objects into a file and adds that file to a snapshot as
 * one entry. setModels registers the instance with SnapshotSupport once a non-empty list arrives.
 * The snapshot framework then asks getSavingTasks for a task label and calls save, which keeps the
 * callback and snapshot name, shows progress and hands the models to a ModelFileWriter with this
 * object as its listener. finishSave packages the written file through SnapshotWriterEngine and
 * reports the save as finished, while abortSave only reports progress. The callback, name and file
 * set during save are read later by finishSave and abortSave, so save must run first.
 */
package com.nokia.em.bts.common.setrnd.controller.snapshot;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.controller.process.ModelFileWriter;
import com.nokia.em.bts.common.setrnd.controller.process.ProcessListener;
import com.nokia.em.bts.common.setrnd.model.ConfigModel;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotEntryBase;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotLogger;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotWriterEngine;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class ModelSnapshotSaver implements SnapshotSaver, ProcessListener
{
    /**
     * Logger keyed to the runtime class; finishSave wraps it in a SnapshotLogger so entry-writing
     * messages go to the same log.
     */
    private Logger                                  logger      = Logger.getLogger(this.getClass()) ;
    /**
     * Stays null until save stores the framework's callback; writeSnapshot, finishSave and
     * abortSave all dereference it, so they depend on save having run.
     */
    private SnapshotCallback                        callback    = null ;
    /**
     * Name given to save and passed on to SnapshotWriterEngine.saveEntry in finishSave.
     */
    private String                                  snapshotName;
    /**
     * Ten seconds (10 * 1000 ms), given to showProgressWithTimeout when writing starts.
     */
    private static final int                        TIMEOUT_MS  = 10 * 1000;
    /**
     * Translator looked up for the runtime class; every TEXTS entry shown to the user or used as a
     * name goes through it, except the SnapshotLogger tag.
     */
    private Translator                              translator  = com.nokia.em.bts.common.setrnd.utils.TranslatorProvider.getTranslator(this.getClass());
    /** Shared flow counter, checked together with {@link ScfUpdateState#flowCounter}. */
    public static int                               flowCounter = 0;
    /**
     * Created from a translated text in writeSnapshot and later attached to the snapshot entry in
     * finishSave.
     */
    private File                                    snapshotFile;
    /** Texts used by this class. */
    private static final String[]                   TEXTS;

    static
    {
        String[] texts = new String[8];
        String[] target = texts;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        decoding: while (true)
        {
            int step = nextStep;
            char[] buffer = encoded.toCharArray();
            int length = buffer.length;
            int position = 0;
            int phase;
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    int slot = position;
                    while (true)
                    {
                        char ch = buffer[slot];
                        int key;
                        switch (position % 5)
                        {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 96;
                                break;
                            case 2:
                                key = 49;
                                break;
                            case 3:
                                key = 62;
                                break;
                            default:
                                key = 68;
                                break;
                        }
                        buffer[slot] = (char) (ch ^ key);
                        position++;
                        if (length != 0)
                        {
                            break;
                        }
                        slot = length;
                    }
                    phase = 1;
                    continue;
                }
                if (length <= position)
                {
                    String decoded = new String(buffer).intern();
                    switch (step)
                    {
                        case 0:
                            target[index] = decoded;
                            target = texts;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decoding;
                        case 1:
                            target[index] = decoded;
                            target = texts;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decoding;
                        case 2:
                            target[index] = decoded;
                            target = texts;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decoding;
                        case 3:
                            target[index] = decoded;
                            target = texts;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decoding;
                        case 4:
                            target[index] = decoded;
                            target = texts;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decoding;
                        case 5:
                            target[index] = decoded;
                            target = texts;
                            index = 7;
                            encoded = "";
                            nextStep = 6;
                            continue decoding;
                        case 6:
                            target[index] = decoded;
                            break decoding;
                        default:
                            target[index] = decoded;
                            target = texts;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decoding;
                    }
                }
                phase = 0;
            }
        }
        TEXTS = texts;
    }

    /**
     * Keeps the list and registers this saver with the shared SnapshotSupport so it takes part in
     * later snapshots.
     */
    public void setModels(List<ConfigModel> models)
    {
        // A null or empty list is ignored: the previous models and the registration stay as they
        // were.
        if ((models != null) && (!models.isEmpty()))
        {
            this.models = models;
            // The contains check stops repeated setModels calls from adding the same saver twice.
            if (!com.nokia.em.bts.common.setrnd.utils.SnapshotSupport.getInstance().getSnapShotSavers().contains(this))
            {
                com.nokia.em.bts.common.setrnd.utils.SnapshotSupport.getInstance().addSnapshotSaver(this);
            }
        }
    }

    @Override
    public Collection getSavingTasks(SnapshotContext snapshotContext)
    {
        // Returns a one-element list holding the translated task label. The counter is read first;
        // when ScfUpdateState.flowCounter is non-zero the shared flowCounter becomes that earlier
        // value plus one, for example 3 becomes 4, otherwise it is left unchanged.
        int counter = flowCounter;
        final List<String> savingList = new ArrayList<String>();
        savingList.add(translator.translate(TEXTS[4]));
        if (ScfUpdateState.flowCounter != 0)
        {
            flowCounter = counter + 1;
        }

        return savingList;
    }

    @Override
    public void save(String snapshotName, SnapshotContext snapshotContext, SnapshotCallback callback)
    {
        // Callback and name are kept in fields because finishSave and abortSave run later without
        // these arguments.
        this.callback = callback;
        this.snapshotName = snapshotName;

        writeSnapshot();
    }

    @Override
    public void cancel(SnapshotCallback callback)
    {
        // Only tells the given callback that saving was cancelled; the writer started by save is
        // not stopped here.
        callback.savingCancelled(this);
    }

    @Override
    public int getSavingPriority()
    {
        // Fixed saving priority of 2 reported to the snapshot framework.
        return 2;
    }

    @Override
    public void stopProcess(int processID)
    {

    }

    @Override
    public boolean isLocalisationRequired()
    {
        // True is passed as the localisation flag in every progress call and to
        // SnapshotWriterEngine.
        return true;
    }

    private void writeSnapshot()
    {
        // Shows progress step 7 with the ten-second timeout, creates the target file from a
        // translated text and starts ModelFileWriter on the stored models, with this saver as its
        // listener.
        String title = translator.translate(TEXTS[6]);
        String msg = translator.translate(TEXTS[7]);
        callback.showProgressWithTimeout(title, 7,
                TIMEOUT_MS, isLocalisationRequired());
        this.snapshotFile = new File(msg);
        ModelFileWriter parser = new ModelFileWriter(snapshotFile, this);
        parser.write(models);
    }

    @Override
    public void finishSave()
    {
        // flowCounter is read on entry; if it was non-zero then, ScfUpdateState.flowCounter is
        // raised by one after the callback has been told that saving finished.
        int counter = flowCounter;
        final String title = translator.translate(TEXTS[2]);
        final String subdirName = translator.translate(TEXTS[0]);
        final String entryName = translator.translate(TEXTS[3]);
        // Engine title, subdirectory and entry name are all translated texts, while the
        // SnapshotLogger tag at TEXTS[1] is used untranslated.
        SnapshotWriterEngine engine = new SnapshotWriterEngine(title, isLocalisationRequired());

        SnapshotLogger writer = new SnapshotLogger(logger, TEXTS[1]);
        // The entry points at the file written in writeSnapshot, so finishSave must follow save.
        SnapshotEntryBase entry = new SnapshotEntryBase(subdirName, entryName, snapshotFile);

        // The entry is saved before progress step 8 is shown and savingFinished is called, so the
        // framework hears of completion only after the file is stored.
        engine.saveEntry(snapshotName, callback, writer, entry);
        callback.showProgress(title, 8, isLocalisationRequired());
        callback.savingFinished(this);

        if (counter != 0)
        {
            ScfUpdateState.flowCounter++;
        }
    }

    @Override
    public void abortSave()
    {
        // Shows progress step 4 under a translated title; unlike finishSave it calls neither
        // savingFinished nor savingCancelled.
        String title = translator.translate(TEXTS[5]);
        callback.showProgress(title, 4, isLocalisationRequired());
    }

    private List<ConfigModel>    models;
}

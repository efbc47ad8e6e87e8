/*
 * Saves and reloads VSWR measurement data as part of a snapshot. The constructor registers with
 * the snapshot manager, which calls onSnapshotTask; that registers this saver with CoreAsset only
 * while the model holds results. save runs saveToFile on a background AbstractTask, which writes
 * the model under the given directory, reports status through the callback and always signals
 * taskFinished. loadSavedData reads a file under the CoreAsset data URL back into the model.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SnapshotTaskHandler;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.AbstractTask;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class VswrSnapshotSaver implements SnapshotSaver, SnapshotTaskHandler
{

    private static final String fileName;
    private static final String directoryName;
    private static final String snapshotTag;
    private static final int timeoutMillis = 5000;
    private VswrModel vswrModel;
    private Logger logger;

    private static final String[] strings;

    static 
    {
        // encoded in order: snapshotTag, directoryName, fileName, strings[0..12]
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String as[] = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            int j = 0;
            do
            {
                int key;
                switch(j % 5)
                {
                case 0: // '\0'
                    key = 104;
                    break;

                case 1: // '\001'
                    key = 14;
                    break;

                case 2: // '\002'
                    key = 44;
                    break;

                case 3: // '\003'
                    key = 116;
                    break;

                default:
                    key = 100;
                    break;
                }
                ac[j] = (char)(ac[j] ^ key);
                j++;
            } while(j < ac.length);
            as[n] = (new String(ac)).intern();
        }
        snapshotTag = as[0];
        directoryName = as[1];
        fileName = as[2];
        strings = new String[13];
        // strings receives entries 3 to 15 of the decoded table, after snapshotTag, directoryName
        // and fileName.
        System.arraycopy(as, 3, strings, 0, 13);
    }

    public VswrSnapshotSaver(VswrModel model)
    {
        vswrModel = model;
        logger = Logger.getLogger(getClass());
        AbstractSnapshotManager abstractsnapshotmanager = (AbstractSnapshotManager)CoreContext.getSnapshotManager();
        abstractsnapshotmanager.addSnapshotLevelListeners(this);
    }

    /**
     * Does nothing when there is no data URL; otherwise builds the path from the URL's file part,
     * CoreAsset.baseName and two fixed parts, logs and returns if the file is absent, and loads it
     * into the model.
     */
    public void loadSavedData()
    {
        Object obj = CoreAsset.getDataUrl();
        if(obj != null)
        {
            obj = ((URL) (obj)).getFile() +
                    strings[9+0] + CoreAsset.baseName + strings[0+11];
            obj = new File(((String) (obj)));
            if(!((File) (obj)).exists())
            {
                logger.debug(strings[10]);
                return;
            }
            vswrModel.load(((File) (obj)));

        }
    }


    /**
     * Reports a single saving task name.
     */
    @Override
    public Collection getSavingTasks(SnapshotContext snapshotcontext)
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add(strings[12]);
        return arraylist;
    }

    /**
     * Parameters are final so the anonymous task can capture them; the work runs off the calling
     * thread and construct returns no value.
     */
    @Override
    public void save(final String directory, SnapshotContext snapshotcontext, final SnapshotCallback callback)
    {
        (new AbstractTask(){

            protected Object construct()
                {
                    saveToFile(directory, callback);
                    return null;
                }

        }).start();
    }

    /**
     * A successful store reports success and, when flowFlag is false, breaks out past the failure
     * status; a false return reports failure, and any exception reports another failure status.
     * taskFinished is reached in all three cases.
     */
    private void saveToFile(String s, SnapshotCallback snapshotcallback)
    {
        saving:
        try
        {
            // 5000 is the same value as timeoutMillis.
            snapshotcallback.setStatus(strings[6+0], 7, 5000, isLocalisationRequired());
            File file = new File(s + strings[2+0] + CoreAsset.baseName + strings[4+0]);
            // Only the immediate parent directory is created; mkdir makes one level.
            File file1 = file.getParentFile();
            if(!file1.exists())
                file1.mkdir();
            if(vswrModel.store(file))
            {
                snapshotcallback.setStatus(strings[3+0], 8, isLocalisationRequired());
                logger.debug(strings[8]);
                if(!SettingsPanel.flowFlag)
                    break saving;
            }
            snapshotcallback.setStatus(strings[5+0], 4, isLocalisationRequired());
            logger.error(strings[1]);
        }
        catch(Exception exception)
        {
            snapshotcallback.setStatus(strings[7], 4, isLocalisationRequired());
            logger.error(strings[0]);
        }
        snapshotcallback.taskFinished(this);
    }

    /**
     * Only reports cancellation to the callback; a save already started keeps running.
     */
    @Override
    public void cancel(SnapshotCallback snapshotcallback)
    {
        snapshotcallback.taskCancelled(this);
    }

    @Override
    public void stopProcess(int i)
    {
    }

    @Override
    public int getSavingPriority()
    {
        return 2;
    }

    @Override
    public boolean isLocalisationRequired()
    {
        return true;
    }

    /**
     * Registers while the model has results and unregisters otherwise; with flowFlag true it
     * registers and then unregisters in the same call.
     */
    @Override
    public void onSnapshotTask(SnapshotContext snapshotcontext)
    {
        if(vswrModel != null && vswrModel.hasResults())
        {
            CoreAsset.register(this);
            if(!SettingsPanel.flowFlag)
                return;
        }
        CoreAsset.unregister(this);
    }

}

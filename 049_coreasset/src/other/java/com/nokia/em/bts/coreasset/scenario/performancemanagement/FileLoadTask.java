/*
 * Loads stored performance results in the background. It first checks that the data directory
 * under the install location exists, then builds a DataParser from the owning PerformanceTask's
 * parser context, settings, filter and options and stores it back on that task. The parser's
 * results go to the task's listener: records for a PerformanceListener, file transfers for any
 * other listener. When the directory or the results are missing, the listener gets status 1
 * instead, and done() then calls finish on the task.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;
import java.util.Collection;

/**
 * Task Class to load the locally stored Performance records and raw data
 * files. 
 * 
 */
class FileLoadTask extends AsyncTask
{
    private static final String DATA_DIRECTORY = "";
    
    private final PerformanceTask task;
    
    /**
     * Constructor.
     */
    FileLoadTask(PerformanceTask task)
    {
        this.task = task;
    }

    @Override
    protected Object doInBackground()
    {
        File list = new File(CoreAsset.getInstallLocation().getFile() + CoreAsset.SEPARATOR +
                             DATA_DIRECTORY + CoreAsset.SEPARATOR);
        if (!list.exists())
        {
            task.listener.statusChanged(1);
            // This is the only path that returns false; every other path returns true, even when
            // nothing was found.
            return false;
        }
        // The parser is stored on the task so that later steps using the task see the same
        // instance.
        task.parser =
                new DataParser(task.parserContext, null,
                                   task.parserSettings, task.parserFilter,
                                   task.parserOptions, task.listener,
                                   "");

        // A PerformanceListener receives parsed records and returns early; any other listener
        // falls through to the transfer branch.
        if (task.listener instanceof PerformanceListener)
        {
            Collection<PerformanceRecord> records = task.parser.getRecords();
            if (records.size() > 0)
            {
                ((PerformanceListener) task.listener).loadRecords(records);
            }
            else
            {
                task.listener.statusChanged(1);
            }
            return true;
        }
        
        FileTransferListener[] transfers = task.parser.getTransfers();
        if (transfers.length > 0)
        {
            task.listener.transfersLoaded(transfers);
        }
        else
        {
            task.listener.statusChanged(1);
        }
        return true;
    }
    
    @Override
    protected void done()
    {
    	// Superclass completion handling runs before the task is finished.
    	super.done();
        task.finish();
    }
}

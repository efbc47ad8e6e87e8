/*
 * Runs the owning PerformanceTask's post-processing in the background; when it completes, done()
 * finishes the task and clears its running flag.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Task Class to encapsulate the activity of post processing
 * after the performance data is transferred.
 * 
 */
class ProcessTask extends AsyncTask
{
    private static final String ERROR_MESSAGE = "";
    
    private final PerformanceTask task;
    
    /**
     * Constructor.
     */
    ProcessTask(PerformanceTask task)
    {
        this.task = task;
    }

    @Override
    protected Object doInBackground()
    {
        return task.postProcess();
    }

    @Override
    protected void done()
    {
        // After finish has run, get() rethrows any failure from postProcess; that failure is
        // logged and reported to the listener as status 5, and the running flag is cleared either
        // way.
        try
        {
            task.finish();
            get();
        }
        catch (Exception e)
        {
            task.logger.error(ERROR_MESSAGE);
            task.listener.statusChanged(5);
        }
        task.setRunning(false);
    }
}

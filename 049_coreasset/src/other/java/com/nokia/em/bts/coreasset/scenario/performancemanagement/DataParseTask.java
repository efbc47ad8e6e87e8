/*
 * Runs the parse of one downloaded performance data file in the background by passing the stored
 * date-time, file and technology to the owning PerformanceTask's parseData; whatever that call
 * returns becomes the result of this task.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;

/**
 * Task Class to encapsulate the activity of parsing the 
 * Performance raw data.
 * 
 */
class DataParseTask extends AsyncTask
{
    private final PerformanceTask task;
    private final String timeDate;
    private final File performanceData;
    private final String tech;
    
    DataParseTask(PerformanceTask task, String timeDate, File performanceData, 
    		String tech)
    {
        this.task = task;
        this.timeDate = timeDate;
        this.performanceData = performanceData;
        this.tech = tech;
    }

    @Override
    protected Object doInBackground()
    {
        return task.parseData(this.timeDate, this.performanceData, this.tech);
    }
}

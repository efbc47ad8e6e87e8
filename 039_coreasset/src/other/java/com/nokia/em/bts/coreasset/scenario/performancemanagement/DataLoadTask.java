/*
 * Background task that passes a stored time string and data file to the scenario's loadData and
 * returns its result.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DataLoadTask extends BackgroundTask
{
    final PerformanceScenario scenario;
    private final String timeDate;
    private final File performanceData;
    
    DataLoadTask(final PerformanceScenario scenario, final String timeDate, final File performanceData) {
        this.scenario = scenario;
        this.timeDate = timeDate;
        this.performanceData = performanceData;
    }
    
    @Override
    protected Object construct() {
        // Each instance carries one time string and one file, both fixed at construction.
        return this.scenario.loadData(this.timeDate, this.performanceData);
    }
}

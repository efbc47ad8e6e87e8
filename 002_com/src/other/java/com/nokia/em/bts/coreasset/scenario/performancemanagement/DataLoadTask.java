package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * This task loads the given performance data through the importer.
 */
class DataLoadTask extends ScenarioThread {
    final String timeDate;
    final File performanceData;
    final PerformanceImporter importer;

    /**
     * A task with an embedded reference to the data we want to load, and also
     * the importer to do the loading.
     */
    DataLoadTask(PerformanceImporter importer, String timeDate, File performanceData) {
        this.importer = importer;
        this.timeDate = timeDate;
        this.performanceData = performanceData;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#construct()
     */
    @Override
    protected Object construct() {
        return importer.loadData(timeDate, performanceData);
    }
}

package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Only for headless mode: Will be invoked when the file fetch has been started,
 * finished and the file has been fetched.  It can be called multiple times.
 */
public interface PerformanceMonitoringScenarioListener {

    /**
     * Called when the file has been fetched.
     * @param timeDate
     * @param xmlFile
     */
    void fileFetched(String timeDate, File xmlFile);

    /**
     * Will be called before the scenario has started fetching files.
     */
    void fileFetchStarted();

    /**
     * Will be called when the file fetch is finished.
     */
    void fileFetchFinished();
}

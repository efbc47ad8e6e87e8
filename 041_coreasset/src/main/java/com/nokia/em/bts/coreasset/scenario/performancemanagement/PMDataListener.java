package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Collection;

/**
 * A performance data listener that also takes the fetched file count, the latest counter file
 * and the results as a collection.
 */
public interface PMDataListener extends PerformanceDataListener {

    /**
     * The number of counter files fetched, reported apart from the results themselves.
     */
    void setFileCount(int fileCount);

    void setLatestCounterFile(File latestCounterFile);

    void performanceDataReceived(Collection<PMResultImpl> pmResultsData);
}

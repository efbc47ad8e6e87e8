/*
 * Extends TaskListener with callbacks for a loaded file, progress updates and a batch of loaded
 * performance records.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Collection;

public interface PerformanceListener extends TaskListener
{
    public void loadFile(File file);

    public void setProgress(int progress);

    public void loadRecords(Collection<PerformanceRecord> records);
}

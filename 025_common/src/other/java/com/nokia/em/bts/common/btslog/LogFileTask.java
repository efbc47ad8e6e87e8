/*
 * Scenario listener for single-mode collection; it only adds a reference to the owning snapshot
 * controller.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesAdapter;

class LogFileTask extends TechLogFilesAdapter
{
    final BtsLogSnapshot snapshot;

    LogFileTask(BtsLogSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }
}

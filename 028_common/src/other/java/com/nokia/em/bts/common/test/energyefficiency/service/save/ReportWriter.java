package com.nokia.em.bts.common.test.energyefficiency.service.save;

import com.nokia.em.bts.common.test.energyefficiency.service.MonitoredEntity;

import java.io.File;
import java.util.List;

public interface ReportWriter {

    /**
     * Write report.
     *
     * @param settings the settings
     * @param machines the machines
     * @param callable the callable
     * @param file the file
     */
    void writeReport(List<MonitoredEntity> settings, List<MonitoredEntity> machines, WriteListener callable, File file);
}

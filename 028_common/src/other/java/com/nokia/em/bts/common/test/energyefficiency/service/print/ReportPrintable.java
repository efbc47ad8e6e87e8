package com.nokia.em.bts.common.test.energyefficiency.service.print;

import com.nokia.em.bts.common.test.energyefficiency.service.MonitoredEntity;

import java.util.List;

public interface ReportPrintable {

    /**
     * Print report.
     *
     * @param rows the rows
     * @param machines the machines
     * @param lifecycle the lifecycle
     */
    void printReport(List<MonitoredEntity> rows, List<MonitoredEntity> machines, PrintLifecycle lifecycle);
}

package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitorController;

import java.io.OutputStream;

public interface ReportWriter {
    /**
     * Writes the report of the given controller to <code>out</code>,
     * stamped with the current date.
     * <br>
     * When <code>out</code> is null, nothing is written.
     */
    void writeReport(MonitorController controller, OutputStream out);
}

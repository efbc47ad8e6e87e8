/*
 * Contract for writing a report of a monitor model to an output stream.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorController;

import java.io.OutputStream;

public interface ReportWriter
{
    public void writeTo(MonitorController model, OutputStream stream);
}

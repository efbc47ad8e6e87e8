/*
 * Package-private contract for adding, removing and listing report listeners, and for generating a
 * report from a model and a date that is passed on to them.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorController;

import java.util.Date;
import java.util.List;

interface ReportRegistry
{
    public void addListener(ReportListener listener);

    public void removeListener(ReportListener listener);

    public List<ReportListener> getListeners();

    public void generateReport(MonitorController model, Date date);
}

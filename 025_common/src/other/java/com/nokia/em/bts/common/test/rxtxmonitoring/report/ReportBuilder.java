package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxMonitorModel;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 
 * High level report builder. Creates reports and notifies report
 * listeners.
 * 
 */
public class ReportBuilder implements ReportCollector, ReportWriter
{
    /** Report listeners. */
    private List<ReportListener> entries;
    private ReportConfig config;

    public ReportBuilder(ReportConfig config)
    {
            this.config = config;
        entries = new ArrayList<ReportListener>();
    }

    @Override
    public void addEntry(final ReportListener e)
    {
        entries.add(e);
    }

    @Override
    public List<ReportListener> getEntries()
    {
        return Collections.unmodifiableList(entries);
    }

    @Override
    public void removeEntry(final ReportListener e)
    {
        entries.remove(e);
    }

    /**
     * Create report and notify listeners.
     * 
     * @param source
     *            Source model.
     * @param date
     *            date
     */
    @Override
    public void createReport(final RxtxMonitorModel source, final Date date)
    {
        ReportPage report = Formatter.createReportPage(source, date, config);
        notifyListeners(report);
    }

    private void notifyListeners(final ReportPage report)
    {
            boolean stopEarly = ReportConfig.stopEarly;
        for (ReportListener listener : entries)
        {
            listener.reportCreated(report);
            if (stopEarly) {
                    break;
            }
        }
    }


    /**
     * Writes a report to an OutputStream.
     * 
     * @param model
     *            from where the report is written.
     * @param os
     *            OutputStream where the report is written.
     */
    @Override
    public void writeReport(RxtxMonitorModel model, OutputStream os)
    {
        String header = config.getHeader();
        String content = config.getContent(model);
        String footer = config.getFooter();

        Formatter.getWriter().write(os, header, footer, content);
    }
    
  
}

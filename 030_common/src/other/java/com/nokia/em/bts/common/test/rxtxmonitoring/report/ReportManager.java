/*
 * Keeps a list of report listeners, builds a ReportDocument from a model and a date and passes it
 * to them. It also writes a text report of a model to a stream, using the header, body and title
 * that the settings provide.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorController;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReportManager implements ReportRegistry, ReportWriter
{
    private ReportSettings settings;
    private List<ReportListener> listeners;

    public ReportManager(ReportSettings settings)
    {
        this.settings = settings;
        listeners = new ArrayList<ReportListener>();
    }

    @Override
    public void addListener(ReportListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public List<ReportListener> getListeners()
    {
        // Returns a read-only view, so callers cannot change the registrations but still see later
        // additions and removals.
        return Collections.unmodifiableList(listeners);
    }

    @Override
    public void removeListener(ReportListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void generateReport(MonitorController model, Date date)
    {
        ReportDocument document = ReportUtils.createDocument(model, date,
                settings);

        notifyListeners(document);
    }

    private void notifyListeners(ReportDocument document)
    {
        // When this static flag is nonzero, only the first registered listener receives the
        // document.
        int throwException = ReportSettings.stopAfterFirst;

        for (ReportListener listener : listeners)
        {
            // Listeners are called one after another in registration order, and an exception from
            // one keeps the rest from being notified.
            listener.onReport(document);

            if (throwException != 0)
            {
                break;
            }
        }
    }

    @Override
    public void writeTo(MonitorController model, OutputStream stream)
    {
        String header = settings.getHeader();
        String body = settings.getBody(model);
        String title = settings.getTitle();

        PrintReportWriter writer = ReportUtils.createWriter();

        writer.writeReport(stream, header, title, body);
    }
}

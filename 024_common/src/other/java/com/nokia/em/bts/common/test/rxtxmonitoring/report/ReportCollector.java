/*
 * Produces monitoring reports in two ways: publish builds a ReportDocument for a controller and
 * date and hands it to the registered listeners in the order they were added, while writeReport
 * formats the current date, the controller's data and the summary through the shared ReportOptions
 * and prints them as plain text to a stream.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitorController;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReportCollector implements ReportSource, ReportWriter {
    private List<ReportListener> listeners;

    /**
     * Shared with every document built by publish and used for all text formatting in writeReport.
     */
    private ReportOptions formatter;
    
    public ReportCollector(ReportOptions formatter) {
        this.formatter = formatter;
        this.listeners = new ArrayList<ReportListener>();
    }
    
    @Override
    public void addListener(ReportListener l) {
        listeners.add(l);
    }

    @Override
    public List<ReportListener> getListeners() {
        // Read-only view of the live list, so later add and remove calls show through it.
        return Collections.unmodifiableList(listeners);
    }

    @Override
    public void removeListener(ReportListener l) {
        listeners.remove(l);
    }
    
    @Override
    public void publish(MonitorController controller, Date date) {
        ReportDocument rep = RxTxMonitoringUtils.createReportGenerator(controller, date, formatter);
        notifyListeners(rep);
    }
    
    private void notifyListeners(ReportDocument rep) {
        int singlePass = ReportOptions.singlePass;
        // With ReportOptions.singlePass nonzero, only the first registered listener receives the
        // report.
        for (ReportListener listener : listeners) {
            listener.onReport(rep);
            if (singlePass != 0) {
                break;
            }
        }
    }
    
    @Override
    public void writeReport(final MonitorController controller, OutputStream out) {
        PrintWriter writer = null;
        // A null stream leaves writer null; the date, data and summary are still formatted, but
        // printReport then writes nothing.
        if(out != null) {
            writer = new PrintWriter(out);
        }
        
        final String now = formatter.formatDate(new Date());
        final String data = formatter.formatData(controller);
        final String summary = formatter.getSummaryText();
        
        PlainReportPrinter reportModel = RxTxMonitoringUtils.createReportModel();
        reportModel.printReport(writer, now, data, summary);
    }

}

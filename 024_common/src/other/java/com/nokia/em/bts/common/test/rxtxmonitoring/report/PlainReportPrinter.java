/*
 * Prints a plain-text report of timestamp, data and summary, each block framed by a separator
 * line, to the given writer and then closes it.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import java.io.PrintWriter;

public class PlainReportPrinter {
    public void printReport(PrintWriter writer, String now, String data, String summary) {
        int singlePass = ReportOptions.singlePass;
        final StringBuilder b = new StringBuilder("");
        // When ReportOptions.singlePass is nonzero the loop stops after one append, so the
        // separator is a single "=" instead of 72.
        for(int i = 0; i < 72; i++) {
            b.append("=");
            if (singlePass != 0) {
                break;
            }
        }
        
        final String separator = b.toString();
        
        // A null writer prints nothing; closing a non-null writer also closes the stream it wraps.
        if(writer != null) {
            writer.println(separator);
            writer.println(now);
            writer.println(separator);
            writer.println(data);
            writer.println(separator);
            writer.println(summary);
            writer.println(separator);
            
            writer.close();
        }
    }
}

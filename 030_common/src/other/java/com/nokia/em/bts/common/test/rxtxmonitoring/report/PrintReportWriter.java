/*
 * Writes a text report to an output stream. The stream is wrapped in a PrintWriter, and a
 * PrintHelper that reaches this object as its PrintableTarget prints the header. The body is then
 * printed directly, and the helper finishes the report.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.poseidon.util.helper.PrintHelper;
import com.nokia.em.poseidon.util.helper.PrintableTarget;

import java.io.OutputStream;
import java.io.PrintWriter;

public class PrintReportWriter implements PrintableTarget
{
    private PrintWriter writer;
    private String title;
    private PrintHelper document;

    /**
     * A null stream writes nothing.
     */
    public void writeReport(OutputStream stream, String header,
            String title, String body)
    {
        if (stream != null)
        {
            initialize(stream, title);

            document = new PrintHelper(this);

            document.printHeader(header);
            writer.print(body);

            document.finish();

            writer.flush();
            // Closing the PrintWriter also closes the caller's stream.
            writer.close();
        }
    }

    public void initialize(OutputStream stream, String title)
    {
        writer = new PrintWriter(stream);
        this.title = title;
    }

    public PrintWriter getWriter()
    {
        return writer;
    }

    public String getTitle()
    {
        return title;
    }
}

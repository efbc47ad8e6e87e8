package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;

/**
 * Writes the autoconfiguration report text to a stream.
 */
public class AutoconfigurationReportWriter {

    private Logger myLogger = Logger.getLogger(AutoconfigurationReportWriter.class);

    /**
     * Writes the report text as UTF-8 and closes the stream. A write failure is only logged.
     *
     * @param stream stream of the report file
     * @param data report text
     */
    public void writeToFile(OutputStream stream, String data) {
        // Closing the writer also closes the caller's stream, on failure too, so the stream cannot
        // be used afterwards.
        try (Writer writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8)) {
            writer.write(data);
        } catch (IOException e) {
            // The caller is not told of the failure; it only reaches the debug log.
            myLogger.debug("Cannot write Autoconfiguration Report data", e);
        }
    }
}

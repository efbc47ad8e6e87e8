package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;

import java.io.OutputStream;

/**
 * Interface for data export.
 */
public interface ViewExporter {

    void open();

    void close();

    void flush();

    /**
     * Writes stored data to output stream.
     * 
     * @param output
     *            - stream to write to
     */
    void writeTo(OutputStream output);

    /**
     * Saves field worth of data with appropriate name
     * 
     * @param id
     *            - entry name
     * @param field
     *            - data to save
     */
    void writeEntry(final String id, final CableField field);
}

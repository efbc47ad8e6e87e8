/*
 * Declares a monitor view's start, stop and refresh steps, how it writes to a stream, and how it
 * takes named metrics.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Metric;

import java.io.OutputStream;

public interface MonitorView {

    void start();

    void stop();

    void refresh();

    void printTo(OutputStream os);
    
    void addMetric(String name, Metric metric);

}

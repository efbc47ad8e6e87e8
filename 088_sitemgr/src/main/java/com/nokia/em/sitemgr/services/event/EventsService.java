/*
 * Service contract for collecting event strings, optionally with a detail log and a warning flag,
 * and for printing or saving the collected events through a supplied printer or exporter.
 */
package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.plugin.service.Service;

import java.io.File;
import java.util.Vector;

import javax.naming.OperationNotSupportedException;

public interface EventsService extends Service {
    public void print(EventPrinter printer);
    
    public void save(File saveFile, EventExporter exporter);

    public void addEvent(String event) throws OperationNotSupportedException;

    public void addEvent(String event, EventLog log) throws OperationNotSupportedException;

    public void addEvent(String event, EventLog log, boolean showWarning) throws OperationNotSupportedException;

    public Vector getEvents();
}

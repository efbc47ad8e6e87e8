/*
 * Contract for writing a list of events to a given file.
 */
package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.util.helper.WriterInterFace;

import java.io.File;
import java.util.List;

public interface EventExporter extends WriterInterFace {
    public void export(File exportFile, List events);
}

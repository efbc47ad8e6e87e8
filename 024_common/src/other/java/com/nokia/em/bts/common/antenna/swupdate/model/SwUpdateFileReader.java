package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;
import java.util.List;

/**
 * Reads software update entries from a file.
 */
public interface SwUpdateFileReader {
    /**
     * Reads the software update entries and associates each entry with its antenna component.
     * @param tswFile 
     */
    public abstract List<SwUpdateEntry> readSwUpdates(File tswFile);

}

/*
 * Contract for collecting fetched files keyed by a date string, then listing or clearing them.
 */
package com.nokia.em.bts.common.pm.service;

import java.io.File;
import java.util.List;

public interface PMFilesAccumulator {

    void add(String date, File file);

    List<File> getFiles();

    void clear();

}

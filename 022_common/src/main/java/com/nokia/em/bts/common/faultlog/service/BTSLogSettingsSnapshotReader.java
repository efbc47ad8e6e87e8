/*
 * Reads a snapshot file into either a Long-to-Long map or a LoggingCategory list.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface BTSLogSettingsSnapshotReader {

    Map<Long, Long> readRadParamsSnapshotData(File snapshot_file);

    List<LoggingCategory> readLogFilesData(File snapshot_file);
}

/*
 * Reads settings from a file, either as a map of long values or as a list of TechLogFile entries.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface FaultLogReader {
	/**
	 * FileAutoConfReport treats a null result as a failed read.
	 */
	Map<Long, Long> readCounterMap(File file);
	List<TechLogFile> readTechLogFiles(File file);
}

package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.CompletableFuture;

import org.apache.log4j.Logger;

/**
 * Writes report text to a file through the given writer.
 */
public class AutoconfigurationReportDefaultSaver implements AutoconfigurationReportSaver {

	private Logger myLogger = Logger.getLogger(AutoconfigurationReportDefaultSaver.class);

    private AutoconfigurationReportWriter myWriter;

    public AutoconfigurationReportDefaultSaver(AutoconfigurationReportWriter writer) {
        myWriter = writer;
    }

    @Override
    public CompletableFuture<Void> save(String data, File selectedFile) {
        try {
			// The stream is passed to the writer without being closed here. If the file cannot be
			// opened, the error is logged and passed on through the returned future.
			FileOutputStream saveStream = new FileOutputStream(selectedFile);
			myWriter.writeToFile(saveStream, data);
		} catch (FileNotFoundException e) {
			myLogger.error("Cannot save Autoconfiguration Report data to file", e);
			return CompletableFuture.failedFuture(e);
		}
        // Completes normally once the data has been handed to the writer.
        return CompletableFuture.completedFuture(null);
    }
}

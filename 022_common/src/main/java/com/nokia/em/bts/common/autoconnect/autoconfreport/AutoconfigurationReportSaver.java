package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.util.concurrent.CompletableFuture;

/**
 * Saving connector. Allows to save the report asynchronously. 
 */
public interface AutoconfigurationReportSaver {

    /**
     * Save the report to the selected file.
     * Saving takes place asynchronously, meaning that the call returns immediately. 
     * @param url URL of the report
     * @param selectedFile The file to save to
     * @return Control future for the save
     */
    public CompletableFuture<Void> save(String url, File selectedFile);
}

/*
 * Holds the per-site result of a file fetch, recording each file name with whether it was fetched,
 * in insertion order. A failed file sets exit code 11, and a later success does not clear it.
 * Adding the same name again replaces its flag but keeps its first position.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileFetchingResults extends OperationResult {
    private Map<String, Boolean> files = new LinkedHashMap<String, Boolean>();
    
    public FileFetchingResults(String address) {
        setAddress(address);
    }
    
    public void addFile(String filename, boolean successful) {
        files.put(filename, successful);
        if (!successful) {
            setExitCode(11);
        }
    }
    
    public Map<String, Boolean> getFiles() {
        return files;
    }
}

/*
 * Result of one site's fetch that also carries the names of the files fetched; it counts as ok
 * only when at least one file name was added.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.List;

public class FileFetchingResults extends OperationResult {
 
    
    private List<String> files = new ArrayList<String>();

    public void addFile(String filename) {
        files.add(filename);
    }
    
    public List<String> getFiles() {
        return files;
    }

    @Override
    public boolean isOk() {
        if (files.size() > 0) {
            return true;
        }
        return false;
    }
}

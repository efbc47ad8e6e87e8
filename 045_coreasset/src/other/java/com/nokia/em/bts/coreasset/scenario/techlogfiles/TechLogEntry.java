/*
 * Holds one log item: a file, a fixed base name, a display name that starts equal to it but can be
 * changed, and a separate list of related files.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TechLogEntry {
    private String displayName;
    private String baseName;
    private final File file;
    /**
     * `setFiles` replaces this list with the caller's list object, and `getFiles` returns it live,
     * so outside changes show here.
     */
    private List<File> files = new ArrayList<File>();

    public TechLogEntry(String name, File file) {
        this.baseName = name;
        this.displayName = name;
        this.file = file;
    }

    public File getFile() {
        return this.file;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getBaseName() {
        return this.baseName;
    }

    /**
     * Only the display name changes. `getBaseName` keeps returning the constructor name.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<File> getFiles() {
        return files;
    }

    public void addFile(File file) {
        files.add(file);
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }
}

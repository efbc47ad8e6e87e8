/*
 * Points to one localisation file; the no-argument constructor leaves the path null until
 * setFilePath is called.
 */
package com.nokia.em.launcher.conf.tool;

public class LocalisationBundle {
    private FilePath myFilePath;
    public LocalisationBundle() {
    }
    public LocalisationBundle(FilePath filePath) {
        myFilePath = filePath;
    }
    public FilePath getFilePath() {
        return myFilePath;
    }
    public void setFilePath(FilePath filePath) {
        myFilePath = filePath;
    }
}

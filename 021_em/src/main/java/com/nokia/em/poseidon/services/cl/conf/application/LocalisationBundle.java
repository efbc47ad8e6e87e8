/*
 * Records the file path of one localisation bundle; the path is null until setFilePath is called,
 * and toString prints it after a "FilePath: " label.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class LocalisationBundle {

    private String myFilePath;

    /*
     * Setter methods
     */
    public void setFilePath(String filePath) {
        myFilePath = filePath;
    }

    /*
     * Getter methods
     */
    public String getFilePath() {
        return myFilePath;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("FilePath: ");
        buffer.append(myFilePath);

        return buffer.toString();
    }
}

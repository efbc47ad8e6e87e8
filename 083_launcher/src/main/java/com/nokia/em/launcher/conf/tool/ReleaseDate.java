/*
 * Release date of a tool, kept as plain text; the no-argument constructor leaves it null.
 */
package com.nokia.em.launcher.conf.tool;

public class ReleaseDate {
    private String myReleaseDate;
    public ReleaseDate() {
        
    }
    public ReleaseDate(String releaseDate) {
        myReleaseDate = releaseDate;
    }
    public String getReleaseDate() {
        return myReleaseDate;
    }
}

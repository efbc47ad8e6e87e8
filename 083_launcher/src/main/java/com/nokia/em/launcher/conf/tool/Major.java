/*
 * Major version number, linked to its Minor, which in turn holds the Build.
 */
package com.nokia.em.launcher.conf.tool;

public class Major extends GenericVersion {
    private Minor myMinor;
    
    public void setMinor(Minor minor) {
        myMinor = minor;
    }
    
    public Minor getMinor() {
        return myMinor;
    }
}

/*
 * Icon location, tried by Tool as a URL, then as a file path.
 */
package com.nokia.em.launcher.conf.tool;

public class AppIcon {
    String myAppIcon;
    
    public AppIcon(String appIcon) {
        myAppIcon = appIcon;
    }
    
    public String getAppIcon() {
        return myAppIcon;
    }
}

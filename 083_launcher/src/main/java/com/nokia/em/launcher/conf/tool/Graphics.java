/*
 * Graphics settings for a tool, holding only its application icon.
 */
package com.nokia.em.launcher.conf.tool;

public class Graphics {
    
    private AppIcon myAppIcon;

	public void setAppIcon(AppIcon appIcon) {
		myAppIcon = appIcon;
	}
	
	public AppIcon getAppIcon() {
		return myAppIcon;
	}
	
}

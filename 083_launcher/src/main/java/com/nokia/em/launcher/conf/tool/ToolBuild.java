/*
 * Build label of a tool; the no-argument constructor gives an empty string rather than null.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolBuild {
	
    private String myToolBuild;

    public ToolBuild() {
    	myToolBuild = "";
    }
    public ToolBuild(String releaseDate) {
    	myToolBuild = releaseDate;
    }
    public String getToolBuild() {
		return myToolBuild;
	}
    
}

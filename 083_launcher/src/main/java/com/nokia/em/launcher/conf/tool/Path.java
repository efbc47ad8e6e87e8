/*
 * One class path entry, to which Tool adds the tool's library path as a prefix.
 */
package com.nokia.em.launcher.conf.tool;

public class Path {
	
    private String myPath;
    
    public Path(String path) {
    	myPath = path;
    }

	public String getPath() {
		return myPath;
	} 
}

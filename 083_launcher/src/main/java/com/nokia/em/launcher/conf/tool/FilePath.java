/*
 * Path to one localisation file, wrapped by LocalisationBundle.
 */
package com.nokia.em.launcher.conf.tool;

public class FilePath {
	
    private String myFilePath;
    
    public FilePath(String filePath) {
    	myFilePath = filePath;
    }

	public String getFilePath() {
		return myFilePath;
	} 
}

/*
 * Arguments after the start class, which Tool adds as one launch argument without splitting them.
 */
package com.nokia.em.launcher.conf.tool;

public class ApplicationParams {
	
    private String myApplicationParams;
    
    public ApplicationParams() {
    }
    
    public ApplicationParams(String applicationParams) {
        myApplicationParams = applicationParams;
    }
    
    public String getApplicationParams() {
		return myApplicationParams;
	} 
}

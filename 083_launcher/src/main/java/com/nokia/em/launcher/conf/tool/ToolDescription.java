/*
 * Description text of a tool; the no-argument constructor leaves it null, and Tool returns it as
 * is.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolDescription {
	
    private String myToolDescription;

    public ToolDescription() {
        
    }

    public ToolDescription(String toolDescription) {
        myToolDescription = toolDescription;
    }
    public String getToolDescription() {
    	return myToolDescription;
    }
    
}

/*
 * The tool's name, which Tool uses together with the version for equality and ordering.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolName {
    private String myToolName;
    
    public ToolName(String toolName) {
        myToolName = toolName;
    }
    public String getToolName() {
        return myToolName;
    }
}

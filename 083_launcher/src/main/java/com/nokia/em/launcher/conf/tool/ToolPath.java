/*
 * Install path of a tool, or a target prefixed with uri:, read by Tool to build launch commands.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolPath {
    private String myToolPath;
    
    public ToolPath(String toolPath) {
        myToolPath = toolPath;
    }
    
    public String getToolPath() {
        return myToolPath;
    }
}

/*
 * Says how to open a tool's documentation: a document name that Tool appends to the tool path, and
 * the Java settings of the viewer it launches.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolDocumentation {
    private String myToolDocName;
    private Java myJava;
    
    public String getDocName() {
        return myToolDocName;
    }
    
    public void setDocName(String toolDocumentation) {
        myToolDocName = toolDocumentation;
    }
    
    public Java getJava() {
        return myJava;
    }
    
    public void setJava(Java java) {
        myJava = java;
    }
    
}

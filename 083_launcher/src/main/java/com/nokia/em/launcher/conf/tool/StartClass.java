/*
 * Main class name that Tool places after the JVM options in a launch command.
 */
package com.nokia.em.launcher.conf.tool;

public class StartClass {

    private String myStartClass;
    
    public StartClass(String startClass) {
        myStartClass = startClass;
    }
    public String getStartClass() {
        return myStartClass;
    }    
}

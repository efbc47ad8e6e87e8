/*
 * Name of the folder under ./jre from which Tool runs the java binary.
 */
package com.nokia.em.launcher.conf.tool;

public class JavaVersion {
    private String myJavaVersion;

    public JavaVersion(String javaVersion) {
        myJavaVersion = javaVersion;
    }

    public String getJavaVersion() {
        return myJavaVersion;
    }
}

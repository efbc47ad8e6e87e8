/*
 * Gathers how a Java process is launched: the Java version, a class path, VM parameters,
 * application parameters and a start class. All five are plain settable fields with no checks, so
 * any left unset is null, and toString lists them with null for the gaps.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class Java {

    private String myJavaVersion;
    private String myApplicationParams;
    /**
     * Held as a ClassPath object rather than a string, so toString prints it in ClassPath's own
     * "Paths: [...]" form.
     */
    private ClassPath myClassPath;
    private String myVmParams;
    private String myStartClass;

    public String getApplicationParams() {
        return myApplicationParams;
    }

    public ClassPath getClassPath() {
        return myClassPath;
    }

    public String getJavaVersion() {
        return myJavaVersion;
    }

    public String getStartClass() {
        return myStartClass;
    }

    public String getVmParams() {
        return myVmParams;
    }

    public void setApplicationParams(String applicationParams) {
        myApplicationParams = applicationParams;
    }

    public void setClassPath(ClassPath classPath) {
        myClassPath = classPath;
    }

    public void setJavaVersion(String javaVersion) {
        myJavaVersion = javaVersion;
    }

    public void setStartClass(String startClass) {
        myStartClass = startClass;
    }

    public void setVmParams(String vmParams) {
        myVmParams = vmParams;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("JavaVersion: ");
        buffer.append(myJavaVersion);
        buffer.append(", ApplicationParams: ");
        buffer.append(myApplicationParams);
        buffer.append(", Classpath: ");
        buffer.append(myClassPath);
        buffer.append(", VmParams: ");
        buffer.append(myVmParams);
        buffer.append(", StartClass: ");
        buffer.append(myStartClass);

        return buffer.toString();
    }
}

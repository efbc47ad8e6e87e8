/*
 * Bean holding how an application is started: a start mode, a manager path, a command-line
 * parameter string and a Java settings object, each null until its setter is called.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class StartParameters {

    private String myStartMode;
    private String myManagerPath;
    private String myCmdLineParams;
    private Java myJava;

    public String getManagerPath() {
        return myManagerPath;
    }
    public String getStartMode() {
        return myStartMode;
    }

    public void setManagerPath(String managerPath) {
        myManagerPath = managerPath;
    }

    public void setStartMode(String startMode) {
        myStartMode = startMode;
    }

    public String getCmdLineParams() {
        return myCmdLineParams;
    }

    public Java getJava() {
        return myJava;
    }

    public void setCmdLineParams(String cmdLineParams) {
        myCmdLineParams = cmdLineParams;
    }

    public void setJava(Java java) {
        myJava = java;
    }

    /**
     * Builds one labelled line, e.g. "StartMode: x, ManagerPath: y, CmdLineParams: null, Java:
     * null" when only the first two are set; the Java part uses that object's own toString.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("StartMode: ");
        b.append(myStartMode);
        b.append(", ManagerPath: ");
        b.append(myManagerPath);
        b.append(", CmdLineParams: ");
        b.append(myCmdLineParams);
        b.append(", Java: ");
        b.append(myJava);
        return b.toString();
    }

}

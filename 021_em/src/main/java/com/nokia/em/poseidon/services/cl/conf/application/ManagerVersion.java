/*
 * Groups a manager's version into major, minor and build parts. Each part is set on its own and
 * nothing ties them together. toString lists the three in that order and prints null for any part
 * not set.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class ManagerVersion {

    private Major myMajor;
    private Minor myMinor;
    private Build myBuild;

    public Build getBuild() {
        return myBuild;
    }

    public Major getMajor() {
        return myMajor;
    }

    public Minor getMinor() {
        return myMinor;
    }

    public void setBuild(Build build) {
        myBuild = build;
    }

    public void setMajor(Major major) {
        myMajor = major;
    }

    public void setMinor(Minor minor) {
        myMinor = minor;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Major: ");
        buffer.append(myMajor);

        buffer.append(", Minor: ");
        buffer.append(myMinor);

        buffer.append(", Build: ");
        buffer.append(myBuild);

        return buffer.toString();
    }

}

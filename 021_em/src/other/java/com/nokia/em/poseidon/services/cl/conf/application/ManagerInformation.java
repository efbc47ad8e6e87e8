/*
 * Carries a manager's identity and network details: build and release version strings, a release
 * date, long and short names, a network element name, one local IP, a LocalIPs list holder, public
 * IP ports, graphics and a hidden flag. ManagerInfoParser reads the build and the software release
 * version from here through the Manager it loads. Every field is set and read on its own with no
 * checks, so unset references stay null.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class ManagerInformation {

    private String myManagerBuild;

    private String mySoftwareReleaseVersion;

    private LocalIP myLocalIP;

    private LocalIPs myLocalIPs;

    private PublicIPPorts myPublicIPPorts;

    private String myReleaseDate;

    /**
     * Stored as a primitive but exposed as a Boolean, so it reads as false until set, and
     * setHidden(null) throws a NullPointerException when the value is unboxed.
     */
    private boolean myHidden;

    /* Element Name: EMLongName */
    private String myEMLongName;

    /* Element Name: EMShortName */
    private String myEMShortName;

    /* Element name: NEName */
    private String myNEName;

    /**
     * Separate from Manager's own graphics field; nothing here keeps the two in step.
     */
    private Graphics myGraphics;

    /* getter methods */

    public String getEMLongName() {
        return myEMLongName;
    }

    public String getEMShortName() {
        return myEMShortName;
    }

    public LocalIP getLocalIP() {
        return myLocalIP;
    }

    public LocalIPs getLocalIPs() {
        return myLocalIPs;
    }

    public PublicIPPorts getPublicIPPorts() {
        return myPublicIPPorts;
    }

    public String getManagerBuild() {
        return myManagerBuild;
    }

    public String getNEName() {
        return myNEName;
    }

    public String getReleaseDate() {
        return myReleaseDate;
    }

    public String getSoftwareReleaseVersion() {
        return mySoftwareReleaseVersion;
    }

    public Graphics getGraphics() {
        return myGraphics;
    }

    public Boolean getHidden() {
        return myHidden;
    }

    /* Setter methods */

    public void setEMLongName(String name) {
        myEMLongName = name;
    }

    public void setEMShortName(String name) {
        myEMShortName = name;
    }

    public void setLocalIP(LocalIP ip) {
        myLocalIP = ip;
    }

    public void setLocalIPs(LocalIPs ips) {
        myLocalIPs = ips;
    }

    public void setPublicIPPorts(PublicIPPorts ports) {
        myPublicIPPorts = ports;
    }

    public void setManagerBuild(String build) {
        myManagerBuild = build;
    }

    public void setNEName(String name) {
        myNEName = name;
    }

    public void setReleaseDate(String date) {
        myReleaseDate = date;
    }

    public void setSoftwareReleaseVersion(String version) {
        mySoftwareReleaseVersion = version;
    }

    public void setGraphics(Graphics graphics) {
        myGraphics = graphics;
    }

    public void setHidden(Boolean hidden) {
        myHidden = hidden;
    }

    @Override
    public String toString() {
        // Public IP ports, graphics and the hidden flag are not printed. LocalIP and LocalIPs add
        // their own text, and each of those begins with Object's class-name-and-hash prefix.
        StringBuffer buffer = new StringBuffer();
        buffer.append("ManagerBuild: ");
        buffer.append(myManagerBuild);
        buffer.append(", SoftwareReleaseVersion: ");
        buffer.append(mySoftwareReleaseVersion);
        buffer.append(", LocalIP: ");
        buffer.append(myLocalIP);
        buffer.append(", LocalIPs: ");
        buffer.append(myLocalIPs);
        buffer.append(", ReleaseDate: ");
        buffer.append(myReleaseDate);
        buffer.append(", EMLongName: ");
        buffer.append(myEMLongName);
        buffer.append(", EMShortName: ");
        buffer.append(myEMShortName);
        buffer.append(", NEName: ");
        buffer.append(myNEName);

        return buffer.toString();
    }
}

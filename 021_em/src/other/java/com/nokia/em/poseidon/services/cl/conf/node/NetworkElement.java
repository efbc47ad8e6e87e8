/*
 * Describes one network element of a node: its name, availability, public and local IP, version
 * and extra text. Availability is an optional field made of a boolean plus a presence flag.
 * setAvailable sets both, and deleteAvailable clears only the flag. Callers should therefore check
 * hasAvailable before relying on getAvailable.
 */
package com.nokia.em.poseidon.services.cl.conf.node;

public class NetworkElement {

    private String myName;
    private boolean myAvailable;
    /**
     * Starts false; until setAvailable runs, getAvailable returns the default false, which looks
     * the same as a real false without this flag.
     */
    private boolean myHasAvailable;
    private String myPublicIP;
    private String myLocalIP;
    private Version myVersion;
    private String myAdditionalInformation;

    public void deleteAvailable() {
        // Leaves myAvailable at its last value; only hasAvailable changes, and toString still
        // prints that old value.
        myHasAvailable=false;
    }

    public String getAdditionalInformation() {
        return myAdditionalInformation;
    }

    public boolean getAvailable() {
        return myAvailable;
    }

    public String getLocalIP() {
        return myLocalIP;
    }

    public String getName() {
        return myName;
    }

    public String getPublicIP() {
        return myPublicIP;
    }

    public Version getVersion() {
        return myVersion;
    }

    public boolean hasAvailable() {
        return myHasAvailable;
    }

    public void setAdditionalInformation(String additionalInformation) {
        myAdditionalInformation = additionalInformation;
    }

    public void setAvailable(boolean available) {
        myAvailable=available;
        myHasAvailable=true;
    }

    public void setLocalIP(String localIP) {
        myLocalIP = localIP;
    }

    public void setName(String name) {
        myName = name;
    }

    public void setPublicIP(String publicIP) {
        myPublicIP = publicIP;
    }

    public void setVersion(Version version) {
        myVersion = version;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("Name: ");
        b.append(myName);
        b.append(", Available: ");
        b.append(myAvailable);
        b.append(", LocalIP: ");
        b.append(myLocalIP);
        b.append(", PublicIP: ");
        b.append(myPublicIP);
        b.append(", Version: ");
        b.append(myVersion);
        b.append(", AdditionalInformation: ");
        b.append(myAdditionalInformation);
        return b.toString();
    }

}

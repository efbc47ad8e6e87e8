/*
 * Describes one local IP address together with a secure protocol and an authentication protocol.
 * The address is fixed by the only constructor, while the protocols are set later and stay null
 * until then.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class LocalIP {

    private String mySecureProtocol;
    private String myAuthenticationProtocol;

    private String myLocalIP;

    public LocalIP(String myLocalIP) {
        this.myLocalIP = myLocalIP;
    }

    public String getLocalIP() {
        return myLocalIP;
    }

    public String getSecureProtocol() {
        return mySecureProtocol;
    }

    public String getAuthenticationProtocol() {
        return myAuthenticationProtocol;
    }

    public void setSecureProtocol(String protocol) {
        mySecureProtocol = protocol;
    }

    public void setAuthenticationProtocol(String protocol) {
        myAuthenticationProtocol = protocol;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(", LocalIP: ");
        buffer.append(myLocalIP);
        buffer.append(", SecureProtocol: ");
        buffer.append(mySecureProtocol);
        buffer.append(", AuthenticationProtocol: ");
        buffer.append(myAuthenticationProtocol);

        // Object's toString supplies the prefix, so the text begins with the class name and hash
        // code, then the leading comma and the fields.
        return super.toString() + buffer.toString();
    }
}

/*
 * Describes one port value with optional secure and authentication protocol names; the port is
 * fixed by the constructor, while the protocols are set afterwards and stay null until then.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class Port {

    private String myPort;
    private String mySecureProtocol;
    private String myAuthenticationProtocol;

    public Port (String port) {
        myPort = port;
    }

    public String getValue() {
        return myPort;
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

    /**
     * The result starts with Object's class-and-hash text, so the appended part begins with a
     * comma, e.g. "...@1a2b, Port: 80, SecureProtocol: null, AuthenticationProtocol: null".
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(", Port: ");
        b.append(myPort);
        b.append(", SecureProtocol: ");
        b.append(mySecureProtocol);
        b.append(", AuthenticationProtocol: ");
        b.append(myAuthenticationProtocol);
        return super.toString() + b.toString();
    }

}

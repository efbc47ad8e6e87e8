/*
 * Holds one public port, kept as the string given at construction, with optional secure and
 * authentication protocol names set later; PublicIPPorts keeps a list of these.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class Port {

  private String myPort;
  private String mySecureProtocol;
  private String myAuthenticationProtocol;
  
  public Port(String value) {
    myPort = value;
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
  
  public void setSecureProtocol(String value) {
    mySecureProtocol = value;
  }

  public void setAuthenticationProtocol(String value) {
    myAuthenticationProtocol = value;
  }
  
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(", Port: ");
    stringBuffer.append(myPort);
    stringBuffer.append(", SecureProtocol: ");
    stringBuffer.append(mySecureProtocol);
    stringBuffer.append(", AuthenticationProtocol: ");
    stringBuffer.append(myAuthenticationProtocol);
    
    // The text starts with Object's class-name-and-hash string from super.toString(), followed by
    // the three fields, each prefixed with a comma.
    return super.toString() + stringBuffer.toString();
  }    
}

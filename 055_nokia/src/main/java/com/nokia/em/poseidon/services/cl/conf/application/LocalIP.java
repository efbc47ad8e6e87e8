/*
 * Describes one local IP address with its secure protocol, authentication protocol and UI
 * shortcut, all held as strings. Only the address is fixed at construction; the other three are
 * set afterwards, and equals and hashCode both cover all four fields.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import com.nokia.em.poseidon.util.GeneralUtils;

public class LocalIP {

  private String myLocalIP;
  private String mySecureProtocol;
  private String myAuthenticationProtocol;
  private String myShortcutInUI;

  public LocalIP(String ip) {
    myLocalIP = ip;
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
  
  public void setSecureProtocol(String value) {
    mySecureProtocol = value;
  }

  public void setAuthenticationProtocol(String value) {
    myAuthenticationProtocol = value;
  }

  public void setShortcutInUI(String value) {
    myShortcutInUI = value;
  }
  public String getShortcutInUI() {
    return myShortcutInUI;
  }  
  
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(", LocalIP: ");
    stringBuffer.append(myLocalIP);
    stringBuffer.append(", SecureProtocol: ");
    stringBuffer.append(mySecureProtocol);
    stringBuffer.append(", AuthenticationProtocol: ");
    stringBuffer.append(myAuthenticationProtocol);
    stringBuffer.append(", Shortcut in UI: ");
    stringBuffer.append(myShortcutInUI);
    
    // The leading ", LocalIP: " text follows Object's default class-name-and-hash string from
    // super.toString().
    return super.toString() + stringBuffer.toString();
  }  
  
  /**
   * Hashcode implementation.
   * 
   * @see Object.hashcode();
   */
  @Override
  public int hashCode() {
    // Null fields contribute 0, so a LocalIP with only the address set hashes to that address
    // string's own hash code.
    int hashLocalIP = myLocalIP == null ? 0 : myLocalIP.hashCode();
    int hashSecureProtocol = mySecureProtocol == null ? 0 : mySecureProtocol.hashCode();
    int hashAuthenticationProtocol = myAuthenticationProtocol == null ? 0 : myAuthenticationProtocol.hashCode();
    int hashShortcutInUI = myShortcutInUI == null ? 0 : myShortcutInUI.hashCode();

    
    // Weights 1, 3, 5 and 7 make the same string weigh differently in each field; int overflow
    // simply wraps around.
    return hashLocalIP + 3 * hashSecureProtocol + 5 * hashAuthenticationProtocol + 7 * hashShortcutInUI;
  }
  
  /**
   * Equals implementation
   * 
   * @see Object.equals()
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof LocalIP)) {
      return false;
    }
    LocalIP objIP = (LocalIP) obj;

    // Every field must match through GeneralUtils.isEqualString, so two entries with the same
    // address but different protocols are not equal.
    if (GeneralUtils.isEqualString(myLocalIP, objIP.getLocalIP()) &&
        GeneralUtils.isEqualString(mySecureProtocol, objIP.getSecureProtocol()) &&
        GeneralUtils.isEqualString(myAuthenticationProtocol, objIP.getAuthenticationProtocol()) &&
        GeneralUtils.isEqualString(myShortcutInUI, objIP.getShortcutInUI())) {
        return true;
    }
    return false;
  }  
  
}

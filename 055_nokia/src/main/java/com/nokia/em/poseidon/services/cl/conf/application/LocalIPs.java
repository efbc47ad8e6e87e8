package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * A class LocalIPs for Store list of LocalIP informations
 */
public class LocalIPs {

  /** List of LocalIP informations */
  private List<LocalIP> myLocalIPs = new ArrayList<LocalIP>();

  /**
   * Setter for localIPs List 
   * 
   * @param localIPs list of LocalIPs
   */
  public void setLocalIPs(List<LocalIP> localIPs) {
    // The list is stored as given, so addLocalIP adds to the caller's list.
    myLocalIPs = localIPs;
  }

  /***
   * Add LocalIP into myLocalIPs list, unless an entry with the same
   * address (ignoring case) is already there.
   * 
   * @param localIP LocalIP
   */
  public void addLocalIP(LocalIP localIP) {
    // Duplicates are found by address alone, ignoring case; a second entry with the same address
    // but other protocols is dropped. Throws NullPointerException if a stored or new address is
    // null.
    for (LocalIP ip : myLocalIPs) {
      if (ip.getLocalIP().equalsIgnoreCase(localIP.getLocalIP())) {
        return;
      }
    }
    myLocalIPs.add(localIP);
  }
  
  /**
   * List of Local IP informations 
   * 
   * @return List of LocalIP informations
   */
  public List<LocalIP> getLocalIPs() {
    return myLocalIPs;
  }
  
  /**
   * Size of LocalIP list.
   * @return size of LocalIP list.
   */
  public int size() {
    return myLocalIPs.size();
  }
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(", LocalIPs: ");
    stringBuffer.append(myLocalIPs);
    
    return super.toString() + stringBuffer.toString();
  }    
}

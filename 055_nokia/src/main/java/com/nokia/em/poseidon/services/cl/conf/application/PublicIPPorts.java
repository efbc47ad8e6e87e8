package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class PublicIPPorts {
  
  /** List of port informations */
  private List<Port> myPorts = new ArrayList<Port>();

  /**
   * Setter for port List 
   * 
   * @param ports list of ports
   */
  public void setPorts(List<Port> ports) {
    // The list is stored as given, not copied.
    myPorts = ports;
  }

  public List<Port> getPorts() {
    return myPorts;
  }
  
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(", Ports: ");
    stringBuffer.append(myPorts);
    
    // Object.toString puts the class name and identity hash first.
    return super.toString() + stringBuffer.toString();
  }    
}

/*
 * Wraps a list of ports that starts empty rather than null. setPorts replaces it by reference, so
 * passing null makes getPorts return null. toString prefixes Object's class-and-hash text.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class PublicIPPorts {

    private List<Port> myPorts = new ArrayList<Port>();

    public void setPorts(List<Port> ports) {
        myPorts = ports;
    }

    public List<Port> getPorts() {
        return myPorts;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(", Ports: ");
        b.append(myPorts);
        return super.toString() + b.toString();
    }
}

/*
 * Holds a list of LocalIP entries that starts empty and is replaced as a whole by setLocalIPs.
 * toString puts Object's class-name-and-hash form first, so its text starts with that and then a
 * comma.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class LocalIPs {
    private List<LocalIP> myLocalIPs = new ArrayList<LocalIP>();

    public void setLocalIPs(List<LocalIP> list) {
        myLocalIPs = list;
    }

    public List<LocalIP> getLocalIPs() {
        return myLocalIPs;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(", LocalIPs: ");
        buffer.append(myLocalIPs);

        return super.toString() + buffer.toString();
    }
}

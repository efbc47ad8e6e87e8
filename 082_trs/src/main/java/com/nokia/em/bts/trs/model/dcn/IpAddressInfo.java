/*
 * Plain mutable pair of an IpAddress and a SubnetMask with no model-group or modifiability checks;
 * both fields start as the EMPTY constants, and the setters store whatever they receive, including
 * null.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

/**
 * Mutable IpInfo class.
 * 
 */
public class IpAddressInfo {

    private IpAddress myLocalIpAddr = IpAddress.EMPTY_ADDRESS;

    private SubnetMask myNetmask = SubnetMask.EMPTY_NETMASK;

    public IpAddress getIpAddress() {
        return myLocalIpAddr;
    }

    public void setIpAddress(IpAddress localIpAddr) {
        this.myLocalIpAddr = localIpAddr;
    }

    public SubnetMask getNetmask() {
        return myNetmask;
    }

    public void setNetmask(SubnetMask netmask) {
        myNetmask = netmask;
    }
}

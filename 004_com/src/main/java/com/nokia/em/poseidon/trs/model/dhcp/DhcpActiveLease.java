package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.net.Inet4Address;
import java.util.Calendar;

/**
 * Read-only view of one DHCP lease; the interface declares no setters.
 */
public interface DhcpActiveLease extends ModelObject {

    /**
     * @return The adress of the dhcp active lease.
     */
    public Inet4Address getIpAddress();
    
    /**
     * @return The identifier of the dhcp active lease.
     */
    public String getIdentifier();
    
    /**
     * @return The lease time-out of the dhcp active lease.
     */
    public Calendar getLeaseEndTime();
    
    /**
     * Retrieves the dhcp configuration of this lease.
     * @return
     */
    public DhcpConfiguration getDhcpConfiguration();
}

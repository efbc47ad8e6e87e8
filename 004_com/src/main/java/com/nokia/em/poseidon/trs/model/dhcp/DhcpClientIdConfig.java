package com.nokia.em.poseidon.trs.model.dhcp;

import java.net.Inet4Address;

/**
 * DHCP configuration that reserves one IPv4 address for a client identifier.
 */
public interface DhcpClientIdConfig extends DhcpConfiguration {

    /**
     * @return The identifier of the dhcp config.
     */
    public String getIdentifier();
    
    /**
     * Sets the identifier of the dhcp config.
     * @param identifier
     */
    public void setIdentifier(String identifier);
    
    /**
     * @return The ip address for the reserved adress.
     */
    public Inet4Address getIpAddress();
    
    /**
     * Sets the ip address of the reserved address.
     * @param ipAddress
     */
    public void setIpAddress(Inet4Address ipAddress);
    
}

package com.nokia.em.poseidon.trs.model.dhcp;

import java.net.Inet4Address;

/**
 * A DHCP configuration that covers a start-to-end IPv4 address range and is named by a user label.
 */
public interface DhcpIpRangeConfig extends DhcpConfiguration
{

     /**
     * Returns the user label of the DhcpIpRangeConfig.
     * @return The DHCP configuration user label.
     */
    public String getUserLabel();

    /**
     * Sets the user label of the DhcpIpRangeConfig.
     * @param userLabel The DHCP configuration user label.
     */
    public void setUserLabel(String userLabel);

    /**
     * Returns the start IP address of the DhcpIpRangeConfig.
     * @return The DHCP configuration start IP address.
     */
    public Inet4Address getStartIpAddress();

    /**
     * Set the start IP address of the DhcpIpRangeConfig.
     * @param startIpAddress The DHCP configuration start IP address.
     */
    public void setStartIpAddress(Inet4Address startIpAddress);

    /**
     * Returns the end IP address of the DhcpIpRangeConfig.
     * @return The DHCP configuration end IP address.
     */
    public Inet4Address getEndIpAddress();

    /**
     * Set the end IP address of the DhcpIpRangeConfig.
     * @param endIpAddress The DHCP configuration end IP address.
     */
    public void setEndIpAddress(Inet4Address endIpAddress);
}

package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.trs.model.ModelGroup;

import java.net.Inet4Address;
import java.util.Collection;

/**
 * Model group that holds the DHCP configurations and active leases, together with lookups by
 * identifier, address and label.
 */
public interface DhcpModelGroup extends ModelGroup
{
    /**
     * Creates DhcpClientIdConfigImpl model object.
     * @return a created DhcpClientIdConfigImpl object.
     */
    public DhcpClientIdConfig createClientIdConfig();

    /**
     * Creates DhcpHwIdConfigImpl model object.
     * @return a created DhcpHwIdConfigImpl object.
     */
    public DhcpHwIdConfig createHwIdConfig();

    /**
     * Creates DhcpIpRangeConfigImpl model object.
     * @return a created DhcpIpRangeConfigImpl object.
     */
    public DhcpIpRangeConfig createIpRangeConfig();

    /**
     * Returns the collection of all DHCP configurations.
     * 
     * @return The collection of all DhcpConfigurations.
     * 
     */
    public Collection getDhcpConfigurations();

    /**
     * Returns the collection of all DHCP Client ID configurations.
     * 
     * @return The collection of all DhcpClientIdConfigs.
     * 
     */
    public Collection getDhcpClientIdConfigs();

    /**
     * Returns the collection of all DHCP HW ID configurations.
     * 
     * @return The collection of all DhcpHwIdConfigs.
     * 
     */
    public Collection getDhcpHwIdConfigs();

    /**
     * Returns the collection of all DHCP IP range configurations.
     * 
     * @return The collection of all DhcpIpRangeConfigs.
     * 
     */
    public Collection getDhcpIpRangeConfigs();

    /**
     * Returns the DhcpClientIdConfigImpl object by given ID.
     * @param identifier Client ID string.
     * 
     * @return The DhcpClientIdConfig object or null if there is no such object by given ID.
     */
    public DhcpClientIdConfig findDhcpConfigurationByClientId(String identifier);

    /**
     * Returns the DhcpHwIdConfigImpl object by given HW ID.
     * @param hwId HW ID string.
     * @return The DhcpHwIdConfig object or null if there is no such object by given ID.
     */
    public DhcpHwIdConfig findDhcpConfigurationByHwId(String hwId);

    /**
     * Returns the DhcpConfiguration object whose IP address or range contains given address.
     * @param ipAddr IP address.
     * @return The DhcpConfiguration object or null if there is no object containing given address.
     */
    public DhcpConfiguration findDhcpConfigurationByIpAddr(Inet4Address ipAddr);

    /**
     * Returns the DhcpIpRangeConfig object by given user label.
     * @param userLabel User label.
     * @return The DhcpIpRangeConfig object or null if there is no such object by given label.
     */
    public DhcpIpRangeConfig findDhcpConfigurationByUserLabel(String userLabel);

    /**
     * Returns a collection of all DHCP active leases.
     *
     * No parameters.
     * @return The collection of all DhcpActiveLease objects.
     */
    public Collection getDhcpActiveLeases();

    /**
     * Returns the DhcpActiveLease object by given client ID.
     * @param clientId Client ID string.
     * @return The DhcpActiveLease object or null if there is no such object by given ID.
     */
    public DhcpActiveLease findDhcpActiveLeaseByClientId(String clientId);

    /**
     * Returns the DhcpActiveLease object by given HW ID.
     * @param hwId HW ID string.
     * @return The DhcpActiveLease object or null if there is no such object by given ID.
     */
    public DhcpActiveLease findDhcpActiveLeaseByHwId(String hwId);

    /**
     * Returns the DhcpActiveLease object whose IP address matches given address.
     * @param ipAddr IP address.
     * @return The DhcpActiveLease object or null if there is no object with given address.
     */
    public DhcpActiveLease findDhcpActiveLeaseByIpAddr(Inet4Address ipAddr);

    /**
     * Returns all active Leases with the given user label.
     * @param userLabel User label.
     * @return The collection of all active Leases with the given user label.
     */
    public Collection findDhcpActiveLeasesByUserLabel(String userLabel);
}

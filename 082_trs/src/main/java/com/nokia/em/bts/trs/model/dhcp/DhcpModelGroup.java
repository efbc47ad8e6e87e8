package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.Collection;

/**
 * Interface for the DHCP model group.<br><br>
 * 
 * Specializes the generic ModelGroup.<br><br>
 */
public interface DhcpModelGroup extends ModelGroup
{

  /**
   * Creates a <code>DhcpClientIdConfig</code> instance of the correct type.
   *
   * @return <code>DhcpClientIdConfig</code> instance
   */
  public DhcpClientIdConfig createClientIdConfig();

  /**
   * Creates a <code>DhcpHwIdConfig</code> instance of the correct type.
   *
   * @return <code>DhcpHwIdConfig</code> instance
   */
  public DhcpHwIdConfig createHwIdConfig();

  /**
   * Creates a <code>DhcpIpRangeConfig</code> instance of the correct type.
   *
   * @return <code>DhcpIpRangeConfig</code> instance
   */
  public DhcpIpRangeConfig createIpRangeConfig();

  /**
   * Gets all DHCP configurations
   *
   * @return Collection containing DHCP configurations
   */
  Collection<DhcpConfiguration> getDhcpConfigurations();

  /**
   * Gets all client ID configurations
   *
   * @return Collection containing client ID configurations
   */
  Collection<DhcpClientIdConfig> getDhcpClientIdConfigs();

  /**
   * Gets all HW ID configurations
   *
   * @return Collection containing HW ID configurations
   */
  Collection<DhcpHwIdConfig> getDhcpHwIdConfigs();

  /**
   * Gets all IP range configurations
   *
   * @return Collection containing IP range configurations 
   */
  Collection<DhcpIpRangeConfig> getDhcpIpRangeConfigs();

  /**
   * Finds DhcpClientIdConfig by client ID
   *
   * @param clientId client ID identifier
   *
   * @return Instance of DhcpClientIdConfig with the given client ID
   *         or null if not found.
   */
  DhcpClientIdConfig findDhcpConfigurationByClientId(String clientId);

  /**
   * Finds DhcpHwIdConfig by HW ID
   *
   * @param hwId HW identifier
   *
   * @return Instance of DhcpHwIdConfig with given HW ID
   *         or null if not found.
   */
  DhcpHwIdConfig findDhcpConfigurationByHwId(String hwId);

  /**
   * Finds DhcpConfiguration by IP address. In case that the same IP address is defined by
   * several configurations, then the first one is returned.
   *
   * @param ip IP address to find
   *
   * @return Instance of DhcpConfiguration descendant that has the given IP address
   *         or null if not found.
   */
  DhcpConfiguration findDhcpConfigurationByIpAddr(IpAddress ip);

  /**
   * Finds DhcpIpRangeConfig by user label
   *
   * @param userLabel user label to find
   *
   * @return Instance of DhcpIpRangeConfig with specified user label
   *         or null if not found.
   */
  DhcpIpRangeConfig findDhcpConfigurationByUserLabel(String userLabel);

  /**
   * Gets all DHCP active leases
   *
   * @return Collection containing DHCP active leases
   */
  Collection<DhcpActiveLease> getDhcpActiveLeases();

  /**
   * Finds DhcpActiveLease by client ID
   *
   * @param clientId client ID identifier
   *
   * @return Instance of DHCP active lease with given client ID
   *         or null if not found.
   */
  DhcpActiveLease findDhcpActiveLeaseByClientId(String clientId);

  /**
   * Finds DhcpActiveLease by HW ID
   *
   * @param hwId HW identifier
   *
   * @return Instance of DHCP active lease with given HW ID
   *         or null if not found.
   */
  DhcpActiveLease findDhcpActiveLeaseByHwId(String hwId);

  /**
   * Finds DhcpActiveLease by IP address
   *
   * @param ip IP address to find
   *
   * @return Instance of DHCP active lease that has the given IP address
   *         or null if not found.
   */
  DhcpActiveLease findDhcpActiveLeaseByIpAddr(IpAddress ip);

  /**
   * Finds DhcpActiveLeases by user label
   *
   * @param userLabel user label to find
   *
   * @return Collection of DHCP active leases with specified user label
   *         or empty collection if not found.
   */
  Collection<DhcpActiveLease> findDhcpActiveLeasesByUserLabel(String userLabel);

}

package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.util.IpAddress;

/**
 * <p>
 * DhcpHwIdConfig interface.
 * </p>
 * <p>
 * Used by SW to group all DHCP configurations that uses HW identifier
 * to access data stored in this class.
 * </p>
 */
public interface DhcpHwIdConfig extends DhcpConfiguration
{
  /**
   * Returns hardware (mac) address.
   */
  String getIdentifier();

  /**
   * Sets hardware (mac) address.
   * @param identifier hardware address
   */
  void setIdentifier(String identifier);

  /**
   * Returns IP address
   * @return IP address
   */
  IpAddress getIpAddress();

  /**
   * Sets IP address.
   * @param ipAddress IP address
   */
  void setIpAddress(IpAddress ipAddress);

}

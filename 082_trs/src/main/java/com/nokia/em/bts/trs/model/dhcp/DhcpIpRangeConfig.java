package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.util.IpAddress;

/**
 * <p>
 * DhcpIpRangeConfig interface.
 * </p>
 * <p>
 * Used by SW to group all DHCP configurations that uses IP Range
 * to access data stored in this class.
 * </p>
 */
public interface DhcpIpRangeConfig extends DhcpConfiguration
{
  /**
   * Returns User Label
   */
  String getUserLabel();

  /**
   * Sets User Label
   * @param userLabel user label
   */
  void setUserLabel(String userLabel);

  /**
   * Returns Start IP Address.
   * @return start IP address
   */
  IpAddress getStartIpAddress();

  /**
   * Sets Start IP address.
   * @param startIpAddress start ip address
   */
  void setStartIpAddress(IpAddress startIpAddress);

  /**
   * Returns End IP address.
   * @return end IP address
   */
  IpAddress getEndIpAddress();

  /**
   * Sets End IP address
   * @param endIpAddress end IP address
   */
  void setEndIpAddress(IpAddress endIpAddress);

}

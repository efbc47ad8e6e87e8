package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelDataMapper;

/**
 *
 * DhcpModelDataMapper extends ModelDataMapper by introducing create methods
 * for some model entities specific to this model.
 */
public interface DhcpModelDataMapper extends ModelDataMapper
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

}

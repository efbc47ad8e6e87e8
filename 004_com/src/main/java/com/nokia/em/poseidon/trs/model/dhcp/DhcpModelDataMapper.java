package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.trs.model.ModelDataMapper;

/**
 * Factory for the DHCP model objects; DhcpModelGroupImpl casts its data mapper to this type, so
 * the mapper it is given must implement it.
 */
public interface DhcpModelDataMapper extends ModelDataMapper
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
}

package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.util.IpAddress;

/**
 * This is an interface for model object <code>DhcpClientIdConfig</code>.
 * It specifies the state attributes and the operations.
 * Model object for Client Identifier Based/Static Dhcp Configuration.
 *
 */
public interface DhcpClientIdConfig extends DhcpConfiguration
{
    /**
     * Getter method for the attribute <i>identifier</i>.
     * @return the <i>Identifier</i> of type String
     */
    String getIdentifier();

    /**
     * Setter method for the attribute <i>identifier</i>.
     * @param identifier the <i>Identifier</i> of type String
     */
    void setIdentifier( final String identifier );

    /**
     * Getter method for the attribute <i>ipAddress</i>.
     * @return the <i>IpAddress</i> of type {@link com.nokia.em.bts.trs.util.IpAddress}
     */
    IpAddress getIpAddress();

    /**
     * Setter method for the attribute <i>ipAddress</i>.
     * @param ipAddress the <i>IpAddress</i> of type {@link IpAddress}
     */
    void setIpAddress( final IpAddress ipAddress );

}

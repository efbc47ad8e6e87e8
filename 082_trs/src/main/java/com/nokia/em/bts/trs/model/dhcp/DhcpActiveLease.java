package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.Calendar;

/**
 * Model object for Active Dhcp Lease.
 *
 */
public interface DhcpActiveLease extends ModelObject
{
    /**
     * Getter method for the attribute <i>ipAddress</i>.
     * @return the <i>IpAddress</i> of type {@link com.nokia.em.bts.trs.util.IpAddress}
     */
    IpAddress getIpAddress();

    /**
     * Getter method for the attribute <i>identifier</i>.
     * @return the <i>Identifier</i> of type String
     */
    String getIdentifier();

    /**
     * Getter method for the attribute <i>leaseEndTime</i>.
     * @return the <i>LeaseEndTime</i> of type java.util.Calendar
     */
    Calendar getLeaseEndTime();

    /**
     * Getter method for the attribute <i>dhcpConfiguration</i>.
     * @return the <i>DhcpConfiguration</i> of type {@link DhcpConfiguration}
     */
    DhcpConfiguration getDhcpConfiguration();
}

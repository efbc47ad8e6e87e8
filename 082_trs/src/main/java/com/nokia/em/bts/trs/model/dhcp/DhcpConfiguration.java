package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.Collection;

/**
 * This is an interface for model object <code>DhcpConfiguration</code>.
 * It specifies the state attributes and the operations.
 * Base class for Dhcp Configuration class hierarchy.
 *
 */
public interface DhcpConfiguration extends ModelObject
{
    /**
     * Getter method for the attribute <i>activeLeases</i>.
     * @return the <i>ALL ACTIVE LEASES</i> of type {@link DhcpActiveLease}
     */
    Collection<DhcpActiveLease> getActiveLeases();

    /**
     * Getter method for the attribute <i>defaultLeaseTime</i>.
     * @return the <i>DefaultLeaseTime</i> of type int
     */
    int getDefaultLeaseTime();

    /**
     * Setter method for the attribute <i>defaultLeaseTime</i>.
     * @param defaultLeaseTime the <i>DefaultLeaseTime</i> of type int
     */
    void setDefaultLeaseTime( final int defaultLeaseTime );

    /**
     * Getter method for the attribute <i>maxLeaseTime</i>.
     * @return the <i>MaxLeaseTime</i> of type int
     */
    int getMaxLeaseTime();

    /**
     * Setter method for the attribute <i>maxLeaseTime</i>.
     * @param maxLeaseTime the <i>MaxLeaseTime</i> of type int
     */
    void setMaxLeaseTime( final int maxLeaseTime );

    /**
     * Getter method for the attribute <i>minLeaseTime</i>.
     * @return the <i>MinLeaseTime</i> of type int
     */
    int getMinLeaseTime();

    /**
     * Setter method for the attribute <i>minLeaseTime</i>.
     * @param minLeaseTime the <i>MinLeaseTime</i> of type int
     */
    void setMinLeaseTime( final int minLeaseTime );

}

package com.nokia.em.bts.coreasset.configuration;

/**
 * Interface For Link in BTS Configuration.
 *
 */
public interface Link extends BTSConfigObject
{

    /**
     * Gets link Type Name.
     *
     * @return Gets link Type Name.
     */
    String getLinkType();

    /**
     * Gets link Name.
     *
     * @return Gets link Name.
     */
    String getLinkName();

    /**
     * Tells state of link
     *
     * @return True if link is connected to unit, otherwise returns false.
     */
    boolean isLinkConnected();

    /**
     * Gets Unit ID
     *
     * @return ID of unit.
     */
    int getUnitId();
}

package com.nokia.em.bts.coreasset.configuration;

/**
 * This interface defines a Link.
 * 
 * 
 */
public interface Link extends BTSConfigObject {

    /**
     * Gets the type of the link.
     * @return Type of the link.
     */
    public String getLinkType();

    /**
     * Tells if Link is connected.
     * @return True if Link is connected otherwise false.
     */
    public boolean isLinkConnected();

    /**
     * Gets unitId.
     * @return UnitId.
     */
    public int getUnitId();

}

package com.nokia.em.bts.coreasset.configuration;

/**
 * This interface represents link from BTS model.
 */

public interface Link extends BTSConfigObject
{
    /**
     * Returns type of the link.
     * @return type of the link
     */
    String getLinkType();

    /**
     * Returns the name of the link.
     */
    String getLinkName();

    /**
     * Returns the registered managers of the link as a single string.
     */
    String getLinkRegisteredManagers();

    /**
     * Returns state of the link.
     * @return true if link is connected otherwise false
     */
    boolean isLinkConnected();

    /**
     * Returns the id of the unit this link belongs to.
     */
    int getUnitId();
}

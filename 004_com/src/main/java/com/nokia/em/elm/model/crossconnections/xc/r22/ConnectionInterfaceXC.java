package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;

/**
 * Extends the ConnectionInterface model by adding additional methods.
 */
public interface ConnectionInterfaceXC extends ConnectionInterface
{
    /**
     * Convenience method to check if this Connection Interface represents a
     * Virtual CCU.
     *
     * @return <code>true</code> if this interface represents a Virtual CCU,
     * <code>false</code> otherwise.
     */
    boolean isCCU();

    /**
     * @return The connection interface type as string.
     */
    public String getTypeAsString();

    /**
     * Returns the channel at the given position.
     */
    public Channel getVirtualInterface(int position);
}

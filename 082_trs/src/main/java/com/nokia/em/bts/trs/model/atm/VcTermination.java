package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * VcTermination Interface.
 */
public interface VcTermination extends ModelObject {

    /**
     * Set the parent Virtual channel.
     *
     * @param newVirtualChannelID The Virtual Channel where this VC termination belongs to.
     */
    public void setVirtualChannel(VirtualChannel newVirtualChannelID);

    /**
     * Get the parent Virtual channel.
     *
     * @return The Virtual channel where this VC termination belongs to.
     */
    public VirtualChannel getVirtualChannel();

}

package com.nokia.em.bts.trs.model.cesopsn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.List;

/**
 * CES PW tunnel model interface.
 *
 */

public interface CesPseudowireTunnel extends ModelObject {

    /**
     * Get the destination address of the peer.
     *
     * @return the destIpAddress IP address of the CES pseudowire tunnel peer
     */
    IpAddress getDestIpAddress();

    /**
     * Set the destination address of the peer.
     *
     * @param destIpAddress IP address of the CES pseudowire tunnel peer
     */
    void setDestIpAddress(IpAddress destIpAddress);

    /**
     * Get the CES PW tunnel identifier.
     *
     * @return the cesPwtId
     */
    int getCesPwtId();

    /**
     * Set the CES PW tunnel identifier.
     *
     * @param cesPwId CES pseudowire tunnel identifier within CES Interface
     */
    void setCesPwtId(int cesPwId);

    /**
     * Get the List of CES Pseudowires.
     *
     * @return the List of CES Pseudowires
     */
    List<CesPseudowire> getCesPseudowires();

    /**
     * Create and add {@link CesPseudowire} on this object.
     *
     * @return the created {@link CesPseudowire}
     */
    CesPseudowire createCesPseudowire();

    /**
     * Gets the Required Bandwidth needed by this Pseudowire Tunnel.
     *
     * @return the required bandwidth by this Pseudowire tunnel.
     */
    int getPwtRequiredBandwidth();

}

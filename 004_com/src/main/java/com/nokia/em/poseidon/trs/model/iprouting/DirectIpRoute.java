package com.nokia.em.poseidon.trs.model.iprouting;

import com.nokia.em.poseidon.trs.model.dcn.DcnIface;

/**
 * DirectIpRoute is a representation of a direct route in
 * routing table.
 */
public interface DirectIpRoute extends IpRoute
{
    /**
     * Returns the DCN interface that is associated to the direct route.
     * @return The DCN interface that is associated to the direct route.
     */
    DcnIface getDncInterface();
}

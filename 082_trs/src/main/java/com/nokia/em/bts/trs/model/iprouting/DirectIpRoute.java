package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.model.dcn.DcnIface;

/**
 * DirectIpRoute class represents direct routing
 */
public interface DirectIpRoute extends IpRoute
{
    /*
     * **************************************************************************
     * Getters and Setters
     * **************************************************************************
     */

    DcnIface getDncInterface();
}

package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.util.IpAddress;

/**
 * Indirect IP Route class represents indirect routing
 */
public interface IndirectIpRoute extends IpRoute
{

    /*
     * **************************************************************************
     * Member Variables - Constants
     * **************************************************************************
     */

    /**
     * Constant for OSPF type UNKNOWN.
     */
    int OSPF_TYPE_UNKNOWN = 0;

    /**
     * Constant for OSPF type E1.
     */
    int OSPF_TYPE_E1 = 1;

    /**
     * Constant for OSPF type E2.
     */
    int OSPF_TYPE_E2 = 2;

    /*
     * **************************************************************************
     * Getters and Setters
     * **************************************************************************
     */

    /**
     * @param gateway
     * the gateway to set.
     */
    void setGateway(IpAddress gateway);

    /**
     * @return the gateway
     */
    IpAddress getGateway();

    /**
     * Sets the Ospf Type for ospf announcement.
     * Values accepted are OSPF_TYPE_*
     * 
     * @param ospfType
     * the Ospf Type.
     */
    void setOspfType(int ospfType);

    /**
     * gets the Ospf Type for ospf announcement.
     * returns one of the OSPF_TYPE_* constants.
     * 
     * @return the Ospf Type.
     */
    int getOspfType();

    /**
     * Sets the Ospf Cost for ospf announcement.
     * 
     * @param ospfCost
     * the Ospf Cost.
     */
    void setOspfCost(int ospfCost);

    /**
     * gets the Ospf Cost for ospf announcement.
     * 
     * @return the Ospf Cost.
     */
    int getOspfCost();

    /**
     * Sets whether Ospf announcement is enabled.
     * 
     * @param ospfAdvertisementEnabled
     * whether Ospf announcement is enabled.
     */
    void setOspfAdvertisementEnabled(boolean ospfAdvertisementEnabled);

    /**
     * gets whether Ospf announcement is enabled.
     * 
     * @return whether Ospf announcement is enabled.
     */
    boolean isOspfAdvertisementEnabled();

    /**
     * This method gets the Direct Ip Route that is linked with this Indirect Ip Route.
     * It returns a Direct Ip Route with the correct subnet for this indirect routing.
     * returns the Direct Ip Route for this Indirect route.
     * returns null if the indirect route is not valid (it doesn't point to a local subnet).
     * 
     * @return the direct Ip Route for the Indirect Route
     */
    DirectIpRoute getDirectIpRoute();

    /**
     * Ask if the Indirect IpRoute it pointing to a local subnet. If it does, is a valid Indirect IpRoute.
     * 
     * @return true if the Indirect Ip Route points to a local subnet.
     */
    boolean isIndirectIpRouteValid();
}

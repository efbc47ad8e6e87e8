package com.nokia.em.poseidon.trs.model.iprouting;

import java.net.Inet4Address;

/**
 * IndirectIpRoute is a representation of a indirect route in
 * routing table.
 */
public interface IndirectIpRoute extends IpRoute
{
    /**
     * OSPF type codes stored by setOspfType; an indirect route starts with the unknown type.
     */
    public static final int     OSPF_TYPE_UNKNOWN       = 0;

    public static final int     OSPF_TYPE_E1            = 1;

    public static final int     OSPF_TYPE_E2            = 2;

    /**
     * Setter for the gateway address of the indirect ip route.
     * @param address The gateway address of the ip route.
     */
    void setGateway(final Inet4Address address);

    /**
     * Getter for the gateway address of the indirect ip route.
     * @return The gateway address of the ip route.
     */
    Inet4Address getGateway();

    /**
     * Setter for the ospf type of the indirect ip route.
     * @param type The ospf type of the ip route.
     */
    void setOspfType(final int type);

    /**
     * Getter for the ospf type of the indirect ip route.
     * @return The ospf type of the ip route.
     */
    int getOspfType();

    /**
     * Setter for the ospf cost of the indirect ip route.
     * @param cost The ospf cost of the ip route.
     */
    void setOspfCost(final int cost);

    /**
     * Getter for the ospf cost of the indirect ip route.
     * @return The ospf cost of the ip route.
     */
    int getOspfCost();

    /**
     * Setter for OSPF advertisement enabled or disabled.
     * @param isOspfAdvertisementEnabled The OSPF advertisement enabled or disabled.
     */
    void setOspfAdvertisementEnabled(final boolean isOspfAdvertisementEnabled);

    /**
     * Getter for OSPF advertisement enabled or disabled.
     * @return The OSPF advertisement enabled or disabled.
     */
    boolean isOspfAdvertisementEnabled();

    /**
     * Getter for direct interface of the indirect ip route.
     * @return The direct interface of the indirect ip route. Returns null if there is no such object.
     */
    DirectIpRoute getDirectIpRoute();

    /**
     * Validity check for IndirectIpRoute object.
     * @return true if there is a direct ip route for the same interface that 
     *         this indirect ip route has the network address as a gateway.
     */
    boolean isIndirectIpRouteValid();
}

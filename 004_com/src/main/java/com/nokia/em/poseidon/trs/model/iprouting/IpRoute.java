package com.nokia.em.poseidon.trs.model.iprouting;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.net.Inet4Address;

/**
 * IpRoute is a representation of a route in routing table.
 */
public interface IpRoute extends ModelObject
{
    /**
     * Route flags
     */
    int             FLAG_UNKNOWN            = 0;
    /**
     * Single-bit flags, combined by bitwise OR; FLAG_UP is the highest bit and is where
     * parseRouteFlags starts its scan.
     */
    int             FLAG_BLACKHOLE          = 0x1;
    int             FLAG_CLONING            = 0x2;
    int             FLAG_DYNAMIC            = 0x4;
    int             FLAG_GATEWAY            = 0x8;
    int             FLAG_HOST               = 0x10;
    int             FLAG_LLINFO             = 0x20;
    int             FLAG_MODIFIED           = 0x40;
    int             FLAG_PROTO1             = 0x80;
    int             FLAG_PROTO2             = 0x100;
    int             FLAG_REJECT             = 0x200;
    int             FLAG_STATIC             = 0x400;
    int             FLAG_UP                 = 0x800;

    /**
     * Ip Route types
     */
    int             TYPE_UNKNOWN            = 0;
    /**
     * Type codes; each subclass constructor sets its own, for example TYPE_DIRECT is 3.
     */
    int             TYPE_OTHER              = 1;
    int             TYPE_INVALID            = 2;
    int             TYPE_DIRECT             = 3;
    int             TYPE_INDIRECT           = 4;

    /**
     * Ip Route protocols
     */
    int             PROTOCOL_UNKNOWN        = 0;
    /**
     * Numeric codes returned by getProtocol; zero means the protocol is unknown.
     */
    int             PROTOCOL_LOCAL          = 1;
    int             PROTOCOL_NETMGMT        = 2;
    int             PROTOCOL_ICMP           = 3;
    int             PROTOCOL_EGP            = 4;
    int             PROTOCOL_GGP            = 5;
    int             PROTOCOL_HELLO          = 6;
    int             PROTOCOL_RIP            = 7;
    int             PROTOCOL_ISIS           = 8;
    int             PROTOCOL_ESIS           = 9;
    int             PROTOCOL_CISCO_IGRP     = 10;
    int             PROTOCOL_BBN_SPF_IGP    = 11;
    int             PROTOCOL_OSPF           = 12;
    int             PROTOCOL_BGP            = 13;

    /**
     * Setter for destination ip address.
     * @param address The destination ip address.
     */
    void setDestIpAddr(final Inet4Address address);

    /**
     * Getter for destination ip address.
     * @return The destination ip address.
     */
    Inet4Address getDestIpAddr();

    /**
     * Setter for net mask.
     * @param address The net mask.
     */
    void setNetMask(final Inet4Address address);

    /**
     * Getter for net mask.
     * @return The netMask of the route.
     */
    Inet4Address getNetMask();

    /**
     * Getter for route flags.
     * @return The route flags.
     */
    int getRouteFlags();

    /**
     * Getter for route type.
     * @return The route type.
     */
    int getRouteType();

    /**
     * Is static route flag.
     * @return Is static route flag.
     */
    boolean isStaticRoute();

    /**
     * Getter for route age.
     * @return The route age.
     */
    int getRouteAge();

    /**
     * Getter for route protocol.
     * @return The route protocol.
     */
    int getProtocol();
}

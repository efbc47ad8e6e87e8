package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

/**
 * This interface represents the IpRoute class from IpRoutingModelGroup.
 */
public interface IpRoute extends ModelObject
{
    
    /*
     * **************************************************************************
     * Member Variables - Constants
     * **************************************************************************
     */
    
    /**
     * Constant representing all Route Flag values UNKNOWN.
     */
    int FLAG_UNKNOWN = 0;
    
    /**
     * Constant representing Route Flag value BLACKHOLE.
     */
    int FLAG_BLACKHOLE = 1;
    
    /**
     * Constant representing Route Flag value CLONING.
     */
    int FLAG_CLONING = 2;
    
    /**
     * Constant representing Route Flag value DYNAMIC.
     */
    int FLAG_DYNAMIC = 4;
    
    /**
     * Constant representing Route Flag value GATEWAY.
     */
    int FLAG_GATEWAY = 8;
    
    /**
     * Constant representing Route Flag value HOST.
     */
    int FLAG_HOST = 16;
    
    /**
     * Constant representing Route Flag value LLINFO.
     */
    int FLAG_LLINFO = 32;
    
    /**
     * Constant representing Route Flag value MODIFIED.
     */
    int FLAG_MODIFIED = 64;
    
    /**
     * Constant representing Route Flag value PROTO1.
     */
    int FLAG_PROTO1 = 128;
    
    /**
     * Constant representing Route Flag value PROTO2.
     */
    int FLAG_PROTO2 = 256;
    
    /**
     * Constant representing Route Flag value REJECT.
     */
    int FLAG_REJECT = 512;
    
    /**
     * Constant representing Route Flag value STATIC.
     */
    int FLAG_STATIC = 1024;
    
    /**
     * Constant representing Route Flag value UP.
     */
    int FLAG_UP = 2048;
    
    /**
     * Constant representing Route Type UNKNOWN.
     */
    int TYPE_UNKNOWN = 0;
    
    /**
     * Constant representing Route Type OTHER.
     */
    int TYPE_OTHER = 1;
    
    /**
     * Constant representing Route Type INVALID.
     */
    int TYPE_INVALID = 2;
    
    /**
     * Constant representing Route Type DIRECT.
     */
    int TYPE_DIRECT = 3;
    
    /**
     * Constant representing Route Type INDIRECT.
     */
    int TYPE_INDIRECT = 4;
    
    /**
     * Constant representing all Route Protocol value UNKNOWN.
     */
    int PROTOCOL_UNKNOWN = 0;
    
    /**
     * Constant representing Route Protocol value LOCAL.
     */
    int PROTOCOL_LOCAL = 1;
    
    /**
     * Constant representing Route Protocol value NETMGMT.
     */
    int PROTOCOL_NETMGMT = 2;
    
    /**
     * Constant representing Route Protocol value ICMP.
     */
    int PROTOCOL_ICMP = 3;
    
    /**
     * Constant representing Route Protocol value EGP.
     */
    int PROTOCOL_EGP = 4;
    
    /**
     * Constant representing Route Protocol value GGP.
     */
    int PROTOCOL_GGP = 5;
    
    /**
     * Constant representing Route Protocol value HELLO.
     */
    int PROTOCOL_HELLO = 6;
    
    /**
     * Constant representing Route Protocol value RIP.
     */
    int PROTOCOL_RIP = 7;
    
    /**
     * Constant representing Route Protocol value ISIS.
     */
    int PROTOCOL_ISIS = 8;
    
    /**
     * Constant representing Route Protocol value ESIS.
     */
    int PROTOCOL_ESIS = 9;
    
    /**
     * Constant representing Route Protocol value CISCO_IGRP.
     */
    int PROTOCOL_CISCO_IGRP = 10;
    
    /**
     * Constant representing Route Protocol value BBN_SPF_IGP.
     */
    int PROTOCOL_BBN_SPF_IGP = 11;
    
    /**
     * Constant representing Route Protocol value OSPF.
     */
    int PROTOCOL_OSPF = 12;
    
    /**
     * Constant representing Route Protocol value BGP.
     */
    int PROTOCOL_BGP = 13;

    /*
     * **************************************************************************
     * Getters and Setters
     * **************************************************************************
     */

    /**
     * sets the Ip Address of the Destination.
     * 
     * @param destinationIpAddress
     * the Destination Ip Address to set.
     */
    void setDestIpAddr(IpAddress destinationIpAddress);

    /**
     * gets the Ip Address of the Destination.
     * 
     * @return the Destination Ip Address.
     */
    IpAddress getDestIpAddr();

    /**
     * sets the Netmask.
     * 
     * @param netmask
     * the Netmask to set.
     */
    void setNetMask(SubnetMask netmask);

    /**
     * gets the Netmask.
     * 
     * @return the Netmask.
     */
    SubnetMask getNetMask();

    /**
     * gets the values of the Route Flags for this Route.
     * returns one or more of FLAG_* constants
     * 
     * @return values of the Route Flags.
     */
    int getRouteFlags();

    /**
     * gets the Route Type for this Route.
     * returns one of TYPE_* constants.
     * 
     * @return Route Type.
     */
    int getRouteType();

    /**
     * gets whether the Route is for a static or dinamic interface.
     * 
     * @return whether the Route is for a static or dinamic interface
     */
    boolean isStaticRoute();

    /**
     * gets the Route Age for this Route.
     * 
     * @return the Route Age.
     */
    int getRouteAge();

    /**
     * gets the Protocol used for the current Route.
     * Returns one of PROTOCOL_* constants.
     * 
     * @return the Protocol used for the current Route
     */
    int getProtocol();
}

package com.nokia.em.bts.trs.model.iprouting;

/**
 * This interface represents the Ip Routing functionality for BTS
 */
public interface BtsIpRoutingModelGroup extends IpRoutingModelGroup
{
}

package com.nokia.em.bts.trs.model.pw;

/**
 * PseudowireTunnelVlan is a VLAN pseudowire tunnel.
 *
 */
public interface PseudowireTunnelVlan extends PseudowireTunnel
{

}

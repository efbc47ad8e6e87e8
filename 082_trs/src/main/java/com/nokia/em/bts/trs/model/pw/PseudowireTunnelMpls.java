package com.nokia.em.bts.trs.model.pw;

/**
 * PseudowireTunnelMpls is an MPLS pseudowire tunnel.
 *
 */
public interface PseudowireTunnelMpls extends PseudowireTunnel
{

}

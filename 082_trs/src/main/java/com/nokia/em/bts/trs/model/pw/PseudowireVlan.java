package com.nokia.em.bts.trs.model.pw;

/**
 * PseudowireVlan is a VLAN pseudowire.
 *
 */
public interface PseudowireVlan extends Pseudowire
{

}

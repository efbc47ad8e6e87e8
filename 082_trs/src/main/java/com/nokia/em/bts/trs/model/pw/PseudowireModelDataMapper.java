package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelDataMapper;

/**
 * Interface definition for the <code>PseudowireModelDataMapper</code>.
 */
public interface PseudowireModelDataMapper extends ModelDataMapper {

    /**
     * Creates a new pseudowire tunnel ip.
     * 
     * @param pseudowireNeImpl the associated pseudowire NE implementation
     * @return It will create and return a new pseudowire tunnel
     */
    public PseudowireTunnelIp createPseudowireTunnelIp(PseudowireNeImpl pseudowireNeImpl);


    /**
     * Creates a new pseudowire tunnel mpls.
     * 
     * @param pseudowireNeImpl the associated pseudowire NE implementation
     * @return It will create and return a new pseudowire tunnel
     */
    public PseudowireTunnelMpls createPseudowireTunnelMpls(PseudowireNeImpl pseudowireNeImpl);


    /**
     * Creates a new pseudowire tunnel vlan.
     * 
     * @param pseudowireNeImpl the associated pseudowire NE implementation
     * @return It will create and return a new pseudowire tunnel
     */
    public PseudowireTunnelVlan createPseudowireTunnelVlan(PseudowireNeImpl pseudowireNeImpl);


    /**
     * Creates a new pseudowire ip.
     * 
     * @param pseudowireTunnelImpl the associated pseudowire tunnel implementation
     * @return It will create and return a new pseudowire
     */
    public PseudowireIp createPseudowireIp(PseudowireTunnelImpl pseudowireTunnelImpl);


    /**
     * Creates a new pseudowire mpls.
     * 
     * @param pseudowireTunnelImpl the associated pseudowire tunnel implementation
     * @return It will create and return a new pseudowire
     */
    public PseudowireMpls createPseudowireMpls(PseudowireTunnelImpl pseudowireTunnelImpl);


    /**
     * Creates a new pseudowire vlan.
     * 
     * @param pseudowireTunnelImpl the associated pseudowire tunnel implementation
     * @return It will create and return a new pseudowire
     */
    public PseudowireVlan createPseudowireVlan(PseudowireTunnelImpl pseudowireTunnelImpl);
}

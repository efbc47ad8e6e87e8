package com.nokia.em.bts.trs.model.pw;

/**
 * PseudowireTunnelIp is an IP pseudowire tunnel.
 *
 */
public interface PseudowireTunnelIp extends PseudowireTunnel
{
    
    /**
     * Set TTL. Time to live.
     * @param aTtl TTL.
     */
    public void setIpTimeToLive(int aTtl);
    
    /**
     * Return TTL.
     * @return TTL.
     */
    public int getIpTimeToLive();
}

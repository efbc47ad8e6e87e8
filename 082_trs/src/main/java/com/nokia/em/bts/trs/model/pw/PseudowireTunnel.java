/*
 * Declares a pseudowire tunnel. It offers factories for IP, MPLS and VLAN pseudowires and a lookup
 * of a pseudowire by ATM virtual channel. It also holds Ethernet link and VLAN id settings,
 * next-hop, remote and local IP addresses with a subnet mask, an in-use flag and an ATM capacity.
 * A connectivity check takes a progress listener and returns a CheckTunnelConnectivityOperation.
 */
package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.List;

public interface PseudowireTunnel extends ModelObject {

    public Pseudowire createPseudowireIp();

    public Pseudowire createPseudowireMpls();

    public Pseudowire createPseudowireVlan();

    public Pseudowire findPseudowire(VirtualChannel aAtmVc);

    public void setEthernetLinks(List<EthernetInterface> aEthernetLinks);

    public List<EthernetInterface> getEthernetLinks();

    public void setActiveEthIf(EthernetInterface aActiveEthIf);

    public EthernetInterface getActiveEthIf();

    public void addVlanId(int aVlanId);

    public void setVlanIds(List<Integer> aVlanIds);

    public List<Integer> getVlanIds();

    public List<Pseudowire> getPseudowires();

    public void setInUse(boolean aInUse);

    public boolean isInUse();

    public void setNextHopIpAddr(IpAddress aNextHopIpAddr);

    public IpAddress getNextHopIpAddr();

    public void setRemoteIpAddr(IpAddress aRemoteIpAddr);

    public IpAddress getRemoteIpAddr();

    public void setLocalIpAddr(IpAddress aLocalIpAddr);

    public IpAddress getLocalIpAddr();

    public void setSubnetMask(SubnetMask aSubnetMask);

    public SubnetMask getSubnetMask();

    public CheckTunnelConnectivityOperation checkTunnelConnectivity(PProgressListener aProgressListener);

    public AtmInterface getAtmInterface();

    /**
     * The tunnel id can only be read through this interface, because no setter is declared for it.
     */
    public int getPwTunnelId();

    public void setEthLinkAutoDetect(boolean aEthLinkAutoDetect);

    public boolean isEthLinkAutoDetect();

    public void setAtmCapacity(int aAtmCapacity);

    public int getAtmCapacity();
}

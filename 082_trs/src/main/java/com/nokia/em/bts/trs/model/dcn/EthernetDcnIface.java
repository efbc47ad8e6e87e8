package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.List;

/**
 * One logical ethernet DCN interface, which is either a plain ethernet interface or a VLAN
 * interface built on one. Per the method contracts below, several interface-level settings are
 * ignored on VLAN interfaces.
 */
public interface EthernetDcnIface extends DcnIface {

    /**
     * Selects single-hop or multi-hop BFD sessions.
     */
    public static enum BfdType {
        MULTI_HOP, SINGLE_HOP;
    }

    /**
     * Shaping mode of the interface traffic: off, per path, or weighted fair queueing.
     */
    public static enum TrafficPathShaping {
        OFF, PATH, WFQ;
    }

    /**
     * Returns the active ethernet interface this logical interface belongs to. If the interface is a plain eth0 or eth1
     * interface, the method returns the interface instance itself. If the interface is a vlan interface, this method
     * returns the plain ethernet interface which the vlan interface is built on. This is true for both base and sendUp
     * vlan interfaces. This method never returns null.
     */
    public ModelObject getActiveEthernetInterface();

    /**
     * Second BFD session settings, independent of the first session's address, enable and fault
     * flags.
     */
    public IpAddress getBfd2Address();

    public IpAddress getBfdAddress();

    public int getBfdDetectionMultiplier();

    /**
     * The source port used by the BFD session.
     */
    int getBfdSourcePort();

    public BfdType getBfdType();

    public int getCommittedInformationRate();

    public int getDesiredMinTxInterval();

    public byte[] getEthernetAddr();

    /**
     * Returns just the plain interface number (eth0, eth1 etc.) of the active ethernet interface.
     *
     * @return the plain interface number (eth0, eth1 etc.) of the active ethernet interface
     */
    public int getPlainInterfaceNumber();

    public IpAddress getPrivateIpAddr();
    
    public List<IpAddress> getProxyArpAddresses();

    public int getRequiredMinRxInterval();

    public int getShaperBurstSize();

    public int getShaperInformationRate();

    /**
     * The total shaper values apply to the whole interface. Their setters do nothing on a VLAN
     * interface.
     */
    public int getTotalShaperBurstSize();

    public int getTotalShaperInformationRate();

    TrafficPathShaping getTrafficPathShaping();

    /**
     * DcnModelGroupImpl sorts VLAN interfaces by this id and looks them up by it.
     */
    public int getVlanId();

    public int getWfqSchedulerQueueWeight();

    public boolean isBfd2FaultsEnabled();

    public boolean isBfd2InUse();

    public boolean isBfdFaultsEnabled();

    public boolean isBfdInUse();

    public boolean isCesOverPsnEnabled();

    public boolean isDiscardPublicIpPacketsEnabled();

    /**
     * Returns whether QoS is enables on this interface. If the interface is a vlan, this method returns always false.
     *
     * @return the flag indicating of QoS is in use on this interface. In case the interface is a Vlan, false is always
     *         returned.
     */
    public boolean isQosEnabled();

    /**
     * Returns whether the current ethernet interface is part of a Vlan map. If the interface is a vlan interface,
     * return true always.
     *
     * @return a flag indicating whether the current ethernet interface is part of a Vlan map. In case of vlan
     *         interface, return always true.
     */
    boolean isVlanMappingInUse();

    /**
     * Sets the physical interface that getActiveEthernetInterface resolves to.
     */
    void setActiveEthernetInterface(EthernetInterface activePeth);

    public void setBfd2Address(IpAddress bfd2Address);

    public void setBfd2FaultsEnabled(boolean bfd2FaultsEnabled);

    public void setBfd2InUse(boolean bfd2InUse);

    public void setBfdAddress(IpAddress bfdAddress);

    public void setBfdDetectionMultiplier(int bfdDetectionMultiplier);

    public void setBfdFaultsEnabled(boolean bfdFaultsEnabled);

    public void setBfdInUse(boolean bfdInUse);

    void setBfdSourcePort(int sourcePort);

    public void setBfdType(BfdType bfdType);

    /**
     * Sets the CES over PSN enabled flag for the interface. If the interface is a vlan, this method does nothing.
     *
     * @param cesOverPsnEnabled
     *            the CES over PSN enabled flag for the interface
     */
    public void setCesOverPsnEnabled(boolean cesOverPsnEnabled);

    public void setCommittedInformationRate(int committedInformationRate);

    public void setDesiredMinTxInterval(int desiredMinTxInterval);

    public void setDiscardPublicIpPacketsEnabled(boolean discardPublicIpPacketsEnabled);

    /**
     * Sets the flag indicating whether the interfaces behind the ethernet interface belongs to the logical port part of
     * OSPF. If the interfaces behind the current logical port are part of OSPF, flag is true. In any other case, the
     * flag is false. If the current interface is a VLAN interface, do nothing.
     *
     * @param ethernetBehindIfaceBelongsOspf
     *            the flag indicating whether the interfaces behind the ethernet interface belongs to the logical port
     *            part of OSPF
     */
    void setEthernetBehindIfacePartOfDcn(boolean ethernetBehindIfaceBelongsOspf);

    /**
     * Sets the proxy arp addresses for the current interface. If the interface is a Vlan, do nothing, since the given
     * information has no meaning for them.
     *
     * @param proxyArps
     *            the proxy arp addresses for the current interface.
     */
    void setProxyArpAddresses(List<IpAddress> proxyArps);

    /**
     * Sets the QoS enabled flag for the interface. If the interface is a vlan, this method does nothing.
     *
     * @param qosEnabled
     *            the QoS enabled flag for the interface
     */
    public void setQosEnabled(boolean qosEnabled);

    public void setRequiredMinRxInterval(int requiredMinRxInterval);

    public void setShaperBurstSize(int shaperBurstSize);

    public void setShaperInformationRate(int shaperInformationRate);

    /**
     * Sets the total shaper burstsize for the interface. If the interface is a vlan, this method does nothing.
     *
     * @param totalShaperBurstSize
     *            the total shaper burstsize for the interface
     */
    public void setTotalShaperBurstSize(int totalShaperBurstSize);

    /**
     * Sets the total shaper information rate for the interface. If the interface is a vlan, this method does nothing.
     *
     * @param totalShaperInformationRate
     *            the total shaper information rate for the interface
     */
    public void setTotalShaperInformationRate(int totalShaperInformationRate);

    public void setTrafficPathShaping(TrafficPathShaping trafficShaping);

    public void setVlanId(int vlanId);

    /**
     * Sets the flag indicating whether this ethernet interface uses vlan mapping or not. The method performs nothing,
     * when it is used on a vlan interface.
     *
     * @param vlanMappingInUse
     *            the flag indicating whether the current ethernet interface belongs to a vlan map or not
     */
    void setVlanMappingInUse(boolean vlanMappingInUse);

    /**
     * Per-interface queue weight used by the WFQ scheduler.
     */
    public void setWfqSchedulerQueueWeight(int wfqSchedulerQueueWeight);

}

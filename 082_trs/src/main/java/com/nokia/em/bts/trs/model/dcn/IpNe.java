/*
 * Declares the model-object contract for an IP-connected network element, covering SCTP and UDP
 * ports and addresses, bit rates, a NAT address, the OmsTls request and status, transport mode,
 * shared IP allocation, MTU and IHSPA options. Scalar settings come as getter and setter pairs,
 * while TimingOverPacket, QualityOfService, Bfd, the current SCTP address and the OmsTls status
 * have getters only. checkConnectivity returns a CheckConnectivityOperation for a source and
 * target address, given the IP routing model group and a progress listener.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.List;

/**
 * Network Element Health model object type interface. This contains information 
 * about the IP based connection to a NE. 
 * 
 */
public interface IpNe extends ModelObject
{

    public enum TransportMode {
        ATM_OVER_ETHERNET, DUAL_IUB, IUB_IP
    }

    /**
     * OmsTlsStatus is read through getOmsTlsStatus only, while OmsTls is the value written with
     * setOmsTls.
     */
    public enum OmsTlsStatus {
        NOT_CONNECTED, NOT_SECURED, SECURED
    }

    public enum OmsTls {
        FORCED, OFF, PROBING
    }

    /**
     * The routing model group and progress listener are passed in by the caller rather than taken
     * from this object.
     */
    public abstract CheckConnectivityOperation checkConnectivity(IpAddress source, IpAddress target,
        IpRoutingModelGroup ipRoutingModelGroup, PProgressListener progressListener);

    /**
     * @return Gets the current sctp address.
     */
    public abstract IpAddress getCurrentSctpAddress();

    public abstract TimingOverPacket getTimingOverPacket();

    public abstract int getDcnBiteRate();

    public abstract void setDcnBiteRate(int dcnBiteRate);

    public abstract QualityOfService getQualityOfService();

    public abstract int getCacCommittedBitRate();

    public abstract void setCacCommittedBitRate(int cacCommittedBitRate);

    public abstract int getMinUdpPort();

    public abstract void setMinUdpPort(int minUdpPort);

    public abstract IpAddress getFarEndSctpAddress();

    public abstract void setFarEndSctpAddress(IpAddress farEndSctpAddress);

    public abstract SubnetMask getFarEndSctpSubnetMask();

    public abstract void setFarEndSctpSubnetMask(SubnetMask farEndSctpSubnetMask);

    public abstract int getMinSctpPort();

    public abstract void setMinSctpPort(int minSctpPort);

    public abstract Bfd getBfd();

    /**
     * Returns a List typed by the implementation class BfdImpl, whereas getBfd returns the Bfd
     * interface type.
     */
    public abstract List<BfdImpl> getBfds();

    public abstract int getSignallingBiteRate();

    public abstract void setSignallingBiteRate(int signallingBiteRate);

    public abstract IpAddress getNatAddress();

    public abstract void setNatAddress(IpAddress natAddress);

    public abstract OmsTls getOmsTls();

    public abstract void setOmsTls(OmsTls omsTlsRequest);

    public abstract OmsTlsStatus getOmsTlsStatus();

    public abstract TransportMode getTransportMode();

    public abstract void setTransportMode(TransportMode transportMode);

    /**
     * Interface methods are implicitly abstract, so the methods declared without the abstract
     * keyword bind implementers in the same way as the rest.
     */
    public int getSharedIpAllocation();

    public void setSharedIpAllocation(int sharedIpAllocation);

    public int getReleaseTimerForSharedIpAllocation();

    public abstract boolean isBtsFirewallIcmpRespEnabled();

    public void setReleaseTimerForSharedIpAllocation(int releaseTimerForSharedIpAllocation);

    public void setBtsFirewallIcmpRespEnabled(boolean btsFirewallIcmpRespEnabled);

    public void setMtuSize(int mtuSize);

    public int getMtuSize();

    public boolean isIhspaSwSupport();

    /**
     * The IHSPA parameters are a list of Strings; whether setIhspaCwPara keeps the given list or a
     * copy is left to the implementation.
     */
    public abstract List<String> getIhspaCwPara();

    public abstract void setIhspaCwPara(List<String> ihspaCwPara);

    public abstract boolean isIHSPAmode();

    public abstract void setIHSPAmode(boolean iHSPAmode);

}

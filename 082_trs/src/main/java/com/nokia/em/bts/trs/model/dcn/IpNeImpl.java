/*
 * Holds the IP-level settings of a network element in the transport model: port minimums, bit
 * rates, shared IP allocation values, NAT and SCTP addresses, the firewall ICMP flag, MTU and
 * IHSPA values. It also holds up to three child objects: quality of service, timing over packet
 * and one BFD. Most public setters first call checkIsModifiable and then delegate to a matching
 * Impl setter that writes the field without that check. getCopy, setValuesFrom and the copy
 * helpers use the unchecked path. compare and isModified walk the scalar fields against another
 * IpNeImpl. getCopy copies only fields, while getDeepCopy and getChildCopy also copy the children
 * and attach them to a parent.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class IpNeImpl extends ModelObjectImpl implements IpNe
{
    private OmsTls myOmsTls;
    private OmsTlsStatus myOmsTlsStatus;
    private TransportMode myTransportMode;
    private int myMinUdpPort;
    private int myMinSctpPort;
    private int myCacCommittedBitRate;
    private int mySharedIpAllocation;
    private int myReleaseTimerForSharedIpAllocation;
    private int myDcnBitRate;
    private int mySignallingBitRate;
    private IpAddress myNatAddress;
    private IpAddress myFarEndSctpAddress;
    private SubnetMask myFarEndSctpSubnetMask;
    private IpAddress myCurrentSctpAddress;
    private boolean myBtsFirewallIcmpRespEnabled;
    private QualityOfServiceImpl myQualityOfService;
    private TimingOverPacketImpl myTimingOverPacket;
    private BfdImpl myBfd;
    /**
     * Kept apart from myBfd: getChildren, getChildCopy, getDeepCopy, compare and toString only
     * look at myBfd, and this list is touched only by getBfds and copyBfds.
     */
    private List<BfdImpl> myBfds;
    /**
     * Protected, so subclasses can read and write it directly without going through setMtuSize.
     */
    protected int myMtuSize;
    private boolean myIhspaSwSupport;
    private boolean myIHSPAmode;
    /**
     * Its contents are replaced by reference in setIhspaCwPara, but cleared and refilled in place
     * by setValuesFrom, so which list instance is held depends on the last call.
     */
    private List<String> myIhspaCwPara;
    
    /**
     * Address and mask fields start as the EMPTY constants rather than null, and both lists start
     * empty, so getCopy's addAll and the toArray calls in compare have a list to work on; ints
     * start at 0, booleans at false, and the enum-like fields and children at null.
     */
    public IpNeImpl()
    {
        myNatAddress = IpAddress.EMPTY_ADDRESS;
        myFarEndSctpAddress = IpAddress.EMPTY_ADDRESS;
        myFarEndSctpSubnetMask = SubnetMask.EMPTY_NETMASK;
        myCurrentSctpAddress = IpAddress.EMPTY_ADDRESS;
        myBfds = new ArrayList<BfdImpl>();
        myIhspaCwPara = new ArrayList<String>();
    }
    
    /**
     * Same defaults as the no-argument constructor, applied after the superclass constructor has
     * taken the oid and model group.
     */
    public IpNeImpl(Object oid, ModelGroupImpl modelGroup)
    {
        super(oid, modelGroup);
        myNatAddress = IpAddress.EMPTY_ADDRESS;
        myFarEndSctpAddress = IpAddress.EMPTY_ADDRESS;
        myFarEndSctpSubnetMask = SubnetMask.EMPTY_NETMASK;
        myCurrentSctpAddress = IpAddress.EMPTY_ADDRESS;
        myBfds = new ArrayList<BfdImpl>();
        myIhspaCwPara = new ArrayList<String>();
    }
    
    /**
     * Steps run in a fixed order: argument check, connected-state check, operation creation,
     * listener registration, then run on the calling thread before the operation is handed back
     * for its results.
     */
    @Override
    public CheckConnectivityOperation checkConnectivity(IpAddress sourceAddress,
            IpAddress destinationAddress, IpRoutingModelGroup ipRoutingModelGroup,
            PProgressListener progressListener)
    {
        // Only the destination and the routing group are required; a null source address is passed
        // on to the factory unchanged.
        if (destinationAddress == null || ipRoutingModelGroup == null)
        {
            // The message embeds the destination, so it reads "address=null" when the destination
            // is the missing argument.
            throw new NullPointerException("ping failed; address=" + destinationAddress);
        }
        
        if (!myModelGroup.getModelRootImpl().isConnectedState())
        {
            throw new IllegalStateException(
                    "ping failed; model needs to be in connected state for this");
        }
        
        // The cast assumes this model group's operation factory is a DcnModelOperationFactory; any
        // other factory type fails here with ClassCastException.
        DcnModelOperationFactory factory = (DcnModelOperationFactory) myModelGroup
                .getOperationFactory();
        CheckConnectivityOperation op = factory.createCheckConnectivityOperation(sourceAddress,
                destinationAddress, ipRoutingModelGroup);
        
        // The listener must be added before run so that it receives progress from this execution.
        if (progressListener != null)
        {
            op.addProgressListener(progressListener);
        }
        
        // run is invoked directly rather than scheduled elsewhere, so this method occupies the
        // caller's thread for the whole operation.
        ModelOperationImpl modelOperation = (ModelOperationImpl) op;
        modelOperation.run();
        
        return op;
    }
    
    /**
     * Null gives false (not equal), another IpNeImpl goes to the private field comparison, and any
     * other type throws IllegalArgumentException. The call below resolves to the private
     * compare(IpNeImpl) because the argument's static type is the more specific IpNeImpl, so there
     * is no recursion.
     */
    @Override
    public boolean compare(ModelObject other)
    {
        if (other == null)
        {
            return false;
        }
        else if (other instanceof IpNeImpl)
        {
            IpNeImpl ipNeImpl = (IpNeImpl) other;
            
            return compare(ipNeImpl);
        }
        else
        {
            throw new IllegalArgumentException(
                    "IpNe can't be compared with " + other.getClass().getName());
        }
    }
    
    @Override
    public Bfd getBfd()
    {
        return myBfd;
    }
    
    /**
     * Returns the live internal list, so callers that add or remove entries change this object's
     * BFD list.
     */
    @Override
    public List<BfdImpl> getBfds()
    {
        return myBfds;
    }
    
    @Override
    public int getCacCommittedBitRate()
    {
        return myCacCommittedBitRate;
    }
    
    /**
     * Copies each present child in the order quality of service, timing over packet, BFD. Each
     * copy is attached to this original object, not to a new IpNeImpl; getDeepCopy is the path
     * that attaches copies to a new parent. Entries of myBfds are not included.
     */
    @Override
    public Collection<ModelObject> getChildCopy()
    {
        Collection<ModelObject> returnList = new ArrayList<ModelObject>(3);
        
        if (null != myQualityOfService)
        {
            QualityOfServiceImpl qosCopy = (QualityOfServiceImpl) myQualityOfService.getCopy();
            
            // Restore couple to parent.
            qosCopy.setIpNe(this);
            returnList.add(qosCopy);
        }
        
        if (null != myTimingOverPacket)
        {
            TimingOverPacketImpl tpingCopy = (TimingOverPacketImpl) myTimingOverPacket.getCopy();
            
            // Restore couple to parent.
            tpingCopy.setIpNe(this);
            returnList.add(tpingCopy);
        }
        
        if (null != myBfd)
        {
            BfdImpl bfdCopy = (BfdImpl) myBfd.getCopy();
            
            // Restore couple to parent.
            bfdCopy.setIpNe(this);
            returnList.add(bfdCopy);
        }
        
        return returnList;
    }
    
    /**
     * Points each original BFD at this object before copying it, then collects the copies in list
     * order; the copies themselves are not re-pointed afterwards.
     */
    private List<BfdImpl> copyBfds()
    {
        List<BfdImpl> bfds = new ArrayList<BfdImpl>(myBfds.size());
        
        for (BfdImpl bfd : myBfds)
        {
            bfd.setIpNe(this);
            BfdImpl bfdCopy = (BfdImpl) bfd.getCopy();
            bfds.add(bfdCopy);
        }
        return bfds;
    }
    
    /**
     * Returns the actual child objects, not copies, in the same order as getChildCopy and skipping
     * nulls, so the result holds between zero and three entries.
     */
    @Override
    public Collection<ModelObject> getChildren()
    {
        Collection<ModelObject> returnList = new ArrayList<ModelObject>(3);
        
        if (null != myQualityOfService)
        {
            returnList.add(myQualityOfService);
        }
        
        if (null != myTimingOverPacket)
        {
            returnList.add(myTimingOverPacket);
        }
        
        if (null != myBfd)
        {
            returnList.add(myBfd);
        }
        return returnList;
    }
    
    /**
     * Relies on super.getCopy returning an IpNeImpl instance, otherwise the cast fails. Fields go
     * through the Impl setters, which skip checkIsModifiable. Address and mask objects are shared
     * by reference, children and the BFD list are not copied, and the IHSPA strings are appended
     * to the copy's own list rather than sharing this one.
     */
    @Override
    public ModelObject getCopy()
    {
        IpNeImpl copy = (IpNeImpl) super.getCopy();
        
        copy.myOmsTls = myOmsTls;
        
        copy.setOmsTlsStatusImpl(myOmsTlsStatus);
        copy.setTransportModeImpl(myTransportMode);
        copy.setMinUdpPortImpl(myMinUdpPort);
        copy.setMinSctpPortImpl(myMinSctpPort);
        copy.setCacCommittedBitRateImpl(getCacCommittedBitRate());
        copy.setReleaseTimerForSharedIpAllocationImpl(getReleaseTimerForSharedIpAllocation());
        copy.setSharedIpAllocationImpl(getSharedIpAllocation());
        copy.setDcnBiteRateImpl(getDcnBiteRate());
        copy.setSignallingBiteRateImpl(getSignallingBiteRate());
        copy.setNatAddressImpl(getNatAddress());
        copy.setFarEndSctpAddressImpl(getFarEndSctpAddress());
        copy.setFarEndSctpSubnetMaskImpl(getFarEndSctpSubnetMask());
        copy.setCurrentSctpAddressImpl(getCurrentSctpAddress());
        copy.setBtsFirewallIcmpRespEnabledImpl(isBtsFirewallIcmpRespEnabled());
        copy.setMtuSizeImpl(myMtuSize);
        copy.setIhspaSwSupport(myIhspaSwSupport);
        copy.setIHSPAmodeImpl(myIHSPAmode);
        copy.getIhspaCwPara().addAll(myIhspaCwPara);
        return copy;
    }
    
    @Override
    public IpAddress getCurrentSctpAddress()
    {
        return myCurrentSctpAddress;
    }
    
    @Override
    public int getDcnBiteRate()
    {
        return myDcnBitRate;
    }
    
    /**
     * Builds on super.getDeepCopy, then copies each present child and points it at the new copy,
     * so the copied children belong to the copied parent; myBfds is not copied here.
     */
    @Override
    public ModelObject getDeepCopy()
    {
        IpNeImpl ipNeCopy = (IpNeImpl) super.getDeepCopy();
        
        if (null != myQualityOfService)
        {
            QualityOfServiceImpl qosCopy = (QualityOfServiceImpl) myQualityOfService.getCopy();
            
            // Restore couple to parent.
            qosCopy.setIpNe(ipNeCopy);
            ipNeCopy.setQualityOfServiceImpl(qosCopy);
        }
        
        if (null != myTimingOverPacket)
        {
            TimingOverPacketImpl tpingCopy = (TimingOverPacketImpl) myTimingOverPacket.getCopy();
            
            // Restore couple to parent.
            tpingCopy.setIpNe(ipNeCopy);
            ipNeCopy.setTimingOverPacketImpl(tpingCopy);
        }
        
        if (myBfd != null)
        {
            BfdImpl bfdCopy = (BfdImpl) myBfd.getCopy();
            
            // Restore couple to parent.
            bfdCopy.setIpNe(ipNeCopy);
            ipNeCopy.setBfdImpl(bfdCopy);
        }
        
        return ipNeCopy;
    }
    
    @Override
    public IpAddress getFarEndSctpAddress()
    {
        return myFarEndSctpAddress;
    }
    
    @Override
    public SubnetMask getFarEndSctpSubnetMask()
    {
        return myFarEndSctpSubnetMask;
    }
    
    @Override
    public int getMinSctpPort()
    {
        return myMinSctpPort;
    }
    
    @Override
    public int getMinUdpPort()
    {
        return myMinUdpPort;
    }
    
    @Override
    public IpAddress getNatAddress()
    {
        return myNatAddress;
    }
    
    @Override
    public OmsTls getOmsTls()
    {
        return myOmsTls;
    }
    
    @Override
    public OmsTlsStatus getOmsTlsStatus()
    {
        return myOmsTlsStatus;
    }
    
    @Override
    public QualityOfService getQualityOfService()
    {
        return myQualityOfService;
    }
    
    @Override
    public int getReleaseTimerForSharedIpAllocation()
    {
        return myReleaseTimerForSharedIpAllocation;
    }
    
    @Override
    public int getSharedIpAllocation()
    {
        return mySharedIpAllocation;
    }
    
    @Override
    public int getSignallingBiteRate()
    {
        return mySignallingBitRate;
    }
    
    @Override
    public TimingOverPacket getTimingOverPacket()
    {
        return myTimingOverPacket;
    }
    
    @Override
    public TransportMode getTransportMode()
    {
        return myTransportMode;
    }
    
    @Override
    public boolean isBtsFirewallIcmpRespEnabled()
    {
        return myBtsFirewallIcmpRespEnabled;
    }
    
    @Override
    public int getMtuSize()
    {
        return myMtuSize;
    }
    
    @Override
    public List<String> getIhspaCwPara()
    {
        return myIhspaCwPara;
    }
    
    /**
     * Stores the caller's list itself with no checkIsModifiable call, so later changes the caller
     * makes to that list show up in this object, in compare and in toString.
     */
    @Override
    public void setIhspaCwPara(List<String> ihspaCwPara)
    {
        myIhspaCwPara = ihspaCwPara;
    }
    
    /**
     * Follows the split used by most setters: this public entry point enforces checkIsModifiable,
     * while setMtuSizeImpl writes unconditionally for internal copying.
     */
    @Override
    public void setMtuSize(int mtuSize)
    {
        checkIsModifiable();
        
        setMtuSizeImpl(mtuSize);
    }
    
    public void setMtuSizeImpl(int mtuSize)
    {
        myMtuSize = mtuSize;
    }
    
    @Override
    public boolean isIHSPAmode()
    {
        return myIHSPAmode;
    }
    
    /**
     * The parameter shadows the field of the same name, which is why the Impl setter must write
     * through this.
     */
    @Override
    public void setIHSPAmode(boolean myIHSPAmode)
    {
        checkIsModifiable();
        
        setIHSPAmodeImpl(myIHSPAmode);
    }
    
    public void setIHSPAmodeImpl(boolean myIHSPAmode)
    {
        this.myIHSPAmode = myIHSPAmode;
    }
    
    /**
     * Null gives false (no modification), another IpNeImpl goes to the private check, and other
     * types throw IllegalArgumentException; as with compare, overload resolution picks the private
     * isModified(IpNeImpl).
     */
    @Override
    public boolean isModified(ModelObject other)
    {
        if (other == null)
        {
            return false;
        }
        else if (other instanceof IpNeImpl)
        {
            IpNeImpl ipNeImpl = (IpNeImpl) other;
            
            return isModified(ipNeImpl);
        }
        else
        {
            throw new IllegalArgumentException(
                    "IpNe can't be checked for modifications against "
                            + other.getClass().getName());
        }
    }
    
    /**
     * Has no checked public counterpart here and does not set the BFD's parent; callers such as
     * getDeepCopy call setIpNe themselves before handing the BFD in.
     */
    public void setBfdImpl(BfdImpl bfd)
    {
        myBfd = bfd;
    }
    
    @Override
    public void setCacCommittedBitRate(int cacCommittedBitRate)
    {
        checkIsModifiable();
        setCacCommittedBitRateImpl(cacCommittedBitRate);
    }
    
    public void setCacCommittedBitRateImpl(int cacCommittedBitRate)
    {
        myCacCommittedBitRate = cacCommittedBitRate;
    }
    
    public void setCurrentSctpAddressImpl(IpAddress currentSctpAddress)
    {
        myCurrentSctpAddress = currentSctpAddress;
    }
    
    @Override
    public void setDcnBiteRate(int dcnBitRate)
    {
        checkIsModifiable();
        setDcnBiteRateImpl(dcnBitRate);
    }
    
    public void setDcnBiteRateImpl(int dcnBitRate)
    {
        myDcnBitRate = dcnBitRate;
    }
    
    @Override
    public void setFarEndSctpAddress(IpAddress farEndSctpAddress)
    {
        checkIsModifiable();
        setFarEndSctpAddressImpl(farEndSctpAddress);
    }
    
    public void setFarEndSctpAddressImpl(IpAddress farEndSctpAddress)
    {
        myFarEndSctpAddress = farEndSctpAddress;
    }
    
    @Override
    public void setFarEndSctpSubnetMask(SubnetMask farEndSctpSubnetMask)
    {
        checkIsModifiable();
        setFarEndSctpSubnetMaskImpl(farEndSctpSubnetMask);
    }
    
    public void setFarEndSctpSubnetMaskImpl(SubnetMask farEndSctpSubnetMask)
    {
        myFarEndSctpSubnetMask = farEndSctpSubnetMask;
    }
    
    @Override
    public void setMinSctpPort(int minSctpPort)
    {
        checkIsModifiable();
        setMinSctpPortImpl(minSctpPort);
    }
    
    public void setMinSctpPortImpl(int minSctpPort)
    {
        myMinSctpPort = minSctpPort;
    }
    
    @Override
    public void setMinUdpPort(int minUdpPort)
    {
        checkIsModifiable();
        setMinUdpPortImpl(minUdpPort);
    }
    
    public void setMinUdpPortImpl(int minUdpPort)
    {
        myMinUdpPort = minUdpPort;
    }
    
    @Override
    public void setNatAddress(IpAddress natAddress)
    {
        checkIsModifiable();
        setNatAddressImpl(natAddress);
    }
    
    public void setNatAddressImpl(IpAddress natAddress)
    {
        myNatAddress = natAddress;
    }
    
    @Override
    public void setOmsTls(OmsTls omsTls)
    {
        checkIsModifiable();
        setOmsTlsImpl(omsTls);
    }
    
    public void setOmsTlsImpl(OmsTls omsTls)
    {
        myOmsTls = omsTls;
    }
    
    public void setOmsTlsStatusImpl(OmsTlsStatus omsTlsStatus)
    {
        myOmsTlsStatus = omsTlsStatus;
    }
    
    /**
     * Like setBfdImpl, this stores the child as given without linking it back to this object.
     */
    public void setQualityOfServiceImpl(QualityOfServiceImpl qualityOfService)
    {
        myQualityOfService = qualityOfService;
    }
    
    @Override
    public void setReleaseTimerForSharedIpAllocation(int releaseTimerForSharedIpAllocation)
    {
        checkIsModifiable();
        setReleaseTimerForSharedIpAllocationImpl(releaseTimerForSharedIpAllocation);
    }
    
    public void setReleaseTimerForSharedIpAllocationImpl(int releaseTimerForSharedIpAllocation)
    {
        myReleaseTimerForSharedIpAllocation = releaseTimerForSharedIpAllocation;
    }
    
    @Override
    public void setSharedIpAllocation(int sharedIpAllocation)
    {
        checkIsModifiable();
        setSharedIpAllocationImpl(sharedIpAllocation);
    }
    
    public void setSharedIpAllocationImpl(int sharedIpAllocation)
    {
        mySharedIpAllocation = sharedIpAllocation;
    }
    
    @Override
    public void setSignallingBiteRate(int signallingBitRate)
    {
        checkIsModifiable();
        setSignallingBiteRateImpl(signallingBitRate);
    }
    
    public void setSignallingBiteRateImpl(int signallingBitRate)
    {
        mySignallingBitRate = signallingBitRate;
    }
    
    public void setTimingOverPacketImpl(TimingOverPacketImpl timingOverPacket)
    {
        myTimingOverPacket = timingOverPacket;
    }
    
    @Override
    public void setTransportMode(TransportMode transportMode)
    {
        checkIsModifiable();
        setTransportModeImpl(transportMode);
    }
    
    public void setTransportModeImpl(TransportMode transportMode)
    {
        myTransportMode = transportMode;
    }
    
    @Override
    public void setBtsFirewallIcmpRespEnabled(boolean enabled)
    {
        checkIsModifiable();
        setBtsFirewallIcmpRespEnabledImpl(enabled);
    }
    
    public void setBtsFirewallIcmpRespEnabledImpl(boolean enabled)
    {
        myBtsFirewallIcmpRespEnabled = enabled;
    }
    
    /**
     * A null source fails the instanceof test and reaches the else branch, where source.getClass()
     * throws NullPointerException instead of IllegalArgumentException.
     */
    @Override
    public void setValuesFrom(ModelObjectImpl source)
    {
        if (source instanceof IpNeImpl)
        {
            IpNeImpl ipNeImpl = (IpNeImpl) source;
            
            setValuesFrom(ipNeImpl);
        }
        else
        {
            throw new IllegalArgumentException(
                    "IpNe can't set the values of the " + source.getClass().getName());
        }
    }
    
    @Override
    public boolean isIhspaSwSupport()
    {
        return myIhspaSwSupport;
    }
    
    /**
     * Unlike most setters, this one has no checkIsModifiable call and no separate Impl variant,
     * and getCopy calls it directly.
     */
    public void setIhspaSwSupport(boolean ihspaSwSupport)
    {
        myIhspaSwSupport = ihspaSwSupport;
    }
    
    /**
     * Prints one labelled line per scalar field in a fixed order, then appends the superclass
     * text. Null enum-like values print as "null", the IHSPA list prints in the list's own
     * bracketed form, and children and BFDs are not shown.
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("IpNeImpl\n");
        buffer.append("------------------------------\n");
        
        buffer.append("OmsTls: ");
        buffer.append(myOmsTls);
        buffer.append('\n');
        
        buffer.append("OmsTlsStatus: ");
        buffer.append(myOmsTlsStatus);
        buffer.append('\n');
        
        buffer.append("TransportMode: ");
        buffer.append(myTransportMode);
        buffer.append('\n');
        
        buffer.append("MinUdpPort: ");
        buffer.append(myMinUdpPort);
        buffer.append('\n');
        
        buffer.append("MinSctpPort: ");
        buffer.append(myMinSctpPort);
        buffer.append('\n');
        
        buffer.append("FarEndSctpAddress: ");
        buffer.append(myFarEndSctpAddress);
        buffer.append('\n');
        
        buffer.append("FarEndSctpSubnetMask: ");
        buffer.append(myFarEndSctpSubnetMask);
        buffer.append('\n');
        
        buffer.append("CurrentSctpAddress: ");
        buffer.append(myCurrentSctpAddress);
        buffer.append('\n');
        
        buffer.append("CacCommittedBitRate: ");
        buffer.append(myCacCommittedBitRate);
        buffer.append('\n');
        
        buffer.append("ReleaseTimerForSharedIpAllocation: ");
        buffer.append(myReleaseTimerForSharedIpAllocation);
        buffer.append('\n');
        
        buffer.append("SharedIpAllocation: ");
        buffer.append(mySharedIpAllocation);
        buffer.append('\n');
        
        buffer.append("DcnBitRate: ");
        buffer.append(myDcnBitRate);
        buffer.append('\n');
        
        buffer.append("SignallingBitRate: ");
        buffer.append(mySignallingBitRate);
        buffer.append('\n');
        
        buffer.append("NatAddress: ");
        buffer.append(myNatAddress);
        buffer.append('\n');
        
        buffer.append("BtsFirewallICMPResponseEnabled: ");
        buffer.append(myBtsFirewallIcmpRespEnabled);
        buffer.append('\n');
        
        buffer.append("GlobalMtuSize: ");
        buffer.append(myMtuSize);
        buffer.append('\n');
        
        buffer.append("is Hspa sw installed: ");
        buffer.append(myIhspaSwSupport);
        buffer.append('\n');
        
        buffer.append("iHSPAmode: ");
        buffer.append(myIHSPAmode);
        buffer.append('\n');
        
        buffer.append("i-Hspa cw parameters: ");
        buffer.append(myIhspaCwPara);
        buffer.append('\n');
        
        buffer.append(super.toString());
        
        return buffer.toString();
    }
    
    /**
     * Enum-like values are compared by identity with ==, addresses and the mask through
     * Helper.compareObjects, and the boolean flag with XOR, where equal flags give false and the
     * negation makes it true. The IHSPA lists must match element by element in order, so ["a","b"]
     * and ["b","a"] differ. Children and BFDs take no part.
     */
    private boolean compare(IpNeImpl other)
    {
        return myOmsTls == other.myOmsTls
                && myTransportMode == other.myTransportMode
                && myOmsTlsStatus == other.getOmsTlsStatus()
                && myMinUdpPort == other.myMinUdpPort
                && myMinSctpPort == other.myMinSctpPort
                && myCacCommittedBitRate == other.getCacCommittedBitRate()
                && mySharedIpAllocation == other.getSharedIpAllocation()
                && myReleaseTimerForSharedIpAllocation == other
                        .getReleaseTimerForSharedIpAllocation()
                && myDcnBitRate == other.getDcnBiteRate()
                && mySignallingBitRate == other.getSignallingBiteRate()
                && !(myBtsFirewallIcmpRespEnabled ^ other.isBtsFirewallIcmpRespEnabled())
                && Helper.compareObjects(myNatAddress, other.getNatAddress())
                && Helper.compareObjects(myFarEndSctpAddress, other.getFarEndSctpAddress())
                && Helper.compareObjects(myFarEndSctpSubnetMask, other.getFarEndSctpSubnetMask())
                && Helper.compareObjects(myCurrentSctpAddress, other.getCurrentSctpAddress())
                && myMtuSize == other.getMtuSize()
                && myIhspaSwSupport == other.isIhspaSwSupport()
                && Arrays.equals(myIhspaCwPara.toArray(), other.getIhspaCwPara().toArray())
                && myIHSPAmode == other.isIHSPAmode();
    }
    
    /**
     * Checks the same fields as compare except OmsTlsStatus and the current SCTP address. When two
     * objects differ only in those, compare returns false and this method also returns false. Any
     * single differing field short-circuits the chain to true, for example MTU values 1500 and
     * 1400.
     */
    private boolean isModified(IpNeImpl other)
    {
        boolean retCode = false;
        
        retCode = (myOmsTls != other.myOmsTls)
                || (myTransportMode != other.myTransportMode)
                || (myMinUdpPort != other.myMinUdpPort)
                || (myMinSctpPort != other.myMinSctpPort)
                || (myCacCommittedBitRate != other.getCacCommittedBitRate())
                || (mySharedIpAllocation != other.getSharedIpAllocation())
                || (myReleaseTimerForSharedIpAllocation != other
                        .getReleaseTimerForSharedIpAllocation())
                || (myDcnBitRate != other.getDcnBiteRate())
                || (mySignallingBitRate != other.getSignallingBiteRate())
                || (myBtsFirewallIcmpRespEnabled ^ other.isBtsFirewallIcmpRespEnabled())
                || (!Helper.compareObjects(myNatAddress, other.getNatAddress()))
                || (!Helper.compareObjects(myFarEndSctpAddress, other.getFarEndSctpAddress()))
                || (!Helper.compareObjects(myFarEndSctpSubnetMask, other
                        .getFarEndSctpSubnetMask()))
                        || (myMtuSize != other.getMtuSize())
                        || myIhspaSwSupport != other.isIhspaSwSupport()
                        || !Arrays.equals(myIhspaCwPara.toArray(), other.getIhspaCwPara().toArray())
                        || (myIHSPAmode != other.isIHSPAmode());
                        
        return retCode;
    }
    
    /**
     * Runs the superclass copy first, then takes the same field set that isModified checks.
     * OmsTlsStatus, the current SCTP address and the children are left as they were. Address
     * objects are shared by reference, while the IHSPA list is cleared and refilled so this object
     * keeps its own list instance.
     */
    private void setValuesFrom(IpNeImpl source)
    {
        super.setValuesFrom(source);
        
        myOmsTls = source.myOmsTls;
        myTransportMode = source.myTransportMode;
        
        myMinUdpPort = source.myMinUdpPort;
        myMinSctpPort = source.myMinSctpPort;
        myCacCommittedBitRate = source.getCacCommittedBitRate();
        mySharedIpAllocation = source.getSharedIpAllocation();
        myReleaseTimerForSharedIpAllocation = source.getReleaseTimerForSharedIpAllocation();
        myDcnBitRate = source.getDcnBiteRate();
        mySignallingBitRate = source.getSignallingBiteRate();
        myNatAddress = source.getNatAddress();
        myFarEndSctpAddress = source.getFarEndSctpAddress();
        myFarEndSctpSubnetMask = source.getFarEndSctpSubnetMask();
        myBtsFirewallIcmpRespEnabled = source.isBtsFirewallIcmpRespEnabled();
        myMtuSize = source.getMtuSize();
        myIhspaSwSupport = source.isIhspaSwSupport();
        myIHSPAmode = source.isIHSPAmode();
        myIhspaCwPara.clear();
        myIhspaCwPara.addAll(source.getIhspaCwPara());
    }
}

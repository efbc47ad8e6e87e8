package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

import java.util.List;

/**
 * Common interface for DCN interfaces.
 * 
 * 
 */
public interface DcnIface extends ModelObject
{
    // shaped bandwidth value when it is unknown
    public static final int SHAPED_BANDWIDTH_UNKNOWN = -1;

    /**
     * @return name of the interface
     */
    String getName();
    

    /**
     * @return get IP addresses
     */
    public List<IpAddressInfo> getIpAddresses();


    /**
     * @param addrs IP addresses to set
     */
    public void setIpAddresses(List<IpAddressInfo> addrs);


    /**
     * @return IP address 
     */
    IpAddress getPublicIpAddr();
    
    
    /**
     * @param addr IP address to set
     */
    void setPublicIpAddr(final IpAddress addr);
    
    
    /**
     * @return IP subnetmask
     */
    SubnetMask getNetmask();

    
    /**
     * @param mask Set subnetmask
     */
    void setNetmask(SubnetMask mask);
    
    
    /**
     * @return secondary IP address 
     */
    IpAddress getSecondaryIPAddress();
    
    
    /**
     * @param addr Set secondary IP address 
     */
    void setSecondaryIPAddress(final IpAddress addr);
    
    
    /**
     * @return secondary IP subnetmask
     */
    SubnetMask getSecondaryNetmask();

    
    /**
     * @param mask Set secondary subnetmask
     */
    void setSecondaryNetmask(SubnetMask mask);

    
    /**
     * @return Broadcast IP address 
     */
    IpAddress getBroadcastAddr();
    
    
    /**
     * @param value Set ospf in use flag
     */
    void setOspfInUse(boolean value);
    
    
    /**
     * @return Is ospf in use flag
     */
    boolean isOspfInUse();
    
    
    /**
     * @return shaped bandwidth
     */
    int getShapedBandwidth();
    
    
    /**
     * @param bw Set shaped bandwidth
     */
    void setShapedBandwidth(final int bw);
    
    
    /**
     * @return MTU size
     */
    int getMtuSize();
    
    
    /**
     * @param mtuSize Set MTU size
     */
    void setMtuSize(final int mtuSize);

    /**
     * @return is upper layer shaping
     */
    boolean isUpperLayerShaping();

    /**
     * @param upperLayerShaping Set upper layer shaping
     */
    void setUpperLayerShaping(final boolean upperLayerShaping);

    /**
     * @param v sir shaping in use value
     */
    void setSirShapingInUse(final boolean v);
    
    /**
     * @return sir shaping value
     */
    boolean isSirShapingInUse();
    
	/**
	 * Internal MTU size is reported apart from the MTU size set through setMtuSize; this interface
	 * gives no relation between the two.
	 */
	int getInternalMtuSize();
}

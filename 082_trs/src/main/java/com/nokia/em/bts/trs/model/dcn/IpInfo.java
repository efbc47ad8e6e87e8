package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

/**
 * Model object representing the address, netmask and Dns name for some networks in any device (bts, Trs, ..). 
 * 
 *
 */
public interface IpInfo extends ModelObject
{
    public static final String TRS_IP_INFO = "TrsIpInfo";

    public static final String BTS_IP_INFO = "BtsIpInfo";

    public static final String MWR_IP_INFO = "MwrIpInfo";

    public static final String RNC_IP_INFO = "RncIpInfo";

    public static final String RET1_IP_INFO = "Ret1IpInfo";

    public static final String I_HSPA_IP_INFO = "IHspaIpInfo";

    public static final String BBU_IP_INFO = "BbuIpInfo";

    public static final String PRIMARY_ASN_GW_IP_INFO = "PrimaryAsnGwIpInfo";

    public static final String SECONDARY_ASN_GW_IP_INFO = "SecondaryAsnGwIpInfo";

    public static final String PRIMARY_SUBNET_IP_INFO = "PrimarySubnetIpInfo";

    public static final String SECONDARY_SUBNET_IP_INFO = "SecondarySubnetIpInfo";

    /*
     * Used on BTS Subrack for Oam Subrack - Central Core connection
     */
    public static final String OMS_IP_INFO = "OmsIpInfo";
    
    /*
     * Used on BTS Control Core, User Plane BTS connection
     */
    public static final String USER_PLANE_1 = "UserPlane1IpInfo";

    public static final String USER_PLANE_2 = "UserPlane2IpInfo";

    public static final String CONTROL_PLANE = "ControlPlaneIpInfo";

    public static final String SYNCHRONIZATION_PLANE = "SynchronizationPlaneIpInfo";

    public static final String CESOPSN_PLANE = "CesOverPsnIpInfo";
    /*
     * Used on LTE BTS Subrack for Control Core and User Plane BTS connection
     */
    public static final String BTSMPLANE_IP_INFO = "BtsMplaneIpInfo";

    public static final String BTS_SUBNET_IP_INFO = "BtsSubnetIpInfo";
    
    /**
     * @param id the id to set
     */
    public void setId(String id);

    /**
     * @return the id
     */
    public String getId();

    /**
     * @param dnsName the dnsName to set
     */
    public void setDnsName(String dnsName);

    /**
     * @return the dnsName
     */
    public String getDnsName();

    /**
     * @param address the address to set
     */
    public void setPublicIpAddress(IpAddress address);

    /**
     * @return the address
     */
    public IpAddress getPublicIpAddress();

    /**
     * @param netmask the Netmask to set
     */
    public void setNetmask(SubnetMask netmask);

    /**
     * @return the subnetmask
     */
    public SubnetMask getNetmask();
    
    /**
     * @param id the device id to set
     */
    public void setDeviceId(String id);
 
    
    /**
     * @return the device id
     */
    public String getDeviceId();
    
    /**
     * @param name the device name to set
     */
    public void setDeviceName(String name);

    /**
     * @return the device name
     */
    public String getDeviceName();
}

package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.ppp.PppEndpoint;

/**
 * Creates concrete implementations of the Dcn model data objects.
 * 
 */
public interface DcnModelDataMapper extends ModelDataMapper {

    /**
     * Creates a new {@link AtmDcnIfaceImpl} object. <br>
     * For other parameters see
     * {@link com.nokia.em.bts.trs.model.dcn.DcnModelGroup#createAtmDcnIface}.
     * @param parent
     * @return result
     */
    AtmDcnIfaceImpl createAtmDcnIface(VirtualChannel parent);
    
    /**
     * @return the Ethernet DCN interface.
     */
    EthernetDcnIfaceImpl createEthernetDcnIface();
    
    /**
     * Create ospf area object
     * 
     * @return area
     */
    OspfAreaImpl createOspfArea();

    /**
     * Creates a new {@link IpOverPppIfaceImpl} object. <br>
     * For other parameters see
     * {@link com.nokia.em.bts.trs.model.dcn.DcnModelGroup#createIpOverPppIface}.
     * 
     * @param parent
     * @return result
     */
    IpOverPppIfaceImpl createIpOverPppIface(PppEndpoint parent);
    
    /**
     * @param ethernetIface
     * @return The DCN VLAN interface.
     */
    VlanInterfaceImpl createVlanIface(EthernetDcnIfaceImpl ethernetIface);

    /**
     * Creates a new {@link IpInfoImpl}. <br>
     * For other parameters see
     * {@link com.nokia.em.bts.trs.model.dcn.DcnModelGroup#createIpInfo}.
     * 
     * @return result
     */
    IpInfoImpl createIpInfo(String name);

    /**
     * Updates the IP routes of the BTS and root routing groups after a change of the given
     * DCN interface or IP info.
     */
    void updateRoutingConfiguration(ModelObjectImpl sender, ModelObjectImpl ipInfo);

}

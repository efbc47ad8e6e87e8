package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.ppp.PppEndpoint;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

import java.util.List;

/**
 * Model group for DCN data. It creates and looks up the ATM, IP over PPP, Ethernet and VLAN DCN
 * interfaces, OSPF areas and IpInfo objects. It also exposes the QoS map, VLAN map, timing and RM
 * rule sets.
 */
public interface DcnModelGroup extends ModelGroup {

    /**
     * Creates a new ATM DCN interface.
     * 
     * @return the new {@link AtmDcnIface}
     */
    AtmDcnIface createAtmDcnIface(VirtualChannel vc, IpAddress publicIp, IpAddress secondaryIp);


    /**
     * Creates a new IPoPPP interface.
     * 
     * @return the new {@link IpOverPppIface}.
     */
    IpOverPppIface createIpOverPppIface(PppEndpoint parent, IpAddress publicIp, SubnetMask netmask, String name);

    
    /**
     * Returns the OSPF areas currently used. OSPF areas that are not
     * used in any DCN interface can be retrieved through
     * {@link #getUnusedOspfAreas()}.
     * 
     * @return List of {@link OspfArea} objects.
     */
    List<OspfArea> getOspfAreas();

    /**
     * Creates a new OSPF area.
     * 
     * @param id
     * @param rangeDab
     * @param cost
     * @return <code>OspfArea</code>.
     */
    OspfArea createOspfArea(IpAddress id, boolean rangeDab, int cost);

    /**
     * Create a new {@link IpInfo}.
     * 
     * @return <code>IpInfo</code>.
     */
    IpInfo createIpInfo(String ospfFlooding);

    /**
     * Get the IpNe object from model.
     * 
     * @return IpNe instance.
     */
    public IpNe getIpNe();

    /**
     * Finds an {@link IpInfo} object with the given ospfFlooding value.
     * 
     * @return <code>IpInfo</code>.
     */
    public IpInfo findIpInfo(String ospfFlooding);

    /**
     * Returns the OSPF areas currently not used in a DCN interface. OSPF areas
     * that are used can be retrieved through {@link #getOspfAreas()}.
     * 
     * @return List of {@link OspfArea} objects
     */
    List<OspfArea> getUnusedOspfAreas();

    /**
     * Finds an existing OspfArea object of the DCN model based on the passed
     * id.
     * 
     * @param id
     * @return the found OspfArea object.
     */
    OspfArea findOspfArea(IpAddress id);

    /**
     * Find out if there is any DcnIface configured that is in use.
     * 
     * @return <code>true</code> if there are used DcnIfaces in the model,
     *         <code>false</code> otherwise.
     */
    public boolean hasIpInterfacesConfigured();

    /**
     * Returns a list of all existing ATMDCN interfaces.
     * 
     * @return List of {@link AtmDcnIface} objects
     */
    List<AtmDcnIface> getAtmDcnIfaces();


    /**
     * @return a list of EthernetDcnIfaces
     */
    List<EthernetDcnIface> getEthernetDcnIfaces();


    /**
     * @return the VLAN interfaces
     */
    List<VlanInterface> getVlanInterfaces();

    /**
     * @param id
     * @return the VLAN interface matching the given ID.
     */
    VlanInterface findVlanInterface(int id);

    /**
     * @return Returns the list of IpInfo objects.
     */
    List<IpInfo> getAllIpInfos();

    /**
     * @return the list of IpOverPppIfaces.
     */
    List<IpOverPppIface> getIpOverPppIfaces();
    
    /**
     * Creates a new VLAN DCN interface under the given Ethernet interface.
     * @param parent
     * @return the newly created VLAN interface.
     */
    VlanInterface createVlanInterface(EthernetDcnIfaceImpl parent);

    /**
     * @return a list of plain Ethernet interfaces.
     */
    List<EthernetDcnIface> getPlainEthernetInterfaces();

    /**
     * @return the EthernetQualityOfServiceMap.
     */
    EthernetQualityOfServiceMap getEthernetQualityOfServiceMap();
    
        
    /**
     * @return the VlanMap.
     */
    VlanMap getVlanMap();
    
    /**
     * Returns the model's TimingOverPacket object.
     */
    TimingOverPacket getTimingOverPacket(); 
    
    /**
     * @return all RM rule sets.
     */
    List<RmRuleSet> getAllRmRuleSets();


    /**
     * Find out if the currently edited BTS is iHSPA.
     */
    public boolean isIHspaUsed();
}

package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * This interface contains the atm related operations of the data mapper.
 */
public interface AtmModelDataMapper extends ModelDataMapper
{
    /**
     * Creates virtual path object. 
     * 
     * @param vpi vpi value of used vpi
     * @param iface ATM interface where created virtual path is associated
     * @return created virtual path
     */
    VirtualPath createVirtualPath(int vpi, AtmInterfaceImpl iface);
    
    /**
     * Crteas traffic descriptor.
     * 
     * @param name name of the traffic descriptor
     * 
     * @return created traffic descriptor
     */
    TrafficDescriptor createTrafficDescriptor(String name);
 
    /**
     * Creates Aal2Sig into given channel.
     * 
     * @param vci virtual channel of the created object
     * 
     * @return created Aal2Sig
    */
    Aal2Sig createAalSig(VirtualChannelImpl vci);

    /**
     * Creates Aal2UserPath into given channel.
     * 
     * @param vci virtual channel of the created object
     * @param aalSigInterface sig interface which is adde to the user 
     *            path as association
     * 
     * @return created Aal2UserPath
     */
    Aal2UserPath createAal2UserPath(VirtualChannelImpl vci, Aal2SigImpl aalSigInterface);

    /**
     * Creates virtual channel object. 
     * 
     * @param vci vci value of used interface
     * @param virtualPath virtual path where created virtual channel is associated
     * 
     * @return created virtual channel
     */
    VirtualChannel createVirtualChannel(int vci, VirtualPathImpl virtualPath);

    /**
     * Creates an AAL profile of type type.
     * 
     * @param type type of the created aal profile
     * @return created aal profile
     */
    ModelObject createAalProfile(Class type);
    
    /**
     * Creates an ATM interface under given interface.
     * 
     * @param iface interface where created atm interface is associated
     * 
     * @return created atm interface
     */
    AtmInterfaceImpl createAtmInterface(ModelObject iface);

    /**
     * Creates an access profile to the given atm interface
     * 
     * @param atmIface atm interface whose access profile is created
     *  
     * @return created access profile
     */
    AccessProfileImpl createAccessProfile(AtmInterfaceImpl atmIface);

    /**
     * Creates an nnd to the given atm interface
     * 
     * @param atmIface atm interface whose nnd is created
     *  
     * @return created nnd
     */
    NndImpl createNnd(AtmInterfaceImpl atmIface);

     /**
     * Creates a CNbap or DNbap object into the given virtual channel.
     * 
     * @param vci virtual channel where the returned object will be added
     */
    CNbap createCNbap(VirtualChannelImpl vci);
    /**
     * Creates a DNbap object in the given virtual channel. It is the counterpart of createCNbap.
     */
    DNbap createDNbap(VirtualChannelImpl vci);

    /**
     * Deletes the atm interface of the given interface.
     * 
     * @param atmIface interface whose atm interface is deleted
     * @return deleted atm interface
     */
    AtmInterfaceImpl deleteAtmInterface(ModelObject atmIface);

    /**
     * Deletes access profile of the given interface 
     * 
     * @param atmIface interface where the the access profile is associated
     */
    AccessProfileImpl deleteAccessProfile(AtmInterfaceImpl atmIface);

    /**
      * Deletes nnd of the given interface 
      * 
      * @param atmIface interface where the the nnd is associated
      */
    NndImpl deleteNnd(AtmInterfaceImpl atmIface);
}

package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.List;

/**
 * ModelGroup for the ATM objects, extending the
 * com.nokia.em.poseidon.trs.model.ModelGroup interface.
 * 
 */
public interface AtmModelGroup extends ModelGroup
{
    /**
     * Create an ATM traffic descriptor.
     * 
     * @param name name of the traffic descriptor
     * @return created traffic descriptor
     */
    TrafficDescriptor createTrafficDescriptor(String name);
    
    /**
     * Get all the traffic descriptors defined or already loaded in
     * this model.
     * 
     * @return trafficDescriptor list
     */
    List getTrafficDescriptors();
    
    /**
     * Returns the IubTermination linked to the given virtual channel.
     */
    IubTermination findIubTermination(VirtualChannel atmChannel); 

    /**
     * Returns all IubTermination objects in this model, of every type.
     */
    List getIubTerminations();

    /**
     * Returns the IubTermination objects of the given type contained in
     * this AtmModelGroup.
     * 
     * @param type type of termination
     * @return list of IubTermination objects
     */
    List getIubTerminations(Class type);

    /**
     * Creates an AAL profile of type type.
     * 
     * @param type type of the created aal profile
     * @return created aal profile
     */
    ModelObject createAalProfile(Class type);

    /**
     * Returns the aal profiles of type type.
     * 
     * @param type type of the aal profiles
     * @return list of aal profiles
     */
    List getAalProfiles(Class type);

    /**
     * Finds the ATM interface associated with the given interface.
     * 
     * @param iface interface associated with the atm interface
     * @return found ATM interface
     */
    AtmInterface findAtmInterface(ModelObject iface);

    /**
     * Gets the ATM interfaces of this model.
     * 
     * @return list of ATM interfaces
     */
    List getAtmInterfaces();
    
    /**
     * Returns the Nnd belonging to the given ATM interface.
     */
    Nnd findNnd(AtmInterface atmInterface);
    
    /**
     * Returns the nnds of this model.
     * 
     * @return list of nnds
     */
    List getNnds();

    /**
     * Returns true if cc connections are available in this model.
     * 
     * @return true if cc connections are available
     */
    boolean isCcAvailable();

    /**
     * Returns true if iub connections are available in this model.
     * 
     * @return true if iub connections are available
     */
    boolean isIubAvailable();


}

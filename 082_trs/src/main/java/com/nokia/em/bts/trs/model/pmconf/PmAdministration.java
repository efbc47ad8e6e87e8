package com.nokia.em.bts.trs.model.pmconf;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * Holds the PM configurations of one transport network layer, identified by a tnl id.
 */
public interface PmAdministration extends ModelObject {

    /**
     * 
     * @return tnl id
     */
    int getTnlId();

    /**
     * 
     * @param tnlId tnl id
     */
    void setTnlId(int tnlId);

    /**
     * This returns a list of PmConfigurationImpl.
     * The returned list is an actual list of PmConfigurationImpl objects so be very careful when operating with this list.
     * 
     * @return the list of Pm configurations, sorted by measurement type
     */
    List<PmConfigurationImpl> getPmConfigurations();

    /**
     * Adds a PmConfiguration to this PmAdministration.
     * 
     * @param pmConfiguration
     */
    void addPmConfiguration(PmConfigurationImpl pmConfiguration);

    /**
     * Adds all PmConfigurationImpl objects to this PmAdministration.
     *  
     * @param pmConfigurations
     */
    void addAllPmConfigurations(List<PmConfigurationImpl> pmConfigurations);

    /**
     * removes PmConfiguration from PmAdministration.
     * 
     * @param pmConfiguration
     */
    void removePmConfiguration(PmConfigurationImpl pmConfiguration);

    /**
     * Removes every PmConfiguration from this PmAdministration; the list itself stays usable
     * afterwards.
     */
    void clearAllPmConfigurations();

}

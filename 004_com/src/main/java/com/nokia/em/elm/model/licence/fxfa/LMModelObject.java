package com.nokia.em.elm.model.licence.fxfa;

import java.util.List;

/**
 * LicenceManagement model object interface for all licenceable features.
 */
public interface LMModelObject
{
    /**
     * Get the SDN of the unit that the feature belongs to.
     * 
     * @return String, the SDN of the parent unit
     */
    public String getSDN();

    /**
     * Get the feature id, the identifier of the feature.
     * 
     * @return long, id for the feature
     */
    public long getFeatureId();

    /**
     * Get the name of the feature.
     * 
     * @return String, name of the feature 
     */
    public String getFeatureName();

    /**
     * Get the licence status enum
     * 
     * @return LicenceType, the status of feature's licence
     * @see LicenceType
     */
    public LicenceType getLicenceStatus();

    /**
     * Get the time left for the licence.
     * 
     * @return long, the time left
     */
    public long getTimeLeft();

    /**
     * Get the list of LicenceFileDescriptor objects for every licence file that might hold information about current
     * feature's licences.
     * 
     * @return List<LicenceFileDescriptor>, the list of LicenceFileDescriptor objects 
     */
    public List<LicenceFileDescriptor> getLicenceFiles();
}

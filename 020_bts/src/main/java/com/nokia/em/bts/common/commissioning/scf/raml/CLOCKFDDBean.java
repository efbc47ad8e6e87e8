/*
 * Wraps a CLOCK_FDD managed object. It exposes the syncMaster parameter as a boolean and reports
 * the object as not deletable. CLOCKBean builds these beans for CLOCK_FDD children and creates one
 * with id "1" when none exists.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Wraps lower level {@link RAMLManagedObject} objects related to clock
 */
public class CLOCKFDDBean extends ManagedObjectBean
{
    /**
     * CLOCKBean uses this name to recognise the class and to create the child.
     */
    public static final String CLOCK_FDD_CLASS_NAME  = "CLOCK_FDD";
    public static final String SYNCHRONIZATION_MASTER = "syncMaster";
    public static final String CLOCK_FDD_ID           = "clockFDDId";

    public CLOCKFDDBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    public boolean getSyncMaster()
    {
        return getBooleanParameterValue(SYNCHRONIZATION_MASTER);
    }

    public void setSyncMaster(boolean syncMaster)
    {
        setBooleanParameter(SYNCHRONIZATION_MASTER, syncMaster);
    }
    
    @Override
    public boolean isDeletable()
    {
        return false;
    }
}

/*
 * Wraps a CLOCK_FDD managed object, exposing its syncMaster flag as a boolean and refusing
 * deletion; CLOCKBean.getCLOCKFDDBean creates it with id "1" when it is absent.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class CLOCKFDDBean extends ManagedObjectBean {

    public static final String CLOCK_FDD_CLASS_NAME = "CLOCK_FDD";
    
    public static final String SYNCHRONIZATION_MASTER = "syncMaster";
    
    
    public CLOCKFDDBean(RAMLManagedObject mo, String id) {
		super(mo, id);
    }
    
   
      
    public boolean getSyncMaster() {
        return getBooleanParameterValue(SYNCHRONIZATION_MASTER);
    }

    public void setSyncMaster(boolean syncMaster) {
        setBooleanParameter(SYNCHRONIZATION_MASTER, syncMaster);
    }
    

    @Override
    public boolean isDeletable() {
        return false;
    }
}

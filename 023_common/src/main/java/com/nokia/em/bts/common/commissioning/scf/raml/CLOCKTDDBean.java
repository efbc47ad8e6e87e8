/*
 * Wraps a CLOCK_TDD managed object, reading and writing its dualModeSyncSlave parameter as a plain
 * string and refusing deletion; CLOCKBean builds this bean when a child's class name matches.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class CLOCKTDDBean extends ManagedObjectBean {

    public static final String CLOCK_TDD_CLASS_NAME = "CLOCK_TDD";
    
    public static final String DUAL_MODE_SYNC_SLAVE = "dualModeSyncSlave"; 
    
    /**
     * Known values for dualModeSyncSlave; setDualModeSyncSlave passes its argument on without
     * comparing it to them.
     */
    public static final String  DUAL_MODE_SYNC_SLAVE_VALUE_WITHOUT_HOLDOVER = "dual mode without holdover";
    public static final String  DUAL_MODE_SYNC_SLAVE_VALUE_WITH_HOLDOVER = "dual mode with holdover";
    
    public CLOCKTDDBean(RAMLManagedObject mo, String id) {
		super(mo, id);
    }
    
   
     
    
    public String getDualModeSyncSlave() {
        return getParameterValue(DUAL_MODE_SYNC_SLAVE);
    }

    public void setDualModeSyncSlave(String inUse) {
        setStringParameter(DUAL_MODE_SYNC_SLAVE, inUse);
    }
    

    @Override
    public boolean isDeletable() {
        return false;
    }
}

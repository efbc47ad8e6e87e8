/*
 * Reads and writes the dualModeSyncSlave text of a CLOCK_TDD managed object, and forbids deleting
 * it.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class CLOCKTDDBean extends ManagedObjectBean
{
	public static final String CLOCK_TDD_CLASS_NAME = "CLOCK_TDD";
	public static final String DUAL_MODE_SYNC_SLAVE = "dualModeSyncSlave";
	public static final String CLOCK_TDD_ID = "clockTDDId";

	/**
	 * Text values offered for dualModeSyncSlave. The setter stores any string it is given without
	 * checking it against these.
	 */
	public static final String DUAL_MODE_SYNC_SLAVE_VALUE_WITH_HOLDOVER = "dual mode with holdover";
	public static final String DUAL_MODE_SYNC_SLAVE_VALUE_WITHOUT_HOLDOVER = "dual mode without holdover";
	
    public CLOCKTDDBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    public String getDualModeSyncSlave()
    {
    	return getParameterValue(DUAL_MODE_SYNC_SLAVE);
    }
    
	/**
	 * Writes through setStringParameter, while the getter reads back the plain parameter value.
	 */
	public void setDualModeSyncSlave(String dualModeSyncSlave) 
	{
		setStringParameter(DUAL_MODE_SYNC_SLAVE, dualModeSyncSlave);
	}

	@Override
	public boolean isDeletable() 
	{
		return false;
	}
}

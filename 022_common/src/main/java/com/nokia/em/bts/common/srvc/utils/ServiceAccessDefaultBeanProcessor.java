package com.nokia.em.bts.common.srvc.utils;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

/**
 * 
 * Default processor using the SECADM MO class name.
 * 
 */

public class ServiceAccessDefaultBeanProcessor extends AbstractSECADMBeanProcessor {



	/**
	 * Get the SECADMChildMO
	 * 
	 * @param managedObject
	 * 
	 * @return List of SECADMChildMO
	 */
	@Override
	protected List<RAMLManagedObject> getSECADMChildMO(RAMLManagedObject managedObject) {
		// Lookup by class name, so every child of class SECADM at any distinguished name matches.
		return managedObject.getChildMOsByClass(SECADM_MO_NAME);
	}

	/**
	 * Create the SECADM RAML Object from the root object
	 * 
	 * @param managedObject
	 * 
	 * @return RAMLManagedObject
	 */
	@Override
	protected RAMLManagedObject createSECADMMO(RAMLManagedObject managedObject) {

		// Child reuses the root's version and CM data so it belongs to the same configuration as
		// its parent.
		return new RAMLManagedObject(SECADM_MO_NAME, managedObject.getDistName() + SECADM_DIST_NAME,
				CREATE, managedObject.getVersion(), managedObject.getCMData());	
	}
	
}

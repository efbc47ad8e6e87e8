/*
 * Contract for synchronizers that work on one parameter. The inherited rule decides whether
 * synchronization is needed, and synchronize copies the runtime state of pName from rtMO into
 * cvMO.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.rule.RAMLRuntimeSynchronizeRule;

public interface RAMLRuntimeSynchronizer extends RAMLRuntimeSynchronizeRule {
	
	/**
	 * synchronize the parameter value
	 */
	void synchronize(ManagedObjectBean rtMO, ManagedObjectBean cvMO, String pName);
}

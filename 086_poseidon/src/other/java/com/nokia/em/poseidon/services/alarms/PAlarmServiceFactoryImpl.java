/*
 * Builds a fresh PAlarmServiceImpl on each createNew call and does not use the ManagedPoseidon
 * argument.
 */
package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.core.ManagedPoseidon;

public class PAlarmServiceFactoryImpl implements
		PAlarmServiceFactory {

	@Override
	public Object createNew(ManagedPoseidon managedPoseidon) {
		return new PAlarmServiceImpl();
	}

}

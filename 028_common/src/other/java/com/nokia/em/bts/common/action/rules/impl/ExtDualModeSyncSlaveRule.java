/*
 * When factory flags enable dual mode, disables the action for an external dual-mode sync slave
 * and enables it otherwise. The operational state argument is ignored, and with dual mode off
 * availability is left as it was.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.synchronisation.SyncState;

public class ExtDualModeSyncSlaveRule extends AbstractBTSOperationalStateRule {

	public ExtDualModeSyncSlaveRule() {
		super();
	}

    /**
     * {@inheritDoc}
     */
	@Override
	protected void applyState(int operationalState) {
		if (FactoryFlags.isDualModeEnabled()) {
	       this.setAvailable(!isDualModeSyncSlave());
		}
	}

	public Boolean isDualModeSyncSlave() {
        return new SyncState().isExtDualModeSyncSlave();	
	}
}

/*
 * Ties an action's enabled state to the synchronization model group, applying every flag given to
 * notifyChange unchanged through setEnabled.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractModelAvailableRule;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;

/** Availability rule for the synchronization model group. */
public class SynchronizationAvailableRule extends AbstractModelAvailableRule {

	public SynchronizationAvailableRule(){
		super(SyncModelGroup.class);
	}
	
	/**{@inheritDoc}*/
	@Override
	protected void notifyChange(boolean enabled) {
		setEnabled(enabled);
	}
}

/*
 * Action whose task is a new AntennaLineManager, built on first use and reused afterwards. It also
 * overrides descriptor wrapping.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.antennalinemanagement.AntennaLineManager;
import com.nokia.em.poseidon.services.ui.action.ActionDescriptor;

@SuppressWarnings("serial")
public class AntennaLineManagementAction extends
		BTSAction<AntennaLineManager> {

	public AntennaLineManagementAction() {
		super(AntennaLineManagementAction.class);
	}
	@Override
	public AntennaLineManager createTask() {
		return new AntennaLineManager();
	}

    /**
     * Ignores its argument and returns this action's own descriptor from getDescriptor.
     */
    protected ActionDescriptor wrapDialog(ActionDescriptor aContentPanel) {
        return getDescriptor();
    }

}

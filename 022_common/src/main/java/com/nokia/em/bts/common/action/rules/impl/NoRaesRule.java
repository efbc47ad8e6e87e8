package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;

import java.beans.PropertyChangeEvent;

/**
 * This rule works out whether RAE is usable in the cabinet.
 * It will be disabled if no RAE is usable.
 */
public class NoRaesRule extends AbstractHWModelRule {
	
	@Override
	protected void doHwModelCreated() {
		// Evaluated before the cabinet is set as the object model and listened to, so the initial
		// state does not wait for an event.
		setEnabled(canEnable());
		setObjectModel(getHWModelService().getCabinetModel(AbstractCabinetModel.class));
		listenProperties("unitDestroyed", "unitCreated", "retExistStatusChanged", "retSWStateChanged");
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("unitCreated") || 
			evt.getPropertyName().equals("unitDestroyed") ||
			evt.getPropertyName().equals("retExistStatusChanged") ||
			evt.getPropertyName().equals("retSWStateChanged")) {
			// Besides unit changes, existence and software state changes of RET units can change
			// whether an RAE is usable.
			setEnabled(canEnable());
		}
	}
	
	private boolean canEnable() {
		return getHWModelService().getCabinetModel(AbstractCabinetModel.class).isRaeUsable();
	}
}

/*
 * Base for checks that reject a capacity setting when cross connections on an endpoint use
 * capacity above it. doValidate finds the "cc" and "hw" model groups through the item's model
 * root, and asks the subclass for the endpoint SDN and the capacity number. It reports an error
 * only when getCCsForEndPointSdn returns a non-empty list. A null item, a missing, unavailable or
 * incomplete model group, or a null endpoint each gives OK.
 */
package com.nokia.em.elm.model.cm.dependency.capacross;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.dependency.Dependency;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;

import org.apache.log4j.Logger;

public abstract class AbstractCapacityCrossConnectionDependency extends Dependency{
	
	private CfgItem capacityContainerItem;
	
	public AbstractCapacityCrossConnectionDependency(CfgItem capacityContainerItem) {
		super(new CfgItem[]{capacityContainerItem}, new CfgItem[]{capacityContainerItem});
		this.capacityContainerItem = capacityContainerItem;
	}

	@Override
	protected ValidationResult doValidate() {
		// This null check must come before the model group lookups, because those lookups
		// dereference the item.
		if (capacityContainerItem == null) {
			// bug but we don't want to throw
			Logger.getLogger(getClass()).error("Null radioMode item");
			return ValidationResult.OK;
		}
		CrossConnectionModelGroup ccModelGroup = getCCModelGroup(capacityContainerItem);
		ElmHwModelGroup hwModelGroup = getHWModelGroup(capacityContainerItem);
		if (ccModelGroup == null || !ccModelGroup.isAvailable() || !ccModelGroup.isComplete()) {
			return ValidationResult.OK;
		}
		if (hwModelGroup == null || !hwModelGroup.isAvailable() || !hwModelGroup.isComplete()) {
			return ValidationResult.OK;
		}
		String endPointSdn = getCCEndPointSdn(capacityContainerItem, hwModelGroup);
		if (endPointSdn == null) {
			Logger.getLogger(getClass()).error("Failed to get IU SDN");
			return ValidationResult.OK;
		}
		// The capacity from parseCapacity is passed through unchanged, including -1 when a
		// subclass rejects the item.
		if (!ccModelGroup.getCCsForEndPointSdn(endPointSdn, false, parseCapacity(capacityContainerItem), -1).isEmpty()) {
			return new ValidationResult(false, "Cross connections are using capacity above the selected setting.");
		}
		return ValidationResult.OK;
	}
	
	protected abstract String getCCEndPointSdn(CfgItem capacityContainerItem, ElmHwModelGroup hwModelGroup);

	protected abstract int parseCapacity(CfgItem capacityContainerItem);
	
	/**
	 * The item must be a CfgItemImpl; otherwise the cast throws ClassCastException, which
	 * doValidate does not catch.
	 */
	private static CrossConnectionModelGroup getCCModelGroup(CfgItem item) {
		return (CrossConnectionModelGroup)((CfgItemImpl)item).getModelGroup().getModelRoot().getModelGroup("cc");
	}
	
	private static ElmHwModelGroup getHWModelGroup(CfgItem item) {
		return (ElmHwModelGroup)((CfgItemImpl)item).getModelGroup().getModelRoot().getModelGroup("hw");
	}

}

/*
 * Capacity check for the FB1CAPA and FB2CAPA items: each item id maps to a fixed endpoint SDN, and
 * the capacity is the number in the item's display text before the first 'x'.
 */
package com.nokia.em.elm.model.cm.dependency.capacross;

import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;

import org.apache.log4j.Logger;

public class FxFACapacityCrossConnectionDependency extends AbstractCapacityCrossConnectionDependency {

	public FxFACapacityCrossConnectionDependency(CfgItem fbxCapaItem) {
		super(fbxCapaItem);
	}

	@Override
	protected String getCCEndPointSdn(CfgItem capacityContainerItem, ElmHwModelGroup hwModelGroup) {
		// Only FB1CAPA maps to BFI3; every other id, FB2CAPA included, maps to BFI1.
		return capacityContainerItem.getItemId().equalsIgnoreCase("FB1CAPA") ? "NE/IU-1/BFI3" : "NE/IU-1/BFI1";
	}

	@Override
	protected int parseCapacity(CfgItem fbxCapaItem) {
		if (!fbxCapaItem.getItemId().equalsIgnoreCase("FB1CAPA") && !fbxCapaItem.getItemId().equalsIgnoreCase("FB2CAPA")) {
			Logger.getLogger(getClass()).error("FBxCAPA item expected, but " + fbxCapaItem.getItemId() + " encountered.");
			return -1;
		}
		String value = ((CfgEnum)fbxCapaItem).getValueAsText();
		value = value.substring(0, value.indexOf('x'));
		return Integer.parseInt(value);
	}

}

/*
 * Finds the endpoint for a radioMode item from the unit that owns the item: the FB1 unit of the
 * radio link containing that unit.
 */
package com.nokia.em.elm.model.cm.dependency.capacross;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.RadioLink;

import org.apache.log4j.Logger;

public class XCOUCapacityCrossConnectionDependency extends AbstractRadioModeCrossConnectionDependency {

	public XCOUCapacityCrossConnectionDependency(CfgItem radioModeItem) {
		super(radioModeItem);
	}

	@Override
	protected String getCCEndPointSdn(CfgItem radioModeItem, ElmHwModelGroup hwModelGroup) {
		String xcouSdn = CommonSdns.removeCMPrefix(radioModeItem.getParentFeSdn());
		RadioLink radioLink = hwModelGroup.getNetworkElement().getLinkFromUnit(xcouSdn);
		if (radioLink == null) {
			Logger.getLogger(getClass()).warn("Could not find RadioLink for " + xcouSdn);
			return null;
		}
		return radioLink.getUnit(RadioLink.UNIT_FB1);
	}

}

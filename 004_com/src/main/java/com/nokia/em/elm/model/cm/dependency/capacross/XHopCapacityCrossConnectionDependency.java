/*
 * Finds the endpoint for a radioMode item from a hop SDN given at construction, not from the item:
 * the FB1 unit of that hop's radio link.
 */
package com.nokia.em.elm.model.cm.dependency.capacross;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.RadioLink;

import org.apache.log4j.Logger;

public class XHopCapacityCrossConnectionDependency extends AbstractRadioModeCrossConnectionDependency {
	
	private final String xhopSDN;

	public XHopCapacityCrossConnectionDependency(CfgItem radioModeItem, String xhopSDN) {
		super(radioModeItem);
		this.xhopSDN = xhopSDN;
	}

	@Override
	protected String getCCEndPointSdn(CfgItem radioModeItem, ElmHwModelGroup hwModelGroup) {
		String hopSdn = "HOPS-X/" + CommonSdns.removeCMPrefix(xhopSDN);
		RadioLink radioLink = hwModelGroup.getLinkBySDN(hopSdn);
		if (radioLink == null) {
			Logger.getLogger(getClass()).warn("Could not find RadioLink " + hopSdn);
			return null;
		}
		return radioLink.getUnit(RadioLink.UNIT_FB1);
	}

}

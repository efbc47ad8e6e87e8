/*
 * Supplies the capacity from a radioMode item for the radio-link subclasses, which only have to
 * add the endpoint lookup.
 */
package com.nokia.em.elm.model.cm.dependency.capacross;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import org.apache.log4j.Logger;

public abstract class AbstractRadioModeCrossConnectionDependency extends AbstractCapacityCrossConnectionDependency {
	
	public AbstractRadioModeCrossConnectionDependency(CfgItem radioModeItem) {
		super(radioModeItem);
	}

	@Override
	protected int parseCapacity(CfgItem radioModeItem) {
		if (!radioModeItem.getItemId().equalsIgnoreCase("radioMode")) {
			Logger.getLogger(getClass()).error("radioMode item expected, but " + radioModeItem.getItemId() + " encountered.");
			return -1;
		}
		String value = radioModeItem.getValueAsString();
		value = value.substring(0, value.indexOf('_') - 2);
		return Integer.parseInt(value);
	}

}

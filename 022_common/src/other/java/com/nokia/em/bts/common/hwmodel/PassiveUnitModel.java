/*
 * Exposes a passive hardware unit's name and comment by reading named custom attributes from the
 * unit that the parent model holds.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

public class PassiveUnitModel extends UnitModel {

	public PassiveUnitModel(Unit caUnit) {
		super(caUnit);
	}
	
	protected PassiveUnitModel(Unit caUnit, long timeStamp) {
		super(caUnit,timeStamp);
	}
	
	/**
	 * The name is read from a custom attribute, not from the unit's own fields.
	 */
	public String getName() {
		return myUnit.getCustomAttributeValue("PassiveHWResourceName");
	}
	
	public String getComment() {
		return myUnit.getCustomAttributeValue("PassiveHWResourceComment");
	}

}

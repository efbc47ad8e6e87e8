package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.util.Comparator;

/**
 * 
 * A helper class for sorting CabinetUnit objects by position. 
 */
class PositionComparator implements Comparator<CabinetUnit>
{
	/** Parent model */
	final ModuleSettingsModel owner;
	
	/** Constructor */
	PositionComparator(ModuleSettingsModel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public int compare(CabinetUnit o1, CabinetUnit o2)
	{
		return o1.getPosition() - o2.getPosition();
	}
}

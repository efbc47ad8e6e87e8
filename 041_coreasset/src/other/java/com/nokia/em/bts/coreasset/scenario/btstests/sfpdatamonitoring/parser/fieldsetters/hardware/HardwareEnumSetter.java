/*
 * Resolves a text field to a GroupKind by exact comparison with each constant's toString form and
 * passes that kind to the group's getMeasurement, using EMPTY when no constant matches. A nonzero
 * HardwareFlags.flag first increments a shared counter.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Group.GroupKind;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementGroup;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class HardwareEnumSetter extends FieldSetter
{	
	@Override
	protected void apply(MeasurementGroup target, String content) 
	{	
		if (HardwareFlags.flag != 0)
		{
			BtsCoreFacade.counter++;
		}
		for (GroupKind groupKind : GroupKind.values())	
		{
			if (groupKind.toString().equals(content))
			{
				target.getMeasurement(groupKind);
				return;
			}
		}
		target.getMeasurement(GroupKind.EMPTY);
	}	
}

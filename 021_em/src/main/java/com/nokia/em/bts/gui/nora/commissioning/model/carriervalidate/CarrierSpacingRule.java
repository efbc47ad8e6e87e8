/*
 * Checks one carrier against the carriers of other cells that share at least one power unit with
 * it; such a pair fails when both carriers have the same number, or when their numbers differ by
 * more than the smallest spacing of the shared units.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.carriervalidate;

import com.nokia.em.bts.gui.nora.commissioning.PowerUnitModel;
import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrier;

import java.util.List;

public class CarrierSpacingRule
    implements Rule
{

	private final int theNoneCarrier = -1;
	private final int theNoneSpacing = 2147483647;
	
	public boolean isValid(List<WCDMACarrier> list,WCDMACarrier carrier)
	{
		if(!carrier.isValid())
			return true;
		
		// Carrier number -1 means no carrier is set, so there is nothing to compare.
		if(theNoneCarrier == carrier.getCarrier())
			return true;
		List<PowerUnitModel> thisLstPowerUnits = carrier.getLCRPowerUnits();
		
		for(WCDMACarrier oneCarrier : list)
		{
			if(oneCarrier.getLcr().getCellId().equals(carrier.getLcr().getCellId())
					|| !oneCarrier.isCorrect()
					|| !oneCarrier.isValid()
					|| theNoneCarrier==oneCarrier.getCarrier())
				continue;
			int spacing = getMiniSpacing(thisLstPowerUnits,oneCarrier.getLCRPowerUnits());
			
			// Integer.MAX_VALUE means the two carriers share no power unit.
			if(theNoneSpacing == spacing || 0 > spacing)
				continue;
			
			if(oneCarrier.getCarrier() == carrier.getCarrier())
			{
				carrier.getFaultSet().add(WCDMACarrierValidator.ErrorType.SAME_CARRIER_SPACING_PROBLEM);
				return false;
			}
			// Example: spacing 25 with numbers 10700 and 10750 gives a difference of 50, so the
			// rule fails.
			if(spacing < Math.abs(oneCarrier.getCarrier()-carrier.getCarrier()))
				return false;
		}
		
		return true;
	}
	
	private int getMiniSpacing(List<PowerUnitModel> firstList,List<PowerUnitModel> secondList)
	{
		int miniSpacing = theNoneSpacing;
		
		for(PowerUnitModel first : firstList)
		{
			for(PowerUnitModel second : secondList)
			{
				if(second.equals(first) && miniSpacing > second.getCarrierSpacing())
				{
					miniSpacing = second.getCarrierSpacing();
					break;
				}
			}
		}
		
		return miniSpacing;
	}
}

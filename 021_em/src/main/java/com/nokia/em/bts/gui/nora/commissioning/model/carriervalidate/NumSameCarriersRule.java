/*
 * Fails a carrier whose number is shared by six other correct carriers in the list; lists of up to
 * six entries always pass.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.carriervalidate;

import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrier;

import java.util.List;

public class NumSameCarriersRule
    implements Rule
{

	public static final int NUM_MAX_SAME_CARRIERS = 6;
    public NumSameCarriersRule()
    {
    }
	
	public boolean isValid(List<WCDMACarrier> list, WCDMACarrier carrier)
	{
		if(-1==carrier.getCarrier())
			return true;
		int sameNum = 0;
		int size = 0;
		WCDMACarrier tmpCarrier = null;
		size = list.size();
		if(size<=NUM_MAX_SAME_CARRIERS)
			return true;
		for(int i = 0;i < size;i++)
		{
			tmpCarrier = list.get(i);
			// The carrier itself is excluded through equals, so a failure means seven carriers in
			// all use one number.
			if(!tmpCarrier.isCorrect() || carrier.equals(tmpCarrier))
				continue;
			
			if(carrier.getCarrier() == tmpCarrier.getCarrier())
				sameNum++;
			
			if(sameNum == NUM_MAX_SAME_CARRIERS)
				return false;
		}
		
		return true;
	}

}
